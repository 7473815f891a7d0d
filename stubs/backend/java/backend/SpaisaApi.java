package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.status;

/**
 * Stand-in backend endpoints of the SPaisa money transfer, answering as the app's
 * app.remittance clients read it: senders (customers) registered with a one-time code (OTC) the
 * server issues, their beneficiaries (added and deleted with an OTC, validated against the accounts
 * the banks hold for a fee off the wallet), transfers that debit the user's DMR balance and use up
 * the sender's monthly limit (a transfer to a bank that is down fails and its amount is held until
 * it is re-initiated to another beneficiary), and the sender's history. Seeded from the data.json key
 * "spaisa". Tests reach the state through SpaisaApi.of(backend).
 */
public final class SpaisaApi {

    /** A sender; verified once the registration OTC is checked. */
    public static class Sender {
        public String mobile, firstName = "", lastName = "";
        public boolean verified;
        public BigDecimal used = BigDecimal.ZERO;
        /** benecode, acnickname, acnumber, acifsc, bankname, actype, + name, active ("true" once its OTC is checked) */
        public final List<JsonObject> beneficiaries = new ArrayList<>();
    }

    /** An OTC issued and not used: what it confirms (register / add / delete), for which sender and beneficiary. */
    public static class Otc {
        public String ref, code, kind, mobile, benecode = "";
    }

    private static final Map<State, SpaisaApi> INSTANCES = new WeakHashMap<>();

    private final State st;
    private final JsonObject seed;
    public final Map<String, Sender> senders = new LinkedHashMap<>();
    /** OTCs issued and not used, by OTCReferenceCode */
    public final Map<String, Otc> otcs = new LinkedHashMap<>();
    /** every transfer, oldest first: the history keys + username, mobile, benecode, fee */
    public final List<JsonObject> transfers = new ArrayList<>();
    private int next = 1;

    private SpaisaApi(State st) {
        this.st = st;
        seed = st.seed.getAsJsonObject("spaisa");
        for (JsonElement e : seed.getAsJsonArray("senders")) {
            JsonObject o = e.getAsJsonObject();
            Sender s = new Sender();
            s.mobile = o.get("mobile").getAsString();
            s.firstName = o.get("firstName").getAsString();
            s.lastName = o.get("lastName").getAsString();
            s.verified = o.get("verified").getAsBoolean();
            s.used = o.get("used").getAsBigDecimal();
            for (JsonElement b : o.getAsJsonArray("beneficiaries")) {
                JsonObject bene = b.getAsJsonObject().deepCopy();
                bene.addProperty("active", "true");
                s.beneficiaries.add(bene);
            }
            senders.put(s.mobile, s);
        }
        for (JsonElement e : seed.getAsJsonArray("transfers")) {
            transfers.add(e.getAsJsonObject().deepCopy());
        }
    }

    public static SpaisaApi of(StandInBackend b) {
        synchronized (INSTANCES) {
            return INSTANCES.get(b.state);
        }
    }

    public static void register(StandInBackend b) {
        SpaisaApi d = new SpaisaApi(b.state);
        synchronized (INSTANCES) {
            INSTANCES.put(b.state, d);
        }
        b.route(AppConfig.spaisaRegisterCustomerUrl, d::registerCustomer);
        b.route(AppConfig.spaisaAddBeneficiaryOtcUrl, d::checkOtc);
        b.route(AppConfig.spaisaAddBeneficiaryOtcResendUrl, d::resendOtc);
        b.route(AppConfig.spaisaGetBanksUrl, d::banks);
        b.route(AppConfig.spaisaGetBeneficiariesUrl, d::beneficiaries);
        b.route(AppConfig.spaisaAddBeneficiaryUrl, d::addBeneficiary);
        b.route(AppConfig.spaisaValidateBeneficiaryUrl, d::validate);
        b.route(AppConfig.spaisaDeleteBeneficiaryUrl, d::deleteBeneficiary);
        b.route(AppConfig.spaisaRemitUrl, d::remit);
        b.route(AppConfig.spaisaTransactionHistoryUrl, d::history);
        b.route(AppConfig.spaisaReInitializeUrl, d::reinitiate);
    }

