/*
 * Collects the OTP that confirms a refund and lets the user request a new one. customerId comes
 * from the launching intent and is sent under AppConfig.tIdKey by both verifyOtp and resendOtp.
 * verifyOtp also sends the code and a fixed state of "1" to the refund URL. onResult shows a
 * success dialog for "0" whose OK opens AddBeneMain and closes this screen, a plain success dialog
 * for "OTP", and a warning for anything else.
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

import app.api.OtpCheckResponseHandler;
import app.api.TypeCodeResponseHandler;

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

public class ResendRf extends AppCompatActivity implements OnClickListener,ResponseListener {
    public static final String TAG = ResendRf.class.getSimpleName();
    public EditText otpInput;
    public TextInputLayout otpLayout;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public Context context;
    public ResponseListener responseListener;
    public SessionStore session;
    public CoordinatorLayout coordinatorLayout;
    /**
     * These defaults hold when the intent has no extras. If extras exist but a key is missing,
     * Bundle.get returns null and that field becomes null.
     */
    public String customerId = "0",contactNumber="";

    public ResendRf() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);setContentView(R.layout.activity_reotp);
        context = this;
        this.responseListener = this;
        this.session = new SessionStore(this.getApplicationContext());
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.coordinatorLayout = findViewById(R.id.coordinator);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle(this.getString(R.string.ek_refund));
        this.setSupportActionBar(this.toolbar);
        // The toolbar back icon just runs onBackPressed.
        this.toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        this.toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ResendRf.this.onBackPressed();
            }
        });
        this.otpLayout = findViewById(R.id.input_layout_otc);
        this.otpInput = findViewById(R.id.input_otc);

        try {
            // customerId is read under AppConfig.tidKey and contactNumber under AppConfig.txnKey.
            // A non-String value throws a ClassCastException, which is printed and leaves the
            // field whose cast failed at its earlier value.
            Bundle data = this.getIntent().getExtras();
            if(data != null) {
                this.customerId = (String)data.get(AppConfig.tidKey);
                this.contactNumber = (String)data.get(AppConfig.txnKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.findViewById(R.id.btn_otc).setOnClickListener(this);
        this.findViewById(R.id.re_otc).setOnClickListener(this);
    }

    /**
     * Verify goes through validateOtpInput first; resend needs no input.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_otc) {
                if (this.validateOtpInput()) {
                    this.verifyOtp(this.otpInput.getText().toString().trim());
                }
            } else if (v.getId() == R.id.re_otc) {
                this.resendOtp();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * response is the reply code and message the text to show; the progress is hidden first.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            this.hideProgress();
            MessageDialog dialog;
            if (response.equals("0")) {
                // On "0" the move to AddBeneMain waits for the user to press OK; this screen is
                // then finished so Back does not return here.
                dialog = (new MessageDialog(context, MessageDialog.SUCCESS_TYPE)).setTitleText(this.context.getResources().getString(R.string.success)).setContentText(message).setConfirmText(this.context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(context, AddBeneMain.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        ((Activity) context).finish();
                    }
                });
            } else if (response.equals("OTP")) {
                // "OTP" gets a success dialog with no custom button action.
                dialog = (new MessageDialog(context, MessageDialog.SUCCESS_TYPE)).setTitleText(this.getString(R.string.success)).setContentText(message);
            } else if (response.equals("ERROR")) {
                // "ERROR" and every unknown code share one warning dialog.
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
        if(!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    public final void hideProgress() {
        if(this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }


    /**
     * The parameter named txnId carries the typed code and goes out under otpKey. It is sent with
     * the token, customerId under tIdKey, state "1" and the format key through
     * TypeCodeResponseHandler to the refund URL. Offline, only the network warning shows.
     */
    public final void verifyOtp(String txnId) {
        try {
            if (AppHolder.apiClient.isConnected(this.getApplicationContext())) {
                this.progressDialog.setMessage("Please wait....");
                this.showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put(AppConfig.tIdKey, this.customerId);
                params.put(AppConfig.otpKey, txnId);
                params.put(AppConfig.stateKey, "1");
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                TypeCodeResponseHandler.getInstance(this.getApplicationContext()).sendRequest(responseListener, AppConfig.ekoRefundUrl, params);
            } else {
                MessageDialog dialog = (new MessageDialog(context, MessageDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Sends the token and customerId to the refund resend-OTP URL through OtpCheckResponseHandler;
     * the reply comes back to onResult.
     */
    public final void resendOtp() {
        try {
            if (AppHolder.apiClient.isConnected(this.getApplicationContext())) {
                this.progressDialog.setMessage("Please wait....");
                this.showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put(AppConfig.tIdKey, this.customerId);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                OtpCheckResponseHandler.getInstance(this.context).sendRequest(responseListener, AppConfig.ekoResendRefundOtpUrl, params);
            } else {
                MessageDialog dialog = (new MessageDialog(context, MessageDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Any non-empty trimmed code passes. An empty field shows the OTP hint as an error and takes
     * focus, and an exception returns false.
     */
    public final boolean validateOtpInput() {
        boolean result = false;

        try {
            boolean result1;
            if (this.otpInput.getText().toString().trim().length() < 1) {
                this.otpLayout.setError(this.getString(R.string.hint_otp));
                this.focusAndShowKeyboard(this.otpInput);
                result1 = false;
                return result1;
            } else {
                this.otpLayout.setErrorEnabled(false);
                result1 = true;
                return result1;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            return result;
        }
    }

    /**
     * Switches the window to a visible keyboard only when the field took focus.
     */
    public final void focusAndShowKeyboard(View v) {
        if(v.requestFocus()) {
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
