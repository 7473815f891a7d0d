/*
 * Runs the outlet KYC for a user whose KYC status is PENDING: the first tile then opens
 * KYCIPayActivity, which binds the location service. The test hands the service a location through
 * its callback, checks the error for an 11 digit Aadhaar, submits 12 digits, and enters the OTP
 * taken from the last SMS. It expects an approval dialog, the status APPROVED and the lat/long and
 * PAN stored by the backend.
 */
package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.ipaykyc.KYCIPayActivity;
import com.quabevex.ipaykyc.KycOtpIPayActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AEPS outlet KYC with the Aadhaar OTP, sent with the location of the bound BackgroundService. */
@RunWith(RobolectricTestRunner.class)
public class OutletKycTest extends AppTestBase {

    @Test
    public void aadhaarOtpKycApprovesTheOutletForAeps() {
        // Set before login so the login answer carries the pending status.
        backend.user("9876500001").kycstatus = "PENDING";
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        SettlementReportTest.bindLocationService();
        GridView tiles = home.findViewById(R.id.gridviewtab);
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        KYCIPayActivity kyc = waitForNext(home, KYCIPayActivity.class);
        // kyc.service is only usable once the screen reports it is bound.
        waitUntil(() -> kyc.bound);
        // the fused location provider hands the service a fix
        Location fix = new Location("fused");
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        // The callback gets a one-location result, so the service has this location before the
        // Aadhaar is sent; the backend later records it as "12.9716,77.5946", latitude and
        // longitude joined by a comma.
        kyc.service.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));

        EditText aadhaar = kyc.findViewById(R.id.input_aadhaar);
        aadhaar.setText("23456789012");
        kyc.findViewById(R.id.btn_reg).performClick();
        // Eleven digits make the Aadhaar error view visible and keep the screen from moving on.
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.errorinputaadhaar).getVisibility());
        aadhaar.setText("234567890123");
        kyc.findViewById(R.id.btn_reg).performClick();
        KycOtpIPayActivity otp = waitForNext(kyc, KycOtpIPayActivity.class);

        String sms = backend.messages().get(backend.messages().size() - 1).get("text").getAsString();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(sms.replaceAll("\\D", ""));
        otp.findViewById(R.id.btn_reg).performClick();
        // The approval message is read from the latest dialog through the shared helper.
        waitUntil(() -> EkoSettlementTest.shown().contains("approved for AEPS"));
        assertEquals("APPROVED", backend.user("9876500001").kycstatus);
        JsonObject sent = backend.state.seed.getAsJsonObject("aeps").getAsJsonObject("outletKyc").getAsJsonObject("9876500001");
        assertEquals("12.9716,77.5946 ABCDE1234F", sent.get("latLong").getAsString() + " " + sent.get("panCard").getAsString());
    }
}
