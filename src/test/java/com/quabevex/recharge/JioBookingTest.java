/*
 * Tests booking a Jio phone behind an OTP check. After logging in, it asks for an OTP for the
 * number and is refused on a wrong one. It then validates with the OTP read from the backend,
 * fills in the customer's details and pays. Before each click the latest dialog is kept, and
 * nextDialogTexts reads the dialog that follows it, so each answer is told apart from the one
 * before. The recharge button stays hidden until the OTP passes.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.JioBookingActivity;

import java.math.BigDecimal;
import java.util.List;

import confirm.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JioBookingTest extends RechargeTestBase {

    /** OTP to the number, a wrong OTP refused, the right one opens the booking, which is paid with the login's (seeded) opcode and amount */
    @Test
    public void jioPhoneBookingWithOtp() {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        JioBookingActivity jio = Robolectric.buildActivity(JioBookingActivity.class,
                new Intent(home, JioBookingActivity.class)).setup().get();
        type(jio, R.id.input_number, "9845012345");
        Dialog before = ShadowDialog.getLatestDialog();
        jio.findViewById(R.id.getotp).performClick();
        assertTrue(nextDialogTexts(before).contains("OTP sent to 9845012345"));
        Dialog sent = ShadowDialog.getLatestDialog();
        // A value that cannot match the issued OTP.
        type(jio, R.id.input_otp, "000000x");
        jio.findViewById(R.id.validateotp).performClick();
        assertTrue(nextDialogTexts(sent).contains("Invalid OTP"));
        assertEquals(View.GONE, jio.findViewById(R.id.recharge).getVisibility());
        Dialog refused = ShadowDialog.getLatestDialog();
        // The issued OTP is read from the backend under jio: followed by the number.
        type(jio, R.id.input_otp, backend.otpFor("jio:9845012345"));
        jio.findViewById(R.id.validateotp).performClick();
        // The success dialog is read here only so that the next step starts after it.
        nextDialogTexts(refused);
        assertEquals(View.VISIBLE, jio.findViewById(R.id.recharge).getVisibility());
        type(jio, R.id.input_name, "Ravi Kumar");
        type(jio, R.id.input_address, "MG Road");
        type(jio, R.id.input_pincode, "560001");
        jio.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        // the answer comes as a new ConfirmDialog; the terms page's and the request's progress dialogs are passed over
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        List<String> texts = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("SUCCESS"));
        assertEquals(new BigDecimal("3500.00"), backend.user("9876500001").balance);
        List<JsonObject> done = backend.user("9876500001").transactions;
        JsonObject t = done.get(done.size() - 1);
        // The stored transaction joins the booked number with the provider code taken from the
        // login.
        assertEquals("9845012345 167", t.get("mn").getAsString() + " " + t.get("providercode").getAsString());
    }
}
