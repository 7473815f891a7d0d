/*
 * Keeps process-wide static references to parsed lists and beans, with no methods and no locking.
 * Every field starts non-null, as an empty ArrayList or a freshly constructed bean, so a screen
 * that reads before its request finishes sees empty data rather than null. Most names in a group
 * start as separate objects, but ekoResponse and transferSettings start as the same EkoModel as
 * ekoModel, and accountDetails as the same RemittanceDetails as remittance. Changing the contents
 * of a shared object shows through all of its names, whereas assigning a new object to one name
 * leaves the others on the old one.
 */
package data;

import com.quabevex.model.AddInfo;
import com.quabevex.model.BankBean;
import com.quabevex.model.BankListBean;
import com.quabevex.model.BannerModel;
import com.quabevex.model.Commission;
import com.quabevex.model.DMRHistoryBean;
import com.quabevex.model.DataOuter;
import com.quabevex.model.DownLineBean;
import com.quabevex.model.DownLineUserBean;
import com.quabevex.model.DthPackageBean;
import com.quabevex.model.EkoModel;
import com.quabevex.model.FieldEightContent;
import com.quabevex.model.FieldFiveContent;
import com.quabevex.model.FieldFourContent;
import com.quabevex.model.FieldNineContent;
import com.quabevex.model.FieldOneContent;
import com.quabevex.model.FieldSevenContent;
import com.quabevex.model.FieldSixContent;
import com.quabevex.model.FieldTenContent;
import com.quabevex.model.FieldThreeContent;
import com.quabevex.model.FieldTwoContent;
import com.quabevex.model.FundReceivedBean;
import com.quabevex.model.FundTransferBean;
import com.quabevex.model.GetOperatorBean;
import com.quabevex.model.HistoryBean;
import com.quabevex.model.MyRequestsListBean;
import com.quabevex.model.NoticeBean;
import com.quabevex.model.OTPBean;
import com.quabevex.model.PackageBean;
import com.quabevex.model.PaymentBean;
import com.quabevex.model.PaymentModeBean;
import com.quabevex.model.ReportDmrBean;
import com.quabevex.model.ReportMainBean;
import com.quabevex.model.RequestsListBean;
import com.quabevex.model.RoleTypeBean;
import com.quabevex.model.SettlementBean;
import com.quabevex.model.TransactionBean;
import com.quabevex.model.UserListBean;
import com.quabevex.model.ViewBillBean;

import java.util.ArrayList;
import java.util.List;

import app.report.AepsMatmTransaction;
import beans.MessageBean;
import model.Beneficiary;
import model.RemittanceDetails;
import model.payment.AccountDetails;
import model.payment.PaymentRecord;
import model.payment.StatusRecord;
import model.payment.TransferRecord;
import transactionmodel.TransactionBean2;

/*
 * AppData holds the lists and beans that the request classes parse and the
 * screens and adapters show afterwards. A request assigns its freshly parsed
 * list here; the screen that started it reads the same list back. Where a
 * request and its readers use different names, the request assigns every name.
 */
public class AppData {

    // Operators and the dynamic biller fields (SessionStore.saveOperators)
    public static List<GetOperatorBean> operators = new ArrayList<>();
    /**
     * A separate ArrayList from operators and operatorBeans at start, so the three only agree
     * after a writer has put the same list into each.
     */
    public static List<GetOperatorBean> operatorList = new ArrayList<>();
    public static List<GetOperatorBean> operatorBeans = new ArrayList<>();
    public static List<FieldOneContent> fieldOneContents = new ArrayList<>();
    /**
     * fieldOneList and fieldTwoList each duplicate a Contents list of the same type; fields three
     * to ten have only the Contents name.
     */
    public static List<FieldOneContent> fieldOneList = new ArrayList<>();
    public static List<FieldTwoContent> fieldTwoContents = new ArrayList<>();
    public static List<FieldTwoContent> fieldTwoList = new ArrayList<>();
    public static List<FieldThreeContent> fieldThreeContents = new ArrayList<>();
    public static List<FieldFourContent> fieldFourContents = new ArrayList<>();
    public static List<FieldFiveContent> fieldFiveContents = new ArrayList<>();
    public static List<FieldSixContent> fieldSixContents = new ArrayList<>();
    public static List<FieldSevenContent> fieldSevenContents = new ArrayList<>();
    public static List<FieldEightContent> fieldEightContents = new ArrayList<>();
    public static List<FieldNineContent> fieldNineContents = new ArrayList<>();
    public static List<FieldTenContent> fieldTenContents = new ArrayList<>();

