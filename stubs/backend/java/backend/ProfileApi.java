package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static backend.StandInBackend.failed;
import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;

/**
 * Stand-in backend endpoints of profile, security and information: the retailer KYC
 * upload (documents as base64, then status SCREENING with a remark), login password change, the
 * company's bank accounts, notifications (list, clear all, delete one), feedback, and the policy
 * pages the app opens in a WebView (baseUrl + "/terms-conditions" ...). Contact data is in the
 * settings (AccountApi), profile updates in AccountApi.updateProfile.
 *
 * Notifications live per username in the seed section "notifications" (the server adds one when a
 * KYC is received, a password changed or feedback sent); feedback is kept in "feedback".
 */
public final class ProfileApi {

    private ProfileApi() {
    }

    public static void register(StandInBackend b) {
        b.route(AppConfig.updateKycUrl, ProfileApi::updateKyc);
        b.route(AppConfig.changeUrl, ProfileApi::changePassword);
        b.route(AppConfig.notificationsUrl, ProfileApi::notifications);
        b.route(AppConfig.clearNotificationsUrl, ProfileApi::clearNotifications);
        b.route(AppConfig.feedbackUrl, ProfileApi::feedback);
        for (String page : new String[]{"terms-conditions", "privacy-policy", "refund-policy", "payment-terms"}) {
            b.route("/" + page, call -> policy(call, page));
        }
    }

    // ------------------------------------------------------------------ state access for tests

    /** the user's notifications as api/notifications answers them: [{id, message, timestamp}] */
    public static JsonArray notificationsOf(StandInBackend b, String username) {
        synchronized (b.state) {
            return list(b.state, username).deepCopy();
        }
    }

