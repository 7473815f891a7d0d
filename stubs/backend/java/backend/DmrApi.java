package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.status;

/**
 * Stand-in backend endpoints of the InstantPay money transfer and its DMR6 twin: senders
 * (remitters) with their monthly limits, registration by the server's dynamic fields and OTP,
 * beneficiaries (bank list, IFSC lookup, penny-drop verification, OTP to add and to delete), fee
 * calculation, transfers that debit the user's DMR balance (each also recorded with the DMR transfers of the
 * reports, ReportApi.dmrTransfers), the DMR history, refunds by OTP and
 * invoices. Each provider ("ipay" for the ipay* URLs, "dmr6" for the dmr6* URLs) keeps its own
 * senders; seeded from the data.json key "ipayDmr". Tests reach the state through DmrApi.of(backend).
 */
public final class DmrApi {

    /** A sender of one provider. */
    public static class Remitter {
        public String provider, id, mobile, firstname = "", lastname = "", address = "", pincode = "", city = "", state = "";
        public String kycstatus = "0", kycdocs = "REQUIRED", isVerified = "0", actcode = "";
        /** sender KYC: the Aadhaar number and the name of the Aadhaar image uploaded */
        public String kycAadhaar = "", kycFile = "";
        public BigDecimal consumed = BigDecimal.ZERO;
        public final List<JsonObject> beneficiaries = new ArrayList<>();
        /** accounts this sender had verified by penny drop: they are added without OTP */
        public final Set<String> verifiedAccounts = new HashSet<>();
        public final JsonObject registration = new JsonObject();

        public String name() {
            return (firstname + " " + lastname).trim();
        }
    }

    private static final Map<State, DmrApi> INSTANCES = new WeakHashMap<>();

    private final State st;
    private final JsonObject seed;
    /** provider -> mobile -> sender */
    public final Map<String, Map<String, Remitter>> remitters = new LinkedHashMap<>();
    /** every transfer, oldest first (the JSON TransactionHistory reads, plus username/provider/fee/remitter) */
    public final List<JsonObject> transfers = new ArrayList<>();
    /** OTPs issued and not used: "kind:provider:key" -> otp */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** beneficiary removal references: reference -> beneficiary id */
    private final Map<String, String> removals = new LinkedHashMap<>();
    private final Set<String> requestIds = new HashSet<>();
    private int next = 1;

    private DmrApi(State st) {
        this.st = st;
        this.seed = st.seed.getAsJsonObject("ipayDmr");
        remitters.put("ipay", new LinkedHashMap<>());
        remitters.put("dmr6", new LinkedHashMap<>());
        for (JsonElement e : seed.getAsJsonArray("remitters")) {
            JsonObject o = e.getAsJsonObject();
            Remitter r = new Remitter();
            r.provider = o.get("provider").getAsString();
            r.id = o.get("id").getAsString();
            r.mobile = o.get("mobile").getAsString();
            r.firstname = o.get("firstname").getAsString();
            r.lastname = o.get("lastname").getAsString();
            r.address = o.get("address").getAsString();
            r.pincode = o.get("pincode").getAsString();
            r.city = o.get("city").getAsString();
            r.state = o.get("state").getAsString();
            r.kycstatus = o.get("kycstatus").getAsString();
            r.kycdocs = o.get("kycdocs").getAsString();
            r.isVerified = o.get("is_verified").getAsString();
            r.actcode = o.get("actcode").getAsString();
            for (JsonElement b : o.getAsJsonArray("beneficiaries")) {
                r.beneficiaries.add(completeBene(b.getAsJsonObject().deepCopy()));
            }
            remitters.get(r.provider).put(r.mobile, r);
        }
    }

    /** the DMR state of a running backend */
    public static DmrApi of(StandInBackend b) {
        synchronized (INSTANCES) {
            return INSTANCES.get(b.state);
        }
    }

