/*
 * Runs a screen where a logged-in account moves balance to or from another user, by crediting or
 * reversing an amount in the main or DMR wallet. onCreate reads role and feature flags from
 * SessionStore, shows the current balances and wires the radio groups, the payment-mode spinner
 * and the submit button. A click validates the fields and calls submitTransaction, which posts to
 * the add or reverse URL. Replies to that request and to the payment-mode and token-verification
 * requests all come back through onResult, because this activity passes itself as their
 * ResponseListener. onResult dispatches on the key string. The shared fields transactionType,
 * walletType and paymentModeCode hold the form state between these callbacks.
 */
package com.quabevex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import com.quabevex.model.PaymentModeBean;

import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.LoginRequestHandler;
import app.request.PaymentModeRequest;

import listener.ResponseListener;
import listener.ActionListener;

import app.request.CreditDebitRequest;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import session.SessionStore;
import data.AppData;
import dialog.MessageDialog;

/**
 * Acts as both the button's click handler and the single response sink for every network request
 * it starts, so onResult must tell the replies apart by key alone.
 */
public class CreditandDebitActivity extends AppCompatActivity implements OnClickListener, ResponseListener {

    public static final String logTag = CreditandDebitActivity.class.getSimpleName();
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public EditText usernameInput;
    public EditText amountInput;
    public EditText infoInput;
    public TextInputLayout usernameLayout;
    public TextInputLayout amountLayout;
    public TextInputLayout infoLayout;
    public Button creditDebitButton;
    public TextView mainBalanceView, dmrBalanceView;
    public RadioGroup transactionTypeGroup, dmrGroup;
    public LinearLayout dmrView;
    public RadioButton debitRadio;
    public ProgressDialog progressDialog;
    public SessionStore session;
    public Context context;
    public ResponseListener responseListener;
    public ActionListener refreshListener;
    public String prefilledUsername;
    public String userRole = "Vendor";
    /**
     * Set only by the transaction-type radio listener. Credit (0) is the default before the user
     * touches the group.
     */
    public int transactionType = 0; // 0-credit, 1-debit

    public Spinner paymentModeSpinner;
    public ArrayList<String> paymentModes;
    public AppHelper paymentHelper;
    /**
     * Holds the spinner's displayed text, which can be the hint entry at position 0.
     */
    public String selectedPaymentMode = null;
    /**
     * Overwritten with the "Cash" id on every submit click, so a spinner selection does not reach
     * the request.
     */
    public String paymentModeCode = null;
    public String defaultPaymentModeHint = "--Select PaymentMode--";
    /**
     * Sent as the wallet type parameter. It can only change from "main" when the separate DMR
     * wallet is enabled, because only then is the DMR radio listener attached.
     */
    public String walletType = "main";// main, dmr

