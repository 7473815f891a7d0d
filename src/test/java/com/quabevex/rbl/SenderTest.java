/*
 * Drives the RBL sender screens under Robolectric against the backend held by RblTestBase. It
 * covers registering a new sender, the form's date check, the server's refusal of a mobile that is
 * already registered, and the tabs that list beneficiaries and history. Each test logs in or opens
 * the tabs through the base class, types into views by id and clicks. It then reads the dialog
 * that comes up, the state of the views and the backend's stored records. The tall window
 * qualifier gives the lists room to lay out the rows the tests look up.
 */
package com.quabevex.rbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLCreateSenderActivity;
import com.quabevex.qualetia.activity.RBLTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.AppConfig;
import dialog.MessageDialog;
import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SenderTest extends RblTestBase {

    /** A new sender registered; the server keeps them and a lookup then finds them. */
    @Test
    public void registerSender() {
        logInAs("9123400099");
        RBLCreateSenderActivity add = Robolectric.buildActivity(RBLCreateSenderActivity.class).setup().get();
        assertEquals("9123400099", text(add, R.id.input_username));
        // Waits until the session store's RBL session is no longer "0" before filling the form, so
        // the click below runs only after that session is set.
        waitUntil(() -> !new SessionStore(context()).getRblSession().equals("0"));
        setText(add, R.id.input_first, "Ravi");
        setText(add, R.id.input_last, "Shetty");
        setText(add, R.id.input_birth, "1990-05-20");
        setText(add, R.id.input_address, "560034");
        // clickForDialog clicks and returns the MessageDialog the click brings up.
        MessageDialog done = clickForDialog(add.findViewById(R.id.btn_add));
        assertEquals("Success", done.titleText);
        assertEquals("Sender Ravi Shetty registered successfully", done.contentText);
        // Confirming the success dialog is what finishes the form activity.
        done.confirmButton.performClick();
        assertTrue(add.isFinishing());
        // The backend record keeps the typed birth date; no gender is typed, yet the record holds
        // MALE.
        JsonObject s = rbl().senders.get("9123400099");
        assertEquals("1990-05-20", s.get("DateOfBirth").getAsString());
        assertEquals("MALE", s.get("Gender").getAsString());
        // After registration a lookup of the logged-in mobile succeeds and fills the session's
        // sender name and a full limit of 25000.
        assertEquals("QR0", lookUp());
        assertEquals("Ravi Shetty", new SessionStore(context()).getSenderName());
        assertEquals("25000", new SessionStore(context()).getSenderLimit());
    }

    /** Rules: a bad date stays on the screen; a registered mobile is refused by the server. */
    @Test
    public void senderRules() {
        logInAs(SENDER);
        RBLCreateSenderActivity add = Robolectric.buildActivity(RBLCreateSenderActivity.class).setup().get();
        setText(add, R.id.input_first, "Anil");
        // Month 13 and day 40 fail the form's own date check, so this click leaves the form with
        // the birth-date error shown.
        setText(add, R.id.input_birth, "1985-13-40");
        setText(add, R.id.input_address, "560001");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.errorinputBirth).getVisibility());
        setText(add, R.id.input_birth, "1985-04-12");
        // With a valid date the request reaches the server, which refuses SENDER as already
        // registered, and the form stays open.
        MessageDialog refused = clickForDialog(add.findViewById(R.id.btn_add));
        assertEquals("Oops!", refused.titleText);
        assertEquals("Sender already registered", refused.contentText);
        assertFalse(add.isFinishing());
    }

    /** The sender's tabs list the beneficiaries (active: transfer; pending: validate) and the history. */
    @Test
    public void senderTabs() {
        RBLTabsActivity tabs = tabs();
        View root = tabs.getWindow().getDecorView();
        assertEquals("Anil Kumar", text(tabs, R.id.sendername));
        // The seeded limit of 23500 is printed with one decimal place.
        assertEquals("Available Monthly Limit ₹ 23500.0", text(tabs, R.id.limit));
        // rowOf finds the row holding both the given text and the given view id; an active
        // beneficiary shows its transfer button.
        View meena = rowOf(root, "Meena Patil", R.id.trans);
        assertEquals("HDFC Bank", ((android.widget.TextView) meena.findViewById(R.id.bank)).getText().toString());
        assertTrue(meena.findViewById(R.id.trans).isShown());
        // A pending beneficiary shows the validate button instead and keeps transfer hidden.
        View ravi = rowOf(root, "Ravi Shetty", R.id.validates);
        assertTrue(ravi.findViewById(R.id.validates).isShown());
        assertFalse(ravi.findViewById(R.id.trans).isShown());
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the history, where a held transfer is marked CLAIMREFUND and
        // offers a refund button.
        View held = rowOf(root, "RBL100001", R.id.refund);
        assertEquals("CLAIMREFUND", ((android.widget.TextView) held.findViewById(R.id.status)).getText().toString());
        assertTrue(held.findViewById(R.id.refund).isShown());
        // The history request is keyed by the logged-in sender's mobile.
        assertEquals(SENDER, backend.lastParams(AppConfig.rblHistoryUrl).get("RemitterCode").getAsString());
    }
}