    // Bill fetch (ViewBillRepository)
    public static List<ViewBillBean> billList = new ArrayList<>();
    /**
     * Separate from billList until assigned; the same holds for addInfoList and additionalInfoList
     * below.
     */
    public static List<ViewBillBean> viewBillList = new ArrayList<>();
    public static List<AddInfo> addInfoList = new ArrayList<>();
    public static List<AddInfo> additionalInfoList = new ArrayList<>();

    // DTH connection packages (BillDetailsRequest)
    public static List<DthPackageBean> dthPlans = new ArrayList<>();

    // Login: notices and the OTP step
    public static List<NoticeBean> notices = new ArrayList<>();
    /**
     * A single bean rather than a list, starting as a default-constructed OTPBean.
     */
    public static OTPBean otpBean = new OTPBean();

    // Notifications (NotificationLoader)
    public static List<MessageBean> notifications = new ArrayList<>();

    // Home banners (BannerLoader)
    public static List<BannerModel> bannerList = new ArrayList<>();

    // Account statement (PaymentListRequest)
    public static List<PaymentBean> paymentList = new ArrayList<>();
    public static List<PaymentBean> payments = new ArrayList<>();
    /**
     * Third PaymentBean list for the statement; all three begin as distinct empty lists.
     */
    public static List<PaymentBean> accountFillsList = new ArrayList<>();

    // Recharge history (HistoryRequest) and money-transfer history (DmrHistoryClient)
    public static List<HistoryBean> histories = new ArrayList<>();
    public static List<HistoryBean> historyList = new ArrayList<>();
    /**
     * Typed like histories and historyList, as a list of HistoryBean.
     */
    public static List<HistoryBean> userSession = new ArrayList<>();
    public static List<DMRHistoryBean> dmrHistory = new ArrayList<>();
    public static List<DMRHistoryBean> historyItems = new ArrayList<>();

    // Reports (MainReportClient, DmrReportClient)
    public static ReportMainBean mainReport = new ReportMainBean();
    public static ReportDmrBean dmrReport = new ReportDmrBean();

    // Commission structure (CommissionRequest)
    public static List<Commission> commissions = new ArrayList<>();
    public static List<Commission> commissionTypes = new ArrayList<>();
    /**
     * Typed as DataOuter, unlike the two Commission lists above it.
     */
    public static List<DataOuter> dataOuters = new ArrayList<>();

    // Payment requests: mine (PaymentRequestLoader) and my users' (PaymentRequestsClient)
    public static List<MyRequestsListBean> paymentRequestList = new ArrayList<>();
    public static List<RequestsListBean> paymentRequests = new ArrayList<>();
    public static List<RequestsListBean> userPaymentRequests = new ArrayList<>();

    // Payment modes and company banks for a payment request (PaymentModeRequest, BankListRequest)
    public static List<PaymentModeBean> paymentModes = new ArrayList<>();
    public static List<PaymentModeBean> paymentModeList = new ArrayList<>();
    public static List<BankBean> banks = new ArrayList<>();
    public static List<BankBean> bankAccountList = new ArrayList<>();