    /** the feedback received: [{username, title, message, timestamp}] */
    public static List<JsonObject> feedbackReceived(StandInBackend b) {
        synchronized (b.state) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : section(b.state, "feedback")) {
                out.add(e.getAsJsonObject().deepCopy());
            }
            return out;
        }
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * UpdateRequest (KycActivity): apiToken, fname, mname, lname, outletName, dob, pincode, address,
     * city, district, state, aadhaarNumberParam, panCardParam, gstinParam and the base64 images
     * aadhaarCopyFront, aadhaarCopyBack, panCopyParam, profileImageParam (required), shopImage,
     * gstFile (optional). The documents are kept under /uploads/<username>/; the KYC goes to SCREENING.
     */
    static Object updateKyc(StandInBackend.Call call) {
        State s = call.state;
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        if ("APPROVED".equals(u.kycstatus) || "SCREENING".equals(u.kycstatus)) {
            return failed("Your KYC is already " + u.kycstatus.toLowerCase() + ".");
        }
        String aadhaar = call.param(AppConfig.aadhaarNumberParamKey);
        String pan = call.param(AppConfig.panCardParamKey).toUpperCase();
        String gstin = call.param(AppConfig.gstinParamKey).toUpperCase();
        if (call.param(AppConfig.fnameKey).isEmpty() || call.param(AppConfig.lnameKey).isEmpty()) {
            return failed("Please enter your first and last name.");
        }
        if (!aadhaar.matches("[0-9]{12}")) {
            return failed("Invalid Aadhaar number.");
        }
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return failed("Invalid PAN card number.");
        }
        if (!gstin.isEmpty() && !gstin.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][0-9A-Z]{3}")) {
            return failed("Invalid GSTIN.");
        }
        String[][] docs = {
                {AppConfig.aadhaarCopyFrontKey, "aadhaar_front.jpg", "Aadhaar front"},
                {AppConfig.aadhaarCopyBackKey, "aadhaar_back.jpg", "Aadhaar back"},
                {AppConfig.panCopyParamKey, "pancard_copy.jpg", "PAN card"},
                {AppConfig.profileImageParamKey, "photo.jpg", "photo"},
                {AppConfig.shopImageKey, "shop.jpg", "shop"},
                {AppConfig.gstFileKey, "gst.jpg", "GST certificate"}};
        byte[][] images = new byte[docs.length][];
        for (int i = 0; i < docs.length; i++) {
            try {
                images[i] = image(call.param(docs[i][0]));
            } catch (IllegalArgumentException e) {
                return failed("Invalid " + docs[i][2] + " image.");
            }
            if (images[i] == null && i < 4) {
                return failed("Please attach the " + docs[i][2] + " image.");
            }
        }
        u.firstname = call.param(AppConfig.fnameKey);
        u.lastname = call.param(AppConfig.lnameKey);
        u.outletname = call.param(AppConfig.outletNameKey);
        u.dob = call.param(AppConfig.dobKey);
        u.pincode = call.param(AppConfig.pincodeKey);
        u.address = call.param(AppConfig.addressKey);
        u.taluk = call.param(AppConfig.cityKey);
        u.district = call.param(AppConfig.districtKey);
        u.state = call.param(AppConfig.stateKey);
        u.aadhaarnumber = aadhaar;
        u.pancard = pan;
        u.gstin = gstin;
        String[] paths = new String[docs.length];
        for (int i = 0; i < docs.length; i++) {
            if (images[i] != null) {
                paths[i] = "/uploads/" + u.username + "/" + docs[i][1];
                s.files.put(paths[i], images[i]);
            }
        }
        u.aadhaarfilepath = paths[0];
        u.aadhaarfile2path = paths[1];
        u.pancardfilepath = paths[2];
        u.profilepicturepath = paths[3];
        u.shoppicturepath = paths[4] == null ? "" : paths[4];
        u.gstfilepath = paths[5] == null ? "" : paths[5];
        u.kycstatus = "SCREENING";
        u.kycremark = "Documents received on " + State.now().substring(0, 10) + ", under review.";
        notify(s, u.username, "Your KYC documents were received and are under review.");
        return ok("KYC documents uploaded successfully. They will be reviewed shortly.");
    }

    /** StatusLoader (ChangePasswordActivity): apiToken, oldPassword, newPassword -> every session of the user ends */
    static Object changePassword(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String oldPassword = call.param(AppConfig.oldPasswordKey);
        String newPassword = call.param(AppConfig.newPasswordKey);
        if (!u.password.equals(oldPassword)) {
            return failed("The old password is incorrect.");
        }
        if (newPassword.length() < 6) {
            return failed("The new password must have at least 6 characters.");
        }
        if (newPassword.equals(oldPassword)) {
            return failed("The new password must differ from the old one.");
        }
        u.password = newPassword;
        call.state.revokeAll(u);
        notify(call.state, u.username, "Your login password was changed.");
        return ok("Password changed successfully. Please login again.");
    }

    /** NotificationLoader: apiToken -> the user's notifications, newest first */
    static Object notifications(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonArray out = new JsonArray();
        JsonArray all = list(call.state, u.username);
        for (int i = all.size() - 1; i >= 0; i--) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    /** StatusRequest: apiToken, id ("" = all) -> the notification(s) are deleted */
    static Object clearNotifications(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonArray all = list(call.state, u.username);
        String id = call.param(AppConfig.idKey);
        if (id.isEmpty()) {
            if (all.size() == 0) {
                return failed("There are no notifications to clear.");
            }
            int n = all.size();
            while (all.size() > 0) {
                all.remove(0);
            }
            return ok(n + (n == 1 ? " notification cleared." : " notifications cleared."));
        }
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                all.remove(i);
                return ok("Notification deleted.");
            }
        }
        return failed("Notification not found.");
    }

    /** StatusRequester (FeedbackActivity): apiToken, title (the category), message -> recorded */
    static Object feedback(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String title = call.param(AppConfig.titleKey);
        String message = call.param(AppConfig.messageKey);
        if (title.isEmpty() || message.isEmpty()) {
            return failed("Please choose a category and write your feedback.");
        }
        JsonObject f = new JsonObject();
        f.addProperty("username", u.username);
        f.addProperty("title", title);
        f.addProperty("message", message);
        f.addProperty("timestamp", State.now());
        section(call.state, "feedback").add(f);
        notify(call.state, u.username, "Thank you for your feedback (" + title + "). Our team will look into it.");
        return ok("Thank you, " + u.firstname + ". Your feedback has been sent.");
    }

    /** the policy pages of the website (PolicyActivity's WebView): seed section "policies" */
    static Object policy(StandInBackend.Call call, String page) {
        JsonObject policies = call.state.seed.getAsJsonObject("policies");
        if (policies == null || !policies.has(page)) {
            return new StandInBackend.Reply(404, "text/html; charset=utf-8", "<h1>Not found</h1>".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject p = policies.getAsJsonObject(page);
        String site = call.state.settings.get("websitename").getAsString();
        String html = "<html><head><title>" + p.get("title").getAsString() + " - " + site + "</title></head><body><h1>"
                + p.get("title").getAsString() + "</h1><p>" + p.get("body").getAsString() + "</p></body></html>";
        return new StandInBackend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ helpers

    private static JsonArray section(State s, String key) {
        if (!s.seed.has(key)) {
            s.seed.add(key, new JsonArray());
        }
        return s.seed.getAsJsonArray(key);
    }

    /** the user's notifications, oldest first (live) */
    private static JsonArray list(State s, String username) {
        if (!s.seed.has("notifications")) {
            s.seed.add("notifications", new JsonObject());
        }
        JsonObject byUser = s.seed.getAsJsonObject("notifications");
        if (!byUser.has(username)) {
            byUser.add(username, new JsonArray());
        }
        return byUser.getAsJsonArray(username);
    }

    /** adds a notification for the user, with the next id over all notifications */
    static void notify(State s, String username, String message) {
        int max = 0;
        if (s.seed.has("notifications")) {
            for (String user : s.seed.getAsJsonObject("notifications").keySet()) {
                for (JsonElement e : s.seed.getAsJsonObject("notifications").getAsJsonArray(user)) {
                    max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
                }
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(max + 1));
        n.addProperty("message", message);
        n.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        list(s, username).add(n);
    }

    /** a base64 image (NO_WRAP or wrapped), or null when empty */
    private static byte[] image(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        byte[] b = Base64.getMimeDecoder().decode(base64);
        return b.length == 0 ? null : b;
    }
}
