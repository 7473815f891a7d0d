package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.StandInBackend.failed;
import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;

/**
 * Stand-in backend endpoints of the AEPS module: under AppConfig.baseUrl +
 * "/ws/mobile/v5/" (service.AepsServiceLocator) the settings with the RD device list, the banks,
 * initiate and process of a transaction, the 2FA authentication and the e-KYC OTP. Seed: data.json
 * "aeps" (devices, banks, the customers' bank accounts by Aadhaar number). A withdrawal moves the
 * customer's account balance down and the retailer's wallet up by the amount plus commission, and is
 * kept in the retailer's transactions (service AEPS) for the AEPS report. Under the app's api/ URLs:
 * the InstantPay outlet KYC with its Aadhaar OTP, the settlement accounts, the Eko gateway and the AEPS report.
 */
public final class AepsApi {

    static final String V5 = "/ws/mobile/v5/";

    /** agent id -> {username, sp_key, amt} of initiated transactions not processed yet */
    private final Map<String, JsonObject> initiated = new LinkedHashMap<>();
    /** hash -> {username, otp} of e-KYC OTPs sent and not verified yet */
    private final Map<String, String[]> ekycOtps = new LinkedHashMap<>();
    /** otpReferenceID -> the InstantPay outlet KYC waiting for its Aadhaar OTP (username, otp, hash and the details sent) */
    private final Map<String, JsonObject> outletKycs = new LinkedHashMap<>();

    private AepsApi() {
    }

    public static void register(StandInBackend b) {
        AepsApi a = new AepsApi();
        b.route(V5 + "aepssetting", AepsApi::setting);
        b.route(V5 + "aepsbanks", AepsApi::banks);
        b.route(V5 + "aepsinitiate", a::initiate);
        b.route(V5 + "aepsprocess", a::process);
        b.route(V5 + "aeps2fa", AepsApi::twoFactor);
        b.route(V5 + "aepsekycsendotp", a::sendOtp);
        b.route(V5 + "aepsekycverifyotp", a::verifyOtp);
        b.route(app.common.AppConfig.ipayKycInitiateUrl, a::outletKycInitiate);
        b.route(app.common.AppConfig.ipayKycValidateUrl, a::outletKycValidate);
        b.route(app.common.AppConfig.getSettlementAccountsUrl, call -> settlementAccounts(call, "settlementAccounts"));
        b.route(app.common.AppConfig.addSettlementAccountUrl, call -> addSettlementAccount(call, "settlementAccounts"));
        b.route(app.common.AppConfig.ekoGetSettlementAccountsUrl, call -> settlementAccounts(call, "ekoSettlementAccounts"));
        b.route(app.common.AppConfig.ekoAddSettlementAccountUrl, call -> addSettlementAccount(call, "ekoSettlementAccounts"));
        b.route(app.common.AppConfig.initiateEkoAepsUrl, call -> initiateEko(call, b.baseUrl()));
        b.route(app.common.AppConfig.aepsTxnsUrl, call -> report(call, "AEPS"));
        b.route(app.common.AppConfig.matmTxnsUrl, call -> report(call, "MATM"));
    }