    // Fund transfer / received statements (FundTransferRequester, FundReceivedRequester)
    public static List<FundTransferBean> fundTransfers = new ArrayList<>();
    public static List<FundTransferBean> fundTransferList = new ArrayList<>();
    public static List<FundTransferBean> fundTransferItems = new ArrayList<>();
    public static List<FundReceivedBean> fundReceived = new ArrayList<>();
    public static List<FundReceivedBean> fundReceivedList = new ArrayList<>();
    // the last page handed to the paging adapters
    public static List<Object> responseList = new ArrayList<>();
    public static List<Object> latestRecords = new ArrayList<>();

    // Users and down line (UserListRequest, DownLineLoader, DownLineUserLoader, PackageLoader)
    public static List<UserListBean> users = new ArrayList<>();
    public static List<UserListBean> userList = new ArrayList<>();
    public static List<DownLineBean> downLineList = new ArrayList<>();
    public static List<DownLineBean> downLines = new ArrayList<>();
    public static List<DownLineUserBean> downLineUserList = new ArrayList<>();
    public static List<DownLineUserBean> downLineUsers = new ArrayList<>();
    /**
     * downlineUsers and downLineUsers differ only in letter case and are two distinct fields, each
     * with its own list.
     */
    public static List<DownLineUserBean> downlineUsers = new ArrayList<>();
    public static List<PackageBean> packages = new ArrayList<>();
    public static List<PackageBean> packageList = new ArrayList<>();
    public static List<RoleTypeBean> roleList = new ArrayList<>();

    // Transaction search (TransactionLoader)
    public static List<TransactionBean> transactions = new ArrayList<>();

    // AEPS / micro-ATM report (ReportRequestManager)
    public static List<AepsMatmTransaction> transactionList = new ArrayList<>();
    /**
     * reportList and transactionList both hold AepsMatmTransaction and start as distinct lists.
     */
    public static List<AepsMatmTransaction> reportList = new ArrayList<>();

    // Settlement accounts
    public static List<SettlementBean> settlementList = new ArrayList<>();

    // Eko DMR: settings, banks, recipients, limits and history
    public static EkoModel ekoModel = new EkoModel();
    /**
     * Initialised to the ekoModel instance, so this line must stay below ekoModel; until
     * reassigned it is the same object.
     */
    public static EkoModel ekoResponse = ekoModel;
    /**
     * Also starts as the same object as ekoModel: three names, one EkoModel, until one of them is
     * reassigned.
     */
    public static EkoModel transferSettings = ekoModel;
    /**
     * Holds TransferRecord items, not a bank bean type, and is separate from spaisaBanks.
     */
    public static List<TransferRecord> bankList = new ArrayList<>();
    public static List<AccountDetails> recipientList = new ArrayList<>();
    public static List<StatusRecord> limitList = new ArrayList<>();
    /**
     * limits is a second StatusRecord list, distinct from limitList at start.
     */
    public static List<StatusRecord> limits = new ArrayList<>();
    /**
     * Holds PaymentRecord items, separate from the BankBean lists banks and bankAccountList.
     */
    public static List<PaymentRecord> bankAccounts = new ArrayList<>();

    // SPaisa DMR (and the RBL bank picker): banks, beneficiaries, validation, history
    public static List<BankListBean> spaisaBanks = new ArrayList<>();
    /**
     * beneficiaries and beneficiaryList start as two distinct Beneficiary lists.
     */
    public static List<Beneficiary> beneficiaries = new ArrayList<>();
    public static List<Beneficiary> beneficiaryList = new ArrayList<>();
    public static RemittanceDetails remittance = new RemittanceDetails();
    /**
     * Shares the RemittanceDetails object of remittance, so it must stay declared after it;
     * filling that object is seen through both names.
     */
    public static RemittanceDetails accountDetails = remittance;
    /**
     * A list of TransactionBean2, a different type from the TransactionBean list transactions.
     */
    public static List<TransactionBean2> transactionDetails = new ArrayList<>();
}
