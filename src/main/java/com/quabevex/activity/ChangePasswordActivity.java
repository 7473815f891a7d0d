/*
 * Lets a logged-in user change their password: the form checks the old password, the new one and
 * its confirmation, then sends them with the session's API token as a request and reacts to the
 * server's reply. Clicks on the submit button run the two validators, then changePassword, which
 * shows a blocking progress dialog and hands the request to StatusLoader with this activity as
 * listener. The loader's answer comes back through onResult, which hides the dialog and, on
 * success, resets the stored login and moves to the login screen.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import app.request.StatusLoader;
import session.SessionStore;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import listener.ResponseListener;
import dialog.MessageDialog;

/**
 * Acts as its own click listener and its own ResponseListener, so the form buttons and the network
 * reply both come back into this class.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = ChangePasswordActivity.class.getSimpleName();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout inputLayoutConf, inputLayoutNew, inputLayoutOld;
    public EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    public SessionStore session;
    public Context context;
    public ResponseListener responseListener;
    public ProgressDialog progressDialog;
    /**
     * Scrolling notice line at the top of the form, filled from the session's notices.
     */
    public TextView marqueeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusView switches it to visible once a
        // field has to be corrected.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_changepassword);

        context = this;
        responseListener = this;
        session = new SessionStore(context);

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss the wait dialog while a request is in flight;
        // onResult is what closes it.
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.changePasswordLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorchange);
        inputLayoutOld = (TextInputLayout) findViewById(R.id.input_layout_old);
        oldPasswordInput = (EditText) findViewById(R.id.input_old);
        inputLayoutNew = (TextInputLayout) findViewById(R.id.input_layout_new);
        newPasswordInput = (EditText) findViewById(R.id.input_new);
        inputLayoutConf = (TextInputLayout) findViewById(R.id.input_layout_conf);
        confirmPasswordInput = (EditText) findViewById(R.id.input_conf);
        marqueeText = (TextView) findViewById(R.id.marqueetext);
        // The notices are rendered as HTML, and selecting the TextView is what lets a
        // marquee-styled text start scrolling.
        marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
        marqueeText.setSelected(true);

        // The recharge button is the submit button for this form; cancel only clears the fields.
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Returns false and marks the old-password field when it is empty or holds only spaces; any
     * exception is logged and also counts as invalid.
     */
    public final boolean validateOldPassword() {
        try {
            if (oldPasswordInput.getText().toString().trim().length() < 1) {
                inputLayoutOld.setError(getString(R.string.err_msg_old));
                focusView(oldPasswordInput);
                return false;
            } else {
                inputLayoutOld.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks in order: the new password must not be blank after trimming, then it must equal the
     * confirmation after trimming, so "abc " and "abc" match. Only the first failing rule sets an
     * error, and both errors are cleared only when all checks pass.
     */
    public final boolean validateNewPasswords() {
        try {
            if (newPasswordInput.getText().toString().trim().length() < 1) {
                inputLayoutNew.setError(getString(R.string.err_msg_new));
                focusView(newPasswordInput);
                return false;
            } else if (!(newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim()))) {
                inputLayoutConf.setError(getString(R.string.err_msg_conf));
                focusView(confirmPasswordInput);
                return false;
            } else {
                inputLayoutNew.setErrorEnabled(false);
                inputLayoutConf.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves focus to the field with the error and, only if it actually took focus, asks for the
     * keyboard to be shown.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs only when the API client reports a connection; offline it shows a warning dialog and
     * sends nothing, so no progress dialog is left open. The reply arrives asynchronously in
     * onResult.
     */
    public final void changePassword(String oldPassword, String newPassword) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.oldPasswordKey, oldPassword);
                params.put(AppConfig.newPasswordKey, newPassword);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The four parameters carry the session token, both passwords and the
                // response-format flag expected by the change endpoint.
                StatusLoader.getInstance(context).sendRequest(responseListener, AppConfig.changeUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // id is assigned inside the first try; the return in its catch keeps the second block from
        // running when getId failed.
        int id;
        try {
            id = v.getId();
            if (id == R.id.cancel) {
                oldPasswordInput.setText("");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                return;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            return;
        }
        try {
            if (id == R.id.recharge) {
                // The && short-circuits, so the new-password check and its error only appear once
                // the old password passes.
                if (validateOldPassword() && validateNewPasswords()) {
                    // Sends the confirmation text as the new password; validateNewPasswords has
                    // already made it equal to the new field after trimming.
                    changePassword(oldPasswordInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim());
                    // The fields are cleared right after the request is queued, before any reply,
                    // so a failed change leaves the user to type everything again.
                    oldPasswordInput.setText("");
                    newPasswordInput.setText("");
                    confirmPasswordInput.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResult(String response, String message) {
        try {
            // Hidden first so the dialog closes whatever the reply is.
            hideProgress();
            if (response.equals("SUCCESS")) {
                // Password changed: reset the stored login and go back to the login screen
                session.saveUserLoginOtp(AppConfig.logoutAction, AppConfig.zeroPad, AppConfig.zeroPad);
                // Besides this screen, the activity held in AppConfig.appContext is also finished,
                // so the user cannot go back into the logged-in screens.
                startActivity(new Intent(context, LoginActivity.class));
                ((Activity) AppConfig.appContext).finish();
                finish();
            } else if (response.equals("FAILED")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (response.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
