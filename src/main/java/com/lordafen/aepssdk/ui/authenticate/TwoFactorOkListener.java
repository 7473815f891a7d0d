/*
 * Handles the OK press on the dialog that reports a two-factor authentication response to
 * AuthenticateActivity. It clears the activity's request-in-progress flag and dismisses the
 * AppDialog. For a successful DAILY check it stores today's date in SharedPref under a key built
 * from the provider and Aadhaar number, then opens MainActivity. It then ends the activity: TXN
 * mode hands the response status code and transaction id to finishWithResult, and any other mode
 * just finishes.
 */
package com.lordafen.aepssdk.ui.authenticate;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.action.MessageDialogFragment;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import dialog.AppDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.prefs.SharedPref;

public final class TwoFactorOkListener implements MessageDialogFragment.OnDialogOkButtonListener {
    public final AppDialog dialog;
    public final JSONObject response;
    public final String txnId2fa;
    public final AuthenticateActivity activity;

    public TwoFactorOkListener(AuthenticateActivity activity, AppDialog dialog, JSONObject response, String txnId2fa) {
        this.activity = activity;
        this.dialog = dialog;
        this.response = response;
        this.txnId2fa = txnId2fa;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onOkButtonClicked() {
        try {
            // Cleared before anything else so the flag is reset even if a later step throws.
            AuthenticateActivity.setRequestInProgress(this.activity, false);
            this.dialog.dismiss();
            String str = AuthenticateActivity.getType2fa(this.activity);
            // Putting the constant first lets a null type fail the comparison quietly; getString
            // throws JSONException when statuscode is absent.
            if ("DAILY".equals(str) && "SUCCESS".equals(response.getString("statuscode"))) {
                // Only the day is kept, so a check counts for the whole calendar day regardless of
                // time.
                String today = (new SimpleDateFormat("dd/MM/yyyy")).format((new Date()));
                SharedPref sharedPref = SharedPref.Companion.requireInstance();

                // Key is LAST_2FA_AT followed by the provider and the retailer's Aadhaar number
                StringBuilder builder = new StringBuilder().append("LAST_2FA_AT");
                AepsConfiguration aepsConfiguration = AuthenticateActivity.getConfiguration(activity);
                builder = builder.append(aepsConfiguration.getProvider());
                AepsConfiguration aepsConfiguration1 = AuthenticateActivity.getConfiguration(activity);
                RetailerDetail retailerDetail = aepsConfiguration1.getRetailerDetail();

                // A null retailer detail makes append add the text "null", so the key still gets a
                // fixed ending.
                String key = builder.append(retailerDetail != null ? retailerDetail.getAadharNumber() : null).toString();
                sharedPref.putString(key, today.toString());
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
            }

            // The DAILY branch above doesn't return, so after starting MainActivity it still
            // reaches the finish below.
            String type2fa = AuthenticateActivity.getType2fa(activity);

            if ("TXN".equals(type2fa)) {
                String statusCode = response.getString("statuscode");
                // The activity ends with the response status and this listener's transaction id.
                AuthenticateActivity.finishWithResult(activity, statusCode, this.txnId2fa);
            } else {
                this.activity.finish();
            }
        } catch (Throwable throwable) {
            // JSONException from getString reaches the caller as-is, even though onOkButtonClicked
            // declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
