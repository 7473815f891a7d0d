/*
 * Shows a past transaction passed in through intent extras and lets the user start and then
 * confirm its refund with a one-time code. onCreate copies the extras into fields and labels,
 * fills the sender header from SessionStore and sends a keep-alive. The resend button calls
 * submitRefund. The submit button validates the code and calls verifyRefundOtp. Both use the
 * stored transaction fields. Each request passes this activity as listener, and onResult switches
 * on the response code. "QR0" refreshes the header, "SUCCESS" notifies three listeners taken from
 * AppConfig, and "VRT0" also sends a registration query and a token check. Back navigation always
 * reopens RBLTabsActivity.
 */
package com.quabevex.qualetia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import app.banking.net.AccountInquiry;
import app.banking.net.SessionRefresh;
import app.banking.net.TransactionCallback;
import app.banking.net.RefundValidationCallback;
import app.request.LoginRequestHandler;
import session.SessionStore;
import logging.ErrorLogger;
import dialog.MessageDialog;
import listener.ActionListener;
import listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class RBLRefundActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseListener {
    /**
     * Written to ErrorLogger next to each caught exception from this screen.
     */
    public static final String TAG = RBLRefundActivity.class.getSimpleName();
    public SessionStore session;
    public ResponseListener callback;
    /**
     * These three listeners are copied from AppConfig static fields in onCreate. Any of them may
     * be null, and onResult checks each one before calling it.
     */
    public ActionListener callbackFirst;
    public ActionListener callbackSecond;
    public ActionListener callbackThird;
    public ProgressDialog progressDialog;
    public TextView errorText;
    public TextView backButton;
    public TextView senderNameText;
    public TextView limitText;
    public TextView bankNameText;
    public TextView accountText;
    public TextView ifscText;
    public TextView typeText;
    public TextView amountText;
    public EditText otpInput;
    public CoordinatorLayout coordinatorLayout;
    public Context context;
    public ImageView genderImage;
    public String genderCode = "FEMALE";
    /**
     * These transaction fields are set only from intent extras. Without extras they stay null and
     * are put into the request maps as null values.
     */
    public String transactionRefNo, ackNo, amount;
    public String bankName, accountNumber, ifscCode;
    public String beneficiaryCode, remittanceType;
    public String otpValue = "";
    public String defaultTransferMode = "IMPS";

    // Allows vector drawables to be loaded from resources on older platforms.
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public RBLRefundActivity() {
    }

    /**
     * Hides the spinner first and then branches on the code. Only "RT0" and "VRT0" fall through to
     * the refreshFlag assignment. "SUCCESS", "QR0", "ERROR" and unknown codes return early and
     * leave the flag unchanged.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            this.hideProgress();
            // Both success codes show the server's message and clear the OTP field for the next
            // entry.
            if (response.equals("RT0")) {
                (new MessageDialog(this.context, MessageDialog.SUCCESS_TYPE))
                        .setTitleText(this.context.getString(R.string.success))
                        .setContentText(message)
                        .show();
                this.otpInput.setText("");
            } else if (response.equals("VRT0")) {
                // After "VRT0" the header and account data are requested again. Both requests are
                // given this activity as listener, so their replies can arrive in the branches
                // below.
                loadRefundLimits();
                fetchAccountDetails();
                (new MessageDialog(this.context, MessageDialog.SUCCESS_TYPE))
                        .setTitleText(this.context.getString(R.string.success))
                        .setContentText(message)
                        .show();
                this.otpInput.setText("");

            } else if (response.equals("SUCCESS")) {
                // Listeners are called in the order third, first, second. Each gets the session, a
                // null second argument and the strings "1" and "2".
                if (this.callbackThird != null) {
                    this.callbackThird.onAction(this.session, null, "1", "2");
                }

                if (this.callbackFirst != null) {
                    this.callbackFirst.onAction(this.session, null, "1", "2");
                }

                if (this.callbackSecond != null) {
                    this.callbackSecond.onAction(this.session, null, "1", "2");
                }
                return;
            } else if (response.equals("QR0")) {
                // The name and limit are read again from the session store, not from the message.
                // The limit passes through Double, so 5000 shows as "5000.0".
                this.senderNameText.setText(this.session.getSenderName());
                this.limitText.setText("Available Monthly Limit ₹ " + Double.valueOf(this.session.getSenderLimit()).toString());
                return;
            } else if (response.equals("ERROR")) {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(message)
                        .show();
                return;
            } else {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(message)
                        .show();
                return;
            }
            // Reached only by "RT0" and "VRT0", since every other branch returns first. The flag
            // is a static field in AppConfig, so it stays set after this activity finishes.
            AppConfig.refreshFlag = 1;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is requested visible as soon as the window appears, unlike the OTP screen,
        // which starts with it hidden.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setContentView(R.layout.activity_rblrefund);
        this.context = this;
        this.callback = this;
        // The static fields are read once here. A listener assigned in AppConfig after this point
        // is not seen by this activity.
        callbackFirst = AppConfig.httpClientAlt;
        callbackSecond = AppConfig.httpClientThird;
        callbackThird = AppConfig.clientHolderAlt;
        this.session = new SessionStore(this.getApplicationContext());
        // The user cannot cancel the dialog, so once shown only the hideProgress call in onResult
        // removes it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.coordinator);
        this.backButton = (TextView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RBLRefundActivity.this.startActivity(new Intent(RBLRefundActivity.this.context, RBLTabsActivity.class));
                ((Activity) RBLRefundActivity.this.context).finish();
            }
        });
        this.genderImage = (ImageView) findViewById(R.id.gender);
        this.senderNameText = (TextView) findViewById(R.id.sendername);
        this.limitText = (TextView) findViewById(R.id.limit);
        this.bankNameText = (TextView) findViewById(R.id.bankname);
        this.accountText = (TextView) findViewById(R.id.acno);
        this.ifscText = (TextView) findViewById(R.id.ifsc);
        this.typeText = (TextView) findViewById(R.id.type);
        this.amountText = (TextView) findViewById(R.id.amt);
        this.otpInput = (EditText) findViewById(R.id.input_otp);
        this.errorText = (TextView) findViewById(R.id.errorinputOTP);

        try {
            Intent intent = this.getIntent();
            Bundle b = intent.getExtras();
            if (b != null) {
                // Every extra uses a key constant from AppConfig. A missing key leaves its field
                // null, and TextView shows an empty label for that null.
                this.transactionRefNo = (String) b.get(AppConfig.tranIdKey);
                this.ackNo = (String) b.get(AppConfig.orgAckNoKey);
                this.beneficiaryCode = (String) b.get(AppConfig.benCodeKey);
                this.amount = (String) b.get(AppConfig.amountKey);
                this.remittanceType = (String) b.get(AppConfig.transferTypeKey);
                this.bankName = (String) b.get(AppConfig.bankKey);
                this.accountNumber = (String) b.get(AppConfig.acNoKey);
                this.ifscCode = (String) b.get(AppConfig.ifscKey);

                this.bankNameText.setText(this.bankName);
                this.accountText.setText(this.accountNumber);
                this.ifscText.setText(this.ifscCode);
                this.typeText.setText(this.remittanceType);
                // The amount string is shown after AppConfig.rupeePrefix with no numeric
                // formatting, so "100" appears as the prefix followed by "100".
                this.amountText.setText(AppConfig.rupeePrefix + this.amount);
            }
            // A null gender throws here and skips the name, limit and keep-alive lines. The button
            // listeners are still attached because they sit outside the try.
            if (this.session.getGender().equals(this.genderCode)) {
                this.genderImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }

            this.senderNameText.setText(this.session.getSenderName());
            this.limitText.setText("Available Monthly Limit ₹ " + Double.valueOf(this.session.getSenderLimit()).toString());
            // The keep-alive is sent last, after the header has already been filled from the
            // cached session values.
            loadSenderDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // re_otp sends the refund request again without a code, and btn_submit sends the code;
        // both are routed through onClick.
        this.findViewById(R.id.re_otp).setOnClickListener(this);
        this.findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Sends the token, the session ID and the session's bank customer under the key "Mobile" to
     * AppConfig.rblQueryRegistrationUrl through AccountInquiry. No spinner is shown, and
     * connectivity is checked with the activity context.
     */
    public final void loadRefundLimits() {
        try {
            if (AppHolder.apiClient.isConnected(this.context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put("SessionID", this.session.getRblSession());
                params.put("Mobile", this.session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                AccountInquiry.getInstance(this.context).sendRequest(this.callback, AppConfig.rblQueryRegistrationUrl, params);
            } else {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sends the token, session ID and format to AppConfig.rblKeepAliveUrl through SessionRefresh.
     * No spinner is raised, and a missing network only shows a warning.
     */
    public final void loadSenderDetails() {
        try {
            if (AppHolder.apiClient.isConnected(this.context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put("SessionID", this.session.getRblSession());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionRefresh.getInstance(this.context).sendRequest(this.callback, AppConfig.rblKeepAliveUrl, params);
            } else {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the original reference, acknowledgement number, beneficiary code, amount and
     * remittance type, along with the token, session ID and RemitterCode, to
     * AppConfig.rblRefundTransactionUrl through TransactionCallback. The values come from the
     * arguments; onClick passes the activity's fields. The spinner stays up until onResult hides
     * it.
     */
    public final void submitRefund(String refundTransactionRefNo, String refundAckNo, String refundAmount, String refundBeneficiaryCode, String refundTransferType) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                this.showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put("SessionID", this.session.getRblSession());
                params.put("RemitterCode", this.session.getRblCustomer());
                params.put("OriginalTransactionRefNo", refundTransactionRefNo);
                params.put("OriginalAckNo", refundAckNo);
                params.put("BeneficiaryCode", refundBeneficiaryCode);
                params.put("Amount", refundAmount);
                params.put("RemittanceType", refundTransferType);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                TransactionCallback.getInstance(getApplicationContext()).sendRequest(this.callback, AppConfig.rblRefundTransactionUrl, params);
            } else {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sends the same parameter set as submitRefund plus the OTP to
     * AppConfig.rblValidateRefundTransactionUrl through RefundValidationCallback. The two requests
     * differ only in that key, the URL and the helper.
     */
    public final void verifyRefundOtp(String refundTransactionRefNo, String refundAckNo, String refundAmount, String refundBeneficiaryCode, String refundTransferType, String otpText) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                this.showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.session.getApiToken());
                params.put("SessionID", this.session.getRblSession());
                params.put("RemitterCode", this.session.getRblCustomer());
                params.put("OriginalTransactionRefNo", refundTransactionRefNo);
                params.put("OriginalAckNo", refundAckNo);
                params.put("BeneficiaryCode", refundBeneficiaryCode);
                params.put("Amount", refundAmount);
                params.put("RemittanceType", refundTransferType);
                params.put("OTP", otpText);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                RefundValidationCallback.getInstance(getApplicationContext()).sendRequest(this.callback, AppConfig.rblValidateRefundTransactionUrl, params);
            } else {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * The isShowing guard lets onResult call this for replies that never raised a spinner, such as
     * the keep-alive.
     */
    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * The keyboard mode changes only when the view accepts focus. Here it is already always
     * visible from onCreate, so the call mainly moves focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * The isShowing check prevents a second show when a request is tapped again while one is
     * pending.
     */
    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    /**
     * Passes an empty parameter map to LoginRequestHandler with the stored user name, "1" and
     * true, targeting AppConfig.verifyTokenUrl. It shows no spinner and is called only after a
     * "VRT0" reply.
     */
    public final void fetchAccountDetails() {
        try {
            if (AppHolder.apiClient.isConnected(this.context)) {
                HashMap<String, String> params = new HashMap<>();
                LoginRequestHandler.getInstance(this.context).sendRequest(this.callback, this.session.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
                (new MessageDialog(this.context, MessageDialog.WARNING_TYPE))
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Accepts any text that is not blank after trimming, with no length or digit rule, so "7"
     * passes and "  " fails. On failure it shows the error and focuses the field.
     */
    public final boolean validateOtpInput() {
        try {
            if (this.otpInput.getText().toString().trim().length() < 1) {
                this.errorText.setText(this.getString(R.string.err_msg_rbl_otp));
                this.errorText.setVisibility(View.VISIBLE);
                this.focusView(this.otpInput);
                return false;
            } else {
                this.errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Back always starts RBLTabsActivity and finishes this screen instead of returning to whatever
     * opened it.
     */
    public void onBackPressed() {
        this.startActivity(new Intent(this.context, RBLTabsActivity.class));
        ((Activity) this.context).finish();
    }

    /**
     * Submit is validated before verifyRefundOtp runs. Resend calls submitRefund with no
     * validation and does not clear the OTP field. The code is trimmed, so " 4321" is sent as
     * "4321".
     */
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_submit) {
                if (validateOtpInput()) {
                    this.verifyRefundOtp(this.transactionRefNo, this.ackNo, this.amount, this.beneficiaryCode, this.remittanceType, this.otpInput.getText().toString().trim());
                }
            } else if (id == R.id.re_otp) {
                this.submitRefund(this.transactionRefNo, this.ackNo, this.amount, this.beneficiaryCode, this.remittanceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }
}