    @Override
    public void onResult(String key, String response) {
        try {

            dismissProgress();
            if (key.equals("SUCCESS")) {

                // Balances are re-read from the session rather than parsed from the response, so
                // these views show whatever the session holds at this point.
                mainBalanceView.setText("Main " + AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
                dmrBalanceView.setText("DMR " + AppConfig.rupeePrefix + Double.valueOf(session.getDmrUserBalance()).toString());
                if (refreshListener != null) {
                    refreshListener.onAction(session, null, "1", "2");
                }
                // Clearing the form after success prevents the same transfer being resubmitted by
                // a second tap.
                usernameInput.setText("");
                amountInput.setText("");
                infoInput.setText("");

            } else if (key.equals("CRDR")) {Dialog dialog;

                // A completed credit/debit triggers a token verification whose reply re-enters
                // onResult under its own key. The success dialog is shown without waiting for that
                // reply.
                sendCreditDebitRequest();

                  dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                          .setTitleText(getString(R.string.success))
                          .setContentText(response);
                dialog.show();
                return;

            } else if (key.equals("FAILED")) {
                 Dialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                         .setTitleText(getString(R.string.oops))
                         .setContentText(response);
                 dialog.show();
                 return;

            } else if (key.equals("ERROR")) {
                 Dialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                         .setTitleText(getString(R.string.oops))
                         .setContentText(response);
                 dialog.show();
                 return;

             } else if (key.equals("MODE")) {
                // Clearing the flag means later visits to this screen build the spinner from
                // AppData.paymentModes instead of fetching again.
                AppConfig.refreshPaymentModes = false;
            } else {
                // Any unrecognised key, including one from the verification request, gets a
                // generic server message rather than the raw response.
                Dialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server));
                dialog.show();
                return;
             }
            populatePaymentModeSpinner();
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry. focusView later switches it to visible when a field
        // fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_credit_debit);
        context = this;
        responseListener = this;
        // The listener taken from AppConfig is notified after each SUCCESS reply. A null value
        // just skips that call in onResult.
        refreshListener = AppConfig.httpClientAlt;
        session = new SessionStore(getApplicationContext());
        paymentHelper = new AppHelper(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // Maps the session role to a display role name. "SDealer" maps to vendorRoleName, and any
        // unrecognised role falls back to userRoleName.
        if (session.getRole().equals("Vendor")) {
            userRole = AppConfig.userRoleName;
        } else if (session.getRole().equals("Dealer")) {
            userRole = AppConfig.dealerRoleName;
        } else if (session.getRole().equals("MDealer")) {
            userRole = AppConfig.mDealerRoleName;
        } else if (session.getRole().equals("SDealer")) {
            userRole = AppConfig.vendorRoleName;
        } else {
            userRole = AppConfig.userRoleName;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.credit_debit));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditandDebitActivity.this.onBackPressed();
            }
        });

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        usernameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
        usernameInput = (EditText) findViewById(R.id.input_username);
        amountLayout = (TextInputLayout) findViewById(R.id.input_layout_amount);
        amountInput = (EditText) findViewById(R.id.input_amount);
        infoLayout = (TextInputLayout) findViewById(R.id.input_layout_info);
        infoInput = (EditText) findViewById(R.id.input_info);

        creditDebitButton = (Button) findViewById(R.id.btn_credit_debit);

        mainBalanceView = (TextView) findViewById(R.id.bal_current);
        mainBalanceView.setText("Main " + AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
        debitRadio = (RadioButton) findViewById(R.id.debit);
        // When reversal is disabled, the debit option is hidden and the title reads as credit
        // only, so transactionType stays 0.
        if (session.getReverseEnabled().equals("false")) {
            debitRadio.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.credit));
        }

        transactionTypeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        transactionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.credit) {
                    transactionType = 0;// credit
                    creditDebitButton.setText(getResources().getString(R.string.hint_credit_bal));
                } else if (checkedId == R.id.debit) {
                    transactionType = 1;// debit
                    creditDebitButton.setText(getResources().getString(R.string.hint_debit_bal));
                }
            }
        });

        dmrView = (LinearLayout) findViewById(R.id.dmr_view);
        dmrBalanceView = (TextView) findViewById(R.id.dmr_current);
        dmrGroup = (RadioGroup) findViewById(R.id.radiogroupdmr);

        // The DMR wallet selector and balance appear only when this flag is exactly "true".
        // Otherwise walletType keeps its "main" default.
        if (session.getSeparateDmrEnabled().equals("true")) {
            dmrView.setVisibility(View.VISIBLE);
            dmrBalanceView.setVisibility(View.VISIBLE);
            dmrBalanceView.setText("DMR " + AppConfig.rupeePrefix + Double.valueOf(session.getDmrUserBalance()).toString());

            dmrGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.main) {
                        walletType = "main";
                    } else if (checkedId == R.id.dmr) {
                        walletType = "dmr";
                    }
                }
            });

        }

        paymentModeSpinner = (Spinner) findViewById(R.id.select_paymentmode);

        // Payment modes are fetched once and then cached. When the flag is clear, the spinner is
        // built straight from the cached list without a network call.
        if (AppConfig.refreshPaymentModes) {
            fetchPaymentModes();
        } else {
            populatePaymentModeSpinner();
        }

        paymentModeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    selectedPaymentMode = paymentModeSpinner.getSelectedItem()
                            .toString();
                    // The id lookup is skipped while paymentModes is still null, which is the case
                    // when only the fallback hint adapter has been installed.
                    if (paymentModes != null) {
                        paymentModeCode = AppHelper
                                .getPaymentModeId(context, selectedPaymentMode);
                    }

                } catch (Exception e) {
                    ErrorLogger.getInstance().logMessage(logTag);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }// onItemSelected method end

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }// method end
        });


        try {
            // A username passed in the launching intent prefills the field, with the cursor placed
            // after its last character, e.g. "ram" gives selection index 3.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                prefilledUsername = (String) extras.get(AppConfig.usernameKey);
                if (prefilledUsername != null) {
                    usernameInput.setText(prefilledUsername);
                    usernameInput.setSelection(prefilledUsername.length());
                }

            }
        } catch (Exception e) {

            // A failure here only prints the trace, so the form still opens with an empty
            // username.
            e.printStackTrace();
        }

        // Registers this activity's onClick for the submit button, which is the only id onClick
        // acts on.
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);

    }

    /**
     * Posts the API token and the response format to the payment-modes URL. The reply arrives in
     * onResult, where key MODE clears the refresh flag and rebuilds the spinner.
     */
    public void fetchPaymentModes() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                // The dialog stays up until onResult dismisses it. Without connectivity no dialog
                // is shown, only a warning.
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();

                Map<String, String> paramsUsername = new HashMap<String, String>();
                paramsUsername.put(AppConfig.apiTokenKey, session.getApiToken());
                paramsUsername.put(AppConfig.formatKey, AppConfig.jsonKey);

                PaymentModeRequest paymentModeRequest = PaymentModeRequest
                        .getInstance(getApplicationContext());
                paymentModeRequest
                        .sendRequest(responseListener, AppConfig.paymentModesUrl, paramsUsername);
            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds one parameter map for either direction. type 0 goes to addBalanceUrl, type 1 goes to
     * reverseBalanceUrl, and any other value closes the progress dialog and warns instead of
     * sending.
     */
    public final void submitTransaction(int type, String username, String amount, String paymentInfo, String paymentMode) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> paramsCreditDebit = new HashMap<String, String>();
                paramsCreditDebit.put(AppConfig.apiTokenKey, session.getApiToken());
                // The typed username is sent as the uid parameter. walletType is read from the
                // field at call time rather than passed in.
                paramsCreditDebit.put(AppConfig.uidKey, username);
                paramsCreditDebit.put(AppConfig.amountKey, amount);
                paramsCreditDebit.put(AppConfig.paymentModeIdKey, paymentMode);
                paramsCreditDebit.put(AppConfig.paymentInfoKey, paymentInfo);
                paramsCreditDebit.put(AppConfig.typeKey, walletType);
                paramsCreditDebit.put(AppConfig.formatKey, AppConfig.jsonKey);

                CreditDebitRequest creditDebitRequest = null;

                Dialog dialog;
                if (type == 0) {
                    creditDebitRequest = CreditDebitRequest
                            .getInstance(context);
                    creditDebitRequest
                            .sendRequest(responseListener, AppConfig.addBalanceUrl, paramsCreditDebit);

                } else if (type == 1) {
                    creditDebitRequest = CreditDebitRequest
                            .getInstance(context);
                    creditDebitRequest
                            .sendRequest(responseListener, AppConfig.reverseBalanceUrl, paramsCreditDebit);

                } else {
                    // The progress dialog was already shown above, so this branch must dismiss it,
                    // because no reply will arrive to do so.
                    dismissProgress();
                    dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.something));
                    dialog.show();
                }
            } else {

                Dialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Both checks must pass in order, username first, so only one field error is focused
            // at a time. Submission is also skipped when userRole is null or equals "user".
            // Payment info is always sent empty.
            if (v.getId() == R.id.btn_credit_debit) {
                try {
                    // The payment mode id is always looked up for "Cash" here, whatever the
                    // spinner shows.
                    paymentModeCode = AppHelper
                            .getPaymentModeId(context, "Cash");
                    if (userRole != null && !userRole.equals("user")) {
                        if (validateUsername()) {
                            if (validateAmount()) {

                                submitTransaction(transactionType, usernameInput.getText().toString().trim(), amountInput.getText().toString()
                                        .trim(), "", paymentModeCode);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    // validate amount
    public final boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amountp));
                focusView(amountInput);
                return false;
            } else {
                // Turning error display off also clears an error left over from an earlier failed
                // attempt.
                amountLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Rejects an empty username first. When the session flag is "true", the trimmed name must also
     * be at least 10 characters, so a 9-character entry like "987654321" fails. A null or other
     * flag value accepts any non-empty name. An exception returns false, which blocks submission.
     */
    public final boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameLayout.setError(getString(R.string.err_msg_name));
                focusView(usernameInput);
                return false;
            } else {
                if (session.getIsUserName() != null && session.getIsUserName().equals("true")) {
                    if (usernameInput.getText().toString().trim().length() <= 9) {
                        usernameLayout.setError(getString(R.string.err_v_msg_name));
                        focusView(usernameInput);
                        return false;
                    } else {
                        usernameLayout.setErrorEnabled(false);
                    }
                } else if (session.getIsUserName() != null && session.getIsUserName().equals("false")) {
                    if (usernameInput.getText().toString().trim().length() < 1) {
                        usernameLayout.setError(getString(R.string.err_v_msg_name));
                        focusView(usernameInput);
                        return false;
                    } else {
                        usernameLayout.setErrorEnabled(false);
                    }
                } else {
                    usernameLayout.setErrorEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
        return true;
    }

    public final void focusView(View view) {
        // The keyboard is forced visible only when focus was actually granted, reversing the
        // hidden mode set in onCreate.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void dismissProgress() {
        // Both progress helpers check isShowing, so repeated or unmatched calls do not double-show
        // or dismiss a closed dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds the spinner entries with the hint at index 0, followed by each cached mode in list
     * order. For example, modes Cash and Cheque give ["--Select PaymentMode--", "Cash", "Cheque"],
     * so position n maps to list entry n-1.
     */
    public final void populatePaymentModeSpinner() {
        try {
            List<PaymentModeBean> paymentModeList = AppData.paymentModes;
            // A null or empty cache gets a hint-only adapter and leaves the paymentModes field
            // unchanged, so the selection listener skips the id lookup.
            if (paymentModeList != null && paymentModeList.size() > 0) {
                paymentModes = new ArrayList<String>();
                paymentModes.add(0, defaultPaymentModeHint);

                int i = 1;
                for (PaymentModeBean paymenMode : AppData.paymentModes) {
                    paymentModes.add(i, paymenMode.getPaymentmode());
                    i++;
                }

                ArrayAdapter<String> paymentModeAdapter =
                        new ArrayAdapter<String>(
                                context,
                                android.R.layout.simple_list_item_single_choice,
                                paymentModes);
                paymentModeAdapter
                        .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                paymentModeSpinner.setAdapter(paymentModeAdapter);

            } else {
                String[] spinnerValues = {"--Select PaymentMode--"};
                ArrayAdapter<String> paymentModeAdapter =
                        new ArrayAdapter<String>(
                                context,
                                android.R.layout.simple_list_item_single_choice,
                                spinnerValues);
                paymentModeAdapter
                        .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                paymentModeSpinner.setAdapter(paymentModeAdapter);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the session username to the verify-token URL with an empty parameter map. Unlike the
     * other requests, it shows no progress dialog. Its reply also returns to onResult.
     */
    public final void sendCreditDebitRequest() {

        try {
            if (AppHolder.apiClient.isConnected(context)) {

                Map<String, String> paramsUsername = new HashMap<String, String>();
                LoginRequestHandler loginRequest = LoginRequestHandler
                        .getInstance(context);
                loginRequest
                        .sendRequest(responseListener, session.getUserName(), "1",
                                true, AppConfig.verifyTokenUrl, paramsUsername);

            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }// end of else
        } catch (Exception e1) {
            ErrorLogger.getInstance().logMessage(logTag);
            ErrorLogger.getInstance().logException(e1);
            e1.printStackTrace();
        }// end catch
    }

}
