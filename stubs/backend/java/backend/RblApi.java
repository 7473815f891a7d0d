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

/**
 * Stand-in backend endpoints of the RBL money transfer ("qualetia"), answered as the
 * app.banking.net callbacks read them (ResponseCode "0" = done, ResponseMessage, SessionID): the RBL
 * session (any answer renews an unknown SessionID; rbl_keep_alive keeps it), senders (RemitterCode =
 * the sender's mobile) with a monthly limit, beneficiaries added with an OTP to the sender and
 * deactivated with another, account verification (penny drop, charged to the DMR balance), transfers
 * debiting the DMR balance, the sender's history, and refunds of transfers left in CLAIMREFUND
 * (a transfer or verification to a bank marked "down"). Seeded from the data.json key "rbl".
 * Tests reach the state through RblApi.of(backend).
 */
public final class RblApi {

    private static final Map<State, RblApi> INSTANCES = new WeakHashMap<>();

    private final State st;
    private final JsonObject seed;
    /** mobile -> sender {Mobile, FirstName, LastName, Gender, DateOfBirth, Pincode, consumed, beneficiaries[]} */
    public final Map<String, JsonObject> senders = new LinkedHashMap<>();
    /** transfers and verifications, oldest first (the keys TransactionHistory reads, plus Mobile, username, fee) */
    public final List<JsonObject> transfers = new ArrayList<>();
    /** OTPs issued and not used: "bene:code:ref", "deactivate:code", "refund:tranid" -> otp */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** RBL session id -> username */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    private int next = 1;

    private RblApi(State st) {
        this.st = st;
        this.seed = st.seed.getAsJsonObject("rbl");
        for (JsonElement e : seed.getAsJsonArray("senders")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            for (JsonElement t : s.remove("transfers").getAsJsonArray()) {
                transfers.add(t.getAsJsonObject());
            }
            senders.put(s.get("Mobile").getAsString(), s);
        }
    }

    public static RblApi of(StandInBackend b) {
        synchronized (INSTANCES) {
            return INSTANCES.get(b.state);
        }
    }

    public static void register(StandInBackend b) {
        RblApi r = new RblApi(b.state);
        synchronized (INSTANCES) {
            INSTANCES.put(b.state, r);
        }
        b.route(AppConfig.rblKeepAliveUrl, c -> r.answer(c, "0", "Session active"));
        b.route(AppConfig.rblSenderRegistrationUrl, r::registerSender);
        b.route(AppConfig.rblQueryRegistrationUrl, r::query);
        b.route(AppConfig.rblQueryBeneficiaryListUrl, r::beneficiaries);
        b.route(AppConfig.rblBeneficiaryRegistrationUrl, r::addBene);
        b.route(AppConfig.rblValidateBeneficiaryRegistrationUrl, r::validateBene);
        b.route(AppConfig.rblResendBeneficiaryOtpUrl, r::resendOtp);
        b.route(AppConfig.rblDeactivateBeneficiaryUrl, r::deactivate);
        b.route(AppConfig.rblValidateDeactivateBeneficiaryUrl, r::validateDeactivate);
        b.route(AppConfig.rblRechargeRblUrl, r::verifyAccount);
        b.route(AppConfig.rblRechargeUrl, r::transfer);
        b.route(AppConfig.rblHistoryUrl, r::history);
        b.route(AppConfig.rblValidateRefundAcVerifyUrl, r::refundVerification);
        b.route(AppConfig.rblRefundTransactionUrl, r::refundOtp);
        b.route(AppConfig.rblValidateRefundTransactionUrl, r::refund);
    }

    // ------------------------------------------------------------------ helpers

