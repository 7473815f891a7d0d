/*
 * Sends login and session-refresh POST requests through a shared Volley queue and turns the
 * server's JSON reply into a saved session. sendRequest records the caller's listener and login
 * id, builds the parameters either from the stored session or from the caller's map, and queues a
 * request whose success and error callbacks both return to this same object. onResponse reads the
 * profile, service flags, KYC data, notices and last recharge, saves them through the static
 * SessionStore and reports a status pair to the listener; onErrorResponse maps HTTP failures to
 * configured messages instead. getInstance has to run before sendRequest and before any reply
 * arrives, because it is the only place that creates the SessionStore both paths use. Because the
 * listener, login id and login mode are fields, a reply is always reported to whatever the most
 * recent sendRequest stored.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import data.AppData;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import logging.ErrorLogger;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.NoticeBean;
import session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as both the success and the error listener for every request it queues, so nothing is
 * passed per request: results are delivered through the fields that sendRequest set just before
 * queueing.
 */
public class LoginRequestHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * The shared handler built lazily by getInstance. The constructor is public as well, so other
     * instances can exist, but all of them read the one static sessionStore.
     */
    public static LoginRequestHandler instance;

    /**
     * Tag for the Log.e calls below, which are only made while AppConfig.enabled is true.
     */
    public static final String logTag = "c0";
    public Context context;
    public ResponseListener responseListener;
    /**
     * Static, so every handler shares it; it is assigned only in getInstance, on the call that
     * first creates the instance, and it stays null until then.
     */
    public static SessionStore sessionStore;
    /**
     * Taken from RequestQueueHolder for the context given to the constructor; every request this
     * handler sends goes onto this queue.
     */
    public RequestQueue requestQueue;
    /**
     * URL plus parameter names of the latest request, prefixed to each ErrorLogger entry;
     * parameter values are left out of it. It reads "blank" until the first sendRequest.
     */
    public String lastRequestInfo = "blank";
    /**
     * Passed as the first value to saveSessionData on the SUCCESS path. sendRequest sets it either
     * from the stored login user (mode "1") or to "login"/"logout" from its loggedIn argument; it
     * starts as "logout".
     */
    public String loginMode = "logout";
    /**
     * Updated only by the sendRequest branch for modes other than "1"; the mode "1" branch leaves
     * the previous value in place.
     */
    public boolean loggedIn = false;
    /**
     * loginId is set by each sendRequest and written into the session by both saving paths of
     * onResponse.
     */
    public String loginId, token;
    /**
     * Replaced by a new empty list at the start of every reply, filled from the reply's notices
     * array, then shared through AppData.notices and saved by SessionStore when a login is saved.
     */
    public List<NoticeBean> notices;

    /**
     * Sets only the context and queue; sessionStore is left as it is, so a handler made with this
     * constructor alone has no store unless getInstance has run.
     */
    public LoginRequestHandler(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Returns the shared handler, building it and the SessionStore on the first call only. Later
     * calls ignore their context argument, so the handler and store keep the context from that
     * first call.
     */
    public static LoginRequestHandler getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRequestHandler(context);
            // Created together with the instance, so the store exists from the moment getInstance
            // first returns.
            sessionStore = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Reports every failure to the listener as ("ERROR", message). A mapped message is chosen only
     * when the error carries a response with a body; errors such as a timeout or no connection
     * have no networkResponse and get internalErrorText. For example, status 503 gives ("ERROR",
     * maintenanceMessage), while 401 falls to the default.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                // Only 404, 500, 503 and 504 have their own messages; this switch is the place to
                // add another status.
                switch (response.statusCode) {
                    case 404:
                        responseListener.onResult("ERROR", AppConfig.notFoundMessage);
                        break;

                    case 500:
                        responseListener.onResult("ERROR", AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        responseListener.onResult("ERROR", AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        responseListener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                        break;
                    // Every other status that arrives with a body, whether 4xx or 5xx, lands here.
                    default:
                        responseListener.onResult("ERROR", AppConfig.internalErrorText);
                }
                // The error message is logged only on the path where a response body existed.
                if (AppConfig.enabled) {
                    Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                responseListener.onResult("ERROR", AppConfig.internalErrorText);
            }

        } catch (Exception ex) {
            // If the mapping throws, the listener still gets the generic internal-error message.
            ex.printStackTrace();
            responseListener.onResult("ERROR", AppConfig.internalErrorText);
        }

        // Runs for every error, after the listener has been told, so each failure is recorded with
        // the URL and parameter names of the latest request next to the Volley error text.
        ErrorLogger.getInstance().log(new Exception(lastRequestInfo + " " + error.toString()));
    }

    /**
     * Parses the reply and reports to the listener: (statusCode, status) after a saved SUCCESS or
     * LOGINOTP, ("FAILED", status) unchanged, and ("ERROR", ...) in every other case. Every field
     * is read with getString, which throws when a key is missing, so one absent key aborts the
     * whole reply, saves nothing and reports the fixed "Something wrong happening!!!" message from
     * the catch block.
     */
    @Override
    public void onResponse(String response) {

        try {
            // Reset before parsing so notices from an earlier reply never mix with this one, even
            // when this reply fails part way.
            notices = new ArrayList<>();
            // Text that is not a JSON object makes this constructor throw a JSONException, which
            // is handled by the catch block and reported as ERROR.
            JSONObject jsonObject = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                responseListener.onResult("ELSE", "Server not Responding!");
            } else {
                String statusCode, status, balance, dmrBalance, lastLogin, lastActivity, outletName, state, district, address, email, pinCode, dob, showAd, addUnitId, apiToken, firstName;
                String lastName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps,
                        enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, role, lastRechargeStatus,
                        lastRechargeMobile, lastRechargeAmount, lastRechargeTimestamp, lastRechargeProvider;

                String allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, otpStatus, showBackground, backgroundImagePath, enableClareImps,
                        separateDmrBalance, iconPath, enableMembers, aadhaarNumber, pancard, gstin, isAadhaarVerified, isPancardVerified, isGstinVerified, aadhaarFilePath, pancardFilePath, validateAadhaarAndPan, notice, showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, enableEkoImps;
                String allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, enableMPlan, enableInstantPayDmr, enablePg, razorpayKey, razorpayKeyDmr, pgMinAmt, pgMaxAmt, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees;
                String utiUsername, utiPassword, pancardBookingOpcode, pancardBookingAmount, enablePancardApplication, upiNativeApi, payuMerchantKey, payuMerchantSalt, isEkoKycApproved, enableAadhaarPay;
                String kycAadhaarNumber, kycPancard, kycGstin, kycAadhaarFilePath, kycAadhaarFile2Path, kycPancardFilePath, kycProfilePicturePath, kycShopPicturePath, kycGstFilePath,
                        enableKyc, kycStatus, kycRemark, enableJioPhoneBooking, jioPhoneBookingOpcode, jioPhoneBookingAmount;

                // statuscode and status are required on every reply; if either is missing, the
                // catch block reports ERROR.
                statusCode = jsonObject.getString("statuscode");
                status = jsonObject.getString("status");

                // The SUCCESS path reads every key below from the top level of the reply; keep the
                // key spellings exactly as the server sends them, for example "isaadharverified"
                // and "validateaadharandpan".
                if (statusCode.equals("SUCCESS")) {
                    balance = jsonObject.getString("balance");
                    dmrBalance = jsonObject.getString("dmrbalance");
                    lastLogin = jsonObject.getString("lastlogin");
                    lastActivity = jsonObject.getString("lastactivity");
                    email = jsonObject.getString("email");
                    showAd = jsonObject.getString("showad");
                    addUnitId = jsonObject.getString("addunitid");
                    enableMobile = jsonObject.getString("enablemobile");
                    enableDth = jsonObject.getString("enabledth");
                    enableDataCard = jsonObject.getString("enabledatacard");
                    enablePostpaid = jsonObject.getString("enablepostpaid");
                    enableElectricity = jsonObject.getString("enableelectricity");
                    enableGas = jsonObject.getString("enablegas");
                    enableBroadband = jsonObject.getString("enablebroadband");
                    enableInsurance = jsonObject.getString("enableinsurance");
                    enableMoneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    enableDthConnection = jsonObject.getString("enabledthconnection");
                    enableBusBooking = jsonObject.getString("enablebusbooking");
                    enableLandline = jsonObject.getString("enablelandline");
                    enableWaterBill = jsonObject.getString("enablewaterbill");
                    enableLoan = jsonObject.getString("enableloan");
                    enableFastag = jsonObject.getString("enablefastag");
                    enableCableTv = jsonObject.getString("enablecabletv");
                    enableClubsAndAssociations = jsonObject.getString("enableclubsandassociations");
                    enableCreditCard = jsonObject.getString("enablecreditcard");
                    enableEducationFees = jsonObject.getString("enableeducationfees");
                    enableHealthInsurance = jsonObject.getString("enablehealthinsurance");
                    enableHospital = jsonObject.getString("enablehospital");
                    enableHousingSociety = jsonObject.getString("enablehousingsociety");
                    enableLifeInsurance = jsonObject.getString("enablelifeinsurance");
                    enableLpgGas = jsonObject.getString("enablelpggas");
                    enableMunicipalServices = jsonObject.getString("enablemunicipalservices");
                    enableMunicipalTaxes = jsonObject.getString("enablemunicipaltaxes");
                    enableMutualFund = jsonObject.getString("enablemutualfund");
                    enableSubscriptionFees = jsonObject.getString("enablesubscriptionfees");
                    firstName = jsonObject.getString("firstname");
                    lastName = jsonObject.getString("lastname");
                    outletName = jsonObject.getString("outletname");
                    pinCode = jsonObject.getString("pincode");
                    address = jsonObject.getString("address");
                    district = jsonObject.getString("district");
                    state = jsonObject.getString("state");
                    dob = jsonObject.getString("dob");
                    role = jsonObject.getString("role");
                    allowAddBalance = jsonObject.getString("allowaddbalance");
                    allowReverseBalance = jsonObject.getString("allowreversebalance");
                    allowRequestPayment = jsonObject.getString("allowrequestpayment");
                    allowUpdatePaymentRequests = jsonObject.getString("allowupdatepaymentrequests");
                    otpStatus = jsonObject.getString("otpstatus");
                    // apiToken is read only on this SUCCESS path and saved as the session's API
                    // token; the LOGINOTP path saves "0" instead.
                    apiToken = jsonObject.getString("apiToken");
                    showBackground = jsonObject.getString("showbackground");
                    backgroundImagePath = jsonObject.getString("backgroundimagepath");
                    enableClareImps = jsonObject.getString("enableclareimps");
                    separateDmrBalance = jsonObject.getString("separatedmrbalance");
                    iconPath = jsonObject.getString("iconpath");
                    enableMembers = jsonObject.getString("enablemembers");
                    aadhaarNumber = jsonObject.getString("aadhaarnumber");
                    pancard = jsonObject.getString("pancard");
                    gstin = jsonObject.getString("gstin");
                    isAadhaarVerified = jsonObject.getString("isaadharverified");
                    isPancardVerified = jsonObject.getString("ispancardverified");
                    isGstinVerified = jsonObject.getString("isgstinverified");
                    aadhaarFilePath = jsonObject.getString("aadhaarfilepath");
                    pancardFilePath = jsonObject.getString("pancardfilepath");
                    validateAadhaarAndPan = jsonObject.getString("validateaadharandpan");
                    // Not read from the reply; an empty string is always saved as the notice.
                    notice = "";
                    showCustomerMobileInElectricity = jsonObject.getString("showcustomermobileinelectricity");
                    enableTranservDmr = jsonObject.getString("enabletranservedmr");
                    downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    enableEkoImps = jsonObject.getString("enableekoimps");
                    allowCreateVendor = jsonObject.getString("allowcreatevendor");
                    allowCreateDealer = jsonObject.getString("allowcreatedealer");
                    allowCreateMDealer = jsonObject.getString("allowcreatemdealer");
                    allowCreateSDealer = jsonObject.getString("allowcreatesdealer");
                    saleTarget = jsonObject.getString("saletarget");
                    totalSales = jsonObject.getString("totalsales");
                    remainingTarget = jsonObject.getString("remainingtarget");
                    totalSuccess = jsonObject.getString("totalsuccess");
                    totalFailed = jsonObject.getString("totalfailed");
                    totalPending = jsonObject.getString("totalpending");
                    totalRefund = jsonObject.getString("totalrefund");
                    enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");
                    enableMPlan = jsonObject.getString("enablemplan");


                    enablePg = jsonObject.getString("enablepg");
                    pgMinAmt = jsonObject.getString("pgminamt");
                    pgMaxAmt = jsonObject.getString("pgmaxamt");
                    enablePgMain = jsonObject.getString("enablepgmain");
                    enablePgDmr = jsonObject.getString("enablepgdmr");
                    razorpayKey = jsonObject.getString("razorpay_key");
                    razorpayKeyDmr = jsonObject.getString("razorpay_key_dmr");
                    enableAeps = jsonObject.getString("enableaeps");
                    enableAepsSettlement = jsonObject.getString("enableaepssettlement");
                    enableEkoSettlement = jsonObject.getString("enableekosettlement");
                    enableUpiNative = jsonObject.getString("enableupinative");
                    enableScanToPay = jsonObject.getString("enablescantopay");
                    showQrCode = jsonObject.getString("showqrcode");
                    pgUpiNativeMinAmt = jsonObject.getString("pgupinativeminamt");
                    pgUpiNativeMaxAmt = jsonObject.getString("pgupinativemaxamt");


                    enablePancardApplication = jsonObject.getString("enablepancardapplication");
                    utiUsername = jsonObject.getString("utiusername");
                    utiPassword = jsonObject.getString("utipassword");
                    pancardBookingOpcode = jsonObject.getString("pancardbookingopcode");
                    pancardBookingAmount = jsonObject.getString("pancardbookingamount");
                    enableJioPhoneBooking = jsonObject.getString("enablejiophonebooking");
                    jioPhoneBookingOpcode = jsonObject.getString("jiophonebookingopcode");
                    jioPhoneBookingAmount = jsonObject.getString("jiophonebookingamount");
                    upiNativeApi = jsonObject.getString("upinativeapi");
                    payuMerchantKey = jsonObject.getString("payumerchantkey");
                    payuMerchantSalt = jsonObject.getString("payumerchantsalt");
                    isEkoKycApproved = jsonObject.getString("isekokycapproved");
                    enableAadhaarPay = jsonObject.getString("enableaadhaarpay");


                    // Defaults that are saved as empty strings when the reply has no usable kyc
                    // object, so saveSessionData never receives nulls for these values.
                    kycAadhaarNumber = "";
                    kycPancard = "";
                    kycGstin = "";
                    kycAadhaarFilePath = "";
                    kycAadhaarFile2Path = "";
                    kycPancardFilePath = "";
                    kycProfilePicturePath = "";
                    kycShopPicturePath = "";
                    kycGstFilePath = "";

                    enableKyc = jsonObject.getString("enablekyc");
                    kycStatus = jsonObject.getString("kycstatus");
                    kycRemark = jsonObject.getString("kycremark");
                    // getString on a JSON null returns the text "null", so this block is skipped
                    // both when the key is absent and when it is null. A present object is then
                    // read by getJSONObject, and each of its nine keys must exist or the reply
                    // fails.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kyc = jsonObject.getJSONObject("kyc");

                        kycAadhaarNumber = kyc.getString("aadhaarnumber");
                        kycPancard = kyc.getString("pancard");
                        kycGstin = kyc.getString("gstin");
                        kycAadhaarFilePath = kyc.getString("aadhaarfilepath");
                        kycAadhaarFile2Path = kyc.getString("aadhaarfile2path");
                        kycPancardFilePath = kyc.getString("pancardfilepath");
                        kycProfilePicturePath = kyc.getString("profilepicturepath");
                        kycShopPicturePath = kyc.getString("shoppicturepath");
                        kycGstFilePath = kyc.getString("gstfilepath");
                    }

                    // The notices array is required; an empty array leaves notices empty, and
                    // every element needs both a message and a type.
                    JSONArray arr = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject innerObj = arr.getJSONObject(i);

                        NoticeBean noticeBean = new NoticeBean();
                        noticeBean.setMessage(innerObj.getString("message"));
                        noticeBean.setType(innerObj.getString("type"));

                        notices.add(noticeBean);
                    }

                    // A JSON null lastrecharge reads here as the text "null" and gives defaults:
                    // timestamp "null", empty provider, mobile and status, and amount "0.0". Any
                    // other value must be an object with providername, mn, amt, timestamp and
                    // status.
                    String lastRecharge = jsonObject.getString("lastrecharge");
                    if (lastRecharge.equals("null")) {
                        lastRechargeTimestamp = "null";
                        lastRechargeProvider = "";
                        lastRechargeMobile = "";
                        lastRechargeStatus = "";
                        lastRechargeAmount = "0.0";
                    } else {
                        JSONObject lastRechargeObject = jsonObject.getJSONObject("lastrecharge");
                        lastRechargeProvider = lastRechargeObject.getString("providername");
                        lastRechargeMobile = lastRechargeObject.getString("mn");
                        lastRechargeAmount = lastRechargeObject.getString("amt");
                        lastRechargeTimestamp = lastRechargeObject.getString("timestamp");
                        lastRechargeStatus = lastRechargeObject.getString("status");
                    }

                    // The session is saved only when otpstatus is exactly the text "false"; any
                    // other value, such as "true" or "False", reports ERROR with the server's
                    // status and saves nothing.
                    if (otpStatus.equals("false")) {
                        // Every argument is a String, so the compiler cannot catch two values
                        // passed in the wrong position; this order must match
                        // SessionStore.saveSessionData's parameter list exactly, and the LOGINOTP
                        // call below must be kept in step with it.
                        sessionStore.saveSessionData(context, loginMode, loginId, token, balance, lastLogin, lastActivity, email, showAd, addUnitId, apiToken, "hi", firstName, lastName,
                                outletName, pinCode, address, district, state, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity,
                                enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, dob, role,
                                lastRechargeProvider, lastRechargeMobile, lastRechargeAmount, lastRechargeTimestamp, lastRechargeStatus,
                                allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance,
                                iconPath, enableMembers, aadhaarNumber, pancard, gstin, isAadhaarVerified, isPancardVerified, isGstinVerified, aadhaarFilePath, pancardFilePath,
                                validateAadhaarAndPan, notice, showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer,
                                allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps, kycAadhaarNumber, kycPancard, kycGstin, kycAadhaarFilePath, kycAadhaarFile2Path,
                                kycPancardFilePath, kycProfilePicturePath, kycShopPicturePath, kycGstFilePath, enableKyc, kycStatus, kycRemark,
                                enableMPlan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund,
                                pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr,enableUpiNative,enableScanToPay,showQrCode,pgUpiNativeMinAmt,pgUpiNativeMaxAmt,enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees,enablePancardApplication,enableJioPhoneBooking,utiUsername,utiPassword,pancardBookingOpcode,pancardBookingAmount,jioPhoneBookingOpcode,jioPhoneBookingAmount,upiNativeApi,payuMerchantKey,payuMerchantSalt,isEkoKycApproved,enableAadhaarPay);

                        // Notices are published to AppData and stored, then the raw reply, and
                        // only then is the listener called, so anything it triggers already sees
                        // the saved data.
                        AppData.notices = notices;
                        sessionStore.saveNotices(notices);

                        // Stores the full JSON text of the reply as received, not only the fields
                        // picked out above.
                        sessionStore.saveLogin(response);
                        // Reports "SUCCESS" together with the server's status message.
                        responseListener.onResult(statusCode, status);
                    } else {
                        // A SUCCESS reply whose otpstatus is not "false" is reported as an error
                        // with the server's own message.
                        responseListener.onResult("ERROR", status);
                    }
                } else if (statusCode.equals("LOGINOTP")) {
                    balance = jsonObject.getString("balance");
                    dmrBalance = jsonObject.getString("dmrbalance");
                    lastLogin = jsonObject.getString("lastlogin");
                    lastActivity = jsonObject.getString("lastactivity");
                    email = jsonObject.getString("email");
                    showAd = jsonObject.getString("showad");
                    addUnitId = jsonObject.getString("addunitid");
                    enableMobile = jsonObject.getString("enablemobile");
                    enableDth = jsonObject.getString("enabledth");
                    enableDataCard = jsonObject.getString("enabledatacard");
                    enablePostpaid = jsonObject.getString("enablepostpaid");
                    enableElectricity = jsonObject.getString("enableelectricity");
                    enableGas = jsonObject.getString("enablegas");
                    enableBroadband = jsonObject.getString("enablebroadband");
                    enableInsurance = jsonObject.getString("enableinsurance");
                    enableMoneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    enableDthConnection = jsonObject.getString("enabledthconnection");
                    enableBusBooking = jsonObject.getString("enablebusbooking");
                    enableLandline = jsonObject.getString("enablelandline");
                    enableWaterBill = jsonObject.getString("enablewaterbill");
                    enableLoan = jsonObject.getString("enableloan");
                    enableFastag = jsonObject.getString("enablefastag");
                    enableCableTv = jsonObject.getString("enablecabletv");
                    enableClubsAndAssociations = jsonObject.getString("enableclubsandassociations");
                    enableCreditCard = jsonObject.getString("enablecreditcard");
                    enableEducationFees = jsonObject.getString("enableeducationfees");
                    enableHealthInsurance = jsonObject.getString("enablehealthinsurance");
                    enableHospital = jsonObject.getString("enablehospital");
                    enableHousingSociety = jsonObject.getString("enablehousingsociety");
                    enableLifeInsurance = jsonObject.getString("enablelifeinsurance");
                    enableLpgGas = jsonObject.getString("enablelpggas");
                    enableMunicipalServices = jsonObject.getString("enablemunicipalservices");
                    enableMunicipalTaxes = jsonObject.getString("enablemunicipaltaxes");
                    enableMutualFund = jsonObject.getString("enablemutualfund");
                    enableSubscriptionFees = jsonObject.getString("enablesubscriptionfees");
                    firstName = jsonObject.getString("firstname");
                    lastName = jsonObject.getString("lastname");
                    outletName = jsonObject.getString("outletname");
                    district = jsonObject.getString("district");
                    state = jsonObject.getString("state");
                    pinCode = jsonObject.getString("pincode");
                    address = jsonObject.getString("address");
                    dob = jsonObject.getString("dob");
                    role = jsonObject.getString("role");
                    allowAddBalance = jsonObject.getString("allowaddbalance");
                    allowReverseBalance = jsonObject.getString("allowreversebalance");
                    allowRequestPayment = jsonObject.getString("allowrequestpayment");
                    allowUpdatePaymentRequests = jsonObject.getString("allowupdatepaymentrequests");
                    // Read again on this path because the save below depends on it being "true",
                    // the opposite of the SUCCESS check.
                    otpStatus = jsonObject.getString("otpstatus");
                    showBackground = jsonObject.getString("showbackground");
                    backgroundImagePath = jsonObject.getString("backgroundimagepath");
                    enableClareImps = jsonObject.getString("enableclareimps");
                    separateDmrBalance = jsonObject.getString("separatedmrbalance");
                    iconPath = jsonObject.getString("iconpath");
                    enableMembers = jsonObject.getString("enablemembers");
                    aadhaarNumber = jsonObject.getString("aadhaarnumber");
                    pancard = jsonObject.getString("pancard");
                    gstin = jsonObject.getString("gstin");
                    isAadhaarVerified = jsonObject.getString("isaadharverified");
                    isPancardVerified = jsonObject.getString("ispancardverified");
                    isGstinVerified = jsonObject.getString("isgstinverified");
                    aadhaarFilePath = jsonObject.getString("aadhaarfilepath");
                    pancardFilePath = jsonObject.getString("pancardfilepath");
                    validateAadhaarAndPan = jsonObject.getString("validateaadharandpan");
                    notice = "";
                    showCustomerMobileInElectricity = jsonObject.getString("showcustomermobileinelectricity");
                    enableTranservDmr = jsonObject.getString("enabletranservedmr");
                    downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    enableEkoImps = jsonObject.getString("enableekoimps");
                    allowCreateVendor = jsonObject.getString("allowcreatevendor");
                    allowCreateDealer = jsonObject.getString("allowcreatedealer");
                    allowCreateMDealer = jsonObject.getString("allowcreatemdealer");
                    allowCreateSDealer = jsonObject.getString("allowcreatesdealer");
                    saleTarget = jsonObject.getString("saletarget");
                    totalSales = jsonObject.getString("totalsales");
                    remainingTarget = jsonObject.getString("remainingtarget");
                    totalSuccess = jsonObject.getString("totalsuccess");
                    totalFailed = jsonObject.getString("totalfailed");
                    totalPending = jsonObject.getString("totalpending");
                    totalRefund = jsonObject.getString("totalrefund");
                    enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");
                    enableMPlan = jsonObject.getString("enablemplan");

                    enablePg = jsonObject.getString("enablepg");
                    pgMinAmt = jsonObject.getString("pgminamt");
                    pgMaxAmt = jsonObject.getString("pgmaxamt");
                    enablePgMain = jsonObject.getString("enablepgmain");
                    enablePgDmr = jsonObject.getString("enablepgdmr");
                    razorpayKey = jsonObject.getString("razorpay_key");
                    razorpayKeyDmr = jsonObject.getString("razorpay_key_dmr");
                    enableAeps = jsonObject.getString("enableaeps");
                    enableAepsSettlement = jsonObject.getString("enableaepssettlement");
                    enableEkoSettlement = jsonObject.getString("enableekosettlement");

                    enableUpiNative = jsonObject.getString("enableupinative");
                    enableScanToPay = jsonObject.getString("enablescantopay");
                    showQrCode = jsonObject.getString("showqrcode");

                    pgUpiNativeMinAmt = jsonObject.getString("pgupinativeminamt");
                    pgUpiNativeMaxAmt = jsonObject.getString("pgupinativemaxamt");


                    enablePancardApplication = jsonObject.getString("enablepancardapplication");
                    utiUsername = jsonObject.getString("utiusername");
                    utiPassword = jsonObject.getString("utipassword");
                    pancardBookingOpcode = jsonObject.getString("pancardbookingopcode");
                    pancardBookingAmount = jsonObject.getString("pancardbookingamount");
                    enableJioPhoneBooking = jsonObject.getString("enablejiophonebooking");
                    jioPhoneBookingOpcode = jsonObject.getString("jiophonebookingopcode");
                    jioPhoneBookingAmount = jsonObject.getString("jiophonebookingamount");
                    upiNativeApi = jsonObject.getString("upinativeapi");
                    payuMerchantKey = jsonObject.getString("payumerchantkey");
                    payuMerchantSalt = jsonObject.getString("payumerchantsalt");
                    isEkoKycApproved = jsonObject.getString("isekokycapproved");
                    enableAadhaarPay = jsonObject.getString("enableaadhaarpay");

                    kycAadhaarNumber = "";
                    kycPancard = "";
                    kycGstin = "";
                    kycAadhaarFilePath = "";
                    kycAadhaarFile2Path = "";
                    kycPancardFilePath = "";
                    kycProfilePicturePath = "";
                    kycShopPicturePath = "";
                    kycGstFilePath = "";

                    enableKyc = jsonObject.getString("enablekyc");
                    kycStatus = jsonObject.getString("kycstatus");
                    kycRemark = jsonObject.getString("kycremark");
                    // Same null check as on the SUCCESS path: a missing or null kyc leaves the
                    // empty defaults in place.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kyc = jsonObject.getJSONObject("kyc");

                        kycAadhaarNumber = kyc.getString("aadhaarnumber");
                        kycPancard = kyc.getString("pancard");
                        kycGstin = kyc.getString("gstin");
                        kycAadhaarFilePath = kyc.getString("aadhaarfilepath");
                        kycAadhaarFile2Path = kyc.getString("aadhaarfile2path");
                        kycPancardFilePath = kyc.getString("pancardfilepath");
                        kycProfilePicturePath = kyc.getString("profilepicturepath");
                        kycShopPicturePath = kyc.getString("shoppicturepath");
                        kycGstFilePath = kyc.getString("gstfilepath");
                    }

                    // Notices are required on this path as well and are saved together with the
                    // session.
                    JSONArray arr = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject innerObj = arr.getJSONObject(i);

                        NoticeBean noticeBean = new NoticeBean();
                        noticeBean.setMessage(innerObj.getString("message"));
                        noticeBean.setType(innerObj.getString("type"));

                        notices.add(noticeBean);
                    }

                    // Same defaults as on the SUCCESS path when lastrecharge is null, so both
                    // paths store identical values for a user with no recharge.
                    String lastRecharge = jsonObject.getString("lastrecharge");
                    if (lastRecharge.equals("null")) {
                        lastRechargeTimestamp = "null";
                        lastRechargeProvider = "";
                        lastRechargeMobile = "";
                        lastRechargeStatus = "";
                        lastRechargeAmount = "0.0";
                    } else {
                        JSONObject lastRechargeObject = jsonObject.getJSONObject("lastrecharge");
                        lastRechargeProvider = lastRechargeObject.getString("providername");
                        lastRechargeMobile = lastRechargeObject.getString("mn");
                        lastRechargeAmount = lastRechargeObject.getString("amt");
                        lastRechargeTimestamp = lastRechargeObject.getString("timestamp");
                        lastRechargeStatus = lastRechargeObject.getString("status");
                    }

                    // The LOGINOTP reply saves data only when otpstatus is exactly "true"; any
                    // other value reports ERROR and saves nothing.
                    if (otpStatus.equals("true")) {
                        // Unlike the SUCCESS call, the login mode is saved as "logout" and the API
                        // token as "0", whatever mode the request was sent with; the rest of the
                        // argument order is the same as above.
                        sessionStore.saveSessionData(context, "logout", loginId, token, balance, lastLogin, lastActivity, email, showAd, addUnitId, "0", "hi", firstName, lastName,
                                outletName, pinCode, address, district, state, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity,
                                enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, dob, role,
                                lastRechargeProvider, lastRechargeMobile, lastRechargeAmount, lastRechargeTimestamp, lastRechargeStatus,
                                allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance,
                                iconPath, enableMembers, aadhaarNumber, pancard, gstin, isAadhaarVerified, isPancardVerified, isGstinVerified, aadhaarFilePath, pancardFilePath,
                                validateAadhaarAndPan, notice, showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer,
                                allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps, kycAadhaarNumber, kycPancard, kycGstin, kycAadhaarFilePath, kycAadhaarFile2Path,
                                kycPancardFilePath, kycProfilePicturePath, kycShopPicturePath, kycGstFilePath, enableKyc, kycStatus, kycRemark,
                                enableMPlan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund,
                                pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees,enablePancardApplication,enableJioPhoneBooking,utiUsername,utiPassword,pancardBookingOpcode,pancardBookingAmount,jioPhoneBookingOpcode,jioPhoneBookingAmount,upiNativeApi,payuMerchantKey,payuMerchantSalt,isEkoKycApproved,enableAadhaarPay);

                        AppData.notices = notices;
                        sessionStore.saveNotices(notices);

                        sessionStore.saveLogin(response);
                        // Passes "LOGINOTP" through unchanged, so the listener can tell this case
                        // apart from a completed SUCCESS.
                        responseListener.onResult(statusCode, status);
                    } else {
                        responseListener.onResult("ERROR", status);
                    }
                } else if (statusCode.equals("FAILED")) {
                    responseListener.onResult(statusCode, status);
                } else {
                    // Any other statuscode value is reported as ERROR with the server's status
                    // text.
                    responseListener.onResult("ERROR", status);
                }
            }
        } catch (Exception ex) {
            // Unlike the request log, which keeps only parameter names, this entry records the
            // full raw reply beside the request info.
            responseListener.onResult("ERROR", "Something wrong happening!!!");
            ErrorLogger.getInstance().log(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.enabled) {
                Log.e(logTag, ex.toString());
            }
        }
        // Logs the raw reply after either outcome, but only while AppConfig.enabled is true.
        if (AppConfig.enabled) {
            if (AppConfig.enabled)
                Log.e(logTag, "Response  :: " + response);
        }
    }

    /**
     * Stores the listener and loginId in fields, then queues one POST. With mode "1" the caller's
     * params and loggedIn are ignored and the parameters come from the stored session; with any
     * other mode the caller's map is sent after the app version is added to it. A null mode throws
     * before anything is queued, and a caller's map that rejects put, such as an unmodifiable one,
     * throws UnsupportedOperationException.
     */
    public void sendRequest(ResponseListener responseListener, String loginId, String mode, boolean loggedIn, final String url, Map<String, String> params) {
        this.responseListener = responseListener;
        this.loginId = loginId;

        // Mode "1" sends only the session's stored tokens plus the version and format keys, so no
        // caller parameter survives on this path.
        if (mode.equals("1")) {
            final Map<String, String> newParams = new HashMap<>();
            newParams.put(AppConfig.apiTokenKey, sessionStore.getApiToken());
            newParams.put(AppConfig.ipKey, sessionStore.getPlatformToken());
            newParams.put(AppConfig.regIdKey, sessionStore.getRegId());
            newParams.put(AppConfig.versionKey, AppConfig.appVersion);
            newParams.put(AppConfig.formatKey, AppConfig.jsonKey);
            // The login mode comes from the stored login user, and the loggedIn field keeps the
            // value it had before.
            loginMode = sessionStore.getLoginUser();
            params = newParams;
        } else {
            // Writes into the caller's own map, so the version key is still in it after this call
            // returns.
            params.put(AppConfig.versionKey, AppConfig.appVersion);
            this.loggedIn = loggedIn;
            // true gives "login" and false gives "logout"; onResponse saves this on a SUCCESS
            // reply.
            loginMode = loggedIn ? "login" : "logout";
        }

        // This handler is passed as both listener and error listener, so both outcomes come back
        // to onResponse or onErrorResponse above.
        PostParamsRequest stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(logTag, url.toString() + params.toString());
        }
        // Only the parameter names are kept, for example a URL followed by a bracketed key list,
        // so values such as tokens stay out of the error log.
        lastRequestInfo = url.toString() + params.keySet().toString();

        // The timeout is 300000 ms with one retry and a multiplier of 1.0. Volley adds timeout ×
        // multiplier on each retry, so the first attempt waits up to 300000 ms and the retry up to
        // 600000 ms, about 15 minutes in total before onErrorResponse is called.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        // The request runs asynchronously; sendRequest returns at once, and the outcome arrives
        // later through onResponse or onErrorResponse.
        requestQueue.add(stringRequest);
    }

}
