package com.quabevex.aeps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;

import app.aeps.AepsApplication;
import app.prefs.ArgumentKeys;
import in.gov.uidai.rdservice.RdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E2: the agent's daily 2FA with the fingerprint of the RD service. */
@RunWith(RobolectricTestRunner.class)
public class AepsTwoFactorTest extends AppTestBase {

    @Test
    public void dailyTwoFactorWithTheFingerprint() {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        GridView tiles = home.findViewById(R.id.gridviewtab);
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        waitForNext(waitForNext(home, SplashActivity.class), MainActivity.class);
        PackageInfo rd = new PackageInfo();
        rd.packageName = "com.mantra.rdservice";
        shadowOf(home.getPackageManager()).installPackage(rd);

        Intent start = new Intent(context(), AuthenticateActivity.class).setAction("com.clareinfo.android.sdk.aeps.authenticate")
                .putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.spKeyExtra(), "WAP")
                .putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.type2faExtra(), "DAILY")
                .putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.bankIinExtra(), "");
        AuthenticateActivity auth = Robolectric.buildActivity(AuthenticateActivity.class, start).setup().get();
        ((android.widget.CheckBox) auth.findViewById(R.id.checkbox)).setChecked(true);
        auth.onDeviceSelected(AepsApplication.Companion.getInstance().getSettingResponse().getAepsdevicelist().get(0));
        shadowOf(auth).receiveResult(AepsTransactionTest.started(auth, RdService.INFO), Activity.RESULT_OK, RdService.info(true));
        Intent capture = AepsTransactionTest.started(auth, RdService.CAPTURE);
        shadowOf(auth).receiveResult(capture, Activity.RESULT_OK, RdService.capture(capture));
        waitUntil(() -> auth.getSupportFragmentManager().findFragmentByTag("displayMessageDialog") != null);
        DialogFragment shown = (DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("displayMessageDialog");
        waitUntil(() -> shown.getView() != null);
        String text = String.join(" ", visibleTexts(shown.requireView()));
        assertTrue(text, text.contains("DAILY authentication successful"));
    }
}
