package com.quabevex.ipay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

    DmrApi dmr() {
        return DmrApi.of(backend);
    }

    /** the retailer on the home screen (settings with the DMR amount limits loaded), DMR type IPAY */
    void logInIpay() {
        DmrHolder.limits.setMinamt("");
        logIn("9876500001", "retail@123", CustomActivity.class);
        waitUntil(() -> !DmrHolder.limits.getMinamt().isEmpty());
        new SessionStore(context()).saveDmrType(AppConfig.ipayDmrType);
    }

    /** types the sender's mobile on MoneyIPayActivity and waits for the screen the lookup opens */
    <T extends Activity> T lookUp(String mobile, Class<T> next) {
        MoneyIPayActivity money = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        ((TextView) money.findViewById(R.id.customer_no)).setText(mobile);
        money.findViewById(R.id.validate).performClick();
        try {
            return waitForNext(money, next);
        } catch (AssertionError e) {
            System.err.println("DEBUG requests " + backend.requests());
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            System.err.println("DEBUG dialog " + (d instanceof MessageDialog ? ((MessageDialog) d).titleText + " / " + ((MessageDialog) d).contentText : d));
            throw e;
        }
    }

    /** clicks and waits for a new MessageDialog; returns it */
    static MessageDialog clickForDialog(View button) {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    /** the last dialog shown with the title (later answers may show other dialogs over it) */
    static MessageDialog waitForDialog(String title) {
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
        assertTrue(part + " not in " + visibleTexts(root), String.join("|", visibleTexts(root)).contains(part));
    }

    /** waits until a visible TextView under root shows the text; returns its row (the first parent holding the button) */
    static View rowOf(View root, String text, int button) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(root, text)) != null);
        View row = found[0];
        while (row.findViewById(button) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** the next screen an activity started, built and shown */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
            i = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no " + type.getSimpleName() + " started", i != null);
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
