package com.quabevex.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quabevex.R;
import com.quabevex.activity.GetDMRHistoryActivity;
import com.quabevex.ipaydmr.activity.IPayCreateSenderActivity;
import com.quabevex.ipaydmr.activity.IPayOTPActivity;
import com.quabevex.ipaydmr.activity.IPayTabsActivity;
import com.quabevex.ipaydmr.activity.IPayTransferActivity;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HistoryTest extends IPayTestBase {

    /** D2: a new sender registers through the server's fields, the server checks each, then the OTP verifies it. */
    @Test
    public void newSenderRegistersWithOtp() {
        logInIpay();
        IPayCreateSenderActivity create = lookUp("9123400099", IPayCreateSenderActivity.class);
        setText(create, R.id.input_field1, "Ravi");
        setText(create, R.id.input_field2, "Kumar");
        setText(create, R.id.input_field3, "060001");
        assertEquals("Invalid Pincode", clickForDialog(create.findViewById(R.id.btn_sendotp)).contentText);
        setText(create, R.id.input_field3, "5600");
        create.findViewById(R.id.btn_sendotp).performClick();
        assertEquals("Please enter the Pincode", text(create, R.id.errorinputfield3));
        setText(create, R.id.input_field3, "560001");
        clickForDialog(create.findViewById(R.id.btn_sendotp)).confirmButton.performClick();
        String id = dmr().remitterOf("ipay", "9123400099").id;
        setText(create, R.id.input_otp, dmr().otp("remitter", "ipay", id));
        clickForDialog(create.findViewById(R.id.btn_add)).confirmButton.performClick();
        next(create, IPayTabsActivity.class);
        assertEquals("1", dmr().remitterOf("ipay", "9123400099").isVerified);
    }
}