    public static void register(StandInBackend b) {
        DmrApi d = new DmrApi(b.state);
        synchronized (INSTANCES) {
            INSTANCES.put(b.state, d);
        }
        for (String p : new String[]{"ipay", "dmr6"}) {
            boolean ipay = p.equals("ipay");
            b.route(ipay ? AppConfig.ipayRemitterDetailsUrl : AppConfig.dmr6RemitterDetailsUrl, c -> d.lookup(c, p));
            b.route(ipay ? AppConfig.ipayRemitterUrl : AppConfig.dmr6RemitterUrl, c -> d.registerRemitter(c, p));
            b.route(ipay ? AppConfig.ipayRemitterValidateUrl : AppConfig.dmr6RemitterValidateUrl, c -> d.validateRemitter(c, p));
            b.route(ipay ? AppConfig.ipayTransferLimitUrl : AppConfig.dmr6TransferLimitUrl, c -> d.limits(c, p));
            b.route(ipay ? AppConfig.ipayBankDetailsUrl : AppConfig.dmr6BankDetailsUrl, d::banks);
            b.route(ipay ? AppConfig.ipayGetIfscUrl : AppConfig.dmr6GetIfscUrl, d::ifsc);
            b.route(ipay ? AppConfig.ipayRechargeUrl : AppConfig.dmr6RechargeUrl, c -> d.verifyAccount(c, p));
            b.route(ipay ? AppConfig.ipayBeneRegisterUrl : AppConfig.dmr6BeneRegisterUrl, c -> d.addBene(c, p));
            b.route(ipay ? AppConfig.ipayBeneRegisterValidateUrl : AppConfig.dmr6BeneRegisterValidateUrl, c -> d.validateBene(c, p));
            b.route(ipay ? AppConfig.ipayBeneResendOtpUrl : AppConfig.dmr6BeneResendOtpUrl, c -> d.resendBeneOtp(c, p));
            b.route(ipay ? AppConfig.ipayBeneRemoveUrl : AppConfig.dmr6BeneRemoveUrl, c -> d.removeBene(c, p));
            b.route(ipay ? AppConfig.ipayBeneRemoveValidateUrl : AppConfig.dmr6BeneRemoveValidateUrl, c -> d.validateRemoveBene(c, p));
            b.route(ipay ? AppConfig.ipayRechargeIpayUrl : AppConfig.dmr6RechargeIpayUrl, c -> d.transfer(c, p));
            b.route(ipay ? AppConfig.ipaySendRefundOtpUrl : AppConfig.dmr6SendRefundOtpUrl, c -> d.refundOtp(c, p));
            b.route(ipay ? AppConfig.ipayVerifyRefundOtpUrl : AppConfig.dmr6VerifyRefundOtpUrl, c -> d.refund(c, p));
            b.route(ipay ? AppConfig.drareNixUrl : AppConfig.dmr6HistoryUrl, c -> d.senderHistory(c, p));
        }
        b.route(AppConfig.ipayKycRemitterUrl, d::kycOtp);
        b.route(AppConfig.ipayKycRemitterValidateUrl, d::kyc);
        b.route(AppConfig.ipayDmrHistoryUrl, d::history);
        b.route(AppConfig.calculateDiscountUrl, d::fee);
        b.route(AppConfig.invoiceUrl, d::invoice);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject txn(String statuscode, String message) {
        JsonObject o = status(statuscode, message);
        o.addProperty("actcode", "");
        return o;
    }

    /** what PaymentStatusRequest / RechargeRequest read: status and remark */
    private static JsonObject remark(String status, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", status);
        o.addProperty("status", status);
        o.addProperty("remark", remark);
        return o;
    }

    private Remitter remitter(String provider, String mobileOrId) {
        Map<String, Remitter> book = remitters.get(provider);
        Remitter r = book.get(mobileOrId);
        if (r == null) {
            for (Remitter x : book.values()) {
                if (x.id.equals(mobileOrId)) {
                    return x;
                }
            }
        }
        return r;
    }

    private JsonObject bank(String id) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject completeBene(JsonObject b) {
        JsonObject bank = bank(b.get("bankid").getAsString());
        b.addProperty("imps", bank == null ? "0" : bank.get("imps_enabled").getAsString());
        for (String k : new String[]{"last_success_date", "last_success_name", "last_success_imps"}) {
            if (!b.has(k)) {
                b.addProperty(k, "");
            }
        }
        return b;
    }

    private JsonObject bene(Remitter r, String id) {
        for (JsonObject b : r.beneficiaries) {
            if (b.get("id").getAsString().equals(id)) {
                return b;
            }
        }
        return null;
    }

    public BigDecimal monthlyLimit(Remitter r) {
        return seed.getAsJsonObject("limits").get(r.kycstatus.equals("1") ? "kycMonthly" : "monthly").getAsBigDecimal();
    }

    private static String whole(BigDecimal v) {
        return v.setScale(0, RoundingMode.FLOOR).toPlainString();
    }

    private JsonArray limitArray(Remitter r) {
        BigDecimal total = monthlyLimit(r);
        BigDecimal remaining = total.subtract(r.consumed).max(BigDecimal.ZERO);
        JsonObject mode = new JsonObject();
        mode.addProperty("imps", "1");
        mode.addProperty("neft", "1");
        JsonObject limit = new JsonObject();
        limit.addProperty("total", whole(total));
        limit.addProperty("consumed", r.consumed.setScale(0, RoundingMode.CEILING).toPlainString());
        limit.addProperty("remaining", whole(remaining));
        JsonObject l = new JsonObject();
        l.addProperty("code", "DMT");
        l.addProperty("status", "1");
        l.add("mode", mode);
        l.add("limit", limit);
        JsonArray a = new JsonArray();
        a.add(l);
        return a;
    }

    private JsonObject remitterJson(Remitter r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("name", r.name());
        o.addProperty("firstname", r.firstname);
        o.addProperty("lastname", r.lastname);
        o.addProperty("mobile", r.mobile);
        o.addProperty("address", r.address);
        o.addProperty("pincode", r.pincode);
        o.addProperty("city", r.city);
        o.addProperty("state", r.state);
        o.addProperty("kycstatus", r.kycstatus);
        o.addProperty("kycdocs", r.kycdocs);
        JsonObject limit = limitArray(r).get(0).getAsJsonObject().getAsJsonObject("limit");
        o.addProperty("consumedlimit", limit.get("consumed").getAsString());
        o.addProperty("remaininglimit", limit.get("remaining").getAsString());
        o.addProperty("perm_txn_limit", seed.getAsJsonObject("limits").get(r.kycstatus.equals("1") ? "kycPermTxn" : "permTxn").getAsString());
        o.addProperty("is_verified", r.isVerified);
        return o;
    }

    /** {statuscode TXN, actcode, data{remitter, remitter_limit, beneficiary}, registrationfields} */
    private JsonObject remitterAnswer(Remitter r, String message) {
        JsonObject o = txn("TXN", message);
        o.addProperty("actcode", r.actcode);
        JsonObject data = new JsonObject();
        data.add("remitter", remitterJson(r));
        data.add("remitter_limit", limitArray(r));
        JsonArray benes = new JsonArray();
        r.beneficiaries.forEach(benes::add);
        data.add("beneficiary", benes);
        o.add("data", data);
        o.add("registrationfields", seed.getAsJsonArray("registrationFields").deepCopy());
        return o;
    }

    private String issueOtp(String kind, String provider, String key, String mobile, String what) {
        String otp = st.randomDigits(6);
        otps.put(kind + ":" + provider + ":" + key, otp);
        st.sms(mobile, otp + " is your OTP to " + what + ".");
        return otp;
    }

    /** true (and the OTP used up) when otp is the one issued for the key */
    private boolean checkOtp(String kind, String provider, String key, String otp) {
        String k = kind + ":" + provider + ":" + key;
        if (otp != null && !otp.isEmpty() && otp.equals(otps.get(k))) {
            otps.remove(k);
            return true;
        }
        return false;
    }

    /** the OTP issued and not used yet, or null (for tests: the SMS the sender received) */
    public String otp(String kind, String provider, String key) {
        synchronized (st) {
            return otps.get(kind + ":" + provider + ":" + key);
        }
    }

    public Remitter remitterOf(String provider, String mobile) {
        synchronized (st) {
            return remitters.get(provider).get(mobile);
        }
    }

    private BigDecimal feeFor(String op, BigDecimal amount) {
        JsonObject rule = seed.getAsJsonObject("fees").getAsJsonObject(op);
        if (rule == null) {
            return BigDecimal.ZERO;
        }
        if (rule.has("flat")) {
            return rule.get("flat").getAsBigDecimal();
        }
        BigDecimal fee = amount.multiply(rule.get("percent").getAsBigDecimal()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        return fee.max(rule.get("min").getAsBigDecimal());
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String id(String prefix) {
        return prefix + (100000 + next++);
    }

    // ------------------------------------------------------------------ senders

    /** RemitterLookup2: mobile, outletId -> TXN (sender, limits, beneficiaries) | RNF (registration fields) */
    Object lookup(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        String mobile = call.param("mobile");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return txn("IAN", "Invalid sender mobile number");
        }
        Remitter r = remitters.get(p).get(mobile);
        if (r == null) {
            JsonObject o = txn("RNF", "Remitter not found. Please register the sender.");
            o.add("registrationfields", seed.getAsJsonArray("registrationFields").deepCopy());
            return o;
        }
        if (r.isVerified.equals("0")) {
            issueOtp("remitter", p, r.id, r.mobile, "verify your money transfer registration");
            JsonObject o = txn("TXN", "Remitter not verified. OTP sent to " + r.mobile);
            JsonObject data = new JsonObject();
            JsonObject rem = new JsonObject();
            rem.addProperty("id", r.id);
            rem.addProperty("is_verified", "0");
            data.add("remitter", rem);
            o.add("data", data);
            return o;
        }
        return remitterAnswer(r, "Remitter found");
    }

    /**
     * VerifyRequest: mobile and the registration fields by parametername (each checked: mandatory,
     * length, regex) -> a new unverified sender and an OTP to its mobile; for a sender registered
     * incompletely (actcode IRN) the fields are taken again, and with "otp" the sender is activated.
     */
    Object registerRemitter(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        String mobile = call.param("mobile");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return txn("IAN", "Invalid sender mobile number");
        }
        Remitter r = remitters.get(p).get(mobile);
        if (r != null && r.isVerified.equals("1") && r.actcode.isEmpty()) {
            return txn("ERR", "Remitter already registered");
        }
        if (r != null && call.has("otp") && !call.param("otp").isEmpty()) {
            if (!checkOtp("remitter", p, r.id, call.param("otp"))) {
                return txn("OTP", "Invalid OTP");
            }
            r.isVerified = "1";
            r.actcode = "";
            JsonObject o = txn("TXN", "Remitter activated successfully");
            JsonObject data = new JsonObject();
            data.add("remitter", remitterJson(r));
            o.add("data", data);
            return o;
        }
        for (JsonElement e : seed.getAsJsonArray("registrationFields")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("enabled").getAsBoolean()) {
                continue;
            }
            String v = call.param(f.get("parametername").getAsString());
            String title = f.get("title").getAsString();
            if (v.isEmpty()) {
                if (f.get("ismandatory").getAsBoolean()) {
                    return txn("ERR", title + " is required");
                }
                continue;
            }
            if (v.length() < f.get("minlength").getAsInt() || v.length() > f.get("maxlength").getAsInt()) {
                return txn("ERR", title + " must be " + f.get("minlength").getAsInt() + " to " + f.get("maxlength").getAsInt() + " characters");
            }
            String regex = f.get("validationregex").getAsString();
            if (!regex.isEmpty() && !v.matches(regex)) {
                return txn("ERR", "Invalid " + title);
            }
        }
        if (r == null) {
            r = new Remitter();
            r.provider = p;
            r.id = id(p.equals("ipay") ? "R" : "D");
            r.mobile = mobile;
            remitters.get(p).put(mobile, r);
        }
        r.firstname = call.param("first_name");
        r.lastname = call.param("last_name");
        r.pincode = call.param("pincode");
        r.address = call.param("address");
        call.params.forEach(r.registration::addProperty);
        r.registration.remove(AppConfig.apiTokenKey);
        if (r.isVerified.equals("1")) {
            // a verified sender registered incompletely (IRN): the data submitted again activates it
            r.actcode = "";
            JsonObject o = txn("TXN", "Remitter registration updated");
            JsonObject data = new JsonObject();
            data.add("remitter", remitterJson(r));
            o.add("data", data);
            return o;
        }
        issueOtp("remitter", p, r.id, mobile, "verify your money transfer registration");
        JsonObject o = txn("TXN", "OTP sent to " + mobile + ". Enter it to verify the sender.");
        JsonObject data = new JsonObject();
        JsonObject rem = new JsonObject();
        rem.addProperty("id", r.id);
        rem.addProperty("is_verified", r.isVerified);
        data.add("remitter", rem);
        o.add("data", data);
        return o;
    }

