// Stand-in for the BHIM UPI SDK (not served on Maven Central): UpiPaymentActivity, the SDK screen
// that opens a UPI app for the payment described by its "upi" extra (com.bhimapp.upisdk.model.Upi).
//
// It builds the standard upi://pay link from the request's own values and asks a UPI app to pay it.
// Only a UPI app's answer (the "response" extra, "Status=SUCCESS&txnId=...") can make the result
// say SUCCESS; with no UPI app (always the case on this machine) the payment ends as cancelled.
// The outcome is passed on as this activity's result: extras "status" and "response".
package com.bhimapp.upisdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bhimapp.upisdk.model.Upi;

public class UpiPaymentActivity extends Activity {

    public static final int UPI_REQUEST_CODE = 4400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("upi");
        if (!(extra instanceof Upi)) {
            finishWith("FAILED", "Payment details are missing");
            return;
        }
        Upi upi = (Upi) extra;
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", upi.getVpa())
                .appendQueryParameter("pn", upi.getName())
                .appendQueryParameter("tid", upi.txnId)
                .appendQueryParameter("tr", upi.txnRefId)
                .appendQueryParameter("tn", upi.getDescription())
                .appendQueryParameter("am", upi.getAmount())
                .appendQueryParameter("cu", "INR")
                .build();
        Intent pay = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(Intent.createChooser(pay, "Pay with"), UPI_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishWith("CANCELLED", "No UPI app found");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPI_REQUEST_CODE) {
            return;
        }
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null || response.isEmpty()) {
            finishWith("CANCELLED", "Transaction cancelled");
            return;
        }
        String status = "FAILED";
        for (String pair : response.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equalsIgnoreCase("Status")) {
                status = kv[1].toUpperCase();
            }
        }
        finishWith(status, response);
    }

    private void finishWith(String status, String response) {
        Intent result = new Intent();
        result.putExtra("status", status);
        result.putExtra("response", response);
        setResult("SUCCESS".equals(status) ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
