/*
 * Tests two further services: a Google Play voucher, confirmed and charged like a recharge, and
 * the PAN card screen, which opens a web page in a WebView. Robolectric's WebView records the
 * loaded URL without fetching it, so the test checks only that URL.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.GPlayActivity;
import com.quabevex.activity.PanWebActivity;
import com.quabevex.activity.PancardActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherServicesTest extends RechargeTestBase {

    /** A Google Play voucher bought for the user's own number */
    @Test
    public void googlePlayVoucher() {
        // The login sets the user whose own number the voucher is bought for.
        logIn("9876500001", "retail@123", CustomActivity.class);
        GPlayActivity gplay = Robolectric.buildActivity(GPlayActivity.class).setup().get();
        type(gplay, R.id.input_amount, "100");
        gplay.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        // op is the voucher's operator code, and 5000 − 100 = 4900.
        assertEquals("GOGL123", backend.lastParams(AppConfig.rechargeUrl).get("op").getAsString());
        assertEquals(new BigDecimal("4900.00"), backend.user("9876500001").balance);
    }

    /** The PAN card screen opens the UTI portal page (not loaded here) */
    @Test
    public void panCardOpensTheUtiPortal() {
        PancardActivity pan = Robolectric.buildActivity(PancardActivity.class).setup().get();
        pan.findViewById(R.id.login_to_uti).performClick();
        // Clicking the login button starts the web activity, whose WebView is given the portal's
        // address.
        PanWebActivity web = waitForNext(pan, PanWebActivity.class);
        assertEquals("https://www.psaonline.utiitsl.com/psaonline",
                shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());
    }
}
