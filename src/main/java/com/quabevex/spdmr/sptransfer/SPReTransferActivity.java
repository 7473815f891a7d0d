/*
 * Lets the user resend a transfer to a beneficiary picked from the shared AppData.beneficiaries
 * list, with the amount and a beneficiaryId prefilled from the launching intent. onCreate fills a
 * spinner whose first entry is a placeholder label. Each selection copies that beneficiary's code,
 * name, account number and IFSC into fields and into the on-screen labels. The button runs
 * validateBeneficiary, then validateAmount, then a confirmation dialog whose confirm button calls
 * sendRetransfer, which posts the request with this activity as listener. onResult receives that
 * reply, and a "RETRANS" reply triggers requestStatusRefresh, whose reply also comes back to
 * onResult.
 */
package com.quabevex.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import listener.ActionListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.RetransmitRequest;
import app.request.LoginRequestHandler;
import dialog.MessageDialog;
import session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SPReTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Context context;
    public ResponseListener listener;
    public ProgressDialog progressDialog;
    public static final String TAG = SPReTransferActivity.class.getSimpleName();
    public TextInputLayout amountLayout;
    public EditText amountField;
    /**
     * Supplies the customer number, API token and user name used in requests, and is passed to
     * both callbacks in onResult.
     */
    public SessionStore transferApi;
    /**
     * Set only from the launching intent's extras and sent with the retransfer request; see
     * sendRetransfer for which key ends up carrying it.
     */
    public String beneficiaryId;
    /**
     * Set by spinner selection and stays null until a real beneficiary is matched; onClick shows
     * no confirmation while it is null.
     */
    public String beneficiaryCode;
    /**
     * These start empty, so the labels built in onCreate show only their prefixes until a
     * beneficiary is selected.
     */
    public String payeeName = "";
    public String accountNumber = "";
    public String ifscCode = "";
    /**
     * Amount shown when the intent carries no extras; if extras exist but lack the amount key, it
     * becomes null instead.
     */
    public String amountText = "0";
    public TextView payingToView;
    public TextView accountNameView;
    public TextView accountNumberView;
    public TextView ifscView;
    /**
     * Spinner entries: index 0 is defaultBeneficiaryLabel, and index i holds the name of
     * AppData.beneficiaries at i - 1.
     */
    public ArrayList<String> beneficiaryNames;
    public Spinner beneficiarySpinner;
    /**
     * Placeholder entry; selecting it clears the beneficiary fields, and validateBeneficiary
     * rejects it.
     */
    public String defaultBeneficiaryLabel = "Select Beneficiary";
    /**
     * Empty until the spinner reports a selection, so validateBeneficiary passes on "" and it is
     * the null beneficiaryCode check in onClick that then stops the request.
     */
    public String selectedBeneficiaryName = "";
    /**
     * Both callbacks come from AppConfig and are always invoked together in onResult; either may
     * be null, hence the checks there.
     */
    public ActionListener successCallback;
    public ActionListener failureCallback;


    //Initialize UI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusView switches it to visible when amount
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_retransfer);

        context = SPReTransferActivity.this;
        listener = this;

        successCallback = AppConfig.httpClientAlt;
        failureCallback = AppConfig.httpClientMain;


        transferApi = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until dismissProgress runs at the start of
        // onResult.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = findViewById(R.id.input_layout_amount);
        amountField = findViewById(R.id.input_amt);
        // Disables the long-press menu on the amount field.
        amountField.setLongClickable(false);

        payingToView = (TextView)findViewById(R.id.name);
        accountNameView = (TextView)findViewById(R.id.acname);
        accountNumberView = (TextView)findViewById(R.id.acno);
        ifscView = (TextView)findViewById(R.id.ifsc);

        // Labels are drawn here with the empty defaults and redrawn on every spinner selection.
        payingToView.setText("Paying to \n"+ payeeName);
        accountNameView.setText("A/C Name : "+payeeName);
        accountNumberView.setText("A/C Number : "+accountNumber);
        ifscView.setText("IFSC Code : "+ifscCode);

        //Get data from intents
        try{
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The casts assume String extras; a ClassCastException is caught and printed, and
                // a missing key leaves the field null.
                beneficiaryId = (String) extras.get(AppConfig.agentKey);
                amountText = (String) extras.get(AppConfig.amtKey);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        amountField.setText(amountText);
        //Update spinner entry with latest beneficiaries
        beneficiarySpinner =  (Spinner)findViewById(R.id.select_paymentbenf);
        // Builds a fresh name list from AppData.beneficiaries as it is now; later changes to that
        // list are not shown until this runs again.
        populateBeneficiarySpinner();
        beneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    // Beneficiaries are matched by this display text, not by spinner position.
                    selectedBeneficiaryName = beneficiarySpinner.getSelectedItem().toString();

                    if(beneficiaryNames != null & AppData.beneficiaries != null && AppData.beneficiaries.size() > 0){
                        // The loop does not stop at the first match, so with duplicate names the
                        // last one wins. For example, two entries named A with codes 11 and 22
                        // leave beneficiaryCode as 22.
                        for(int p = 0; p < AppData.beneficiaries.size(); p++){
                                if(AppData.beneficiaries.get(p).getName().equals(selectedBeneficiaryName)){
                                    beneficiaryCode = AppData.beneficiaries.get(p).getCode();
                                    payeeName = AppData.beneficiaries.get(p).getName();
                                    accountNumber = AppData.beneficiaries.get(p).getAccountNumber();
                                    ifscCode = AppData.beneficiaries.get(p).getIfsc();

                                }
                        }
                    }

                    // The placeholder matches no beneficiary, so the fields are reset here;
                    // without this the previous selection's details would stay in place.
                    if(selectedBeneficiaryName.equals(defaultBeneficiaryLabel)){
                            beneficiaryCode = "";
                            payeeName = "";
                            accountNumber = "";
                            ifscCode = "";
                    }

                    payingToView.setText("Paying to \n"+ payeeName);
                    accountNameView.setText("A/C Name : "+payeeName);
                    accountNumberView.setText("A/C Number : "+accountNumber);
                    ifscView.setText("IFSC Code : "+ifscCode);

                } catch (Exception e){
                    ErrorLogger.getInstance().logTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.btn_retransfer).setOnClickListener(this);
    }

    //Implement response
    @Override
    public void onResult(String squery, final String query) {
        try{
            // Dismissed first, so every response path, including one that throws below, leaves the
            // progress dialog closed.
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
            else if(squery.equals("RETRANS")){
                // Sends a further request whose reply comes back into this same method through the
                // listener field.
                requestStatusRefresh();
                // query is shown under the IMPS Transaction ID heading, separated from it by
                // AppConfig.htmlLineBreak.
                MessageDialog dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(getResources().getString(R.string.success))
                        .setContentText("IMPS Transaction ID"+AppConfig.htmlLineBreak+query)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
            else{
                // ERROR and any other status take the same steps: a warning dialog with query as
                // its text, then both callbacks.
                if(squery.equals("ERROR")){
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
        // Back finishes the activity at once, without any confirmation.
        finish();
    }

    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()) {
                case R.id.btn_retransfer:
                    try {
                        // The beneficiary check runs first, so an unselected beneficiary is
                        // reported before an empty amount.
                        if (!validateBeneficiary())
                            return;
                        if (!validateAmount())
                            return;

                        // Null when no selection has matched a beneficiary, and then the click
                        // does nothing further. The placeholder sets it to "" instead, but
                        // validateBeneficiary has already rejected that case.
                        if(beneficiaryCode != null) {
                            //Display confirmation

                            MessageDialog dialog = new MessageDialog(context, MessageDialog.NORMAL_TYPE)
                                    .setTitleText(accountNumber)
                                    .setContentText(payeeName + "( " + accountNumber + " )"+AppConfig.htmlLineBreak+" Amount " +amountField.getText().toString().trim())
                                    .setCancelText(context.getString(R.string.cancel))
                                    .setConfirmText(context.getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismiss();
                                            //Handle cancel
                                        }
                                    })
                                    .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            // Arguments bind by position to number, benCode,
                                            // amount, tranxid, ifsc, so beneficiaryId fills the
                                            // amount parameter and the typed amount fills tranxid.
                                            dialog.dismiss();
                                            //Process beneficiary
                                            sendRetransfer(transferApi.getCustomer(), beneficiaryCode, beneficiaryId, amountField.getText().toString().trim(), ifscCode);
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
        // Only emptiness after trimming is checked: "  " fails, while "0" or non-numeric text
        // passes.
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

    //Validate beneficiary
    public final boolean validateBeneficiary() {

        try{
            // Only the placeholder is caught here; an empty selectedBeneficiaryName passes.
            if(selectedBeneficiaryName.equals(defaultBeneficiaryLabel)) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_benefnick));
                dialog.show();
                return false;
            }

        }catch (Exception e){
            ErrorLogger.getInstance().logTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
            // Any exception counts as invalid, so no request is sent.
            return false;
        }

        return true;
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
    public final void sendRetransfer(String number, String benCode, String amount, String tranxid, String ifsc) {
        try{
            // With no connection, no progress is shown and a network warning appears instead.
            if (AppHolder.apiClient.isConnected(context)) {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, transferApi.getApiToken());
                // A fresh value on each call: "d" followed by the current epoch milliseconds, e.g.
                // "d1234" at 1234 ms.
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, number);
                params.put(AppConfig.beneCodeKey, benCode);
                // Given the call order in onClick, the transaction-reference key carries
                // beneficiaryId and the amount key carries the typed amount.
                params.put(AppConfig.transRefIdKey, amount);
                params.put(AppConfig.amountFieldKey, tranxid);
                params.put(AppConfig.beneIfscKey, ifsc);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);



                // The reply reaches onResult through listener, and onResult dismisses the progress
                // dialog.
                RetransmitRequest.getInstance(context).sendRequest(listener,AppConfig.spaisaReInitializeUrl , params);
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

    //Update spinner entry with latest beneficiaries
    public final void populateBeneficiarySpinner(){
        try{
            ArrayAdapter<String> dataAdapter = null;

            // A null or empty list still gets an adapter holding only the placeholder, so the
            // spinner always has its default entry.
            if(AppData.beneficiaries != null && AppData.beneficiaries.size() > 0){
                beneficiaryNames = new ArrayList<>();

                beneficiaryNames.add(0, defaultBeneficiaryLabel);

                // pos always equals p + 1, which keeps index 0 for the placeholder; for example,
                // names A and B give [Select Beneficiary, A, B].
                int pos = 1;
                for(int p = 0; p < AppData.beneficiaries.size(); p++){
                    beneficiaryNames.add(pos, AppData.beneficiaries.get(p).getName());
                    pos++;
                }
                dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, beneficiaryNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                beneficiarySpinner.setAdapter(dataAdapter);
            }
            else{
                beneficiaryNames = new ArrayList<>();
                beneficiaryNames.add(0, defaultBeneficiaryLabel);
                dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, beneficiaryNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                beneficiarySpinner.setAdapter(dataAdapter);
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
                // This activity is the listener, so the reply comes back through onResult like the
                // transfer reply.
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
