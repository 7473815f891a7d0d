/*
 * Collects a one-time code for a beneficiary action and sends it to one of two verification
 * requests, chosen by whether the launching intent passed a TransactionRefNo of "0". onCreate
 * copies the TransactionRefNo and BeneficiaryCode extras into fields, fills the sender header from
 * SessionStore and sends a keep-alive request. The submit and resend buttons go through onClick to
 * verifyOtp, verifyOtpWithoutRef or resendOtp. Each of these shows the shared progress dialog and
 * hands this activity over as the listener. onResult hides that dialog, shows an outcome dialog
 * and sends another keep-alive. The back arrow, the system back key and a confirmed "VBR0" or
 * "VDB0" dialog all open RBLTabsActivity and finish this screen.
 */
package com.quabevex.qualetia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import app.banking.net.SessionCallback;
import app.banking.net.SessionRefresh;
import app.banking.net.VirtualBalanceCallback;
import app.banking.net.VirtualDebitCallback;
import session.SessionStore;
import logging.ErrorLogger;
import dialog.MessageDialog;
import listener.ResponseListener;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class RBLOTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Written to ErrorLogger next to each caught exception, so log entries point back to this
     * screen.
     */
    public static final String TAG = RBLOTPActivity.class.getSimpleName();
    public SessionStore session;
    public ImageView genderImage;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView errorText, backButton, resendText, senderNameText, limitText;
    public EditText otpInput;
    public Context context;
    /**
     * Set to this activity in onCreate and passed to every request helper, so each helper receives
     * this class's onResult as its listener.
     */
    public ResponseListener callback;
    public ProgressDialog progressDialog;
    /**
     * genderCode is compared with SessionStore.getGender() to pick the woman icon.
     * transactionRefNo and beneficiaryCode start empty and are overwritten from intent extras. A
     * transactionRefNo of "0" hides the resend link and sends the code through
     * verifyOtpWithoutRef.
     */
    public String genderCode = "FEMALE", transactionRefNo = "", beneficiaryCode = "";

    // Allows vector drawables to be loaded from resources on older platforms.
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public RBLOTPActivity() {
    }

    /**
     * Dismisses the spinner before anything else, so a warning reply never leaves the
     * non-cancelable dialog covering the screen. "VBR0" and "VDB0" show identical success dialogs
     * whose OK returns to RBLTabsActivity. "RSBR0" shows a plain success dialog. Any other code
     * shows a warning with the server message. A null response throws at the first equals after
     * the spinner is already hidden, so the exception is only logged and no dialog appears.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            hideProgress();
            MessageDialog dialog;
            if (response.equals("VBR0")) {
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.good)).setContentText(message).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                        // The activity's own context is cast to Activity to finish it, so this
                        // screen is not left on the back stack under the tabs screen.
                        RBLOTPActivity.this.startActivity(new Intent(RBLOTPActivity.this.context, RBLTabsActivity.class));
                        ((Activity) RBLOTPActivity.this.context).finish();
                    }
                });
            } else if (response.equals("VDB0")) {
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.good)).setContentText(message).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                        RBLOTPActivity.this.startActivity(new Intent(RBLOTPActivity.this.context, RBLTabsActivity.class));
                        ((Activity) RBLOTPActivity.this.context).finish();
                    }
                });
            } else if (response.equals("RSBR0")) {
                // This branch attaches no confirm listener and starts no activity, so the user
                // stays here to enter the code.
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message);
            } else {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
            }
            dialog.show();
            // A keep-alive is sent after every handled reply, failures included, because this line
            // follows all four branches.
            loadSenderDetails();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusView switches the mode to always visible only when a
        // blank code is submitted.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_rbl_otp);
        this.context = this;
        this.callback = this;
        this.session = new SessionStore(getApplicationContext());
        // One dialog instance is reused by showProgress and hideProgress. Since the user cannot
        // cancel it, the hideProgress call in onResult is the only place it gets dismissed.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.backButton = (TextView) findViewById(R.id.back);
        // The back arrow does the same as onBackPressed: it opens the tabs screen and finishes
        // this one instead of popping the back stack.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RBLOTPActivity.this.startActivity(new Intent(RBLOTPActivity.this.context, RBLTabsActivity.class));
                ((Activity) RBLOTPActivity.this.context).finish();
            }
        });
        this.genderImage = (ImageView) findViewById(R.id.gender);
        this.senderNameText = (TextView) findViewById(R.id.sendername);
        this.limitText = (TextView) findViewById(R.id.limit);
        this.otpInput = (EditText) findViewById(R.id.input_otp);
        this.errorText = (TextView) findViewById(R.id.errorinputOTP);
        this.resendText = (TextView) findViewById(R.id.re_otc);

        try {
            Intent intent = this.getIntent();
            Bundle b = intent.getExtras();
            if (b != null) {
                // Both extras are cast straight from the bundle. A missing key leaves the field
                // null, and the equals call below then throws into the catch, which skips the
                // keep-alive and the header setup.
                transactionRefNo = (String) b.get("TransactionRefNo");
                beneficiaryCode = (String) b.get("BeneficiaryCode");
            }

            // A reference of "0" hides the resend link. onClick also uses this same value to send
            // the code to verifyOtpWithoutRef instead of verifyOtp.
            if (transactionRefNo.equals("0")) {
                resendText.setVisibility(View.GONE);
            }

            loadSenderDetails();

            // Only the woman icon is set in code, so any other gender keeps the layout's image. A
            // null gender throws and skips the name and limit lines.
            if (session.getGender().equals(genderCode))
                genderImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            senderNameText.setText(session.getSenderName());
            // The limit goes through Double before it becomes text, so a stored limit of 25000
            // shows as "25000.0". A value that cannot be parsed throws and is swallowed by the
            // catch.
            limitText.setText("Available Monthly Limit ₹ " + Double.valueOf(session.getSenderLimit()).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both buttons share onClick, which tells them apart by view ID.
        this.findViewById(R.id.btn_otc).setOnClickListener(this);
        this.findViewById(R.id.re_otc).setOnClickListener(this);
        // The watcher never sends anything; it only hides the error line or checks it again as the
        // user types.
        this.otpInput.addTextChangedListener(new RBLOTPActivity.OtpTextWatcher(this.otpInput));
    }

    /**
     * Sends the API token, the stored bank session ID and the response format to
     * AppConfig.rblKeepAliveUrl through SessionRefresh. Without a network it shows a warning built
     * on the application context. Unlike the other requests it shows no spinner.
     */
    public final void loadSenderDetails() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());

                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionRefresh.getInstance(getApplicationContext()).sendRequest(callback, AppConfig.rblKeepAliveUrl, params);
            } else {
                (new MessageDialog(getApplicationContext(), MessageDialog.WARNING_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the token, session ID, transaction reference, beneficiary code and the session's bank
     * customer as RemitterCode to AppConfig.rblResendBeneficiaryOtpUrl. The spinner is raised
     * before the send and stays up until onResult hides it.
     */
    public final void resendOtp() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("TransactionRefNo", transactionRefNo);
                params.put("BeneficiaryCode", beneficiaryCode);
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionCallback.getInstance(getApplicationContext()).sendRequest(callback, AppConfig.rblResendBeneficiaryOtpUrl, params);
            } else {
                (new MessageDialog(context, MessageDialog.WARNING_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sends the same parameters as resendOtp plus the typed OTP to
     * AppConfig.rblValidateBeneficiaryRegistrationUrl through VirtualBalanceCallback. onClick uses
     * it whenever the reference is anything other than "0".
     */
    public final void verifyOtp(String otp) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Otp verification...");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("TransactionRefNo", transactionRefNo);
                params.put("BeneficiaryCode", beneficiaryCode);
                params.put("OTP", otp);
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                VirtualBalanceCallback.getInstance(getApplicationContext()).sendRequest(callback, AppConfig.rblValidateBeneficiaryRegistrationUrl, params);
            } else {
                (new MessageDialog(context, MessageDialog.WARNING_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Leaves out TransactionRefNo altogether and posts the beneficiary code, OTP and RemitterCode
     * to AppConfig.rblValidateDeactivateBeneficiaryUrl through VirtualDebitCallback.
     */
    public final void verifyOtpWithoutRef(String otp) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Otp verification...");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("BeneficiaryCode", beneficiaryCode);
                params.put("OTP", otp);
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                VirtualDebitCallback.getInstance(getApplicationContext()).sendRequest(callback, AppConfig.rblValidateDeactivateBeneficiaryUrl, params);
            } else {
                (new MessageDialog(context, MessageDialog.WARNING_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * The isShowing guard lets onResult call this even when no spinner is up.
     */
    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * The keyboard mode changes only if the view actually takes focus. Nothing in this class
     * resets it afterwards, so it stays always visible for the rest of the activity.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * The isShowing check stops repeated taps from calling show on a dialog that is already
     * visible.
     */
    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    /**
     * Back always opens RBLTabsActivity as a new start and finishes this screen, whatever screen
     * came before it.
     */
    public void onBackPressed() {
        this.startActivity(new Intent(this.context, RBLTabsActivity.class));
        ((Activity) this.context).finish();
    }

    /**
     * Resend clears the input afterwards, which fires the watcher with empty text and hides any
     * shown error. Submit validates first and then picks the request by transactionRefNo. The code
     * is trimmed, so " 1234 " is sent as "1234".
     */
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.re_otc) {
                this.resendOtp();
                this.otpInput.setText("");
            } else if (id == R.id.btn_otc) {
                if (this.validateOtpInput()) {
                    if (transactionRefNo.equals("0"))
                        this.verifyOtpWithoutRef(this.otpInput.getText().toString().trim());
                    else
                        this.verifyOtp(this.otpInput.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Accepts any text that is not blank after trimming. There is no length or digit check, so "a"
     * passes while "   " fails. On failure it shows the error message and moves focus, and the
     * keyboard, to the field.
     */
    public final boolean validateOtpInput() {
        try {
            if (this.otpInput.getText().toString().trim().length() < 1) {
                this.errorText.setText(this.getString(R.string.err_msg_rbl_otp));
                this.errorText.setVisibility(View.VISIBLE);
                this.focusView(this.otpInput);
                return false;
            } else {
                this.errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Keeps the view it was built for and acts only when that view's ID is the OTP field.
     */
    public class OtpTextWatcher implements TextWatcher {
        public View watchedView;

        public OtpTextWatcher(View view) {
            this.watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Text that is not empty always passes validateOtpInput, so typing clears a shown error,
         * and empty text hides it too. The error line therefore appears only after a submit tap.
         */
        public void afterTextChanged(Editable s) {
            try {
                if (this.watchedView.getId() == R.id.input_otp) {
                    if (!RBLOTPActivity.this.otpInput.getText().toString().trim().isEmpty()) {
                        RBLOTPActivity.this.validateOtpInput();
                    } else {
                        RBLOTPActivity.this.errorText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().logException(e);
            }

        }
    }
}
