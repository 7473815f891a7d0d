/*
 * Holds the signed-in user's profile, service switches, KYC data, wallet figures, support settings
 * and lookup URLs in the app's default SharedPreferences, and mirrors most of them in public
 * static String fields. Save methods copy their arguments into those statics, then write each
 * value under its own key with a separate edit and apply. Getters read a key back with a fallback
 * and often refresh the matching static. Every preferences handle is the same default store, so
 * all keys share one namespace. saveOperators parses operator JSON into beans and option lists
 * that it publishes through AppData, and getFormattedNotices renders AppData.notices as HTML.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.common.AppConfig;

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
import com.quabevex.model.GetOperatorBean;
import com.quabevex.model.NoticeBean;
import com.quabevex.model.PaymentModeBean;
import com.quabevex.model.login.LoginResponse;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.AppData;
import data.ConfigSource;

/**
 * Instance state is only the Context, the preference handles, the shared editor and the parsed
 * operator lists. The many String fields are static, so assigning this.x in any instance changes
 * the value every other instance sees. Any number of instances may exist at once, because they all
 * read and write the same store.
 */
public class SessionStore {

    /**
     * Used as the Log tag for the debug messages, which are emitted only while AppConfig.enabled
     * is true. It is also the breadcrumb text hasAllUrls sends to Crashlytics before recording an
     * exception.
     */
    public static String TAG_TOKEN = "a";

    /**
     * These are key names, not values. saveSessionData writes the matching kyc*Value statics under
     * these strings in defaultPrefs, and the getKyc* getters read them back with an empty-string
     * fallback. The fields are public and non-final, so reassigning one at runtime redirects both
     * reads and writes. Renaming one in code leaves data saved under the old name unreachable.
     */
    public static String kycEnableKey = "KYC_ENABLEKYC";
    public static String kycStatusKey = "KYC_KYCSTATUS";
    public static String kycRemarkKey = "KYC_KYCREMARK";
    public static String kycAadhaarNumberKey = "KYC_AADHAARNUMBER";
    public static String kycPanKey = "KYC_PANCARD";
    public static String kycGstinKey = "KYC_GSTIN";
    public static String kycAadhaarFrontKey = "KYC_AADHAARFILEPATHFRONT";
    public static String kycAadhaarBackKey = "KYC_AADHAARFILEPATHBACK";
    public static String kycPanFileKey = "KYC_PANCARDFILEPATH";
    public static String kycProfilePictureKey = "YC_PROFILEPICTUREPATH";
    public static String kycShopPictureKey = "KYC_SHOPPICTUREPATH";
    public static String kycGstFileKey = "KYC_GSTFILEPATH";

    /**
     * Starting values for the older service switches. They hold "true" only until saveSessionData
     * or a getter assigns them. The getters do not read these fields; when a key is missing they
     * fall back to their own "true" literals.
     */
    public static String prepaidEnabled = "true";
    public static String postpaidEnabled = "true";
    public static String dthEnabled = "true";
    public static String datacardEnabled = "true";
    public static String electricityEnabled = "true";
    public static String gasEnabled = "true";
    public static String broadbandEnabled = "true";
    public static String insuranceEnabled = "true";
    public static String impsEnabled = "true";
    public static String dthConnectionEnabled = "true";
    public static String busBookingEnabled = "true";
    public static String landlineEnabled = "true";
    public static String waterBillEnabled = "true";
    public static String impsTwoEnabled = "true";
    public static String impsEkoEnabled = "true";
    public static String separateDmrEnabled = "true";

    /**
     * "0" stands for not set in these statics until saveSessionData replaces them. Each is then
     * written to defaultPrefs under an upper-case key, and getIsEkoKycApproved falls back to the
     * same "0" when its key is missing.
     */
    public static String payuMerchantKey = "0";
    public static String payuMerchantSalt = "0";
    public static String ekoKycApproved = "0";
    public static String aadhaarPayEnabled = "0";
    public static String upiNativeApi = "0";

    /**
     * Payment-gateway limits and switches, kept as strings, so anything comparing amounts has to
     * parse them first. The starting values "100" and "2000" equal the fallbacks in getPgMinAmount
     * and getPgMaxAmount. Callers therefore see the same bounds before and after the first
     * saveSessionData, unless the server sends different ones.
     */
    public static String pgMinAmount = "100";
    public static String pgMaxAmount = "2000";
    public static String enablePg = "false";
    public static String enablePgMain = "false";
    public static String enablePgDmr = "false";
    public static String enableAeps = "false";
    public static String enableAepsSettlement = "false";
    public static String enableEkoSettlement = "false";
    public static String paymentKey = "0";
    public static String dmrKey = "0";
    public static String nativeFlag = "0";
    public static String scanToPay = "0";
    public static String showQrCode = "false";
    public static String pgUpiMin = "100";
    public static String pgUpiMax = "2000";

    /**
     * Empty strings mean no operator or amount has been configured yet. saveSessionData fills
     * these and writes them under the PANCARD_ and JIOBOOKING_ keys that getters such as
     * getPancardAmt read.
     */
    public static String panCardEnabled = "true";
    public static String panCardOp = "";
    public static String panCardAmt = "";
    public static String panCardUtiu = "";
    public static String panCardAmtAlt = "";
    public static String jioBookingEnabled = "true";
    public static String jioBookingOp = "";
    public static String jioBookingAmt = "";

    /**
     * Fields without an initial value are null after a cold start until saveSessionData, another
     * save method or the matching getter assigns them. Reading one directly can give null where
     * its getter would have returned a fallback.
     */
    public static String rechargeStatus;
    public static String distributorPackage;
    public static String retailerPackage;
    public static String masterDistPackage;
    public static String dynamicKey;
    public static String mplanEnabled;
    public static String paymentModesJson;
    public static String ipayEnabled;
    public static String saleTarget;
    public static String totalSales;
    public static String remainingTarget;
    public static String totalSuccess;
    public static String totalFailed;
    public static String totalPending;
    public static String totalRefund;
    public static String addEnabled;
    public static String reverseEnabled;
    public static String payEnabled;
    public static String requestEnabled;
    public static String ipayCustomer;
    public static String authToken;
    public static String ipayValidationMessage;
    public static String keyValue;
    public static String ipayId;
    public static String ipayName;
    public static String ipayMobile;
    public static String ipayAddress;
    public static String ipayPincode;
    public static String ipayCity;
    public static String ipayState;
    public static String ipayKycStatus;
    public static String ipayKycDocs;
    public static String ipayConsumedLimit;
    public static String ipayRemainingLimit;
    public static String ipayVerified;
    public static String permTxnLimit;
    public static String ipayFirstName;
    public static String ipayLastName;
    public static String imageUrl;
    public static String imageName;
    public static String dmrBalance;
    public static String customerId;
    public static String registrationId;
    public static String deviceLocation;
    public static String deviceId;
    public static String website;
    public static String contact;
    public static String email;
    public static String addressSetting;
    public static String workingHours;
    public static String backButton;
    public static String backPath;
    public static String checkGst;
    public static String forceGst;
    public static String gstReadOnly;
    public static String allowGstSkip;
    public static String isUserName;
    public static String spName;
    public static String ekoName;
    public static String clareName;
    public static String ipayDmrName;
    public static String supportCall;
    public static String whatsappNumber;
    public static String userLogin;
    public static String userName;
    public static String userBalance;
    public static String lastLogin;
    public static String lastActivity;
    public static String userEmail;
    public static String secondaryLastLogin;
    public static String secondaryLastActivity;
    public static String apiToken;
    public static String firstName;
    public static String lastName;
    public static String outlet;
    public static String pincode;
    public static String addressValue;
    public static String district;
    public static String stateLogin;
    public static String dob;
    public static String role;
    public static String customerBalance;
    public static String customerName;
    public static String customerState;
    public static String customerIdType;
    public static String customerRefId;
    public static String stateDesc;
    public static String currency;
    public static String mobile;
    public static String offersEnabled;
    public static String offerTitle;
    public static String content;
    public static String balance;
    public static String remitLimit;
    public static String ekoLimit;
    public static String members;
    public static String noticeText;
    public static String aadhaarNumber;
    public static String panCard;
    public static String gstin;
    public static String aadhaarVerified;
    public static String panVerified;
    public static String gstinVerified;
    public static String aadhaarFilePath;
    public static String panFilePath;
    public static String aadhaarPanValidation;
    public static String panValidation;
    public static String show;
    public static String rblEnabled;
    public static String rblSession;
    public static String rblCustomer;
    public static String senderName;
    public static String senderLimit;
    public static String gender;
    public static String icon;
    public static String allowVendor;
    public static String allowDealer;
    public static String allowMDealer;
    public static String allowSDealer;
    public static String provider;
    public static String mobileNumber;
    public static String amount;
    public static String time;

    /**
     * Switches for the bill categories. saveSessionData stores them under lower-case keys such as
     * enableloan. Their getters return "false" when a key is absent, the opposite fallback from
     * the older service switches above.
     */
    public static String enableLoan;
    public static String enableFastag;
    public static String enableCableTv;
    public static String enableClubs;
    public static String enableCreditCard;
    public static String enableEducationFees;
    public static String enableHealthInsurance;
    public static String enableHospital;
    public static String enableHousingSociety;
    public static String enableLifeInsurance;
    public static String enableLpgGas;
    public static String enableMunicipalServices;
    public static String enableMunicipalTaxes;
    public static String enableMutualFund;
    public static String enableSubscriptionFees;

    /**
     * Per-login KYC values that saveSessionData stores under the key names declared earlier. The
     * getKyc* getters read the store, not these fields.
     */
    public static String kycEnabledValue;
    public static String kycStatusValue;
    public static String kycRemarkValue;
    public static String kycAadhaarValue;
    public static String kycPanValue;
    public static String kycGstinValue;
    public static String kycAadhaarFrontValue;
    public static String kycAadhaarBackValue;
    public static String kycPanFileValue;
    public static String kycProfilePictureValue;
    public static String kycShopPictureValue;
    public static String kycGstFileValue;

    /**
     * The constructor sets every one of these handles to PreferenceManager's default store for the
     * context, so they differ only in name. A key written through one handle can be read through
     * any other; this is how getBroadbandEnabled reads through gasPrefs a value saved through
     * defaultPrefs. Two handles that write the same key overwrite each other.
     */
    public SharedPreferences defaultPrefs,imagePrefs, imgPrefs,regPrefs, iconPrefs, deviceLocPrefs, deviceIdPrefs,
            userLoginPrefs, userNamePrefs, userBalancePrefs, userLastLoginPrefs, userLastActivityPrefs,
            userEmailPrefs, secondaryLoginPrefs, secondaryActivityPrefs, apiTokenPrefs, firstNamePrefs,
            lastNamePrefs, dboPrefs, rolePrefs, noticePrefs, prepaidPrefs, postpaidPrefs, dthPrefs,
            datacardPrefs, electricityPrefs, gasPrefs, insurancePrefs, impsPrefs, dthConnectionPrefs,
            busBookingPrefs, impsTwoPrefs, impsEkoPrefs, separateDmrPrefs, providerPrefs, mobilePrefs,
            amountPrefs, timePrefs, rechargeStatusPrefs, spareOPrefs, dmrBalancePrefs, modePrefs,
            addPrefs, payPrefs, requestPrefs, customerPrefs, settingsPrefs, balancePrefs, remitPrefs,
            aadhaarPrefs, panPrefs, gstinPrefs, aadhaarVerifiedPrefs, panVerifiedPrefs,
            gstinVerifiedPrefs, aadhaarFilePathPrefs, panFilePathPrefs, aadhaarPanValidationPrefs,
            panValidationPrefs, showPrefs, genderPrefs, masterDistPackagePrefs, distPackagePrefs,
            retailerPackagePrefs, allowVendorPrefs, allowDealerPrefs, allowMDealerPrefs, allowSDealerPrefs,
            ekoPrefs, reversePrefs, membersPrefs;

    /**
     * saveOperators sets these to new lists at the start of each accepted parse and hands them to
     * AppData once the parse finishes. They stay null until saveOperators has run on a non-empty
     * array.
     */
    public List<GetOperatorBean> operators;
    public List<FieldOneContent> fieldOneContents;
    public List<FieldTwoContent> fieldTwoContents;
    public List<FieldThreeContent> fieldThreeContents;
    public List<FieldFourContent> fieldFourContents;
    public List<FieldFiveContent> fieldFiveContents;
    public List<FieldSixContent> fieldSixContents;
    public List<FieldSevenContent> fieldSevenContents;
    public List<FieldEightContent> fieldEightContents;
    public List<FieldNineContent> fieldNineContents;
    public List<FieldTenContent> fieldTenContents;
    /**
     * Scratch editor that every save method reassigns before each put. It holds only the most
     * recent edit and carries no state between calls.
     */
    public SharedPreferences.Editor editor;

    /**
     * saveSessionData replaces this with the context it is given. The preference handles stay
     * bound to the context passed to the constructor.
     */
    public Context context;

