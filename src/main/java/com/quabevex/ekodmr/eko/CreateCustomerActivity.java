/*
 * Collects a customer's mobile number and residence details, checks them, and submits them as a
 * create-customer request. onClick runs the validators in a fixed order and stops at the first one
 * that fails; that validator shows its error text and focuses its field. Only when all pass does
 * registerCustomer send the trimmed values, together with the session's API token. The reply
 * arrives in onResult: "00" opens OTCActivity with the entered name and closes this screen, and
 * any other code shows the server message. The progress dialog is shown before the request and
 * hidden on any reply.
 */
package com.quabevex.ekodmr.eko;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.api.OtpRequestClient;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import com.quabevex.R;

import logging.ErrorLogger;

import dialog.MessageDialog;

import listener.ResponseListener;

import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler for the register button and as the ResponseListener for the
 * create-customer request.
 */
public class CreateCustomerActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = CreateCustomerActivity.class.getSimpleName();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Context context;
    public SessionStore session;
    public AppHelper customerHelper;
    public ProgressDialog progressDialog;
    public EditText custNoInput;
    public TextView errorCustNo;

    public EditText nameInput;
    public TextView errorName;

    public EditText addressInput;
    public TextView errorAddress;

    public EditText cityInput;
    public TextView errorCity;

    public EditText stateInput;
    public TextView errorState;

    public EditText districtInput;
    public TextView errorDistrict;

    public EditText areaInput;
    public TextView errorArea;

    public EditText pincodeInput;
    public TextView errorPincode;

    /**
     * Set to this activity in onCreate and handed to the client, so the reply comes back to
     * onResult.
     */
    public ResponseListener listener;



    /**
     * Register the Customer.
     *
     * @param customerNo
     * @param name
     * @param address
     * @param city
     * @param state
     * @param district
     * @param area
     * @param pincode
     */
    public final void registerCustomer(final String customerNo, final String name, final String address, final String city, final String state, final String district, final String area, final String pincode) {
        // Does no validation itself; onClick calls it only after every validator has passed.
        try {
            // check internet connection
            if (AppHolder.apiClient.isConnected(context)) {
                               // Shown before sending and dismissed in onResult whatever the
                               // result code.
                               progressDialog.setMessage(AppConfig.waitingText);
                               showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                // The customer number typed by the user is sent under the same key that other
                // requests use for the session's customer id.
                params.put(AppConfig.custIdKey, customerNo);
                params.put(AppConfig.nameKey, name);
                params.put(AppConfig.residenceAddressLineKey, address);
                params.put(AppConfig.residenceAddressCityKey, city);
                params.put(AppConfig.residenceAddressStateKey, state);
                params.put(AppConfig.residenceAddressDistrictKey, district);
                params.put(AppConfig.residenceAddressAreaKey, area);
                params.put(AppConfig.residenceAddressPincodeKey, pincode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The create-customer call goes through the OTP request client; the endpoint URL
                // selects the operation.
                OtpRequestClient client = OtpRequestClient.getInstance(context);
                client.sendRequest(listener, AppConfig.ekoCreateCustomerUrl, params);
            } else {
                // When offline, no request is sent and no progress dialog is shown, so the form
                // stays editable.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches it to visible once a validator focuses a
        // field with an error.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ekocreatecustomer);
        context = this;

        listener= this;
        session = new SessionStore(getApplicationContext());
        customerHelper = new AppHelper(context);

         // Not cancelable, so only hideProgress, run when a reply arrives, can close it.
         progressDialog=new ProgressDialog(context);
         progressDialog.setCancelable(false);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.customer_reg));
        setSupportActionBar(toolbar);
        // This relies on setSupportActionBar having run on the line above; without it
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);


        custNoInput = (EditText) findViewById(R.id.inputCust_No);
        // Pre-filled with the customer id held in the session; the user can still edit it before
        // submitting.
        custNoInput.setText(session.getCustomerId());
        errorCustNo = (TextView) findViewById(R.id.errorinputCustno);

        nameInput = (EditText) findViewById(R.id.inputName);
        errorName = (TextView) findViewById(R.id.errorinputName);

        addressInput = (EditText) findViewById(R.id.inputAddress);
        errorAddress = (TextView) findViewById(R.id.errorinputAddress);

        cityInput = (EditText) findViewById(R.id.inputCity);
        errorCity = (TextView) findViewById(R.id.errorinputCity);

        stateInput = (EditText) findViewById(R.id.inputState);
        errorState = (TextView) findViewById(R.id.errorinputState);

        districtInput = (EditText) findViewById(R.id.inputDistrict);
        errorDistrict = (TextView) findViewById(R.id.errorinputDistrict);

        areaInput = (EditText) findViewById(R.id.inputArea);
        errorArea = (TextView) findViewById(R.id.errorinputArea);

        pincodeInput = (EditText) findViewById(R.id.inputPincode);
        errorPincode = (TextView) findViewById(R.id.errorinputPincode);

        // Register Button Click event
            findViewById(R.id.btn_reg_cust).setOnClickListener(this);
    }



    /**
     * Hide the progress.
     */
    public final void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Focus the cursor to the respective view.
     */
    public final void focusView(View v) {
        // requestFocus returns true only when the view actually took focus, and only then is the
        // keyboard forced visible.
        if (v.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Validating the Name.
     *
     * @return
     */
    public final boolean validateName() {
        try {
            // The text is trimmed before measuring, so input made only of spaces, such as "   ",
            // has length 0 and is rejected.
            if (nameInput.getText().toString().trim().length() < 1) {
                errorName.setText(getString(R.string.err_msg_username));
                errorName.setVisibility(View.VISIBLE);
                focusView(nameInput);
                return false;
            }

            // Clears any error left from an earlier failed attempt once the field is filled.
            errorName.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        // Reached only after an exception; it counts as a failure, so the form is not submitted.
        return false;
    }

    /**
     * Validating the Address.
     *
     * @return
     */
    public final boolean validateAddress() {
        try {
            // Any non-blank text passes; there is no length or format rule beyond the field being
            // filled.
            if (addressInput.getText().toString().trim().length() < 1) {
                errorAddress.setText(getString(R.string.err_msg_address));
                errorAddress.setVisibility(View.VISIBLE);
                focusView(addressInput);
                return false;
            }

            errorAddress.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validating the City.
     *
     * @return
     */
    public final boolean validateCity() {
        try {
            if (cityInput.getText().toString().trim().length() < 1) {
                errorCity.setText(getString(R.string.err_msg_city));
                errorCity.setVisibility(View.VISIBLE);
                focusView(cityInput);
                return false;
            }

            errorCity.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validating the State.
     *
     * @return
     */
    public final boolean validateState() {
        try {
            // Same rule as the other text fields: a non-blank value passes, and a blank one shows
            // the state error and takes focus.
            if (stateInput.getText().toString().trim().length() < 1) {
                errorState.setText(getString(R.string.err_msg_state));
                errorState.setVisibility(View.VISIBLE);
                focusView(stateInput);
                return false;
            }

            errorState.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validating the District.
     *
     * @return
     */
    public final boolean validateDistrict() {
        try {
            if (districtInput.getText().toString().trim().length() < 1) {
                errorDistrict.setText(getString(R.string.err_msg_district));
                errorDistrict.setVisibility(View.VISIBLE);
                focusView(districtInput);
                return false;
            }
            errorDistrict.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validating the Area.
     *
     * @return
     */
    public final boolean validateArea() {
        try {
            if (areaInput.getText().toString().trim().length() < 1) {
                errorArea.setText(getString(R.string.err_msg_area));
                errorArea.setVisibility(View.VISIBLE);
                focusView(areaInput);
                return false;
            }
            errorArea.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Validating the Pincode.
     *
     * @return
     */
    public final boolean validatePincode() {
        try {
            // Only emptiness is checked, so any non-blank text passes here, digits or not.
            if (pincodeInput.getText().toString().trim().length() < 1) {
                errorPincode.setText(getString(R.string.err_msg_pincode));
                errorPincode.setVisibility(View.VISIBLE);
                focusView(pincodeInput);
                return false;
            }
            errorPincode.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * Checking customer mobile number validation
     *
     * @return
     */
    public final boolean validateCustNo() {

        try {
            // Three outcomes: empty shows one message, 1 to 9 characters shows a second message,
            // and 10 or more passes. For example, "987654321" (9 characters) fails and
            // "9876543210" passes; there is no upper bound or digit check.
            if (custNoInput.getText().toString().trim().length() < 1) {
                errorCustNo.setText(getString(R.string.err_msg_cust_number));
                errorCustNo.setVisibility(View.VISIBLE);
                focusView(custNoInput);
                return false;
            } else if (custNoInput.getText().toString().trim().length() <= 9) {
                errorCustNo.setText(getString(R.string.err_msg_cust_numberp));
                errorCustNo.setVisibility(View.VISIBLE);
                focusView(custNoInput);
                return false;
            }
            errorCustNo.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
            // Only "00" means the customer was created; every other code, including an empty one,
            // goes to the warning dialog.
            if (result.equals("00")) {
                Intent intent = new Intent(this, OTCActivity.class);
                // The trimmed name is read from the field again, so it matches the value that was
                // submitted.
                intent.putExtra(AppConfig.emptyValue, nameInput.getText().toString().trim());
                startActivity(intent);
                // Finishing here means Back from the next screen does not return to this form.
                finish();
                // Called after startActivity so the slide animation applies to this transition.
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_reg_cust) {

                try {
                    // The && chain short-circuits, so only the first failing field shows an error
                    // on each tap. Errors shown for later fields on an earlier attempt stay
                    // visible until those validators run again.
                    if (validateCustNo() && validateName() && validateAddress() && validateCity() && validateState() && validateDistrict() && validateArea() && validatePincode()) {
                        // Values are trimmed again here, so surrounding spaces are never sent.
                        registerCustomer(custNoInput.getText().toString().trim(),nameInput.getText().toString().trim(),addressInput.getText().toString().trim(),cityInput.getText().toString().trim(),stateInput.getText().toString().trim(),districtInput.getText().toString().trim(),areaInput.getText().toString().trim(),pincodeInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            // This outer catch logs to ErrorLogger but does not print the stack trace, unlike the
            // inner one.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

}
