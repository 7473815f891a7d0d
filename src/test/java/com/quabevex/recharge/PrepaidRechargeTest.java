/*
 * Drives the prepaid recharge screen end to end against the test backend. Each test opens the
 * operator grid for the prepaid type, picks one operator and fills the form, then checks both what
 * the screen shows and what the backend recorded. The shared path runs from the form to a
 * confirmation dialog and then to a message dialog. nextDialogTexts is handed the confirmation
 * dialog so that it waits for the answer that follows it, not for the dialog already on screen.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.PrepaidActivity;

import java.math.BigDecimal;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quabevex.secure.TransactionPinActivity;

import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class PrepaidRechargeTest extends RechargeTestBase {

    /**
     * Goes through the grid instead of building the form directly, so the form starts with the
     * operator extras the grid sets when an item is clicked.
     */
    PrepaidActivity openPrepaid() {
        OperatorsActivity ops = operators(AppConfig.prepaidLabel);
        clickItem(ops.findViewById(R.id.gridview), "Airtel");
        return waitForNext(ops, PrepaidActivity.class);
    }

    /** Home tile -> operator grid -> prepaid form -> confirm -> success with the new balance */
    @Test
    public void prepaidRechargeDeductsTheBalance() {
        PrepaidActivity prepaid = openPrepaid();
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        type(prepaid, R.id.input_amount, "299");
        prepaid.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        List<String> texts = nextDialogTexts(confirm);
        // The message must read SUCCESS and carry the balance left after the 299 is taken; the
        // backend's own figure is checked next so both sides agree.
        assertTrue(texts.toString(), texts.contains("SUCCESS") && texts.toString().contains("Balance Rs 4701.00"));
        assertEquals(new BigDecimal("4701.00"), backend.user("9876500001").balance);
        List<JsonObject> done = backend.user("9876500001").transactions;
        // The newest transaction is the last one in the user's list, and its mn field holds the
        // number typed on the form.
        assertEquals("9845012345", done.get(done.size() - 1).get("mn").getAsString());
    }

    /** Refusals: an empty number stops at the screen's own check; an amount above the balance is refused by the server */
    @Test
    public void emptyNumberAndShortBalanceAreRefused() {
        PrepaidActivity prepaid = openPrepaid();
        type(prepaid, R.id.input_amount, "299");
        prepaid.findViewById(R.id.recharge).performClick();
        // An empty number fails the form's own check, so the number's error view shows; the null
        // from lastParams confirms that no recharge request reached the backend.
        assertEquals(View.VISIBLE, prepaid.findViewById(R.id.errorprepaidNumber).getVisibility());
        assertEquals(null, backend.lastParams(AppConfig.rechargeUrl));
        // A balance of 100 is below the 299 asked for, so the form's checks pass but the server
        // refuses, and the balance stays at 100.
        backend.user("9876500001").balance = new BigDecimal("100");
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        prepaid.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("Insufficient balance"));
        assertEquals(new BigDecimal("100"), backend.user("9876500001").balance);
    }

    /** With the PIN prompt on, a wrong PIN is refused and the right one sends the recharge */
    @Test
    public void transactionPinConfirmsTheRecharge() {
        PrepaidActivity prepaid = openPrepaid();
        // These session values turn the PIN prompt on and set the PIN that is accepted; they are
        // saved before the recharge button is pressed so the flow picks them up.
        new SessionStore(prepaid).saveEnp("true");
        new SessionStore(prepaid).saveRandomKey("1234");
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        type(prepaid, R.id.input_amount, "299");
        prepaid.findViewById(R.id.recharge).performClick();
        confirm();
        TransactionPinActivity pin = waitForNext(prepaid, TransactionPinActivity.class);
        for (int id : new int[]{R.id.button_9, R.id.button_9, R.id.button_9, R.id.button_9}) {
            pin.findViewById(id).performClick();
        }
        assertEquals("Pin validation error", ShadowToast.getTextOfLatestToast());
        // The test relies on this long press on delete leaving the pad ready for four new digits.
        pin.findViewById(R.id.button_delete).performLongClick();
        // Captured before the right PIN is entered, so nextDialogTexts waits for the dialog that
        // the recharge answer brings.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4}) {
            pin.findViewById(id).performClick();
        }
        assertTrue(nextDialogTexts(before).contains("SUCCESS"));
        assertEquals(new BigDecimal("4701.00"), backend.user("9876500001").balance);
    }
}
