/*
 * Runs a Google Play top-up screen that shows scrolling notices, the stored balance and an amount
 * field. An AmountWatcher checks each edit against the stored balance and updates the button
 * label. A click validates again and opens a confirmation dialog, and its continue action calls
 * startRecharge. startRecharge shows a non-cancelable progress dialog and sends a parameter map
 * through RechargeRequest with this activity as listener. onRechargeResult closes that progress
 * dialog, stores any returned balance, refreshes the label and reports the outcome in a
 * MessageDialog.
 */
package com.quabevex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import dialog.MessageDialog;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import app.request.RechargeRequest;

import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import logging.ErrorLogger;

import listener.RechargeListener;

import confirm.ConfirmDialog;

import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

public class GPlayActivity extends AppCompatActivity implements View.OnClickListener,RechargeListener {

    public TextView marqueeText,balanceText,errorText,inputOpText;
    public ImageView iconImage;
    public EditText amountInput;
    public Button rechargeButton;
    public ProgressDialog progressDialog;
    public RechargeListener rechargeCallback;
    public SessionStore session;
    public AppHelper appHelper;
    public String operatorCode="527";

    public static final String TAG = GPlayActivity.class.getSimpleName();
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gplay);
        context=this;
        // Kept as a field because it is the listener handed to RechargeRequest, which routes the
        // server reply back into onRechargeResult.
        rechargeCallback=this;
        session=new SessionStore(context);
        appHelper=new AppHelper(context);
        progressDialog = new ProgressDialog(this);
        // Back presses cannot close the wait dialog, so only dismissProgress ends it once a result
        // arrives.
        progressDialog.setCancelable(false);
        //ids
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinatorprepaid);
        //assign value to toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.googlePlayLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //marquee
        marqueeText=(TextView)findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        // Notices are stored as HTML and rendered here; selecting the single-line view is what
        // lets a marquee text view scroll.
        marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
        marqueeText.setSelected(true);
        //balance
        balanceText=(TextView)findViewById(R.id.balance);
        // Shows the session's balance string as stored, with the currency prefix and no
        // reformatting.
        balanceText.setText(String.valueOf(AppConfig.rupeePrefix+""+session.getUserBalance()));
        //image
        iconImage=(ImageView)findViewById(R.id.icon);
        iconImage.setImageResource(R.drawable.play_store);
        inputOpText=(TextView)findViewById(R.id.input_op);
        inputOpText.setText(AppConfig.googlePlayLabel);
        //input amount
        amountInput=(EditText)findViewById(R.id.input_amount);
        //input error
        errorText=(TextView)findViewById(R.id.errorinputAmount);
        //recharge button
        rechargeButton=(Button)findViewById(R.id.recharge);
        // Clicks land in this activity's onClick, which dispatches on the view id.
        findViewById(R.id.recharge).setOnClickListener(GPlayActivity.this);
        //addEvent
        amountInput.addTextChangedListener(new AmountWatcher(amountInput));
    }

    @Override
    public void onClick(View v) {
    try{
        // Only the recharge button is handled; any other id falls through and does nothing.
        if (v.getId() == R.id.recharge) {
        try {
            //validate form
            if (validateAmount()) {
              // The dialog shows the typed amount as its title and the session user name as its
              // description. Cancel only dismisses, and only continue starts a recharge.
              new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setIcon(iconImage.getDrawable())
                        .setTitle(AppConfig.rupeePrefix + "" + amountInput.getText().toString().trim())
                        .setMessage(AppConfig.googlePlayLineLabel)
                        .setDescription(session.getUserName())
                        .setCancelColor(R.color.red)
                        .setCancelText(getResources().getString(R.string.cancel))
                        .setCancelCallback(new ConfirmDialog.CancelCallback() {
                            @Override
                            public void onCancel(View v, Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setContinueText(getResources().getString(R.string.Continue))
                        .setContinueColor(R.color.green)
                        .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                            @Override
                            public void onContinue(View v, Dialog dialog) {
                                //work for call api for recharge
                                dialog.dismiss();
                                // The amount is read again when continue is pressed. The two extra
                                // fields are sent as the literal text "null", not as Java null.
                                startRecharge(session.getUserName(),amountInput.getText().toString().trim(),operatorCode,"null","null");
                            }
                        })
                        .build()
                        .show();
            }
            // Runs whether or not validation passed. If it failed, requestInputFocus has set the
            // mode to always visible, and the next line sets it back to hidden.
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  rechclk()");
            ErrorLogger.getInstance().recordException(e);
        }
    }
    }catch (Exception e){
        e.printStackTrace();
    ErrorLogger.getInstance().log(TAG+"  onClk");
    ErrorLogger.getInstance().recordException(e);
    }
    }
    /**
     * Returns true only for a non-empty amount that is not above the stored balance. For example,
     * with balance "100.50", "150" shows the balance error, while "100.5" passes because only
     * strictly greater is rejected. Input that cannot be parsed, such as ".", throws inside the
     * try and returns false without showing an error.
     */
    public final boolean validateAmount() {
        try{
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_amount));
                errorText.setVisibility(View.VISIBLE);
                requestInputFocus(amountInput);
                return false;
            } else if(Double.parseDouble(amountInput.getText().toString().trim())>Double.parseDouble(session.getUserBalance())){
                // The message carries the current balance so the user sees the limit they
                // exceeded.
                errorText.setText(getResources().getString(R.string.Availabel_bal)+" "+session.getUserBalance());
                errorText.setVisibility(View.VISIBLE);
                requestInputFocus(amountInput);
                return false;
            }
            // Clearing the error here means a later valid edit hides a message left by an earlier
            // invalid one.
            errorText.setVisibility(View.GONE);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG+"  validateAmount");
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }
    /**
     * The keyboard mode is switched to always visible only if the view actually took focus.
     */
    public final void requestInputFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /*Text Watcher Adapter*/
    public class AmountWatcher implements TextWatcher {

        public View view;
        public AmountWatcher(View view) {this.view = view;}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The switch lets one watcher class serve several fields by id; only the amount field
            // is handled.
            switch (view.getId()) {
                case R.id.input_amount:
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        // Validation runs before the zero check, so typing "0" is validated and
                        // then cleared.
                        validateAmount();
                        if(amountInput.getText().toString().trim().equals("0")){
                            // Clearing the field fires this watcher again with empty text, which
                            // resets the button label and hides the error. Only an exact "0" is
                            // cleared, so "00" stays.
                            amountInput.setText("");
                        }else{
                            // Typing "50" sets the label to the submit string, two spaces, the
                            // currency prefix and "50".
                            rechargeButton.setText(getString(R.string.submit)+"  "+AppConfig.rupeePrefix + "" + amountInput.getText().toString().trim());
                        }
                    } else {
                        rechargeButton.setText(getString(R.string.submit));
                        errorText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    }
    @Override
    public void onRechargeResult(String responseCode, String responseMessage, RechargeBean rechargeBean) {
       try{
      // Dismissed first so the wait dialog closes even if a later step throws, for example when
      // responseCode is null.
      dismissProgress();
      // A bean is acted on only when the code is "RECHARGE". "ERROR" shows the server's own
      // message, and any other code shows the generic server string.
      if(responseCode.equals("RECHARGE")&& rechargeBean!=null){
        if (rechargeBean.getStatus().equals("SUCCESS")) {
        // SUCCESS, PENDING and FAILED each store the balance returned by the server and redisplay
        // it, so the label follows the server after every outcome.
        session.saveBalance(rechargeBean.getBalance());
        balanceText.setText(AppConfig.rupeePrefix + session.getUserBalance());
        new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                .setTitleText(rechargeBean.getStatus())
                .setContentText(rechargeBean.getRemark())
                .show();
    } else if (rechargeBean.getStatus().equals("PENDING")) {
        session.saveBalance(rechargeBean.getBalance());
        balanceText.setText(AppConfig.rupeePrefix + session.getUserBalance());
        // A pending recharge is shown with the success dialog style but the pending title.
        new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.pending))
                .setContentText(rechargeBean.getRemark())
                .show();
    } else if (rechargeBean.getStatus().equals("FAILED")) {
        session.saveBalance(rechargeBean.getBalance());
        balanceText.setText(AppConfig.rupeePrefix + session.getUserBalance());
        new MessageDialog(context, MessageDialog.ERROR_TYPE)
                .setTitleText(rechargeBean.getStatus())
                .setContentText(rechargeBean.getRemark())
                .show();
    } else {
        // An unknown status leaves the stored balance untouched and only reports the status and
        // remark.
        new MessageDialog(context, MessageDialog.ERROR_TYPE)
                .setTitleText(rechargeBean.getStatus())
                .setContentText(rechargeBean.getRemark())
                .show();
    }
    // Runs after any bean result. Emptying the field triggers the watcher, which resets the button
    // label.
    amountInput.setText("");
}else if(responseCode.equals("ERROR")){
        new MessageDialog(context, MessageDialog.WARNING_TYPE)
        .setTitleText(getString(R.string.oops))
        .setContentText(responseMessage)
        .show();
  }else{
        new MessageDialog(context, MessageDialog.WARNING_TYPE)
        .setTitleText(getString(R.string.oops))
        .setContentText(getString(R.string.server))
        .show();
  }
    }catch (Exception e){
    e.printStackTrace();
    ErrorLogger.getInstance().log(TAG+"  oR");
    ErrorLogger.getInstance().recordException(e);
    }
    }
    public final void startRecharge(String username, String amount, String operatorCode, String param1, String param2) {
    try{
  // When offline, no progress dialog is shown and only a warning appears.
  if (AppHolder.apiClient.isConnected(context)) {
    progressDialog.setMessage(AppConfig.waitingText);
    // The dialog is shown before the request is sent and stays up until onRechargeResult dismisses
    // it.
    showProgress();
    Map<String, String> params = new HashMap<String, String>();
    // Every value is keyed by a name taken from AppConfig, and the token and user name come from
    // the session at call time.
    params.put(AppConfig.apiTokenKey,session.getApiToken());
    params.put(AppConfig.mnKey,session.getUserName());
    params.put(AppConfig.opKey,"GOGL123");
    params.put(AppConfig.amountKey,amount);
    params.put(AppConfig.field1Key,param1);
    params.put(AppConfig.field2Key,param2);
    // The format entry asks the server for a JSON reply.
    params.put(AppConfig.formatKey,AppConfig.jsonKey);
    // The reply comes back through rechargeCallback, which is this activity.
    RechargeRequest.getInstance(context).sendRequest(rechargeCallback, AppConfig.rechargeUrl, params);
} else {
    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
}
    }catch (Exception e){
    e.printStackTrace();
    ErrorLogger.getInstance().log(TAG+"  oRC");
    ErrorLogger.getInstance().recordException(e);
    }
    }
    public final void showProgress() {
    // The isShowing guard keeps a repeated call from showing the same dialog twice.
    if (!progressDialog.isShowing()) {
        progressDialog.show();
    }
    }
    public final void dismissProgress() {
        // Safe to call when nothing is showing, so onRechargeResult can call it on every reply.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
