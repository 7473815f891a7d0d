/*
 * Drives the beneficiary flows against the backend's RBL state. tabs() logs the retailer in, looks
 * up SENDER and opens the tabs with the beneficiary list loaded. From there a beneficiary is
 * either added on the Add tab or validated or deactivated from its row. Each flow ends on
 * RBLOTPActivity. The correct OTP is read from rbl().otps under a key built from the beneficiary
 * code, plus the transaction reference where one is given. Results are checked in the sender's
 * beneficiary array through bene.
 */
package com.quabevex.rbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;


import com.google.gson.JsonObject;
import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLOTPActivity;
import com.quabevex.qualetia.activity.RBLTabsActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dialog.MessageDialog;
import rbl.beneficiary.AddBeneficiaryFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BeneficiaryTest extends RblTestBase {

    /**
     * Scans SENDER's beneficiaries for an exact Name match and returns null if none matches; the
     * deactivation test relies on that null.
     */
    JsonObject bene(String name) {
        for (com.google.gson.JsonElement e : rbl().senders.get(SENDER).getAsJsonArray("beneficiaries")) {
            if (e.getAsJsonObject().get("Name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account verified (charged to the DMR balance), the beneficiary added, the OTP resent and validated. */
    @Test
    public void addBeneficiaryWithOtp() {
        RBLTabsActivity tabs = tabs();
        AddBeneficiaryFragment add = addTab(tabs);
        add.inputName.setText("Asha");
        add.inputMobile.setText("9123400063");
        add.inputAccountnumber.setText("60200555444333");
        add.inputIfsc.setText("HDFC0000002");
        // Validation asks for confirmation first. Once confirmed, the name field is replaced by
        // the name the account check returned.
        clickForDialog(add.rootView.findViewById(R.id.btn_validate)).confirmButton.performClick();
        waitUntil(() -> add.inputName.getText().toString().equals("ASHA RAO"));
        // The check is charged to the retailer's DMR balance. setScale(2) is needed because
        // BigDecimal.equals also compares scale.
        assertEquals(new BigDecimal("1999.00"), backend.user(RETAILER).dmrbalance.setScale(2));
        add.rootView.findViewById(R.id.btn_add).performClick();
        RBLOTPActivity otp = waitForNext(tabs, RBLOTPActivity.class);
        String code = otp.getIntent().getStringExtra("BeneficiaryCode");
        // The OTP key combines the two extras the OTP screen received, matching how the backend
        // stores the code.
        String key = "bene:" + code + ":" + otp.getIntent().getStringExtra("TransactionRefNo");
        // A wrong code is refused with "Invalid OTP" and the screen stays open.
        setText(otp, R.id.input_otp, "x");
        assertEquals("Invalid OTP", clickForDialog(otp.findViewById(R.id.btn_otc)).contentText);
        // Resending reports the sender's mobile, and the code in rbl().otps under the same key is
        // then entered.
        MessageDialog resent = clickForDialog(otp.findViewById(R.id.re_otc));
        assertEquals("OTP resent to the sender's mobile " + SENDER, resent.contentText);
        setText(otp, R.id.input_otp, rbl().otps.get(key));
        MessageDialog done = clickForDialog(otp.findViewById(R.id.btn_otc));
        assertEquals("Beneficiary ASHA RAO registered successfully", done.contentText);
        done.confirmButton.performClick();
        // Confirming the success dialog returns to the tabs.
        next(otp, RBLTabsActivity.class);
        assertEquals("ACTIVE", bene("ASHA RAO").get("Status").getAsString());
        // The stored beneficiary carries the same code the OTP screen was given.
        assertEquals(code, bene("ASHA RAO").get("BeneficiaryCode").getAsString());
    }

    /** From the list: a pending beneficiary validated with a new OTP; an active one deactivated with OTP. */
    @Test
    public void validateAndDeactivateFromList() {
        RBLTabsActivity tabs = tabs();
        // rowOf finds the row showing the name that holds the given button; for a pending
        // beneficiary that button is validates.
        View ravi = rowOf(tabs.getWindow().getDecorView(), "Ravi Shetty", R.id.validates);
        clickForDialog(ravi.findViewById(R.id.validates)).confirmButton.performClick();
        RBLOTPActivity otp = waitForNext(tabs, RBLOTPActivity.class);
        // Validating from the list reuses the pending beneficiary's transaction reference.
        assertEquals("RT100002", otp.getIntent().getStringExtra("TransactionRefNo"));
        setText(otp, R.id.input_otp, rbl().otps.get("bene:RB100002:RT100002"));
        clickForDialog(otp.findViewById(R.id.btn_otc)).confirmButton.performClick();
        assertEquals("ACTIVE", bene("Ravi Shetty").get("Status").getAsString());

        tabs = next(otp, RBLTabsActivity.class);
        View meena = rowOf(tabs.getWindow().getDecorView(), "Meena Patil", R.id.del);
        clickForDialog(meena.findViewById(R.id.del)).confirmButton.performClick();
        RBLOTPActivity del = waitForNext(tabs, RBLOTPActivity.class);
        // The deactivation OTP screen hides the resend button.
        assertEquals(View.GONE, del.findViewById(R.id.re_otc).getVisibility());
        setText(del, R.id.input_otp, rbl().otps.get("deactivate:RB100001"));
        MessageDialog done = clickForDialog(del.findViewById(R.id.btn_otc));
        assertEquals("Beneficiary Meena Patil deactivated", done.contentText);
        // A deactivated beneficiary is removed from the sender's array, so bene finds nothing.
        assertNull(bene("Meena Patil"));
    }
}
