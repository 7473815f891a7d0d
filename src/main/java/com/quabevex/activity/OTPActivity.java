/*
 * Collects a one-time password and sends it, together with the stored user name, a request id and
 * the platform token, to the OTP login endpoint, then routes the user based on the reply. The
 * request id arrives as an intent extra in onCreate and is held in requestId until submitOtp reads
 * it. Tapping the submit button runs validateOtpInput and then submitOtp, which shows a
 * non-cancelable progress dialog. onResult dismisses that dialog and either opens the next screen
 * or shows an error dialog. On success, a session with GST enforced and missing Aadhaar or PAN
 * details is sent to ProfileActivity; every other success goes to CustomActivity.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import dialog.MessageDialog;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import app.request.LoginRequest;

import listener.ResponseListener;

import session.SessionStore;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ProgressDialog progressDialog;
    public TextInputLayout otpInputLayout;
    public EditText otpInput;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public SessionStore session;
    public Context context;
    public static final String TAG = OTPActivity.class.getSimpleName();
    public ResponseListener listener;
    public AppHelper database;
    /**
     * Stays empty when the intent carries no extras bundle.
     */
    public String requestId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and the layout so the keyboard stays hidden when the screen
        // opens; focusWithKeyboard switches it to visible later.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        context = this;
        listener = this;

        // app session init
        session = new SessionStore(getApplicationContext());
        database = new AppHelper(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back or an outside touch cannot remove it while a request is pending;
        // only dismissProgress closes it.
        progressDialog.setCancelable(false);

        try {
            Bundle b = getIntent().getExtras();
            if(b != null) {
                // The id is read from the extra stored under the password key, and submitOtp sends
                // it back under that same key.
                requestId = (String) b.get(AppConfig.pwdKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

        // views init..
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otp));
        setSupportActionBar(toolbar);
        // The navigation arrow calls onBackPressed, which finishes this screen.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        otpInputLayout =  (TextInputLayout) findViewById(R.id.input_layout_otp);
        otpInput = (EditText) findViewById(R.id.input_otp);

        findViewById(R.id.btn_otp).setOnClickListener(this);
        findViewById(R.id.toolbar).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Back just finishes this activity, whether it comes from the system button or the toolbar
        // arrow.
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_otp:
                // The request is sent only when validation passes; a failed check has already
                // shown the field error and raised the keyboard.
                if (validateOtpInput()) {
                    submitOtp();
                }
                break;
            }
        } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
    }

    public final void submitOtp() {
        try {

            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                // Progress is shown only when a request is really sent, so the no-network branch
                // never leaves the dialog open.
                progressDialog.setMessage("Otp verification...");
                showProgress();

                Map<String, String> requestMap = new HashMap<>();
                requestMap.put(AppConfig.uidKey, session.getUserName());
                requestMap.put(AppConfig.pwdKey, requestId);
                requestMap.put(AppConfig.ipKey, session.getPlatformToken());
                // The OTP is trimmed, which matches the trimmed length test in validateOtpInput.
                requestMap.put(AppConfig.otpKey, otpInput.getText().toString().trim());
                requestMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply comes back through listener, which is this activity, in onResult; that
                // method also dismisses the progress dialog.
                LoginRequest.getInstance(getApplicationContext()).sendRequest(listener, AppConfig.loginOtpUrl, requestMap);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Validating form
     */
    public final boolean validateOtpInput() {
        try {

            // Input made only of spaces fails: "  " trims to "", length 0, so the error is set and
            // the field is focused; "1234" has length 4 and clears any earlier error.
            if (otpInput.getText().toString().trim().length() < 1) {
                otpInputLayout.setError(getString(R.string.err_msg_otp));
                focusWithKeyboard(otpInput);
                return false;
            } else {
                otpInputLayout.setErrorEnabled(false);
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            // Any exception counts as invalid input, so no request is sent.
            return false;
        }
        return true;
    }

    public final void focusWithKeyboard(View view) {
        // The keyboard mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        // Checks first, so a second call while the dialog is up does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String type, String response) {
        try {
            dismissProgress();
            // Both flags must be the string "true"; in that case a missing Aadhaar number or PAN
            // sends the user to ProfileActivity, with the panCardKey extra set to true.
            if (type.equals("SUCCESS")) {
                if (session.getCheckGst().equals("true") && session.getForceGst().equals("true")) {
                    if (session.getAadhaarNumber().equals("") || session.getAadhaarNumber().length() <1 || session.getPancard().length() <1 || session.getPancard().equals("")) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra(AppConfig.panCardKey, true);
                        ((Activity)context).startActivity(intent);
                        finish();
                        ((Activity)context).overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
                        // Returns early so the finish at the end of the success branch is not
                        // reached a second time.
                        return;
                    } else {
                        startActivity(new Intent(this, CustomActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, CustomActivity.class));
                }
                // This screen closes after CustomActivity starts, so back from there does not
                // return to OTP entry.
                finish();
            } else {

                MessageDialog dialog;
                // FAILED shows the server's text in an error dialog, ERROR shows it in a warning
                // dialog, and any other type replaces it with the generic server string.
                if (type.equals("FAILED")) {
                    dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(response);
                } else if (type.equals("ERROR")) {
                    dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(response);
                } else {
                    dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.server));
                }
                dialog.show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
