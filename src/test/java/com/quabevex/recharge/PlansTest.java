package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.PrepaidActivity;
import com.quabevex.plan.activity.PlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlansTest extends RechargeTestBase {

    /** C2: browse the circle's plans from the prepaid form and pick one into the amount */
    @Test
    public void pickedPlanFillsTheAmount() {
        PrepaidActivity prepaid = prepaid();
        prepaid.findViewById(R.id.mdi_browseplan).performClick();
        PlanActivity plans = waitForNext(prepaid, PlanActivity.class);
        waitUntil(() -> plans.findViewById(R.id.select_circle) != null);
        ((Spinner) plans.findViewById(R.id.select_circle)).setSelection(1);
        waitUntil(() -> plans.findViewById(R.id.liner) != null && plans.findViewById(R.id.liner).isShown());
        assertEquals("KA", backend.lastParams("/mplan/simple").get("circle").getAsString());
        plans.findViewById(R.id.liner).performClick();
        assertEquals("299", ((TextView) prepaid.findViewById(R.id.input_amount)).getText().toString());
    }

    /** C3: the R-offers of the number; a picked offer fills the amount */
    @Test
    public void pickedOfferFillsTheAmount() {
        PrepaidActivity prepaid = prepaid();
        prepaid.findViewById(R.id.mdi_roffer).performClick();
        PlanActivity offers = waitForNext(prepaid, PlanActivity.class);
        waitUntil(() -> offers.findViewById(R.id.liner) != null && offers.findViewById(R.id.liner).isShown());
        assertEquals("9845012345", backend.lastParams("/mplan/roffer").get("number").getAsString());
        offers.findViewById(R.id.liner).performClick();
        assertEquals("179", ((TextView) prepaid.findViewById(R.id.input_amount)).getText().toString());
    }

    PrepaidActivity prepaid() {
        OperatorsActivity ops = operators(AppConfig.prepaidLabel);
        clickItem(ops.findViewById(R.id.gridview), "Airtel");
        PrepaidActivity prepaid = waitForNext(ops, PrepaidActivity.class);
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        return prepaid;
    }
}
