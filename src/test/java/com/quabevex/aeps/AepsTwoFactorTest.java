/*
 * Checks the two gates that can stand before the AEPS SDK menu. openAeps sets a login flag on the
 * backend user, logs in and clicks the first tile; the flag decides which screen follows. With the
 * daily 2FA flag the test registers an RD service package, checks the checkbox, picks the first
 * device and answers the info and capture intents, then checks the success dialog and the date
 * stored in SharedPref. With the e-KYC OTP flag it first sends a wrong OTP, then the digits of the
 * last SMS, and expects the splash and the menu.
 */
package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.ui.zensabex.ZensaBexActivity;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;

import app.aeps.AepsApplication;
import app.prefs.SharedPref;
import in.gov.uidai.rdservice.RdService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The agent's daily 2FA with the fingerprint of the RD service, and the e-KYC OTP asked before the AEPS module. */
@RunWith(RobolectricTestRunner.class)
public class AepsTwoFactorTest extends AppTestBase {

    /** logs in with the login flag set and taps the AEPS tile */
    Activity openAeps(String flag) {
        // The flag goes onto the backend user before login, so the login answer carries it.
        backend.user("9876500001").flags.addProperty(flag, "true");
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        GridView tiles = home.findViewById(R.id.gridviewtab);
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        return home;
    }

    @Test
    public void dailyTwoFactorWithTheFingerprintOpensTheMenu() {
        Activity home = openAeps("enableipayaepsdaily2fa");
        // Registers an installed package under the RD service's package name with the shadow
        // package manager.
        PackageInfo rd = new PackageInfo();
        rd.packageName = "com.mantra.rdservice";
        shadowOf(home.getPackageManager()).installPackage(rd);
        AuthenticateActivity auth = waitForNext(waitForNext(home, SplashActivity.class), AuthenticateActivity.class);
        ((android.widget.CheckBox) auth.findViewById(R.id.checkbox)).setChecked(true);
        // Calls the device callback directly with the first entry of the SDK's device list from
        // its settings response instead of going through a selection sheet.
        auth.onDeviceSelected(AepsApplication.Companion.getInstance().getSettingResponse().getAepsdevicelist().get(0));
        // started drains the screen's queue, so the capture lookup below sees only intents started
        // after the info reply.
        shadowOf(auth).receiveResult(AepsTransactionTest.started(auth, RdService.INFO), Activity.RESULT_OK, RdService.info(true));
        Intent capture = AepsTransactionTest.started(auth, RdService.CAPTURE);
        shadowOf(auth).receiveResult(capture, Activity.RESULT_OK, RdService.capture(capture));
        waitUntil(() -> auth.getSupportFragmentManager().findFragmentByTag("displayMessageDialog") != null);
        DialogFragment shown = (DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("displayMessageDialog");
        // The fragment can be registered by tag before its view exists, so the text is read only
        // once getView is non-null.
        waitUntil(() -> shown.getView() != null);
        String text = String.join(" ", visibleTexts(shown.requireView()));
        assertTrue(text, text.contains("DAILY authentication successful"));

        // OK on the success dialog leads on to the SDK menu.
        shown.requireView().findViewById(R.id.okButton).performClick();
        waitForNext(auth, MainActivity.class);
        // The stored value is today's date as dd/MM/yyyy, e.g. "05/03/2024" style with zero-padded
        // day and month.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                SharedPref.Companion.requireInstance().getString("LAST_2FA_ATINSTANTPAY234567890123"));
    }

    @Test
    public void ekycOtpIsVerifiedBeforeTheAepsModule() {
        Activity home = openAeps("enableipayaepsekycotp");
        ZensaBexActivity otp = waitForNext(home, ZensaBexActivity.class);
        TextInputLayout field = otp.findViewById(R.id.otpTextField);
        waitUntil(() -> field.getVisibility() == View.VISIBLE);
        // Six zeros are expected to be refused with an "Invalid OTP" toast.
        field.getEditText().setText("000000");
        otp.findViewById(R.id.proceedButton).performClick();
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        String sms = backend.messages().get(backend.messages().size() - 1).get("text").getAsString();
        // Strips every non-digit from the last SMS so only the code remains, e.g. "Your OTP is
        // 123456." gives "123456"; this needs a message with no other digits.
        field.getEditText().setText(sms.replaceAll("\\D", ""));
        otp.findViewById(R.id.proceedButton).performClick();
        // A valid OTP leads through the SDK splash to its menu.
        waitForNext(waitForNext(otp, SplashActivity.class), MainActivity.class);
    }
}
