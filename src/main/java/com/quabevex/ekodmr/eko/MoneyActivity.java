/*
 * Lets a user enter a customer number, checks it with the server and routes to the next screen by
 * the code in the reply. onCreate builds the screen, shows the balance chosen by the session's
 * separate-DMR flag and, when the session's KYC flag is "false", starts a KYC OTP request at once.
 * When connected, each request shows the shared non-cancelable progress dialog and names this
 * activity as its ResponseListener. Replies come back to onResult, which hides the progress and
 * then opens AddBeneMain, CreateCustomerActivity or KycActivity, shows the OTP dialog, or shows a
 * message. onAction, reached through AppConfig.httpClientMain, redraws the balance line.
 */
package com.quabevex.ekodmr.eko;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.api.AccountInfoClient;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import kycapi.EkoKycApi;
import kycapi.TransactionApi;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import com.quabevex.activity.KycActivity;
import com.quabevex.model.RechargeBean;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;

import listener.ActionListener;
import listener.ResponseListener;

import session.SessionStore;

import data.AppData;

/**
 * Acts as its own click handler for the validate button, its own ResponseListener for every
 * request it sends, and the ActionListener stored in AppConfig.httpClientMain.
 */
public class MoneyActivity extends AppCompatActivity implements OnClickListener,ResponseListener,ActionListener{
    public static final String TAG = MoneyActivity.class.getSimpleName();
    public EditText customerNumberInput;
    public TextView marqueeText, dmrBalanceView, ekoMessageView;


    public Toolbar toolbar;
    public Context context;
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * Both hold this activity: responseListener is passed to each API client, and listener is
     * stored in AppConfig.httpClientMain.
     */
    public ResponseListener responseListener;
    public ActionListener listener;
    public CoordinatorLayout coordinatorLayout;
    public AppHelper prefs;
    public TextInputLayout customerNumberLayout;



