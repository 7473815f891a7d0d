/*
 * Drives an OTP screen for money-transfer beneficiary and refund actions, where the action, ids
 * and reference come from the launching intent. Each request is routed to an ipay or a dmr6
 * endpoint according to the session's DMR type, and any other type sends nothing. Replies arrive
 * in onResult, which updates the screen. On a "SEND" reply it stores the new OTP reference, and on
 * a "TXN" reply it shows success and returns to IPayTabsActivity. The static
 * DmrHolder.transactions list is shared with other screens and is edited here after a deletion
 * succeeds.
 */
package com.quabevex.ipaydmr.activity;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import androidx.appcompat.app.AppCompatDelegate;

import app.common.AppConfig;
import app.common.AppHolder;

import dialog.MessageDialog;

import dmr.DmrHolder;

import listener.ResponseListener;

import logging.ErrorLogger;

import api.BeneficiaryListLoader;
import api.OtpReferenceLoader;
import api.StatusRequest;
import api.TransferStatusLoader;

import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

public class IPayOTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = IPayOTPActivity.class.getSimpleName();

    public Context context;
    public ResponseListener callback;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView backButton;
    public TextView senderNameText;
    public TextView limitText;
    public TextView errorText;
    public TextView reOtcButton;

    public EditText otpInput;
    public ProgressDialog progressDialog;
    public SessionStore sessionManager;
    /**
     * The "0" defaults have length 1, so the length checks below pass when no extras are supplied.
     * For REFUND this field carries the transaction id rather than a beneficiary id.
     */
    public String beneficiaryId = "0";
    /**
     * Starts from the intent and is replaced with the reply body whenever onResult gets a "SEND"
     * reply, so a resent OTP's reference is used on the next submit.
     */
    public String otpReference = "0";
    /**
     * Expected to hold "ADD_BEN", "VAL_BEN", "DEL" or "REFUND", and it picks the branch in onClick
     * and submitBeneficiaryAction. Any other value makes both buttons do nothing.
     */
    public String action = "false";
    public String referenceNumber = "0";

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be used on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /***
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden. focusInputWithKeyboard later switches the mode to always
        // visible when validation fails.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_otp);
        context = IPayOTPActivity.this;
        // The activity itself receives every network reply, because this reference is what gets
        // passed to the loaders.
        callback = this;
        // session manager
        sessionManager = new SessionStore(getApplicationContext());
        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the tabs screen and finishes this one, so this screen is not left on
                // the back stack. onBackPressed does the same.
                startActivity(new Intent(context, IPayTabsActivity.class));
                ((Activity) context).finish();
            }
        });

        senderNameText = (TextView) findViewById(R.id.sendername);
        limitText = (TextView) findViewById(R.id.limit);
        otpInput = (EditText) findViewById(R.id.input_otp);
        errorText = (TextView) findViewById(R.id.errorinputOTP);
        reOtcButton = (TextView) findViewById(R.id.re_otc);

        // Any exception in this block is printed and swallowed. This includes a missing extra that
        // leaves a field null. Every later step in the block is then skipped, including the header
        // texts.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                beneficiaryId = (String) bundle.get("beneficiary_id");
                otpReference = (String) bundle.get("otpReference");
                referenceNumber = (String) bundle.get(AppConfig.ipayAcNoKey);
                action = (String) bundle.get("false");
            }
            // Of the four actions, only VAL_BEN asks for an OTP as soon as the screen opens. The
            // others wait until the user taps resend.
            if (beneficiaryId.length() > 0 && action.equals("VAL_BEN")){
                submitBeneficiaryAction(action);
            }
            senderNameText.setText(sessionManager.getIpayName()+" ( "+ AppConfig.rupeePrefix+sessionManager.getIpayConsumedLimit()+" )");
            // The remaining limit passes through Double before being shown, so a value of 500 is
            // displayed as "500.0". An unparsable value throws here and is caught below, leaving
            // the limit label unset.
            limitText.setText("Available Monthly Limit ₹ "+ Double.valueOf(sessionManager.getIpayRemainingLimit()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.findViewById(R.id.btn_otc).setOnClickListener(this);
        this.findViewById(R.id.re_otc).setOnClickListener(this);
        otpInput.addTextChangedListener(new IPayOTPActivity.OtpTextWatcher(otpInput));

    }

    @Override
    public void onResult(String accessMode, String result) {
        try {
            // The progress dialog is dismissed for every reply, including replies to
            // submitBeneficiaryAction, which never shows it. dismissProgress checks isShowing, so
            // this is harmless either way.
            this.dismissProgress();

            if (accessMode.equals("TXN")) {
                // After a successful deletion, the matching entry is dropped from the shared
                // transaction list. This keeps other screens that read DmrHolder.transactions from
                // still listing it.
                if (beneficiaryId.length() > 0 && action.equals("DEL")){
                    this.removeTransaction(beneficiaryId);
                }
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(result).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity) context).finish();
                    }
                }).show();

                // The field is cleared right after the dialog is shown, so a stale OTP is not left
                // behind if the user stays on the screen.
                otpInput.setText("");
            } else if (accessMode.equals("SEND")) {
                // The reply body is taken as the new OTP reference. verifyDeleteOtp and
                // submitRefundOtp then send it.
                otpReference = result;
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(context.getResources().getString(R.string.otp_send)).show();
            }
            else {
                // Any other access mode, including failures, shows the reply text as a warning and
                // leaves all state unchanged.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(result).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);

        }
    }


    // input Validate method

    public final boolean validateOtpInput() {
        // Only an empty or whitespace-only entry fails, with no check on length or digits. Passing
        // input hides the error label, and an exception returns false.
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_rbl_otp));
                errorText.setVisibility(View.VISIBLE);
                focusInputWithKeyboard(otpInput);
                return false;
            }
            else {
                errorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return false;
    }

    //remove transaction
    public final void removeTransaction(String dmrTransaction) {
        try {
            // Does a linear search by transaction id and removes only the first match. The break
            // also matters because removing inside the index loop would shift later elements. If
            // nothing matches, the list is unchanged.
            if (DmrHolder.transactions.size() > 0) {
                for (int i = 0; i < DmrHolder.transactions.size(); i++) {
                    if (DmrHolder.transactions.get(i).getTransactionId().equals(dmrTransaction)) {
                        DmrHolder.transactions.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    //Dismiss the progress dialog
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    // Focus the input item with keyboard

    public final void focusInputWithKeyboard(View v) {
        // The soft input mode changes only if the view actually took focus. Otherwise the keyboard
        // stays hidden as set in onCreate.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    // Submit the BeneficiaryAction
    public final void submitBeneficiaryAction(String accessKey) {
        try {
            // Each branch builds its own parameter map. When the device is offline, no request is
            // sent and a network warning is shown.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // REFUND asks for a refund OTP through StatusRequest, keyed by transaction id. The
                // other three actions go through OtpReferenceLoader with remitter and beneficiary
                // ids.
                if (accessKey.equals("REFUND")) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                    params.put(AppConfig.txnIdKey, beneficiaryId);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);

                    if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                        StatusRequest.getInstance(getApplicationContext()).sendRequest(this.callback, AppConfig.ipaySendRefundOtpUrl, params);
                    } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                        StatusRequest.getInstance(getApplicationContext()).sendRequest(this.callback, AppConfig.dmr6SendRefundOtpUrl, params);
                    }
                }
                else if (accessKey.equals("ADD_BEN")) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                    params.put("remitter_id", sessionManager.getIpayId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);

                    if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                        OtpReferenceLoader.getInstance(getApplicationContext()).requestOtpReference(this.callback, AppConfig.ipayBeneResendOtpUrl, params);
                    } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                        OtpReferenceLoader.getInstance(getApplicationContext()).requestOtpReference(this.callback, AppConfig.dmr6BeneResendOtpUrl, params);
                    }
                }
                else if (accessKey.equals("VAL_BEN")) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                    params.put("remitter_id", sessionManager.getIpayId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);

                    if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                        OtpReferenceLoader.getInstance(getApplicationContext()).requestOtpReference(this.callback, AppConfig.ipayBeneResendOtpUrl, params);
                    } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                        OtpReferenceLoader.getInstance(getApplicationContext()).requestOtpReference(this.callback, AppConfig.dmr6BeneResendOtpUrl, params);
                    }
                } else if (accessKey.equals("DEL")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                    params.put("remitter_id", sessionManager.getIpayId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);

                    if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                        OtpReferenceLoader.getInstance(getApplicationContext()).requestOtpReference(this.callback, AppConfig.ipayBeneRemoveUrl, params);
                    } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                        OtpReferenceLoader.getInstance(getApplicationContext()).requestOtpReference(this.callback, AppConfig.dmr6BeneRemoveUrl, params);
                    }
                }
            }
            else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn))

                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            final int id = v.getId();
            // The submit button always validates the OTP first. If the action has no matching
            // branch, a valid OTP is still silently ignored.
            switch (id) {
                case R.id.btn_otc:
                    if (validateOtpInput()) {
                        // Both beneficiary actions verify through the same method, which forwards
                        // the action so the loader can tell them apart.
                        if (beneficiaryId.length() > 0 && action.equals("ADD_BEN")) {
                            String otp = otpInput.getText().toString().trim();
                            verifyBeneficiaryOtp(otp);
                        } else if (beneficiaryId.length() > 0 && action.equals("VAL_BEN")) {
                            String otp = otpInput.getText().toString().trim();
                            verifyBeneficiaryOtp(otp);
                        }
                        else if (beneficiaryId.length() > 0 && action.equals("DEL") && otpReference.length() > 0) {
                            String otp = otpInput.getText().toString().trim();
                            verifyDeleteOtp(otp);
                        }
                        else if (beneficiaryId.length() > 0 && action.equals("REFUND") && otpReference.length() > 0) {
                            String otp = otpInput.getText().toString().trim();
                            submitRefundOtp(otp);
                        }
                    }

                    break;
                case R.id.re_otc:
                  // Resend simply repeats the initial request for the current action, and the
                  // reply may replace otpReference.
                  if (beneficiaryId.length() > 0 && action.equals("ADD_BEN")){
                        submitBeneficiaryAction("ADD_BEN");
                    } else if (beneficiaryId.length() > 0 && action.equals("VAL_BEN")){
                        submitBeneficiaryAction("VAL_BEN");
                    } else if (beneficiaryId.length() > 0 && action.equals("DEL")){
                        submitBeneficiaryAction("DEL");
                    } else if (beneficiaryId.length() > 0 && action.equals("REFUND")){
                        submitBeneficiaryAction("REFUND");
                    }
                    break;

                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }


    // Show the progress dialog if required

    public final void showProgress() {
        // The isShowing check stops repeated taps from calling show on a dialog that is already
        // visible.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    // Verify BeneficiaryOtp
    public final void verifyBeneficiaryOtp(final String otp) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // Of all the request paths, only the three verify methods show the progress
                // dialog. It is not cancelable, so the screen stays blocked until onResult
                // dismisses it.
                progressDialog.setMessage(AppConfig.otpVerifyingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                params.put("remitter_id", sessionManager.getIpayId());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                    // The action is passed as an extra argument so the beneficiary loader knows
                    // which flow it is completing.
                    BeneficiaryListLoader.getInstance(getApplicationContext()).fetchBeneficiaries(this.callback, AppConfig.ipayBeneRegisterValidateUrl, params, action);
                } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                    BeneficiaryListLoader.getInstance(getApplicationContext()).fetchBeneficiaries(this.callback, AppConfig.dmr6BeneRegisterValidateUrl, params, action);
                }
            }
            else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }



    /**
     * Validates the OTP live as the user types, but only once the field is non-empty. Clearing the
     * field hides the error instead of showing it, so the empty-field message appears only on
     * submit.
     */
    public class OtpTextWatcher implements TextWatcher {

        public View view;

        public OtpTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            try {
                // The switch on the watched view's id lets the same watcher class serve other
                // fields. Only input_otp has a branch here.
                switch (view.getId()) {
                    case R.id.input_otp:
                        if (!otpInput.getText().toString().trim().isEmpty()) {
                            validateOtpInput();
                        }
                        else {
                            errorText.setVisibility(View.GONE);
                        }
                        break;

                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // Unlike the activity's other handlers, this one logs the exception without a tag.
                ErrorLogger.getInstance().logException(e);
            }
        }
    }


    // Verify DeleteOtp
    public final void verifyDeleteOtp(final String otp) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.otpVerifyingText);
                showProgress();
                // The delete verification posts through TransferStatusLoader. When the reply
                // arrives as "TXN", onResult removes the transaction and leaves the screen.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                params.put("remitter_id", sessionManager.getIpayId());
                params.put("beneficiary_id", otpReference);
                params.put("otp", otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                    TransferStatusLoader.getInstance(getApplicationContext()).requestTransfer(this.callback, AppConfig.ipayBeneRemoveValidateUrl, params);
                } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                    TransferStatusLoader.getInstance(getApplicationContext()).requestTransfer(this.callback, AppConfig.dmr6BeneRemoveValidateUrl, params);
                }

            }
            else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }


    // Submit the RefundOtp
    public final void submitRefundOtp(final String otp) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                progressDialog.setMessage(AppConfig.otpVerifyingText);
                showProgress();

                // A refund is verified with three identifiers: the transaction id, the stored OTP
                // reference, and the reference number read from the intent under
                // AppConfig.ipayAcNoKey, plus the OTP.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                params.put(AppConfig.txnIdKey, beneficiaryId);
                params.put(AppConfig.tranIdKeyAlt, otpReference);
                params.put(AppConfig.uniqueRefIdKey, referenceNumber);
                params.put("otp", otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                    StatusRequest.getInstance(getApplicationContext()).sendRequest(this.callback, AppConfig.ipayVerifyRefundOtpUrl, params);
                } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                    StatusRequest.getInstance(getApplicationContext()).sendRequest(this.callback, AppConfig.dmr6VerifyRefundOtpUrl, params);
                }
            }
            else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press is routed to the tabs screen, the same as the toolbar back button,
        // instead of to whatever activity launched this one.
        startActivity(new Intent(context, IPayTabsActivity.class));
        ((Activity) context).finish();
    }
}
