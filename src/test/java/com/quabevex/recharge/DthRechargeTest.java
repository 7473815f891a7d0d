package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.DthActivity;
import com.quabevex.activity.OperatorsActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DthRechargeTest extends RechargeTestBase {

    /** C4: DTH operator -> customer info from the mplan page -> recharge */
    @Test
    public void dthRechargeWithCustomerInfo() {
        OperatorsActivity ops = operators(AppConfig.dthLabel);
        clickItem(ops.findViewById(R.id.gridview), "Dish TV");
        DthActivity dth = waitForNext(ops, DthActivity.class);
        type(dth, R.id.input_number, "01234567890");
        dth.findViewById(R.id.mdi_customerinfo).performClick();
        waitUntil(() -> visibleTexts(dth.getWindow().getDecorView()).contains("Name : Ravi Kumar"));
        type(dth, R.id.input_amount, "299");
        dth.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        assertEquals(new BigDecimal("4701.00"), backend.user("9876500001").balance);
        assertEquals("17", backend.lastParams(AppConfig.rechargeUrl).get("op").getAsString());
    }
}
