/*
 * Runs one money transfer from the stored sender to a single beneficiary whose bank details arrive
 * as intent extras. onCreate fills the views, sends a session keep-alive, and wires the IMPS/NEFT
 * radio group and an amount watcher. The watcher checks each edit against the cached minimum and
 * maximum and the sender's monthly limit. Pressing transfer validates again, asks for
 * confirmation, then posts the amount with a key built from customerId and accountId and the
 * chosen mode. The reply reaches onRechargeResult, which on SUCCESS or PENDING starts a status
 * query and a token check whose replies reach onResult.
 */
package com.quabevex.qualetia.activity;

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
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import logging.ErrorLogger;

import app.banking.net.AccountInquiry;
import app.banking.net.SessionRefresh;
import app.banking.net.TransferCallback;

import java.util.HashMap;
import java.util.Map;

import app.request.LoginRequestHandler;

import listener.ActionListener;
import listener.RechargeListener;
import listener.ResponseListener;

import dialog.MessageDialog;
import androidx.appcompat.app.AppCompatDelegate;
import app.common.AppConfig;
import app.common.AppHolder;
import androidx.core.content.ContextCompat;
import cache.BeneficiaryCache;
import session.SessionStore;

/**
 * The activity implements both listener interfaces itself, so every network helper it calls
 * reports back into this same instance through callbackF or callbackB.
 */
public class RBLTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, RechargeListener {
    // TextView members
    
    public android.app.ProgressDialog progressDialog;
    public EditText amountInput;
    public ImageView genderImage;
    public TextView senderNameView;
    public TextView limitView;
    public TextView backButton;
    public TextView errorView;
    public TextView bankNameView;
    public TextView accountNameView;
    public TextView accountNumberView;
    public TextView ifscView;
    public RadioGroup paymentModeGroup;
    // CoordinatorLayout
    public CoordinatorLayout coordinatorLayout;
    
    /**
     * Sent with the transfer exactly as held here, so a user who never touches the radio group
     * transfers with "IMPS".
     */
    public String transferMode = "IMPS";
    /**
     * Compared with the session gender in onCreate; only an exact match swaps the avatar to the
     * woman drawable.
     */
    public String femaleGender = "FEMALE";
    /**
     * Filled only in the confirm handler as customerId + "_" + accountId, e.g. "501" and "77" give
     * "501_77".
     */
    public String transferKey = "";
    public SessionStore userSession;
    public Context context;

    /**
     * Both callbacks are set to this in onCreate; callbackF receives keep-alive, status and token
     * replies in onResult, callbackB receives the transfer reply in onRechargeResult.
     */
    public ResponseListener callbackF;
    public RechargeListener callbackB;
    /**
     * The three listeners are copied from AppConfig, and onResult calls each one only when it is
     * non-null.
     */
    public ActionListener primaryListener = null;
    public ActionListener secondaryListener = null;
    public ActionListener tertiaryListener = null;
    
    /**
     * These stay null when the intent has no extras, and onClick then never opens the confirmation
     * dialog because customerId and accountId are checked.
     */
    public String customerId, accountId,bankName,accountHolderName,accountNumber,ifscCode;
    public static final String TAG = RBLTransferActivity.class.getSimpleName();
    