    /**
     * Initialises Firebase only when no FirebaseApp exists yet for this context, so the
     * Crashlytics calls in hasAllUrls and saveOperators have an app to report to. It then binds
     * every preference handle to the default store.
     */
    public SessionStore(Context context) {
        this.context = context;
        if (FirebaseApp.getApps(this.context).isEmpty()) {
            FirebaseApp.initializeApp(this.context);
        }
        // Android caches SharedPreferences per file name, so each call below returns the same
        // default instance rather than opening a new file.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        iconPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        imgPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        regPrefs=PreferenceManager.getDefaultSharedPreferences(context);
        imagePrefs=PreferenceManager.getDefaultSharedPreferences(context);
        deviceLocPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        deviceIdPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        userLoginPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        userNamePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        userBalancePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        userLastLoginPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        userLastActivityPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        userEmailPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        secondaryLoginPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        secondaryActivityPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        apiTokenPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        firstNamePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        lastNamePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        dboPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        rolePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        noticePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        prepaidPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        postpaidPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        dthPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        datacardPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        electricityPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        gasPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        insurancePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        impsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        dthConnectionPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        busBookingPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        impsTwoPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        impsEkoPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        separateDmrPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        providerPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mobilePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        amountPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        timePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        rechargeStatusPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        spareOPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        dmrBalancePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        modePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        addPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        reversePrefs=PreferenceManager.getDefaultSharedPreferences(context);
        payPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        requestPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        customerPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        balancePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        remitPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        membersPrefs=PreferenceManager.getDefaultSharedPreferences(context);
        aadhaarPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        panPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        gstinPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        aadhaarVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        panVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        gstinVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        aadhaarFilePathPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        panFilePathPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        aadhaarPanValidationPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        panValidationPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        showPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        genderPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        masterDistPackagePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        distPackagePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        retailerPackagePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        allowVendorPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        allowDealerPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        allowMDealerPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        allowSDealerPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ekoPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads SALETARGET, written by saveSessionData, and caches it in the static. The fallback is a
     * formatted zero rupee amount, so the value is display text rather than a number.
     */
    public String getSaleTarget() {
        return saleTarget = defaultPrefs.getString("SALETARGET", "₹ 0.00");
    }

    public String getRemainingTarget() {
        return remainingTarget = defaultPrefs.getString("REMAININGTARGET", "₹ 0.00");
    }

    /**
     * ADDRESS holds the user's own address from saveSessionData. The support address from
     * saveSupportSettings lives under ADDRESS_SETTINGS and is read by getAddressSettings.
     */
    public String getAddress() {
        return addressValue = defaultPrefs.getString("ADDRESS", "");
    }

    public String getDistrict() {
        return defaultPrefs.getString("DISTRICT", "");
    }

    /**
     * The key strings in these enable getters must match the lower-case spellings that
     * saveSessionData writes. SharedPreferences keys are case sensitive, so a mismatch silently
     * returns the "false" fallback.
     */
    public String getEnableLoan() {
        return defaultPrefs.getString("enableloan", "false");
    }

    public String getEnableCableTv() {
        return defaultPrefs.getString("enablecabletv", "false");
    }

    public String getEnableFastag() {
        return defaultPrefs.getString("enablefastag", "false");
    }

    public String getEnableClubs() {
        return defaultPrefs.getString("enableclubsandassociations", "false");
    }

    public String getEnableCreditCard() {
        return defaultPrefs.getString("enablecreditcard", "false");
    }

    public String getEnableEducationFees() {
        return defaultPrefs.getString("enableeducationfees", "false");
    }

    public String getEnableHealthInsurance() {
        return defaultPrefs.getString("enablehealthinsurance", "false");
    }

    public String getEnableHospital() {
        return defaultPrefs.getString("enablehospital", "false");
    }

    public String getEnableHousingSociety() {
        return defaultPrefs.getString("enablehousingsociety", "false");
    }

    public String getEnableLifeInsurance() {
        return defaultPrefs.getString("enablelifeinsurance", "false");
    }

    public String getEnableLpgGas() {
        return defaultPrefs.getString("enablelpggas", "false");
    }

    public String getEnableMunicipalServices() {
        return defaultPrefs.getString("enablemunicipalservices", "false");
    }

    public String getEnableMunicipalTaxes() {
        return defaultPrefs.getString("enablemunicipaltaxes", "false");
    }

    public String getEnableMutualFund() {
        return defaultPrefs.getString("enablemutualfund", "false");
    }

    public String getEnableSubscriptionFees() {
        return defaultPrefs.getString("enablesubscriptionfees", "false");
    }

    /**
     * The cases are mixed: enableaeps is lower-case, while ENABLEAEPSSETTLEMENT, ENABLEPGMAIN and
     * ENABLEPGDMR are upper-case. Each mirrors the spelling of its write in saveSessionData.
     */
    public String getEnableAeps() {
        return defaultPrefs.getString("enableaeps", "false");
    }

    public String getEnableAepsSettlement() {
        return defaultPrefs.getString("ENABLEAEPSSETTLEMENT", "false");
    }

    // Always reported as disabled, regardless of the stored flag
    public String getEnableEkoSettlement() {
        return "false";
    }
    /**
     * Returns the stored string as is. saveSessionData writes pgminamt and pgmaxamt; before that,
     * the fallbacks "100" and "2000" apply.
     */
    public String getPgMinAmount() {
        return defaultPrefs.getString("pgminamt", "100");
    }

    public String getPgMaxAmount() {
        return defaultPrefs.getString("pgmaxamt", "2000");
    }

    public String getEnablePgMain() {
        return defaultPrefs.getString("ENABLEPGMAIN", "false");
    }

    public String getEnablePgDmr() {
        return defaultPrefs.getString("ENABLEPGDMR", "false");
    }

    public String getPancard() {
        return panCard = panPrefs.getString("PANCARD", "");
    }

    public String getPancardAmt() {
        return defaultPrefs.getString("PANCARD_AMT", "");
    }

    public String getPancardUtiu() {
        return defaultPrefs.getString("PANCARD_UTIU", "");
    }

    /**
     * The method name and the key differ. The value comes from PANCARD_UTIP, which saveSessionData
     * fills from its pancardAmtAlt argument.
     */
    public String getPancardAmtAlt() {
        return defaultPrefs.getString("PANCARD_UTIP", "");
    }

    public String getJioBookingOp() {
        return defaultPrefs.getString("JIOBOOKING_OP", "");
    }

    public String getJioBookingAmt() {
        return defaultPrefs.getString("JIOBOOKING_AMT", "");
    }

    public String getGstin() {
        return gstin = gstinPrefs.getString("GSTIN", "");
    }

    /**
     * Every KYC getter reads defaultPrefs through the public key constants and falls back to an
     * empty string. An empty result therefore cannot tell a missing key from an empty saved value.
     */
    public String getKycAadhaarNumber() {
        return defaultPrefs.getString(kycAadhaarNumberKey, "");
    }

    public String getKycPanCard() {
        return defaultPrefs.getString(kycPanKey, "");
    }

    public String getKycGstin() {
        return defaultPrefs.getString(kycGstinKey, "");
    }

    public String getKycAadhaarFront() {
        return defaultPrefs.getString(kycAadhaarFrontKey, "");
    }

    public String getKycAadhaarBack() {
        return defaultPrefs.getString(kycAadhaarBackKey, "");
    }

    public String getKycPanFilePath() {
        return defaultPrefs.getString(kycPanFileKey, "");
    }

    public String getKycProfilePicture() {
        return defaultPrefs.getString(kycProfilePictureKey, "");
    }

    public String getKycShopPicture() {
        return defaultPrefs.getString(kycShopPictureKey, "");
    }

    public String getKycGstFilePath() {
        return defaultPrefs.getString(kycGstFileKey, "");
    }

    public String getKycEnabled() {
        return defaultPrefs.getString(kycEnableKey, "");
    }

    public String getKycStatus() {
        return defaultPrefs.getString(kycStatusKey, "");
    }

    public String getKycRemark() {
        return defaultPrefs.getString(kycRemarkKey, "");
    }

    /**
     * Returns "0" when ISEKOKYCAPPROVED is missing, which matches the static's starting value.
     */
    public String getIsEkoKycApproved() {
        return defaultPrefs.getString("ISEKOKYCAPPROVED", "0");
    }

    /**
     * Refreshes the offersEnabled static from OFFERSENABLE. saveOffers writes that key together
     * with TITLE and CONTENT.
     */
    public String getOffersEnabled() {
        offersEnabled = defaultPrefs.getString("OFFERSENABLE","false");
        return offersEnabled;
    }

    public String getTitle() {
        return offerTitle = defaultPrefs.getString("TITLE","");
    }

    public String getContent() {
        return content = defaultPrefs.getString("CONTENT", "");
    }

    /**
     * Reads BALANCE through balancePrefs. saveCustomerSettings writes that key through ekoPrefs,
     * which is the same store, so this returns the balance from the last such call, or "0.0".
     */
    public String getBalance() {
        return balance = balancePrefs.getString("BALANCE","0.0");
    }

    public String getRemitLimitAvailable() {
        return remitLimit = remitPrefs.getString("REMITLIMITAVAILABLE","0.0");
    }

    /**
     * ST_BAL_STR is the display string that saveStBalance stores next to the raw ST_BAL value.
     * Both this getter and the one below fall back to an empty string.
     */
    public String getStBalanceStr() {
        return defaultPrefs.getString("ST_BAL_STR", "");
    }

    public String getEkoBalanceStr() {
        return defaultPrefs.getString("EKOST_BAL_STR", "");
    }

    public String getDmrType() {
        return defaultPrefs.getString("DMRTYPE", "");
    }

    /**
     * Refreshes ipayEnabled from IPAY, which saveSessionData writes, and gives "false" when no
     * session has been saved.
     */
    public String getIpayEnabled() {
        ipayEnabled = defaultPrefs.getString("IPAY","false");
        return ipayEnabled;
    }

    /**
     * The IPAY_ profile getters share a "0" fallback, so "0" can mean either not saved or a stored
     * zero. saveIpayCustomer writes all of these keys, and saveIpayLimits refreshes the two limit
     * keys.
     */
    public String getIpayId() {
        return defaultPrefs.getString("IPAY_ID", "0");
    }

    public String getIpayCustomer() {
        return ipayCustomer = defaultPrefs.getString("IPAYCUSTOMER", "0");
    }

    public String getIpayName() {
        return defaultPrefs.getString("IPAY_NAME", "0");
    }

    public String getIpayConsumedLimit() {
        return defaultPrefs.getString("IPAY_CONSUMEDLIMIT", "0");
    }

    public String getIpayRemainingLimit() {
        return defaultPrefs.getString("IPAY_REMAININGLIMIT", "0");
    }

    public String getIpayIsVerified() {
        return defaultPrefs.getString("IPAY_IS_VERIFIED", "0");
    }

    public String getIpayKycStatus() {
        return defaultPrefs.getString("IPAY_KYCSTATUS", "0");
    }

    public String getIpayKycDocs() {
        return defaultPrefs.getString("IPAY_KYCDOCS", "0");
    }

    /**
     * Returns the sentence last built by saveIpayValidationMessage. Before that call it returns
     * the same sentence with a fixed rupee charge.
     */
    public String getIpayValidationMessage() {
        return defaultPrefs.getString("IPAY505",
                "This will deduct \u20b9 5 from your wallet and \u20b9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?");
    }

    /**
     * Inserts charge verbatim, so the caller must pass it already formatted. For example, charge
     * "₹ 3" stores "This will deduct ₹ 3 from your wallet and ₹ 1 will be credited..." under
     * IPAY505 and in the static.
     */
    public void saveIpayValidationMessage(String charge) {
        ipayValidationMessage = "This will deduct " + charge
                + " from your wallet and \u20b9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
        editor = defaultPrefs.edit();
        editor.putString("IPAY505", ipayValidationMessage);
        editor.apply();
    }

    public String getQr() {
        return defaultPrefs.getString("QR", "");
    }

    /**
     * Latitude and longitude come back as the strings saveLatLong stored. They are empty when
     * nothing has been saved, so check before parsing.
     */
    public String getLat() {
        return defaultPrefs.getString("LAT", "");
    }

    public String getLong() {
        return defaultPrefs.getString("LONG", "");
    }

    /**
     * Delegates to ConfigSource.TokenSource and does not touch the preferences.
     */
    public String getPlatformToken() {
        return ConfigSource.TokenSource.getToken();
    }

    /**
     * Stores the raw settings payload under the lower-case key settings. That key is separate from
     * the upper-case keys saveSupportSettings writes.
     */
    public void saveSettings(String settings){
        editor = defaultPrefs.edit();
        editor.putString("settings",settings);
        editor.apply();
    }

    /**
     * Latitude and longitude go in two separate edits. apply updates memory immediately, so both
     * can be read by the time the method returns, while the disk write happens later.
     */
    public void saveLatLong(String latitude,String longitude) {

        editor = defaultPrefs.edit();
        editor.putString("LAT",latitude);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("LONG",longitude);
        editor.apply();
    }

    /**
     * Saves the QR payload as given. getQr returns it, or an empty string when none is stored.
     */
    public void saveQr(String qr){

        editor = defaultPrefs.edit();
        editor.putString("QR",qr);
        editor.apply();
    }

    /**
     * MPLAN_CIRCLE, MPLAN_OP and MPLAN_DTH_OP are three of the keys that hasAllUrls requires to be
     * non-empty. Each of these savers must run with a non-empty value before hasAllUrls can return
     * true.
     */
    public void saveMplanCircle(String mplanCircle) {

        editor = defaultPrefs.edit();
        editor.putString("MPLAN_CIRCLE", mplanCircle);
        editor.apply();
    }
    public String getMplanCircle(){

        return defaultPrefs.getString("MPLAN_CIRCLE","");
    }

    public void saveMplanDthOp(String mplanDthOp){

        editor = defaultPrefs.edit();
        editor.putString("MPLAN_DTH_OP", mplanDthOp);
        editor.apply();
    }

    public void saveMplanOp(String mplanOp){

        editor = defaultPrefs.edit();
        editor.putString("MPLAN_OP", mplanOp);
        editor.apply();
    }

    /**
     * Copies the fifteen profile arguments into the static ipay fields, then writes each one to
     * defaultPrefs. The key names do not all follow the argument names: ipayIsVerified goes to
     * IPAY_IS_VERIFIED and ipayPermTxnLimit to PERM_TXN_LIMIT.
     */
    public void saveIpayCustomer(String ipayId,String ipayName,String ipayMobile,String ipayAddress,String ipayPincode,String ipayCity,String ipayState,String ipayKycStatus,String ipayKycDocs,String ipayConsumedLimit,String ipayRemainingLimit,String ipayIsVerified,String ipayPermTxnLimit,String ipayFirstName,String ipayLastName){

        // The parameters shadow the static fields, so this.ipayId and its neighbours are needed to
        // reach the statics. The new values are visible to every instance.
        this.ipayId = ipayId;
        this.ipayName = ipayName;
        this.ipayMobile = ipayMobile;
        this.ipayAddress = ipayAddress;
        this.ipayPincode = ipayPincode;
        this.ipayCity = ipayCity;
        this.ipayState = ipayState;
        this.ipayKycStatus = ipayKycStatus;
        this.ipayKycDocs = ipayKycDocs;
        this.ipayConsumedLimit = ipayConsumedLimit;
        this.ipayRemainingLimit = ipayRemainingLimit;
        this.ipayVerified = ipayIsVerified;
        this.permTxnLimit = ipayPermTxnLimit;
        this.ipayFirstName=ipayFirstName;
        this.ipayLastName=ipayLastName;

        // Each key is committed with its own edit and apply. A thread reading between two of them
        // can see a new id next to an old name; the set is consistent once the method returns.
        editor = defaultPrefs.edit();
        editor.putString("IPAY_ID",this.ipayId);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_NAME",this.ipayName);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_MOBILE",this.ipayMobile);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_ADDRESS",this.ipayAddress);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_PINCODE",this.ipayPincode);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_CITY",this.ipayCity);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_STATE",this.ipayState);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_KYCSTATUS",this.ipayKycStatus);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_KYCDOCS",this.ipayKycDocs);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT",this.ipayConsumedLimit);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT",this.ipayRemainingLimit);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED",this.ipayVerified);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("PERM_TXN_LIMIT",this.permTxnLimit);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_FIRSTNAME",this.ipayFirstName);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_LASTNAME",this.ipayLastName);
        editor.apply();
    }

    /**
     * Refreshes only the two limit keys, in memory and in the store, and leaves the rest of the
     * saved profile untouched.
     */
    public void saveIpayLimits(String ipayConsumedLimit,String ipayRemainingLimit){
        this.ipayConsumedLimit = ipayConsumedLimit;
        this.ipayRemainingLimit = ipayRemainingLimit;

        editor = defaultPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT",this.ipayConsumedLimit);
        editor.apply();
        editor = defaultPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT",this.ipayRemainingLimit);
        editor.apply();
    }
    /**
     * Keeps IPAYCUSTOMER separate from the IPAY_ID key. getIpayCustomer reads it with a "0"
     * fallback.
     */
    public void saveIpayCustomerValue(String ipaycustomer) {
        this.ipayCustomer = ipaycustomer;

        editor = defaultPrefs.edit();
        editor.putString("IPAYCUSTOMER", this.ipayCustomer);
        editor.apply();
    }

    /**
     * Unlike saveIpayCustomer, this writes only the store and leaves the ipayId static as it was.
     */
    public void saveIpayId(String ipayId) {
        editor = defaultPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();
    }

    /**
     * Same pattern as saveIpayId: only IPAY_IS_VERIFIED in the store changes, and the ipayVerified
     * static keeps its earlier value.
     */
    public void saveIpayVerified(String ipayIsVerified) {
        editor = defaultPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", ipayIsVerified);
        editor.apply();
    }
    /**
     * Stores the login id, API token and device id after an OTP login. After it runs, getUserLogin
     * no longer returns its "logout" fallback and getApiToken no longer returns "00". saveDeviceId
     * writes the same DEVICEID key, so whichever call runs later wins.
     */
    public void saveUserLoginOtp(String userLogin, String apiToken, String deviceId) {

        this.userLogin = userLogin;
        this.apiToken = apiToken;
        this.deviceId = deviceId;

        editor = userLoginPrefs.edit();
        editor.putString("USER_LOGIN", this.userLogin);
        editor.apply();

        editor = apiTokenPrefs.edit();
        editor.putString("USER_API_TOKEN", this.apiToken);
        editor.apply();

        editor = deviceIdPrefs.edit();
        editor.putString("DEVICEID", this.deviceId);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User login otp session modified!");
    }

    /**
     * Refreshes the static from BUSBOOKING, which saveSessionData writes, with a "true" fallback.
     */
    public String getBusBookingEnabled() {
        busBookingEnabled = busBookingPrefs.getString("BUSBOOKING","true");
        return busBookingEnabled;
    }

    /**
     * Reads LANDLINE directly and does not update the landlineEnabled static.
     */
    public String getLandlineEnabled() {
        return defaultPrefs.getString("LANDLINE","true");

    }

    /**
     * Serialises the notice beans to a JSON array with Gson and stores it under USER_APP_NOTICE.
     * getFormattedNotices later writes HTML under the same key, so what the key holds depends on
     * which of the two ran last.
     */
    public void saveNotices(List<NoticeBean> notices) {
        editor = noticePrefs.edit();
        noticeText = new Gson().toJson(notices);

        editor.putString("USER_APP_NOTICE", noticeText);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User Notices session modified!");
    }

    /**
     * Builds its string from AppData.notices, not from the store. Each notice with type "0" to "3"
     * adds three &nbsp entities and its message inside a font tag in that type's colour. For
     * example, a type "2" notice "Server down" followed by a type "7" notice yields
     * "&nbsp&nbsp&nbsp<font color='red'>Server down</font>"; the second notice is dropped.
     */
    public String getFormattedNotices(){
        String notice="";

        // AppData.notices must not be null. A notice whose getType returns null throws
        // NullPointerException from equals and stops the whole method.
        for (int i = 0; i<AppData.notices.size() ; i++){
            if (AppData.notices.get(i).getType().equals("0"))
                notice = notice + "&nbsp&nbsp&nbsp"+"<font color='#0500C3'>" + AppData.notices.get(i).getMessage() + "</font>";

            else if (AppData.notices.get(i).getType().equals("1"))
                notice = notice + "&nbsp&nbsp&nbsp"+"<font color='#00C305'>" + AppData.notices.get(i).getMessage() + "</font>";
            else if (AppData.notices.get(i).getType().equals("2"))
                notice = notice + "&nbsp&nbsp&nbsp"+"<font color='red'>" + AppData.notices.get(i).getMessage() + "</font>";
            else if (AppData.notices.get(i).getType().equals("3"))
                notice = notice + "&nbsp&nbsp&nbsp"+"<font color='#E3EA00'>" + AppData.notices.get(i).getMessage() + "</font>";
        }

        // The HTML replaces whatever saveNotices stored. apply updates the in-memory map before
        // returning, so the read that follows gets the string just built, which is empty when no
        // notice matched. The fallback text is not what this call returns.
        editor = noticePrefs.edit();
        editor.putString("USER_APP_NOTICE", notice);
        editor.apply();
        return noticeText = noticePrefs.getString("USER_APP_NOTICE", "Admin Notice to App User : Hello, Users.....");
    }

    /**
     * Keeps the auth value in the authToken static and under AUTH in defaultPrefs.
     */
    public void saveAuth(String auth) {
        authToken = auth;
        editor = defaultPrefs.edit();
        editor.putString("AUTH", authToken);
        editor.apply();
    }

    /**
     * Reads the key P that saveRandomKey writes, and returns empty until then.
     */
    public String getAccessKey() {
        return defaultPrefs.getString("P", "");
    }

    public String getStateLogin() {
        return defaultPrefs.getString("STATELOGIN","");
    }

    /**
     * Stores the ENP flag that getFalseValue reads back with a "false" fallback.
     */
    public void saveEnp(String enp){

        editor = defaultPrefs.edit();
        editor.putString("ENP",enp);
        editor.apply();
    }

    // "true" when the transaction PIN is asked before a payment (saveEnp)
    public String getFalseValue() {
        return defaultPrefs.getString("ENP", "false");
    }

    /**
     * KEY is upper-case and distinct from the lower-case key that saveSessionData fills from
     * paymentKey. getKey reads only KEY.
     */
    public void saveKey(String key) {
        keyValue = key;
        editor = defaultPrefs.edit();
        editor.putString("KEY", keyValue);
        editor.apply();
    }

    public String getKey() {
        return keyValue = defaultPrefs.getString("KEY", "");
    }

    /**
     * REG goes through regPrefs. getRegId reads it back and also refreshes the registrationId
     * static.
     */
    public void saveRegId(String regId) {
        registrationId = regId;
        editor = regPrefs.edit();
        editor.putString("REG", registrationId);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "REG Id modified!");
    }

    public String getRegId() {
        return registrationId = regPrefs.getString("REG", "");
    }
    /**
     * Stores ID in defaultPrefs. getId reads it back but caches it in registrationId, the same
     * static that getRegId fills, so that static reflects whichever getter ran last.
     */
    public void saveId(String id) {
        editor = defaultPrefs.edit();
        editor.putString("ID", id);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "Id modified!");
    }

    public String getId() {
        return registrationId = defaultPrefs.getString("ID", "");
    }


    /**
     * Writes CUSTOMER_ID through ekoPrefs. saveCustomerSettings writes the same key from its id
     * argument, so the later of the two calls decides what getCustomerId returns.
     */
    public void saveCustomerId(String customerId) {
        this.customerId = customerId;
        editor = ekoPrefs.edit();
        editor.putString("CUSTOMER_ID", this.customerId);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "Customer id modified!");
    }

    /**
     * Falls back to the literal "CUSTOMER_ID" when nothing is stored. The result is cached in
     * customerRefId rather than customerId. getCustomer uses a different key, CUSTOMER.
     */
    public String getCustomerId() {
        return customerRefId = ekoPrefs.getString("CUSTOMER_ID", "CUSTOMER_ID");
    }

    /**
     * otp_ref_id is lower-case, and getOtpRefId returns "0" until it is saved.
     */
    public void saveOtpRefId(String otpRefId) {
        editor = ekoPrefs.edit();
        editor.putString("otp_ref_id", otpRefId);
        editor.apply();
    }

    public String getOtpRefId() {
        return ekoPrefs.getString("otp_ref_id", "0");
    }

    public void saveGender(String gender) {
        this.gender = gender;

        editor = genderPrefs.edit();
        editor.putString("GENDER", this.gender);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "Customer  modified!");
    }

    /**
     * Falls back to "MALE" when GENDER is missing. genderPrefs also carries RBL, SENDERNAME,
     * SENDERLIMIT and RBLSESSION, all in the same store.
     */
    public String getGender() {
        return gender = genderPrefs.getString("GENDER", "MALE");
    }

    /**
     * Copies eighteen support and display settings into statics and stores them. SUPPORTCALL goes
     * through defaultPrefs and the other seventeen through settingsPrefs, which is the same store.
     * A null argument passed to putString removes its key, so that setting's getter returns its
     * fallback afterwards.
     */
    public void saveSupportSettings(String website, String contact, String email, String address, String hrs,String back,String backPath,String checkGst,String forceGst,String gstReadOnly,String allowGstSkip,String isUserName,String spname,String ekoname,String clarename,String ipayDmrName,String callSupport,String whatsapp) {
        this.website = website;
        this.contact = contact;
        this.email = email;
        this.addressSetting = address;
        this.workingHours = hrs;
        this.backButton = back;
        this.backPath = backPath;
        this.checkGst = checkGst;
        this.forceGst = forceGst;
        this.gstReadOnly = gstReadOnly;
        this.allowGstSkip = allowGstSkip;
        this.isUserName = isUserName;
        this.spName = spname;
        this.ekoName = ekoname;
        this.clareName = clarename;
        this.ipayDmrName = ipayDmrName;
        this.supportCall = callSupport;

        editor = defaultPrefs.edit();
        editor.putString("SUPPORTCALL",this.supportCall);
        editor.apply();

        this.whatsappNumber = whatsapp;

        editor = settingsPrefs.edit();
        editor.putString("WHATSAPPNUMBER",this.whatsappNumber);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("WEBSITE", this.website);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CONTACT", this.contact);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("EMAIL", this.email);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ADDRESS_SETTINGS", this.addressSetting);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("HRS", this.workingHours);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("BACK", this.backButton);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("BACKPATH", this.backPath);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CHECKGST", this.checkGst);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("FORCEGST", this.forceGst);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("GSTREADONLY", this.gstReadOnly);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ALLOWGSTSKIP", this.allowGstSkip);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ISUSERNAME", this.isUserName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("SPNAME", this.spName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("EKONAME", this.ekoName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CLARENAME", this.clareName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("IPAYDMRNAME", this.ipayDmrName);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User settings session modified!");
    }

    /**
     * Ignores null, the literal "null" and the empty string, keeping the previous USER_BALANCE.
     * For example, "null" from a response leaves "250.00" in place, while "310.50" replaces it.
     * There is no numeric check, so any other text is stored as the balance.
     */
    public void saveBalance(String userBalance) {
        if (userBalance != null) {
            if (!userBalance.equals("null") && userBalance.length() != 0) {
                this.userBalance = userBalance;

                editor = userBalancePrefs.edit();
                editor.putString("USER_BALANCE", this.userBalance);
                editor.apply();

                if (AppConfig.enabled)
                    Log.d(TAG_TOKEN, "User Balance update modified!");
            }
        }
    }

    /**
     * Stores the customer profile through ekoPrefs under generic keys such as BALANCE, NAME, STATE
     * and MOBILE. Every handle is the same store, so the BALANCE written here is what getBalance
     * returns. The last argument sets both the mobile static and the MOBILE key.
     */
    public void saveCustomerSettings(String balance, String name, String state, String idType, String id,String stateDesc,String currency,String mobile) {
        this.customerBalance = balance;
        this.customerName = name;
        this.customerState = state;
        this.customerIdType = idType;
        this.customerRefId = id;
        this.stateDesc = stateDesc;
        this.currency = currency;
        this.mobile = mobile;

        editor = ekoPrefs.edit();
        editor.putString("BALANCE", this.customerBalance);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("NAME", this.customerName);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("CUSTOMER_ID_TYPE", this.customerIdType);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("CUSTOMER_ID", this.customerRefId);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("STATE", this.customerState);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("STATE_DESC", this.stateDesc);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("CURRENCY", this.currency);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("CURRENCY", this.currency);
        editor.apply();

        editor = ekoPrefs.edit();
        editor.putString("MOBILE", this.mobile);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "Customer update settings session modified!");
    }

    /**
     * Saves the whole login payload. The arguments are positional strings, so a swapped pair
     * compiles and stores values under the wrong keys; add new ones at the end and update every
     * caller. Values are copied into statics first, then each is written with its own edit and
     * apply. A null value removes its key, so that getter falls back to its default.
     */
    public void saveSessionData(Context context, String userLogin, String userName, String secondaryEmail, String userBalance, String lastLogin, String lastActivity, String userEmail, String secondaryLastLogin, String secondaryLastActivity, String apiToken, String rblEnabled, String firstName, String lastName, String outlet, String pincode, String address, String district, String state, String prepaidEnabled, String postpaidEnabled, String dthEnabled, String datacardEnabled, String electricityEnabled, String gasEnabled, String broadbandEnabled, String insuranceEnabled, String impsEnabled, String dthConnectionEnabled, String busBookingEnabled, String landlineEnabled, String waterBillEnabled, String dob, String role, String provider, String mobile, String amount, String time, String rechargeStatus, String add, String reverse, String pay, String request, String imageUrl,String imageName, String impsTwoEnabled, String separateDmrEnabled, String dmrBalance, String icon, String members, String aadhaarNumber, String panNumber, String gstinNumber, String aadhaarVerified, String panVerified, String gstinVerified, String aadhaarFilePath, String panFilePath, String aadhaarPanAutoValidation, String panNumberAutoValidation, String show, String gender, String masterDistPackage, String distPapackage, String rtPackage, String allowVendor, String allowDealer, String allowMDealer, String allowSDealer, String ipayEnabled, String impsEkoEnabled, String kycAadhaarValue, String kycPanValue, String kycGstinValue, String kycAadhaarFrontValue, String kycAadhaarBackValue, String kycPanFileValue, String kycProfilePictureValue, String kycShopPictureValue, String kycGstFileValue, String kycEnabledValue, String kycStatusValue, String kycRemarkValue, String mplanEnabled,String saletarget,String totalSales,String remainingTarget,String totalSuccess,String totalFailed,String totalPending,String totalRefund,String minAmount,String maxAmount,String pgEnabled,String aepsEnabled,String aepsSettlementEnabled,String ekoSettlementEnabled,String pgMainEnabled,String pgDmrEnabled,String paymentKey,String dmrPaymentKey,String nativeString,String scanToPayString,String showQrCodeString,String pgUpiMin,String pgUpiMax,String enableLoan,String enableFastag,String enableCableTv,String enableClubs,String enableCreditCard,String enableEducationFees,String enableHealthInsurance,String enableHospital,String enableHousingSociety,String enableLifeInsurance,String enableLpgGas,String enableMunicipalServices,String enableMunicipalTaxes,String enableMutualFund,String enableSubscriptionFees, String pancardEnabled,String jioBooking,String pancardUtiu,String pancardAmtAlt,String pancardOp,String pancardAmt,String jioBookingOp,String jioBookingAmt,String upiNative,String payuMerchantKey,String payuMerchantSalt,String isEkoKycApproved,String enableAadhaarPay) {
        this.context = context;

        this.userLogin = userLogin;
        this.userName = userName;
        this.userBalance = userBalance;
        // dmrBalance is stored under DMRUSER_BALANCE, separately from userBalance under
        // USER_BALANCE. The two balances are independent values.
        this.dmrBalance = dmrBalance;
        this.lastLogin = lastLogin;
        this.lastActivity = lastActivity;
        this.userEmail = userEmail;
        this.secondaryLastLogin = secondaryLastLogin;
        this.secondaryLastActivity = secondaryLastActivity;
        this.apiToken = apiToken;
        this.firstName = firstName;
        this.outlet = outlet;
        this.pincode = pincode;
        this.addressValue = address;
        this.district = district;
        this.stateLogin = state;

        // The literal string "null" becomes empty for the last name and the date of birth. Neither
        // argument may be Java null, because equals is called on it before anything is stored.
        if (lastName.equals("null")) {
            this.lastName = "";
        } else {
            this.lastName = lastName;
        }

        if (dob.equals("null")) {
            this.dob = "";
        } else {
            this.dob = dob;
        }

        this.role = role;
        this.addEnabled = add;
        this.reverseEnabled = reverse;
        this.payEnabled = pay;
        this.requestEnabled = request;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
        this.prepaidEnabled = prepaidEnabled;
        this.postpaidEnabled = postpaidEnabled;
        this.dthEnabled = dthEnabled;
        this.datacardEnabled = datacardEnabled;
        this.electricityEnabled = electricityEnabled;
        this.gasEnabled = gasEnabled;
        this.broadbandEnabled = broadbandEnabled;
        this.insuranceEnabled = insuranceEnabled;
        // IMPS is written as the fixed string "false", and RBL likewise below, whatever the caller
        // passes for them.
        this.impsEnabled = "false";
        this.dthConnectionEnabled = dthConnectionEnabled;
        this.busBookingEnabled = busBookingEnabled;
        this.landlineEnabled = landlineEnabled;
        this.waterBillEnabled = waterBillEnabled;
        this.provider = provider;
        this.mobileNumber = mobile;
        this.amount = amount;
        this.time = time;
        this.rechargeStatus = rechargeStatus;

        this.impsTwoEnabled = impsTwoEnabled;

        this.separateDmrEnabled = separateDmrEnabled;

        this.rblEnabled = "false";

        this.impsEkoEnabled = impsEkoEnabled;
        this.ipayEnabled = ipayEnabled;

        this.icon = icon;
        this.members = members;

        this.aadhaarNumber = aadhaarNumber;
        this.panCard = panNumber;
        this.gstin = gstinNumber;
        this.aadhaarVerified = aadhaarVerified;
        this.panVerified = panVerified;
        this.gstinVerified = gstinVerified;
        this.aadhaarFilePath = aadhaarFilePath;
        this.panFilePath = panFilePath;
        this.aadhaarPanValidation = aadhaarPanAutoValidation;
        this.panValidation = panNumberAutoValidation;
        this.show = show;

        this.distributorPackage = distPapackage;
        this.retailerPackage = rtPackage;

        this.allowVendor = allowVendor;
        this.allowDealer = allowDealer;
        this.allowMDealer = allowMDealer;
        this.allowSDealer = allowSDealer;

        this.masterDistPackage = masterDistPackage;

        this.kycAadhaarValue = kycAadhaarValue;
        this.kycPanValue = kycPanValue;
        this.kycGstinValue = kycGstinValue;
        this.kycAadhaarFrontValue = kycAadhaarFrontValue;
        this.kycAadhaarBackValue = kycAadhaarBackValue;
        this.kycPanFileValue = kycPanFileValue;
        this.kycProfilePictureValue = kycProfilePictureValue;
        this.kycShopPictureValue = kycShopPictureValue;
        this.kycGstFileValue = kycGstFileValue;
        this.kycEnabledValue = kycEnabledValue;
        this.kycStatusValue = kycStatusValue;
        this.kycRemarkValue = kycRemarkValue;
        this.mplanEnabled = mplanEnabled;

        this.saleTarget=saletarget;
        this.totalSales=totalSales;
        this.remainingTarget=remainingTarget;
        this.totalSuccess=totalSuccess;
        this.totalFailed=totalFailed;
        this.totalPending=totalPending;
        this.totalRefund=totalRefund;

        this.pgMinAmount=minAmount;
        this.pgMaxAmount=maxAmount;
        this.enablePg=pgEnabled;
        this.enableAeps=aepsEnabled;
        this.enableAepsSettlement=aepsSettlementEnabled;
        this.enableEkoSettlement=ekoSettlementEnabled;
        this.enablePgMain=pgMainEnabled;

        this.enablePgDmr=pgDmrEnabled;

        this.paymentKey=paymentKey;
        this.dmrKey=dmrPaymentKey;

        this.nativeFlag=nativeString;
        this.scanToPay=scanToPayString;
        this.showQrCode=showQrCodeString;

        this.pgUpiMin=pgUpiMin;
        this.pgUpiMax = pgUpiMax;

        this.enableLoan=enableLoan;
        this.enableFastag=enableFastag;
        this.enableCableTv=enableCableTv;
        this.enableClubs=enableClubs;
        this.enableCreditCard=enableCreditCard;
        this.enableEducationFees=enableEducationFees;
        this.enableHealthInsurance=enableHealthInsurance;
        this.enableHospital=enableHospital;
        this.enableHousingSociety=enableHousingSociety;
        this.enableLifeInsurance=enableLifeInsurance;
        this.enableLpgGas=enableLpgGas;
        this.enableMunicipalServices=enableMunicipalServices;
        this.enableMunicipalTaxes=enableMunicipalTaxes;
        this.enableMutualFund=enableMutualFund;
        this.enableSubscriptionFees=enableSubscriptionFees;

        this.panCardEnabled= pancardEnabled;

        this.panCardOp = pancardOp;
        this.panCardAmt = pancardAmt;

        this.panCardUtiu = pancardUtiu;
        this.panCardAmtAlt = pancardAmtAlt;

        this.jioBookingEnabled = jioBooking;
        this.jioBookingOp = jioBookingOp;
        this.jioBookingAmt = jioBookingAmt;

        this.upiNativeApi=upiNative;
        this.payuMerchantKey = payuMerchantKey;
        this.payuMerchantSalt = payuMerchantSalt;
        this.ekoKycApproved = isEkoKycApproved;
        this.aadhaarPayEnabled = enableAadhaarPay;

        // From here on, each key gets its own edit and apply. apply updates memory before
        // returning and writes to disk asynchronously, so every getter in this process sees the
        // new values once the method returns.
        editor = defaultPrefs.edit();
        editor.putString("ENABLEAADHAARPAY", this.aadhaarPayEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ISEKOKYCAPPROVED", this.ekoKycApproved);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PAYUMERCHANTKEY", this.payuMerchantKey);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PAYUMERCHANTSALT", this.payuMerchantSalt);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("UPINATIVEAPI", this.upiNativeApi);
        editor.apply();

        // These bill-category keys are lower-case, and each must match its getter's string exactly
        // because SharedPreferences keys are case sensitive.
        editor = defaultPrefs.edit();
        editor.putString("enableloan",this.enableLoan);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablefastag",this.enableFastag);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablecabletv",this.enableCableTv);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableclubsandassociations",this.enableClubs);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablecreditcard",this.enableCreditCard);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableeducationfees",this.enableEducationFees);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablehealthinsurance",this.enableHealthInsurance);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablehospital",this.enableHospital);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablehousingsociety",this.enableHousingSociety);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablelifeinsurance",this.enableLifeInsurance);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablelpggas",this.enableLpgGas);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablemunicipalservices",this.enableMunicipalServices);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablemunicipaltaxes",this.enableMunicipalTaxes);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablemutualfund",this.enableMutualFund);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablesubscriptionfees",this.enableSubscriptionFees);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PGUPI_MIN",this.pgUpiMin);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PGUPI_MAX",this.pgUpiMax);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("showqrcode",this.showQrCode);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("NATIVE",this.nativeFlag);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("SCANTOPAY",this.scanToPay);
        editor.apply();

        // The payment keys use the lower-case names key and keydmr, not the upper-case KEY that
        // saveKey and getKey handle.
        editor = defaultPrefs.edit();
        editor.putString("key",this.paymentKey);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("keydmr",this.dmrKey);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enableaeps",this.enableAeps);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEAEPSSETTLEMENT",this.enableAepsSettlement);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEEKOSETTLEMENT",this.enableEkoSettlement);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("pgminamt",this.pgMinAmount);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("pgmaxamt",this.pgMaxAmount);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("enablepg",this.enablePg);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEPGMAIN",this.enablePgMain);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ENABLEPGDMR",this.enablePgDmr);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD",this.panCardEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_OP", this.panCardOp);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_AMT", this.panCardAmt);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_UTIU", this.panCardUtiu);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PANCARD_UTIP", this.panCardAmtAlt);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("JIOBOOKING",this.jioBookingEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("JIOBOOKING_OP", this.jioBookingOp);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("JIOBOOKING_AMT", this.jioBookingAmt);
        editor.apply();

        // Transaction counters are stored as the strings received, under lower-case keys beginning
        // with total.
        editor =defaultPrefs.edit();
        editor.putString("totalsuccess",this.totalSuccess);
        editor.apply();

        editor =defaultPrefs.edit();
        editor.putString("totalfailed",this.totalFailed);
        editor.apply();

        editor =defaultPrefs.edit();
        editor.putString("totalpending",this.totalPending);
        editor.apply();

        editor =defaultPrefs.edit();
        editor.putString("totalrefund",this.totalRefund);
        editor.apply();

        // The enablemplan switch is separate from the MPLAN_ keys that hasAllUrls checks.
        editor =defaultPrefs.edit();
        editor.putString("enablemplan",this.mplanEnabled);
        editor.apply();

        // Downline permission flags and package names go through their own handles. getAllowVendor
        // and the related getters fall back to "false"; the package getters fall back to an empty
        // string.
        editor = allowVendorPrefs.edit();
        editor.putString("ALLOWVENDOR", this.allowVendor);
        editor.apply();

        editor = allowDealerPrefs.edit();
        editor.putString("ALLOWDEALER", this.allowDealer);
        editor.apply();

        editor = allowMDealerPrefs.edit();
        editor.putString("ALLOWMDEALER", this.allowMDealer);
        editor.apply();

        editor = allowSDealerPrefs.edit();
        editor.putString("ALLOWSDEALER", this.allowSDealer);
        editor.apply();

        editor = masterDistPackagePrefs.edit();
        editor.putString("DOWNLINE_MASTERDISTPACKAGE", this.masterDistPackage);
        editor.apply();

        // The distPapackage argument reaches the store through the distributorPackage static,
        // under DOWNLINE_DISTRIBUTORPACKAGE.
        editor = distPackagePrefs.edit();
        editor.putString("DOWNLINE_DISTRIBUTORPACKAGE", this.distributorPackage);
        editor.apply();

        editor = retailerPackagePrefs.edit();
        editor.putString("DOWNLINE_RETAILERPACKAGE", this.retailerPackage);
        editor.apply();

        editor = showPrefs.edit();
        editor.putString("SHOW", this.show);
        editor.apply();

        editor = aadhaarPanValidationPrefs.edit();
        editor.putString("AADHAARANDPANVALIDATION", this.aadhaarPanValidation);
        editor.apply();

        editor = panValidationPrefs.edit();
        editor.putString("PANCARDVALIDATION", this.panValidation);
        editor.apply();

        editor = aadhaarFilePathPrefs.edit();
        editor.putString("AADHAARFILEPATH", this.aadhaarFilePath);
        editor.apply();

        editor = panFilePathPrefs.edit();
        editor.putString("PANCARDFILEPATH", this.panFilePath);
        editor.apply();

        editor = aadhaarVerifiedPrefs.edit();
        editor.putString("ISAADHARVERIFIED", this.aadhaarVerified);
        editor.apply();

        editor = panVerifiedPrefs.edit();
        editor.putString("ISPANCARDVERIFIED", this.panVerified);
        editor.apply();

        editor = gstinVerifiedPrefs.edit();
        editor.putString("ISGSTINVERIFIED", this.gstinVerified);
        editor.apply();

        editor = aadhaarPrefs.edit();
        editor.putString("AADHAAR_NUMBER", this.aadhaarNumber);
        editor.apply();

        editor = panPrefs.edit();
        editor.putString("PANCARD", this.panCard);
        editor.apply();

        editor = gstinPrefs.edit();
        editor.putString("GSTIN", this.gstin);
        editor.apply();

        editor = membersPrefs.edit();
        editor.putString("MEMBERS", this.members);
        editor.apply();

        editor = iconPrefs.edit();
        editor.putString("ICON", this.icon);
        editor.apply();

        // IMAGE and IMG are separate keys. getImage falls back to "false" and getImg to "NO", so
        // an unset value reads as one of those strings rather than as empty.
        editor =imagePrefs.edit();
        editor.putString("IMAGE",this.imageUrl);
        editor.apply();

        editor =imgPrefs.edit();
        editor.putString("IMG",this.imageName);
        editor.apply();

        editor = userLoginPrefs.edit();
        editor.putString("USER_LOGIN", this.userLogin);
        editor.apply();

        editor = userNamePrefs.edit();
        editor.putString("USER_NAME", this.userName);
        editor.apply();

        editor = userBalancePrefs.edit();
        editor.putString("USER_BALANCE", this.userBalance);
        editor.apply();

        editor = userLastLoginPrefs.edit();
        editor.putString("USER_LAST_LOGIN", this.lastLogin);
        editor.apply();

        editor = userLastActivityPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY", this.lastActivity);
        editor.apply();

        editor = userEmailPrefs.edit();
        editor.putString("USER_EMAIL", this.userEmail);
        editor.apply();

        editor = secondaryLoginPrefs.edit();
        editor.putString("USER_LAST_LOGIN", this.secondaryLastLogin);
        editor.apply();

        editor = secondaryActivityPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY", this.secondaryLastActivity);
        editor.apply();

        editor = apiTokenPrefs.edit();
        editor.putString("USER_API_TOKEN", this.apiToken);
        editor.apply();

        editor = firstNamePrefs.edit();
        editor.putString("FIRST", this.firstName);
        editor.apply();

        editor = lastNamePrefs.edit();
        editor.putString("LAST", this.lastName);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("OUTLET", this.outlet);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("PINCODE", this.pincode);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ADDRESS", this.addressValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("DISTRICT", this.district);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("STATELOGIN", this.stateLogin);
        editor.apply();

        // The date of birth is stored under the key DBO, the spelling that getDob reads.
        editor = dboPrefs.edit();
        editor.putString("DBO", this.dob);
        editor.apply();

        editor = rolePrefs.edit();
        editor.putString("ROLE", this.role);
        editor.apply();

        editor = addPrefs.edit();
        editor.putString("ADD", this.addEnabled);
        editor.apply();

        editor = payPrefs.edit();
        editor.putString("PAY", this.payEnabled);
        editor.apply();

        editor = requestPrefs.edit();
        editor.putString("REQUEST", this.requestEnabled);
        editor.apply();

        // The key is the mixed-case Reverse, matching getReverseEnabled.
        editor = reversePrefs.edit();
        editor.putString("Reverse", this.reverseEnabled);
        editor.apply();

        editor = prepaidPrefs.edit();
        editor.putString("PREPAID", this.prepaidEnabled);
        editor.apply();

        editor = postpaidPrefs.edit();
        editor.putString("POSTPAID", this.postpaidEnabled);
        editor.apply();

        editor = dthPrefs.edit();
        editor.putString("DTH", this.dthEnabled);
        editor.apply();

        editor = datacardPrefs.edit();
        editor.putString("DATACARD", this.datacardEnabled);
        editor.apply();

        editor = electricityPrefs.edit();
        editor.putString("ELECTRICITY", this.electricityEnabled);
        editor.apply();

        editor = gasPrefs.edit();
        editor.putString("GAS", this.gasEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("BROADBAND", this.broadbandEnabled);
        editor.apply();

        // INSURENCE is spelled the way getInsuranceEnabled reads it. Changing only one of the two
        // spellings makes the getter return its "true" fallback.
        editor = insurancePrefs.edit();
        editor.putString("INSURENCE", this.insuranceEnabled);
        editor.apply();

        editor = impsPrefs.edit();
        editor.putString("IMPS", this.impsEnabled);
        editor.apply();

        editor = impsTwoPrefs.edit();
        editor.putString("IMPS_TWO", this.impsTwoEnabled);
        editor.apply();

        // RBL goes through genderPrefs, one of the handles on the shared store.
        editor = genderPrefs.edit();
        editor.putString("RBL", this.rblEnabled);
        editor.apply();

        editor = impsEkoPrefs.edit();
        editor.putString("IMPS_EKO", this.impsEkoEnabled);
        editor.apply();

        // getDmrUserBalance reads DMRUSER_BALANCE. SEPARATEDMRBALANCE, written next, holds the
        // separateDmrEnabled switch rather than an amount.
        editor = dmrBalancePrefs.edit();
        editor.putString("DMRUSER_BALANCE", this.dmrBalance);
        editor.apply();

        editor = separateDmrPrefs.edit();
        editor.putString("SEPARATEDMRBALANCE", this.separateDmrEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("IPAY", this.ipayEnabled);
        editor.apply();

        editor = dthConnectionPrefs.edit();
        editor.putString("DTHCONNECTION", this.dthConnectionEnabled);
        editor.apply();

        editor = busBookingPrefs.edit();
        editor.putString("BUSBOOKING", this.busBookingEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("LANDLINE", this.landlineEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("WATERBILL", this.waterBillEnabled);
        editor.apply();

        editor = providerPrefs.edit();
        editor.putString("PROVIDER", this.provider);
        editor.apply();

        editor = mobilePrefs.edit();
        editor.putString("MOBILENUMBER", this.mobileNumber);
        editor.apply();

        editor = amountPrefs.edit();
        editor.putString("AMOUNT", this.amount);
        editor.apply();

        editor = timePrefs.edit();
        editor.putString("TIME", this.time);
        editor.apply();

        editor = rechargeStatusPrefs.edit();
        editor.putString("RECHARGESTATUS", this.rechargeStatus);
        editor.apply();

        // The KYC keys come from the public constants at the top of the class. These writes and
        // the getKyc* reads stay aligned as long as those constants are not reassigned.
        editor = defaultPrefs.edit();
        editor.putString(kycEnableKey, this.kycEnabledValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycStatusKey, this.kycStatusValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycRemarkKey, this.kycRemarkValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycAadhaarNumberKey, this.kycAadhaarValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycPanKey, this.kycPanValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycGstinKey, this.kycGstinValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycAadhaarFrontKey, this.kycAadhaarFrontValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycAadhaarBackKey, this.kycAadhaarBackValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycPanFileKey, this.kycPanFileValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycProfilePictureKey, this.kycProfilePictureValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycShopPictureKey, this.kycShopPictureValue);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString(kycGstFileKey, this.kycGstFileValue);
        editor.apply();

        // SALETARGET and REMAININGTARGET are read by their getters, which fall back to a formatted
        // zero rupee string.
        editor = defaultPrefs.edit();
        editor.putString("SALETARGET", this.saleTarget);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("TOTALSALES", this.totalSales);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("REMAININGTARGET", this.remainingTarget);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User login session modified!");
    }

    /**
     * Stores the sender name and limit through genderPrefs. Until this runs, getSenderName returns
     * an empty string and getSenderLimit returns "0.0".
     */
    public void saveSenderNameAndLimit(String name,String limit) {
        this.senderName = name;
        this.senderLimit = limit;

        editor = genderPrefs.edit();
        editor.putString("SENDERNAME", this.senderName);
        editor.apply();

        editor = genderPrefs.edit();
        editor.putString("SENDERLIMIT", this.senderLimit);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "Customer name modified!");
    }

    public String getSenderName() {
        return senderName = genderPrefs.getString("SENDERNAME", "");
    }

    public String getSenderLimit() {
        return senderLimit = genderPrefs.getString("SENDERLIMIT", "0.0");
    }
    /**
     * getRblSession reads RBLSESSION with a "0" fallback. RBLCUSTOMER, read by getRblCustomer,
     * also falls back to "0".
     */
    public void saveRblSession(String rblSession) {
        this.rblSession = rblSession;

        editor = genderPrefs.edit();
        editor.putString("RBLSESSION", this.rblSession);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User rbl session update!");
    }


    public String getRblSession() {
        return rblSession = genderPrefs.getString("RBLSESSION", "0");
    }

    public String getRblCustomer() {
        return rblCustomer = genderPrefs.getString("RBLCUSTOMER", "0");
    }

    /**
     * Takes the lookup URL object as a JSON string. The literals "null", "" and "{}" are ignored,
     * leaving earlier URLs in place. Otherwise fourteen URL_ keys are copied one by one, and the
     * raw string is kept under MPLAN_URL. getString throws JSONException on the first missing key
     * and the catch swallows it, so keys before that one are stored while later ones and MPLAN_URL
     * are not. A null argument throws NullPointerException, which is also swallowed.
     */
    public void saveRofferUrls(String result) {
        try {
            if (!result.equals("null") && !result.equals("") && !result.equals("{}")) {
                JSONObject jsonObject = new JSONObject(result);

                editor = defaultPrefs.edit();
                editor.putString("URL_ROFFER", jsonObject.getString("URL_ROFFER"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_SIMPLE", jsonObject.getString("URL_SIMPLE"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHINFO", jsonObject.getString("URL_DTHINFO"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTH", jsonObject.getString("URL_DTH"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHCHANNEL", jsonObject.getString("URL_DTHCHANNEL"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHHEAVY", jsonObject.getString("URL_DTHHEAVY"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_DTHROFFER", jsonObject.getString("URL_DTHROFFER"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_JIONAMECHECK", jsonObject.getString("URL_JIONAMECHECK"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_JIOOTP", jsonObject.getString("URL_JIOOTP"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_JIOCHECK", jsonObject.getString("URL_JIOCHECK"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_BSNL", jsonObject.getString("URL_BSNL"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_BSNLPOST", jsonObject.getString("URL_BSNLPOST"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_BSNLPP", jsonObject.getString("URL_BSNLPP"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("URL_VALIDITYCHECK", jsonObject.getString("URL_VALIDITYCHECK"));
                editor.apply();

                editor = defaultPrefs.edit();
                editor.putString("MPLAN_URL", result);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when all fourteen URL_ keys, MPLAN_URL and the three MPLAN_ choice keys
     * are non-empty; that is eighteen checks, stopping at the first empty key. For example, right
     * after a successful saveRofferUrls but before saveMplanCircle, it returns false. A non-string
     * value under one of these keys makes getString throw ClassCastException, which is sent to
     * Crashlytics and also gives false.
     */
    public boolean hasAllUrls() {
        try {
            if(defaultPrefs.getString("URL_ROFFER", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_SIMPLE", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_DTHINFO", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_DTH", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_DTHCHANNEL", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_DTHHEAVY", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_DTHROFFER", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_JIONAMECHECK", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_JIOOTP", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_JIOCHECK", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_BSNL", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_BSNLPOST", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_BSNLPP", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("URL_VALIDITYCHECK", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("MPLAN_URL", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("MPLAN_CIRCLE", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("MPLAN_OP", "").equals("")){
                return false;
            }else if(defaultPrefs.getString("MPLAN_DTH_OP", "").equals("")){
                return false;
            }else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG_TOKEN);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * These getters return the stored lookup URLs with an empty-string fallback. hasAllUrls is the
     * check that all of them are present.
     */
    public String getMplanUrl() {
        return defaultPrefs.getString("MPLAN_URL","");
    }
    public String getRofferUrl() {
        return defaultPrefs.getString("URL_ROFFER", "");
    }

    public String getSimpleUrl() {
        return defaultPrefs.getString("URL_SIMPLE", "");
    }

    public String getDthInfoUrl() {
        return defaultPrefs.getString("URL_DTHINFO", "");
    }

    public String getDthUrl() {
        return defaultPrefs.getString("URL_DTH", "");
    }

    public String getDthHeavyUrl() {
        return defaultPrefs.getString("URL_DTHHEAVY", "");
    }

    /**
     * Saves both the raw and the display form. getEkoBalanceStr reads only the EKOST_BAL_STR form.
     */
    public void saveEkoOstBalance(String ekoOstBal, String ekoOstBalStr) {

        editor = defaultPrefs.edit();
        editor.putString("EKOST_BAL", ekoOstBal);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("EKOST_BAL_STR", ekoOstBalStr);
        editor.apply();
    }

    /**
     * Saves the same pair of forms under ST_BAL and ST_BAL_STR. getStBalanceStr reads the display
     * form.
     */
    public void saveStBalance(String stBal, String stBalStr) {

        editor = defaultPrefs.edit();
        editor.putString("ST_BAL", stBal);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("ST_BAL_STR", stBalStr);
        editor.apply();
    }

    /**
     * Stores the offer switch, title and text together. getOffersEnabled falls back to "false",
     * and getTitle and getContent to empty strings.
     */
    public void saveOffers(String offers,String offerTitle, String content) {
        this.offersEnabled = offers;
        this.offerTitle = offerTitle;
        this.content = content;

        editor = defaultPrefs.edit();
        editor.putString("OFFERSENABLE", this.offersEnabled);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("TITLE", this.offerTitle);
        editor.apply();

        editor = defaultPrefs.edit();
        editor.putString("CONTENT", this.content);
        editor.apply();
    }


    /**
     * Saved under the single-letter key P and read back by getAccessKey.
     */
    public void saveRandomKey(String key) {

        editor = defaultPrefs.edit();
        editor.putString("P", key);
        editor.apply();
    }

    /**
     * Reads whatever key the static dynamicKey currently names. It must hold the same value
     * saveOperatorKey used, otherwise the result is the empty fallback.
     */
    public String getDynamicValue() {
        return defaultPrefs.getString(dynamicKey, "");
    }

    // Stores the raw operator list under the dynamic key, then parses it
    public void saveOperatorKey(String key) {

        // Because the raw text is written first, it is kept even when saveOperators skips it or
        // fails to parse it.
        editor = defaultPrefs.edit();
        editor.putString(dynamicKey, key);
        editor.apply();
        saveOperators(key);
    }

    /**
     * Falls back to "FAILED" when RECHARGESTATUS is missing.
     */
    public String getRechargeStatus() {
        return rechargeStatus = rechargeStatusPrefs.getString("RECHARGESTATUS", "FAILED");
    }

    /**
     * Turns the operator JSON array into one GetOperatorBean per element plus ten flat option
     * lists, then publishes them through AppData. The literals "null", "" and "[]" are skipped,
     * leaving the previous lists in place. A null argument throws NullPointerException, which the
     * catch records to Crashlytics.
     */
    public void saveOperators(String operatorCode) {
        try {
            if (!operatorCode.equals("null") && !operatorCode.equals("") && !operatorCode.equals("[]")) {
                // Fresh lists are assigned to the fields before parsing starts. A parse error
                // midway leaves these fields partly filled, while AppData still holds the previous
                // complete lists.
                operators = new ArrayList<>();

                fieldOneContents = new ArrayList<>();
                fieldTwoContents = new ArrayList<>();
                fieldThreeContents = new ArrayList<>();
                fieldFourContents = new ArrayList<>();
                fieldFiveContents = new ArrayList<>();
                fieldSixContents = new ArrayList<>();
                fieldSevenContents = new ArrayList<>();
                fieldEightContents = new ArrayList<>();
                fieldNineContents = new ArrayList<>();
                fieldTenContents = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(operatorCode);

                // The condition i <= length - 1 visits every index from 0 to length - 1, the same
                // as i < length. An empty array adds no operators.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    GetOperatorBean bean = new GetOperatorBean();
                    // Every key is read with getString, getInt or getBoolean, which throw
                    // JSONException when the key is missing. One incomplete operator therefore
                    // abandons the whole parse.
                    bean.setProvidercode(jsonObject.getString("providercode"));
                    bean.setProvidername(jsonObject.getString("providername"));
                    // The icon address is the concatenation of AppConfig.iconBaseUrl, the stored
                    // ICON segment from getIcon, the provider name and AppConfig.pngExtension. For
                    // example, base "base/", ICON "set1/" and name "Gas" give "base/set1/Gas"
                    // followed by the extension. Names are not encoded, so spaces pass through.
                    bean.setProvidericon(AppConfig.iconBaseUrl + getIcon() + jsonObject.getString("providername") + AppConfig.pngExtension);
                    bean.setProvidersmscode(jsonObject.getString("providersmscode"));
                    bean.setIsenabled(jsonObject.getString("isenabled"));
                    bean.setProvidertype(jsonObject.getString("providertype"));
                    bean.setMnlabel(jsonObject.getString("mnlabel"));
                    // getInt accepts numbers and numeric strings and truncates a decimal, so
                    // "10.9" becomes 10. Anything else throws and ends the parse.
                    bean.setMnlengthmin(jsonObject.getInt("mnlengthmin"));
                    bean.setMnlengthmax(jsonObject.getInt("mnlengthmax"));
                    bean.setMndatatype(jsonObject.getString("mndatatype"));
                    bean.setShowfield1(jsonObject.getString("showfield1"));
                    bean.setField1label(jsonObject.getString("field1label"));
                    bean.setField1type(jsonObject.getString("field1type"));
                    // Each fieldNcontent value is a JSON array encoded as a string. An empty
                    // string means the field has no options; anything else must parse as an array
                    // of objects with name and value.
                    String field1Content = jsonObject.getString("field1content");
                    if (!field1Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field1Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldOneContent fieldOneContent = new FieldOneContent();
                            // Each option is tagged with its parent's providercode, because the
                            // ten lists are flat across all operators; one operator's choices are
                            // found by filtering on that id. For example, operator "17" with two
                            // field1 options adds two FieldOneContent entries, each with id "17".
                            fieldOneContent.setId(jsonObject.getString("providercode"));
                            fieldOneContent.setName(jsonObject1.getString("name"));
                            fieldOneContent.setValue(jsonObject1.getString("value"));
                            fieldOneContents.add(fieldOneContent);
                        }
                    }
                    bean.setField1datatype(jsonObject.getString("field1datatype"));
                    // getBoolean accepts a JSON boolean or the strings "true" and "false" in any
                    // case. Any other value throws.
                    bean.setField1ismandatory(jsonObject.getBoolean("field1ismandatory"));
                    bean.setShowfield2(jsonObject.getString("showfield2"));
                    bean.setField2label(jsonObject.getString("field2label"));
                    bean.setField2type(jsonObject.getString("field2type"));
                    // Fields two to ten repeat the field-one pattern, each with its own content
                    // type and list. A change to the option shape has to be made in all ten
                    // blocks.
                    String field2Content = jsonObject.getString("field2content");
                    if (!field2Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field2Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldTwoContent fieldTwoContent = new FieldTwoContent();
                            fieldTwoContent.setId(jsonObject.getString("providercode"));
                            fieldTwoContent.setName(jsonObject1.getString("name"));
                            fieldTwoContent.setValue(jsonObject1.getString("value"));
                            fieldTwoContents.add(fieldTwoContent);
                        }
                    }
                    bean.setField2datatype(jsonObject.getString("field2datatype"));
                    bean.setField2ismandatory(jsonObject.getBoolean("field2ismandatory"));
                    bean.setShowfield3(jsonObject.getString("showfield3"));
                    bean.setField3label(jsonObject.getString("field3label"));
                    bean.setField3type(jsonObject.getString("field3type"));
                    String field3Content = jsonObject.getString("field3content");
                    if (!field3Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field3Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldThreeContent fieldThreeContent = new FieldThreeContent();
                            fieldThreeContent.setId(jsonObject.getString("providercode"));
                            fieldThreeContent.setName(jsonObject1.getString("name"));
                            fieldThreeContent.setValue(jsonObject1.getString("value"));
                            fieldThreeContents.add(fieldThreeContent);
                        }
                    }
                    bean.setField3datatype(jsonObject.getString("field3datatype"));
                    bean.setField3ismandatory(jsonObject.getBoolean("field3ismandatory"));
                    bean.setShowfield4(jsonObject.getString("showfield4"));
                    bean.setField4label(jsonObject.getString("field4label"));
                    bean.setField4type(jsonObject.getString("field4type"));
                    String field4Content = jsonObject.getString("field4content");
                    if (!field4Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field4Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldFourContent fieldFourContent = new FieldFourContent();
                            fieldFourContent.setId(jsonObject.getString("providercode"));
                            fieldFourContent.setName(jsonObject1.getString("name"));
                            fieldFourContent.setValue(jsonObject1.getString("value"));
                            fieldFourContents.add(fieldFourContent);
                        }
                    }
                    bean.setField4datatype(jsonObject.getString("field4datatype"));
                    bean.setField4ismandatory(jsonObject.getBoolean("field4ismandatory"));
                    bean.setShowfield5(jsonObject.getString("showfield5"));
                    bean.setField5label(jsonObject.getString("field5label"));
                    bean.setField5type(jsonObject.getString("field5type"));
                    String field5Content = jsonObject.getString("field5content");
                    if (!field5Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field5Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldFiveContent fieldFiveContent = new FieldFiveContent();
                            fieldFiveContent.setId(jsonObject.getString("providercode"));
                            fieldFiveContent.setName(jsonObject1.getString("name"));
                            fieldFiveContent.setValue(jsonObject1.getString("value"));
                            fieldFiveContents.add(fieldFiveContent);
                        }
                    }
                    bean.setField5datatype(jsonObject.getString("field5datatype"));
                    bean.setField5ismandatory(jsonObject.getBoolean("field5ismandatory"));
                    bean.setShowfield6(jsonObject.getString("showfield6"));
                    bean.setField6label(jsonObject.getString("field6label"));
                    bean.setField6type(jsonObject.getString("field6type"));
                    String field6Content = jsonObject.getString("field6content");
                    if (!field6Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field6Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldSixContent fieldSixdContent = new FieldSixContent();
                            fieldSixdContent.setId(jsonObject.getString("providercode"));
                            fieldSixdContent.setName(jsonObject1.getString("name"));
                            fieldSixdContent.setValue(jsonObject1.getString("value"));
                            fieldSixContents.add(fieldSixdContent);
                        }
                    }
                    bean.setField6datatype(jsonObject.getString("field6datatype"));
                    bean.setField6ismandatory(jsonObject.getBoolean("field6ismandatory"));
                    bean.setShowfield7(jsonObject.getString("showfield7"));
                    bean.setField7label(jsonObject.getString("field7label"));
                    bean.setField7type(jsonObject.getString("field7type"));
                    String field7Content = jsonObject.getString("field7content");
                    if (!field7Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field7Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldSevenContent fieldSevenContent = new FieldSevenContent();
                            fieldSevenContent.setId(jsonObject.getString("providercode"));
                            fieldSevenContent.setName(jsonObject1.getString("name"));
                            fieldSevenContent.setValue(jsonObject1.getString("value"));
                            fieldSevenContents.add(fieldSevenContent);
                        }
                    }
                    bean.setField7datatype(jsonObject.getString("field7datatype"));
                    bean.setField7ismandatory(jsonObject.getBoolean("field7ismandatory"));
                    bean.setShowfield8(jsonObject.getString("showfield8"));
                    bean.setField8label(jsonObject.getString("field8label"));
                    bean.setField8type(jsonObject.getString("field8type"));
                    String field8Content = jsonObject.getString("field8content");
                    if (!field8Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field8Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldEightContent fieldEightContent = new FieldEightContent();
                            fieldEightContent.setId(jsonObject.getString("providercode"));
                            fieldEightContent.setName(jsonObject1.getString("name"));
                            fieldEightContent.setValue(jsonObject1.getString("value"));
                            fieldEightContents.add(fieldEightContent);
                        }
                    }
                    bean.setField8datatype(jsonObject.getString("field8datatype"));
                    bean.setField8ismandatory(jsonObject.getBoolean("field8ismandatory"));
                    bean.setShowfield9(jsonObject.getString("showfield9"));
                    bean.setField9label(jsonObject.getString("field9label"));
                    bean.setField9type(jsonObject.getString("field9type"));
                    String field9Content = jsonObject.getString("field9content");
                    if (!field9Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field9Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldNineContent fieldNineContent = new FieldNineContent();
                            fieldNineContent.setId(jsonObject.getString("providercode"));
                            fieldNineContent.setName(jsonObject1.getString("name"));
                            fieldNineContent.setValue(jsonObject1.getString("value"));
                            fieldNineContents.add(fieldNineContent);
                        }
                    }
                    bean.setField9datatype(jsonObject.getString("field9datatype"));
                    bean.setField9ismandatory(jsonObject.getBoolean("field9ismandatory"));
                    bean.setShowfield10(jsonObject.getString("showfield10"));
                    bean.setField10label(jsonObject.getString("field10label"));
                    bean.setField10type(jsonObject.getString("field10type"));
                    String field10Content = jsonObject.getString("field10content");
                    if (!field10Content.equalsIgnoreCase("")) {
                        JSONArray jsonArray1 = new JSONArray(field10Content);
                        for (int i1 = 0; i1 <= jsonArray1.length() - 1; i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            FieldTenContent fieldTenContent = new FieldTenContent();
                            fieldTenContent.setId(jsonObject.getString("providercode"));
                            fieldTenContent.setName(jsonObject1.getString("name"));
                            fieldTenContent.setValue(jsonObject1.getString("value"));
                            fieldTenContents.add(fieldTenContent);
                        }
                    }
                    bean.setField10datatype(jsonObject.getString("field10datatype"));
                    bean.setField10ismandatory(jsonObject.getBoolean("field10ismandatory"));
                    bean.setAmtlabel(jsonObject.getString("amtlabel"));
                    bean.setAmttype(jsonObject.getString("amttype"));
                    bean.setAmtcontent(jsonObject.getString("amtcontent"));
                    // minamt and maxamt are parsed as ints, while isfixedprice and price below
                    // stay as strings.
                    bean.setMinamt(jsonObject.getInt("minamt"));
                    bean.setMaxamt(jsonObject.getInt("maxamt"));
                    bean.setIsfixedprice(jsonObject.getString("isfixedprice"));
                    bean.setPrice(jsonObject.getString("price"));
                    bean.setNote(jsonObject.getString("note"));
                    // enablefetchbill follows the same boolean rules as the mandatory flags. The
                    // bean is added only after every key for it has been read.
                    bean.setEnablefetchbill(jsonObject.getBoolean("enablefetchbill"));

                    operators.add(bean);
                }

                // The chained assignment makes AppData.operators, operatorList and operatorBeans
                // refer to this one list, so a change made through any of them is seen through the
                // others. The field-one and field-two aliases work the same way.
                AppData.operators = AppData.operatorList = AppData.operatorBeans = operators;
                AppData.fieldOneContents = AppData.fieldOneList = fieldOneContents;
                AppData.fieldTwoContents = AppData.fieldTwoList = fieldTwoContents;
                AppData.fieldThreeContents = fieldThreeContents;
                AppData.fieldFourContents = fieldFourContents;
                AppData.fieldFiveContents = fieldFiveContents;
                AppData.fieldSixContents = fieldSixContents;
                AppData.fieldSevenContents = fieldSevenContents;
                AppData.fieldEightContents = fieldEightContents;
                AppData.fieldNineContents = fieldNineContents;
                AppData.fieldTenContents = fieldTenContents;
            }
        } catch (Exception e) {
            // Any failure is recorded to Crashlytics and logged only when AppConfig.enabled is
            // true. AppData then keeps the lists from the last successful parse.
            FirebaseCrashlytics.getInstance().recordException(e);
            if (AppConfig.enabled)
                Log.e(TAG_TOKEN, e.toString());
        }
    }

    /**
     * Falls back to "NO" when IMG has not been saved.
     */
    public String getImg() {
        return imageName = imgPrefs.getString("IMG", "NO");
    }

    /**
     * Returns a fixed JSON array of six entries, not stored data. Each entry pairs an operator
     * name and code with custinfo and plan labels.
     */
    public String getDthOperatorsJson() {
        return "[{\"operator\":\"Airtel DTH\",\"code\":\"22\",\"custinfo\":\"Airteldth\",\"plan\":\"Airtel dth\"},{\"operator\":\"Dish TV \",\"code\":\"17\",\"custinfo\":\"Dishtv\",\"plan\":\"Dish TV\"},{\"operator\":\"Zing TV\",\"code\":\"18\",\"custinfo\":\"Dishtv\",\"plan\":\"Dish TV\"},{\"operator\":\"Tata Sky\",\"code\":\"19\",\"custinfo\":\"TataSky\",\"plan\":\"Tata Sky\"},{\"operator\":\"Videocon D2h\",\"code\":\"21\",\"custinfo\":\"Videocon\",\"plan\":\"Videocon\"},{\"operator\":\"Sun Direct\",\"code\":\"20\",\"custinfo\":\"Sundirect\",\"plan\":\"Sun Direct\"}]";
    }

    /**
     * Returns a fixed JSON array of eighteen entries, not stored data. Several operator names
     * appear with more than one code, and an empty roffer means that entry has no roffer label.
     */
    public String getMobileOperatorsJson() {
        return "[{\"operator\":\"Airtel\",\"code\":\"1\",\"simple\":\"Airtel\",\"roffer\":\"Airtel\"},{\"operator\":\"Airtel\",\"code\":\"13\",\"simple\":\"Airtel\",\"roffer\":\"Airtel\"},{\"operator\":\"Aircel\",\"code\":\"11\",\"simple\":\"Aircel\",\"roffer\":\"\"},{\"operator\":\"Bsnl\",\"code\":\"2\",\"simple\":\"Bsnl\",\"roffer\":\"BSNL\"},{\"operator\":\"BSNL Special\",\"code\":\"32\",\"simple\":\"Bsnl\",\"roffer\":\"BSNL\"},{\"operator\":\"Tata Indicom\",\"code\":\"63\",\"simple\":\"Tata Indicom\",\"roffer\":\"Tata CDMA\"},{\"operator\":\"Tata\",\"code\":\"6\",\"simple\":\"Tata Indicom\",\"roffer\":\"Tata CDMA\"},{\"operator\":\"Uninor\",\"code\":\"12\",\"simple\":\"Telenore\",\"roffer\":\"Telenor\"},{\"operator\":\"Uninor Special \",\"code\":\"46\",\"simple\":\"Telenore\",\"roffer\":\"Telenor\"},{\"operator\":\"Vodafone\",\"code\":\"5\",\"simple\":\"Vodafone\",\"roffer\":\"Vodafone\"},{\"operator\":\"Vodafone\",\"code\":\"54\",\"simple\":\"Vodafone\",\"roffer\":\"Vodafone\"},{\"operator\":\"Jio\",\"code\":\"167\",\"simple\":\"Jio\",\"roffer\":\"\"},{\"operator\":\"Jio\",\"code\":\"57\",\"simple\":\"Jio\",\"roffer\":\"\"},{\"operator\":\"Jio\",\"code\":\"55\",\"simple\":\"Jio\",\"roffer\":\"\"},{\"operator\":\"Idea\",\"code\":\"4\",\"simple\":\"Idea\",\"roffer\":\"Idea\"},{\"operator\":\"Idea\",\"code\":\"31\",\"simple\":\"Idea\",\"roffer\":\"Idea\"},{\"operator\":\"MTS\",\"code\":\"16\",\"simple\":\"MTS\",\"roffer\":\"\"},{\"operator\":\"MTNL\",\"code\":\"8\",\"simple\":\"MTNL\",\"roffer\":\"\"}]";
    }

    /**
     * Returns the fallback "username" when USER_NAME is missing, so an unset name is not empty.
     */
    public String getUserName() {
        return userName = userNamePrefs.getString("USER_NAME", "username");
    }

    /**
     * Returns a fixed placeholder when USER_EMAIL is missing, and caches the result in the static.
     */
    public String getUserEmail() {
        return userEmail = userEmailPrefs.getString("USER_EMAIL", "demo123@gmail.com");
    }

    /**
     * Returns "logout" when USER_LOGIN is missing, so that string marks a device with no saved
     * login.
     */
    public String getUserLogin() {
        return userLogin = userLoginPrefs.getString("USER_LOGIN", "logout");
    }

    /**
     * Alias of getUserLogin, with the same "logout" fallback.
     */
    public String getLoginUser() {
        return getUserLogin();
    }

    /**
     * Returns "00" when neither saveUserLoginOtp nor saveSessionData has stored a token.
     */
    public String getApiToken() {
        return apiToken = apiTokenPrefs.getString("USER_API_TOKEN", "00");
    }

    /**
     * First name, last name and outlet fall back to the placeholder "ABCD". saveSessionData stores
     * the last name as empty when the server sent "null".
     */
    public String getFirstName() {
        return firstName = firstNamePrefs.getString("FIRST", "ABCD");
    }

    public String getLastName() {
        return lastName = lastNamePrefs.getString("LAST", "ABCD");
    }

    public String getOutlet() {
        return outlet = defaultPrefs.getString("OUTLET", "ABCD");
    }

    public String getPincode() {
        return pincode = defaultPrefs.getString("PINCODE", "");
    }

    /**
     * ADDRESS_SETTINGS is the support address from saveSupportSettings, not the user's ADDRESS.
     */
    public String getAddressSettings() {
        return addressSetting = settingsPrefs.getString("ADDRESS_SETTINGS", "");
    }

    /**
     * Reads the DBO key with a fixed date string as the fallback. saveSessionData stores empty
     * instead of "null".
     */
    public String getDob() {
        return dob = dboPrefs.getString("DBO", "01-01-2000");
    }

    public String getRole() {
        return role = rolePrefs.getString("ROLE","01-01-2000");
    }

    /**
     * Both name getters fall back to "IMPS" when saveSupportSettings has not stored EKONAME or
     * IPAYDMRNAME.
     */
    public String getEkoName() {
        return settingsPrefs.getString("EKONAME", "IMPS");
    }

    public String getIpayDmrName() {
        return settingsPrefs.getString("IPAYDMRNAME", "IMPS");
    }

    /**
     * The GST settings come back as the raw strings saveSupportSettings stored, empty when absent,
     * and each getter refreshes its static.
     */
    public String getCheckGst() {
        return checkGst = settingsPrefs.getString("CHECKGST", "");
    }

    public String getForceGst() {
        return forceGst = settingsPrefs.getString("FORCEGST", "");
    }

    public String getAllowGstSkip() {
        return allowGstSkip = settingsPrefs.getString("ALLOWGSTSKIP", "");
    }

    public String getIsUserName() {
        return isUserName = settingsPrefs.getString("ISUSERNAME", "");
    }

    /**
     * USER_BALANCE is written by saveSessionData and by saveBalance, which skips null, "null" and
     * empty input. The fallback is "0.0".
     */
    public String getUserBalance() {
        return userBalance = userBalancePrefs.getString("USER_BALANCE", "0.0");
    }

    /**
     * Falls back to the string "false" rather than an empty value when IMAGE is missing.
     */
    public String getImage() {
        imageUrl = imagePrefs.getString("IMAGE", "false");
        return imageUrl;
    }

    /**
     * Falls back to "0.0" when DMRUSER_BALANCE is missing.
     */
    public String getDmrUserBalance() {
        return dmrBalance = dmrBalancePrefs.getString("DMRUSER_BALANCE", "0.0");
    }

    /**
     * getDmrType reads DMRTYPE back with an empty fallback.
     */
    public void saveDmrType(String dmrType) {

        editor = defaultPrefs.edit();
        editor.putString("DMRTYPE", dmrType);
        editor.apply();
    }

    /**
     * Shares the DEVICEID key with saveUserLoginOtp.
     */
    public void saveDeviceId(String deviceId) {
        this.deviceId = deviceId;

        editor = deviceIdPrefs.edit();
        editor.putString("DEVICEID", this.deviceId);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User Device Id modified!");
    }

    /**
     * getDeviceLocation reads DEVICELOC with an empty fallback.
     */
    public void saveDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;

        editor = deviceLocPrefs.edit();
        editor.putString("DEVICELOC", this.deviceLocation);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User location modified!");
    }

    public String getDeviceLocation() {
        return deviceLocation = deviceLocPrefs.getString("DEVICELOC", "");
    }


    /**
     * Stores the payment modes as a Gson JSON array under MODE. getPaymentModes reverses this.
     */
    public void saveModes(List<PaymentModeBean> modes) {
        editor = modePrefs.edit();
        paymentModesJson = new Gson().toJson(modes);
        editor.putString("MODE", paymentModesJson);
        editor.apply();

        if (AppConfig.enabled)
            Log.d(TAG_TOKEN, "User mode session modified!");
    }

    /**
     * Returns null, not an empty list, when MODE has never been saved, so callers must check for
     * null; a stored "[]" gives an empty list. If saveModes was given null, Gson stored "null", so
     * fromJson returns a null array and Arrays.asList throws NullPointerException.
     */
    public ArrayList<PaymentModeBean> getPaymentModes() {
        ArrayList<PaymentModeBean> modes = new ArrayList<>();
        PaymentModeBean[] modeArr;

        if (modePrefs.contains("MODE")) {
            String res = modePrefs.getString("MODE",null);
            modeArr = new Gson().fromJson(res, PaymentModeBean[].class);
            List<PaymentModeBean> modeList = Arrays.asList(modeArr);
            modes = new ArrayList<>(modeList);

            return modes;
        }
        return null;
    }

    /**
     * EKOLIMIT goes through ekoPrefs, and getEkoLimit falls back to "0.0".
     */
    public void saveEkoLimit(String limit) {
        this.ekoLimit = limit;

        editor = ekoPrefs.edit();
        editor.putString("EKOLIMIT",this.ekoLimit);
        editor.apply();
    }

    public String getEkoLimit() {
        return ekoLimit = ekoPrefs.getString("EKOLIMIT","0.0");
    }

    /**
     * ADD, PAY and REQUEST fall back to "true", while Reverse below falls back to "false".
     */
    public String getAddEnabled() {
        addEnabled = addPrefs.getString("ADD","true");
        return addEnabled;
    }

    public String getPayEnabled() {
        payEnabled = payPrefs.getString("PAY","true");
        return payEnabled;
    }
    public String getReverseEnabled() {
        reverseEnabled = reversePrefs.getString("Reverse","false");
        return reverseEnabled;
    }

    public String getRequestEnabled() {
        requestEnabled = requestPrefs.getString("REQUEST","true");
        return requestEnabled;
    }

    /**
     * These service-switch getters refresh their static from the stored string and fall back to
     * "true" when saveSessionData has not run.
     */
    public String getPrepaidEnabled() {
        prepaidEnabled = prepaidPrefs.getString("PREPAID","true");
        return prepaidEnabled;
    }

    public String getPostpaidEnabled() {
        postpaidEnabled = postpaidPrefs.getString("POSTPAID","true");
        return postpaidEnabled;
    }

    public String getDthEnabled() {
        prepaidEnabled = dthPrefs.getString("DTH","true");
        return prepaidEnabled;
    }

    public String getDatacardEnabled() {
        datacardEnabled = datacardPrefs.getString("DATACARD","true");
        return datacardEnabled;
    }

    public String getElectricityEnabled() {
        electricityEnabled = electricityPrefs.getString("ELECTRICITY","true");
        return electricityEnabled;
    }

    public String getGasEnabled() {
        gasEnabled = gasPrefs.getString("GAS","true");
        return gasEnabled;
    }

    /**
     * Reads BROADBAND through gasPrefs. saveSessionData wrote it through defaultPrefs, which is
     * the same store, so the saved value is returned.
     */
    public String getBroadbandEnabled() {
        return gasPrefs.getString("BROADBAND","true");
    }

    /**
     * WATERBILL is read without refreshing the waterBillEnabled static.
     */
    public String getWaterBillEnabled() {
        return defaultPrefs.getString("WATERBILL","true");
    }

    public String getInsuranceEnabled() {
        insuranceEnabled = insurancePrefs.getString("INSURENCE","true");
        return insuranceEnabled;
    }

    public String getDthConnectionEnabled() {
        dthConnectionEnabled = dthConnectionPrefs.getString("DTHCONNECTION","true");
        return dthConnectionEnabled;
    }

    public String getImpsTwoEnabled() {
        impsTwoEnabled = impsTwoPrefs.getString("IMPS_TWO","true");
        return impsTwoEnabled;
    }

    public String getImpsEkoEnabled() {
        impsEkoEnabled = impsEkoPrefs.getString("IMPS_EKO","true");
        return impsEkoEnabled;
    }

    public String getSeparateDmrEnabled() {
        separateDmrEnabled = separateDmrPrefs.getString("SEPARATEDMRBALANCE","true");
        return separateDmrEnabled;
    }

    /**
     * Last-recharge details each fall back to a placeholder: provider "Provider", a masked mobile
     * number, amount "0.0" and a fixed timestamp string.
     */
    public String getProvider() {
        return provider = providerPrefs.getString("PROVIDER","Provider");
    }

    public String getMobileNumber() {
        return mobileNumber = mobilePrefs.getString("MOBILENUMBER","9999XXXXXX");
    }

    public String getAmountValue() {
        return amount = amountPrefs.getString("AMOUNT","0.0");
    }

    public String getTime() {
        return time = timePrefs.getString("TIME","2016-08-19T10:28:46.67");
    }

    /**
     * ICON holds the path segment that saveOperators inserts into every provider icon address.
     * When nothing is saved, "NO" is inserted.
     */
    public String getIcon() {
        icon = iconPrefs.getString("ICON", "NO");
        return icon;

    }

    public String getLogin() {
        return defaultPrefs.getString("login","");
    }

    /**
     * Parses the JSON saved by saveLogin with Gson. When nothing is saved it returns an empty
     * LoginResponse, never null. Malformed stored JSON makes Gson throw, and the exception
     * propagates to the caller.
     */
    public LoginResponse getLoginResponse() {
        if (getLogin().length() > 0) {
            return new Gson().fromJson(getLogin(), LoginResponse.class);
        }
        return new LoginResponse();
    }

    /**
     * Stores the raw login JSON under the lower-case key login, which is separate from USER_LOGIN.
     */
    public void saveLogin(String login){

        editor = defaultPrefs.edit();
        editor.putString("login", login);
        editor.apply();
    }

    /**
     * Reads CUSTOMER, which is distinct from CUSTOMER_ID, falls back to a ten-digit placeholder,
     * and caches the result in the customerId static.
     */
    public String getCustomer() {
        customerId = customerPrefs.getString("CUSTOMER","1234567890");
        return customerId;
    }

    /**
     * SHOW falls back to "true".
     */
    public String getShow() {
        show = showPrefs.getString("SHOW", "true");
        return show;
    }

    /**
     * Reads the AADHAAR_NUMBER saved by saveSessionData, which is separate from the KYC copy under
     * KYC_AADHAARNUMBER.
     */
    public String getAadhaarNumber() {
        return aadhaarNumber = aadhaarPrefs.getString("AADHAAR_NUMBER", "");
    }

    /**
     * The package name for each downline level falls back to an empty string.
     */
    public String getDistributorPackage() {
        return distributorPackage = distPackagePrefs.getString("DOWNLINE_DISTRIBUTORPACKAGE","");
    }

    public String getRetailerPackage() {
        return retailerPackage = retailerPackagePrefs.getString("DOWNLINE_RETAILERPACKAGE","");
    }

    public String getMasterDistPackage() {
        return masterDistPackage = masterDistPackagePrefs.getString("DOWNLINE_MASTERDISTPACKAGE","");
    }

    /**
     * Permission flags fall back to "false" until saveSessionData stores them.
     */
    public String getAllowVendor() {
        return allowVendor = allowVendorPrefs.getString("ALLOWVENDOR", "false");
    }

    public String getAllowDealer() {
        return allowDealer = allowDealerPrefs.getString("ALLOWDEALER", "false");
    }

    public String getAllowMDealer() {
        return allowMDealer = allowMDealerPrefs.getString("ALLOWMDEALER", "false");
    }

    public String getAllowSDealer() {
        return allowSDealer = allowSDealerPrefs.getString("ALLOWSDEALER", "false");
    }

    /**
     * SUPPORTCALL is the only support setting saved through defaultPrefs, which is the same store
     * as settingsPrefs.
     */
    public String getSupportCall() {
        supportCall = defaultPrefs.getString("SUPPORTCALL","");
        return supportCall;
    }

    /**
     * Contact, website, hours and email come from saveSupportSettings, with empty fallbacks, and
     * each getter refreshes its static.
     */
    public String getContact() {
        contact = settingsPrefs.getString("CONTACT","");
        return contact;
    }

    public String getWhatsappNumber() {
        whatsappNumber = settingsPrefs.getString("WHATSAPPNUMBER","");
        return whatsappNumber;
    }

    public String getWebSite() {
        return website = settingsPrefs.getString("WEBSITE", "");
    }

    public String getWorkingHrs() {
        return workingHours = settingsPrefs.getString("HRS", "");
    }

    public String getEmail() {
        return email = settingsPrefs.getString("EMAIL", "");
    }

    /**
     * Verification flags are the raw strings from saveSessionData, and they are empty when none
     * was saved.
     */
    public String getAadhaarVerified() {
        return aadhaarVerified = aadhaarVerifiedPrefs.getString("ISAADHARVERIFIED", "");
    }

    public String getPanVerified() {
        return panVerified = panVerifiedPrefs.getString("ISPANCARDVERIFIED", "");
    }

    public String getGstinVerified() {
        return gstinVerified = gstinVerifiedPrefs.getString("ISGSTINVERIFIED", "");
    }

    /**
     * File paths from saveSessionData, empty when missing. They are separate from the KYC_ file
     * path keys.
     */
    public String getAadhaarFilePath() {
        aadhaarFilePath = aadhaarFilePathPrefs.getString("AADHAARFILEPATH", "");
        return aadhaarFilePath;
    }

    public String getPanCardFilePath() {
        panFilePath = panFilePathPrefs.getString("PANCARDFILEPATH", "");
        return panFilePath;
    }

    /**
     * Returns the AADHAARANDPANVALIDATION flag and refreshes its static. PANCARDVALIDATION, saved
     * next to it, is the PAN-only counterpart.
     */
    public String getAadhaarPanValidation() {
        aadhaarPanValidation = aadhaarPanValidationPrefs.getString("AADHAARANDPANVALIDATION", "");
        return aadhaarPanValidation;
    }
}
