/*
 * Shows a beneficiary's bank details from the launching intent and the sender's name and limits
 * from the session, then checks and sends one money transfer to that beneficiary. The amount is
 * checked on every keystroke and again when the transfer button is tapped. A confirmation dialog
 * then calls startTransfer, which picks the endpoint and op code from the session's DMR type. This
 * activity is the ResponseListener for the transfer, limit and token requests, so every reply
 * comes back to onResult. onResult branches on the status string: it either fires three
 * ActionListener notifiers or shows a dialog and asks for fresh limits and sender info.
 */
package com.quabevex.ipaydmr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;

import api.LimitRequest;
import api.PaymentStatusRequest;

import app.common.AppConfig;
import app.common.AppHolder;

import androidx.appcompat.app.AppCompatDelegate;

import dmr.DmrHolder;

import listener.ActionListener;
import listener.ResponseListener;

import logging.ErrorLogger;

import app.request.LoginRequestHandler;

import session.SessionStore;

/**
 * Acts as the click listener for the transfer button and as the reply target for its own network
 * requests. Fields are filled in onCreate before any handler can run.
 */
public class IPayTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used as the tag for every exception this class sends to ErrorLogger.
     */
    public static final String TAG = IPayTransferActivity.class.getSimpleName();
    public Context context;
    public SessionStore session;
    /**
     * Set to this activity in onCreate, so the transfer, limit and token replies all arrive in
     * onResult.
     */
    public ResponseListener responseListener;

    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;

    /**
     * These three notifiers are read from AppConfig once, in onCreate. Any of them may be null, so
     * each call in onResult checks it first.
     */
    public ActionListener successNotifier;
    public ActionListener finalNotifier;
    public ActionListener txnNotifier;

    /**
     * Stays IMPS until the radio group selects NEFT. It is sent as the field2 parameter of the
     * transfer.
     */
    public String transferMode = "IMPS";


    public RadioGroup transferModeGroup;

    public TextView backButton, senderNameView, limitView, errorView, bankNameView, accountNameView, accountNumberView, ifscView;

    public EditText amountInput;
    /**
     * savedBeneCode starts empty and takes the value of beneCode only when the user confirms a
     * transfer.
     */
    public String beneCode, bankName, accountName, accountNumber, ifsc, savedBeneCode = "";

    static {
        // Enable vector resource support
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the window to keep the soft keyboard open so the amount can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_ipaytransfer);
        context = IPayTransferActivity.this;
        responseListener = this;
        // Each notifier field holds the reference that AppConfig had at this moment. Later
        // reassignments in AppConfig do not reach this activity.
        successNotifier = AppConfig.httpClientAlt;
        finalNotifier = AppConfig.httpClientThird;
        txnNotifier = AppConfig.txnClientHolder;
        session = new SessionStore(getApplicationContext());

        /*
         *Progress Dialog
         */
        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss the dialog while a request is running. It closes only through
        // dismissProgress, which onResult calls first.
        progressDialog.setCancelable(false);
        //coordinator
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        /*
         *Back Button
         */
        backButton = (TextView) findViewById(R.id.back);
        // Back goes to IPayTabsActivity and finishes this screen, the same as onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, IPayTabsActivity.class));
                ((Activity) context).finish();

            }
        });

        /*
         *Views
         */
        senderNameView = (TextView) findViewById(R.id.sendername);
        limitView = (TextView) findViewById(R.id.limit);
        amountInput = (EditText) findViewById(R.id.input_amt);
        errorView = (TextView) findViewById(R.id.errorinputAmt);

        bankNameView = (TextView) findViewById(R.id.bankname);
        accountNameView = (TextView) findViewById(R.id.acname);
        accountNumberView = (TextView) findViewById(R.id.acno);
        ifscView = (TextView) findViewById(R.id.ifsc);


        // The extras are cast to String, so a value of another type throws ClassCastException into
        // the catch below. The sender and limit labels are then left unset, because those lines
        // come after the casts.
        try {
            /**
             * Get beneficiary details from the intent
             */
            Bundle bundle = getIntent().getExtras();
            // With no extras, beneCode stays null. Validation still runs on tap, but the
            // confirmation dialog is never shown.
            if (bundle != null) {

                beneCode = (String) bundle.get("bencode");
                bankName = (String) bundle.get(AppConfig.ipayBankKey);
                accountName = (String) bundle.get(AppConfig.ipayAcNameKey);
                accountNumber = (String) bundle.get(AppConfig.ipayAcNoKey);
                ifsc = (String) bundle.get(AppConfig.ipayIfscKey);


                bankNameView.setText(bankName);
                accountNameView.setText(accountName);
                accountNumberView.setText(accountNumber);
                ifscView.setText(ifsc);

            }
            senderNameView.setText(session.getIpayName() + " ( " + AppConfig.rupeePrefix + session.getIpayConsumedLimit() + " )");
            // The remaining limit is a String parsed by Double.valueOf, so "25000" is shown as
            // "25000.0". A non-numeric value throws NumberFormatException, which the catch below
            // absorbs.
            limitView.setText("Available Monthly Limit \u20b9 " + Double.valueOf(session.getIpayRemainingLimit()).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
         *Radio Group
         */
        transferModeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        transferModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id other than the two listed leaves transferMode unchanged.
                switch (checkedId) {
                    case R.id.neft:
                        transferMode = "NEFT";
                        break;
                    case R.id.imps:
                        transferMode = "IMPS";
                        break;
                }
            }
        });
        /*
         *Apply TextWatcher to view
         */
        amountInput.addTextChangedListener(new IPayTransferActivity.AmountTextWatcher(amountInput));

        // Tapping the transfer button goes through onClick, which switches on the view id.
        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /**
     * Mirrors the back button: opens the tabs screen instead of only closing this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, IPayTabsActivity.class));
        ((Activity) context).finish();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_transfer:
                    try {
                        // A KYC status of "1" uses checkDmrAmount, with its fixed upper cap. Any
                        // other status uses checkAmount, with the server's maximum. If the
                        // validator fails, the method returns before any dialog opens.
                        if (session.getIpayKycStatus().equals("1")) {
                            if (!checkDmrAmount())
                                return;
                        } else {
                            if (!checkAmount())
                                return;
                        }
                        // An empty or missing beneficiary code ends the tap with no dialog and no
                        // message.
                        if (beneCode != null && beneCode.length() > 0) {
                            Dialog dialog = new MessageDialog(context, MessageDialog.NORMAL_TYPE)
                                    .setTitleText(accountNumber)
                                    .setContentText(accountName + " ( " + accountNumber + " ) " + AppConfig.htmlLineBreak + " Amount " + AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                                    .setCancelText(context.getString(R.string.cancel))
                                    .setConfirmText(context.getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismiss();
                                            // Clearing the field starts the watcher with empty
                                            // text, which hides the error label.
                                            amountInput.setText("");
                                        }
                                    })
                                    .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismiss();
                                            // The beneficiary code is copied at confirm time, and
                                            // that copy is what startTransfer receives.
                                            savedBeneCode = beneCode;
                                            // The amount sent is whatever the field holds when
                                            // Confirm is tapped, trimmed.
                                            startTransfer(amountInput.getText().toString().trim(), savedBeneCode, transferMode);
                                            View view = amountInput;
                                            if (view != null) {
                                                // The keyboard is hidden after the request starts,
                                                // so the progress dialog and reply dialogs are not
                                                // covered.
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                            }
                                        }
                                    });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    public final void startTransfer(final String amount, final String beneCode, final String transferMode) {
        try {
            // When offline, a warning dialog appears instead. No progress is shown and no request
            // is sent.
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, session.getIpayCustomer());
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.field1Key, beneCode);
                params.put(AppConfig.field2Key, transferMode);
                // The request id joins the API token and the current epoch milliseconds with an
                // underscore. For example, token "abc" at 123456 ms gives "abc_123456", so two
                // taps in different milliseconds give different ids.
                params.put(AppConfig.reqIdKey, session.getApiToken() + "_" + System.currentTimeMillis());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                /**
                 * Pick the api by dmr type
                 */
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    params.put(AppConfig.opKey, "503");
                    PaymentStatusRequest.getInstance(context).sendRequest(
                            responseListener,
                            AppConfig.ipayRechargeIpayUrl,
                            params
                    );
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    params.put(AppConfig.opKey, "DMR6");
                    PaymentStatusRequest.getInstance(context).sendRequest(
                            responseListener,
                            AppConfig.dmr6RechargeIpayUrl,
                            params
                    );
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // Every reply closes the progress dialog first, including replies from the limit and
            // token refreshes.
            dismissProgress();
            // On SUCCESS the notifiers run in a fixed order: txn, success, then final. Each
            // receives the session, null, "1" and "2".
            if (status.equals("SUCCESS")) {
                if (txnNotifier != null)
                    txnNotifier.onAction(session, null, "1", "2");
                if (successNotifier != null)
                    successNotifier.onAction(session, null, "1", "2");
                if (finalNotifier != null)
                    finalNotifier.onAction(session, null, "1", "2");
            } else {
                if (status.equals("TXN")) {

                    // TXN first redraws the sender and limit labels from the session, then fires
                    // the same three notifiers as SUCCESS.
                    senderNameView.setText(session.getIpayName() + " ( " + AppConfig.rupeePrefix + session.getIpayConsumedLimit() + " )");
                    limitView.setText("Available Monthly Limit \u20b9 " + Double.valueOf(session.getIpayRemainingLimit()).toString());
                    if (txnNotifier != null)
                        txnNotifier.onAction(session, null, "1", "2");
                    if (successNotifier != null)
                        successNotifier.onAction(session, null, "1", "2");
                    if (finalNotifier != null)
                        finalNotifier.onAction(session, null, "1", "2");
                } else if (status.equals("SIPAY")) {

                    // SIPAY and PIPAY both request fresh limits and sender info, whose replies
                    // come back here. Both then set refreshFlag, show the message and clear the
                    // amount. Only the dialog title differs.
                    requestStatusCheck();
                    fetchSenderInfo();
                    AppConfig.refreshFlag = 1;
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText("SUCCESS")
                            .setContentText(message)
                            .show();
                    amountInput.setText("");

                } else if (status.equals("PIPAY")) {
                    requestStatusCheck();
                    fetchSenderInfo();
                    AppConfig.refreshFlag = 1;
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText("PENDING")
                            .setContentText(message)
                            .show();
                    amountInput.setText("");

                } else {
                    // a refresh that fails answers ERROR itself: refreshing again would never end
                    if (!status.equals("ERROR")) {
                        requestStatusCheck();
                        fetchSenderInfo();
                    }
                    // refreshFlag is set even for ERROR, although no refresh request is sent in
                    // that case. The amount field is left as typed so the user can retry.
                    AppConfig.refreshFlag = 1;
                    new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(status)
                            .setContentText(message)
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Asks for current transfer limits, with the reply going to onResult. The outlet id comes from
     * the stored login response, so a null login response throws NullPointerException, which is
     * caught and logged.
     */
    public final void requestStatusCheck() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("mobile", session.getIpayCustomer());
                params.put(AppConfig.outletIdKey, session.getLoginResponse().getIpayoutletid());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The endpoint is chosen by the same DMR type test as in startTransfer. An
                // unmatched type sends no request.
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    LimitRequest.getInstance(context).fetchLimits(
                            responseListener,
                            AppConfig.ipayTransferLimitUrl,
                            params
                    );

                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    LimitRequest.getInstance(context).fetchLimits(
                            responseListener,
                            AppConfig.dmr6TransferLimitUrl,
                            params
                    );
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Closes the dialog only if it is open, so a reply that arrives when none is open does no
     * harm.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The keyboard mode is set again only when the view actually takes focus.
     */
    public final void focusAmountInput(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Opens the dialog only if it is closed, so repeated calls do not stack dialogs.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends a token check for the session user name with an empty parameter map, so the handler
     * supplies the request body. The reply goes to onResult.
     */
    public final void fetchSenderInfo() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                LoginRequestHandler.getInstance(context).sendRequest(
                        responseListener,
                        session.getUserName(),
                        "1",
                        true,
                        AppConfig.verifyTokenUrl,
                        params
                );
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Validate amount
     */

    public final boolean checkAmount() {
        // The checks run in order: empty, below the server minimum, above the server maximum,
        // above the remaining monthly limit. The first failure shows its message, focuses the
        // field and returns false. For example, with min "100", max "25000" and remaining "5000":
        // "50" fails the minimum, "30000" the maximum, "6000" the monthly limit, and "4000" passes
        // and hides the error.
        try {
            String inputAmt = amountInput.getText().toString().trim();
            if (inputAmt.length() < 1) {
                errorView.setText(getString(R.string.err_msg_rbl_amt));
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(DmrHolder.limits.getMinamt())) {
                errorView.setText(DmrHolder.limits.getDisplaymessage());
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(DmrHolder.limits.getMaxamt())) {
                errorView.setText(DmrHolder.limits.getValidationmessage());
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getIpayRemainingLimit())) {
                errorView.setText("Available Monthly Limit \u20b9 " + session.getIpayRemainingLimit());
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else {
                errorView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
        return true;

    }

    /**
     * Validate dmr-amount
     */

    public final boolean checkDmrAmount() {
        // Matches checkAmount except that the upper bound is the fixed cap below, not the server
        // maximum. The server's validation message is still shown when the cap is exceeded.
        try {
            String inputAmt = amountInput.getText().toString().trim();
            if (inputAmt.length() < 1) {
                errorView.setText(getString(R.string.err_msg_rbl_amt));
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(DmrHolder.limits.getMinamt())) {
                errorView.setText(DmrHolder.limits.getDisplaymessage());
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble("49999.0")) {
                // fixed upper limit for this check
                errorView.setText(DmrHolder.limits.getValidationmessage());
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getIpayRemainingLimit())) {
                errorView.setText("Available Monthly Limit \u20b9 " + session.getIpayRemainingLimit());
                errorView.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else {
                errorView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
        return true;

    }

    /**
     * Subclass of the generic TextWatcher class
     */
    public class AmountTextWatcher implements TextWatcher {

        /**
         * Kept only to compare its id in onTextChanged.
         */
        public View inputView;

        public AmountTextWatcher(View view) {
            this.inputView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher is attached only to the amount field, so this test holds for every call
            // from onCreate's registration.
            int id = inputView.getId();
            if (id == R.id.input_amt) {

                try {
                    // An empty field hides the error instead of showing the "enter amount" message
                    // that a tap would show.
                    if (amountInput.getText().toString().trim().isEmpty()) {
                        errorView.setVisibility(View.GONE);
                    }
                    else if (amountInput.getText().toString().trim().equals("0"))
                    {
                        // A lone "0" is wiped. setText calls this method again with empty text,
                        // which hides the error. Text like "00" does not match and goes on to
                        // validation.
                        amountInput.setText("");
                    }
                    else if(session.getIpayKycStatus().equals("1"))
                        checkDmrAmount();
                    else
                    {
                        checkAmount();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                }

            }
        }

        /**
         * Unused: all checking is done in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
