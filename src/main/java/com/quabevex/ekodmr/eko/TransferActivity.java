/*
 * Android screen that sends money to one beneficiary whose details arrive in the launching
 * Intent's extras. The user types an amount and picks IMPS or NEFT. The transfer button validates
 * the amount against a configured minimum and a session limit, asks for confirmation, then posts
 * the request through EkoResponseHandler with this activity as the ResponseListener, so the reply
 * lands in onResult. A success or pending reply clears the amount, refreshes the balance and
 * reloads transfer limits. Leaving the screen notifies listeners shared through AppConfig.
 */
package com.quabevex.ekodmr.eko;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.api.EkoResponseHandler;
import app.api.TransferLimitClient;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.LoginRequestHandler;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import listener.ActionListener;
import listener.ResponseListener;
import listener.SuccessListener;

import dialog.MessageDialog;

import session.SessionStore;

import data.AppData;

public class TransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Prefix for ErrorLogger entries, with a suffix per method such as "ONCK" or " ON_TEXTCH".
     */
    private static final String TAG = TransferActivity.class.getSimpleName();
    private Context context;
    private SessionStore session;
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout amountLayout;
    private EditText amountInput;

    /**
     * transferType starts at "2", the value the radio listener sets for IMPS, and becomes "1" for
     * NEFT. The beneficiary fields stay null unless the Intent extras supply them.
     */
    private String transferType = "2", beneficiaryId, bankName, accountHolderName, accountNumber, ifscCode, bankCode;
    private RadioGroup transferTypeGroup;
    private TextView bankNameView, accountHolderView, accountNameView, accountNumberView, ifscView;

    /**
     * Copied from AppConfig once in onCreate, so later changes to those static fields are not seen
     * here; any of them may be null and each use is guarded.
     */
    private ActionListener primaryBackHandler, secondaryBackHandler,tertiaryBackHandler;
    private SuccessListener trackingHandler;
    /**
     * pinCode, referenceNote and extraNote are never reassigned, so initiateTransfer always gets
     * empty strings for them; reference is set to the session user name, and an empty one stops
     * the confirmation dialog from opening.
     */
    String addressLabel = "address", pinCode = "", referenceNote = "", extraNote = "", reference = "";
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Always this activity, so transfer and balance replies both come back through onResult.
     */
    private ResponseListener callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_ekotransfer);
        context = this;
        callback=this;
        primaryBackHandler = AppConfig.httpClientAlt;
        secondaryBackHandler = AppConfig.httpClientMain;
        trackingHandler = AppConfig.successListener;
        tertiaryBackHandler =AppConfig.extraActionListener;
        session = new SessionStore(getApplicationContext());
        reference = session.getUserName();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // Notifies the primary, secondary and tracking handlers, then calls onBackPressed, which
        // notifies them again along with the tertiary one, so with the toolbar arrow those three
        // run twice.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (primaryBackHandler != null) {
                    primaryBackHandler.onAction(session, null, "1", "2");
                }
                if (secondaryBackHandler != null) {
                    secondaryBackHandler.onAction(session, null, "1", "2");
                }
                if (trackingHandler != null) {
                    trackingHandler.onSuccess("0", "0", "0");
                }
                onBackPressed();
            }
        });
        amountLayout = (TextInputLayout) findViewById(R.id.input_layout_amount);
        amountInput = (EditText) findViewById(R.id.input_amt);

        accountHolderView = (TextView) findViewById(R.id.name);
        bankNameView = (TextView) findViewById(R.id.bankname);
        accountNameView = (TextView) findViewById(R.id.acname);
        accountNumberView = (TextView) findViewById(R.id.acno);
        ifscView = (TextView) findViewById(R.id.ifsc);


        // A failed cast or a missing view throws and is only printed; the fields then stay null,
        // and a null beneficiaryId makes the transfer button do nothing.
        try {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                beneficiaryId = (String) extras.get(AppConfig.ekoIdKey);
                bankName = (String) extras.get(AppConfig.ekoBankKey);
                accountHolderName = (String) extras.get(AppConfig.ekoAcNameKey);
                accountNumber = (String) extras.get(AppConfig.ekoAcNoKey);
                ifscCode = (String) extras.get(AppConfig.ekoIfscKey);
                // bankCode becomes the middle part of the field2 value built in initiateTransfer.
                bankCode = (String) extras.get(AppConfig.isImpsScheduledKey);

                accountHolderView.setText("Paying to \n"+accountHolderName);
                bankNameView.setText("Bank : " + bankName);
                accountNameView.setText("A/C Name : " + accountHolderName);
                accountNumberView.setText("A/C Number : " + accountNumber);
                ifscView.setText("IFSC Code : " + ifscCode);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        transferTypeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        transferTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves transferType unchanged.
                if (checkedId == R.id.imps) {
                    transferType = "2";
                } else if (checkedId == R.id.neft) {
                    transferType = "1";
                }
            }
        });

        findViewById(R.id.btn_transfer).setOnClickListener(this);
        // onClick has no branch for btn_refersh, so a tap on it has no effect.
        findViewById(R.id.btn_refersh).setOnClickListener(this);

        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));

    }

    /**
     * Notifies all four handlers with the session and the fixed arguments "1" and "2" before the
     * activity closes.
     */
    @Override
    public void onBackPressed() {

        if (primaryBackHandler != null) {
            primaryBackHandler.onAction(session, null, "1", "2");
        }
        if (secondaryBackHandler != null) {
            secondaryBackHandler.onAction(session, null, "1", "2");
        }
        if (trackingHandler != null){
            trackingHandler.onSuccess("0","0","0");
        }
        if (tertiaryBackHandler !=null){
            tertiaryBackHandler.onAction(session, null, "1", "2");
        }
        super.onBackPressed();
        finish();
    }

    /**
     * The keyboard mode is set again only when the view actually takes focus.
     */
    private void requestAmountFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A transfer runs only if beneficiaryId is set, validateAmount passes and reference is
     * non-empty. Otherwise nothing happens, apart from the field errors that validateAmount shows.
     * A bad number in the field throws inside validateAmount, and the inner catch only prints it.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_transfer) {
                try {
                    if (beneficiaryId != null) {
                        if (validateAmount()) {
                            if (reference != null && reference.length() != 0) {
                                new MessageDialog(context, MessageDialog.NORMAL_TYPE).setTitleText(accountNumber)
                                        .setContentText(accountHolderName + "( " + accountNumber +" ) <br/>  Amount "+amountInput.getText().toString().trim())
                                        .setCancelText(context.getString(R.string.cancel))
                                        .setConfirmText(context.getString(R.string.confirm))
                                        .showCancelButton(true).setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismiss();
                                        // The amount is read and trimmed again when the user
                                        // confirms, not taken from the earlier validation.
                                        initiateTransfer(amountInput.getText().toString().trim(), beneficiaryId, transferType, pinCode, referenceNote, extraNote, reference);
                                    }
                                }).show();
                            }

                        }


                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG+"ONCK");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Builds the form for the transfer call. recipient goes into field1. field2 joins channel,
     * bankCode and retailerCode with underscores: channel "2", bankCode "7", retailerCode "r1"
     * give "2_7_r1", and a null bankCode gives "2_null_r1" by string concatenation.
     */
    private void initiateTransfer(String amount, String recipient, String channel, String pincode, String remittername, String remitteraddress, String retailerCode) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                // Shown only on the online path; onResult hides it when the reply arrives.
                showProgress();
                String f10=channel+"_"+bankCode+"_"+retailerCode;

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey,session.getApiToken());
                params.put(AppConfig.mnKey, session.getCustomerId());
                params.put(AppConfig.opKey, "89");
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.field1Key, recipient);
                params.put(AppConfig.field2Key, f10);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                EkoResponseHandler.getInstance(context).sendRequest(callback, AppConfig.rechargeEkoUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        }
        catch (Exception e){
            ErrorLogger.getInstance().log(TAG+"ONRECEK");
            ErrorLogger.getInstance().logException(e);

            e.printStackTrace();

        }
    }


    /**
     * Dispatches on the status string. "SUCCESS" only hides the progress dialog. "EKO" and
     * "PENDING" show a success dialog with the response, clear the amount, refresh the balance and
     * fetch limits. "FAILED" and every other status show an error dialog titled with the status
     * itself. A null status throws, and the catch logs it.
     */
    @Override
    public void onResult(String valid, String response) {
        try {
            hideProgress();
            if (valid.equals("SUCCESS")) {
                // no dialog for this status
                return;
            }
            if (valid.equals("EKO")) {

                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.summary))
                        .setContentText(response).show();
                // Clearing the field fires AmountTextWatcher; the empty text is not "0", so
                // validateAmount runs and puts the empty-amount error on the layout right after a
                // successful transfer.
                amountInput.setText("");
                // Passes the same callback, so its reply is also routed through this method.
                refreshBalance();
                TransferLimitClient.getInstance(context).fetchLimits();

            }
            else if (valid.equals("PENDING")) {

                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.summary))
                        .setContentText(response).show();
                amountInput.setText("");
                refreshBalance();
                TransferLimitClient.getInstance(context).fetchLimits();
            }
            else if (valid.equals("FAILED")) {

                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(valid)
                        .setContentText(response).show();
            }
            else {

                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(valid)
                        .setContentText(response).show();


            }
        }
        catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sends an empty parameter map along with the session user name, "1" and true to the
     * token-check URL. No progress dialog is shown here.
     */
    private void refreshBalance() {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                Map<String, String> params = new HashMap<String, String>();
                LoginRequestHandler.getInstance(context).sendRequest(callback, session.getUserName(), "1", true,
                        AppConfig.verifyTokenUrl, params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        }
        catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);

            e.printStackTrace();

        }
    }

    /**
     * The isShowing guards make showProgress and hideProgress safe to call repeatedly.
     */
    private void showProgress() {
        if (! progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks run in order: empty text, then below the configured minimum, then above the session
     * limit. The first failure sets the error, focuses the field and returns false. With a minimum
     * of "100" and a limit of "25000": "50" fails the minimum, "30000" fails the limit, and "500"
     * clears the error and returns true. Non-numeric text such as "." makes parseDouble throw, and
     * the caller's catch handles it.
     */
    private boolean validateAmount() {

        if (amountInput.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.err_amt));
            requestAmountFocus(amountInput);
            return false;
        }
        else if (Double.parseDouble(amountInput.getText().toString().trim())<Double.parseDouble(AppData.transferSettings.getMinamt())) {

            // The message text comes from AppData.transferSettings, so that object must be loaded
            // before any non-empty amount is checked.
            amountLayout.setError("    "+AppData.transferSettings.getValidationmessage());

            requestAmountFocus(amountInput);
            return false;
        }

        else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getEkoLimit())) {
            amountLayout.setError(getString(R.string.err_amt_valid));
            requestAmountFocus(amountInput);
            return false;
        }
        else {
            // Disabling the error also clears any message set by an earlier failed check.
            amountLayout.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Validates the amount on every keystroke. The stored view lets onTextChanged confirm that it
     * is attached to input_amt.
     */
    private class AmountTextWatcher implements TextWatcher {
        private View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.input_amt) {
                try {
                    // A lone "0" is wiped, so the amount cannot start with zero: typing "0" then
                    // "5" leaves "5". The wipe fires this method again with empty text, which
                    // shows the empty-amount error.
                    if (amountInput.getText().toString().trim().equals("0")) {
                        amountInput.setText("");
                    } else {
                        validateAmount();
                    }
                }
                catch (Exception e){
                    // A parse failure while typing, such as a lone ".", is logged and the field
                    // keeps its text.
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG+" ON_TEXTCH");
                    ErrorLogger.getInstance().logException(e);
                }
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