    @Override
    public void onCreate(Bundle savedInstanceState){
        //override onCreate method - create view
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ek);
        context=MoneyActivity.this;
        responseListener=this;
        listener=this;
        session=new SessionStore(context);
        prefs=new AppHelper(context);
        // This is a static slot, so the activity created last replaces any earlier one as the
        // target of onAction calls.
        AppConfig.httpClientMain=listener;
        progressDialog=new ProgressDialog(context);
        // The user cannot cancel it; once a request is in flight, only hideProgress, called at the
        // start of onResult, takes it down.
        progressDialog.setCancelable(false);
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(session.getEkoName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator);
        marqueeText=findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
        // A single-line TextView only runs a marquee while it is selected, so this is what lets a
        // long notice scroll.
        marqueeText.setSelected(true);
        customerNumberLayout = findViewById(R.id.input_layout_customernumber);
        customerNumberInput=findViewById(R.id.customer_no);
        dmrBalanceView = findViewById(R.id.dmr);
        // The flag is compared as the exact string "true"; any other value shows the general
        // balance instead. A stored balance of 150 renders as the two prefixes followed by
        // "150.0", since Double.toString keeps a decimal part.
        if(session.getSeparateDmrEnabled().equals("true"))
        {
            dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getDmrUserBalance()).toString());
        }
        else {
            dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
        }
        ekoMessageView=findViewById(R.id.ekomsg);
        // AppData.ekoResponse must already be filled before this screen opens, because its display
        // message is read directly here.
        ekoMessageView.setText(AppData.ekoResponse.getDisplaymessage());
        findViewById(R.id.validate).setOnClickListener(this);
        // The KYC request runs only when the flag is exactly "false"; for any other value the
        // screen just waits for the user.
        if(session.getIsEkoKycApproved().equals("false")){
            requestAccountStatus();
        }
    }

    @Override
    public void onClick(View v) {
        try
        {
            int id = v.getId();
            if(id == R.id.validate) {
                try {
                    if (validateInput()) {
                        // The trimmed number is saved before the request goes out so later steps
                        // can read it from the session; OTCActivity, for one, sends
                        // session.getCustomerId() when it verifies and resends.
                        session.saveCustomerId(customerNumberInput.getText().toString().trim());
                        validateCustomer(customerNumberInput.getText().toString().trim());
                        // The field is cleared right after the request is started; the value sent
                        // was already read above.
                        customerNumberInput.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
        }
    }

    /**
     * Accepts only a trimmed number of at least 10 characters. "" gets the empty-number error,
     * "12345" gets the second error because 5 <= 9, and "1234567890" passes and clears any earlier
     * error. Any exception counts as invalid.
     */
    public final boolean validateInput()
    {
        boolean result = false;
        try
        {
            if (customerNumberInput.getText().toString().trim().length() < 1)
            {
                customerNumberLayout.setError(getString(R.string.err_msg_cust_number));
                focusAndShowKeyboard(customerNumberInput);
                result =  false;
            }
            else if(customerNumberInput.getText().toString().trim().length() <= 9)
            {
                customerNumberLayout.setError(getString(R.string.err_msg_cust_numberp));
                focusAndShowKeyboard(customerNumberInput);
                result =  false;
            }
            else {
                customerNumberLayout.setErrorEnabled(false);
                result =  true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            result =  false;
        }
        return result;
    }

    //focus and show keyboard
    public final void focusAndShowKeyboard(View v) {
        if(v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /***
     * Showing response from server
     * */
    @Override
    public void onResult(String tag, String response) {
        // The first argument carries the reply code and the second the text to show. The progress
        // is hidden before anything else so it does not sit over the next screen or dialog.
        // Branches that navigate or open the OTP dialog return at once; the rest build a
        // MessageDialog that is shown at the end.
        try
        {
            hideProgress();
            Dialog dialog = null;
            if(tag.equals("00")) {
                startActivity(new Intent(context, AddBeneMain.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                return;
            }
            else if(tag.equals("463"))
            {
                startActivity(new Intent(context, CreateCustomerActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                return;
            }
            else if(tag.equals("876"))
            {
                // The server text appears as a centered toast before KycActivity opens, which is
                // passed "false" under AppConfig.typeParamKey.
                Toast kycToast = Toast.makeText(context,response, Toast.LENGTH_SHORT);
                kycToast.setGravity(Gravity.CENTER, 0, 0);
                kycToast.show();

                Intent intent = new Intent(context,KycActivity.class);
                intent.putExtra(AppConfig.typeParamKey,"false");
                ((Activity) context).startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                return;
            }
            else if(tag.equals("1282"))
            {
                // Tags "1282" and "302" both open the same OTP entry dialog, with the reply text
                // as its summary.
                showOtpDialog(response);
                return;
            }
            else if(tag.equals("1317"))
            {

                // "1317" only confirms with a success dialog; no screen change follows.
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success))
                    .setContentText(response);
            }
            else if(tag.equals("302"))
            {
                showOtpDialog(response);
                return;
            }
            else if (tag.equals("ERROR"))
            {
                // "ERROR" and every unknown tag end up in the same warning dialog.
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(response);
            }
            else
            {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(response);
            }
            // Every branch that reaches this line has assigned dialog, so it is not null here.
            dialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
        }
    }

    /**
     * Redraws the balance line from the session passed in, but only when both it and rechargeBean
     * are non-null; otherwise the activity's own session is read. The same "true" flag check as in
     * onCreate picks the DMR or the general balance.
     */
    @Override
    public void onAction(SessionStore givenSession, RechargeBean rechargeBean, String status, String message ) {
        if(givenSession == null || rechargeBean == null) {
            if(session.getSeparateDmrEnabled().equals("true"))
            {
                dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getDmrUserBalance()).toString());
            }
            else {
                dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
            }
        } else {
            if(givenSession.getSeparateDmrEnabled().equals("true"))
            {
                dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(givenSession.getDmrUserBalance()).toString());
            }
            else {
                dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(givenSession.getUserBalance()).toString());
            }
        }
    }

    /**
     * Builds a non-cancelable OTP prompt from R.layout.kycotp with data as its summary. Cancel
     * just closes it with no request. Submit needs a trimmed code of at least 2 characters: "7"
     * leaves the dialog open and does nothing, while "7731" closes it and calls submitOtp.
     */
    public final void showOtpDialog(String data)
    {
        try
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // The window background is made transparent so only the layout's own drawing shows
            // around the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);
            TextView summaryLabel =  dialog.findViewById(R.id.summary);
            summaryLabel.setText(data);
            final EditText text =  dialog.findViewById(R.id.input_otp);
            Button btn_cancel =  dialog.findViewById(R.id.cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button btn_ok =  dialog.findViewById(R.id.btn_submit);
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(text.getText().toString().trim().length() > 1){
                        dialog.dismiss();
                        submitOtp(text.getText().toString().trim());
                    }
                }
            });
            dialog.show();
        }
        catch (Exception ex)
        {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Method to submit otp details
     * */
    public final void submitOtp(String otp) {
        try
        {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.otpKey, otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                TransactionApi.getInstance(context).sendRequest(responseListener, AppConfig.ekoKycVerifyUserUrl, params);
            }
            else
            {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Method to make httpkycrequest
     * */
    public final void requestAccountStatus() {
        try
        {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.kycCheckingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                EkoKycApi.getInstance(context).request(responseListener, AppConfig.ekoKycRequestOtpUrl, params);
            }
            else
            {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the given customer number at the get-customers URL through AccountInfoClient.
     * onResult then moves on by the reply code, for example "00" to AddBeneMain or "463" to
     * CreateCustomerActivity.
     */
    public final void validateCustomer(String customerNumber) {
        try
        {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.custIdKey, customerNumber);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                AccountInfoClient.getInstance(context).sendRequest(responseListener, AppConfig.ekoGetCustomersUrl, params);
            }
            else
            {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    //show progress dialog
    public final void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //hide progress dialog
    public final void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