    /** {ResponseCode, ResponseMessage, SessionID}: the caller's RBL session, a new one when unknown */
    private JsonObject answer(StandInBackend.Call c, String code, String message) {
        JsonObject o = new JsonObject();
        User u = c.user();
        String sid = c.param("SessionID");
        if (u == null) {
            code = "1";
            message = StandInBackend.invalidToken().get("status").getAsString();
            sid = "";
        } else if (!u.username.equals(sessions.get(sid))) {
            sid = "RBS" + st.randomHex(6);
            sessions.put(sid, u.username);
        }
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseMessage", message);
        o.addProperty("SessionID", sid);
        return o;
    }

    private JsonObject fail(StandInBackend.Call c, String message) {
        return answer(c, "1", message);
    }

    private String id(String prefix) {
        return prefix + (200000 + next++);
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private JsonObject bank(String ifsc) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            if (ifsc.startsWith(e.getAsJsonObject().get("ifsc").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject bene(JsonObject sender, String code) {
        for (JsonElement e : sender.getAsJsonArray("beneficiaries")) {
            if (s(e.getAsJsonObject(), "BeneficiaryCode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private BigDecimal remaining(JsonObject sender) {
        return seed.get("monthlyLimit").getAsBigDecimal().subtract(sender.get("consumed").getAsBigDecimal());
    }

    private boolean checkOtp(String key, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(key))) {
            return false;
        }
        otps.remove(key);
        return true;
    }

    private void issueOtp(String key, String mobile, String what) {
        String otp = st.randomDigits(6);
        otps.put(key, otp);
        st.sms(mobile, otp + " is your OTP to " + what + ".");
    }

    /** what TransferCallback / RechargeBalanceCallback read */
    private static JsonObject recharge(String status, String remark, User u, String mn, String field1) {
        JsonObject o = new JsonObject();
        o.addProperty("reqid", "");
        o.addProperty("status", status);
        o.addProperty("remark", remark);
        o.addProperty("balance", u == null ? "" : State.money(u.dmrbalance));
        o.addProperty("mn", mn);
        o.addProperty("field1", field1);
        o.addProperty("ec", status.equals("FAILED") ? "1" : "0");
        return o;
    }

    private JsonObject record(User u, JsonObject sender, String bankIfsc, String account, String beneCode, String type, BigDecimal amt, BigDecimal fee) {
        JsonObject bank = bank(bankIfsc);
        boolean down = bank == null || bank.get("down").getAsBoolean();
        JsonObject t = new JsonObject();
        t.addProperty("tranid", id("RBL"));
        t.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        t.addProperty("amount", State.money(amt));
        t.addProperty("status", down ? "CLAIMREFUND" : "SUCCESS");
        t.addProperty("AckNo", id("AK"));
        t.addProperty("UTR", down ? "" : st.randomDigits(12));
        t.addProperty("BankAccountNumber", account);
        t.addProperty("BankIfscode", bankIfsc);
        t.addProperty("BankName", bank == null ? "" : bank.get("name").getAsString());
        t.addProperty("BeneficiaryCode", beneCode);
        t.addProperty("transfertype", type);
        t.addProperty("Mobile", s(sender, "Mobile"));
        t.addProperty("username", u.username);
        t.addProperty("fee", State.money(fee));
        transfers.add(t);
        u.dmrbalance = u.dmrbalance.subtract(amt.add(fee));
        JsonObject mine = new JsonObject();
        mine.addProperty("providername", "RBL Money Transfer " + type);
        mine.addProperty("mn", account);
        mine.addProperty("amt", State.money(amt));
        mine.addProperty("timestamp", State.now());
        mine.addProperty("status", down ? "PENDING" : "SUCCESS");
        mine.addProperty("type", "DMT");
        mine.addProperty("tranid", t.get("tranid").getAsString());
        u.transactions.add(mine);
        return t;
    }

    private JsonObject transferOf(User u, String mobile, String tranid) {
        for (JsonObject t : transfers) {
            if (s(t, "tranid").equals(tranid) && s(t, "Mobile").equals(mobile) && s(t, "username").equals(u.username)) {
                return t;
            }
        }
        return null;
    }

    private void credit(User u, JsonObject t) {
        BigDecimal back = t.get("amount").getAsBigDecimal().add(t.get("fee").getAsBigDecimal());
        u.dmrbalance = u.dmrbalance.add(back);
        t.addProperty("status", "REFUNDED");
        for (JsonObject mine : u.transactions) {
            if (s(mine, "tranid").equals(s(t, "tranid"))) {
                mine.addProperty("status", "REFUND");
            }
        }
    }

    // ------------------------------------------------------------------ senders

    Object registerSender(StandInBackend.Call c) {
        String mobile = c.param("Mobile");
        if (c.user() == null) {
            return fail(c, "");
        }
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return fail(c, "Invalid mobile number");
        }
        if (senders.containsKey(mobile)) {
            return fail(c, "Sender already registered");
        }
        if (c.param("FirstName").isEmpty() || !c.param("DateOfBirth").matches("(19|20)[0-9]{2}-[0-9]{2}-[0-9]{2}")
                || !c.param("Pincode").matches("[1-9][0-9]{5}")) {
            return fail(c, "Invalid sender details");
        }
        JsonObject s = new JsonObject();
        for (String k : new String[]{"Mobile", "FirstName", "LastName", "Gender", "DateOfBirth", "Pincode"}) {
            s.addProperty(k, c.param(k));
        }
        s.addProperty("consumed", "0");
        s.add("beneficiaries", new JsonArray());
        senders.put(mobile, s);
        return answer(c, "0", "Sender " + (c.param("FirstName") + " " + c.param("LastName")).trim() + " registered successfully");
    }

    /** CustomerInquiry / AccountInquiry: the sender's details and the limit left this month */
    Object query(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("Mobile"));
        if (c.user() == null || s == null) {
            return fail(c, "Sender not registered");
        }
        JsonObject o = answer(c, "0", "Sender found");
        String name = (s(s, "FirstName") + " " + s(s, "LastName")).trim();
        o.addProperty("TransactionRefNo", id("RT"));
        o.addProperty("QueryRefNo", id("QR"));
        o.addProperty("ProductCode", "DMT");
        o.addProperty("Name", name);
        o.addProperty("FirstName", s(s, "FirstName"));
        o.addProperty("MiddleName", "");
        o.addProperty("LastName", s(s, "LastName"));
        o.addProperty("Gender", s(s, "Gender"));
        o.addProperty("Mobile", s(s, "Mobile"));
        o.addProperty("Email", "");
        o.addProperty("Address1", "");
        o.addProperty("Address2", "");
        o.addProperty("MotherMaidenName", "");
        o.addProperty("City", "");
        o.addProperty("State", "");
        o.addProperty("PinCode", s(s, "Pincode"));
        o.addProperty("DateOfBirth", s(s, "DateOfBirth"));
        o.addProperty("TransactionStatus", "SUCCESS");
        o.addProperty("AvailLimit", remaining(s).max(BigDecimal.ZERO).setScale(0, java.math.RoundingMode.FLOOR).toPlainString());
        return o;
    }

    // ------------------------------------------------------------------ beneficiaries

    Object beneficiaries(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("RemitterCode"));
        if (c.user() == null || s == null) {
            return fail(c, "Sender not registered");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("beneficiaries")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            JsonObject bank = bank(s(b, "BankIfscode"));
            b.addProperty("BankName", bank == null ? "" : bank.get("name").getAsString());
            b.addProperty("BankBranch", bank == null ? "" : bank.get("branch").getAsString());
            b.addProperty("BankCity", bank == null ? "" : bank.get("city").getAsString());
            b.addProperty("BeneficiaryType", "IMPS");
            b.remove("Mobile");
            list.add(b);
        }
        JsonObject details = new JsonObject();
        details.add("BeneficiaryDetail", list);
        JsonObject o = answer(c, list.size() > 0 ? "0" : "1", list.size() > 0 ? "Beneficiaries found" : "No beneficiary found");
        o.add("BeneficiaryDetails", details);
        return o;
    }

    Object addBene(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("RemitterCode"));
        String account = c.param("BankAccountNumber");
        String ifsc = c.param("BankIfscode").toUpperCase();
        if (c.user() == null || s == null) {
            return fail(c, "Sender not registered");
        }
        if (!account.matches("[0-9]{9,18}")) {
            return fail(c, "Invalid account number");
        }
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || bank(ifsc) == null) {
            return fail(c, "Invalid IFSC code");
        }
        if (c.param("Name").isEmpty()) {
            return fail(c, "Beneficiary name is required");
        }
        for (JsonElement e : s.getAsJsonArray("beneficiaries")) {
            if (s(e.getAsJsonObject(), "BankAccountNumber").equals(account)) {
                return fail(c, "Beneficiary already registered");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("BeneficiaryCode", id("RB"));
        b.addProperty("Name", c.param("Name"));
        b.addProperty("Mobile", c.param("Mobile"));
        b.addProperty("BankAccountNumber", account);
        b.addProperty("BankIfscode", ifsc);
        b.addProperty("Status", "PENDING");
        b.addProperty("OrgTransRefNum", id("RT"));
        b.addProperty("OrgAckNo", id("AK"));
        s.getAsJsonArray("beneficiaries").add(b);
        issueOtp("bene:" + s(b, "BeneficiaryCode") + ":" + s(b, "OrgTransRefNum"), s(s, "Mobile"), "add beneficiary " + c.param("Name"));
        JsonObject o = answer(c, "0", "OTP sent to the sender's mobile " + s(s, "Mobile"));
        o.addProperty("TransactionRefNo", s(b, "OrgTransRefNum"));
        o.addProperty("AckNo", s(b, "OrgAckNo"));
        o.addProperty("BeneficiaryCode", s(b, "BeneficiaryCode"));
        return o;
    }

    Object validateBene(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("RemitterCode"));
        JsonObject b = s == null ? null : bene(s, c.param("BeneficiaryCode"));
        if (c.user() == null || b == null || !s(b, "OrgTransRefNum").equals(c.param("TransactionRefNo"))) {
            return fail(c, "Beneficiary not found");
        }
        if (!checkOtp("bene:" + s(b, "BeneficiaryCode") + ":" + s(b, "OrgTransRefNum"), c.param("OTP"))) {
            return fail(c, "Invalid OTP");
        }
        b.addProperty("Status", "ACTIVE");
        return answer(c, "0", "Beneficiary " + s(b, "Name") + " registered successfully");
    }

