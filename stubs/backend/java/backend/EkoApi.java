/*
 * Serves the Eko money-transfer endpoints from in-memory state seeded from the "ekoDmr" object of
 * the backend's seed: register builds one EkoApi per backend State, keeps it in a weak map and
 * routes each Eko URL to a handler, and of returns null for a state until register has run for it.
 * Each handler first checks the caller's user, then answers with JSON built by eko, error or
 * remark. OTPs sit in the otps map under a purpose key and are removed once matched. A transfer
 * takes amount plus fee off the user's DMR balance and adds the amount to the customer's monthly
 * usage. A transfer to a bank marked down is saved as "Refund Pending", and a refund confirmed by
 * OTP gives both back.
 */
package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.StandInBackend.invalidToken;

/**
 * Stand-in backend endpoints of the Eko money transfer, answering as Eko does
 * (status / response_type_id / response_status_id / message): customers (senders) with a monthly
 * limit, their registration verified by the OTP the server issues (with resend), the retailer's own
 * Eko KYC by OTP, the Eko bank list and bank lookup, recipients (add / list / delete), transfers that
 * debit the user's DMR balance and use up the customer's limit, the history and refunds by OTP.
 * Seeded from the data.json key "ekoDmr". Tests reach the state through EkoApi.of(backend).
 */
public final class EkoApi {

    /** An Eko customer (sender). state: "verified", "otp" (created, OTP not verified) or "kyc" (KYC pending) */
    public static class Customer {
        public String mobile, name = "", state = "otp", otpRefId = "";
        public JsonObject address = new JsonObject();
        public BigDecimal used = BigDecimal.ZERO;
        public final List<JsonObject> recipients = new ArrayList<>();
    }

    private static final Map<State, EkoApi> INSTANCES = new WeakHashMap<>();

    private final State st;
    private final JsonObject seed;
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    /** every transfer, oldest first (t_id, timestamp, amount, bank, acno, ifsc, optxn, status, + cust_id, username, fee) */
    public final List<JsonObject> transfers = new ArrayList<>();
    /** OTPs issued and not used: "customer:<mobile>", "kyc:<username>", "refund:<t_id>" -> otp */
    public final Map<String, String> otps = new LinkedHashMap<>();
    public final BigDecimal monthlyLimit;
    private int next = 1;

