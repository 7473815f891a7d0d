/*
 * Lets the user enter a one-time code and then either verify it or ask for it again. Both actions
 * post to the add-beneficiary OTC URLs, using values handed in by the launching screen. onCreate
 * reads three intent extras into customerNo, mobileNumber and refId. verifyOtc and resendOtc both
 * send these fields. Replies come back to onResult, which maps each action to a dialog. "OTC" gets
 * a success dialog that closes the screen on confirm, "RESEND" a plain success dialog, "FAILED" an
 * error dialog, and anything else a warning.
 */
package com.quabevex.spdmr.sptransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.OtcRequestHandler;
import app.remittance.ResendOtpHandler;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

public class SPOTCActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final static String TAG = SPOTCActivity.class.getSimpleName();

    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public EditText otcInput;
    public TextInputLayout otcLayout;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public SessionStore prefManager;
    public ResponseListener responseListener;
    /**
     * Starts as "" and keeps that value when the intent has no extras. SPCustomerRegisterActivity
     * also passes "" for it.
     */
    public String refId = "";
    /**
     * Filled from the otcType extra and sent as the OTC reference code. When launched from
     * SPCustomerRegisterActivity, this is the registration reply message.
     */
    public String customerNo;
    /**
     * Filled from the custType extra and sent under numberKey in both requests.
     */
    public String mobileNumber;


    /**
     * Handles replies from both the verify and resend requests. The progress dialog is hidden
     * before any branch runs.
     */
    @Override
    public void onResult(final String action, String message) {

        try {

            hideProgress();

            // Confirming the dialog closes it and finishes this activity. context is this
            // activity, so the cast to Activity holds.
            if (action.equals("OTC")) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE);
                dialog.setTitleText(context.getResources().getString(R.string.good));
                dialog.setContentText(message);
                dialog.setConfirmText(context.getResources().getString(R.string.ok));
                dialog.setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                        ((Activity) context).finish();

                    }
                });
                dialog.show();

            } else if (action.equals("RESEND")) {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE);
                dialog.setTitleText(getString(R.string.success));
                dialog.setContentText(message);
                dialog.show();

            }

            else if (action.equals("FAILED")) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            }
            else   if (action.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            }
            else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Takes the trimmed code from onClick and sends it with the stored token, a per-call session
     * value, mobileNumber, customerNo and refId.
     */
    public final void verifyOtc(String otp) {

        try {

            if (AppHolder.apiClient.isConnected(getApplicationContext())) {


                progressDialog.setMessage("Otc verification...");
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, prefManager.getApiToken());
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, mobileNumber);
                params.put(AppConfig.otcKey, otp);
                // otcRefCodeKey carries customerNo, and beneIfscKey carries refId, which is ""
                // when the screen was opened from registration.
                params.put(AppConfig.otcRefCodeKey, customerNo);
                params.put(AppConfig.beneIfscKey, refId);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                OtcRequestHandler.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.spaisaAddBeneficiaryOtcUrl, params);

            } else {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the same number and reference as verifyOtc, but no code and no refId.
     */
    public final void resendOtc() {

        try {

            if (AppHolder.apiClient.isConnected(getApplicationContext())) {


                progressDialog.setMessage("Please wait....");
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, prefManager.getApiToken());
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, mobileNumber);
                params.put(AppConfig.otcRefCodeKey, customerNo);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);


                ResendOtpHandler.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.spaisaAddBeneficiaryOtcResendUrl,params);

            } else {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void focusView(View input) {

        if (input.requestFocus()) {

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only a non-blank code is required, and any length passes. The hint string also serves as the
     * error text.
     */
    public final boolean validateOtc() {

        try {

            if (otcInput.getText().toString().trim().length() < 1) {
                otcLayout.setError(getString(R.string.hint_otc));
                focusView(otcInput);
                return false;
            } else {
                otcLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * btn_otc verifies only after validateOtc passes. re_otc resends with no validation at all.
     */
    @Override
    public void onClick(View v) {

        try {

            final int buttonID = v.getId();
            if (buttonID == R.id.btn_otc) {

                if (validateOtc()) {

                    verifyOtc(otcInput.getText().toString().trim());
                }
            } else if (buttonID == R.id.re_otc) {
                resendOtc();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The keyboard starts hidden until focusView switches it on.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_otc);

        context = this;
        responseListener = this;

        prefManager = new SessionStore(getApplicationContext());
        // Not cancelable, so back and outside taps leave it up until hideProgress runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        // Initializing Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otc));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }

        });
        // Text Input Layouts
        otcLayout = (TextInputLayout) findViewById(R.id.input_layout_otc);

        // Edit Texts
        otcInput = (EditText) findViewById(R.id.input_otc);

        try {

            // With no extras, customerNo and mobileNumber stay null and refId stays "". An extra
            // of another type makes its String cast throw. That exception is printed, and the
            // fields after it in this block stay unset.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {

                customerNo = (String) extras.get(AppConfig.otcType);
                mobileNumber = (String) extras.get(AppConfig.custType);
                refId = (String) extras.get(AppConfig.ifscType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Verify and resend Otc Click Events
        findViewById(R.id.btn_otc).setOnClickListener(this);
        // Listeners are attached last, after the extras are read, so a click always sees the
        // fields that onCreate could read.
        findViewById(R.id.re_otc).setOnClickListener(this);
    }

}
