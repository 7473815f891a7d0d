/*
 * Drives login, one-time-code login, password reset, self-registration, profile completion,
 * resuming a saved session and both logout paths through the real activities under Robolectric.
 * Each outcome is checked on screen, in the backend's recorded state and in SessionStore. Most
 * tests start from loginScreen, fill forms through submit and follow the chain of started
 * activities with waitForNext. Server answers that appear as a MessageDialog are read with
 * dialogText. The static helpers are also imported by SessionRulesTest, so changing their
 * behaviour affects both classes.
 */
package com.quabevex.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.common.AppConfig;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.ForgotActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.OTPActivity;
import com.quabevex.activity.ProfileActivity;
import com.quabevex.activity.RegisterActivity;
import com.quabevex.activity.ReportServicesActivity;
import com.quabevex.splash.SplashActivity;

import dialog.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import session.SessionStore;

/** The onboarding and session jobs, each through the app's own screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTestBase {

    /** The login screen once Remote Config and the settings have arrived (the login button is enabled then). */
    static LoginActivity loginScreen() {
        // setup() takes the activity through create, start and resume, so its requests for
        // configuration and settings are already under way when the wait begins.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Returning only after this wait means every caller gets a login screen whose
        // configuration has loaded.
        waitUntil(login.findViewById(R.id.btn_login)::isClickable);
        return login;
    }

    /** Fills the login form (ticking "remember me" when asked) and clicks log in. */
    static void submit(LoginActivity login, String username, String password, boolean remember) {
        ((TextView) login.findViewById(R.id.input_username)).setText(username);
        ((TextView) login.findViewById(R.id.input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(remember);
        // All three fields are set on each call, so a retry overwrites what the previous submit
        // typed, as logInWithPassword relies on.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Waits for a MessageDialog and answers its content text. */
    static String dialogText() {
        // Both checks matter: the latest dialog may be of another kind, or may be a MessageDialog
        // from an earlier step that is no longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        // Only the body text is returned; callers that need the buttons take the dialog from
        // ShadowDialog themselves.
        return ((MessageDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString();
    }

    /** From the home screen: the report button, then a tile of ReportServicesActivity. */
    void clickReportTile(CustomActivity home, int tileId) {
        home.findViewById(R.id.fab_report).performClick();
        ReportServicesActivity report = waitForNext(home, ReportServicesActivity.class);
        GridView grid = report.findViewById(R.id.gridviewtabmore);
        // Tiles are searched by id in the order buildServiceTabs returns them, and that order is
        // also the grid position. An id that no tile has runs past the end of the list and throws,
        // rather than looping forever.
        int pos = 0;
        while (report.buildServiceTabs().get(pos).getId() != tileId) {
            pos++;
        }
        // The adapter builds the row view that the item-click handler receives, with the position
        // also passed as the row id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        // Every tile used here must close the report screen before the action it starts.
        assertTrue(report.isFinishing());
    }

    @Test
    public void savedSessionResumesAtStartAndAnExpiredTokenAsksForLogin() {
        LoginActivity login = loginScreen();
        // "Remember me" is ticked so the token survives for the next app start.
        submit(login, "9876500001", "retail@123", true);
        waitForNext(login, CustomActivity.class);
        // The token is captured now so the check after the splash screen can compare it with what
        // the splash screen sent.
        String token = new SessionStore(context()).getApiToken();

        // A fresh splash screen with a saved session goes straight to home and shows the account's
        // full name.
        CustomActivity home = waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get(), CustomActivity.class);
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("Ravi Kumar"));
        // The splash screen proved the session by posting the stored token to the verify endpoint.
        assertEquals(token, backend.lastParams(AppConfig.verifyTokenUrl).get(AppConfig.apiTokenKey).getAsString());

        // Once the backend no longer accepts that token, the next start falls back to the login
        // screen.
        backend.expireToken(token);
        waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void logInWithPassword() {
        LoginActivity login = loginScreen();
        // An empty password is stopped on the device: the field error shows and no login request
        // reaches the backend.
        submit(login, "9876500001", "", false);
        assertEquals(login.getString(R.string.err_msg_password), ((TextView) login.findViewById(R.id.errorinputPassword)).getText().toString());
        assertNull(backend.lastParams(AppConfig.loginUrl));

        // the toggle shows the password as typed, and hides it again
        TextView password = login.findViewById(R.id.input_password), label = login.findViewById(R.id.show_hide);
        // Each tap on the toggle flips both the field's input type and the label.
        tap(login.findViewById(R.id.show_hide_pw));
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals("Hide", label.getText().toString());
        tap(login.findViewById(R.id.show_hide_pw));
        // The hidden state expects the text class combined with the password variation, while the
        // shown state is compared with the visible variation alone.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, password.getInputType());
        assertEquals("Show", label.getText().toString());

        // A wrong password does reach the server, and the server's message is shown in the dialog.
        submit(login, "9876500001", "wrong@123", false);
        assertEquals("Invalid username or password.", dialogText());

        submit(login, "9876500001", "retail@123", false);
        CustomActivity home = waitForNext(login, CustomActivity.class);
        List<String> texts = visibleTexts(home.getWindow().getDecorView());
        // The collected texts are used as the failure message. The wallet label shows the balance
        // with one decimal place, while the session below stores two.
        assertTrue(texts.toString(), texts.contains("Ravi Kumar") && texts.contains("Wallet " + AppConfig.rupeePrefix + "5000.0"));
        SessionStore session = new SessionStore(home);
        assertEquals("5000.00", session.getUserBalance());
        // The stored token is one the backend currently accepts.
        assertTrue(backend.isTokenValid(session.getApiToken()));
    }

    @Test
    public void loginOtpAcceptsOnlyTheIssuedOtp() {
        LoginActivity login = loginScreen();
        // This account's login answer leads to the one-time-code step instead of home.
        submit(login, "9876500002", "otp@12345", false);
        OTPActivity otp = waitForNext(login, OTPActivity.class);
        String issued = backend.otpFor("9876500002");

        ((EditText) otp.findViewById(R.id.input_otp)).setText(issued.equals("000000") ? "111111" : "000000");
        // The wrong code is chosen so it always differs from the issued one: 111111 when the
        // backend issued 000000, otherwise 000000.
        otp.findViewById(R.id.btn_otp).performClick();
        assertEquals("Invalid OTP.", dialogText());

        ((EditText) otp.findViewById(R.id.input_otp)).setText(issued);
        // The issued code then completes the login, stores a live token and opens home.
        otp.findViewById(R.id.btn_otp).performClick();
        CustomActivity home = waitForNext(otp, CustomActivity.class);
        assertTrue(backend.isTokenValid(new SessionStore(home).getApiToken()));
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("Sita Devi"));
    }

    @Test
    public void forgotPasswordSendsANewOne() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_forgot).performClick();
        ForgotActivity forgot = waitForNext(login, ForgotActivity.class);
        ((EditText) forgot.findViewById(R.id.input_username)).setText("9876500001");
        forgot.findViewById(R.id.btn_forgot).performClick();

        // The masked number keeps the first two and the last two digits of the account's mobile
        // number.
        assertEquals("A new password has been sent to your registered mobile number 98******01.", dialogText());
        // The backend now holds a different password for the account.
        String password = backend.user("9876500001").password;
        assertNotEquals("retail@123", password);
        List<com.google.gson.JsonObject> sms = backend.messages();
        // The newest message sent ends with that new password, so the user is told the value that
        // now works.
        assertTrue(sms.get(sms.size() - 1).get("text").getAsString().endsWith(password));
    }

    @Test
    public void selfRegistrationIsCheckedThenReachesTheServer() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_reg).performClick();
        RegisterActivity reg = waitForNext(login, RegisterActivity.class);
        // The two arrays are parallel: values[i] is typed into fields[i], so reordering one means
        // reordering the other.
        int[] fields = {R.id.input_shopname, R.id.input_name, R.id.input_email, R.id.input_number,
                R.id.input_address, R.id.input_taluk, R.id.input_district, R.id.input_pincode};
        String[] values = {"Meena Stores", "Meena Rao", "meena@example", "9876501234", "3 Lake Road", "Hebbal", "Bengaluru Urban", "560024"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) reg.findViewById(fields[i])).setText(values[i]);
        }
        // An email with no domain suffix is rejected on the device: its error line shows and no
        // register request is made.
        reg.findViewById(R.id.btn_reg).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.error_useremail).getVisibility());
        assertNull(backend.lastParams(AppConfig.registerUrl));

        ((EditText) reg.findViewById(R.id.input_email)).setText("meena@example.com");
        reg.findViewById(R.id.btn_reg).performClick();
        // After a valid address, the server's thank-you dialog appears, and confirming it returns
        // to the login screen.
        assertTrue(dialogText().startsWith("Thank you for registering, Meena."));
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitForNext(reg, LoginActivity.class);

        User user = backend.user("9876501234");
        // The new account waits as pending, with outlet, pincode and taluk taken from the form.
        assertEquals("pending", user.status);
        assertEquals("Meena Stores / 560024 / Hebbal", user.outletname + " / " + user.pincode + " / " + user.taluk);
    }

    @Test
    public void incompleteProfileIsCompletedBeforeTheHomeScreen() throws Exception {
        // logIn returns the screen that login ends on. This account lacks its documents, so it
        // lands on the profile form.
        ProfileActivity profile = (ProfileActivity) logIn("9876500003", "kyc@12345", ProfileActivity.class);
        // The skip button is offered on this entry.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_skip).getVisibility());
        ((EditText) profile.findViewById(R.id.input_aadhaar)).setText("456712340987");
        ((EditText) profile.findViewById(R.id.input_pancard)).setText("ARUNS1234K");
        attach(profile, R.id.input_aadhaar);
        attach(profile, R.id.input_pancard);
        // The pictures load asynchronously, so saving before both bitmaps are set would submit the
        // form without them.
        waitUntil(() -> profile.aadhaarImage != null && profile.panImage != null);

        // Saving a complete profile continues to home.
        profile.findViewById(R.id.btn_reg).performClick();
        waitForNext(profile, CustomActivity.class);
        User user = backend.user("9876500003");
        // The birth date field is never typed into here, so the saved date is the one the account
        // already had.
        assertEquals("456712340987 ARUNS1234K 2020-01-01", user.aadhaarnumber + " " + user.pancard + " " + user.dob);
        // The PAN image is stored under a folder named after the account's number.
        assertEquals("/uploads/9876500003/pancard.jpg", user.pancardfilepath);
        // The session takes the new PAN straight away, without a fresh login.
        assertEquals("ARUNS1234K", new SessionStore(context()).getPancard());
    }

    @Test
    public void a6b_completingTheProfileKeepsTheKnownBirthDate() {
        // The backend's birth date is changed before login, and the form must show exactly that
        // value.
        backend.user("9876500003").dob = "1991-04-12";
        ProfileActivity profile = (ProfileActivity) logIn("9876500003", "kyc@12345", ProfileActivity.class);
        assertEquals("1991-04-12", ((EditText) profile.findViewById(R.id.input_dbo)).getText().toString());
    }

    /** Taps the attachment icon of a document field; the image picker answers with a picture. */
    static void attach(ProfileActivity profile, int field) throws Exception {
        // A real PNG file is written so the profile screen can decode it as it would a picked
        // photo.
        File file = File.createTempFile("doc", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's next answer is queued before the touch, because the touch is what opens the
        // picker.
        ImagePicker.supplyNextImage(Uri.fromFile(file));
        View input = profile.findViewById(field);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event is enough for the field to react. X at the field's right edge
        // puts the touch over the end icon, and y of 1 keeps it inside the view's height.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, input.getRight(), 1, 0));
    }

    @Test
    public void logOutEndsThisSession() {
        CustomActivity home = (CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class);
        String token = new SessionStore(home).getApiToken();
        // A second token for the same account stands for a session on another device.
        String other = backend.issueToken("9876500001");
        // The tile with id 20 logs out this device only.
        clickReportTile(home, 20);
        waitForNext(home, LoginActivity.class);
        // Only the current token is revoked; the other device's token still works, and the
        // session's login user reads "logout".
        assertFalse(backend.isTokenValid(token));
        assertTrue(backend.isTokenValid(other));
        assertEquals("logout", new SessionStore(context()).getLoginUser());
    }

    @Test
    public void logOutOfAllDevicesEndsEverySession() {
        CustomActivity home = (CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class);
        // An extra token again stands for another device.
        backend.issueToken("9876500001");
        // The tile with id 200 revokes every token of the account, including the extra one.
        clickReportTile(home, 200);
        waitForNext(home, LoginActivity.class);
        assertTrue(backend.tokensOf("9876500001").isEmpty());
    }
}