    Object resendOtp(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("RemitterCode"));
        JsonObject b = s == null ? null : bene(s, c.param("BeneficiaryCode"));
        if (c.user() == null || b == null || !s(b, "OrgTransRefNum").equals(c.param("TransactionRefNo"))) {
            return fail(c, "Beneficiary not found");
        }
        if (s(b, "Status").equals("ACTIVE")) {
            return fail(c, "Beneficiary already active");
        }
        issueOtp("bene:" + s(b, "BeneficiaryCode") + ":" + s(b, "OrgTransRefNum"), s(s, "Mobile"), "add beneficiary " + s(b, "Name"));
        return answer(c, "0", "OTP resent to the sender's mobile " + s(s, "Mobile"));
    }

    Object deactivate(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("RemitterCode"));
        JsonObject b = s == null ? null : bene(s, c.param("BeneficiaryCode"));
        if (c.user() == null || b == null) {
            return fail(c, "Beneficiary not found");
        }
        issueOtp("deactivate:" + s(b, "BeneficiaryCode"), s(s, "Mobile"), "deactivate beneficiary " + s(b, "Name"));
        return answer(c, "0", "OTP sent to the sender's mobile " + s(s, "Mobile"));
    }

    Object validateDeactivate(StandInBackend.Call c) {
        JsonObject s = senders.get(c.param("RemitterCode"));
        JsonObject b = s == null ? null : bene(s, c.param("BeneficiaryCode"));
        if (c.user() == null || b == null) {
            return fail(c, "Beneficiary not found");
        }
        if (!checkOtp("deactivate:" + s(b, "BeneficiaryCode"), c.param("OTP"))) {
            return fail(c, "Invalid OTP");
        }
        s.getAsJsonArray("beneficiaries").remove(b);
        return answer(c, "0", "Beneficiary " + s(b, "Name") + " deactivated");
    }

    // ------------------------------------------------------------------ verification, transfer

    /** account verification: mn = sender, field1 = Name_Mobile, field2 = IFSC_Account; the charge (amount) from the DMR balance */
    Object verifyAccount(StandInBackend.Call c) {
        User u = c.user();
        JsonObject s = senders.get(c.param(AppConfig.mnKey));
        String[] acc = c.param(AppConfig.field2Key).split("_", 2);
        BigDecimal charge = amount(c.param(AppConfig.amountKey));
        if (u == null) {
            return recharge("FAILED", StandInBackend.invalidToken().get("status").getAsString(), null, "", "");
        }
        if (s == null || acc.length < 2 || charge == null || charge.signum() <= 0) {
            return recharge("FAILED", s == null ? "Sender not registered" : "Invalid account details", u, c.param(AppConfig.mnKey), "");
        }
        String holder = seed.getAsJsonObject("accounts").has(acc[1]) ? seed.getAsJsonObject("accounts").get(acc[1]).getAsString() : null;
        if (holder == null || bank(acc[0]) == null) {
            return recharge("FAILED", "Account not found at the bank", u, c.param(AppConfig.mnKey), "");
        }
        if (u.dmrbalance.compareTo(charge) < 0) {
            return recharge("FAILED", "Insufficient DMR balance", u, c.param(AppConfig.mnKey), "");
        }
        JsonObject t = record(u, s, acc[0], acc[1], "", "VERIFY", charge, BigDecimal.ZERO);
        boolean held = s(t, "status").equals("CLAIMREFUND");
        return recharge(held ? "PENDING" : "SUCCESS", held ? "Verification pending at the bank" : "Account verified: " + holder,
                u, c.param(AppConfig.mnKey), held ? "" : holder);
    }

    /** mn = sender, field1 = BeneficiaryCode_OrgAckNo, field2 = IMPS / NEFT */
    Object transfer(StandInBackend.Call c) {
        User u = c.user();
        JsonObject s = senders.get(c.param(AppConfig.mnKey));
        JsonObject b = s == null ? null : bene(s, c.param(AppConfig.field1Key).split("_")[0]);
        BigDecimal amt = amount(c.param(AppConfig.amountKey));
        JsonObject cfg = st.settings.getAsJsonObject("qualetia");
        String mn = c.param(AppConfig.mnKey);
        if (u == null) {
            return recharge("FAILED", StandInBackend.invalidToken().get("status").getAsString(), null, "", "");
        }
        if (s == null) {
            return recharge("FAILED", "Sender not registered", u, mn, "");
        }
        if (b == null || !s(b, "Status").equals("ACTIVE")) {
            return recharge("FAILED", "Beneficiary not found or not active", u, mn, "");
        }
        if (amt == null || amt.compareTo(cfg.get("minamt").getAsBigDecimal()) < 0 || amt.compareTo(cfg.get("maxamt").getAsBigDecimal()) > 0) {
            return recharge("FAILED", cfg.get("validationmessage").getAsString(), u, mn, "");
        }
        if (amt.compareTo(remaining(s)) > 0) {
            return recharge("FAILED", "Monthly limit exceeded: ₹" + State.money(remaining(s).max(BigDecimal.ZERO)) + " left", u, mn, "");
        }
        BigDecimal fee = seed.get("fee").getAsBigDecimal();
        if (u.dmrbalance.compareTo(amt.add(fee)) < 0) {
            return recharge("FAILED", "Insufficient DMR balance: ₹" + State.money(amt.add(fee)) + " needed, ₹" + State.money(u.dmrbalance) + " available", u, mn, "");
        }
        String type = c.param(AppConfig.field2Key).equals("NEFT") ? "NEFT" : "IMPS";
        JsonObject t = record(u, s, s(b, "BankIfscode"), s(b, "BankAccountNumber"), s(b, "BeneficiaryCode"), type, amt, fee);
        s.addProperty("consumed", s.get("consumed").getAsBigDecimal().add(amt).toPlainString());
        boolean held = s(t, "status").equals("CLAIMREFUND");
        return recharge(held ? "PENDING" : "SUCCESS", held
                ? "Transfer of ₹" + State.money(amt) + " to " + s(b, "Name") + " is pending at the bank (" + s(t, "tranid") + ")"
                : "₹" + State.money(amt) + " sent to " + s(b, "Name") + ", UTR " + s(t, "UTR"), u, mn, s(b, "Name"));
    }

    /** TransactionHistory: the sender's transfers by this user, newest first (a plain array) */
    Object history(StandInBackend.Call c) {
        User u = c.user();
        JsonArray a = new JsonArray();
        for (int i = transfers.size() - 1; u != null && i >= 0; i--) {
            JsonObject t = transfers.get(i);
            if (s(t, "Mobile").equals(c.param("RemitterCode")) && s(t, "username").equals(u.username)) {
                a.add(t.deepCopy());
            }
        }
        return a;
    }

    // ------------------------------------------------------------------ refunds

    /** RefundRequestManager: a held account verification (no beneficiary) is refunded at once */
    Object refundVerification(StandInBackend.Call c) {
        User u = c.user();
        JsonObject t = u == null ? null : transferOf(u, c.param("RemitterCode"), c.param("OriginalTransactionRefNo"));
        if (t == null || !s(t, "status").equals("CLAIMREFUND") || !s(t, "BeneficiaryCode").isEmpty()) {
            return fail(c, "Transaction not eligible for refund");
        }
        credit(u, t);
        return answer(c, "0", "₹" + s(t, "amount") + " refunded to your wallet");
    }

    /** TransactionCallback: an OTP to the sender to claim the refund of a held transfer */
    Object refundOtp(StandInBackend.Call c) {
        User u = c.user();
        JsonObject t = u == null ? null : transferOf(u, c.param("RemitterCode"), c.param("OriginalTransactionRefNo"));
        if (t == null || !s(t, "status").equals("CLAIMREFUND") || !s(t, "AckNo").equals(c.param("OriginalAckNo"))) {
            return fail(c, "Transaction not eligible for refund");
        }
        issueOtp("refund:" + s(t, "tranid"), s(t, "Mobile"), "claim the refund of ₹" + s(t, "amount"));
        return answer(c, "0", "OTP sent to the sender's mobile " + s(t, "Mobile"));
    }

    /** RefundValidationCallback: the OTP checked, the transfer refunded to the DMR balance */
    Object refund(StandInBackend.Call c) {
        User u = c.user();
        JsonObject t = u == null ? null : transferOf(u, c.param("RemitterCode"), c.param("OriginalTransactionRefNo"));
        if (t == null || !s(t, "status").equals("CLAIMREFUND") || !s(t, "AckNo").equals(c.param("OriginalAckNo"))) {
            return fail(c, "Transaction not eligible for refund");
        }
        if (!checkOtp("refund:" + s(t, "tranid"), c.param("OTP"))) {
            return fail(c, "Invalid OTP");
        }
        credit(u, t);
        JsonObject s = senders.get(s(t, "Mobile"));
        s.addProperty("consumed", s.get("consumed").getAsBigDecimal().subtract(t.get("amount").getAsBigDecimal()).max(BigDecimal.ZERO).toPlainString());
        return answer(c, "0", "₹" + s(t, "amount") + " refunded to your wallet");
    }
}