    /** RemitterLookup: mobile, remitter_id, otp -> the verified sender (TXN) | OTP (invalid) */
    Object validateRemitter(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        Remitter r = remitter(p, call.param("remitter_id"));
        if (r == null || !r.mobile.equals(call.param("mobile"))) {
            return txn("RNF", "Remitter not found");
        }
        if (!checkOtp("remitter", p, r.id, call.param("otp"))) {
            return txn("OTP", "Invalid OTP");
        }
        r.isVerified = "1";
        return remitterAnswer(r, "Sender verified successfully");
    }

    /** SendRequest: mobileNumber, aadhaarNumberField -> an OTP to the sender's mobile for its KYC */
    Object kycOtp(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Remitter r = remitters.get("ipay").get(call.param(AppConfig.mobileNumberKey));
        if (r == null) {
            return txn("RNF", "Remitter not found");
        }
        if (!r.kycdocs.equals("REQUIRED")) {
            return txn("ERR", "KYC documents already submitted");
        }
        if (!call.param(AppConfig.aadhaarNumberFieldKey).matches("[2-9][0-9]{11}")) {
            return txn("ERR", "Invalid Aadhaar number");
        }
        issueOtp("kyc", "ipay", r.id, r.mobile, "submit the sender KYC");
        return txn("TXN", "OTP sent to " + r.mobile);
    }

