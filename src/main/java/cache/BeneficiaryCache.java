package cache;

import java.util.ArrayList;
import java.util.List;

import model.RblTransaction;
import model.TransferAck;
import rbl.RblModel;
import rblmodel.RBLBeneficiary;
import response.OtpResponseModel;

/*
 * BeneficiaryCache keeps what the RBL ("qualetia") requests parse: the
 * sender's account (AccountInquiry / CustomerInquiry), the beneficiaries
 * (BeneficiaryList), the history (TransactionHistory), the acknowledgement
 * of a beneficiary registration (TransferRequest) and the RBL settings.
 */
public class BeneficiaryCache {

    public static OtpResponseModel accountInfo = new OtpResponseModel();

    public static List<RBLBeneficiary> beneficiaries = new ArrayList<>();
    public static List<RBLBeneficiary> beneficiaryList = new ArrayList<>();

    public static List<RblTransaction> transactions = new ArrayList<>();
    public static List<RblTransaction> historyList = new ArrayList<>();

    public static TransferAck transferAck = new TransferAck();
    public static TransferAck transactionRefs = transferAck;

    public static RblModel rblModel = new RblModel();
}
