/*
 * Collects a customer number, first name and last name, validates them, and posts them with the
 * API token to the customer-registration URL. The customer field is prefilled from the session
 * store. The reply arrives in onResult. Code "23" opens SPOTCActivity with the reply message and
 * the stored customer, then closes this screen. Any other code shows the reply message in a
 * warning dialog. The validators run in a fixed order, and the first bad field gets an error,
 * focus and the keyboard.
 */
package com.quabevex.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.StatusResponseHandler;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

public class SPCustomerRegisterActivity extends AppCompatActivity implements
        View.OnClickListener, ResponseListener {
    public final static String TAG = SPCustomerRegisterActivity.class.getSimpleName();

    public Context context;

    public Toolbar toolbar;

    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate and passed to StatusResponseHandler, so the registration
     * reply reaches onResult.
     */
    public ResponseListener responseListener;
    public EditText customerNoInput, firstNameInput, lastNameInput;
    public TextInputLayout customerNoLayout, firstNameLayout, lastNameLayout;

    public SessionStore prefManager;
    public AppHelper appHelper;
    public CoordinatorLayout coordinatorLayout;

    /**
     * hideProgress runs first, so the blocking dialog is gone before any dialog or screen change.
     */
    @Override
    public void onResult(String response,String message) {

        try {

            hideProgress();

            // Code "23" passes the reply message under otcType, an empty string under ifscType and
            // the stored customer under custType. SPOTCActivity reads these three keys back into
            // its own fields.
            if (response.equals("23")) {


                Intent otcIntent = new Intent(SPCustomerRegisterActivity.this, SPOTCActivity.class);
                otcIntent.putExtra(AppConfig.otcType, message);
                otcIntent.putExtra(AppConfig.ifscType,"");
                otcIntent.putExtra(AppConfig.custType,prefManager.getCustomer());

                // Launching the OTC activity
                startActivity(otcIntent);
                // finish removes this form, so pressing back on the OTC screen does not return
                // here. overridePendingTransition, called right after, sets the slide animation
                // for the switch.
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }

            else if (response.equals("ERROR")){

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            }

            else{

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
    /**
     * Expects values already trimmed by onClick. It sends the token, a per-call session value ("d"
     * plus epoch milliseconds), the number, both names and the format key.
     */
    public final void registerCustomer(String customerNo,String firstName,String lastName) {

        try {

            // When offline, no progress dialog is shown and nothing is sent. Only the network
            // warning appears.
            if (AppHolder.apiClient.isConnected(context)) {


                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, prefManager.getApiToken());
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, customerNo);
                params.put(AppConfig.firstNameKey, firstName);
                params.put(AppConfig.lastNameKey,lastName);
                params.put(AppConfig.formatKey,AppConfig.jsonKey);
                StatusResponseHandler.getInstance(context).sendRequest(responseListener, AppConfig.spaisaRegisterCustomerUrl, params);

            } else {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * requestFocus returns true only when the view actually takes focus. In that case the window
     * switches to always showing the keyboard, overriding the always-hidden mode set in onCreate.
     */
    public final void focusView(View input) {

        if (input.requestFocus()) {

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Requires at least 10 characters after trimming. Empty input gets one message, and 1 to 9
     * characters get another. For example, "  98765 " trims to 5 characters and fails the second
     * check, while "9876543210" has 10 and passes. The check is on length alone.
     */
    public final boolean validateCustomerNo() {

        try {

            if (customerNoInput.getText().toString().trim().length() <1) {
                customerNoLayout.setError(getString(R.string.err_msg_cust_number));
                focusView(customerNoInput);
                return false;
            } else {
                if(customerNoInput.getText().toString().trim().length() <=9){
                    customerNoLayout.setError(getString(R.string.err_msg_cust_numberp));
                    focusView(customerNoInput);
                    return false;
                }
                else{
                    // Removes any error text left from an earlier failed attempt.
                    customerNoLayout.setErrorEnabled(false);
                }
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        // Reached only after an exception was caught, so the field counts as invalid.
        return false;
    }
    /**
     * Any non-blank name passes. Whitespace-only input trims to length 0 and fails.
     */
    public final boolean validateFirstName() {

        try {

            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameLayout.setError(getString(R.string.err_msg_cust_first));
                focusView(firstNameInput);
                return false;
            } else {
                firstNameLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Same rule as validateFirstName, applied to the last-name field.
     */
    public final boolean validateLastName() {

        try {

            if (lastNameInput.getText().toString().trim().length() < 1) {
                lastNameLayout.setError(getString(R.string.err_msg_cust_last));
                focusView(lastNameInput);
                return false;
            } else {
                lastNameLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Only the register button ID is handled. Clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {

        try {
            final int buttonID = v.getId();

            if (buttonID == R.id.btn_reg_cust) {

                try {
                    // && stops at the first failing validator, so with both names blank only the
                    // first-name field shows an error and gets focus. The server is called only
                    // when all three checks pass.
                    if (validateCustomerNo() && validateFirstName()&& validateLastName()) {

                        registerCustomer(customerNoInput.getText().toString().trim(),
                                firstNameInput.getText().toString().trim(),
                                lastNameInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The keyboard starts hidden. focusView may later switch the window to always showing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_customerregister);

        context = this;
        responseListener = this;

        // The session store and progress dialog exist before the register button gets its
        // listener, so registerCustomer can use them on the first click.
        prefManager = new SessionStore(getApplicationContext());
        appHelper   = new AppHelper(context);


        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // Initializing Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.customer_reg));
        setSupportActionBar(toolbar);

        // The back arrow calls onBackPressed, the same as the system back action.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }

        });

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorabout);
        // Text Input Layouts
        customerNoLayout = (TextInputLayout) findViewById(R.id.input_layout_customer_no);
        firstNameLayout  = (TextInputLayout) findViewById(R.id.input_layout_first);
        lastNameLayout   = (TextInputLayout) findViewById(R.id.input_layout_last);

        // Edit Texts
        customerNoInput = (EditText) findViewById(R.id.input_customer_no);
        firstNameInput  = (EditText) findViewById(R.id.input_first);
        lastNameInput   = (EditText) findViewById(R.id.input_last);

        // Prefilled from the session store. The user may edit it before registering.
        customerNoInput.setText(prefManager.getCustomer());

        // Register button Click Event
        findViewById(R.id.btn_reg_cust).setOnClickListener(this);

    }
}
