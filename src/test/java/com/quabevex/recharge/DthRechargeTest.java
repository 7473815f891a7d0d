/*
 * Tests DTH services: a recharge with customer info, a heavy refresh and a plan picked from the
 * plan screen, the toll-free list's dial intent, and the booking of a new connection. The recharge
 * tests go from the operator grid to the service's activity and drive it. They then confirm and
 * check the answer dialog, the user's balance and the parameters of the last recharge request. The
 * balances fit a starting 5000.00, e.g. 5000 − 299 = 4701.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.DthActivity;
import com.quabevex.activity.OperatorsActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.annotation.Config;
import android.view.View;
import java.util.List;
import com.quabevex.plan.activity.PlanActivity;
import org.robolectric.Robolectric;

import com.quabevex.activity.DTHCActivity;
import com.quabevex.activity.DthTollfreeActivity;

import static org.robolectric.Shadows.shadowOf;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DthRechargeTest extends RechargeTestBase {

    /** DTH operator -> customer info card and heavy refresh for the subscriber ID -> a plan picked into the amount -> recharge */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void dthRechargeWithCustomerInfo() {
        OperatorsActivity ops = operators(AppConfig.dthLabel);
        clickItem(ops.findViewById(R.id.gridview), "Dish TV");
        DthActivity dth = waitForNext(ops, DthActivity.class);
        type(dth, R.id.input_number, "01234567890");
        // The customer-info icon fetches the subscriber's details into a card, which is shown only
        // once the answer arrives.
        dth.findViewById(R.id.mdi_customerinfo).performClick();
        View card = dth.findViewById(R.id.card_view);
        waitUntil(card::isShown);
        assertTrue(visibleTexts(card).toString(), visibleTexts(card).containsAll(List.of("Name : Ravi Kumar", "=> Plan Name : Super Family HD")));
        // The latest dialog is kept so nextDialogTexts reads the heavy refresh's answer that
        // follows it.
        Dialog before = ShadowDialog.getLatestDialog();
        dth.findViewById(R.id.mdi_dthheavy).performClick();
        assertTrue(nextDialogTexts(before).contains("Heavy refresh done for Ravi Kumar"));
        dth.findViewById(R.id.mdi_dthplan).performClick();
        PlanActivity plans = waitForNext(dth, PlanActivity.class);
        // The plan rows load after the screen opens, so the test waits until the view with id one
        // exists.
        waitUntil(() -> plans.findViewById(R.id.one) != null);
        plans.findViewById(R.id.one).performClick();
        // Picking a plan finishes the plan screen and puts its 299 into the recharge amount.
        assertTrue(plans.isFinishing());
        assertEquals("299", ((TextView) dth.findViewById(R.id.input_amount)).getText().toString());
        dth.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        assertEquals(new BigDecimal("4701.00"), backend.user("9876500001").balance);
        // The recharge request carries the chosen operator's code as op.
        assertEquals("17", backend.lastParams(AppConfig.rechargeUrl).get("op").getAsString());
    }

    /** The DTH customer-care list dials the operator's toll-free number */
    @Test
    public void tollFreeListDialsTheOperator() {
        DthTollfreeActivity list = Robolectric.buildActivity(DthTollfreeActivity.class).setup().get();
        list.findViewById(R.id.dishtv_one).performClick();
        // Robolectric records the dial intent instead of starting it, and its data is the tel: URI
        // of the operator's number.
        assertEquals("tel:18602583474", shadowOf(list).getNextStartedActivity().getDataString());
    }

    /** A new DTH connection: the operator's box packages, the customer's details, the booking */
    @Test
    public void newDthConnectionIsBooked() {
        OperatorsActivity ops = operators(AppConfig.dthConnectionLabel);
        clickItem(ops.findViewById(R.id.gridview), "Dish TV New Connection");
        DTHCActivity booking = waitForNext(ops, DTHCActivity.class);
        Spinner box = booking.findViewById(R.id.drop_field_box);
        // The box packages load after the screen opens, so the test waits until both are in the
        // spinner.
        waitUntil(() -> box.getAdapter() != null && box.getAdapter().getCount() == 2);
        // Selecting the second package puts its price, 1599, into the amount.
        box.setSelection(1);
        waitUntil(() -> ((TextView) booking.findViewById(R.id.input_amount)).getText().toString().equals("1599"));
        type(booking, R.id.text_field_name, "Ravi Kumar");
        type(booking, R.id.text_field_mobile, "9845012345");
        type(booking, R.id.text_field_pin, "560001");
        type(booking, R.id.text_field_add, "12 MG Road");
        booking.findViewById(R.id.proceed_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        // The chosen package reaches the server as field1, and 5000 − 1599 = 3401.
        assertEquals("HD1", backend.lastParams(AppConfig.rechargeUrl).get("field1").getAsString());
        assertEquals(new BigDecimal("3401.00"), backend.user("9876500001").balance);
    }
}
