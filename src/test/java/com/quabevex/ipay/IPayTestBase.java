package com.quabevex.ipay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.ipaydmr.activity.MoneyIPayActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppConfig;
import backend.DmrApi;
import dialog.MessageDialog;
import dmr.DmrHolder;
import session.SessionStore;

/** Logs the retailer in, picks the InstantPay DMR type (as home tile 13 does) and drives the DMR screens. */
abstract class IPayTestBase extends AppTestBase {

    static final String SENDER = "9123400001";

    /**
     * All DMR assertions read the same backend the screens talk to.
     */
    DmrApi dmr() {
        return DmrApi.of(backend);
    }

    /** the retailer on the home screen (settings with the DMR amount limits loaded), DMR type IPAY */
    void logInIpay() {
        // Blanked so the wait below only passes once this login has loaded fresh settings, not on
        // a static value left by an earlier test.
        DmrHolder.limits.setMinamt("");
        logIn("9876500001", "retail@123", CustomActivity.class);
        waitUntil(() -> !DmrHolder.limits.getMinamt().isEmpty());
        // Saved after login, as home tile 13 would; the lookup screen reads it to pick the IPAY
        // flow.
        new SessionStore(context()).saveDmrType(AppConfig.ipayDmrType);
    }

    /** types the sender's mobile on MoneyIPayActivity and waits for the screen the lookup opens */
    <T extends Activity> T lookUp(String mobile, Class<T> next) {
        // A fresh screen each call, so repeated lookups in one test share no screen state.
        MoneyIPayActivity money = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        ((TextView) money.findViewById(R.id.customer_no)).setText(mobile);
        money.findViewById(R.id.validate).performClick();
        return waitForNext(money, next);
    }

    /** the last dialog shown with the title (later answers may show other dialogs over it) */
    static MessageDialog waitForDialog(String title) {
        // One-element array so the lambda can set the match; the loop keeps the last one shown.
        MessageDialog[] found = new MessageDialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MessageDialog && title.equals(((MessageDialog) d).titleText)) {
                    found[0] = (MessageDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void assertShows(View root, String part) {
        // On failure the message lists every visible text; joining with "|" keeps a part from
        // matching across two texts.
        assertTrue(part + " not in " + visibleTexts(root), String.join("|", visibleTexts(root)).contains(part));
    }
}