    /**
     * KYCIPayActivity: apiToken, email, aadhaarNumber, panCard, latLong, bankAccountNo, bankIfscParam, format ->
     * TXN with data{aadhaar, otpReferenceID, hash}; the Aadhaar OTP goes to the agent's mobile
     */
    Object outletKycInitiate(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String aadhaar = call.param(app.common.AppConfig.aadhaarNumberKey);
        String pan = call.param(app.common.AppConfig.panCardKey).toUpperCase();
        String ifsc = call.param(app.common.AppConfig.bankIfscParamKey).toUpperCase();
        String error = !aadhaar.matches("\\d{12}") ? "Invalid Aadhaar number" : !pan.matches("[A-Z]{5}\\d{4}[A-Z]") ? "Invalid PAN"
                : !call.param(app.common.AppConfig.emailKey).matches("[^@ ]+@[^@ ]+\\.[^@ ]+") ? "Invalid email"
                : !call.param(app.common.AppConfig.bankAccountNoKey).matches("\\d{9,18}") ? "Invalid account number"
                : !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !aeps(call).getAsJsonObject("ifscBanks").has(ifsc.substring(0, 4)) ? "Invalid IFSC code"
                : !call.param(app.common.AppConfig.latLongKey).matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?") ? "Location not available, turn on the location"
                : null;
        if (error != null) {
            return StandInBackend.status("ERR", error);
        }
        JsonObject kyc = new JsonObject();
        for (String k : new String[]{"email", "aadhaarNumber", "panCard", "latLong", "bankAccountNo", "bankIfscParam"}) {
            kyc.addProperty(k, call.param(k));
        }
        kyc.addProperty("username", u.username);
        kyc.addProperty("otp", call.state.randomDigits(6));
        kyc.addProperty("hash", call.state.randomHex(16));
        String ref = "REF" + call.state.randomDigits(10);
        outletKycs.put(ref, kyc);
        call.state.sms(u.mobile, "Your Aadhaar OTP for outlet KYC is " + kyc.get("otp").getAsString());
        JsonObject o = StandInBackend.status("TXN", "OTP sent to the mobile number linked with Aadhaar");
        o.addProperty("timestamp", State.now());
        o.addProperty("ipay_uuid", call.state.randomHex(8));
        o.addProperty("orderid", ref);
        o.addProperty("environment", "LIVE");
        JsonObject d = new JsonObject();
        d.addProperty("aadhaar", "XXXXXXXX" + aadhaar.substring(8));
        d.addProperty("otpReferenceID", ref);
        d.addProperty("hash", kyc.get("hash").getAsString());
        o.add("data", d);
        return o;
    }

    /** KycOtpIPayActivity: apiToken, otpReferenceId, hash, otp -> TXN and the agent's AEPS KYC approved (kept under aeps.outletKyc) */
    Object outletKycValidate(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject kyc = outletKycs.get(call.param(app.common.AppConfig.otpReferenceIdKey));
        if (kyc == null || !str(kyc, "username").equals(u.username) || !str(kyc, "hash").equals(call.param(app.common.AppConfig.hashKey))) {
            return StandInBackend.status("ERR", "OTP reference not found, request a new OTP");
        }
        if (!str(kyc, "otp").equals(call.param(app.common.AppConfig.otpKey))) {
            return StandInBackend.status("ERR", "Invalid OTP");
        }
        outletKycs.remove(call.param(app.common.AppConfig.otpReferenceIdKey));
        kyc.remove("otp");
        if (!aeps(call).has("outletKyc")) {
            aeps(call).add("outletKyc", new JsonObject());
        }
        aeps(call).getAsJsonObject("outletKyc").add(u.username, kyc);
        u.kycstatus = "APPROVED";
        u.flags.addProperty("isipaykycapproved", "true");
        u.ipayoutletid = u.ipayoutletid.isEmpty() ? "IPO" + u.userid : u.ipayoutletid;
        return StandInBackend.status("TXN", "KYC completed, outlet " + u.ipayoutletid + " is approved for AEPS");
    }

    /** the user's settlement accounts under data.json aeps.<store> (settlementAccounts, or ekoSettlementAccounts for Eko) */
    static JsonArray accountsOf(StandInBackend.Call call, User u, String store) {
        if (!aeps(call).has(store)) {
            aeps(call).add(store, new JsonObject());
        }
        JsonObject all = aeps(call).getAsJsonObject(store);
        if (!all.has(u.username)) {
            all.add(u.username, new JsonArray());
        }
        return all.getAsJsonArray(u.username);
    }