    /** a statuscode/status answer with the OTCReferenceCode (the OTC clients read it) */
    private static JsonObject otcAnswer(String statuscode, String message, String ref) {
        JsonObject o = status(statuscode, message);
        o.addProperty("OTCReferenceCode", ref);
        return o;
    }

    /** a status/remark answer (TransferHandler, RemittanceDetailsHandler) */
    private static JsonObject remark(String status, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("remark", remark);
        return o;
    }

    private Otc issue(String kind, String mobile, String benecode, String what) {
        Otc o = new Otc();
        o.ref = "OTC" + (700000 + next++);
        o.code = st.randomDigits(6);
        o.kind = kind;
        o.mobile = mobile;
        o.benecode = benecode;
        otcs.put(o.ref, o);
        st.sms(mobile, o.code + " is your SPaisa OTC to " + what + ".");
        return o;
    }

    private Sender verified(StandInBackend.Call call) {
        Sender s = senders.get(call.param(AppConfig.numberKey));
        return s == null || !s.verified ? null : s;
    }

    private static JsonObject beneficiary(Sender s, String benecode) {
        for (JsonObject b : s.beneficiaries) {
            if (b.get("benecode").getAsString().equals(benecode) && b.get("active").getAsString().equals("true")) {
                return b;
            }
        }
        return null;
    }

    /** the seeded bank of an IFSC (by its first four letters), or null */
    private JsonObject bank(String ifsc) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            if (ifsc.length() >= 4 && e.getAsJsonObject().get("ifsc").getAsString().startsWith(ifsc.substring(0, 4).toUpperCase())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // Register a sender; the OTC check makes it verified
    Object registerCustomer(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        String mobile = call.param(AppConfig.numberKey);
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return status("1", "Invalid customer mobile number");
        }
        Sender s = senders.get(mobile);
        if (s != null && s.verified) {
            return status("1", "Customer " + mobile + " is already registered");
        }
        if (call.param(AppConfig.firstNameKey).isEmpty() || call.param(AppConfig.lastNameKey).isEmpty()) {
            return status("1", "First and last name are required");
        }
        s = new Sender();
        s.mobile = mobile;
        s.firstName = call.param(AppConfig.firstNameKey);
        s.lastName = call.param(AppConfig.lastNameKey);
        senders.put(mobile, s);
        return otcAnswer("23", "OTC sent to " + mobile, issue("register", mobile, "", "register with SPaisa").ref);
    }

    // The OTC of a registration, a new beneficiary or a deletion
    Object checkOtc(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Otc o = otcs.get(call.param(AppConfig.otcRefCodeKey));
        if (o == null || !o.mobile.equals(call.param(AppConfig.numberKey))) {
            return status("1", "No pending OTC for this reference");
        }
        if (!o.code.equals(call.param(AppConfig.otcKey))) {
            return status("1", "Invalid OTC. Please enter the OTC sent to " + o.mobile);
        }
        otcs.remove(o.ref);
        Sender s = senders.get(o.mobile);
        if (o.kind.equals("register")) {
            s.verified = true;
            return status("0", "Customer " + (s.firstName + " " + s.lastName).trim() + " registered");
        }
        for (JsonObject b : s.beneficiaries) {
            if (b.get("benecode").getAsString().equals(o.benecode)) {
                if (o.kind.equals("add")) {
                    b.addProperty("active", "true");
                    return status("0", "Beneficiary " + b.get("acnickname").getAsString() + " added");
                }
                s.beneficiaries.remove(b);
                return status("0", "Beneficiary " + b.get("acnickname").getAsString() + " deleted");
            }
        }
        return status("1", "Beneficiary not found");
    }

    Object resendOtc(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Otc o = otcs.get(call.param(AppConfig.otcRefCodeKey));
        if (o == null || !o.mobile.equals(call.param(AppConfig.numberKey))) {
            return status("1", "No pending OTC for this reference");
        }
        o.code = st.randomDigits(6);
        st.sms(o.mobile, o.code + " is your SPaisa OTC.");
        return status("0", "OTC sent again to " + o.mobile);
    }

