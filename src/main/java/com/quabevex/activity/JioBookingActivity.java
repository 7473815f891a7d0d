/*
 * Runs a three-stage phone booking screen. First the user requests an OTP for a mobile number,
 * then validates that OTP, and only after that does the recharge button appear, which submits a
 * booking with name, address, pincode and amount. OTP request and OTP validation both report back
 * to onResult; the booking reports to onRechargeResult, and the activity is the listener in every
 * case. One ProgressDialog is shared by these requests and by the terms WebView: it is shown when
 * work starts and hidden when a result arrives or a page finishes. The operator code, prefilled
 * amount, API token and balance come from SessionStore, and the balance is written back there
 * after a booking result.
 */
package com.quabevex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import confirm.ConfirmDialog;
import listener.RechargeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.RechargeRequest;
import app.request.StatusRequest2;
import app.request.ValidateOtpRequest;
import session.SessionStore;

/**
 * Acts in three callback roles at once: click handler for the three buttons, RechargeListener for
 * booking replies and ResponseListener for OTP replies. No separate listener objects are created.
 */
public class JioBookingActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener {
    TextView marqueeText, balanceText;
    /**
     * Built once in onCreate and shared by network requests and terms page loads. showProgress and
     * hideProgress check isShowing, so calling them more than once does no harm.
     */
    ProgressDialog progressDialog;
    SessionStore session;
    private Context context;
    CoordinatorLayout coordinatorLayout;
    AppHelper helper;
    EditText numberInput;
    Button rechargeButton;
    TextView numberError;
    EditText otpInput;
    TextView otpError;
    EditText nameInput;
    TextView nameError;

    EditText addressInput;
    TextView addressError;

    EditText pincodeInput;
    TextView pincodeError;

    EditText amountInput;
    TextView amountError;
    /**
     * Both listener fields are set to this activity in onCreate. They choose which callback a
     * request reports to: RechargeRequest reports to onRechargeResult, and the two OTP requests
     * report to onResult.
     */
    RechargeListener bookingListener;
    ResponseListener otpListener;

    WebView termsWebView;