    /** KycRequest: mobileNumber, aadhaarNumberField, otp, aadhaarCard (image), fileName -> KYC documents uploaded */
    Object kyc(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Remitter r = remitters.get("ipay").get(call.param(AppConfig.mobileNumberKey));
        if (r == null) {
            return txn("RNF", "Remitter not found");
        }
        if (call.param(AppConfig.aadhaarCardKey).isEmpty()) {
            return txn("ERR", "Aadhaar image is required");
        }
        if (!checkOtp("kyc", "ipay", r.id, call.param("otp"))) {
            return txn("OTP", "Invalid OTP");
        }
        r.kycdocs = "UPLOADED";
        r.kycAadhaar = call.param(AppConfig.aadhaarNumberFieldKey);
        r.kycFile = call.param(AppConfig.fileNameKey);
        return txn("TXN", "KYC documents submitted for verification");
    }

    /** LimitRequest: mobile, outletId -> TXN data{remitter_limit} */
    Object limits(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        Remitter r = remitter(p, call.param("mobile"));
        if (r == null) {
            return txn("RNF", "Remitter not found");
        }
        JsonObject o = txn("TXN", "Limits");
        JsonObject data = new JsonObject();
        data.add("remitter_limit", limitArray(r));
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ beneficiaries

    /** BankListLoader: account -> TXN, type "2" (IFSC and verification per bank), data[banks] */
    Object banks(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonObject o = txn("TXN", "Bank list");
        o.addProperty("type", "2");
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("master_ifsc");
            a.add(b);
        }
        o.add("data", a);
        return o;
    }

