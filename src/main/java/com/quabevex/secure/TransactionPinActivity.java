/*
 * Runs a PIN-entry screen that authorizes one recharge request built from the launching intent's
 * extras. onCreate copies the extras into static string fields, which every instance of this
 * activity shares and which start as short literal strings. Each keypad press feeds pinCodeView;
 * once the entered code and the stored access key are both longer than three characters and equal,
 * submitTransaction picks which fields to send by request type and sendTransaction posts them. The
 * reply comes back through onRechargeResult on this same activity, which closes the progress
 * dialog, shows the outcome and finishes the screen when the user confirms.
 */
package com.quabevex.secure;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevex.R;
import com.quabevex.activity.AboutUsActivity;
import com.quabevex.model.RechargeBean;

import app.common.AppConfig;
import app.common.AppHolder;
import app.request.RechargeRequest;

import logging.ErrorLogger;

import listener.ActionListener;

import listener.RechargeListener;

import dialog.MessageDialog;

import session.SessionStore;

import image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class TransactionPinActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener {
    /**
     * Prefix for ErrorLogger messages; each handler appends its own suffix so log lines can be
     * told apart.
     */
    public static final String logTag = AboutUsActivity.class.getSimpleName();
    public static String requestType = "type";
    public static String mobileNumber = "mn";
    public static String operatorCode = "op";
    public static String amount = "amt";
    public static String customerMobile = "custmn";
    public static String extraField1 = "field1";
    public static String extraField2 = "field2";
    public static String extraField3 = "field3";
    public static String extraField4 = "field4";
    public static String extraField5 = "field5";
    public static String extraField6 = "field6";
    public static String extraField7 = "field7";
    public static String extraField8 = "field8";
    public static String extraField9 = "field9";
    public static String extraField10 = "field10";
    public static String textValue = "text";
    public Context context;
    public SessionStore sessionManager;
    public RechargeListener listener;
    public ProgressDialog progressDialog;

    public PinPFCodeView pinCodeView;
    public View deleteButton;
    public TextView titleTextView;

    public ImageView operatorLogo;
    public TextView rechargeTextView;

    public String imageUrl = "";

    /**
     * Shared by all ten digit buttons, so each button's label must be exactly one character or the
     * press is ignored.
     */
    public final View.OnClickListener digitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                String field = ((TextView) v).getText().toString();
                // A label of any other length returns early and skips the PIN comparison below.
                if (field.length() != 1) {
                    return;
                }
                // input returns how many digits the code now holds, which decides whether the
                // delete button is shown.
                int digitCount = pinCodeView.input(field);
                updateDeleteButton(digitCount);
            }
            // Once four or more digits are entered, compare them with the stored pin
            if (pinCodeView.getCode().length() > 3 && sessionManager.getAccessKey().length() > 3) {
                if (pinCodeView.getCode().equals(sessionManager.getAccessKey())) {
                    submitTransaction();
                } else {
                    Toast.makeText(TransactionPinActivity.this, "Pin validation error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // delete returns the number of digits left, so hiding the button at zero stays in step
            // with the code.
            int digitCount = pinCodeView.delete();
            updateDeleteButton(digitCount);
        }
    };

    public final View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            pinCodeView.clearCode();
            updateDeleteButton(0);
            // Returning true consumes the long press, so the plain click handler does not also
            // delete a digit.
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pin);
        context = this;
        // sendTransaction passes this field as the callback, so it must be set before any PIN can
        // be submitted.
        listener = this;
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while a request is pending;
        // onRechargeResult closes it.
        progressDialog.setCancelable(false);
        sessionManager = new SessionStore(getApplicationContext());
        operatorLogo = (ImageView) findViewById(R.id.op_logo);
        rechargeTextView = (TextView) findViewById(R.id.rech_text);
        // Assigned before the digit buttons are bound, because their click handler reads this
        // view.
        pinCodeView = (PinPFCodeView) findViewById(R.id.code_view);
        bindDigitButtons();
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        titleTextView.setText(getString(R.string.lock_screen_title_pin));
        deleteButton = findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setOnLongClickListener(deleteLongClickListener);
        try {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                // A missing key yields null. A value that is not a String throws
                // ClassCastException, which the catch below absorbs; fields assigned before the
                // failure keep their new values and later ones keep their previous values.
                requestType = (String) extra.get(AppConfig.KEY_TYPE);
                mobileNumber = (String) extra.get(AppConfig.KEY_NUMBER);
                operatorCode = (String) extra.get(AppConfig.KEY_OPERATOR);
                amount = (String) extra.get(AppConfig.KEY_AMOUNT);
                customerMobile = (String) extra.get(AppConfig.KEY_CUSTOMER_NUMBER);
                extraField1 = (String) extra.get(AppConfig.KEY_FIELD1);
                extraField2 = (String) extra.get(AppConfig.KEY_FIELD2);
                extraField3 = (String) extra.get(AppConfig.KEY_FIELD3);
                extraField4 = (String) extra.get(AppConfig.KEY_FIELD4);
                extraField5 = (String) extra.get(AppConfig.KEY_FIELD5);
                extraField6 = (String) extra.get(AppConfig.KEY_FIELD6);
                extraField7 = (String) extra.get(AppConfig.KEY_FIELD7);
                extraField8 = (String) extra.get(AppConfig.KEY_FIELD8);
                extraField9 = (String) extra.get(AppConfig.KEY_FIELD9);
                extraField10 = (String) extra.get(AppConfig.KEY_FIELD10);
                imageUrl = (String) extra.get(AppConfig.KEY_ICON);
                textValue = (String) extra.get(AppConfig.KEY_TEXT);
                // The logo is loaded only when an icon extra is present; the recharge text is set
                // whether or not it came with the intent.
                if (imageUrl != null) {
                    ImageLoader.load(operatorLogo, imageUrl, null);
                }
                rechargeTextView.setText(textValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitTransaction() {
        try {
            // These types send only number, amount, operator and the first two extra fields
            if (requestType.equals(AppConfig.TYPE_PREPAID)) {
                sendTransaction(mobileNumber, amount, operatorCode, "", extraField1, extraField2, "", "", "", "", "", "", "", "");
            } else if (requestType.equals(AppConfig.TYPE_DTH)) {
                sendTransaction(mobileNumber, amount, operatorCode, "", extraField1, extraField2, "", "", "", "", "", "", "", "");
            } else if (requestType.equals(AppConfig.TYPE_DATACARD)) {
                sendTransaction(mobileNumber, amount, operatorCode, "", extraField1, extraField2, "", "", "", "", "", "", "", "");
            } else {
                // Any other type sends the customer number and all ten extra fields as read in
                // onCreate, including nulls for extras that were absent.
                sendTransaction(mobileNumber, amount, operatorCode, customerMobile, extraField1, extraField2, extraField3, extraField4, extraField5, extraField6, extraField7, extraField8, extraField9, extraField10);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // Only reads the id; a null view would throw NullPointerException, which is logged
            // with the activity tag.
            view.getId();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRechargeResult(String tag, String message, RechargeBean data) {
        try {
            // The spinner is closed first so it never stays over the result dialog, whatever
            // branch follows.
            dismissProgress();
            Dialog dialog;
            // Both a "RECHARGE" tag and a non-null bean are required; any other reply falls to the
            // warning dialog built from the message argument.
            if (tag.equals("RECHARGE") && data != null) {

                // SUCCESS and PENDING both save the returned balance and show a success-style
                // dialog; status strings are compared case-sensitively.
                if (data.getStatus().equals("SUCCESS")) {
                    sessionManager.saveBalance(data.getBalance());
                    dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(data.getStatus())
                            .setContentText(data.getRemark())
                            .setConfirmText(context.getResources().getString(R.string.ok))
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog messageDialog) {
                                    messageDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                } else if (data.getStatus().equals("PENDING")) {
                    sessionManager.saveBalance(data.getBalance());
                    dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(data.getStatus())
                            .setContentText(data.getRemark())
                            .setConfirmText(context.getResources().getString(R.string.ok))
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog messageDialog) {
                                    messageDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                } else if (data.getStatus().equals("FAILED")) {
                    // FAILED still saves the balance the server reported, but shows an error-style
                    // dialog.
                    sessionManager.saveBalance(data.getBalance());
                    dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(data.getStatus())
                            .setContentText(data.getRemark())
                            .setConfirmText(context.getResources().getString(R.string.ok))
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog messageDialog) {
                                    messageDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                } else {
                    // Any other status shows an error dialog without saving a balance. A null
                    // status makes the equals calls above throw, which the outer catch logs.
                    dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(data.getStatus())
                            .setContentText(data.getRemark())
                            .setConfirmText(context.getResources().getString(R.string.ok))
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog messageDialog) {
                                    messageDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                }
                dialog.show();
                // After the dialog is shown, a registered update listener, if any, is given the
                // session store.
                ActionListener actionListener = AppConfig.UPDATE_LISTENER;
                if (actionListener != null) {
                    actionListener.onAction(sessionManager, null, "", "");
                }
            } else {
                // Every dialog in this method finishes the activity when its confirm button is
                // pressed, so the PIN screen is left once the user acknowledges the outcome.
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog) {
                                messageDialog.dismissWithAnimation();
                                finish();
                            }
                        });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  oR");
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * A positive count shows and enables the delete button; zero or a negative count hides it with
     * GONE, which also removes it from layout.
     */
    public final void updateDeleteButton(int digitCount) {
        try {
            if (digitCount > 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            if (digitCount > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard keeps a second show call from acting on a dialog that is already
     * visible.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Guarded the same way, so calling it when no request is pending does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Wires the ten keypad buttons to the single digit handler; the digit itself is read from each
     * button's text, not from its id.
     */
    public final void bindDigitButtons() {
        findViewById(R.id.button_0).setOnClickListener(digitClickListener);
        findViewById(R.id.button_1).setOnClickListener(digitClickListener);
        findViewById(R.id.button_2).setOnClickListener(digitClickListener);
        findViewById(R.id.button_3).setOnClickListener(digitClickListener);
        findViewById(R.id.button_4).setOnClickListener(digitClickListener);
        findViewById(R.id.button_5).setOnClickListener(digitClickListener);
        findViewById(R.id.button_6).setOnClickListener(digitClickListener);
        findViewById(R.id.button_7).setOnClickListener(digitClickListener);
        findViewById(R.id.button_8).setOnClickListener(digitClickListener);
        findViewById(R.id.button_9).setOnClickListener(digitClickListener);
    }

    /**
     * Takes values as parameters so submitTransaction can blank out the fields that a request type
     * does not use.
     */
    public final void sendTransaction(String number, String amount, String operator, String customerNumber, String field1, String field2, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10) {
        try {
            // Without a connection no request is built; the warning dialog has no confirm handler,
            // so the activity stays open for another attempt.
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.LOADING_MESSAGE);
                // Shown before the request starts; it is dismissed only in onRechargeResult, so a
                // callback that never arrives leaves the non-cancelable spinner up.
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_API_TOKEN, sessionManager.getApiToken());
                params.put(AppConfig.KEY_NUMBER, number);
                params.put(AppConfig.KEY_OPERATOR, operator);
                params.put(AppConfig.KEY_AMOUNT, amount);
                // HashMap accepts null values, so absent extras are placed in the map as null
                // rather than omitted.
                params.put(AppConfig.KEY_CUSTOMER_NUMBER, customerNumber);
                params.put(AppConfig.KEY_FIELD1, field1);
                params.put(AppConfig.KEY_FIELD2, field2);
                params.put(AppConfig.KEY_FIELD3, field3);
                params.put(AppConfig.KEY_FIELD4, field4);
                params.put(AppConfig.KEY_FIELD5, field5);
                params.put(AppConfig.KEY_FIELD6, field6);
                params.put(AppConfig.KEY_FIELD7, field7);
                params.put(AppConfig.KEY_FIELD8, field8);
                params.put(AppConfig.KEY_FIELD9, field9);
                params.put(AppConfig.KEY_FIELD10, field10);
                // The request id joins the API token and the current time in milliseconds, e.g.
                // token "abc" at 1000 ms gives "abc_1000", so repeated sends from one session
                // differ.
                params.put(AppConfig.KEY_REQUEST_ID, sessionManager.getApiToken() + "_" + System.currentTimeMillis());
                params.put(AppConfig.KEY_FORMAT, AppConfig.FORMAT_VALUE);
                // listener is this activity, so the reply is delivered to onRechargeResult.
                RechargeRequest.getInstance(context).sendRequest(listener, AppConfig.RECHARGE_URL, params);
            } else
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  oRC");
            ErrorLogger.getInstance().recordException(e);
        }

    }
}
