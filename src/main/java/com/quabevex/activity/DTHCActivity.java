/*
 * Runs a screen for ordering a new DTH connection for one operator. It reads the operator code,
 * name and icon from the launching intent, requests that operator's set-top box plans, and lists
 * them in a spinner. Choosing a box shows the subscriber form and prefills the amount, and Proceed
 * validates the fields in a fixed order before a confirmation dialog calls startTransaction. That
 * method either forwards everything to TransactionPinActivity or posts the recharge itself. The
 * activity is its own listener for both network replies, and the plan list is read from the static
 * AppData.dthPlans rather than from the reply message.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import com.quabevex.model.RechargeBean;
import com.quabevex.secure.TransactionPinActivity;

import logging.ErrorLogger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.request.RechargeRequest;

import listener.RechargeListener;
import listener.ResponseListener;

import billing.BillDetailsRequest;
import data.AppData;
import image.ImageLoader;
import session.SessionStore;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import dialog.MessageDialog;
import confirm.ConfirmDialog;

public class DTHCActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener {
    public static final String TAG = DTHCActivity.class.getSimpleName();
    /**
     * Session store for the API token, the wallet balance, the notices text and the flag that
     * chooses the PIN route in startTransaction.
     */
    public SessionStore prefs;
    public AppHelper dataStore;
    public ProgressDialog progressDialog;
    /**
     * onCreate points both listener fields at this activity, so plan replies arrive in onResult
     * and recharge replies in onRechargeResult.
     */
    public ResponseListener planListener;
    public RechargeListener rechargeListener;

    public Context appContext;

    public ImageView iconView;
    public TextView marqueeView, operatorInputView, boxNameView, boxDescView, packDescView, balanceView;

    public TextInputLayout mobileInputLayout, amountInputLayout, nameInputLayout, pinInputLayout, addressInputLayout;
    public EditText mobileField, amountField, nameField, pinField, addressField;

    public LinearLayout boxLayout, descLayout, nameLayout, mobileLayout, pinLayout, addressLayout, amountLayout, proceedLayout;

    public Spinner boxSpinner;

    /**
     * operatorCode comes from the intent and gates both the plan fetch and validateOperator.
     * selectedBox holds the spinner text, and selectedBoxId holds the id of the matching plan,
     * which is sent as field1. All of them are cleared after a PIN hand-off or a SUCCESS or
     * PENDING reply.
     */
    public String operatorCode = "", selectedBox, selectedBoxId = "", iconUrl = "", operatorName = "", selectedPlan;
    public Toolbar toolbar;
    public String title = "Recharge";

    /**
     * Spinner entries: the placeholder at index 0, followed by the plan descriptions. The list is
     * rebuilt on every PLAN reply.
     */
    public ArrayList<String> planNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the keyboard starts hidden. focusView switches it
        // to always visible when a field fails validation.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthcon);
        appContext = this;
        planListener = this;
        rechargeListener = this;
        prefs = new SessionStore(appContext);
        dataStore = new AppHelper(appContext);
        progressDialog = new ProgressDialog(this);
        // The plan fetch and the recharge call share this one non-cancelable dialog. Only the two
        // reply handlers dismiss it.
        progressDialog.setCancelable(false);
        // A missing extra leaves the matching field null instead of failing. A bad cast is only
        // logged, and the remaining fields keep their defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title = (String) bundle.get(AppConfig.typeParamKey);
                operatorCode = (String) bundle.get(AppConfig.opCodeKey);
                iconUrl = (String) bundle.get(AppConfig.opIconKey);
                operatorName = (String) bundle.get(AppConfig.opNameKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.TITLE_DTH_CONN_HOME));
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        marqueeView = findViewById(R.id.marqueetext);
        marqueeView.setSingleLine(true);
        // Notices are rendered from HTML. The single-line, selected state lets the text view
        // scroll as a marquee.
        marqueeView.setText(Html.fromHtml(prefs.getFormattedNotices()));
        marqueeView.setSelected(true);

        balanceView = findViewById(R.id.balance);
        // The value goes through Double, so a stored balance of 150 is shown as the prefix
        // followed by "150.0".
        String walletAmount = AppConfig.rupeePrefix + Double.valueOf(prefs.getUserBalance()).toString();
        balanceView.setText(walletAmount);

        iconView = findViewById(R.id.icon);
        // The icon comes from the URL passed in the intent. The same drawable is later used as the
        // confirmation dialog's icon.
        ImageLoader.load(iconView, iconUrl, null);

        operatorInputView = findViewById(R.id.input_op);
        operatorInputView.setText(operatorName);


        boxLayout = findViewById(R.id.show_drop_field_box);
        boxSpinner = findViewById(R.id.drop_field_box);
        descLayout = findViewById(R.id.show_drop_field_desc);
        boxNameView = (TextView) findViewById(R.id.box_name);
        boxDescView = (TextView) findViewById(R.id.box_desc);
        packDescView = (TextView) findViewById(R.id.pack_desc);

        nameLayout = findViewById(R.id.show_text_field_name);
        nameInputLayout = findViewById(R.id.input_layout_field_name);
        nameField = findViewById(R.id.text_field_name);

        mobileLayout = findViewById(R.id.show_text_field_mobile);
        mobileInputLayout = findViewById(R.id.input_layout_field_mobile);
        mobileField = findViewById(R.id.text_field_mobile);

        pinLayout = findViewById(R.id.show_text_field_pin);
        pinInputLayout = findViewById(R.id.input_layout_field_pin);
        pinField = findViewById(R.id.text_field_pin);

        addressLayout = findViewById(R.id.show_text_field_add);
        addressInputLayout = findViewById(R.id.input_layout_field_add);
        addressField = findViewById(R.id.text_field_add);

        amountLayout = findViewById(R.id.dth_amt);
        amountInputLayout = findViewById(R.id.input_layout_amount);
        amountField = findViewById(R.id.input_amount);

        proceedLayout = findViewById(R.id.proceed);


        // Everything below the operator row starts hidden. The box spinner appears once plans
        // arrive in onResult, and the rest appears once a real box is chosen.
        boxLayout.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        boxDescView.setText("");
        packDescView.setText("");


        nameLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        pinLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);

        nameField.setText("");
        mobileField.setText("");
        pinField.setText("");
        addressField.setText("");


        amountLayout.setVisibility(View.GONE);
        amountField.setText("");

        proceedLayout.setVisibility(View.GONE);

        // Without an operator code no plan request is made, and the screen stays in this empty
        // state.
        if (operatorCode != null && !operatorCode.equals("")) {
            fetchBillDetails(operatorCode);
        }

        boxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    selectedBox = boxSpinner.getSelectedItem().toString();
                    // Choosing the placeholder entry changes nothing, so the form stays as it was.
                    if (selectedBox != null && !selectedBox.equals(appContext.getResources().getString(R.string.Select_Set_Top_Box))) {
                        if (AppData.dthPlans != null && AppData.dthPlans.size() > 0) {
                            // The chosen text is matched against each plan's description. The loop
                            // does not stop at a match, so when descriptions repeat, the last
                            // matching plan's name, texts, amount and id win.
                            for (int i = 0; i < AppData.dthPlans.size(); i++) {
                                if (AppData.dthPlans.get(i).getDescription().equals(selectedBox)) {
                                    boxNameView.setText(AppData.dthPlans.get(i).getBoxName());
                                    boxDescView.setText(AppData.dthPlans.get(i).getDescription());
                                    packDescView.setText(AppData.dthPlans.get(i).getPackDesc());
                                    amountField.setText(AppData.dthPlans.get(i).getAmount());
                                    selectedBoxId = AppData.dthPlans.get(i).getBoxId();
                                }
                            }
                        }

                        // The form sections become visible even if no plan matched. In that case
                        // the views keep their earlier text and selectedBoxId keeps its previous
                        // value.
                        descLayout.setVisibility(View.VISIBLE);
                        nameLayout.setVisibility(View.VISIBLE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        pinLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        proceedLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG + " ONSELEITEMLIST");
                    ErrorLogger.getInstance().logException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Only the Proceed button is wired to onClick; the spinner drives the rest of the form.
        findViewById(R.id.proceed_btn).setOnClickListener(this);


    }

    /**
     * Needs a network connection; without one it shows a warning and sends nothing. field1 carries
     * the box id and field2 carries the "pin|name|address|" string built in onClick. With the
     * session flag equal to "true", the request goes to TransactionPinActivity with field3 to
     * field10 set to "0" and the form is reset at once. Otherwise it is posted from here and the
     * reply lands in onRechargeResult.
     */
    public final void startTransaction(final String mobile, final String opCode, final String amount, final String field1, final String field2) {
        try {
            if (AppHolder.apiClient.isConnected(appContext)) {
                // A transaction PIN is required: hand the request over to the PIN screen
                if (prefs.getFalseValue().equals("true")) {
                    // Summary for the PIN screen, laid out as operator, number and amount on three
                    // lines.
                    String info = "Operator : " + operatorName + "\nNumber : " + mobile + "\nAmount " + AppConfig.rupeePrefix + amount;
                    Intent intent = new Intent(appContext, TransactionPinActivity.class);
                    intent.putExtra(AppConfig.typeKey, AppConfig.dthConnectionLabel);
                    intent.putExtra(AppConfig.mnKey, mobile);
                    intent.putExtra(AppConfig.opKey, opCode);
                    intent.putExtra(AppConfig.amountKey, amount);
                    intent.putExtra(AppConfig.custMnKey, "");
                    intent.putExtra(AppConfig.field1Key, field1);
                    intent.putExtra(AppConfig.field2Key, field2);
                    intent.putExtra(AppConfig.field3Key, "0");
                    intent.putExtra(AppConfig.field4Key, "0");
                    intent.putExtra(AppConfig.field5Key, "0");
                    intent.putExtra(AppConfig.field6Key, "0");
                    intent.putExtra(AppConfig.field7Key, "0");
                    intent.putExtra(AppConfig.field8Key, "0");
                    intent.putExtra(AppConfig.field9Key, "0");
                    intent.putExtra(AppConfig.field10Key, "0");
                    intent.putExtra(AppConfig.opIconKey, iconUrl);
                    intent.putExtra(AppConfig.textKey, info);
                    ((Activity) appContext).startActivity(intent);
                    ((Activity) appContext).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    // The reset also clears operatorCode. A later Proceed on this screen therefore
                    // fails validateOperator until the activity is opened again with an operator.
                    operatorCode = "";
                    selectedBox = "";
                    selectedPlan = "";
                    selectedBoxId = "";
                    nameField.setText("");
                    mobileField.setText("");
                    pinField.setText("");
                    addressField.setText("");

                    boxLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.GONE);
                    boxDescView.setText("");
                    packDescView.setText("");
                    nameLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);

                    amountField.setText("");
                    proceedLayout.setVisibility(View.GONE);
                } else {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                    // The map carries the API token, number, operator, amount, both fields and the
                    // json format flag. The progress dialog stays up until onRechargeResult hides
                    // it.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.apiTokenKey, prefs.getApiToken());
                    params.put(AppConfig.mnKey, mobile);
                    params.put(AppConfig.opKey, opCode);
                    params.put(AppConfig.amountKey, amount);
                    params.put(AppConfig.field1Key, field1);
                    params.put(AppConfig.field2Key, field2);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);
                    RechargeRequest.getInstance(appContext).sendRequest(rechargeListener, AppConfig.rechargeUrl, params);
                }
            } else {
                // With no connection the form is left as it is, so the user can tap Proceed again.
                new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " ONEHC");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Posts the operator code and the API token to the plans URL. The reply reaches onResult as
     * "PLAN", "ERROR" or another code. With no connection it only warns, and the box spinner never
     * appears.
     */
    public final void fetchBillDetails(final String opCode) {
        try {
            if (AppHolder.apiClient.isConnected(appContext)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, prefs.getApiToken());
                params.put(AppConfig.opKey, opCode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                BillDetailsRequest.getInstance(appContext).sendRequest(planListener, AppConfig.dthPlansUrl, params);
            } else {
                new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only checks that the trimmed amount is not blank; its value and format are not checked here.
     * On failure the error is shown on the layout and focus moves to the field. The other field
     * validators follow the same pattern and also return false when an exception is caught.
     */
    public final boolean validateAmount() {
        boolean valid = true;
        try {
            if (amountField.getText().toString().trim().length() < 1) {
                valid = false;
                amountInputLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountField);
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VA");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }

    /**
     * Passes only when the trimmed number has 10 or more characters. An empty field gets the
     * required message, and "98765" (5 characters) gets the invalid-number message. There is no
     * upper limit and no digit check.
     */
    public final boolean validateMobile() {
        boolean valid = true;
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                valid = false;
                mobileInputLayout.setError(getString(R.string.err_msg_mobile));
                focusView(mobileField);
            } else if (mobileField.getText().toString().trim().length() > 9) {
                mobileInputLayout.setErrorEnabled(false);
            } else {
                valid = false;
                mobileInputLayout.setError(getString(R.string.err_msg_vmobile));
                focusView(mobileField);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VNO");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }

    /**
     * Non-blank check only. The PIN is later sent unencoded as the first part of field2.
     */
    public final boolean validatePin() {
        boolean valid = true;
        try {
            if (pinField.getText().toString().trim().length() < 1) {
                valid = false;
                pinInputLayout.setError(getString(R.string.err_msg_pin));
                focusView(pinField);
            } else {
                pinInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VPIN");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }

    /**
     * Non-blank check, as in validatePin. The address is URL-encoded later, in onContinue.
     */
    public final boolean validateAddress() {
        boolean valid = true;
        try {
            if (addressField.getText().toString().trim().length() < 1) {
                valid = false;
                addressInputLayout.setError(getString(R.string.err_msg_dthaddress));
                focusView(addressField);
            } else {
                addressInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VA");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }

    public final boolean validateName() {
        boolean valid = true;
        try {
            if (nameField.getText().toString().trim().length() < 1) {
                valid = false;
                nameInputLayout.setError(getString(R.string.err_msg_fullname));
                focusView(nameField);
            } else {
                nameInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VN");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }


    /**
     * Fails when no operator code was passed in or a reset has cleared it. The dialog asks the
     * user to choose the operator again.
     */
    public final boolean validateOperator() {
        boolean valid = true;
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                valid = false;
                new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(appContext.getResources().getString(R.string.oops))
                        .setContentText(appContext.getResources().getString(R.string.select_op_again))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  validateOP");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }

    /**
     * Fails only when the spinner text equals the placeholder. Any other text passes, including
     * the empty string left by a reset. A null selectedBox throws, and the catch also returns
     * false.
     */
    public final boolean validateBox() {
        boolean valid = true;
        try {
            if (selectedBox.equals(appContext.getResources().getString(R.string.Select_Set_Top_Box))) {
                valid = false;
                new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(appContext.getResources().getString(R.string.oops))
                        .setContentText(appContext.getResources().getString(R.string.Select_Set_Top_Box))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDB");
            ErrorLogger.getInstance().logException(e);
            valid = false;
        }
        return valid;
    }

    /**
     * Reply to the plan request. The progress dialog is hidden first for every result code, and
     * only codes other than PLAN open a dialog showing the server message.
     */
    @Override
    public void onResult(String resultCode, String message) {
        try {
            hideProgress();
            Dialog dialog = null;
            if (resultCode.equals("PLAN")) {
                try {
                    // With a null or empty plan list nothing changes, and the box spinner stays
                    // hidden.
                    if (AppData.dthPlans != null && AppData.dthPlans.size() > 0) {
                        boxLayout.setVisibility(View.VISIBLE);
                        planNames = new ArrayList<>();
                        planNames.add(0, appContext.getResources().getString(R.string.Select_Set_Top_Box));
                        for (int i = 0; i < AppData.dthPlans.size(); i++) {
                            // Each description is inserted at index 1, so the plans appear in
                            // reverse after the placeholder: plans A, B, C give [placeholder, C,
                            // B, A]. Selection matches by description text, so the order does not
                            // affect which plan is picked.
                            planNames.add(1, AppData.dthPlans.get(i).getDescription());
                        }
                        ArrayAdapter<String> adp = new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_single_choice, planNames);
                        adp.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        boxSpinner.setAdapter(adp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG + " PLAN");
                    ErrorLogger.getInstance().logException(e);
                }
            } else if (resultCode.equals("ERROR")) {
                dialog = new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            } else {
                dialog = new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            }
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " ONST");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Returns "" for null or empty input, and also when encoding throws. Otherwise it returns
     * UTF-8 form encoding, so "x y" becomes "x+y" and "a|b" becomes "a%7Cb". A "|" typed by the
     * user therefore never appears raw inside the "|"-separated field2.
     */
    public final String urlEncode(final String text) {
        String value = "";
        try {
            if (text != null && text.length() > 0) {
                value = URLEncoder.encode(text, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return value;
    }

    /**
     * Reply to the recharge request. A "RECHARGE" code with a bean is handled by its status. Any
     * other code, or a null bean, shows the message as a warning.
     */
    @Override
    public void onRechargeResult(String resultCode, String message, RechargeBean bean) {
        try {
            hideProgress();
            Dialog dialog = null;
            if (resultCode.equals("RECHARGE") && bean != null) {
                // SUCCESS and PENDING both store the returned balance, refresh the label, show a
                // success-type dialog right away and reset the form. These dialogs are shown
                // directly, not through the dialog variable.
                if (bean.getStatus().equals("SUCCESS")) {
                    prefs.saveBalance(bean.getBalance());
                    String walletAmount = AppConfig.rupeePrefix + Double.valueOf(prefs.getUserBalance()).toString();
                    balanceView.setText(walletAmount);
                    new MessageDialog(appContext, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark())
                            .show();
                    operatorCode = "";
                    selectedBox = "";
                    selectedPlan = "";
                    selectedBoxId = "";
                    nameField.setText("");
                    mobileField.setText("");
                    pinField.setText("");
                    addressField.setText("");

                    boxLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.GONE);
                    boxDescView.setText("");
                    packDescView.setText("");
                    nameLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);

                    amountField.setText("");
                    proceedLayout.setVisibility(View.GONE);
                } else if (bean.getStatus().equals("PENDING")) {
                    prefs.saveBalance(bean.getBalance());
                    String walletAmount = AppConfig.rupeePrefix + Double.valueOf(prefs.getUserBalance()).toString();
                    balanceView.setText(walletAmount);
                    new MessageDialog(appContext, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark())
                            .show();
                    operatorCode = "";
                    selectedBox = "";
                    selectedPlan = "";
                    selectedBoxId = "";
                    nameField.setText("");
                    mobileField.setText("");
                    pinField.setText("");
                    addressField.setText("");

                    boxLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.GONE);
                    boxDescView.setText("");
                    packDescView.setText("");
                    nameLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);

                    amountField.setText("");
                    proceedLayout.setVisibility(View.GONE);
                } else if (bean.getStatus().equals("FAILED")) {
                    prefs.saveBalance(bean.getBalance());
                    String walletAmount = AppConfig.rupeePrefix + Double.valueOf(prefs.getUserBalance()).toString();
                    balanceView.setText(walletAmount);
                    dialog = new MessageDialog(appContext, MessageDialog.ERROR_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark());
                } else {
                    dialog = new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark());
                }
            } else if (resultCode.equals("ERROR")) {
                dialog = new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            } else {
                dialog = new MessageDialog(appContext, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            }
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " ONRH");
            ErrorLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.proceed_btn) {
                try {
                    // The checks run left to right and stop at the first failure, so at most one
                    // field error appears per tap. The order is operator, box, box id, name,
                    // mobile, PIN, address, amount.
                    if (validateOperator() && validateBox() && selectedBoxId != null && validateName() && validateMobile() && validatePin() && validateAddress() && validateAmount()) {
                        String vname = boxNameView.getText().toString().trim();
                        // This string is the confirmation text: box description, pack description,
                        // a blank line, then the prefixed amount.
                        String mobile = boxDescView.getText().toString().trim() + "\n" + packDescView.getText().toString().trim() + "\n\n" + AppConfig.rupeePrefix + amountField.getText().toString().trim();
                        ConfirmDialog.ConfirmDialogBuilder dialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                                .setIcon(iconView.getDrawable())
                                .setTitle(vname)
                                .setSubtitle(operatorName)
                                .setMessage(mobile)
                                .setCancelColor(R.color.red)
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setCancelCallback(new ConfirmDialog.CancelCallback() {
                                    @Override
                                    public void onCancel(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setContinueText(getResources().getString(R.string.Continue))
                                .setContinueColor(R.color.green)
                                .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                    @Override
                                    public void onContinue(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        final String mnStr = mobileField.getText().toString().trim();
                                        final String opStr = operatorCode;
                                        final String amtStr = amountField.getText().toString().trim();
                                        // The box id from the spinner match travels as field1.
                                        final String opId1 = selectedBoxId;
                                        final String pin = pinField.getText().toString().trim();
                                        // Name and address are URL-encoded but the PIN is not. For
                                        // example, PIN "1234", name "x y" and address "z" give
                                        // field2 "1234|x+y|z|".
                                        final String name = urlEncode(nameField.getText().toString().trim());
                                        final String address = urlEncode(addressField.getText().toString().trim());
                                        // PIN, name and address travel together, separated by "|"
                                        final String opId2 = pin + "|" + name + "|" + address + "|";
                                        startTransaction(mnStr, opStr, amtStr, opId1, opId2);
                                    }
                                });
                        dialog.build().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG + " ONPRO");
                    ErrorLogger.getInstance().logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " ONCK");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * requestFocus returns false when the view cannot take focus. Only when it succeeds is the
     * keyboard forced visible, replacing the hidden mode set in onCreate.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The guards stop show being called on a dialog that is already showing, and dismiss on one
     * that is already gone, since both requests share it.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
