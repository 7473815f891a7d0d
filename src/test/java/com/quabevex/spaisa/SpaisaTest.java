package com.quabevex.spaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.spdmr.sptransfer.SPCustomerRegisterActivity;
import com.quabevex.spdmr.sptransfer.SPOTCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.SpaisaApi;
import dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class SpaisaTest extends AppTestBase {

    SpaisaApi sp() {
        return SpaisaApi.of(backend);
    }

    /** the retailer logged in, with the SPaisa sender in the session (the value the SPaisa screens read) */
    void logInAs(String sender) {
        logIn("9876500001", "retail@123", CustomActivity.class);
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("CUSTOMER", sender).commit();
    }

    static MessageDialog clickForDialog(View button) {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    static void setText(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void d23_registerSenderWithOtc() {
        logInAs("9123600077");
        SPCustomerRegisterActivity reg = Robolectric.buildActivity(SPCustomerRegisterActivity.class).setup().get();
        assertEquals("9123600077", ((TextView) reg.findViewById(R.id.input_customer_no)).getText().toString());
        setText(reg, R.id.input_first, "Kiran");
        setText(reg, R.id.input_last, "Rao");
        reg.findViewById(R.id.btn_reg_cust).performClick();
        SPOTCActivity otc = waitForNext(reg, SPOTCActivity.class);
        SpaisaApi.Otc issued = sp().otcs.values().iterator().next();
        assertEquals("register", issued.kind);
        setText(otc, R.id.input_otc, issued.code.equals("000000") ? "111111" : "000000");
        assertEquals(otc.getString(R.string.oops), clickForDialog(otc.findViewById(R.id.btn_otc)).titleText);
        setText(otc, R.id.input_otc, issued.code);
        MessageDialog done = clickForDialog(otc.findViewById(R.id.btn_otc));
        assertTrue(done.contentText, done.contentText.contains("Kiran Rao registered"));
        assertTrue(sp().senders.get("9123600077").verified);
        done.confirmButton.performClick();
        assertTrue(otc.isFinishing());
    }
}
