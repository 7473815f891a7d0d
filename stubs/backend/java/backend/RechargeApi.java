package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import static backend.StandInBackend.failed;
import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;

/**
 * Stand-in backend endpoints of recharge and bill payment: operator detection from
 * a number, the recharge (checks token, operator, number, amount range and balance, deducts and
 * records the transaction), bill fetch, complaints, DTH connection packages, Jio phone booking OTP,
 * and the mplan-style plan / R-offer / DTH info pages under /mplan/ (token = the user's apiToken).
 * Seed data: data.json keys mobileSeries, dthCustomers, bills, mplanPlans, mplanRoffers, dthPlans.
 */
public final class RechargeApi {

    private RechargeApi() {
    }

    public static void register(StandInBackend b) {
        b.route(AppConfig.getOperatorUrl, RechargeApi::getOperator);
        b.route(AppConfig.rechargeUrl, RechargeApi::recharge);
        b.route(AppConfig.viewBillUrl, RechargeApi::viewBill);
        b.route(AppConfig.complaintUrl, RechargeApi::complaint);
        b.route(AppConfig.dthPlansUrl, RechargeApi::dthConnectionPlans);
        b.route(AppConfig.jioPhoneRequestOtpUrl, RechargeApi::jioOtp);
        b.route(AppConfig.jioPhoneValidateOtpUrl, RechargeApi::jioValidate);
        b.route("/mplan/simple", RechargeApi::simplePlans);
        b.route("/mplan/roffer", RechargeApi::roffer);
        b.route("/mplan/dthinfo", call -> dthInfo(call, false));
        b.route("/mplan/dthheavy", call -> dthInfo(call, true));
        b.route("/mplan/dth", RechargeApi::dthPlans);
    }

    static JsonObject seed(StandInBackend.Call call, String key) {
        return call.state.seed.getAsJsonObject(key);
    }

