/*
 * Collects a one-time code for the customer whose number is saved in the session, and lets the
 * user verify it or ask for a new one. verifyOtc sends the code with the session's customer id and
 * OTP reference id; resendOtc sends only the customer id. Replies reach onResult, where "0" shows
 * a success dialog whose OK runs sendOtcRequest to look the customer up again, and a "00" reply to
 * that lookup opens AddBeneMain and closes this screen. "OTP" gets a plain success dialog and any
 * other code gets a warning.
 */
package com.quabevex.ekodmr.eko;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.api.AccountInfoClient;
import app.api.OtpRequestHandler;
import app.api.StatusResponseHandler;

import app.common.AppConfig;
import app.common.AppHolder;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;

import listener.ResponseListener;

import session.SessionStore;

public class OTCActivity extends AppCompatActivity implements OnClickListener,ResponseListener {
    public static final String TAG = OTCActivity.class.getSimpleName();
    public EditText otcInput;
    public TextInputLayout otcLayout;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public Context context;
    public ResponseListener responseListener;
    public SessionStore session;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Read from the extras under the key AppConfig.emptyValue; it stays null when the intent
     * carries no extras.
     */
    public String referenceId;

    public OTCActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_otc);
        context = OTCActivity.this;
        responseListener = this;
        // The session is built on the application context, and its token, customer id and OTP
        // reference id feed the requests below.
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otc));
        setSupportActionBar(toolbar);
        // The toolbar back icon just runs onBackPressed.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OTCActivity.this.onBackPressed();
            }
        });
        otcLayout = findViewById(R.id.input_layout_otc);
        otcInput = findViewById(R.id.input_otc);
        // A value under that key that is not a String throws a ClassCastException before
        // assignment; it is printed, and referenceId stays null.
        try {
            Bundle data = this.getIntent().getExtras();
            if (data != null) {
                referenceId = (String) data.get(AppConfig.emptyValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_otc).setOnClickListener(this);
        findViewById(R.id.re_otc).setOnClickListener(this);
    }

    /**
     * The verify button is checked by validateOtcInput first; the resend button sends straight
     * away with no input check.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_otc) {
                if (this.validateOtcInput()) {
                    verifyOtc(this.otcInput.getText().toString().trim());
                }
            } else if (id == R.id.re_otc) {
                this.resendOtc();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Repeats the customer lookup for userNumber at the get-customers URL through
     * AccountInfoClient. In this class it is started from the OK button of the "0" success dialog.
     */
    public final void sendOtcRequest(String userNumber) {
        try {
            if (AppHolder.apiClient.isConnected(this.context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put(AppConfig.custIdKey, userNumber);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                AccountInfoClient.getInstance(this.context).sendRequest(responseListener, AppConfig.ekoGetCustomersUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(this.context, MessageDialog.WARNING_TYPE).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

    }

    /**
     * response holds the reply code and message the text to show; the progress comes down first.
     */
    @Override
    public void onResult(String response, String message) {
        MessageDialog dialog;
        try {
            this.hideProgress();
            if (response.equals("0")) {
                dialog = (new MessageDialog(context, MessageDialog.SUCCESS_TYPE)).setTitleText(context.getResources().getString(R.string.success)).setContentText(message).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                        // The lookup uses the customer id saved in the session, not anything typed
                        // on this screen.
                        OTCActivity.this.sendOtcRequest(OTCActivity.this.session.getCustomerId());
                    }
                });
            } else if (response.equals("00")) {
                // This screen is finished after AddBeneMain starts, so Back from there does not
                // return to the code entry.
                startActivity(new Intent(this.context, AddBeneMain.class));
                ((Activity) this.context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                ((Activity) this.context).finish();
                return;
            } else if (response.equals("OTP")) {
                // "OTP" only confirms, with an OK that just closes the dialog.
                dialog = (new MessageDialog(context, MessageDialog.SUCCESS_TYPE)).setTitleText(context.getResources().getString(R.string.success)).setContentText(message).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                    }
                });
            } else if (response.equals("ERROR")) {
                // "ERROR" and every unknown code show the same warning.
                dialog = (new MessageDialog(context, MessageDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(message);
            } else {
                dialog = (new MessageDialog(context, MessageDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(message);
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Needs the session's customer id and OTP reference id to be set before it runs. Both go out
     * with the typed code, the token and the format key to the verification URL through
     * StatusResponseHandler. Offline, only the network warning shows. Exceptions are logged but
     * not printed.
     */
    public final void verifyOtc(String otc) {
        try {
            if (AppHolder.apiClient.isConnected(this.getApplicationContext())) {
                this.progressDialog.setMessage("Otc verification...");
                this.showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put(AppConfig.custIdKey, this.session.getCustomerId());
                params.put(AppConfig.otpRefIdKey, this.session.getOtpRefId());
                params.put(AppConfig.otpKey, otc);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                StatusResponseHandler.getInstance(this.getApplicationContext()).sendRequest(responseListener, AppConfig.ekoVerificationUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Asks the resend-OTP URL for a fresh code for the session's customer through
     * OtpRequestHandler; the reply goes to onResult like any other.
     */
    public final void resendOtc() {
        try {
            if (AppHolder.apiClient.isConnected(this.getApplicationContext())) {
                this.progressDialog.setMessage("Please wait....");
                this.showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put(AppConfig.custIdKey, this.session.getCustomerId());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                OtpRequestHandler.getInstance(this.context).sendRequest(responseListener, AppConfig.ekoResendOtpUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Any non-empty trimmed input passes, so "1" is accepted. An empty field sets the hint text as
     * the error and takes focus, and an exception returns false.
     */
    public final boolean validateOtcInput() {
        boolean result = false;

        try {
            boolean result1;
            if (this.otcInput.getText().toString().trim().length() < 1) {
                this.otcLayout.setError(this.getString(R.string.hint_otc));
                this.focusAndShowKeyboard(this.otcInput);
                result1 = false;
                return result1;
            }

            this.otcLayout.setErrorEnabled(false);
            result1 = true;
            return result1;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

        return result;
    }

    /**
     * Switches the window to a visible keyboard only when the field took focus.
     */
    public final void focusAndShowKeyboard(View v) {
        if (v.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Adds nothing to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
