/*
 * Runs an Android form screen that collects a sender's name, gender, birth date and address and
 * posts them to a registration endpoint. onCreate prefills the username from SessionStore, wires a
 * FieldErrorWatcher to each text field and immediately sends a keep-alive request using the stored
 * token and session ID. As the user types, each watcher reruns its field's validator. The Add
 * button runs the validators in sequence and, only if they pass, calls submitSender. Both network
 * calls are given this activity as their ResponseListener, so their outcomes arrive in onResult.
 * The radio group and the date picker feed shared fields (GENDER and the selected date) that the
 * submit path and later picker openings read.
 */
package com.quabevex.qualetia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.banking.net.SessionRefresh;
import app.banking.net.StatusCallback;
import app.common.AppConfig;
import app.common.AppHolder;

import com.quabevex.R;

import androidx.appcompat.app.AppCompatDelegate;

import logging.ErrorLogger;

import dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import listener.ResponseListener;

import session.SessionStore;

public class RBLCreateSenderActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {

    public static final String TAG = RBLCreateSenderActivity.class.getSimpleName();
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public EditText inputUserName;
    public EditText inputFirst, inputLast, inputAddress, inputBirth;
    public TextView errorInputUserName, errorInputFirst, errorInputLast, errorInputAddress, errorInputBirth;
    /**
     * Value sent as "Gender"; it stays "MALE" until the radio group reports a check on the female
     * id.
     */
    public String GENDER = "MALE";
    public RadioGroup radioGroup;
    public ProgressDialog progressDialog;
    public SessionStore sessionStore;
    public ResponseListener responseListener;
    public Toolbar toolbar;


    //DatePicker
    public DatePickerDialog datePickerDialog;
    /**
     * Seeds for the next DatePickerDialog; with 0-based months, these start values open the picker
     * on 1 February 1980.
     */
    public int selectedDay = 1;
    public int selectedMonth = 1;//months start with 0 = january
    public int selectedYear = 1980;

    static {
        // Runs once when the class loads and affects the whole process, letting vector drawables
        // load from resources through the compat layer.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusView switches the mode to visible once a
        // validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_rbl_createsender);
        context = this;
        // Kept as a field so the request helpers can pass this activity as their callback target.
        responseListener = this;
        progressDialog = new ProgressDialog(context);
        // Non-cancelable so the user cannot dismiss the wait dialog while a submit is in flight;
        // onResult is what hides it.
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        sessionStore = new SessionStore(getApplicationContext());
        //  set the title
        toolbar.setTitle(getResources().getString(R.string.add_sender));
        setSupportActionBar(toolbar);
        //  back navigation icon
        toolbar.setNavigationIcon(getResources().getDrawable(
                R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Coordinator Layout
        coordinatorLayout = findViewById(R.id.coordinator);
        inputUserName = findViewById(R.id.input_username);
        // Prefills the username from the session, so validateUserName can pass without the user
        // typing anything.
        inputUserName.setText(sessionStore.getRblCustomer());
        errorInputUserName = findViewById(R.id.errorinputUserName);
        inputFirst = findViewById(R.id.input_first);
        errorInputFirst = findViewById(R.id.errorinputFirst);
        inputLast = findViewById(R.id.input_last);
        errorInputLast = findViewById(R.id.errorinputLast);

        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than male and female leave GENDER unchanged.
                if (checkedId == R.id.male) {
                    GENDER = "MALE";
                } else if (checkedId == R.id.female) {
                    GENDER = "FEMALE";
                }

            }
        });

        inputBirth = findViewById(R.id.input_birth);
        errorInputBirth = findViewById(R.id.errorinputBirth);
        inputAddress = findViewById(R.id.input_address);
        errorInputAddress = findViewById(R.id.errorinputAddress);


        findViewById(R.id.calendar).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

        inputUserName.addTextChangedListener(new FieldErrorWatcher(inputUserName));
        inputFirst.addTextChangedListener(new FieldErrorWatcher(inputFirst));
        inputLast.addTextChangedListener(new FieldErrorWatcher(inputLast));
        inputBirth.addTextChangedListener(new FieldErrorWatcher(inputBirth));
        inputAddress.addTextChangedListener(new FieldErrorWatcher(inputAddress));