    static JsonObject operator(StandInBackend.Call call, String code) {
        for (JsonElement e : call.state.operators) {
            if (e.getAsJsonObject().get("providercode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** OpcodeRequest: apiToken, mn[, providerType=dth] -> {code, provider, state, opid} by the number's series */
    static Object getOperator(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        String mn = call.param(AppConfig.mnKey);
        boolean dth = "dth".equalsIgnoreCase(call.param(AppConfig.providerTypeKey));
        JsonObject r = new JsonObject();
        r.addProperty("code", "");
        r.addProperty("provider", "");
        r.addProperty("state", "");
        r.addProperty("opid", "");
        String best = "";
        for (Map.Entry<String, JsonElement> e : seed(call, dth ? "dthSeries" : "mobileSeries").entrySet()) {
            if (mn.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                best = e.getKey();
                JsonObject s = e.getValue().getAsJsonObject();
                JsonObject op = operator(call, s.get("opid").getAsString());
                r.addProperty("code", op.get("providersmscode").getAsString());
                r.addProperty("provider", op.get("providername").getAsString());
                r.addProperty("state", s.has("state") ? s.get("state").getAsString() : "");
                r.addProperty("opid", s.get("opid").getAsString());
            }
        }
        return r;
    }

    static JsonObject rechargeAnswer(String status, String remark, User u, String mn, String reqid, String field1) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("remark", remark);
        r.addProperty("balance", u == null ? "0.00" : State.money(u.balance));
        r.addProperty("mn", mn);
        r.addProperty("reqid", reqid);
        r.addProperty("ec", "SUCCESS".equals(status) ? "0" : "1");
        r.addProperty("field1", field1);
        return r;
    }

    /** RechargeRequest: apiToken, mn, op, amount, [custMn, field1..field10] -> {status, remark, balance, mn, reqid, ec, field1} */
    static Object recharge(StandInBackend.Call call) {
        User u = call.user();
        String mn = call.param(AppConfig.mnKey);
        String f1 = call.param(AppConfig.field1Key);
        String reqid = call.param(AppConfig.reqIdKey).isEmpty() ? "R" + System.nanoTime() : call.param(AppConfig.reqIdKey);
        if (u == null) {
            return rechargeAnswer("FAILED", invalidToken().get("status").getAsString(), null, mn, reqid, f1);
        }
        if ("166".equals(call.param(AppConfig.opKey))) {
            return EkoApi.accountCheck(call, reqid);
        }
        JsonObject op = operator(call, call.param(AppConfig.opKey));
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param(AppConfig.amountKey));
        } catch (NumberFormatException e) {
            amount = null;
        }
        String error = null;
        if (op == null || !"true".equals(op.get("isenabled").getAsString())) {
            error = "Invalid operator";
        } else if (mn.length() < op.get("mnlengthmin").getAsInt() || mn.length() > op.get("mnlengthmax").getAsInt()) {
            error = "Invalid " + op.get("mnlabel").getAsString();
        } else if (amount == null || amount.compareTo(op.get("minamt").getAsBigDecimal()) < 0
                || amount.compareTo(op.get("maxamt").getAsBigDecimal()) > 0) {
            error = "Amount must be between " + op.get("minamt").getAsString() + " and " + op.get("maxamt").getAsString();
        } else if (amount.compareTo(u.balance) > 0) {
            error = "Insufficient balance";
        }
        if (error != null) {
            return rechargeAnswer("FAILED", error, u, mn, reqid, f1);
        }
        u.balance = u.balance.subtract(amount);
        JsonObject t = new JsonObject();
        t.addProperty("type", "RECHARGE");
        t.addProperty("tranid", "T" + call.state.randomDigits(8));
        t.addProperty("reqid", reqid);
        t.addProperty("providercode", op.get("providercode").getAsString());
        t.addProperty("providername", op.get("providername").getAsString());
        t.addProperty("providertype", op.get("providertype").getAsString());
        t.addProperty("mn", mn);
        t.addProperty("amt", State.money(amount));
        t.addProperty("custmn", call.param(AppConfig.custMnKey));
        JsonObject bill = seed(call, "bills").getAsJsonObject(op.get("providercode").getAsString() + ":" + mn);
        if (bill != null) {
            t.addProperty("billnumber", bill.get("billnumber").getAsString());
        }
        for (int n = 1; n <= 10; n++) {
            t.addProperty("field" + n, call.param("field" + n));
        }
        t.addProperty("balance", State.money(u.balance));
        t.addProperty("timestamp", State.now());
        t.addProperty("status", "SUCCESS");
        t.addProperty("optranid", op.get("providersmscode").getAsString() + call.state.randomDigits(8));
        u.transactions.add(t);
        return rechargeAnswer("SUCCESS", op.get("providername").getAsString() + " recharge of Rs " + State.money(amount)
                + " to " + mn + " is successful. Ref " + t.get("optranid").getAsString()
                + ". Balance Rs " + State.money(u.balance), u, mn, reqid, f1);
    }

    static JsonObject billEntry(String message) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"dueDate", "billAmount", "maxBillAmount", "acceptPayment", "acceptPartPay",
                "customername", "billnumber", "billdate", "billperiod"}) {
            d.addProperty(k, "");
        }
        d.addProperty("statusMessage", message);
        return d;
    }

    /** ViewBillRepository: apiToken, mn, op, custMn, field1..field10 -> {success, data[{... AddInfo[]}]} */
    static Object viewBill(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonObject r = new JsonObject();
        JsonArray data = new JsonArray();
        r.add("data", data);
        JsonObject op = operator(call, call.param(AppConfig.opKey));
        JsonObject bill = seed(call, "bills").getAsJsonObject(call.param(AppConfig.opKey) + ":" + call.param(AppConfig.mnKey));
        String error = null;
        if (op == null || !op.get("enablefetchbill").getAsBoolean()) {
            error = "Bill fetch is not available for this biller";
        } else if (bill == null) {
            error = "No bill found for " + op.get("mnlabel").getAsString() + " " + call.param(AppConfig.mnKey);
        } else if (bill.has("field1") && !bill.get("field1").getAsString().equals(call.param(AppConfig.field1Key))) {
            error = "Bill details do not match";
        } else {
            for (JsonObject t : call.state.user(call.user().username).transactions) {
                if (bill.get("billnumber").getAsString().equals(t.has("billnumber") ? t.get("billnumber").getAsString() : "")) {
                    error = "Bill " + bill.get("billnumber").getAsString() + " is already paid";
                }
            }
        }
        if (error != null) {
            r.addProperty("success", "false");
            data.add(billEntry(error));
            return r;
        }
        JsonObject d = bill.deepCopy();
        d.remove("field1");
        d.addProperty("statusMessage", "Bill fetched");
        r.addProperty("success", "true");
        data.add(d);
        return r;
    }

    /** CompletionRequest: apiToken, reqId, reason -> {status}: the complaint is recorded on the transaction */
    static Object complaint(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        for (JsonObject t : u.transactions) {
            // HistoryAdapter sends the row's tranid under reqIdKey
            if (call.param(AppConfig.reqIdKey).equals(t.has("tranid") ? t.get("tranid").getAsString() : t.has("reqid") ? t.get("reqid").getAsString() : null)) {
                if (t.has("complaint")) {
                    return failed("A complaint is already open for " + call.param(AppConfig.reqIdKey));
                }
                t.addProperty("complaint", call.param(AppConfig.reasonKey));
                return ok("Complaint registered for " + call.param(AppConfig.reqIdKey));
            }
        }
        return failed("Transaction not found");
    }

    /** BillDetailsRequest: apiToken, op -> {statuscode, status, data: the operator's DTH connection packages (DthPackageBean keys)} */
    static Object dthConnectionPlans(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonElement p = seed(call, "dthConnectionPlans").get(call.param(AppConfig.opKey));
        JsonObject r = ok(p == null ? "No packages for this operator" : "Packages");
        r.add("data", p == null ? new JsonArray() : p.deepCopy());
        return r;
    }

    /** StatusRequest2: apiToken, mn -> an OTP goes to the number by SMS */
    static Object jioOtp(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        String otp = call.state.randomDigits(6);
        call.state.loginOtps.put("jio:" + call.param(AppConfig.mnKey), otp);
        call.state.sms(call.param(AppConfig.mnKey), "Your Jio phone booking OTP is " + otp);
        return ok("OTP sent to " + call.param(AppConfig.mnKey));
    }

    /** ValidateOtpRequest: apiToken, mn, otp */
    static Object jioValidate(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        String otp = call.state.loginOtps.get("jio:" + call.param(AppConfig.mnKey));
        if (otp == null || !otp.equals(call.param(AppConfig.otpKey))) {
            return failed("Invalid OTP");
        }
        call.state.loginOtps.remove("jio:" + call.param(AppConfig.mnKey));
        return ok("OTP verified");
    }

    // ------------------------------------------------------------------ mplan-style pages

    static boolean tokenOk(StandInBackend.Call call) {
        return call.state.userByToken(call.param("token")) != null;
    }

    static JsonObject mplanAnswer(JsonElement records, String status) {
        JsonObject r = new JsonObject();
        r.add("records", records);
        r.addProperty("status", status);
        return r;
    }

    /** mplan/simple?token&circle&operator -> {records: {category: [{rs, desc, validity, last_update}]}, status} */
    static Object simplePlans(StandInBackend.Call call) {
        if (!tokenOk(call)) {
            return mplanAnswer(new JsonObject(), "0");
        }
        JsonObject byOp = seed(call, "mplanPlans").getAsJsonObject(call.param("operator"));
        JsonElement plans = byOp == null ? null : byOp.get(call.param("circle"));
        return plans == null ? mplanAnswer(new JsonObject(), "0") : mplanAnswer(plans.deepCopy(), "1");
    }

    /** mplan/roffer?token&number&operator -> {tel, operator, records: [{rs, desc}], status} */
    static Object roffer(StandInBackend.Call call) {
        JsonArray offers = new JsonArray();
        JsonElement list = tokenOk(call) ? seed(call, "mplanRoffers").get(call.param("operator")) : null;
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                offers.add(e.deepCopy());
            }
        }
        JsonObject r = mplanAnswer(offers, offers.size() > 0 ? "1" : "0");
        r.addProperty("tel", call.param("number"));
        r.addProperty("operator", call.param("operator"));
        return r;
    }

    /** mplan/dthinfo|dthheavy?token&number&operator -> {tel, operator, records: [...], status} */
    static Object dthInfo(StandInBackend.Call call, boolean heavy) {
        JsonObject c = tokenOk(call) ? seed(call, "dthCustomers").getAsJsonObject(call.param("operator") + ":" + call.param("number")) : null;
        JsonArray records = new JsonArray();
        if (c != null) {
            JsonObject rec = c.deepCopy();
            if (heavy) {
                rec = new JsonObject();
                rec.addProperty("desc", "Heavy refresh done for " + c.get("customerName").getAsString());
                rec.addProperty("status", "1");
            }
            records.add(rec);
        }
        JsonObject r = mplanAnswer(records, c == null ? "0" : "1");
        r.addProperty("tel", call.param("number"));
        r.addProperty("operator", call.param("operator"));
        return r;
    }

    /** mplan/dth?token&operator -> {records: {"Plan": [...], "Add-On Pack": [...]}, status} */
    static Object dthPlans(StandInBackend.Call call) {
        JsonElement plans = tokenOk(call) ? seed(call, "dthPlans").get(call.param("operator")) : null;
        return plans == null ? mplanAnswer(new JsonObject(), "0") : mplanAnswer(plans.deepCopy(), "1");
    }
}