    /** IfscLookup: bankCode (the bank id) -> TXN masterIfscCode */
    Object ifsc(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        String id = call.has(AppConfig.bankCodeKey) ? call.param(AppConfig.bankCodeKey) : call.param("bankid");
        JsonObject bank = bank(id);
        if (bank == null) {
            return txn("ERR", "Bank not found");
        }
        JsonObject o = txn("TXN", "IFSC");
        o.addProperty("masterIfscCode", bank.get("master_ifsc").getAsString());
        return o;
    }

    /**
     * RechargeRequest (penny drop): mn (sender), op, amount, field1 (account), field2 (IFSC), field6
     * (bank id), reqId -> the account holder's name in field1; the fee comes off the DMR balance.
     */
    Object verifyAccount(StandInBackend.Call call, String p) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject o = remark("FAILED", "");
        o.addProperty("reqid", call.param(AppConfig.reqIdKey));
        o.addProperty("mn", call.param(AppConfig.mnKey));
        o.addProperty("field1", "");
        o.addProperty("ec", "");
        o.addProperty("balance", State.money(u.dmrbalance));
        Remitter r = remitter(p, call.param(AppConfig.mnKey));
        JsonObject bank = bank(call.param(AppConfig.field6Key));
        String account = call.param(AppConfig.field1Key);
        String fail = null;
        BigDecimal fee = feeFor(call.param(AppConfig.opKey), BigDecimal.ONE);
        if (r == null || r.isVerified.equals("0")) {
            fail = "Sender not found";
        } else if (bank == null) {
            fail = "Select the bank";
        } else if (!bank.get("isverificationavailable").getAsString().equals("1")) {
            fail = "Account verification is not available for " + bank.get("bank_name").getAsString();
        } else if (u.dmrbalance.compareTo(fee) < 0) {
            fail = "Insufficient DMR balance";
        }
        if (fail != null) {
            o.addProperty("remark", fail);
            return o;
        }
        u.dmrbalance = u.dmrbalance.subtract(fee);
        o.addProperty("balance", State.money(u.dmrbalance));
        // The account holder's name comes only from the seeded bankAccounts list in this stub, and
        // any account not listed there fails. A real penny drop credits the account through the
        // bank and gets the name back from the bank.
        for (JsonElement e : seed.getAsJsonArray("bankAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("account").getAsString().equals(account) && a.get("bankid").getAsString().equals(bank.get("id").getAsString())) {
                r.verifiedAccounts.add(account);
                o.addProperty("status", "SUCCESS");
                o.addProperty("field1", a.get("name").getAsString());
                o.addProperty("remark", "Account verified: " + a.get("name").getAsString());
                return o;
            }
        }
        o.addProperty("remark", "Account " + account + " not found at " + bank.get("bank_name").getAsString());
        return o;
    }

    /**
     * AddBeneficiaryLoader: mobile, bankid, benificiary_name/_mobile/_account_no/_ifsc -> the new
     * beneficiary: status "1" (active) for an account verified by penny drop, else "0" and an OTP.
     */
    Object addBene(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        Remitter r = remitter(p, call.param("mobile"));
        if (r == null || r.isVerified.equals("0")) {
            return txn("RNF", "Remitter not found");
        }
        JsonObject bank = bank(call.param("bankid"));
        String account = call.param("benificiary_account_no");
        String ifsc = call.param("benificiary_ifsc").toUpperCase();
        if (bank == null) {
            return txn("ERR", "Select the bank");
        }
        if (!account.matches("[0-9]{9,18}")) {
            return txn("ERR", "Invalid account number");
        }
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return txn("ERR", "Invalid IFSC code");
        }
        if (call.param("benificiary_name").isEmpty()) {
            return txn("ERR", "Beneficiary name is required");
        }
        for (JsonObject b : r.beneficiaries) {
            if (b.get("account").getAsString().equals(account) && b.get("status").getAsString().equals("1")) {
                return txn("ERR", "Beneficiary already registered");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", id("B"));
        b.addProperty("name", call.param("benificiary_name"));
        b.addProperty("mobile", call.param("benificiary_mobile"));
        b.addProperty("account", account);
        b.addProperty("bankid", bank.get("id").getAsString());
        b.addProperty("bank", bank.get("bank_name").getAsString());
        b.addProperty("ifsc", ifsc);
        b.addProperty("status", r.verifiedAccounts.contains(account) ? "1" : "0");
        completeBene(b);
        r.beneficiaries.add(b);
        if (b.get("status").getAsString().equals("0")) {
            issueOtp("bene", p, b.get("id").getAsString(), r.mobile, "add beneficiary " + b.get("name").getAsString());
        }
        JsonObject o = txn("TXN", b.get("status").getAsString().equals("1") ? "Beneficiary added" : "OTP sent to the sender");
        JsonObject data = new JsonObject();
        data.add("remitter", remitterJson(r));
        data.add("beneficiary", b.deepCopy());
        o.add("data", data);
        return o;
    }

    private Remitter ownerOf(String p, String remitterId, String beneId) {
        Remitter r = remitter(p, remitterId);
        return r != null && bene(r, beneId) != null ? r : null;
    }

    /** BeneficiaryListLoader: remitter_id, beneficiary_id, otp -> TXN data{beneficiary[the active ones]} */
    Object validateBene(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        String beneId = call.param("beneficiary_id");
        Remitter r = ownerOf(p, call.param("remitter_id"), beneId);
        if (r == null) {
            return txn("ERR", "Beneficiary not found");
        }
        if (!checkOtp("bene", p, beneId, call.param("otp"))) {
            return txn("OTP", "Invalid OTP");
        }
        bene(r, beneId).addProperty("status", "1");
        JsonObject o = txn("TXN", "Beneficiary added successfully");
        JsonObject data = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(bene(r, beneId).deepCopy());
        data.add("beneficiary", a);
        o.add("data", data);
        return o;
    }

    private static JsonObject otpAnswer(String reference) {
        JsonObject o = status("OTP", "OTP sent to the sender");
        JsonObject data = new JsonObject();
        data.addProperty("otpReference", reference);
        data.addProperty("otp", "");
        o.add("data", data);
        return o;
    }

    /** OtpReferenceLoader: remitter_id, beneficiary_id -> a new OTP for adding the beneficiary */
    Object resendBeneOtp(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        String beneId = call.param("beneficiary_id");
        Remitter r = ownerOf(p, call.param("remitter_id"), beneId);
        if (r == null) {
            return txn("ERR", "Beneficiary not found");
        }
        issueOtp("bene", p, beneId, r.mobile, "add beneficiary " + bene(r, beneId).get("name").getAsString());
        return otpAnswer(beneId);
    }

    /** OtpReferenceLoader: remitter_id, beneficiary_id -> an OTP and a reference for deleting it */
    Object removeBene(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        String beneId = call.param("beneficiary_id");
        Remitter r = ownerOf(p, call.param("remitter_id"), beneId);
        if (r == null) {
            return txn("ERR", "Beneficiary not found");
        }
        String ref = id("DEL");
        removals.put(ref, beneId);
        issueOtp("remove", p, ref, r.mobile, "delete beneficiary " + bene(r, beneId).get("name").getAsString());
        return otpAnswer(ref);
    }

    /** TransferStatusLoader: remitter_id, beneficiary_id (the removal reference), otp -> TXN, deleted */
    Object validateRemoveBene(StandInBackend.Call call, String p) {
        if (call.user() == null) {
            return invalidToken();
        }
        String ref = call.param("beneficiary_id");
        String beneId = removals.get(ref);
        Remitter r = beneId == null ? null : ownerOf(p, call.param("remitter_id"), beneId);
        if (r == null) {
            return txn("ERR", "Removal request not found");
        }
        if (!checkOtp("remove", p, ref, call.param("otp"))) {
            return txn("OTP", "Invalid OTP");
        }
        removals.remove(ref);
        r.beneficiaries.remove(bene(r, beneId));
        return txn("TXN", "Beneficiary deleted successfully");
    }

    // ------------------------------------------------------------------ fees and transfers

    /** GenericLoader: amount, op -> amt, discount, returnonsurcharge, total (= amount + fee) */
    Object fee(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        BigDecimal amt = amount(call.param(AppConfig.amountKey));
        if (amt == null) {
            return txn("ERR", "Invalid amount");
        }
        BigDecimal fee = feeFor(call.param(AppConfig.opKey), amt);
        JsonObject o = txn("TXN", "Charges");
        o.addProperty("amt", State.money(amt));
        o.addProperty("discount", "0.00");
        o.addProperty("returnonsurcharge", "0.00");
        o.addProperty("surcharge", State.money(fee));
        o.addProperty("total", State.money(amt.add(fee)));
        return o;
    }

    /**
     * PaymentStatusRequest: mn (sender), op, amount, field1 (beneficiary id), field2 (IMPS/NEFT),
     * reqId -> status SUCCESS (the amount and fee debited from the DMR balance) or FAILED with the
     * reason (amount range, the sender's monthly limit, the DMR balance). A transfer to a bank that
     * is down fails at the bank: the money stays debited until the sender's refund OTP.
     */
    Object transfer(StandInBackend.Call call, String p) {
        User u = call.user();
        if (u == null) {
            JsonObject o = invalidToken();
            o.addProperty("remark", o.get("status").getAsString());
            o.addProperty("status", "FAILED");
            return o;
        }
        Remitter r = remitter(p, call.param(AppConfig.mnKey));
        BigDecimal amt = amount(call.param(AppConfig.amountKey));
        JsonObject bene = r == null ? null : bene(r, call.param(AppConfig.field1Key));
        JsonObject cfg = st.settings.getAsJsonObject("ipaydmr");
        String reqId = call.param(AppConfig.reqIdKey);
        if (r == null || r.isVerified.equals("0")) {
            return remark("FAILED", "Sender not found");
        }
        if (bene == null || !bene.get("status").getAsString().equals("1")) {
            return remark("FAILED", "Beneficiary not found or not active");
        }
        if (amt == null || amt.signum() <= 0) {
            return remark("FAILED", "Invalid amount");
        }
        if (amt.compareTo(cfg.get("minamt").getAsBigDecimal()) < 0 || amt.compareTo(cfg.get("maxamt").getAsBigDecimal()) > 0) {
            return remark("FAILED", cfg.get("validationmessage").getAsString());
        }
        if (!reqId.isEmpty() && !requestIds.add(reqId)) {
            return remark("FAILED", "Duplicate request");
        }
        BigDecimal remaining = monthlyLimit(r).subtract(r.consumed);
        if (amt.compareTo(remaining) > 0) {
            return remark("FAILED", "Monthly limit exceeded: the sender can send ₹" + State.money(remaining.max(BigDecimal.ZERO)) + " more this month");
        }
        String op = call.param(AppConfig.opKey);
        BigDecimal fee = feeFor(op, amt);
        BigDecimal total = amt.add(fee);
        if (u.dmrbalance.compareTo(total) < 0) {
            return remark("FAILED", "Insufficient DMR balance: ₹" + State.money(total) + " needed, ₹" + State.money(u.dmrbalance) + " available");
        }
        JsonObject bank = bank(bene.get("bankid").getAsString());
        boolean bankDown = bank != null && bank.get("is_down").getAsString().equals("1");
        u.dmrbalance = u.dmrbalance.subtract(total);
        r.consumed = r.consumed.add(amt);
        String stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        String status = bankDown ? "FAILED" : "SUCCESS";
        JsonObject t = new JsonObject();
        t.addProperty("tranid", id("DMT"));
        t.addProperty("timestamp", stamp);
        t.addProperty("amount", State.money(amt));
        t.addProperty("status", status);
        t.addProperty("bank", bene.get("bank").getAsString());
        t.addProperty("acno", bene.get("account").getAsString());
        t.addProperty("ifsc", bene.get("ifsc").getAsString());
        t.addProperty("bene_name", bene.get("name").getAsString());
        t.addProperty("optxn", bankDown ? "" : st.randomDigits(12));
        t.addProperty("ipay_id", id("IP"));
        t.addProperty("uniquetxnid", id("U"));
        t.addProperty("dmttxnid", reqId);
        t.addProperty("groupid", id("G"));
        t.addProperty("cust_id", r.mobile);
        t.addProperty("opcode", op);
        t.addProperty("type", call.param(AppConfig.field2Key).isEmpty() ? "IMPS" : call.param(AppConfig.field2Key));
        t.addProperty("source", "APP");
        t.addProperty("allowrefund", bankDown ? "true" : "false");
        t.addProperty("username", u.username);
        t.addProperty("provider", p);
        t.addProperty("fee", State.money(fee));
        transfers.add(t);
        JsonObject mine = new JsonObject();
        for (String k : new String[]{"tranid", "timestamp", "amount", "bank", "acno", "ifsc", "bene_name", "optxn", "type", "opcode"}) {
            mine.add(k, t.get(k));
        }
        mine.addProperty("mn", r.mobile);
        mine.addProperty("surcharge", State.money(fee));
        // for the DMR wallet reports a transfer held at the bank is debited until its refund (their FAILED was never debited)
        mine.addProperty("status", bankDown ? "PENDING" : status);
        ReportApi.dmrTransfers(st, u).add(mine);
        if (bankDown) {
            return remark("FAILED", bank.get("bank_name").getAsString() + " is not responding; transfer " + t.get("tranid").getAsString()
                    + " failed. Refund it to the sender with OTP from the history.");
        }
        bene.addProperty("last_success_date", stamp);
        bene.addProperty("last_success_name", bene.get("name").getAsString());
        bene.addProperty("last_success_imps", "1");
        return remark("SUCCESS", "₹" + State.money(amt) + " sent to " + bene.get("name").getAsString() + " (" + t.get("tranid").getAsString()
                + "). Charges ₹" + State.money(fee) + ". New DMR balance ₹" + State.money(u.dmrbalance));
    }

    private static JsonObject publicTransfer(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("username");
        o.remove("provider");
        o.remove("fee");
        return o;
    }

    private JsonObject transferBy(String key, String value, String provider) {
        for (JsonObject t : transfers) {
            if (t.get(key).getAsString().equals(value) && (provider == null || t.get("provider").getAsString().equals(provider))) {
                return t;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ history, refund, invoice

    /** TransactionHistory (IPayTabsActivity): remitter_id (the sender's mobile or id) -> [its transfers, newest first] */
    Object senderHistory(StandInBackend.Call call, String p) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        Remitter r = remitter(p, call.param("remitter_id"));
        JsonArray a = new JsonArray();
        for (int i = transfers.size() - 1; i >= 0 && r != null; i--) {
            JsonObject t = transfers.get(i);
            if (t.get("username").getAsString().equals(u.username) && t.get("provider").getAsString().equals(p)
                    && t.get("cust_id").getAsString().equals(r.mobile)) {
                a.add(publicTransfer(t));
            }
        }
        return a;
    }

    /** TransactionHistory (GetDMRHistoryActivity): dt1, dt2 (dd-MM-yyyy) -> [the user's transfers in the range, newest first] */
    Object history(StandInBackend.Call call) throws ParseException {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy");
        String from = new SimpleDateFormat("yyyy-MM-dd").format(in.parse(call.param(AppConfig.dt1Key)));
        String to = new SimpleDateFormat("yyyy-MM-dd").format(in.parse(call.param(AppConfig.dt2Key)));
        JsonArray a = new JsonArray();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            JsonObject t = transfers.get(i);
            String day = t.get("timestamp").getAsString().substring(0, 10);
            if (t.get("username").getAsString().equals(u.username) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                a.add(publicTransfer(t));
            }
        }
        return a;
    }

    /** StatusRequest: txnId (ipay_id) of a failed, refundable transfer -> TXN and an OTP to the sender */
    Object refundOtp(StandInBackend.Call call, String p) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject t = transferBy("ipay_id", call.param(AppConfig.txnIdKey), p);
        if (t == null || !t.get("username").getAsString().equals(u.username)) {
            return txn("ERR", "Transaction not found");
        }
        if (!t.get("allowrefund").getAsString().equals("true")) {
            return txn("ERR", "Transaction " + t.get("tranid").getAsString() + " can't be refunded");
        }
        issueOtp("refund", p, t.get("ipay_id").getAsString(), t.get("cust_id").getAsString(),
                "refund ₹" + t.get("amount").getAsString() + " of transaction " + t.get("tranid").getAsString());
        return txn("TXN", "OTP sent to the sender " + t.get("cust_id").getAsString());
    }

    /** StatusRequest: txnId, tranId, uniqueRefId, otp -> TXN: amount and fee back to the DMR balance, the limit freed */
    Object refund(StandInBackend.Call call, String p) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject t = transferBy("ipay_id", call.param(AppConfig.txnIdKey), p);
        if (t == null || !t.get("username").getAsString().equals(u.username)
                || !t.get("tranid").getAsString().equals(call.param(AppConfig.tranIdKeyAlt))) {
            return txn("ERR", "Transaction not found");
        }
        if (!t.get("allowrefund").getAsString().equals("true")) {
            return txn("ERR", "Transaction " + t.get("tranid").getAsString() + " can't be refunded");
        }
        if (!checkOtp("refund", p, t.get("ipay_id").getAsString(), call.param("otp"))) {
            return txn("OTP", "Invalid OTP");
        }
        BigDecimal amt = new BigDecimal(t.get("amount").getAsString());
        BigDecimal back = amt.add(new BigDecimal(t.get("fee").getAsString()));
        u.dmrbalance = u.dmrbalance.add(back);
        Remitter r = remitters.get(p).get(t.get("cust_id").getAsString());
        if (r != null) {
            r.consumed = r.consumed.subtract(amt).max(BigDecimal.ZERO);
        }
        t.addProperty("status", "REFUNDED");
        t.addProperty("allowrefund", "false");
        for (JsonElement mine : ReportApi.dmrTransfers(st, u)) {
            if (mine.getAsJsonObject().get("tranid").getAsString().equals(t.get("tranid").getAsString())) {
                mine.getAsJsonObject().addProperty("status", "REFUND");
            }
        }
        return txn("TXN", "₹" + State.money(back) + " refunded for " + t.get("tranid").getAsString() + ". New DMR balance ₹" + State.money(u.dmrbalance));
    }

    /** the invoice of a transfer: GET invoice/<tranid> (HTML) or ?format=pdf (a one-page PDF) */
    Object invoice(StandInBackend.Call call) {
        String tranid = call.path.substring(call.path.lastIndexOf('/') + 1);
        JsonObject t = transferBy("tranid", tranid, null);
        if (t == null) {
            return new StandInBackend.Reply(404, "text/plain", ("No transaction " + tranid).getBytes(StandardCharsets.UTF_8));
        }
        String text = "Transaction " + tranid + " | " + t.get("timestamp").getAsString() + " | Sender " + t.get("cust_id").getAsString()
                + " | " + t.get("bene_name").getAsString() + " A/c " + t.get("acno").getAsString() + " " + t.get("ifsc").getAsString()
                + " | " + t.get("type").getAsString() + " Rs " + t.get("amount").getAsString() + " | " + t.get("status").getAsString()
                + " | RRN " + t.get("optxn").getAsString();
        if (call.param("format").equals("pdf")) {
            return new StandInBackend.Reply(200, "application/pdf", pdf(text));
        }
        String html = "<html><body><h3>Money transfer receipt</h3><p>" + text.replace(" | ", "<br>") + "</p></body></html>";
        return new StandInBackend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** a minimal one-page PDF showing the line */
    private static byte[] pdf(String line) {
        String safe = line.replace("\\", "").replace("(", "[").replace(")", "]").replaceAll("[^\\x20-\\x7e]", "");
        String content = "BT /F1 9 Tf 30 800 Td (" + safe + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            sb.append(String.format("%010d 00000 n \n", o));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