        // Fires on every creation, including recreation after a configuration change, and shows no
        // progress dialog.
        requestSenderSetup();
    }

    public final void hideProgress() {
        // The isShowing guard makes repeated calls harmless, for example when onResult runs after
        // a request that never showed the dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void focusView(View view) {
        // The keyboard is forced visible only if the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final boolean validateFirstName() {
        // Each validator shows its error text and focuses the field on failure. It hides the error
        // on success and returns false if anything throws, so an exception counts as invalid.
        try {
            if (inputFirst.getText().toString().trim().length() < 1) {
                errorInputFirst.setText(getString(R.string.err_msg_first_name));
                errorInputFirst.setVisibility(View.VISIBLE);
                focusView(inputFirst);
                return false;
            } else {
                errorInputFirst.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateLastName() {
        try {
            if (inputLast.getText().toString().trim().length() < 1) {
                errorInputLast.setText(getString(R.string.err_msg_last_name));
                errorInputLast.setVisibility(View.VISIBLE);
                focusView(inputLast);
                return false;
            } else {
                errorInputLast.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                errorInputUserName.setText(getString(R.string.err_msg_usernamep));
                errorInputUserName.setVisibility(View.VISIBLE);
                focusView(inputUserName);
                return false;
            } else {
                // After trimming, the text must be at least 10 characters: "98765" (5) fails here
                // with the second message, while an empty value gets the first message instead.
                if (inputUserName.getText().toString().trim().length() <= 9) {
                    errorInputUserName.setText(getString(R.string.err_v_msg_usernamep));
                    errorInputUserName.setVisibility(View.VISIBLE);
                    focusView(inputUserName);
                    return false;
                }
                errorInputUserName.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public void onResult(String result, String msg) {
        try {
            hideProgress();
            Dialog dialog;
            // Only the exact code "SR0" takes the success branch; any other code, including a
            // different case, shows the warning with the server's message.
            if (result.equals("SR0")) {
                // Clearing these fields fires their watchers, which see empty text and just hide
                // the error labels; the username is left as it is.
                inputFirst.setText("");
                inputLast.setText("");
                inputBirth.setText("");
                inputAddress.setText("");
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(msg).setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog) {
                        messageDialog.dismissWithAnimation();
                        ((Activity) context).finish();
                    }
                });
            } else {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(msg);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public final void requestSenderSetup() {
        try {
            // With no network, nothing is sent and only a warning dialog is shown.
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.apiTokenKey, sessionStore.getApiToken());
                map.put("SessionID", sessionStore.getRblSession());
                map.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Sends only the API token, the stored session ID and the response-format pair to
                // the keep-alive URL.
                SessionRefresh.getInstance(context).sendRequest(responseListener, AppConfig.rblKeepAliveUrl, map);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // Guarded so a second submit while the dialog is already up does not call show again.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Takes already-trimmed values from onClick. The mobile number is read from SessionStore
     * rather than from the editable username field.
     */
    public final void submitSender(String f, String l, String g, String b, String addr) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.apiTokenKey, sessionStore.getApiToken());
                map.put("SessionID", sessionStore.getRblSession());
                map.put("FirstName", f);
                map.put("LastName", l);
                map.put("Gender", g);
                map.put("DateOfBirth", b);
                map.put("Mobile", sessionStore.getRblCustomer());
                // The address text is sent under the "Pincode" key.
                map.put("Pincode", addr);
                map.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The request goes through StatusCallback rather than SessionRefresh; the reply
                // comes back through onResult, which hides the progress dialog.
                StatusCallback.getInstance(context).sendRequest(responseListener, AppConfig.rblSenderRegistrationUrl, map);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // The inner catch only prints the stack trace, so a picker failure does not reach
                // the outer recordException.
                case R.id.calendar:
                    try {
                        showDatePicker();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_add:
                    try {
                        // The && chain evaluates left to right and stops at the first false
                        // result. Only that field gets its error and focus, and the fields after
                        // it keep whatever labels they had.
                        if (validateUserName() && validateFirstName() && validateBirth() && validateAddress()) {
                            // GENDER is read at click time, so it reflects the last radio change
                            // or the "MALE" default.
                            submitSender(inputFirst.getText().toString().trim(), inputLast.getText().toString().trim(), GENDER, inputBirth.getText().toString().trim(), inputAddress.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }


    }

    // Validation of Submit form
    public final boolean validateAddress() {
        try {

            // Only emptiness is checked; any non-blank text is accepted.
            String email = inputAddress.getText().toString().trim();

            if (email.length() < 1) {
                errorInputAddress.setText(getString(R.string.err_msg_address));
                errorInputAddress.setVisibility(View.VISIBLE);
                focusView(inputAddress);
                return false;
            } else {
                errorInputAddress.setVisibility(View.GONE);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateBirth() {
        try {

            String date = inputBirth.getText().toString().trim();

            // An empty field gets the "required" message; non-empty text that
            // AppHolder.session.isValidDate rejects gets the separate "valid date" message.
            if (date.length() < 1) {
                errorInputBirth.setText(getString(R.string.err_msg_dateofbirth));
                errorInputBirth.setVisibility(View.VISIBLE);
                focusView(inputBirth);
                return false;
            } else {
                if (!AppHolder.session.isValidDate(inputBirth.getText().toString().trim())) {
                    errorInputBirth.setText(getString(R.string.err_msg_valid_dateofbirth));
                    errorInputBirth.setVisibility(View.VISIBLE);
                    focusView(inputBirth);
                    return false;
                }
                errorInputBirth.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    public final void showDatePicker() {
        try {
            // A new dialog is built on each click, seeded with the last chosen date, so reopening
            // shows the previous selection.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int y, int m, int d) {
                    // adding year,month and day numbers to string in format : MM/dd/yyyy
                    String value = (m + 1) + "/" + d + "/" + y;

                    // converting value from string to date
                    Date date = new Date(value);

                    // The parsed Date is re-rendered in AppConfig's pattern. For example, picking
                    // 5 March 1990 arrives as m=2, builds "3/5/1990", and is then written into the
                    // field in that pattern.
                    SimpleDateFormat formatter = new SimpleDateFormat(AppConfig.dateFormatYmd);

                    // formatting the date with the app's date format
                    inputBirth.setText(formatter.format(date));
                    // Moves the cursor to the end of the new text. Setting the text also fires the
                    // birth watcher, which validates the new value.
                    inputBirth.setSelection(inputBirth.getText().length());
                    // Stores the raw 0-based month so the next dialog reopens on the same date
                    // without converting it again.
                    selectedYear = y;
                    selectedMonth = m;
                    selectedDay = d;


                }
            }, selectedYear, selectedMonth, selectedDay);

            datePickerDialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public class FieldErrorWatcher implements TextWatcher {
        /**
         * The field this watcher was created for; afterTextChanged switches on its id to pick the
         * validator.
         */
        public View view;

        public FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                switch (view.getId()) {
                    case R.id.input_address:
                        if (!inputAddress.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {

                            errorInputAddress.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_birth:
                        if (!inputBirth.getText().toString().trim().isEmpty()) {
                            validateBirth();
                        } else {
                            errorInputBirth.setVisibility(View.GONE);
                        }
                        break;
                    // The last-name validator runs only from this watcher path.
                    case R.id.input_last:
                        if (!inputLast.getText().toString().trim().isEmpty()) {
                            validateLastName();
                        } else {
                            errorInputLast.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_first:
                        if (!inputFirst.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            errorInputFirst.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_username:
                        if (!inputUserName.getText().toString().trim().isEmpty()) {
                            // While typing, this shows the too-short message until the trimmed
                            // text reaches 10 characters.
                            validateUserName();
                        } else {
                            errorInputUserName.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                // Exceptions are logged and dropped so a failing validator never interrupts text
                // entry.
                e.printStackTrace();
                ErrorLogger.getInstance().recordException(e);
            }
        }
    }
}
