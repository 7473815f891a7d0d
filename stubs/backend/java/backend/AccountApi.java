/*
 * Registers handlers on StandInBackend routes that read AppConfig-keyed request parameters and
 * answer with JSON status objects built from the shared State, which the handlers read and change
 * (users, sessions, OTPs, files).
 */
package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.Map;

import static backend.StandInBackend.failed;
import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;
import static backend.StandInBackend.status;

/**
 * Stand-in backend endpoints of onboarding and session: settings, Remote Config
 * values, login, login OTP, verify token, forgot password, register, update profile, logout,
 * logout of all devices. Parameter names are the AppConfig keys the app's request classes send.
 */
public final class AccountApi {

    private AccountApi() {
    }

    public static void register(StandInBackend b) {
        b.route(AppConfig.settingsUrl, AccountApi::settings);
        b.route("/remote-config", call -> remoteConfig(call, b.baseUrl()));
        b.route(AppConfig.loginUrl, AccountApi::login);
        b.route(AppConfig.loginOtpUrl, AccountApi::loginOtp);
        b.route(AppConfig.verifyTokenUrl, AccountApi::verifyToken);
        b.route(AppConfig.forgotUrl, AccountApi::forgot);
        b.route(AppConfig.registerUrl, AccountApi::register);
        b.route(AppConfig.updateProfileUrl, AccountApi::updateProfile);
        b.route(AppConfig.logoutUrl, AccountApi::logout);
        b.route(AppConfig.logoutAllDevicesUrl, AccountApi::logoutAllDevices);
    }

    /** SettingsRequest / SettingLoader: [format] -> the settings JSON */
    static Object settings(StandInBackend.Call call) {
        JsonObject o = call.state.settings.deepCopy();
        o.addProperty("statuscode", "SUCCESS");
        o.addProperty("status", "Settings");
        return o;
    }

