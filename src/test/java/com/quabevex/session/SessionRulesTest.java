/*
 * Checks the rules the login and splash paths follow: which screen each statuscode and each
 * missing document leads to, how the login answer fills SessionStore, and the wait for every
 * Remote Config URL before login is allowed. The login helpers come from SessionJobsTest. The
 * backend's user records, settings and routes are changed between steps so that each new splash or
 * login screen meets the new state. An @After hook clears the cached FirebaseRemoteConfig instance
 * so that the next test fetches again.
 */
package com.quabevex.session;

import static com.quabevex.session.SessionJobsTest.dialogText;
import static com.quabevex.session.SessionJobsTest.loginScreen;
import static com.quabevex.session.SessionJobsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import app.common.AppConfig;
import app.request.SettingsRequest;
import backend.AccountApi;
import backend.StandInBackend;
import backend.User;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.ProfileActivity;
import com.quabevex.splash.SplashActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import session.SessionStore;

/** The rules the session jobs rest on: screen routing by statuscode and documents, the login answer's parsing, hasAllUrls. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest extends AppTestBase {

    @Test
    public void splashRoutesEachStatusCodeAndTheDocumentRule() {
        // LOGINOTP and ERROR both send the splash back to login, and each controller is destroyed
        // so the next pass starts with a new splash.
        for (String code : new String[]{"LOGINOTP", "ERROR"}) {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            splash.get().onResult(code, "");
            assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
            splash.destroy();
        }
        LoginActivity login = loginScreen();
        // A full login comes first, so the later splashes have a session to route.
        submit(login, "9876500001", "retail@123", true);
        waitForNext(login, CustomActivity.class);
        User user = backend.user("9876500001");

        // Without a PAN the splash opens the profile screen, flagged to finish once it has saved.
        user.pancard = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ProfileActivity profile = waitForNext(splash, ProfileActivity.class);
        assertTrue(profile.finishAfterSave);

        // Turning validateaadharandpan off waives the missing PAN, and the splash goes home.
        user.flags.addProperty("validateaadharandpan", "false");
        waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get(), CustomActivity.class);

        // With validation still off, a missing Aadhaar sends the user back to the profile screen.
        user.aadhaarnumber = "";
        waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get(), ProfileActivity.class);

        // Only after forcegst is false, and the session has read it through a direct settings
        // request, does the user with neither document reach home.
        backend.settings().addProperty("forcegst", "false");
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.formatKey, AppConfig.jsonKey);
        SettingsRequest.getInstance(context()).send(null, AppConfig.settingsUrl, params);
        waitUntil(() -> new SessionStore(context()).getForceGst().equals("false"));
        waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get(), CustomActivity.class);
    }

    @Test
    public void loginRoutesByTheDocumentRuleAndShowsServerErrors() {
        User user = backend.user("9876500003");
        // This user has an Aadhaar and validation off, so login goes straight home.
        user.aadhaarnumber = "456712340987";
        user.flags.addProperty("validateaadharandpan", "false");
        LoginActivity login = loginScreen();
        submit(login, "9876500003", "kyc@12345", false);
        waitForNext(login, CustomActivity.class);

        // Without an Aadhaar, forcegst off still lets login go home, which matches the splash
        // rule.
        user.aadhaarnumber = "";
        backend.settings().addProperty("forcegst", "false");
        login = loginScreen();
        submit(login, "9876500003", "kyc@12345", false);
        waitForNext(login, CustomActivity.class);

        // an OTP-login answer whose otpstatus is not "true" is refused with its status, not left unanswered
        JsonObject otpLogin = AccountApi.loginJson(backend.state, user, "LOGINOTP", "OTP could not be sent", "t");
        otpLogin.addProperty("otpstatus", "false");
        backend.route(AppConfig.loginUrl, call -> new StandInBackend.Reply(200, "application/json", otpLogin.toString().getBytes(StandardCharsets.UTF_8)));
        login = loginScreen();
        submit(login, "9876500003", "kyc@12345", false);
        assertEquals("OTP could not be sent", dialogText());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // An HTTP 500 answer shows AppConfig's server error message, not the body text.
        backend.route(AppConfig.loginUrl, call -> new StandInBackend.Reply(500, "text/html", "down".getBytes(StandardCharsets.UTF_8)));
        login = loginScreen();
        submit(login, "9876500003", "kyc@12345", false);
        assertEquals(AppConfig.serverErrorMessage, dialogText());
    }

    @Test
    public void loginAnswerIsParsedIntoTheSession() {
        User user = backend.user("9876500001");
        // The recharge list holds this single recharge, so the session's last-recharge fields and
        // the remaining target come from it alone.
        JsonObject recharge = new JsonObject();
        for (String[] kv : new String[][]{{"providername", "Airtel"}, {"mn", "9900112233"}, {"amt", "199"},
                {"timestamp", "2026-12-01 10:00:00"}, {"status", "SUCCESS"}}) {
            recharge.addProperty(kv[0], kv[1]);
        }
        user.transactions.clear();
        user.transactions.add(recharge);
        logIn("9876500001", "retail@123", CustomActivity.class);
        SessionStore s = new SessionStore(context());
        assertEquals("9876500001 5000.00 2000.00 Ravi Kumar Ravi Mobiles Retailer",
                s.getUserName() + " " + s.getUserBalance() + " " + s.getDmrUserBalance() + " "
                        + s.getFirstName() + " " + s.getLastName() + " " + s.getOutlet() + " " + s.getRole());
        assertEquals("234567890123 ABCDE1234F 29ABCDE1234F1Z5 true true false APPROVED",
                s.getAadhaarNumber() + " " + s.getPancard() + " " + s.getGstin() + " " + s.getAadhaarVerified() + " "
                        + s.getPanVerified() + " " + s.getGstinVerified() + " " + s.getKycStatus());
        // The remaining target of 49801.00 is the 50000.00 target less the single 199 recharge.
        assertEquals("Airtel 9900112233 199 SUCCESS 50000.00 49801.00",
                s.getProvider() + " " + s.getMobileNumber() + " " + s.getAmountValue() + " " + s.getRechargeStatus() + " "
                        + s.getSaleTarget() + " " + s.getRemainingTarget());
        assertTrue(s.getFormattedNotices().contains("Welcome to Quabevex!"));
        // The parsed answer holds two notices, and the formatted text must include the welcome
        // notice.
        assertEquals(2, s.getLoginResponse().getNotices().size());
    }

    @Test
    public void loginOtpAnswerKeepsTheUserButNoToken() {
        LoginActivity login = loginScreen();
        submit(login, "9876500002", "otp@12345", true);
        waitForNext(login, com.quabevex.activity.OTPActivity.class);
        SessionStore s = new SessionStore(context());
        // After an OTP-login answer the user name and balance are stored, while the login user
        // reads logout and the API token 0.
        assertEquals("logout 0 9876500002 1500.00", s.getLoginUser() + " " + s.getApiToken() + " " + s.getUserName() + " " + s.getUserBalance());
    }

    /** Remote Config keeps a fetch for its minimum interval, across tests too: this test needs (and leaves) none. */
    @After
    public void dropRemoteConfigFetch() throws Exception {
        // Nulls the static instance field by reflection, so the next getInstance builds a new
        // FirebaseRemoteConfig without the earlier fetch.
        Field cached = FirebaseRemoteConfig.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void loginWaitsUntilRemoteConfigGaveEveryUrl() throws Exception {
        // Also called before the test, so a fetch cached by an earlier test class cannot supply
        // the URL that is removed here.
        dropRemoteConfigFetch();
        // Removing one MPLAN_URL entry is enough to keep hasAllUrls false.
        backend.state.remoteConfig.getAsJsonObject("MPLAN_URL").remove("URL_BSNLPP");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.btn_login);
        // While a URL is missing the login button shows something_try and stays unclickable.
        waitUntil(() -> button.getText().toString().equals(login.getString(R.string.something_try)));
        assertFalse(button.isClickable());
        SessionStore s = new SessionStore(context());
        assertFalse(s.hasAllUrls());

        s.saveRofferUrls(new JsonObject().toString());
        // deepCopy leaves the backend's remote-config JSON without the key, and only the saved
        // copy gets it back.
        JsonObject urls = backend.state.remoteConfig.getAsJsonObject("MPLAN_URL").deepCopy();
        urls.addProperty("URL_BSNLPP", "http://127.0.0.1/bsnlpp");
        s.saveRofferUrls(urls.toString());
        assertTrue(s.hasAllUrls());
    }
}
