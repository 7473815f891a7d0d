/*
 * Collects shop and contact details on a sign-up form and submits them to the registration
 * endpoint. Pressing the register button runs eight field validators in order. Only if all pass
 * does submitRegistration build the parameter map and hand it to RetryStatusRequest, with this
 * activity as listener. The reply arrives in onResult, which dismisses the progress dialog and
 * either shows the server message or, on SUCCESS, returns to LoginActivity once the user confirms.
 * FieldWatcher re-checks the number, name and email fields as the user types.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import dialog.MessageDialog;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.RetryStatusRequest;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to handle new user registration
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // LogCat tag
    public static final String TAG = RegisterActivity.class.getSimpleName();

    public CoordinatorLayout coordinatorLayout;
    public EditText nameInput, shopNameInput, addressInput, talukInput, districtInput, pincodeInput, numberInput, emailInput;
    public TextView nameError, shopNameError, addressError, talukError, districtError, pincodeError, mobileError, emailError, logoText;
    public ImageView logo;
    /**
     * Set to this activity in onCreate; onResult casts it to Activity to start LoginActivity and
     * finish this screen.
     */
    public Context context;
    /**
     * Points at this activity, so the request class reports back to onResult.
     */
    public ResponseListener responseListener;
    /**
     * Made non-cancellable in onCreate; after a submit, only hideProgress in onResult closes it.
     */
    public ProgressDialog progressDialog;
    public SessionStore session;

    /**
     * Checks whether the given text is a valid e-mail address
     */
    public static boolean isValidEmail(String target) {
        // A null or empty string fails before the pattern runs. Otherwise the whole string must
        // match Android's EMAIL_ADDRESS pattern, so text whose part after @ has no dot-separated
        // label is rejected.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Dismisses the progress dialog first, then shows a dialog chosen by the response code;
     * exceptions are logged with the tag and swallowed.
     */
    @Override
    public void onResult(String responseCode, String responseText) {

        try {

            // Hide progress dialog
            hideProgress();

            // Show alert dialog according to the response
            switch (responseCode) {

                // SUCCESS is the only code that leaves this screen, and only after the user
                // presses OK in the dialog.
                case "SUCCESS":

                    // Show success message
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(responseText)
                            .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                        @Override
                        public void onClick(MessageDialog dialog) {

                            // Close dialog
                            dialog.dismissWithAnimation();

                            // Finish activity and go back to login activity
                            Intent intent = new Intent(context, LoginActivity.class);
                            // CLEAR_TOP brings an existing LoginActivity forward and removes every
                            // activity above it, this one included; finish ends this screen even
                            // when no LoginActivity was in the stack. The transition override
                            // placed after finish sets the exit animation.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        }
                    }).show();

                    break;

                // FAILED uses an error dialog, while ERROR and unknown codes use a warning dialog;
                // all three show the server text.
                case "FAILED":

                    // Show message
                    new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseText).show();

                    break;

                case "ERROR":

                    // Show alert message
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseText).show();

                    break;

                default:

                    // Show alert message
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseText).show();

                    break;
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hide progress dialog
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Ends the screen directly with finish instead of calling the superclass.
     */
    @Override
    public void onBackPressed() {

        // Finish activity
        finish();

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                // The && chain runs left to right and stops at the first false, so one press shows
                // at most one error. For example, with an empty shop name and a bad email, only
                // the shop name error appears.
                case R.id.btn_reg:

                    // Validate input boxes
                    if (validateShopName() && validateName() && validateEmail() && validateNumber() && validateAddress() && validateTaluk() && validateDistrict() && validatePincode()) {

                        // Submit registration to server
                        submitRegistration();
                    }

                    break;

            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window asks for the soft keyboard to be hidden when it gains focus, so it does not
        // open as the form appears.
        super.onCreate(savedInstanceState);

        // Set soft input method
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Set layout
        setContentView(R.layout.activity_register);

        // Get activity context
        context = this;

        // Initialize responselistener object
        responseListener = this;

        // Session manager
        session = new SessionStore(getApplicationContext());

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        // Non-cancellable, so the form cannot be used while a registration request is pending.
        progressDialog.setCancelable(false);

        // Get views
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        shopNameInput = (EditText) findViewById(R.id.input_shopname);
        nameInput = (EditText) findViewById(R.id.input_name);
        numberInput = (EditText) findViewById(R.id.input_number);
        emailInput = (EditText) findViewById(R.id.input_email);
        addressInput = (EditText) findViewById(R.id.input_address);
        talukInput = (EditText) findViewById(R.id.input_taluk);
        districtInput = (EditText) findViewById(R.id.input_district);
        pincodeInput = (EditText) findViewById(R.id.input_pincode);
        shopNameError = (TextView) findViewById(R.id.error_shopname);
        mobileError = (TextView) findViewById(R.id.error_usernumber);
        emailError = (TextView) findViewById(R.id.error_useremail);
        nameError = (TextView) findViewById(R.id.error_username);
        addressError = (TextView) findViewById(R.id.error_address);
        talukError = (TextView) findViewById(R.id.error_taluk);
        districtError = (TextView) findViewById(R.id.error_district);
        pincodeError = (TextView) findViewById(R.id.error_pincode);

        // Add text changed listener
        shopNameInput.addTextChangedListener(new FieldWatcher(shopNameInput));
        // Every input gets a watcher, but FieldWatcher reacts only to number, name and email. Shop
        // name, address, taluk, district and pincode are checked only when register is pressed.
        numberInput.addTextChangedListener(new FieldWatcher(numberInput));
        emailInput.addTextChangedListener(new FieldWatcher(emailInput));
        nameInput.addTextChangedListener(new FieldWatcher(nameInput));
        addressInput.addTextChangedListener(new FieldWatcher(addressInput));
        talukInput.addTextChangedListener(new FieldWatcher(talukInput));
        districtInput.addTextChangedListener(new FieldWatcher(districtInput));
        pincodeInput.addTextChangedListener(new FieldWatcher(pincodeInput));

        logo = (ImageView) findViewById(R.id.logo);
        logoText = (TextView) findViewById(R.id.logo_text);

        // Add click listener to register button
        findViewById(R.id.btn_reg).setOnClickListener(this);

    }

    /**
     * Show progress dialog
     */
    public final void showProgress() {
        // Guarded so that a second call while the dialog is showing has no effect.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Submit registration
     */
    public final void submitRegistration() {

        // When offline, a warning dialog is shown and nothing is sent; the progress dialog is
        // shown only on the online path.
        try {

            // Check network connection
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                // Show please wait message
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                // Http parameters
                Map<String, String> params = new HashMap<String, String>();

                // Set parameters
                params.put(AppConfig.outletNameKey, shopNameInput.getText().toString().trim());
                // Every value is trimmed before it is sent, matching the trimmed lengths the
                // validators measured; for example, a pincode typed with trailing spaces is sent
                // without them.
                params.put(AppConfig.mobileKey, numberInput.getText().toString().trim());
                params.put(AppConfig.emailKey, emailInput.getText().toString().trim());
                params.put(AppConfig.nameKey, nameInput.getText().toString().trim());
                params.put(AppConfig.addressKey, addressInput.getText().toString().trim());
                params.put(AppConfig.talukKey, talukInput.getText().toString().trim());
                params.put(AppConfig.districtKey, districtInput.getText().toString().trim());
                params.put("pincode", pincodeInput.getText().toString().trim());
                // The request goes out through RetryStatusRequest with the application context,
                // and its reply, success or not, comes back through onResult.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // Register
                RetryStatusRequest.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.registerUrl, params);

            } else {

                // Get network error message
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Passes when the trimmed address is non-empty. It shows or hides addressError accordingly and
     * returns false if an exception is logged.
     */
    public final boolean validateAddress() {

        try {

            if (addressInput.getText().toString().trim().length() < 1) {
                addressError.setText(getString(R.string.err_msg_address));
                addressError.setVisibility(View.VISIBLE);
                return false;
            } else {
                addressError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VA");
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Same non-empty rule as validateAddress, applied to the district field and its error view.
     */
    public final boolean validateDistrict() {

        try {

            if (districtInput.getText().toString().trim().length() < 1) {
                districtError.setText(getString(R.string.err_msg_district));
                districtError.setVisibility(View.VISIBLE);
                return false;
            } else {
                districtError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VA");
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Empty and badly formed text share one message. The text is trimmed first, so leading or
     * trailing spaces alone do not cause a rejection.
     */
    public final boolean validateEmail() {
        try {

            // Get text
            String email = emailInput.getText().toString().trim();

            if ((email.isEmpty() || !isValidEmail(email))) {
                emailError.setText(getString(R.string.err_v_msg_email));
                emailError.setVisibility(View.VISIBLE);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Same non-empty rule, applied to the person's name; an exception is logged and returns false.
     */
    public final boolean validateName() {

        try {

            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.err_msg_username));
                nameError.setVisibility(View.VISIBLE);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * A two-step length check: empty text gives err_msg_number, one to nine characters give
     * err_v_msg_number, and ten or more pass. For example, 12345 shows the second message. Only
     * the length is tested, not which characters are used.
     */
    public final boolean validateNumber() {

        try {

            if (numberInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.err_msg_number));
                mobileError.setVisibility(View.VISIBLE);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.err_v_msg_number));
                mobileError.setVisibility(View.VISIBLE);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Needs at least five characters after trimming: four characters fail and five pass. It shows
     * or hides pincodeError the same way as the other validators.
     */
    public final boolean validatePincode() {

        try {

            if (pincodeInput.getText().toString().trim().length() < 5) {
                pincodeError.setText(getString(R.string.err_msg_pin));
                pincodeError.setVisibility(View.VISIBLE);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VPIN");
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Same non-empty rule, applied to the shop name; it is the first check run on submit.
     */
    public final boolean validateShopName() {

        try {

            if (shopNameInput.getText().toString().trim().length() < 1) {
                shopNameError.setText(getString(R.string.error_outlet));
                shopNameError.setVisibility(View.VISIBLE);
                return false;
            } else {
                shopNameError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Same non-empty rule, applied to the taluk field and its error view.
     */
    public final boolean validateTaluk() {

        try {

            if (talukInput.getText().toString().trim().length() < 1) {
                talukError.setText(getString(R.string.err_msg_taluk));
                talukError.setVisibility(View.VISIBLE);
                return false;
            } else {
                talukError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VA");
            ErrorLogger.getInstance().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Class as a TextWatcher for any view
     */
    public class FieldWatcher implements TextWatcher {

        /**
         * The watched input; afterTextChanged switches on its id to choose which validator, if
         * any, to run.
         */
        public View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            try {

                // Get current id of the view
                switch (view.getId()) {

                    // A non-empty field is validated on every edit. An emptied field only hides
                    // its error, so the message stays away until the next edit or submit.
                    case R.id.input_number:
                        if (!numberInput.getText().toString().trim().isEmpty()) {

                            validateNumber();

                        } else {

                            mobileError.setVisibility(View.GONE);

                        }

                        break;

                    case R.id.input_name:

                        if (!nameInput.getText().toString().trim().isEmpty()) {

                            validateName();

                        } else {

                            nameError.setVisibility(View.GONE);

                        }

                        break;

                    // Email is re-validated on each keystroke, so its error stays visible until
                    // the whole text matches the pattern.
                    case R.id.input_email:

                        if (!emailInput.getText().toString().trim().isEmpty()) {

                            validateEmail();

                        } else {

                            emailError.setVisibility(View.GONE);

                        }

                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().logException(e);
            }
        }
    }
}