    /** the AEPS money the user has not settled yet: withdrawals (amount + commission) less settlements */
    static BigDecimal settlementBalance(User u) {
        BigDecimal b = BigDecimal.ZERO;
        for (JsonObject t : u.transactions) {
            if ("AEPS".equals(str(t, "service")) && "SUCCESS".equals(str(t, "status"))) {
                b = b.add(new BigDecimal(str(t, "amt"))).add(new BigDecimal(str(t, "comm"))).subtract(amount0(str(t, "settledamt")));
            }
        }
        return b;
    }

    /** SettlementListRequest: apiToken, format -> balance, data [{id, bankName, accountNumber, ifsc, status}]; FAILED when none was added */
    static Object settlementAccounts(StandInBackend.Call call, String store) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonArray list = accountsOf(call, u, store);
        if (list.size() == 0) {
            return failed("No settlement account added yet. Please add your bank account.");
        }
        JsonObject o = ok(list.size() + " settlement account(s)");
        o.addProperty("balance", State.money(settlementBalance(u)));
        o.add("data", list.deepCopy());
        return o;
    }

    /** SettlementAddRequest: apiToken, accountNo, ifscParam, latLong (Eko: + bankId of the Eko bank list), format -> the account is added, pending approval */
    static Object addSettlementAccount(StandInBackend.Call call, String store) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String no = call.param(app.common.AppConfig.accountNoKey);
        String ifsc = call.param(app.common.AppConfig.ifscParamKey).toUpperCase();
        if (!no.matches("\\d{9,18}")) {
            return failed("Invalid account number");
        }
        JsonObject banks = aeps(call).getAsJsonObject("ifscBanks");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !banks.has(ifsc.substring(0, 4))) {
            return failed("Invalid IFSC code");
        }
        String bankId = call.param(app.common.AppConfig.bankIdKey);
        if (store.startsWith("eko") && !ekoBankIdOf(call, ifsc.substring(0, 4)).equals(bankId)) {
            return failed("The IFSC code does not belong to the bank chosen");
        }
        JsonArray list = accountsOf(call, u, store);
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "accountNumber").equals(no)) {
                return failed("This account is already added");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(list.size() + 1));
        a.addProperty("bankName", banks.get(ifsc.substring(0, 4)).getAsString());
        a.addProperty("accountNumber", no);
        a.addProperty("ifsc", ifsc);
        a.addProperty("status", "PENDING");
        a.addProperty("latLong", call.param(app.common.AppConfig.latLongKey));
        list.add(a);
        return ok("Settlement account " + no + " added; it is pending approval");
    }

    /**
     * ReportApi from HomeFragment.requestService: apiToken, format -> the Eko gateway credentials (data.json "ekoAeps")
     * with the user's Eko user code and a secret key made as Eko does: base64(HMAC-SHA256(base64(accessKey), timestamp ms));
     * "{base}" in the seed's URLs becomes this server's base URL
     */
    static Object initiateEko(StandInBackend.Call call, String base) throws Exception {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject eko = call.state.seed.getAsJsonObject("ekoAeps");
        if (!eko.getAsJsonObject("userCodes").has(u.username)) {
            return failed("You are not onboarded with Eko AEPS yet");
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        JsonObject o = ok("Eko AEPS initiated");
        for (String[] kv : new String[][]{{"environment", "environment"}, {"product", "product"}, {"developer_key", "developerKey"},
                {"initiator_id", "initiatorId"}, {"callback_url", "callbackUrl"}, {"initiator_logo_url", "initiatorLogoUrl"},
                {"partner_name", "partnerName"}}) {
            o.addProperty(kv[0], eko.get(kv[1]).getAsString().replace("{base}", base));
        }
        o.addProperty("user_code", eko.getAsJsonObject("userCodes").get(u.username).getAsString());
        o.addProperty("secret_key_timestamp", timestamp);
        o.addProperty("secret_key", ekoSecretKey(eko.get("accessKey").getAsString(), timestamp));
        return o;
    }

    public static String ekoSecretKey(String accessKey, String timestamp) throws Exception {
        java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(b64.encode(accessKey.getBytes("UTF-8")), "HmacSHA256"));
        return b64.encodeToString(mac.doFinal(timestamp.getBytes("UTF-8")));
    }

    /** the bank_id of the Eko bank list entry with this bank code, "" when none */
    static String ekoBankIdOf(StandInBackend.Call call, String code) {
        for (JsonElement e : call.state.seed.getAsJsonObject("ekoDmr").getAsJsonArray("banks")) {
            if (code.equals(str(e.getAsJsonObject(), "bank_code"))) {
                return str(e.getAsJsonObject(), "bank_id");
            }
        }
        return "";
    }

    static final String[] REPORT_KEYS = {"id", "timestamp", "uname", "username", "outletname", "FirstName", "MiddleName",
            "LastName", "amt", "comm", "status", "ogstatus", "declinereason", "settledamt", "aeps_matm_type", "aeps_matm_bank",
            "aeps_matm_mobile", "aeps_aadhaar_matm_card", "pgmode", "pgname", "pgrefno", "printurl", "pdfurl", "ist"};

    /** ReportRequestManager: apiToken, dt1, dt2 (dd-MM-yyyy), format -> the user's AEPS / MATM transactions of those days */
    static Object report(StandInBackend.Call call, String service) throws Exception {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        java.text.SimpleDateFormat dmy = new java.text.SimpleDateFormat("dd-MM-yyyy");
        java.text.SimpleDateFormat ymd = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String from = ymd.format(dmy.parse(call.param(app.common.AppConfig.dt1Key)));
        String to = ymd.format(dmy.parse(call.param(app.common.AppConfig.dt2Key)));
        JsonArray data = new JsonArray();
        for (JsonObject t : u.transactions) {
            String day = str(t, "timestamp").length() < 10 ? "" : str(t, "timestamp").substring(0, 10);
            if (service.equals(str(t, "service")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                JsonObject r = new JsonObject();
                for (String k : REPORT_KEYS) {
                    r.addProperty(k, str(t, k));
                }
                r.addProperty("uname", u.fullName());
                r.addProperty("username", u.username);
                r.addProperty("outletname", u.outletname);
                r.addProperty("FirstName", u.firstname);
                r.addProperty("LastName", u.lastname);
                r.addProperty("ist", str(t, "timestamp").replace(' ', 'T'));
                r.addProperty("ogstatus", str(t, "status"));
                data.add(r);
            }
        }
        JsonObject o = ok(data.size() + " transaction(s)");
        o.add("data", data);
        return o;
    }

    static JsonObject aeps(StandInBackend.Call call) {
        return call.state.seed.getAsJsonObject("aeps");
    }

    /** apiToken, format, type -> the provider's notes, terms, timeouts and RD device list */
    static Object setting(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonObject o = ok("AEPS settings of " + call.param("type"));
        String notes = aeps(call).get("notes").getAsString();
        o.addProperty("aepshomescreennotes", notes);
        o.addProperty("aepsscreennotes", notes);
        o.addProperty("tfascreennotes", notes);
        o.addProperty("ekycscreennotes", notes);
        o.addProperty("aepsterms", aeps(call).get("terms").getAsString());
        o.addProperty("ekycterms", aeps(call).get("terms").getAsString());
        o.addProperty("aepsefaterms", aeps(call).get("terms").getAsString());
        o.add("aepsdevicelist", aeps(call).getAsJsonArray("devices").deepCopy());
        return o;
    }

    /** apiToken, format -> data [{name, iin, aepsEnabled, ...}] */
    static Object banks(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonObject o = ok("AEPS banks");
        o.addProperty("message", "AEPS banks");
        o.add("data", aeps(call).getAsJsonArray("banks").deepCopy());
        return o;
    }

    /** apiToken, format, amt, sp_key (WAP withdrawal, WAPY Aadhaar Pay, BAP enquiry, SAP statement) -> transactions [{agent_id}] */
    Object initiate(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String sp = call.param("sp_key");
        BigDecimal amt = amount(call.param("amt"));
        boolean money = sp.equals("WAP") || sp.equals("WAPY");
        if (!money && !sp.equals("BAP") && !sp.equals("SAP")) {
            return failed("Unknown service " + sp);
        }
        if (money && (amt == null || amt.signum() <= 0 || amt.compareTo(new BigDecimal("10000")) > 0)) {
            return failed("Amount must be between 1 and 10000");
        }
        String agentId = "AG" + call.state.randomDigits(10);
        JsonObject t = new JsonObject();
        t.addProperty("username", u.username);
        t.addProperty("sp_key", sp);
        t.addProperty("amt", money ? State.money(amt) : "0.00");
        initiated.put(agentId, t);
        JsonObject o = StandInBackend.status("TXN", "Transaction initiated");
        o.addProperty("response_code", "00");
        o.addProperty("response_msg", "Initiated");
        JsonArray a = new JsonArray();
        JsonObject id = new JsonObject();
        id.addProperty("agent_id", agentId);
        a.add(id);
        o.add("transactions", a);
        return o;
    }

    /** JSON {apiToken, request{amount, aadhaar_uid, bankiin, agent_id, bankname, raw (PID XML), ...}} -> data of the bank's answer */
    Object process(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject req = call.json == null ? null : call.json.getAsJsonObject("request");
        if (req == null) {
            return failed("No request");
        }
        JsonObject t = initiated.remove(str(req, "agent_id"));
        if (t == null || !t.get("username").getAsString().equals(u.username)) {
            return failed("Transaction not initiated");
        }
        String raw = str(req, "raw");
        // This stub only checks that the PID XML holds Data and Skey elements and an errCode of 0,
        // and never decrypts or matches the biometrics. A live AEPS transaction is different: the
        // bank has the fingerprint authenticated with UIDAI before any money moves or any balance
        // is returned.
        if (!raw.contains("<Data") || !raw.contains("<Skey") || !raw.contains("errCode=\"0\"")) {
            return failed("Biometric data not valid");
        }
        String sp = t.get("sp_key").getAsString();
        BigDecimal amt = new BigDecimal(t.get("amt").getAsString());
        JsonObject customer = aeps(call).getAsJsonObject("customers").getAsJsonObject(str(req, "aadhaar_uid"));
        JsonObject account = customer == null ? null : customer.getAsJsonObject(str(req, "bankiin"));
        if (account == null) {
            return failed("No account of this Aadhaar number at " + str(req, "bankname"));
        }
        BigDecimal balance = account.get("balance").getAsBigDecimal();
        if (amt.compareTo(balance) > 0) {
            return failed("Insufficient funds in the customer's account");
        }
        BigDecimal opening = u.balance;
        BigDecimal commission = BigDecimal.ZERO;
        String ref = call.state.randomDigits(12);
        if (amt.signum() > 0) {
            balance = balance.subtract(amt);
            account.addProperty("balance", State.money(balance));
            commission = amt.multiply(aeps(call).get("commissionPercent").getAsBigDecimal())
                    .divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
            u.balance = u.balance.add(amt).add(commission);
            JsonObject s = new JsonObject();
            s.addProperty("date", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
            s.addProperty("txnType", "DR");
            s.addProperty("amount", State.money(amt));
            s.addProperty("narration", sp.equals("WAPY") ? "AADHAAR PAY" : "AEPS WDL");
            account.getAsJsonArray("statement").add(s);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", ref);
        record.addProperty("service", "AEPS");
        record.addProperty("providername", "AEPS " + sp);
        record.addProperty("mn", str(req, "aadhaar_uid"));
        record.addProperty("amt", State.money(amt));
        record.addProperty("comm", State.money(commission));
        record.addProperty("timestamp", State.now());
        record.addProperty("status", "SUCCESS");
        record.addProperty("aeps_matm_type", sp);
        record.addProperty("aeps_matm_bank", str(req, "bankname"));
        record.addProperty("aeps_matm_mobile", str(req, "mobile"));
        String uid = str(req, "aadhaar_uid");
        record.addProperty("aeps_aadhaar_matm_card", "XXXXXXXX" + uid.substring(Math.max(0, uid.length() - 4)));
        record.addProperty("settledamt", "0.00");
        record.addProperty("printurl", "/aeps/receipt/" + ref);
        record.addProperty("pdfurl", "/aeps/receipt/" + ref + ".pdf");
        u.transactions.add(record);

        JsonObject o = ok(sp.equals("BAP") ? "Balance enquiry successful" : sp.equals("SAP") ? "Mini statement fetched" : "Transaction successful");
        o.addProperty("printurl", "/aeps/receipt/" + ref);
        o.addProperty("pdfurl", "/aeps/receipt/" + ref + ".pdf");
        JsonObject d = new JsonObject();
        d.addProperty("bankName", str(req, "bankname"));
        d.addProperty("accountNumber", account.get("account").getAsString());
        d.addProperty("ipayId", ref);
        d.addProperty("transactionMode", sp);
        d.addProperty("payableValue", State.money(amt));
        d.addProperty("transactionValue", State.money(amt));
        d.addProperty("openingBalance", State.money(opening));
        d.addProperty("closingBalance", State.money(u.balance));
        d.addProperty("operatorId", "OP" + ref);
        d.addProperty("walletIpayId", "W" + ref);
        d.addProperty("bankAccountBalance", State.money(balance));
        d.add("miniStatement", sp.equals("SAP") ? account.getAsJsonArray("statement").deepCopy() : new JsonArray());
        o.add("data", d);
        return o;
    }

    /** query format, type, sp_key, 2fatype, bankiin; JSON {apiToken, request{latitude, longitude, raw}} -> txnid2fa */
    static Object twoFactor(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject req = call.json == null ? null : call.json.getAsJsonObject("request");
        String raw = req == null ? "" : str(req, "raw");
        // As in process, the biometric check here only looks for a Data element and an errCode of
        // 0 in the PID XML. Unlike live AEPS two-factor authentication, the fingerprint is never
        // verified with UIDAI.
        if (!raw.contains("<Data") || !raw.contains("errCode=\"0\"")) {
            return failed("Biometric authentication failed");
        }
        JsonObject o = ok(call.param("2fatype") + " authentication successful");
        o.addProperty("txnid2fa", "2FA" + call.state.randomDigits(10));
        return o;
    }

    /** apiToken, format, type -> hash of the OTP sent to the agent's mobile */
    Object sendOtp(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String otp = call.state.randomDigits(6);
        String hash = call.state.randomHex(16);
        ekycOtps.put(hash, new String[]{u.username, otp});
        call.state.sms(u.mobile, "Your AEPS e-KYC OTP is " + otp);
        JsonObject o = ok("OTP sent to " + u.mobile);
        o.addProperty("hash", hash);
        o.addProperty("data", hash);
        o.addProperty("agentd", u.ipayoutletid);
        return o;
    }

    /** apiToken, format, otp, hash -> SUCCESS when the OTP is the one sent with the hash */
    Object verifyOtp(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String[] sent = ekycOtps.get(call.param("hash"));
        if (sent == null || !sent[0].equals(u.username) || !sent[1].equals(call.param("otp"))) {
            return failed("Invalid OTP");
        }
        ekycOtps.remove(call.param("hash"));
        JsonObject o = ok("OTP verified");
        o.addProperty("hash", call.param("hash"));
        o.addProperty("agentd", u.ipayoutletid);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static BigDecimal amount0(String s) {
        BigDecimal v = amount(s);
        return v == null ? BigDecimal.ZERO : v;
    }

    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