    private EkoApi(State st) {
        this.st = st;
        seed = st.seed.getAsJsonObject("ekoDmr");
        monthlyLimit = seed.get("monthlyLimit").getAsBigDecimal();
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = new Customer();
            c.mobile = o.get("mobile").getAsString();
            c.name = o.get("name").getAsString();
            c.state = o.get("state").getAsString();
            c.used = o.get("used").getAsBigDecimal();
            for (JsonElement r : o.getAsJsonArray("recipients")) {
                c.recipients.add(r.getAsJsonObject().deepCopy());
            }
            customers.put(c.mobile, c);
        }
    }

    public static EkoApi of(StandInBackend b) {
        synchronized (INSTANCES) {
            return INSTANCES.get(b.state);
        }
    }

    public static void register(StandInBackend b) {
        EkoApi d = new EkoApi(b.state);
        synchronized (INSTANCES) {
            INSTANCES.put(b.state, d);
        }
        b.route(AppConfig.ekoGetCustomersUrl, d::lookup);
        b.route(AppConfig.ekoCreateCustomerUrl, d::create);
        b.route(AppConfig.ekoVerificationUrl, d::verify);
        b.route(AppConfig.ekoResendOtpUrl, d::resend);
        b.route(AppConfig.ekoKycRequestOtpUrl, d::kycOtp);
        b.route(AppConfig.ekoKycVerifyUserUrl, d::kycVerify);
        b.route(AppConfig.ekoGetBankListUrl, c -> c.user() == null ? invalidToken() : d.seed.getAsJsonArray("banks"));
        b.route(AppConfig.ekoGetBankUrl, d::bankLookup);
        b.route(AppConfig.ekoAddRecipientUrl, d::addRecipient);
        b.route(AppConfig.ekoGetAllRecipientsUrl, d::recipients);
        b.route(AppConfig.ekoDeleteRecipientUrl, d::deleteRecipient);
        b.route(AppConfig.rechargeEkoUrl, d::transfer);
        b.route(AppConfig.ekoHistoryUrl, d::history);
        b.route(AppConfig.ekoResendRefundOtpUrl, d::refundOtp);
        b.route(AppConfig.ekoRefundUrl, d::refund);
    }

    /** an Eko answer */
    static JsonObject eko(String status, String typeId, String statusId, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("response_type_id", typeId);
        o.addProperty("response_status_id", statusId);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject error(String message) {
        return eko("1", "-1", "1", message);
    }

    private String otp(String key, String mobile, String what) {
        String otp = st.randomDigits(6);
        otps.put(key, otp);
        st.sms(mobile, otp + " is your OTP to " + what + ".");
        return otp;
    }

    private boolean otpMatches(String key, String given) {
        if (otps.containsKey(key) && otps.get(key).equals(given)) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    private JsonObject limits(Customer c) {
        JsonObject data = new JsonObject();
        BigDecimal remaining = monthlyLimit.subtract(c.used).max(BigDecimal.ZERO);
        data.addProperty("customer_id", c.mobile);
        data.addProperty("customer_id_type", "mobile_number");
        data.addProperty("name", c.name);
        data.addProperty("mobile", c.mobile);
        data.addProperty("state", "2");
        data.addProperty("state_desc", "Verified");
        data.addProperty("is_registered", "1");
        data.addProperty("currency", "INR");
        data.addProperty("balance", State.money(remaining));
        JsonArray limit = new JsonArray();
        JsonObject pipe = new JsonObject();
        pipe.addProperty("pipe", "1");
        pipe.addProperty("priority", "1");
        pipe.addProperty("name", "IMPS/NEFT");
        pipe.addProperty("status", "1");
        pipe.addProperty("is_registered", "1");
        pipe.addProperty("used", State.money(c.used));
        pipe.addProperty("remaining", State.money(remaining));
        limit.add(pipe);
        data.add("limit", limit);
        return data;
    }

    private boolean kycApproved(User u) {
        return "true".equals(u.flag("isekokycapproved"));
    }

    // Look up a customer
    Object lookup(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        if (!kycApproved(u)) {
            otp("kyc:" + u.username, u.mobile, "complete your Eko KYC");
            return eko("1282", "-1", "1", "Your Eko KYC is pending. Enter the OTP sent to " + u.mobile);
        }
        Customer c = customers.get(call.param(AppConfig.custIdKey));
        if (c == null || c.state.equals("otp")) {
            return eko("463", "-1", "1", "Customer not found. Please register the customer");
        }
        if (c.state.equals("kyc")) {
            return eko("876", "-1", "1", "Customer KYC pending for " + c.name);
        }
        JsonObject o = eko("0", "33", "0", "Customer found");
        o.add("data", limits(c));
        return o;
    }

    // Register a customer, verify by OTP, resend
    Object create(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        String mobile = call.param(AppConfig.custIdKey);
        Customer c = customers.get(mobile);
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return error("Invalid customer mobile number");
        }
        if (c != null && !c.state.equals("otp")) {
            return error("Customer " + mobile + " is already registered");
        }
        String[] keys = {AppConfig.nameKey, AppConfig.residenceAddressLineKey, AppConfig.residenceAddressAreaKey, AppConfig.residenceAddressCityKey,
                AppConfig.residenceAddressDistrictKey, AppConfig.residenceAddressStateKey, AppConfig.residenceAddressPincodeKey};
        for (String k : keys) {
            if (call.param(k).isEmpty()) {
                return error("Missing " + k);
            }
        }
        if (!call.param(AppConfig.residenceAddressPincodeKey).matches("[1-9][0-9]{5}")) {
            return error("Invalid pincode");
        }
        c = new Customer();
        c.mobile = mobile;
        c.name = call.param(AppConfig.nameKey);
        for (String k : keys) {
            c.address.addProperty(k, call.param(k));
        }
        c.otpRefId = "REF" + (next++);
        customers.put(mobile, c);
        otp("customer:" + mobile, mobile, "verify your Eko registration");
        JsonObject o = eko("0", "327", "0", "Customer registered. OTP sent to " + mobile);
        JsonObject data = new JsonObject();
        data.addProperty("otp_ref_id", c.otpRefId);
        data.addProperty("customer_id", mobile);
        o.add("data", data);
        return o;
    }

    Object verify(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Customer c = customers.get(call.param(AppConfig.custIdKey));
        if (c == null || !c.state.equals("otp") || !c.otpRefId.equals(call.param(AppConfig.otpRefIdKey))) {
            return error("No pending registration for this customer");
        }
        if (!otpMatches("customer:" + c.mobile, call.param(AppConfig.otpKey))) {
            return eko("302", "-1", "1", "Wrong OTP. Please enter the correct OTP");
        }
        c.state = "verified";
        return eko("0", "300", "0", "Customer " + c.name + " verified");
    }

    Object resend(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Customer c = customers.get(call.param(AppConfig.custIdKey));
        if (c == null || !c.state.equals("otp")) {
            return error("No pending registration for this customer");
        }
        otp("customer:" + c.mobile, c.mobile, "verify your Eko registration");
        JsonObject o = eko("0", "321", "0", "OTP sent again to " + c.mobile);
        JsonObject data = new JsonObject();
        data.addProperty("otp_ref_id", c.otpRefId);
        o.add("data", data);
        return o;
    }

    // The retailer's own Eko KYC by OTP
    Object kycOtp(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        if (kycApproved(u)) {
            return eko("0", "1317", "0", "Your Eko KYC is already verified");
        }
        otp("kyc:" + u.username, u.mobile, "complete your Eko KYC");
        return eko("0", "1282", "0", "Enter the OTP sent to " + u.mobile + " to complete your Eko KYC");
    }

    Object kycVerify(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        if (!otpMatches("kyc:" + u.username, call.param(AppConfig.otpKey))) {
            return eko("302", "-1", "1", "Wrong OTP. Please enter the OTP sent to " + u.mobile);
        }
        u.flags.addProperty("isekokycapproved", "true");
        return eko("0", "1317", "0", "Your Eko KYC is verified");
    }

    // Banks and recipients
    private JsonObject bank(String key, String value) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    Object bankLookup(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonObject b = bank("bank_code", call.param(AppConfig.ipayIfscKey));
        if (b == null) {
            return error("Bank not found");
        }
        JsonObject o = eko("0", "466", "0", b.get("Bank_Name").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("code", b.get("bank_code").getAsString());
        data.addProperty("name", b.get("Bank_Name").getAsString());
        data.addProperty("available_channels", b.get("IMPS_availability").getAsString().equals("1") ? "0" : "1");
        data.addProperty("isverificationavailable", b.get("Account_VerficationAvailable").getAsString());
        data.addProperty("ifsc_status", b.get("ifsc_status").getAsString());
        o.add("data", data);
        return o;
    }

    private Customer verified(StandInBackend.Call call) {
        return verified(call.param(AppConfig.custIdKey));
    }

    private Customer verified(String mobile) {
        Customer c = customers.get(mobile);
        return c == null || !c.state.equals("verified") ? null : c;
    }

    Object addRecipient(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Customer c = verified(call);
        if (c == null) {
            return eko("463", "-1", "1", "Customer not found");
        }
        JsonObject b = bank("bank_id", call.param(AppConfig.ekoBankIdKey));
        String[] id = call.param(AppConfig.recipientIdKey).split("_", 2);
        if (b == null || id.length < 2) {
            return error("Select the bank of the account");
        }
        String account = id[0], ifsc = id[1].toUpperCase();
        if (!account.matches("[0-9]{9,18}")) {
            return error("Invalid account number");
        }
        if (ifsc.equalsIgnoreCase(b.get("bank_code").getAsString())) {
            if (b.get("ifsc_status").getAsString().equals("4")) {
                return error("IFSC is required for " + b.get("Bank_Name").getAsString());
            }
            ifsc = b.get("bank_code").getAsString() + "0000001";
        } else if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !ifsc.startsWith(b.get("bank_code").getAsString())) {
            return error("Invalid IFSC for " + b.get("Bank_Name").getAsString());
        }
        String name = call.param(AppConfig.recipientNameKey);
        if (name.isEmpty()) {
            return error("Recipient name is required");
        }
        for (JsonObject r : c.recipients) {
            if (r.get("account").getAsString().equals(account)) {
                return error("Recipient with account " + account + " already added");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("recipient_id", String.valueOf(20000 + next++));
        r.addProperty("recipient_name", name);
        r.addProperty("recipient_mobile", call.param(AppConfig.recipientMobileKey));
        r.addProperty("account", account);
        r.addProperty("bank_id", b.get("bank_id").getAsString());
        r.addProperty("ifsc", ifsc);
        c.recipients.add(r);
        JsonObject o = eko("0", "43", "0", "Recipient " + name + " added");
        JsonObject data = new JsonObject();
        data.addProperty("recipient_id", r.get("recipient_id").getAsString());
        o.add("data", data);
        return o;
    }

    // Recipients
    Object recipients(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Customer c = verified(call);
        if (c == null) {
            return eko("463", "-1", "1", "Customer not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : c.recipients) {
            JsonObject b = bank("bank_id", r.get("bank_id").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("recipient_id", r.get("recipient_id").getAsString());
            o.addProperty("recipient_id_type", "1");
            o.addProperty("recipient_name", r.get("recipient_name").getAsString());
            o.addProperty("recipient_mobile", r.get("recipient_mobile").getAsString());
            o.addProperty("account", r.get("account").getAsString());
            o.addProperty("account_type", "Savings");
            o.addProperty("bank", b.get("Bank_Name").getAsString());
            o.addProperty("ifsc", r.get("ifsc").getAsString());
            o.addProperty("ifsc_status", b.get("ifsc_status").getAsString());
            o.addProperty("channel", "2");
            o.addProperty("allowed_channel", "0");
            o.addProperty("available_channel", "0");
            o.addProperty("is_verified", "0");
            o.addProperty("is_imps_scheduled", "0");
            o.addProperty("is_otp_required", "0");
            o.addProperty("is_self_account", "0");
            o.addProperty("is_rblbc_recipient", "1");
            list.add(o);
        }
        JsonObject o = eko("0", "23", "0", list.size() + " recipient(s) found");
        JsonObject data = new JsonObject();
        data.add("recipient_list", list);
        o.add("data", data);
        return o;
    }

    Object deleteRecipient(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Customer c = verified(call);
        if (c == null) {
            return eko("463", "-1", "1", "Customer not found");
        }
        JsonObject r = recipient(c, call.param(AppConfig.recipientIdKey));
        if (r == null) {
            return error("Recipient not found");
        }
        c.recipients.remove(r);
        return eko("0", "27", "0", "Recipient " + r.get("recipient_name").getAsString() + " deleted");
    }

    private static JsonObject recipient(Customer c, String id) {
        for (JsonObject r : c.recipients) {
            if (r.get("recipient_id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject remark(String status, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("remark", remark);
        return o;
    }

    /** the charge on a transfer: 1% of the amount, at least ₹10 */
    public static BigDecimal fee(BigDecimal amt) {
        return amt.movePointLeft(2).max(BigDecimal.TEN).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /**
     * The account check, sent to rechargeUrl with op 166: mn (customer), amount, field1 (bank code or
     * IFSC), field2 (account). The check fee (ekoDmr.accountCheckFee) comes off the DMR balance; the
     * answer is the recharge JSON whose remark is {"data":{recipient_name, account, bank, ifsc}} as the
     * bank has the account (ekoDmr.bankAccounts), else {"message"}.
     */
    static Object accountCheck(StandInBackend.Call call, String reqid) {
        EkoApi d;
        synchronized (INSTANCES) {
            d = INSTANCES.get(call.state);
        }
        User u = call.user();
        Customer c = d.verified(call.param(AppConfig.mnKey));
        String code = call.param(AppConfig.field1Key), account = call.param(AppConfig.field2Key);
        JsonObject b = code.length() < 4 ? null : d.bank("bank_code", code.substring(0, 4));
        BigDecimal fee = d.seed.get("accountCheckFee").getAsBigDecimal();
        JsonObject msg = new JsonObject(), data = new JsonObject();
        String status = "FAILED";
        if (c == null) {
            msg.addProperty("message", "Customer not found");
        } else if (b == null || !b.get("Account_VerficationAvailable").getAsString().equals("1")) {
            msg.addProperty("message", "Account verification is not available for this bank");
        } else if (u.dmrbalance.compareTo(fee) < 0) {
            msg.addProperty("message", "Insufficient DMR balance");
        } else {
            u.dmrbalance = u.dmrbalance.subtract(fee);
            msg.addProperty("message", "Account " + account + " not found at " + b.get("Bank_Name").getAsString());
            for (JsonElement e : d.seed.getAsJsonArray("bankAccounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("account").getAsString().equals(account) && a.get("ifsc").getAsString().startsWith(code)) {
                    status = "SUCCESS";
                    data.addProperty("recipient_name", a.get("name").getAsString());
                    data.addProperty("account", account);
                    data.addProperty("bank", b.get("Bank_Name").getAsString());
                    data.addProperty("ifsc", a.get("ifsc").getAsString());
                    msg = new JsonObject();
                    msg.add("data", data);
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("providername", "Eko account verification");
            t.addProperty("mn", account);
            t.addProperty("amt", State.money(fee));
            t.addProperty("timestamp", State.now());
            t.addProperty("status", status);
            t.addProperty("tranid", reqid);
            u.transactions.add(t);
        }
        JsonObject r = RechargeApi.rechargeAnswer(status, msg.toString(), u, call.param(AppConfig.mnKey), reqid, code);
        r.addProperty("ec", status.equals("SUCCESS") ? "1000" : "1001");
        r.addProperty("balance", State.money(u.dmrbalance));
        return r;
    }

    // Transfer
    Object transfer(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        Customer c = customers.get(call.param(AppConfig.mnKey));
        if (c == null || !c.state.equals("verified")) {
            return remark("FAILED", "Customer not found");
        }
        JsonObject r = recipient(c, call.param(AppConfig.field1Key));
        if (r == null) {
            return remark("FAILED", "Recipient not found");
        }
        BigDecimal amt;
        try {
            amt = new BigDecimal(call.param(AppConfig.amountKey));
        } catch (NumberFormatException e) {
            return remark("FAILED", "Invalid amount");
        }
        JsonObject cfg = st.seed.getAsJsonObject("settings").getAsJsonObject("ekodmr");
        if (amt.compareTo(cfg.get("minamt").getAsBigDecimal()) < 0 || amt.compareTo(cfg.get("maxamt").getAsBigDecimal()) > 0) {
            return remark("FAILED", cfg.get("validationmessage").getAsString());
        }
        BigDecimal remaining = monthlyLimit.subtract(c.used);
        if (amt.compareTo(remaining) > 0) {
            return remark("FAILED", "Amount exceeds the customer's limit: ₹" + State.money(remaining.max(BigDecimal.ZERO)) + " left this month");
        }
        BigDecimal fee = fee(amt);
        if (u.dmrbalance.compareTo(amt.add(fee)) < 0) {
            return remark("FAILED", "Insufficient DMR balance: ₹" + State.money(amt.add(fee)) + " needed, ₹" + State.money(u.dmrbalance) + " available");
        }
        JsonObject b = bank("bank_id", r.get("bank_id").getAsString());
        boolean down = b.has("is_down") && b.get("is_down").getAsString().equals("1");
        u.dmrbalance = u.dmrbalance.subtract(amt.add(fee));
        c.used = c.used.add(amt);
        String channel = call.param(AppConfig.field2Key).split("_")[0];
        JsonObject t = new JsonObject();
        t.addProperty("t_id", String.valueOf(3000000 + next++));
        t.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        t.addProperty("amount", State.money(amt));
        t.addProperty("bank", b.get("Bank_Name").getAsString());
        t.addProperty("acno", r.get("account").getAsString());
        t.addProperty("ifsc", r.get("ifsc").getAsString());
        t.addProperty("optxn", down ? "" : st.randomDigits(12));
        t.addProperty("status", down ? "Refund Pending" : "SUCCESS");
        t.addProperty("channel", channel.equals("1") ? "NEFT" : "IMPS");
        t.addProperty("cust_id", c.mobile);
        t.addProperty("username", u.username);
        t.addProperty("fee", State.money(fee));
        transfers.add(t);
        JsonObject mine = new JsonObject();
        mine.addProperty("providername", "Eko Money Transfer " + t.get("channel").getAsString());
        mine.addProperty("mn", r.get("account").getAsString());
        mine.addProperty("amt", State.money(amt));
        mine.addProperty("timestamp", State.now());
        mine.addProperty("status", down ? "FAILED" : "SUCCESS");
        mine.addProperty("tranid", t.get("t_id").getAsString());
        u.transactions.add(mine);
        if (down) {
            return remark("FAILED", b.get("Bank_Name").getAsString() + " is not responding; transfer " + t.get("t_id").getAsString()
                    + " failed. Refund it to the customer with OTP from the history.");
        }
        return remark("SUCCESS", "₹" + State.money(amt) + " sent to " + r.get("recipient_name").getAsString() + " (" + t.get("t_id").getAsString()
                + "). Charges ₹" + State.money(fee) + ". New DMR balance ₹" + State.money(u.dmrbalance));
    }

    // History and refund
    Object history(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonArray a = new JsonArray();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            JsonObject t = transfers.get(i);
            if (t.get("username").getAsString().equals(u.username) && t.get("cust_id").getAsString().equals(call.param(AppConfig.custIdKey))) {
                a.add(t);
            }
        }
        return a;
    }

    private JsonObject transferOf(User u, String tid) {
        for (JsonObject t : transfers) {
            if (t.get("t_id").getAsString().equals(tid) && t.get("username").getAsString().equals(u.username)) {
                return t;
            }
        }
        return null;
    }

    Object refundOtp(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject t = transferOf(u, call.param(AppConfig.tIdKey));
        if (t == null || !t.get("status").getAsString().equals("Refund Pending")) {
            return error("This transaction can't be refunded");
        }
        otp("refund:" + t.get("t_id").getAsString(), t.get("cust_id").getAsString(), "refund transaction " + t.get("t_id").getAsString());
        return eko("0", "169", "0", "OTP sent to the customer " + t.get("cust_id").getAsString());
    }

    Object refund(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject t = transferOf(u, call.param(AppConfig.tIdKey));
        if (t == null || !t.get("status").getAsString().equals("Refund Pending")) {
            return error("This transaction can't be refunded");
        }
        if (!otpMatches("refund:" + t.get("t_id").getAsString(), call.param(AppConfig.otpKey))) {
            return eko("1", "-1", "1", "Wrong OTP for the refund");
        }
        BigDecimal back = t.get("amount").getAsBigDecimal().add(t.get("fee").getAsBigDecimal());
        u.dmrbalance = u.dmrbalance.add(back);
        Customer c = customers.get(t.get("cust_id").getAsString());
        c.used = c.used.subtract(t.get("amount").getAsBigDecimal()).max(BigDecimal.ZERO);
        t.addProperty("status", "REFUNDED");
        return eko("0", "74", "0", "₹" + State.money(back) + " refunded for " + t.get("t_id").getAsString() + ". New DMR balance ₹" + State.money(u.dmrbalance));
    }
}