    // Banks, beneficiaries, add
    Object banks(StandInBackend.Call call) {
        JsonArray a = new JsonArray();
        if (call.user() != null) {
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                JsonObject b = new JsonObject();
                b.addProperty("bankname", e.getAsJsonObject().get("bankname").getAsString());
                b.addProperty("ifsc", e.getAsJsonObject().get("ifsc").getAsString());
                a.add(b);
            }
        }
        return a;
    }

    Object beneficiaries(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Sender s = verified(call);
        if (s == null) {
            return status("1", "Customer not registered");
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : s.beneficiaries) {
            if (b.get("active").getAsString().equals("true")) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"benecode", "acnickname", "acnumber", "acifsc", "bankname", "actype"}) {
                    o.add(k, b.get(k));
                }
                list.add(o);
            }
        }
        JsonObject o = status("0", list.size() + " beneficiary(ies) found");
        o.add("beneficiaries", list);
        return o;
    }

    Object addBeneficiary(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        Sender s = verified(call);
        if (s == null) {
            return status("1", "Customer not registered");
        }
        String name = call.param(AppConfig.benNameKey), account = call.param(AppConfig.benAccountNumberKey);
        String ifsc = call.param(AppConfig.benIfscKey).toUpperCase();
        JsonObject bank = bank(ifsc);
        if (name.isEmpty()) {
            return status("1", "Beneficiary name is required");
        }
        if (!account.matches("[0-9]{9,18}")) {
            return status("1", "Invalid account number");
        }
        if (bank == null || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return status("1", "Invalid IFSC " + ifsc);
        }
        for (JsonObject b : s.beneficiaries) {
            if (b.get("acnumber").getAsString().equals(account) && b.get("active").getAsString().equals("true")) {
                return status("1", "Beneficiary with account " + account + " already added");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("benecode", "B" + (5000 + next++));
        b.addProperty("name", name);
        b.addProperty("acnickname", call.param(AppConfig.benNickKey).isEmpty() ? name : call.param(AppConfig.benNickKey));
        b.addProperty("acnumber", account);
        b.addProperty("acifsc", ifsc);
        b.addProperty("bankname", bank.get("bankname").getAsString());
        b.addProperty("actype", "Savings");
        b.addProperty("mobile", call.param(AppConfig.benMobileKey));
        b.addProperty("active", "false");
        s.beneficiaries.add(b);
        Otc o = issue("add", s.mobile, b.get("benecode").getAsString(), "add beneficiary " + name);
        return otcAnswer("0", "OTC sent to " + s.mobile, o.ref);
    }

    // Validate (the bank's name for the account, for a fee off the wallet), delete, transfer
    Object validate(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return remark("FAILED", invalidToken().get("status").getAsString());
        }
        Sender s = verified(call);
        JsonObject b = s == null ? null : beneficiary(s, call.param(AppConfig.beneCodeKey));
        if (b == null) {
            return remark("FAILED", "Beneficiary not found");
        }
        BigDecimal fee = seed.get("validationFee").getAsBigDecimal();
        if (u.balance.compareTo(fee) < 0) {
            return remark("FAILED", "Insufficient wallet balance for the verification charge of ₹" + State.money(fee));
        }
        u.balance = u.balance.subtract(fee);
        JsonObject bank = bank(b.get("acifsc").getAsString());
        JsonObject held = null;
        for (JsonElement e : seed.getAsJsonArray("bankAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("account").getAsString().equals(b.get("acnumber").getAsString()) && a.get("ifsc").getAsString().equals(b.get("acifsc").getAsString())) {
                held = a;
            }
        }
        record(u, "SPaisa beneficiary validation", b.get("acnumber").getAsString(), fee, held == null ? "FAILED" : "SUCCESS", "V" + next++);
        if (held == null) {
            return remark("FAILED", "Account " + b.get("acnumber").getAsString() + " not found at " + bank.get("bankname").getAsString()
                    + ". Verification charge ₹" + State.money(fee));
        }
        JsonObject json = new JsonObject(), mr = new JsonObject(), bene = new JsonObject(), detail = new JsonObject();
        mr.addProperty("Message", "Account holder " + held.get("name").getAsString());
        bene.addProperty("BeneficiaryName", held.get("name").getAsString());
        bene.addProperty("AccountNo", b.get("acnumber").getAsString());
        bene.addProperty("IFSC", b.get("acifsc").getAsString());
        detail.addProperty("BankName", bank.get("bankname").getAsString());
        for (String k : new String[]{"BranchName", "Address", "City", "State"}) {
            detail.add(k, held.get(k));
        }
        json.add("MoneyRemittance", mr);
        json.add("Beneficiary", bene);
        json.add("BankDetail", detail);
        JsonObject o = remark("SUCCESS", "Beneficiary validated. Charge ₹" + State.money(fee) + " taken from the wallet");
        o.add("json", json);
        return o;
    }

    Object deleteBeneficiary(StandInBackend.Call call) {
        if (call.user() == null) {
            return otcAnswer("FAILED", invalidToken().get("status").getAsString(), "");
        }
        Sender s = verified(call);
        JsonObject b = s == null ? null : beneficiary(s, call.param(AppConfig.beneCodeKey));
        if (b == null) {
            return otcAnswer("1", "Beneficiary not found", "");
        }
        Otc o = issue("delete", s.mobile, b.get("benecode").getAsString(), "delete beneficiary " + b.get("acnickname").getAsString());
        return otcAnswer("0", "OTC sent to " + s.mobile, o.ref);
    }

    /** the charge on a transfer: feePercent of the amount, at least minFee */
    BigDecimal fee(BigDecimal amt) {
        return amt.multiply(seed.get("feePercent").getAsBigDecimal()).movePointLeft(2).max(seed.get("minFee").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    private void record(User u, String provider, String mn, BigDecimal amt, String status, String tranid) {
        JsonObject t = new JsonObject();
        t.addProperty("providername", provider);
        t.addProperty("mn", mn);
        t.addProperty("amt", State.money(amt));
        t.addProperty("timestamp", State.now());
        t.addProperty("status", status);
        t.addProperty("tranid", tranid);
        u.transactions.add(t);
    }

    private JsonObject newTransfer(User u, Sender s, JsonObject b, BigDecimal amt, BigDecimal fee, String mode, boolean down, String original) {
        JsonObject t = new JsonObject();
        t.addProperty("AgentTransId", "SP" + (100000 + next++));
        t.addProperty("MrTransId", down ? "" : "MR" + st.randomDigits(8));
        t.addProperty("TopupTransId", down ? "" : st.randomDigits(12));
        t.addProperty("OriginalTransId", original);
        t.addProperty("Amount", State.money(amt));
        t.addProperty("BenefAccNo", b.get("acnumber").getAsString());
        t.addProperty("Status", down ? "FAILED" : "SUCCESS");
        t.addProperty("Remark", down ? b.get("bankname").getAsString() + " not responding" : mode + " to " + b.get("acnickname").getAsString());
        t.addProperty("Reinitiate", down ? "Yes" : "No");
        t.addProperty("TransDateTime", State.now());
        t.addProperty("username", u.username);
        t.addProperty("mobile", s.mobile);
        t.addProperty("benecode", b.get("benecode").getAsString());
        t.addProperty("fee", State.money(fee));
        transfers.add(t);
        record(u, "SPaisa Money Transfer " + mode, b.get("acnumber").getAsString(), amt, down ? "FAILED" : "SUCCESS", t.get("AgentTransId").getAsString());
        return t;
    }

    Object remit(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return remark("FAILED", invalidToken().get("status").getAsString());
        }
        Sender s = verified(call);
        JsonObject b = s == null ? null : beneficiary(s, call.param(AppConfig.beneCodeKey));
        if (b == null) {
            return remark("FAILED", s == null ? "Customer not registered" : "Beneficiary not found");
        }
        BigDecimal amt;
        try {
            amt = new BigDecimal(call.param(AppConfig.amountFieldKey));
        } catch (NumberFormatException e) {
            return remark("FAILED", "Invalid amount");
        }
        if (amt.compareTo(seed.get("minAmount").getAsBigDecimal()) < 0 || amt.compareTo(seed.get("maxAmount").getAsBigDecimal()) > 0) {
            return remark("FAILED", "Amount must be between ₹" + seed.get("minAmount").getAsString() + " and ₹" + seed.get("maxAmount").getAsString());
        }
        BigDecimal remaining = seed.get("monthlyLimit").getAsBigDecimal().subtract(s.used);
        if (amt.compareTo(remaining) > 0) {
            return remark("FAILED", "Amount exceeds the sender's limit: ₹" + State.money(remaining.max(BigDecimal.ZERO)) + " left this month");
        }
        BigDecimal fee = fee(amt);
        if (u.dmrbalance.compareTo(amt.add(fee)) < 0) {
            return remark("FAILED", "Insufficient DMR balance: ₹" + State.money(amt.add(fee)) + " needed, ₹" + State.money(u.dmrbalance) + " available");
        }
        String mode = call.param(AppConfig.impsTypeKey).equals("NEFT") ? "NEFT" : "IMPS";
        boolean down = bank(b.get("acifsc").getAsString()).get("down").getAsBoolean();
        u.dmrbalance = u.dmrbalance.subtract(amt.add(fee));
        s.used = s.used.add(amt);
        JsonObject t = newTransfer(u, s, b, amt, fee, mode, down, "");
        if (down) {
            return remark("FAILED", b.get("bankname").getAsString() + " is not responding; transfer " + t.get("AgentTransId").getAsString()
                    + " failed. Re-initiate it from the history.");
        }
        return remark("SUCCESS", "₹" + State.money(amt) + " sent to " + b.get("acnickname").getAsString() + " by " + mode + " (" + t.get("AgentTransId").getAsString()
                + "). Charges ₹" + State.money(fee) + ". New DMR balance ₹" + State.money(u.dmrbalance));
    }

    // History and re-initiating a failed transfer to another beneficiary (its amount is held: no new debit)
    Object history(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonArray a = new JsonArray();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            JsonObject t = transfers.get(i);
            if (t.get("username").getAsString().equals(call.user().username) && t.get("mobile").getAsString().equals(call.param(AppConfig.numberKey))) {
                a.add(t);
            }
        }
        JsonObject o = status("0", a.size() + " transaction(s)");
        o.add("transdetails", a);
        return o;
    }

    Object reinitiate(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject old = null;
        for (JsonObject t : transfers) {
            if (t.get("AgentTransId").getAsString().equals(call.param(AppConfig.transRefIdKey)) && t.get("username").getAsString().equals(u.username)) {
                old = t;
            }
        }
        if (old == null || !old.get("Status").getAsString().equals("FAILED")) {
            return status("1", "Only a failed transfer can be re-initiated");
        }
        Sender s = senders.get(old.get("mobile").getAsString());
        JsonObject b = beneficiary(s, call.param(AppConfig.beneCodeKey));
        if (b == null || !s.mobile.equals(call.param(AppConfig.numberKey))) {
            return status("1", "Beneficiary not found");
        }
        BigDecimal amt = old.get("Amount").getAsBigDecimal();
        if (!call.param(AppConfig.amountFieldKey).matches("[0-9]+(\\.[0-9]+)?") || new BigDecimal(call.param(AppConfig.amountFieldKey)).compareTo(amt) != 0) {
            return status("1", "The amount must be the failed amount ₹" + State.money(amt));
        }
        if (bank(b.get("acifsc").getAsString()).get("down").getAsBoolean()) {
            return status("1", b.get("bankname").getAsString() + " is not responding. Choose another beneficiary");
        }
        old.addProperty("Status", "REINITIATED");
        old.addProperty("Reinitiate", "No");
        JsonObject t = newTransfer(u, s, b, amt, BigDecimal.ZERO, "IMPS", false, old.get("AgentTransId").getAsString());
        JsonObject o = status("0", "Transfer " + old.get("AgentTransId").getAsString() + " re-initiated as " + t.get("AgentTransId").getAsString());
        o.addProperty("opr_id", t.get("TopupTransId").getAsString());
        return o;
    }
}
