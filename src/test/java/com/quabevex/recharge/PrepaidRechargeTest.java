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

@RunWith(RobolectricTestRunner.class)
public class PrepaidRechargeTest extends RechargeTestBase {

    PrepaidActivity openPrepaid() {
        OperatorsActivity ops = operators(AppConfig.prepaidLabel);
        clickItem(ops.findViewById(R.id.gridview), "Airtel");
        return waitForNext(ops, PrepaidActivity.class);
    }

    /** C1: home tile -> operator grid -> prepaid form -> confirm -> success with the new balance */
    @Test
    public void prepaidRechargeDeductsTheBalance() {
        PrepaidActivity prepaid = openPrepaid();
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        type(prepaid, R.id.input_amount, "299");
        prepaid.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        List<String> texts = nextDialogTexts(confirm);
        assertTrue(texts.toString(), texts.contains("SUCCESS") && texts.toString().contains("Balance Rs 4701.00"));
        assertEquals(new BigDecimal("4701.00"), backend.user("9876500001").balance);
        List<JsonObject> done = backend.user("9876500001").transactions;
        assertEquals("9845012345", done.get(done.size() - 1).get("mn").getAsString());
    }
}
