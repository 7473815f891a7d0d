/*
 * Tests bill payments through the dynamic biller form: fetching and paying an electricity bill,
 * and checking that a biller's form shows only its own operator fields. biller opens the operator
 * grid for a service type, picks the operator by name and returns the form activity that click
 * starts. shownFieldViews then lists which of the form's generated field views are visible. The
 * balances fit a starting 5000.00, e.g. 5000 − 1240 = 3760.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.common.AppConfig;

import com.quabevex.R;
import com.quabevex.activity.DyanmicActivity;
import com.quabevex.activity.OperatorsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest extends RechargeTestBase {

    DyanmicActivity biller(String type, String name) {
        OperatorsActivity ops = operators(type);
        clickItem(ops.findViewById(R.id.gridview), name);
        return waitForNext(ops, DyanmicActivity.class);
    }

    /** the views of the ten operator fields (every type) that the form shows */
    static List<String> shownFieldViews(DyanmicActivity form) {
        List<String> shown = new ArrayList<>();
        String[] names = {"showfield%d_textbox", "error_showfield%d_textbox", "showfield%d_textboxmultiline",
                "error_showfield%d_textboxmultiline", "showfield%d_dropdown", "showfield%d_dropdown_search",
                "showfield%d_file", "showfield%d_image_search", "showfield%d_file_search", "field%d_file"};
        // Builds each id from a pattern and a field number from 1 to 10, e.g. showfield3_dropdown,
        // and keeps the visible ones, field by field. Each of the 100 ids must exist in the form,
        // or findViewById returns null and isShown throws.
        for (int n = 1; n <= 10; n++) {
            for (String name : names) {
                String id = String.format(name, n);
                if (form.findViewById(form.getResources().getIdentifier(id, "id", "com.quabevex")).isShown()) {
                    shown.add(id);
                }
            }
        }
        return shown;
    }

    /** Fetch the electricity bill, pay it; the bill then counts as paid */
    @Test
    public void fetchAndPayABill() {
        DyanmicActivity form = biller(AppConfig.electricityLabel, "MSEDCL");
        // MSEDCL shows no operator field at all, only the consumer number and mobile number
        // inputs.
        assertEquals(List.of(), shownFieldViews(form));
        assertTrue(form.findViewById(R.id.mnlabel).isShown() && form.findViewById(R.id.mnno).isShown());
        type(form, R.id.mnlabel, "170012345678");
        type(form, R.id.mnno, "9845012345");
        // Fetching the bill fills the amount from the server's answer later, hence the wait, and
        // it also shows the customer's name.
        form.findViewById(R.id.view_bill).performClick();
        TextView amount = form.findViewById(R.id.input_amount);
        waitUntil(() -> amount.getText().toString().equals("1240.00"));
        assertTrue(visibleTexts(form.getWindow().getDecorView()).contains("Anita Rao"));
        form.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        // nextDialogTexts reads the dialog shown after the given one, here the answer that follows
        // the confirmation.
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        assertEquals(new BigDecimal("3760.00"), backend.user("9876500001").balance);
        // The mobile typed into mnno reaches the server as custMn.
        assertEquals("9845012345", backend.lastParams(AppConfig.rechargeUrl).get("custMn").getAsString());
        // The latest dialog is kept so the next read picks the dialog that the second fetch brings
        // up.
        Dialog paid = ShadowDialog.getLatestDialog();
        type(form, R.id.mnlabel, "170012345678");
        form.findViewById(R.id.view_bill).performClick();
        // Fetching the same consumer number again is answered as already paid.
        assertTrue(nextDialogTexts(paid).toString().contains("already paid"));
    }

    /** The form shows the operator's own field by its type and no other field (BESCOM: field 1, a dropdown) */
    @Test
    public void billerFormShowsOnlyItsOwnFields() {
        DyanmicActivity form = biller(AppConfig.electricityLabel, "BESCOM");
        // BESCOM's field 1 is a dropdown, which shows both its plain view and its search view.
        assertEquals(List.of("showfield1_dropdown", "showfield1_dropdown_search"), shownFieldViews(form));
    }
}
