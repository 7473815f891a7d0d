/*
 * Sends a new transfer to one beneficiary whose code, name, account number and IFSC come from the
 * launching intent, in IMPS or NEFT mode chosen with radio buttons. The transfer button validates
 * the amount, asks for confirmation, and on confirm calls sendTransfer, which posts the request
 * with this activity as listener. onResult handles the reply: TRANS and PENDING show a dialog and
 * call requestStatusRefresh, whose reply returns to onResult too. SUCCESS only runs the two
 * callbacks, while ERROR and other statuses show a warning and then run them.
 */
package com.quabevex.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import listener.ActionListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.TransferHandler;
import app.request.LoginRequestHandler;
import dialog.MessageDialog;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

public class SPTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Context context;
    public ResponseListener listener;
    public ProgressDialog progressDialog;
    public static final String TAG = SPTransferActivity.class.getSimpleName();
    public TextInputLayout amountLayout;
    public EditText amountField;
    /**
     * Supplies the customer number, API token and user name for requests, and is passed to both
     * callbacks.
     */
    public SessionStore transferApi;
    /**
     * Beneficiary code from the intent; while it is null onClick shows no confirmation, so without
     * extras the button does nothing after validation.
     */
    public String beneficiaryId;
    /**
     * These stay null when the intent has no extras, and the labels then keep their layout text.
     */
    public String payeeName;
    public String accountNumber;
    public String ifscCode;
    public TextView payingToView;
    public TextView accountNameView;
    public TextView accountNumberView;
    public TextView ifscView;

    /**
     * IMPS until the radio group reports a change; sent under impsTypeKey.
     */
    public String transferMode = "IMPS";
    public RadioGroup transferModeGroup;
    public ActionListener successCallback;
    /**
     * Both come from AppConfig and are always invoked together in onResult; either may be null.
     */
    public ActionListener failureCallback;

    //Initialize UI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is shown on entry, unlike the retransfer screen, which starts with it
        // hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.activity_transfer);

        context = SPTransferActivity.this;
        listener = this;

        successCallback = AppConfig.httpClientAlt;
        failureCallback = AppConfig.httpClientMain;


        transferApi = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so it stays up until onResult dismisses it.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = findViewById(R.id.input_layout_amount);
        amountField = findViewById(R.id.input_amt);
        payingToView = (TextView)findViewById(R.id.name);
        accountNameView = (TextView)findViewById(R.id.acname);
        accountNumberView = (TextView)findViewById(R.id.acno);

        ifscView = (TextView)findViewById(R.id.ifsc);


        //Get data from intents
        try{
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each cast assumes a String extra, and a missing key yields null. A failing cast
                // is caught and printed, which skips the remaining assignments and the label
                // updates.
                beneficiaryId = (String) extras.get(AppConfig.ekoBenCodeKey);
                payeeName = (String) extras.get(AppConfig.ekoAcNameKey);
                accountNumber = (String) extras.get(AppConfig.ekoAcNoKey);
                ifscCode = (String) extras.get(AppConfig.ekoIfscKey);

                // Labels are filled only inside this branch, once per creation.
                payingToView.setText("Paying to \n"+ payeeName);
                accountNameView.setText("A/C Name : "+payeeName);
                accountNumberView.setText("A/C Number : "+accountNumber);
                ifscView.setText("IFSC Code : "+ifscCode);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        //Handle transfer mode
        transferModeGroup =  (RadioGroup) findViewById(R.id.radiogroup);
        transferModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves transferMode unchanged.
                if(checkedId == R.id.imps){
                    transferMode = "IMPS";
                }
                else  if(checkedId == R.id.neft){
                    transferMode = "NEFT";
                }
            }
        });


        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    //Implement response
    @Override
    public void onResult(String squery, final String query) {
        try{
            // Dismissed first, so every reply path, including one that throws, closes the progress
            // dialog.
            dismissProgress();

            // SUCCESS only invokes both callbacks with the session store and fixed arguments; no
            // dialog is shown.
            if(squery.equals("SUCCESS")){
                if(successCallback != null){
                    successCallback.onAction(transferApi,null, "1","2" );
                }

                if(failureCallback != null){
                    failureCallback.onAction(transferApi,null, "1","2" );
                }
            }
            else{
                // TRANS and PENDING differ only in the dialog title; both show query and start a
                // status refresh whose reply re-enters this method.
                if(squery.equals("TRANS")){
                    requestStatusRefresh();
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getResources().getString(R.string.success))
                            .setContentText(query)
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }else if(squery.equals("PENDING")){
                    requestStatusRefresh();
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getResources().getString(R.string.pending))
                            .setContentText(query)
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
                else if(squery.equals("ERROR")){
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(context.getString(R.string.oops))
                            .setContentText(query);

                    dialog.show();
                    if(successCallback != null){
                        successCallback.onAction(transferApi,null, "1","2" );
                    }

                    if(failureCallback != null){
                        failureCallback.onAction(transferApi,null, "1","2" );
                    }
                }
                else{
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(context.getString(R.string.oops))
                            .setContentText(query);

                    dialog.show();
                    if(successCallback != null){
                        successCallback.onAction(transferApi,null, "1","2" );
                    }

                    if(failureCallback != null){
                        failureCallback.onAction(transferApi,null, "1","2" );
                    }
                }
            }

        }catch (Exception e){
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        // Back finishes the activity at once.
        finish();
    }

    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()) {
                case R.id.btn_transfer:
                    try {
                        // Only the amount is validated here; the beneficiary is fixed by the
                        // intent.
                        if (!validateAmount())
                            return;

                        if(beneficiaryId != null) {
                            //Display confirmation

                            MessageDialog dialog = new MessageDialog(context, MessageDialog.NORMAL_TYPE)
                                    .setTitleText(accountNumber)
                                    .setContentText(payeeName + "( " + accountNumber + " ) <br/>  Amount " +amountField.getText().toString().trim())
                                    .setCancelText(context.getString(R.string.cancel))
                                    .setConfirmText(context.getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismiss();

                                            // Cancel clears the amount, so the next attempt needs
                                            // it typed again.
                                            amountField.setText("");
                                            //Handle cancel
                                        }
                                    })
                                    .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismiss();

                                            //Process request
                                            sendTransfer(transferApi.getCustomer(), beneficiaryId, amountField.getText().toString().trim(), ifscCode);

                                            // Cleared only after sendTransfer has already received
                                            // the trimmed amount as its argument.
                                            amountField.setText("");
                                        }
                                    });
                            dialog.show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // Validate amount
    public final boolean validateAmount() {
        // Only emptiness after trimming is checked: "  " fails, while "0" passes.
        if (amountField.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.err_amt));
            focusView(amountField);
            return false;
        } else {
            // Clears any error left by an earlier failed attempt.
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final void focusView(View view) {
        // The keyboard mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Display progress
    public final void showProgress() {
        // The isShowing check makes a repeated call do nothing.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    //Dismiss progress
    public final void dismissProgress() {
        // The isShowing check makes a repeated call do nothing.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    //Submit transfer
    public final void sendTransfer(String number, String benCode, String amount, String ifsc) {
        try{
            // With no connection, no progress is shown and a network warning appears instead.
            if (AppHolder.apiClient.isConnected(context)) {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, transferApi.getApiToken());
                // A fresh value on each call: "d" plus the current epoch milliseconds, e.g.
                // "d1234".
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, number);
                params.put(AppConfig.beneCodeKey, benCode);
                params.put(AppConfig.amountFieldKey, amount);
                params.put(AppConfig.beneIfscKey, ifsc);
                // Carries whichever mode the radio group last set, IMPS by default.
                params.put(AppConfig.impsTypeKey, transferMode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply reaches onResult through listener.
                TransferHandler.getInstance(context).sendRequest(listener, AppConfig.spaisaRemitUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn));
                dialog.show();

            }

        }catch (Exception e){
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    //Refresh status
    public final void requestStatusRefresh(){
        try{
            // Sent empty; the user name and flags go as separate arguments to the handler.
            Map<String, String> params = new HashMap<String, String>() ;

            if (AppHolder.apiClient.isConnected(context)) {
                // This activity is the listener, so the refresh reply is also handled by onResult.
                LoginRequestHandler.getInstance(context).sendRequest(listener, transferApi.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn));
                dialog.show();
            }
        }
        catch (Exception e){
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
}
