/*
 * Checks two rules of the recharge entry screens. The operator grid's Check button asks the
 * backend which operator a typed number belongs to and opens that operator's form. A biller form
 * refuses a short number, an empty mandatory field and an amount outside its limits before
 * anything is sent, and it sends only once every check passes.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.DyanmicActivity;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.PrepaidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest extends RechargeTestBase {

    /** "Check" asks the server for the number's operator and opens its form */
    @Test
    public void checkDetectsTheOperatorFromTheNumber() {
        OperatorsActivity ops = operators(AppConfig.prepaidLabel);
        assertEquals(4, ops.operators.size());
        type(ops, R.id.number, "9448012345");
        ops.findViewById(R.id.check).performClick();
        Intent next = null;
        // Started intents without a component are passed over; the loop keeps waiting until one
        // that names a screen appears.
        while (next == null || next.getComponent() == null) {
            waitUntil(() -> shadowOf(ops).peekNextStartedActivity() != null);
            next = shadowOf(ops).getNextStartedActivity();
        }
        assertEquals(PrepaidActivity.class.getName(), next.getComponent().getClassName());
        // The operator code comes from the backend's answer for the typed number, not from a click
        // on the grid.
        assertEquals("2", next.getStringExtra(AppConfig.opCodeKey));
        assertEquals("9448012345", next.getStringExtra(AppConfig.numberKey));
    }

    /** Rules: the biller's fields are shown; number length, mandatory field and min/max amount are checked before sending */
    @Test
    public void billerFormChecksItsFields() {
        OperatorsActivity ops = operators(AppConfig.landlineLabel);
        clickItem(ops.findViewById(R.id.gridview), "BSNL Landline");
        DyanmicActivity form = waitForNext(ops, DyanmicActivity.class);
        TextView field1 = form.findViewById(R.id.showfield1_textbox);
        assertTrue(field1.isShown());
        assertEquals("Account Number", field1.getHint().toString());
        // Seven digits fail the length check, so the number's error view shows.
        type(form, R.id.mnlabel, "0801234");
        type(form, R.id.input_amount, "100");
        form.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.errormnlabel).getVisibility());
        // Eleven digits pass the length check, but the first field is still empty; it is
        // mandatory, and the refusal names it by its label.
        type(form, R.id.mnlabel, "08012345678");
        form.findViewById(R.id.recharge).performClick();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("invalid Account Number"));
        field1.setText("556677");
        // 5 is below the biller's minimum and 20001 is above its maximum; both tries show the
        // amount error.
        type(form, R.id.input_amount, "5");
        form.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputAmount).getVisibility());
        type(form, R.id.input_amount, "20001");
        form.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputAmount).getVisibility());
        // None of the refused tries reached the backend.
        assertNull(backend.lastParams(AppConfig.rechargeUrl));
        type(form, R.id.input_amount, "100");
        form.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        // The text of the first field travels as the field1 parameter.
        assertEquals("556677", backend.lastParams(AppConfig.rechargeUrl).get("field1").getAsString());
    }
}
