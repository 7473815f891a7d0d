package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.PrepaidActivity;
import com.quabevex.plan.activity.PlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The plan lists are RecyclerViews inside a ViewPager: a tall screen lets them lay out their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PlanTest extends RechargeTestBase {

    /** the prepaid form for Airtel with a number typed, then the plan screen opened by the given button */
    PlanActivity openPlans(int button) {
        OperatorsActivity ops = operators(AppConfig.prepaidLabel);
        clickItem(ops.findViewById(R.id.gridview), "Airtel");
        PrepaidActivity prepaid = waitForNext(ops, PrepaidActivity.class);
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        prepaid.findViewById(button).performClick();
        return waitForNext(prepaid, PlanActivity.class);
    }

    /** clicks the list row showing the price; the plan screen closes and the prepaid form shows the price as amount */
    void pick(PlanActivity plans, RecyclerView list, String price) {
        waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.price)).getText().toString().equals(price)) {
                tap(list.getChildAt(i).findViewById(R.id.liner));
            }
        }
        assertTrue(plans.isFinishing());
        // The prepaid form is reached through planListener; the cast fails if another screen set
        // it.
        assertEquals(price, ((TextView) ((PrepaidActivity) AppConfig.planListener).findViewById(R.id.input_amount)).getText().toString());
    }

    /** The plans of the operator and circle, by category tab; the first circle has none; a plan's price goes into the amount */
    @Test
    public void browsedPlanFillsTheAmount() {
        PlanActivity plans = openPlans(R.id.mdi_browseplan);
        // The first circle, TN, has no plans, so the screen reports "Data not found!".
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof dialog.MessageDialog
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Data not found!"));
        assertEquals("TN", backend.lastParams("/mplan/simple").get("circle").getAsString());
        ((Spinner) plans.findViewById(R.id.select_circle)).setSelection(1);
        // Selecting the second circle reloads the plans, which shows the tabbed list.
        waitUntil(() -> plans.findViewById(R.id.recycler_view) != null);
        assertTrue(visibleTexts(plans.findViewById(R.id.tabs)).containsAll(java.util.List.of("FULLTT", "TOPUP")));
        assertEquals("Airtel", backend.lastParams("/mplan/simple").get("operator").getAsString());
        // 719 must be a price in the first tab's laid-out rows.
        pick(plans, plans.findViewById(R.id.recycler_view), "719");
    }

    /** The R-offers for the number come up and one is picked into the amount */
    @Test
    public void rOfferFillsTheAmount() {
        PlanActivity plans = openPlans(R.id.mdi_roffer);
        RecyclerView list = plans.findViewById(R.id.activity_listview);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("9845012345", backend.lastParams("/mplan/roffer").get("number").getAsString());
        assertTrue(visibleTexts(list).contains("Special offer: 2GB + unlimited calls, 28 days"));
        // a number typed on the screen asks the server for its offers too
        ((TextView) plans.findViewById(R.id.input_number)).setText("9845099999");
        // The offers are requested again for the new number.
        waitUntil(() -> backend.lastParams("/mplan/roffer").get("number").getAsString().equals("9845099999"));
        ((TextView) plans.findViewById(R.id.input_number)).setText("9845012345");
        // Going back to the first number means that the offer picked belongs to the number under
        // test.
        waitUntil(() -> backend.lastParams("/mplan/roffer").get("number").getAsString().equals("9845012345"));
        pick(plans, list, "49");
    }
}