    static {
        // A static block runs once when the class loads, so vector drawables from resources are
        // enabled before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard open on entry, since the amount field is the screen's main
        // input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_rbltransfer);
        //context activity
        context = this;
        callbackF=this;
        callbackB=this;
        primaryListener = AppConfig.httpClientAlt;
        secondaryListener = AppConfig.httpClientThird;
        tertiaryListener = AppConfig.dmrListener;

        //get session content from sessionHandler
        userSession = new SessionStore(getApplicationContext());
        
        progressDialog = new ProgressDialog(RBLTransferActivity.this);
        // Not cancelable, so the user cannot dismiss it while a transfer is in flight; only
        // hideProgress, called from the result callbacks, closes it.
        progressDialog.setCancelable(false);
        // CoordinatorLayout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        // Textview back press
        backButton = (TextView) findViewById(R.id.back);
        // Back goes to RBLTabsActivity and finishes this screen, the same as onBackPressed, so no
        // stale transfer screen stays on the stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RBLTabsActivity.class);
                startActivity(i);
                ((Activity) context).finish();
            }
        });
        
        //Textview initilization
        genderImage = (ImageView) findViewById(R.id.gender);
        senderNameView = (TextView) findViewById(R.id.sendername);
        limitView = (TextView) findViewById(R.id.limit);
        amountInput = (EditText) findViewById(R.id.input_amt);
        errorView = (TextView) findViewById(R.id.errorinputAmt);
        bankNameView = (TextView) findViewById(R.id.bankname);
        accountNameView = (TextView) findViewById(R.id.acname);
        accountNumberView = (TextView) findViewById(R.id.acno);
        ifscView = (TextView) findViewById(R.id.ifsc);
        // read beneficiary details from intent extras
        try {
            // Each extra is cast to String, so an absent key leaves the field null and its
            // TextView gets null text.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                customerId = (String) extras.get(AppConfig.benCodeKey);
                accountId = (String) extras.get(AppConfig.orgAckNoKey);
                bankName=(String) extras.get(AppConfig.bankKey);
                accountHolderName=(String) extras.get(AppConfig.acNameKey);
                accountNumber=(String) extras.get(AppConfig.acNoKey);
                ifscCode=(String) extras.get(AppConfig.ifscKey);

                //set text to views
                bankNameView.setText(bankName);
                accountNameView.setText(accountHolderName);
                accountNumberView.setText(accountNumber);
                ifscView.setText(ifscCode);
            }
            // Any exception in this try block, for example from a session read, skips the
            // remaining steps including fetchSenderProfile; the radio group and watcher below are
            // still wired.
            if (userSession.getGender().equals(femaleGender)) {
                genderImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }
            senderNameView.setText(userSession.getSenderName());
            // Double.valueOf reformats the stored limit, so a session value of "5000" displays as
            // "5000.0".
            limitView.setText("Available Monthly Limit \u20B9 " + Double.valueOf(userSession.getSenderLimit()).toString());
            // Refreshes the remote session; its reply arrives in onResult through callbackF.
            fetchSenderProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        paymentModeGroup = (RadioGroup) findViewById(R.id.radiogroup);

        // Only the imps and neft ids change the mode; any other checked id leaves the previous
        // value.
        paymentModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.imps) {
                    transferMode="IMPS";
                } else if (checkedId == R.id.neft) {
                    transferMode="NEFT";
                }
            }
        });
        // The watcher is bound to this field and checks the id in onTextChanged, so it reacts only
        // to the amount input.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));

        // Transfer button initialization
        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /**
     * Posts the API token, the RBL session id and the json format flag to the keep-alive URL; when
     * offline it shows the network warning and sends nothing.
     */
    public final void fetchSenderProfile() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put(AppConfig.apiTokenKey, userSession.getApiToken());
                parameters.put("SessionID",userSession.getRblSession());
                parameters.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionRefresh.getInstance(context).sendRequest(callbackF,AppConfig.rblKeepAliveUrl,parameters);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e){ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);e.printStackTrace();}
    }

    /**
     * Mirrors the back TextView, so both exits return to RBLTabsActivity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(context, RBLTabsActivity.class);
        startActivity(i);
        ((Activity) context).finish();
    }

    @Override
    public void onClick(View v) {
        try{
                if (v.getId() == R.id.btn_transfer) {
                        try {
                            // validateAmount shows its own error text and focuses the field, so a
                            // false result needs no further handling here.
                            if (validateAmount() && customerId!=null && accountId!=null) {
                                // The dialog title is the account number, and the body joins the
                                // holder name, account number, a line break and the rupee-prefixed
                                // trimmed amount.
                                new MessageDialog(context, MessageDialog.NORMAL_TYPE).setTitleText(accountNumber).setContentText(accountHolderName+" ( "+accountNumber+" ) "+ AppConfig.htmlLineBreak+" Amount "+ AppConfig.rupeePrefix+amountInput.getText().toString().trim()).setCancelText(context.getString(R.string.cancel)).setConfirmText(context.getString(R.string.confirm)).showCancelButton(true)
                                        .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                            @Override
                                            public void onClick(MessageDialog dialog) {
                                                dialog.dismiss();
                                                // Clearing the amount runs the watcher with empty
                                                // text, which hides any error message.
                                                getAmountInput().setText("");
                                            }
                                        }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismiss();
                                        // The key is rebuilt on every confirm, so it always
                                        // matches the beneficiary currently loaded.
                                        setTransferKey(getCustomerId()+"_"+getAccountId());
                                        sendTransfer(getAmountInput().getText().toString().trim(),getTransferKey(),getTransferMode());
                                        // After the request is sent, the keyboard is hidden so the
                                        // progress dialog and later result dialog are not covered.
                                        View view = getAmountInput();
                                        if (view != null) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                        }
                                    }
                                }).show();
                            }
                        }catch(Exception e){e.printStackTrace();}
            }
        }catch (Exception e){e.printStackTrace();ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);}
    }

    private EditText getAmountInput() {
        return amountInput;
    }

    private String getTransferMode() {
        return transferMode;
    }

    private String getCustomerId() {
        return customerId;
    }

    private String getAccountId() {
        return accountId;
    }
    private String getTransferKey() {
        return transferKey;
    }
    /**
     * Stores the value and also returns it, though the confirm handler uses only the stored field.
     */
    private String setTransferKey(String value) {
        transferKey= value;
        return transferKey;
    }
    /**
     * Sends the fund transfer request for the given amount, beneficiary key and transfer mode.
     *
     * @param amount amount entered by the user
     * @param bankKey beneficiary key
     * @param payMode transfer mode
     */
    public final void transferFunds(String amount, String bankKey, String payMode) {
        try {
            // Check for network connectivity
            if (AppHolder.apiClient.isConnected(context)) {
                // The progress dialog opened here stays up until onRechargeResult or onResult
                // calls hideProgress.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                // The RBL customer from the session goes under the mobile key; the beneficiary key
                // and mode travel in the two generic field slots.
                params.put(AppConfig.mnKey,userSession.getRblCustomer());
                params.put(AppConfig.opKey,"89");
                params.put(AppConfig.amountKey,amount);
                params.put(AppConfig.field1Key,bankKey);
                params.put(AppConfig.field2Key,payMode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The reply comes back through callbackB to onRechargeResult, which hides the
                // progress dialog and shows the outcome.
                TransferCallback.getInstance(context).sendRequest(callbackB, AppConfig.rblRechargeUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Requests focus on the view and keeps the soft keyboard visible.
     *
     * @param v view to focus
     */
    public final void focusField(View v) {
        // requestFocus returns false when the view cannot take focus, and then the input mode is
        // left as it is.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        // The isShowing guard makes repeated calls harmless: a second show or a dismiss of a
        // hidden dialog is skipped.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Clears a lone "0" and otherwise revalidates after each change, so the error line tracks the
     * current amount as the user types.
     */
    public class AmountTextWatcher implements TextWatcher {
        public View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.input_amt) {
                    try{
                        if (!getAmountInput().getText().toString().trim().isEmpty()) {
                            String amountStr = getAmountInput().getText().toString().trim();
                            // Only the exact trimmed text "0" is cleared, and that setText fires
                            // onTextChanged again with empty text, reaching the branch that hides
                            // the error; "00" is not matched and goes to checkAmount, where it
                            // parses to 0.
                            if (amountStr.equals("0")) {
                                getAmountInput().setText("");
                            } else {
                                // The boolean result is not used here; the visible effect is the
                                // error view that validateAmount updates.
                                checkAmount();
                            }
                        } else {
                            getErrorView().setVisibility(View.GONE);
                        }
                    }catch (Exception e){e.printStackTrace();ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);}
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    private TextView getErrorView() {
        return errorView;
    }

    /**
     * Thin wrapper over validateAmount used by the watcher.
     */
    private boolean checkAmount() {
        return validateAmount();
    }
    /**
     * Api request with the RBL session and the sender mobile number.
     */
    public final void fetchTransferStatus() {
        // Sends the token, RBL session id and sender mobile to the registration query URL; the
        // reply reaches onResult, where key "QR0" refreshes the name and limit labels.
        try {
            // Check for network connectivity
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                params.put("SessionID",userSession.getRblSession());
                params.put("Mobile", userSession.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                AccountInquiry.getInstance(context).sendRequest(callbackF, AppConfig.rblQueryRegistrationUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Validate Amount
     *
     * @return true if the amount is valid, otherwise set the error message and return false
     */
    public final boolean validateAmount() {
        // Checks run in a fixed order and stop at the first failure: empty, below the cached
        // minimum, above the cached maximum, then above the monthly limit. With minimum 100,
        // maximum 25000 and limit 5000, an amount of 6000 passes the first three and shows the
        // monthly-limit message.
        try {
            /**
             * validation for amount
             */
            String amountStr = getAmountInput().getText().toString().trim().length() > 0 ? getAmountInput().getText().toString().trim() : "0";
            // Text that is not an int, such as "12.5" or a value beyond int range, throws here;
            // the catch logs it and returns false without changing the error view.
            int amount = Integer.parseInt(amountStr);
            // The session limit must be an integer string for validation to pass at all, since a
            // parse failure lands in the catch and returns false.
            int limit = Integer.parseInt(userSession.getSenderLimit());
            // Bounds come from BeneficiaryCache.rblModel, which must already be loaded; if it is
            // null the call throws and validation returns false.
            int rbl_min=Integer.parseInt(BeneficiaryCache.rblModel.getMinamt());
            int rbl_max=Integer.parseInt(BeneficiaryCache.rblModel.getMaxamt());

            if (getAmountInput().getText().toString().trim().length() < 1) {
                getErrorView().setText(getString(R.string.err_msg_rbl_amt));
                getErrorView().setVisibility(View.VISIBLE);
                focusField(getAmountInput());
                return false;
            }else if (amount < rbl_min) {
                getErrorView().setText(BeneficiaryCache.rblModel.getDisplaymessage());
                getErrorView().setVisibility(View.VISIBLE);
                focusField(getAmountInput());
                return false;
            }else if (amount > rbl_max) {
                getErrorView().setText(BeneficiaryCache.rblModel.getValidationmessage());
                getErrorView().setVisibility(View.VISIBLE);
                focusField(getAmountInput());
                return false;
            } else if (amount > limit) {
                // The message shows the raw session limit string, unlike the header label, which
                // goes through Double.valueOf.
                getErrorView().setText("Available Monthly Limit \u20B9 " + userSession.getSenderLimit());
                getErrorView().setVisibility(View.VISIBLE);
                focusField(getAmountInput());
                return false;
            } else {
                getErrorView().setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }
    @Override
    public void onResult(String key, String result) {
        try {
            hideProgress();
            // Every key other than "QR0" ends in the same three onAction calls, while "QR0"
            // instead re-reads the sender name and limit from the session into the labels.
            if (key.equals("SUCCESS")) {
                if(tertiaryListener!=null) {tertiaryListener.onAction(userSession,null,"1","2");}if(primaryListener!=null) {primaryListener.onAction(userSession,null,"1","2");}if(secondaryListener!=null) {secondaryListener.onAction(userSession,null,"1","2");}
            }else if (key.equals("QR0")) {
                senderNameView.setText(userSession.getSenderName());
                limitView.setText("Available Monthly Limit \u20B9 " + Double.valueOf(userSession.getSenderLimit()).toString());
            }else{if(tertiaryListener!=null) {tertiaryListener.onAction(userSession,null,"1","2");}if(primaryListener!=null) {primaryListener.onAction(userSession,null,"1","2");}if(secondaryListener!=null) {secondaryListener.onAction(userSession,null,"1","2");}}
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }
    @Override
    public void onRechargeResult(String key, String message, RechargeBean bean) {
        // Every branch below assigns the dialog before show is reached; an exception, for example
        // from a null status, skips the dialog and is only logged.
        Dialog messageDialog = null;
        try {
            hideProgress();
            // A null bean or any key other than "TRANSFER" falls through to a warning dialog that
            // shows the raw message.
            if (key.equals("TRANSFER") && bean!=null) {
                // SUCCESS and PENDING are handled the same way: they query the registration
                // status, verify the token, set the global transactionFlag to 1, clear the amount
                // and show a success-type dialog with the remark.
                if (bean.getStatus().equals("SUCCESS")) {
                    fetchTransferStatus();
                    fetchLimit();
                    AppConfig.transactionFlag = 1;
                    messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(bean.getStatus()).setContentText(bean.getRemark());
                    amountInput.setText("");
                } else if (bean.getStatus().equals("PENDING")){
                    fetchTransferStatus();
                    fetchLimit();
                    AppConfig.transactionFlag = 1;
                    messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(bean.getStatus()).setContentText(bean.getRemark());
                    amountInput.setText("");
                }else if (bean.getStatus().equals("FAILED")) {
                    messageDialog = new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(bean.getStatus()).setContentText(bean.getRemark());
                } else {
                    messageDialog = new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(bean.getStatus()).setContentText(bean.getRemark());
                }
            }else if (key.equals("ERROR"))
                messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
            else
                messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }
    /**
     * Confirm-handler entry point that forwards straight to transferFunds.
     */
    private void sendTransfer(String amount, String key, String payMode) {
        transferFunds(amount,key,payMode);
    }
    /**
     * Api request to refresh the user's account details.
     */
    public final void fetchLimit() {
        // Sends the user name, "1", true and an empty parameter map to the token-verify URL
        // through LoginRequestHandler; the reply reaches onResult through callbackF, and when
        // offline only the network warning is shown.
        try {
            // Check for network connectivity
            if (AppHolder.apiClient.isConnected(context)) {
                HashMap<String, String> params = new HashMap<>();
                LoginRequestHandler.getInstance(context).sendRequest(callbackF, userSession.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();ErrorLogger.getInstance().log(TAG);ErrorLogger.getInstance().recordException(e);
        }
    }
}