    ImageView icon;
    Toolbar toolbar;
    /**
     * Used as the prefix of every ErrorLogger entry from this screen, sometimes followed by a
     * short marker that tells the catch sites apart.
     */
    static final String TAG = com.quabevex.activity.JioBookingActivity.class
            .getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window starts with the keyboard hidden. The mode is
        // set again further down after focusing the number field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiobooking);
        // context and the two listener fields all refer to this activity. They must be assigned
        // before any request, dialog or session object below uses them.
        context = this;
        bookingListener = this;
        otpListener = this;
        session = new SessionStore(context);
        helper = new AppHelper(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorjiobooking);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.jioPhoneBookingLabel);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        marqueeText = (TextView) findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        // The notices are HTML from the session, rendered through Html.fromHtml. Single-line mode
        // and setSelected(true) are both needed for a TextView marquee to scroll.
        marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
        marqueeText.setSelected(true);

        balanceText = (TextView) findViewById(R.id.balance);
        // Double.toString always prints at least one decimal place. A stored balance of 150 shows
        // as the rupee prefix followed by 150.0. The same expression is repeated wherever the
        // balance is refreshed.
        balanceText.setText(AppConfig.rupeePrefix + new
                Double(session.getUserBalance()).toString());

        icon = (ImageView) findViewById(R.id.icon);

        numberInput = (EditText) findViewById(R.id.input_number);
        // Gives the number field initial focus. The keyboard mode this may switch to visible is
        // overridden again below, before the window is shown.
        focusAndShowKeyboard(numberInput);

        numberError = (TextView) findViewById(R.id.errorNumber);

        otpInput = (EditText) findViewById(R.id.input_otp);
        otpError = (TextView) findViewById(R.id.errorotp);

        nameInput = (EditText) findViewById(R.id.input_name);
        nameError = (TextView) findViewById(R.id.errorname);

        addressInput = (EditText) findViewById(R.id.input_address);
        addressError = (TextView) findViewById(R.id.erroraddress);

        pincodeInput = (EditText) findViewById(R.id.input_pincode);
        pincodeError = (TextView) findViewById(R.id.errorpincode);

        amountInput = (EditText) findViewById(R.id.input_amount);
        // The amount is prefilled from the session and stays editable. validateAmount only checks
        // that it is not blank.
        amountInput.setText(session.getJioBookingAmt());
        amountError = (TextView) findViewById(R.id.errorinputAmount);

        rechargeButton = (Button) findViewById(R.id.recharge);


        // All three buttons send their clicks to onClick, which picks the action by view id.
        findViewById(R.id.getotp).setOnClickListener(this);
        findViewById(R.id.validateotp).setOnClickListener(this);
        findViewById(R.id.recharge).setOnClickListener(this);

        // The recharge button stays hidden until onResult gets status S from OTP validation.
        // Status F hides it again.
        findViewById(R.id.recharge).setVisibility(View.GONE);

        // Each watcher holds its own target view, so one watcher class serves all six inputs and
        // switches on the id.
        numberInput.addTextChangedListener(new FieldTextWatcher(numberInput));
        otpInput.addTextChangedListener(new FieldTextWatcher(otpInput));
        nameInput.addTextChangedListener(new FieldTextWatcher(nameInput));
        addressInput.addTextChangedListener(new FieldTextWatcher(addressInput));
        pincodeInput.addTextChangedListener(new FieldTextWatcher(pincodeInput));
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));


        // Sets the hidden mode again after focusAndShowKeyboard may have switched it to visible.
        // The screen therefore opens with the number field focused but no keyboard showing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        termsWebView = (WebView) findViewById(R.id.content);
        // The client keeps link taps inside this WebView and drives the shared progress dialog
        // while pages load.
        termsWebView.setWebViewClient(new TermsWebViewClient());
        termsWebView.getSettings().setLoadsImagesAutomatically(true);
        termsWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The terms page is fetched from the configured base URL. Its load start triggers
        // onPageStarted, which shows the spinner.
        termsWebView.loadUrl(AppConfig.baseUrl + "/jiophoneterms");


    }

    /**
     * Switches the window to an always-visible keyboard only when requestFocus succeeds. Each
     * validator calls this to move the user to the field that failed.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.
                    SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Each case has its own try block, so a failure is logged with a case-specific marker. The
     * outer try catches anything thrown by the switch itself.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.getotp:
                    try {
                        // No request is sent when the number fails validation, but the keyboard is
                        // still hidden by the lines below either way.
                        if (validateNumber()) {
                            requestOtp(numberInput.getText().toString().trim());
                        }
                        // Any view's window token identifies this activity's window, so the amount
                        // field's token is used to hide the keyboard no matter which field has
                        // focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                case R.id.validateotp:
                    try {
                        // Only the OTP's presence is checked locally. The number is read from the
                        // field as it stands now and sent with the OTP for the server to check.
                        if (validateOtp()) {
                            validateOtpRequest(numberInput.getText().toString().trim(), otpInput.getText().toString().trim());
                        }
                        InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm3.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                case R.id.recharge:
                    try {
                        // Because && stops at the first false check, only the first failing field
                        // shows its error and takes focus, and later fields are not checked on
                        // that tap. The operator comes from the session, not from a field, so it
                        // is checked first.
                        if (validateOperator() && validateNumber() && validateOtp() && validateName() &&
                                validateAddress() && validatePincode() && validateAmount()) {
                            // The booking is sent only from the dialog's continue callback. Cancel
                            // just dismisses the dialog, and nothing is posted.
                            new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setIcon(icon.getDrawable())
                                    .setTitle(AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                                    .setMessage(AppConfig.jioPhoneLabel)
                                    .setDescription(numberInput.getText().toString().trim())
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
                                            // The confirmation is dismissed before
                                            // sendBookingRequest shows the spinner, so only one of
                                            // the two dialogs is on screen.
                                            dialog.dismiss();
                                            // name|address followed directly by the pincode
                                            String userdetailstring = urlEncode(nameInput.getText().
                                                    toString().trim()) + "|" +
                                                    urlEncode(addressInput.getText().
                                                            toString().trim()) +
                                                    urlEncode(pincodeInput.getText().toString().trim());
                                            // Example: name "A B", address "12 Road" and pincode
                                            // "560001" give f2 = "A+B|12+Road560001". f1 is the
                                            // constant "1". The operator is read from the session.
                                            sendBookingRequest(numberInput.getText().toString().trim(),
                                                    amountInput.getText().toString().trim(),
                                                    session.getJioBookingOp(), "1", userdetailstring);

                                        }
                                    })
                                    .build()
                                    .show();

                        }

                        InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG + "  rechclk()");
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  onClk");
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The operator code lives in the session rather than in a field on this screen, so when it is
     * missing the dialog asks the user to select it again. Any exception falls through to the
     * final return false.
     */
    private boolean validateOperator() {
        try {
            // null and empty are treated the same. A one-character code is enough to pass.
            if (session.getJioBookingOp() == null || session.getJioBookingOp().length() < 1) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_op_again))
                        .show();


                return false;
            } else {
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  validateOP");
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // The spinner is dismissed before any status is examined, so every reply ends the wait
            // whatever it contains.
            hideProgress();
            Dialog dialog = null;
            if (status.equals("SUCCESS")) {
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message);

            } else if (status.equals("S")) {
                // After a successful validation the validate button is hidden and recharge is
                // shown. The OTP field is then frozen: no focus, no cursor, no key listener, so
                // the accepted code cannot be changed before booking.
                findViewById(R.id.validateotp).setVisibility(View.GONE);
                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                // The cursor is moved to the end of the text before the field is disabled.
                otpInput.setSelection(otpInput.length());
                otpInput.setFocusable(false);
                otpInput.setEnabled(false);
                otpInput.setCursorVisible(false);
                otpInput.setKeyListener(null);
                otpInput.setBackgroundColor(Color.TRANSPARENT);
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message);
            } else if (status.equals("F")) {
                // F returns the screen to the validation stage, so a wrong OTP can be retyped and
                // checked again.
                findViewById(R.id.validateotp).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge).setVisibility(View.GONE);
                dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);

            } else if (status.equals("FAILED")) {

                dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            } else if (status.equals("ERROR")) {

                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);

            } else {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);

            }
            dialog.show();
        } catch (Exception e) {
            // On any exception the card view is hidden, and the exception is logged under the bare
            // tag.
            findViewById(R.id.card_view).setVisibility(View.GONE);
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Validates each field live as the user types, using the target view's id to pick the check. A
     * field that becomes blank hides its error instead of showing the required message, so the
     * blank case is reported only when a button runs the validators.
     */
    public class FieldTextWatcher implements TextWatcher {

        /**
         * The view this watcher was attached to. Its id selects the case in onTextChanged.
         */
        private View target;

        public FieldTextWatcher(View target) {

            this.target = target;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * All the work happens here. beforeTextChanged and afterTextChanged are empty.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                switch (target.getId()) {

                    case R.id.input_number:
                        // Example: typing "98765" runs validateNumber and shows the too-short
                        // error until the field holds ten characters. Deleting everything hides
                        // the error.
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            numberError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_name:
                        if (!nameInput.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            nameError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_address:
                        if (!addressInput.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            addressError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_pincode:
                        if (!pincodeInput.getText().toString().trim().isEmpty()) {
                            validatePincode();
                        } else {
                            pincodeError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_otp:
                        if (!otpInput.getText().toString().trim().isEmpty()) {
                            validateOtp();
                        } else {
                            otpError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_amount:
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            validateAmount();
                        } else {
                            amountError.setVisibility(View.GONE);
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
            }
        }

        public void afterTextChanged(Editable s) {
        }


    }

    /**
     * Booking replies arrive here through bookingListener. A RECHARGE status with a bean is the
     * only path to the outcome dialog. SUCCESS, PENDING and FAILED each save the returned balance
     * and refresh the header first; any other bean status shows the dialog without touching the
     * balance.
     */
    @Override
    public void onRechargeResult(String status, String message, RechargeBean rechargeBean) {
        try {

            hideProgress();

            // A RECHARGE status with a null bean falls to the else branch and shows the generic
            // server message.
            if (status.equals("RECHARGE") && rechargeBean != null) {
                ConfirmDialog dialog = null;
                // The bean status is compared with equals, so a null bean status throws and is
                // logged by the catch at the end.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    // The balance is written to the session and then read back for display, so the
                    // header always shows what the session stored.
                    session.saveBalance(rechargeBean.getBalance());
                    balanceText.setText(AppConfig.rupeePrefix + new
                            Double(session.getUserBalance()).toString());
                    // The dialog cannot be dismissed by tapping outside, and OK is the only action
                    // configured: cancel text is null and its colour transparent. The message
                    // stacks label, number and amount on three lines.
                    dialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setIcon(icon.getDrawable())
                            .setCancelable(false)
                            .setTitle(rechargeBean.getStatus())
                            .setTitleColor(R.color.green)
                            .setMessage(AppConfig.jioPhoneLabel + "\n" +
                                    numberInput.getText().
                                            toString().trim() + "\n" +
                                    AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.black)
                            .setDescription(rechargeBean.getRemark())
                            .setDescriptionColor(R.color.black)
                            .setCancelColor(R.color.transparent)
                            .setCancelText(null)
                            .setContinueText(getResources().getString(R.string.ok))
                            .setContinueColor(R.color.green)
                            .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                @Override
                                public void onContinue(View v, Dialog d) {
                                    // OK clears the number, amount and OTP fields. Name, address
                                    // and pincode keep their text for the next booking.
                                    d.dismiss();
                                    numberInput.setText("");
                                    amountInput.setText("");
                                    otpInput.setText("");


                                }
                            })
                            .build();
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    // PENDING is built the same way as SUCCESS, with green title and button; only
                    // the title text from the bean differs.
                    session.saveBalance(rechargeBean.getBalance());
                    balanceText.setText(AppConfig.rupeePrefix + new
                            Double(session.getUserBalance()).toString());
                    dialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setIcon(icon.getDrawable())
                            .setCancelable(false)
                            .setTitle(rechargeBean.getStatus())
                            .setTitleColor(R.color.green)
                            .setMessage(AppConfig.jioPhoneLabel + "\n" +
                                    numberInput.getText().
                                            toString().trim() + "\n" +
                                    AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.black)
                            .setDescription(rechargeBean.getRemark())
                            .setDescriptionColor(R.color.black)
                            .setCancelColor(R.color.transparent)
                            .setCancelText(null)
                            .setContinueText(getResources().getString(R.string.ok))
                            .setContinueColor(R.color.green)
                            .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                @Override
                                public void onContinue(View v, Dialog d) {
                                    d.dismiss();
                                    numberInput.setText("");
                                    amountInput.setText("");
                                    otpInput.setText("");


                                }
                            })
                            .build();
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    // FAILED still saves the balance returned by the server, and switches the
                    // title and button to the error red colour.
                    session.saveBalance(rechargeBean.getBalance());
                    balanceText.setText(AppConfig.rupeePrefix + new
                            Double(session.getUserBalance()).toString());
                    dialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setIcon(icon.getDrawable())
                            .setCancelable(false)
                            .setTitle(rechargeBean.getStatus())
                            .setTitleColor(R.color.c_error_red)
                            .setMessage(AppConfig.jioPhoneLabel + "\n" +
                                    numberInput.getText().
                                            toString().trim() + "\n" +
                                    AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.black)
                            .setDescription(rechargeBean.getRemark())
                            .setDescriptionColor(R.color.black)
                            .setCancelColor(R.color.transparent)
                            .setCancelText(null)
                            .setContinueText(getResources().getString(R.string.ok))
                            .setContinueColor(R.color.c_error_red)
                            .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                @Override
                                public void onContinue(View v, Dialog d) {
                                    d.dismiss();
                                    numberInput.setText("");
                                    amountInput.setText("");
                                    otpInput.setText("");


                                }
                            })
                            .build();
                } else {


                    // A status not listed above skips the balance update, so the header keeps its
                    // previous value, and the dialog uses the error red colour.
                    dialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setIcon(icon.getDrawable())
                            .setCancelable(false)
                            .setTitle(rechargeBean.getStatus())
                            .setTitleColor(R.color.c_error_red)
                            .setMessage(AppConfig.jioPhoneLabel + "\n" +
                                    numberInput.getText().
                                            toString().trim() + "\n" +
                                    AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.black)
                            .setDescription(rechargeBean.getRemark())
                            .setDescriptionColor(R.color.black)
                            .setCancelColor(R.color.transparent)
                            .setCancelText(null)
                            .setContinueText(getResources().getString(R.string.ok))
                            .setContinueColor(R.color.c_error_red)
                            .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                @Override
                                public void onContinue(View v, Dialog d) {
                                    d.dismiss();
                                    numberInput.setText("");
                                    amountInput.setText("");
                                    otpInput.setText("");


                                }
                            })
                            .build();

                }
                // Every branch of the inner chain assigns the dialog, so show always has one to
                // display.
                dialog.show();
            } else {
                Dialog dialog = null;
                // Only ERROR passes the server's message through. Any other status shows the fixed
                // server string and ignores the message.
                if (status.equals("ERROR")) {
                    dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message);

                } else {
                    dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.server));
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oR");
            ErrorLogger.getInstance().recordException(e);
        }

    }

    /**
     * Posts the token, the number and the JSON format flag. The reply reaches onResult through
     * otpListener. Without a network, a warning dialog is shown and no spinner appears.
     */
    private void requestOtp(String number) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.waitingText);
                // Shown before posting and dismissed by hideProgress at the top of onResult.
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // The token comes from the session on every call rather than being cached in this
                // activity.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, number);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                StatusRequest2.getInstance(context).sendRequest(
                        otpListener,
                        AppConfig.jioPhoneRequestOtpUrl,
                        params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Sends the same parameters as requestOtp plus the OTP, through
     * ValidateOtpRequest.fetchStatus. Its S or F reply switches the screen stage in onResult.
     */
    private void validateOtpRequest(String number, String otp) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, number);
                params.put(AppConfig.otpKey, otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                ValidateOtpRequest.getInstance(context).fetchStatus(
                        otpListener,
                        AppConfig.jioPhoneValidateOtpUrl,
                        params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    /**
     * Encodes in application/x-www-form-urlencoded form using UTF-8, so spaces become '+' and a
     * '|' typed by the user becomes %7C. The only raw '|' in the details string is therefore the
     * separator.
     */
    private String urlEncode(String key) {
        try {
            // null or empty input returns an empty string. An encoding failure is logged and also
            // returns an empty string.
            if (key != null && (key.length() > 0))
                return URLEncoder.encode(key, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return "";
    }


    /**
     * Posts the booking to the recharge URL, with the reply routed to onRechargeResult. Without a
     * network a warning is shown and nothing is sent.
     */
    private void sendBookingRequest(String number, String amount, String operator, String f1, String f2) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, number);
                // The operator value is taken from the session, the same source validateOperator
                // checked before the confirmation dialog.
                params.put(AppConfig.opKey, session.getJioBookingOp());
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.field1Key, f1);
                params.put(AppConfig.field2Key, f2);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                RechargeRequest.getInstance(context).sendRequest(
                        bookingListener,
                        AppConfig.rechargeUrl,
                        params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oRC");
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check keeps a page load and a request that overlap from calling show twice on
     * the same dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * A single call ends the spinner for whichever request or page load started it, since they all
     * share the one dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks the number in two tiers: blank gives err_msg_mobile, 1 to 9 characters gives
     * err_msg_vmobile, and 10 or more passes. Only the trimmed length is compared. Example:
     * "12345" is rejected as too short, and "9876543210" passes and hides the error.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberError.setText(getString(R.string.err_msg_mobile));
                numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                numberError.setText(getString(R.string.err_msg_vmobile));
                numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Only requires a non-blank OTP. Whether the code is right is decided by the server reply to
     * validateOtpRequest.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Requires a non-blank name after trimming. On failure it shows the full-name message and
     * moves focus to the name field.
     */
    private boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.err_msg_fullname));
                nameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Requires a non-blank address after trimming. The address is later URL-encoded and placed
     * after the '|' in the details string.
     */
    private boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                addressError.setText(getString(R.string.err_msg_address));
                addressError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(addressInput);
                return false;
            } else {
                addressError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Requires only a non-blank pincode. Its length and digits are not checked here.
     */
    private boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeError.setText(getString(R.string.err_msg_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(pincodeInput);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return true;
    }


    /**
     * Requires a non-blank amount, so the session-prefilled value normally passes unless the user
     * clears it.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  validateAmount");
            ErrorLogger.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Keeps navigation in the terms view and shows the shared spinner from page start to page
     * finish.
     */
    private class TermsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // URL has been handled here.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the shared spinner. Because the dialog is shared, this also ends one shown for
            // a network request that is still pending.
            hideProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Called for each page load, including links followed through
            // shouldOverrideUrlLoading, so the spinner shows again on each navigation.
            super.onPageStarted(view, url, favicon);
            progressDialog.setMessage(AppConfig.waitingText);
            showProgress();
        }
    }
}