    /** FirebaseRemoteConfig stand-in: GET -> {key: string value}; "{base}" becomes this server's base URL */
    static Object remoteConfig(StandInBackend.Call call, String base) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : call.state.remoteConfig.entrySet()) {
            JsonElement v = e.getValue();
            String text = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            o.addProperty(e.getKey(), text.replace("{base}", base));
        }
        return o;
    }

    /**
     * LoginRequestHandler: uid, pwd, ip, location, regId, format, version.
     * Wrong password -> FAILED; otp on -> LOGINOTP (full login JSON, otpstatus "true", an OTP sent
     * by SMS); otherwise SUCCESS with the full login JSON and a new apiToken.
     */
    static Object login(StandInBackend.Call call) {
        State s = call.state;
        User u = s.userByLogin(call.param(AppConfig.uidKey));
        if (u == null || !u.password.equals(call.param(AppConfig.pwdKey))) {
            return failed("Invalid username or password.");
        }
        if (!"active".equals(u.status)) {
            return failed("Your account is awaiting approval.");
        }
        if (u.otp) {
            String otp = s.randomDigits(6);
            s.loginOtps.put(u.username, otp);
            s.sms(u.mobile, "Your login OTP is " + otp);
            return loginJson(s, u, "LOGINOTP", "OTP sent to your registered mobile number " + mask(u.mobile) + ".", "");
        }
        String token = s.issueToken(u, call.param(AppConfig.ipKey), call.param(AppConfig.regIdKey), call.param(AppConfig.locationKey));
        u.lastlogin = u.lastactivity = State.now();
        return loginJson(s, u, "SUCCESS", "Login successful.", token);
    }

    /** LoginRequest (OTPActivity): uid, pwd, otp, ip, format -> SUCCESS + apiToken only for the OTP issued */
    static Object loginOtp(StandInBackend.Call call) {
        State s = call.state;
        User u = s.userByLogin(call.param(AppConfig.uidKey));
        if (u == null || !u.password.equals(call.param(AppConfig.pwdKey))) {
            return failed("Invalid username or password.");
        }
        String issued = s.loginOtps.get(u.username);
        if (issued == null) {
            return failed("No OTP was requested. Please login again.");
        }
        if (!issued.equals(call.param(AppConfig.otpKey))) {
            return failed("Invalid OTP.");
        }
        s.loginOtps.remove(u.username);
        String token = s.issueToken(u, call.param(AppConfig.ipKey), call.param(AppConfig.regIdKey), call.param(AppConfig.locationKey));
        u.lastlogin = u.lastactivity = State.now();
        return loginJson(s, u, "SUCCESS", "OTP verified. Login successful.", token);
    }

    /** LoginRequestHandler mode "1": apiToken, ip, regId, version, format -> SUCCESS + login JSON, or FAILED */
    static Object verifyToken(StandInBackend.Call call) {
        State s = call.state;
        String token = call.param(AppConfig.apiTokenKey);
        State.Session session = s.session(token);
        User u = session == null ? null : s.user(session.username);
        if (u == null || !"active".equals(u.status)) {
            return invalidToken();
        }
        if (!call.param(AppConfig.regIdKey).isEmpty()) {
            session.regId = call.param(AppConfig.regIdKey);
        }
        u.lastactivity = State.now();
        return loginJson(s, u, "SUCCESS", "Token verified.", token);
    }

    /** ResultRequester (ForgotActivity, UserListAdapter): uid, format -> a new password by SMS */
    static Object forgot(StandInBackend.Call call) {
        State s = call.state;
        String uid = call.param(AppConfig.uidKey);
        User u = s.userByLogin(uid);
        if (u == null) {
            return failed("No account found for " + uid + ".");
        }
        if (!"active".equals(u.status)) {
            return failed("Your account is awaiting approval.");
        }
        u.password = "pw" + s.randomDigits(6);
        s.sms(u.mobile, "Your new password is " + u.password);
        return ok("A new password has been sent to your registered mobile number " + mask(u.mobile) + ".");
    }

    /** RetryStatusRequest (RegisterActivity): name, mobile, email, outletName, address, district, taluk, pincode, format */
    static Object register(StandInBackend.Call call) {
        State s = call.state;
        String name = call.param(AppConfig.nameKey);
        String mobile = call.param(AppConfig.mobileKey);
        String email = call.param(AppConfig.emailKey);
        String pincode = call.param(AppConfig.pincodeKey);
        if (name.isEmpty()) {
            return failed("Please enter your name.");
        }
        if (!mobile.matches("[0-9]{10}")) {
            return failed("Please enter a valid 10 digit mobile number.");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed("Please enter a valid email address.");
        }
        if (!pincode.matches("[0-9]{6}")) {
            return failed("Please enter a valid 6 digit pincode.");
        }
        if (s.userByLogin(mobile) != null) {
            return failed("The mobile number " + mobile + " is already registered.");
        }
        User u = new User();
        u.username = mobile;
        u.mobile = mobile;
        u.password = "pw" + s.randomDigits(6);
        u.status = "pending";
        u.role = "Retailer";
        u.parent = adminUsername(s);
        int sp = name.indexOf(' ');
        u.firstname = sp < 0 ? name : name.substring(0, sp);
        u.lastname = sp < 0 ? "" : name.substring(sp + 1).trim();
        u.email = email;
        u.outletname = call.param(AppConfig.outletNameKey);
        u.address = call.param(AppConfig.addressKey);
        u.district = call.param(AppConfig.districtKey);
        u.taluk = call.param(AppConfig.talukKey);
        u.pincode = pincode;
        s.addUser(u);
        return ok("Thank you for registering, " + u.firstname + ". Your request is under review; the login details will be sent to "
                + mobile + " once it is approved.");
    }

    /**
     * UpdateRequest2 (ProfileActivity: fname, lname, email, dob, aadhaarNumber, panCard, gstin,
     * aadhaarCopy, panCopy; MainProfileActivity: fname, lname, email, profileImage, dob) + apiToken, format.
     * Images are base64; they are kept under /uploads/<username>/ and their paths go to the profile.
     */
    static Object updateProfile(StandInBackend.Call call) {
        State s = call.state;
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String email = call.param(AppConfig.emailKey);
        String aadhaar = call.param(AppConfig.aadhaarNumberKey);
        String pan = call.param(AppConfig.panCardKey).toUpperCase();
        String gstin = call.param(AppConfig.gstinKey).toUpperCase();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed("Invalid email address.");
        }
        if (!aadhaar.isEmpty() && !aadhaar.matches("[0-9]{12}")) {
            return failed("Invalid Aadhaar number.");
        }
        if (!pan.isEmpty() && !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return failed("Invalid PAN card number.");
        }
        if (!gstin.isEmpty() && !gstin.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][0-9A-Z]{3}")) {
            return failed("Invalid GSTIN.");
        }
        byte[] aadhaarCopy;
        byte[] panCopy;
        byte[] profileImage;
        try {
            aadhaarCopy = image(call.param(AppConfig.aadhaarCopyKey));
            panCopy = image(call.param(AppConfig.panCopyKey));
            profileImage = image(call.param(AppConfig.profileImageKey));
        } catch (IllegalArgumentException e) {
            return failed("Invalid image.");
        }
        if (!call.param(AppConfig.fnameKey).isEmpty()) {
            u.firstname = call.param(AppConfig.fnameKey);
        }
        if (call.has(AppConfig.lnameKey)) {
            u.lastname = call.param(AppConfig.lnameKey);
        }
        if (!email.isEmpty()) {
            u.email = email;
        }
        if (!call.param(AppConfig.dobKey).isEmpty()) {
            u.dob = call.param(AppConfig.dobKey);
        }
        if (!aadhaar.isEmpty() && !aadhaar.equals(u.aadhaarnumber)) {
            u.aadhaarnumber = aadhaar;
            u.isaadharverified = "false";
        }
        if (!pan.isEmpty() && !pan.equals(u.pancard)) {
            u.pancard = pan;
            u.ispancardverified = "false";
        }
        if (call.has(AppConfig.gstinKey) && !gstin.equals(u.gstin)) {
            u.gstin = gstin;
            u.isgstinverified = "false";
        }
        if (aadhaarCopy != null) {
            u.aadhaarfilepath = store(s, u, "aadhaar.jpg", aadhaarCopy);
        }
        if (panCopy != null) {
            u.pancardfilepath = store(s, u, "pancard.jpg", panCopy);
        }
        if (profileImage != null) {
            u.profilepicturepath = store(s, u, "profile.jpg", profileImage);
        }
        return ok("Profile updated successfully.");
    }

    /** LogoutRequest: apiToken, format -> this token stops working */
    static Object logout(StandInBackend.Call call) {
        String token = call.param(AppConfig.apiTokenKey);
        if (call.user() == null) {
            return invalidToken();
        }
        call.state.revoke(token);
        return ok("Logged out successfully.");
    }

    /** LogoutRequest: apiToken, format -> every token of the user stops working */
    static Object logoutAllDevices(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        int n = call.state.revokeAll(u);
        return ok("Logged out from " + n + (n == 1 ? " device." : " devices."));
    }

    // ------------------------------------------------------------------ the login JSON

    /**
     * The login JSON LoginRequestHandler reads (and Gson maps to model.login.LoginResponse): the
     * flags of loginDefaults, then of roleFlags[role], then the user's own flags, then the user's
     * balances, profile, documents, KYC, totals, notices and last recharge.
     * otpstatus is "true" only for LOGINOTP (the handler saves a SUCCESS only when it is "false").
     */
    public static JsonObject loginJson(State s, User u, String statuscode, String status, String token) {
        JsonObject j = status(statuscode, status);
        copy(s.loginDefaults, j);
        if (s.roleFlags.has(u.role)) {
            copy(s.roleFlags.getAsJsonObject(u.role), j);
        }
        if (u.flags != null) {
            copy(u.flags, j);
        }
        j.addProperty("otpstatus", "LOGINOTP".equals(statuscode) ? "true" : "false");
        j.addProperty("apiToken", token);
        j.addProperty("userid", u.userid);
        j.addProperty("username", u.username);
        j.addProperty("balance", State.money(u.balance));
        j.addProperty("dmrbalance", State.money(u.dmrbalance));
        j.addProperty("lastlogin", u.lastlogin);
        j.addProperty("lastactivity", u.lastactivity);
        j.addProperty("role", u.role);
        j.addProperty("firstname", u.firstname);
        j.addProperty("lastname", u.lastname);
        j.addProperty("email", u.email);
        j.addProperty("outletname", u.outletname);
        j.addProperty("address", u.address);
        j.addProperty("taluk", u.taluk);
        j.addProperty("district", u.district);
        j.addProperty("state", u.state);
        j.addProperty("pincode", u.pincode);
        j.addProperty("dob", u.dob);
        j.addProperty("aadhaarnumber", u.aadhaarnumber);
        j.addProperty("pancard", u.pancard);
        j.addProperty("gstin", u.gstin);
        j.addProperty("isaadharverified", u.isaadharverified);
        j.addProperty("ispancardverified", u.ispancardverified);
        j.addProperty("isgstinverified", u.isgstinverified);
        j.addProperty("aadhaarfilepath", u.aadhaarfilepath);
        j.addProperty("pancardfilepath", u.pancardfilepath);
        j.addProperty("kycstatus", u.kycstatus);
        j.addProperty("kycremark", u.kycremark);
        j.addProperty("ipayoutletid", u.ipayoutletid);
        j.addProperty("BankAccountNumber", u.BankAccountNumber);
        j.addProperty("IFSCODE", u.IFSCODE);

        JsonObject kyc = new JsonObject();
        kyc.addProperty("aadhaarnumber", u.aadhaarnumber);
        kyc.addProperty("pancard", u.pancard);
        kyc.addProperty("gstin", u.gstin);
        kyc.addProperty("aadhaarfilepath", u.aadhaarfilepath);
        kyc.addProperty("aadhaarfile2path", u.aadhaarfile2path);
        kyc.addProperty("pancardfilepath", u.pancardfilepath);
        kyc.addProperty("profilepicturepath", u.profilepicturepath);
        kyc.addProperty("shoppicturepath", u.shoppicturepath);
        kyc.addProperty("gstfilepath", u.gstfilepath);
        j.add("kyc", kyc);

        // totals over the user's transactions, by status
        BigDecimal success = BigDecimal.ZERO, failedSum = BigDecimal.ZERO, pending = BigDecimal.ZERO, refund = BigDecimal.ZERO;
        JsonObject lastRecharge = null;
        for (JsonObject t : u.transactions) {
            BigDecimal amt = t.has("amt") ? new BigDecimal(t.get("amt").getAsString()) : BigDecimal.ZERO;
            String st = t.has("status") ? t.get("status").getAsString().toUpperCase() : "";
            switch (st) {
                case "SUCCESS": success = success.add(amt); break;
                case "FAILED": failedSum = failedSum.add(amt); break;
                case "PENDING": pending = pending.add(amt); break;
                case "REFUND": case "REFUNDED": refund = refund.add(amt); break;
                default: break;
            }
            if (!t.has("type") || "RECHARGE".equalsIgnoreCase(t.get("type").getAsString())) {
                lastRecharge = t;
            }
        }
        j.addProperty("saletarget", State.money(u.saletarget));
        j.addProperty("totalsales", State.money(success));
        j.addProperty("remainingtarget", State.money(u.saletarget.subtract(success).max(BigDecimal.ZERO)));
        j.addProperty("totalsuccess", State.money(success));
        j.addProperty("totalfailed", State.money(failedSum));
        j.addProperty("totalpending", State.money(pending));
        j.addProperty("totalrefund", State.money(refund));

        JsonArray notices = new JsonArray();
        for (JsonElement n : s.notices) {
            notices.add(n.deepCopy());
        }
        j.add("notices", notices);
        if (lastRecharge == null) {
            j.add("lastrecharge", JsonNull.INSTANCE);
        } else {
            JsonObject lr = new JsonObject();
            for (String k : new String[]{"providername", "mn", "amt", "timestamp", "status"}) {
                lr.addProperty(k, lastRecharge.has(k) ? lastRecharge.get(k).getAsString() : "");
            }
            j.add("lastrecharge", lr);
        }
        return j;
    }

    // ------------------------------------------------------------------ helpers

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** 98765XXX01-style masking of a mobile number for messages */
    static String mask(String mobile) {
        return mobile.length() < 6 ? mobile : mobile.substring(0, 2) + "******" + mobile.substring(mobile.length() - 2);
    }

    private static String adminUsername(State s) {
        for (User x : s.users.values()) {
            if ("Admin".equals(x.role)) {
                return x.username;
            }
        }
        return "";
    }

    /** a base64 image (Android Base64.DEFAULT wraps lines), or null when empty */
    private static byte[] image(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        byte[] b = Base64.getMimeDecoder().decode(base64);
        return b.length == 0 ? null : b;
    }

    private static String store(State s, User u, String name, byte[] data) {
        String path = "/uploads/" + u.username + "/" + name;
        s.files.put(path, data);
        return path;
    }
}
