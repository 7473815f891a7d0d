/*
 * A form screen for starting an identity check. It prefills PAN, Aadhaar, email and bank fields
 * from the session, checks them while the user types and again on submit, and posts them with the
 * API token and a stored device location to the KYC initiate endpoint through KycInitiateApi. The
 * reply comes back through onResult. A "TXN" status code opens KycOtpIPayActivity with the entered
 * values plus the returned OTP reference and hash, and other outcomes show an alert. Alongside the
 * form, the screen binds to BackgroundService and runs the fine-location permission flow and the
 * Play services location-settings check, so that submit can ask the service for location updates.
 */
package com.quabevex.ipaykyc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import location.BackgroundService;
import session.SessionStore;
import dialog.MessageDialog;
import validation.InputValidator;

import java.util.HashMap;
import java.util.Map;

import listener.ActionListener;
import listener.ResponseListener;
import api.KycInitiateApi;

import org.json.JSONObject;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

/**
 * Implements View.OnClickListener for the submit button, and ResponseListener so the activity
 * itself can be handed to KycInitiateApi as the callback for the network reply.
 */
public class KYCIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used both as the Crashlytics log message and as the Logcat tag in every catch block below.
     */
    public static final String TAG = KYCIPayActivity.class.getSimpleName();

    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Context context;

    /**
     * Both fields are written only by serviceConnection and onStop. The bound flag decides whether
     * onStop unbinds and whether onStart binds again.
     */
    public BackgroundService service = null;
    public boolean bound = false;

    /**
     * Each input is paired with the TextView of the same position on the next line. Validators
     * show that view with a message when the field fails and set it to GONE when it passes.
     */
    public EditText numberInput,panInput,aadhaarInput,emailInput,accountInput,ifscInput;

    public TextView numberError,panError,aadhaarError,emailError,accountError,ifscError;

    public ProgressDialog progressDialog;

    /**
     * Holds this activity and is passed to KycInitiateApi.sendRequest, so replies arrive in
     * onResult.
     */
    public ResponseListener responseListener;
    public ActionListener actionListener;
    public AppHelper appHelper;
    public SessionStore session;

    /**
     * Request codes that route callbacks. REQUEST_CHECK_SETTINGS is matched in onActivityResult
     * after the settings resolution dialog, and LOCATION_REQUEST is matched in
     * onRequestPermissionsResult.
     */
    static final int REQUEST_CHECK_SETTINGS = 100;
    static final int LOCATION_REQUEST = 34;

    /**
     * Recreated on every call to startLocationUpdates rather than once in onCreate.
     */
    public SettingsClient locationClient;

    /**
     * Location settings request built in startLocationUpdates().
     */
    public LocationSettingsRequest settingsRequest;

    /**
     * Receives the bound BackgroundService. The service field stays null until onServiceConnected
     * runs asynchronously after bindService, so code that calls service methods depends on that
     * callback having arrived.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            // The cast assumes BackgroundService returns a LocationBinder from onBind. Any other
            // binder type throws ClassCastException here.
            BackgroundService.LocationBinder locationBinder = (BackgroundService.LocationBinder) binder;

            KYCIPayActivity.this.service = locationBinder.getService();

            KYCIPayActivity.this.bound = true;

        }

        @Override

        public void onServiceDisconnected(ComponentName name) {

            // The platform calls this only when the connection is lost unexpectedly, not after
            // this activity's own unbindService, which is why onStop clears bound itself.
            KYCIPayActivity.this.service = null;

            KYCIPayActivity.this.bound = false;

        }

    };

    static {

        // A static initializer, so it runs once when the class is loaded, before any instance's
        // onCreate inflates vector drawables such as the toolbar back icon.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The keyboard starts hidden. focusInput later switches the mode to always visible when a
        // validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_kycipay);

        context = this;
        responseListener = this;
        actionListener = AppConfig.httpClientThird;
        session = new SessionStore(getApplicationContext());
        appHelper = new AppHelper(getApplicationContext());
        // The dialog is not cancellable, so it stays up until hideProgress is called from onResult
        // once a reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorabout);

        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        toolbar.setTitle(getString(R.string.kyc_otp));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(context,R.drawable.ic_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        numberError = (TextView)findViewById(R.id.errorinputNumber);
        panError = (TextView)findViewById(R.id.errorinputpancard);
        aadhaarError = (TextView)findViewById(R.id.errorinputaadhaar);
        emailError = (TextView)findViewById(R.id.errorinputEmail);
        accountError = (TextView)findViewById(R.id.errorinputacnumber);
        ifscError = (TextView)findViewById(R.id.errorinputifsccode);

        // TO GET INPUT VALUES
        numberInput =  (EditText)findViewById(R.id.input_number);
        // The mobile number is shown read-only from the session. It is not part of the submit
        // checks in onClick and is not sent in submitKyc.
        numberInput.setCursorVisible(false);
        numberInput.setEnabled(false);
        numberInput.setText(session.getUserName());

        panInput =  (EditText)findViewById(R.id.input_pancard);
        panInput.setText(session.getPancard());

        aadhaarInput =  (EditText)findViewById(R.id.input_aadhaar);
        aadhaarInput.setText(session.getAadhaarNumber());

        emailInput =  (EditText)findViewById(R.id.input_email);
        emailInput.setText(session.getUserEmail());

        accountInput =  (EditText)findViewById(R.id.input_acnumber);
        // Bank account and IFSC prefill come from the stored login response rather than from
        // separate session keys.
        accountInput.setText(session.getLoginResponse().getBankAccountNumber());

        ifscInput =  (EditText)findViewById(R.id.input_ifsc);
        ifscInput.setText(session.getLoginResponse().getIFSCODE());

        // TO ADD VALIDATION LISTNER
        numberInput.addTextChangedListener(new FieldErrorWatcher(numberInput));
        // Watchers are attached after all setText calls above. Because of that order, the
        // prefilled values do not trigger validation or error messages when the screen opens.
        panInput.addTextChangedListener(new FieldErrorWatcher(panInput));
        aadhaarInput.addTextChangedListener(new FieldErrorWatcher(aadhaarInput));
        emailInput.addTextChangedListener(new FieldErrorWatcher(emailInput));
        accountInput.addTextChangedListener(new FieldErrorWatcher(accountInput));
        ifscInput.addTextChangedListener(new FieldErrorWatcher(ifscInput));

        findViewById(R.id.btn_reg).setOnClickListener(this);

        // BIND_AUTO_CREATE starts the service if it is not running. The service reference is
        // delivered later to serviceConnection.
        Intent locationService = new Intent(KYCIPayActivity.this, BackgroundService.class);

        bindService(locationService, serviceConnection, Context.BIND_AUTO_CREATE);

        // Without fine-location permission, a non-cancellable explanation dialog is shown first.
        // Its cancel button does nothing, so the screen stays usable, but submit still needs GPS
        // to be on.
        if (!hasLocationPermission()) {

            DialogBuilder.AlertBuilder dialog = new DialogBuilder.AlertBuilder(context)
                    .setBackgroundColor(Color.parseColor(AppConfig.colorWhite))
                    .setTitle(getString(R.string.location_permission))
                    .setMessage(getString(R.string.location_des))
                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                    .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                    .setPositiveBtnText(getResources().getString(R.string.grant_permission))
                    .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                    .setAnimation(DialogStyle.POP)
                    .isCancellable(false)
                    .setIcon(ContextCompat.getDrawable(context, R.drawable.location),
                            DialogVisibility.Visible)
                    .onPositiveClicked(new DialogCallback() {
                        @Override
                        public void onClick() {

                            // Permission is checked again on click because it may have been
                            // granted while the dialog was open. In that case the flow goes
                            // straight to the GPS check.
                            if (!hasLocationPermission()) {

                                requestLocationPermission();

                            } else {

                                // The settings check runs only when GPS is off. When it is already
                                // on, nothing further is needed here.
                                if (!AppHelper.isGpsEnabled(context)) {

                                    startLocationUpdates();

                                }

                            }

                        }
                    })
                    .onNegativeClicked(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
            dialog.build();
        } else {

            if (!AppHelper.isGpsEnabled(context)) {

                startLocationUpdates();

            }

        }

    }

    /**
     * Only ACCESS_FINE_LOCATION is checked. Coarse permission alone counts as not granted.
     */
    public final boolean hasLocationPermission() {

        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Guarded so that calling it when no dialog is visible, as in every onResult path, does
     * nothing.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The soft-input mode switches only if the view actually takes focus. Nothing in this class
     * sets it back to hidden, so the keyboard stays allowed for the rest of the activity's life.
     */
    public final void focusInput(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void requestLocationPermission() {

        // The platform returns true when the user has denied the permission before. In that case a
        // snackbar explains why, and its OK action makes the request. Otherwise the request is
        // made directly. Either way the answer comes to onRequestPermissionsResult with
        // LOCATION_REQUEST.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {

            Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_rationale, -2)

                    .setAction(R.string.ok, new View.OnClickListener() {

                        @Override

                        public void onClick(View view) {

                            // Request permission

                            ActivityCompat.requestPermissions(KYCIPayActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);

                        }

                    }).show();

        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);

        }

    }

    /**
     * Mirrors hideProgress: a second call while the dialog is already showing does nothing.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds a high-accuracy request (10 000 ms interval, 5 000 ms fastest) and uses it only to
     * ask Play services whether the device settings satisfy it. The actual updates are requested
     * through service.requestLocationUpdates in onActivityResult and onClick.
     */
    public final void startLocationUpdates() {

        locationClient = LocationServices.getSettingsClient(context);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        settingsRequest = builder.build();

        // This try covers only building and registering the task. The success and failure
        // listeners run later on the main thread, outside this block.
        try {

            locationClient.checkLocationSettings(settingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {

                @SuppressLint("MissingPermission")

                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                }

            }).addOnFailureListener(this, new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {

                    // try to resolve the failed settings check
                    if (((ApiException) e).getStatusCode() == 6) {

                        try {

                            ResolvableApiException rae = (ResolvableApiException) e;

                            rae.startResolutionForResult(KYCIPayActivity.this, REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException sie) {

                        }

                    }

                }

            });

        } catch (Exception e) {

            e.printStackTrace();

            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    /**
     * Sends the KYC initiate request only when apiClient reports a connection. Otherwise it shows
     * a warning dialog and no progress. On send, the progress dialog stays up until onResult hides
     * it.
     */
    public final void submitKyc(){
        try{
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.emailKey, emailInput.getText().toString().trim());
                params.put(AppConfig.aadhaarNumberKey, aadhaarInput.getText().toString().trim());
                params.put(AppConfig.panCardKey,  panInput.getText().toString().trim());
                // The location value is whatever the session currently stores, read at submit
                // time, not a reading taken by this method.
                params.put(AppConfig.latLongKey, session.getDeviceLocation());
                params.put(AppConfig.bankAccountNoKey,  accountInput.getText().toString().trim());
                params.put(AppConfig.bankIfscParamKey, ifscInput.getText().toString().trim());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // Fire-and-forget: the reply arrives in onResult through responseListener.
                KycInitiateApi.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.ipayKycInitiateUrl, params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }  catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);

            if (AppConfig.enabled)

                Log.e(TAG, e.toString());

        }
    }

    /**
     * Three outcomes by trimmed length: 0 gives the "required" message, 1 to 9 gives the "invalid"
     * message, and 10 or more passes. For example, "98765" has length 5 and hits the second
     * branch. An exception is logged and counts as failure.
     */
    public final boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberError.setText(getString(R.string.err_msg_numberp));
                numberError.setVisibility(View.VISIBLE);
                focusInput(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                numberError.setText(getString(R.string.err_v_msg_numberp));
                numberError.setVisibility(View.VISIBLE);
                focusInput(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * An empty field gets its own message. Any non-empty value is decided entirely by
     * InputValidator.isValidPan.
     */
    public final boolean validatePan(){
        if (panInput.getText().toString().trim().length() < 1) {
            panError.setText(getString(R.string.err_msg_pan));
            panError.setVisibility(View.VISIBLE);
            focusInput(panInput);
            return false;
        } else {
            if(InputValidator.isValidPan(panInput.getText().toString().trim())) {
                panError.setVisibility(View.GONE);
                return true;
            }else{
                panError.setText(getString(R.string.err_msg_v_pan));
                panError.setVisibility(View.VISIBLE);
                focusInput(panInput);
                return false;
            }
        }
    }

    /**
     * Checks run in order: empty, then InputValidator.isValidAadhaar, then a minimum of 12 trimmed
     * characters. A value that passes isValidAadhaar but has 11 characters still fails at the
     * third branch, which shows the error but does not move focus.
     */
    public final boolean validateAadhaar(){
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarError.setText(getString(R.string.err_msg_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusInput(aadhaarInput);
            return false;
        } else if(!InputValidator.isValidAadhaar(aadhaarInput.getText().toString().trim())){
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusInput(aadhaarInput);
            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            return false;
        } else {
            aadhaarError.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Empty and malformed addresses share one message. An exception while checking is logged and
     * treated as invalid.
     */
    public final boolean validateEmail(){
        try{
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.err_v_msg_email));
                emailError.setVisibility(View.VISIBLE);
                focusInput(emailInput);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * TextUtils.isEmpty covers both null and "" before the Android EMAIL_ADDRESS pattern has to
     * match the whole string.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only presence is checked; any non-blank account number passes. The error text reuses the
     * hint string.
     */
    public final boolean validateAccount() {
        if (accountInput.getText().toString().trim().length() < 1) {
            accountError.setText(getString(R.string.hint_bene_ac_no));
            accountError.setVisibility(View.VISIBLE);
            focusInput(accountInput);
            return false;
        } else {
            accountError.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Like validateAccount, this checks only that the IFSC field is not blank.
     */
    public final boolean validateIfsc() {
        if (ifscInput.getText().toString().trim().length() < 1) {
            ifscError.setText(getString(R.string.hint_bene_ifsc));
            ifscError.setVisibility(View.VISIBLE);
            focusInput(ifscInput);
            return false;
        } else {
            ifscError.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Hides the progress dialog first, so every reply ends the wait. The action string picks the
     * branch. "UPDATE" parses the JSON body, "SUCCESS" shows nothing, and "FAILED", "ERROR" and
     * any other value show an alert with the raw response. A JSON parse error is logged and no
     * dialog appears.
     */
    @Override
    public void onResult(String action, String response) {
        try {
            hideProgress();

            if(action.equals("UPDATE")){
                DialogBuilder.AlertBuilder alertBuilder;
                JSONObject jObj = new JSONObject(response);
                // Both default to empty, so a body without "statuscode" falls to the alert branch
                // with an empty title.
                String  status="";
                String  statuscode = "";

                if (jObj.has("status"))
                    status = jObj.getString("status");

                if (jObj.has("statuscode"))
                    statuscode = jObj.getString("statuscode");

                if (jObj.has("timestamp"))
                    jObj.getString("timestamp");

                if (jObj.has("ipay_uuid"))
                    jObj.getString("ipay_uuid");

                if (jObj.has("orderid"))
                    jObj.getString("orderid");

                if (jObj.has("environment"))
                    jObj.getString("environment");

                // The OTP screen opens only when statuscode is "TXN" and a "data" object is
                // present. If "TXN" arrives without "data", no screen change or dialog follows.
                if(statuscode.equals("TXN")){

                    if (jObj.has("data")){

                        JSONObject jObjData = jObj.getJSONObject("data");

                        String aadhaar = "";
                        String otpReferenceID = "";
                        String hash = "";

                        if (jObjData.has("aadhaar"))
                            aadhaar = jObjData.getString("aadhaar");

                        if (jObjData.has("otpReferenceID"))
                            otpReferenceID = jObjData.getString("otpReferenceID");

                        if (jObjData.has("hash"))
                            hash = jObjData.getString("hash");

                        // Form values are re-read from the inputs at reply time, while
                        // otpReferenceID and hash come from the response's data object. The extra
                        // keys must match what KycOtpIPayActivity reads.
                        Intent objIndent = new Intent(context, KycOtpIPayActivity.class);

                        objIndent.putExtra("aadhaar", aadhaarInput.getText().toString().trim());
                        objIndent.putExtra("pancard", panInput.getText().toString().trim());
                        objIndent.putExtra("email", emailInput.getText().toString().trim());
                        objIndent.putExtra("acno", accountInput.getText().toString().trim());
                        objIndent.putExtra("ifsc", ifscInput.getText().toString().trim());
                        objIndent.putExtra("otpReferenceID", otpReferenceID);
                        objIndent.putExtra("hash", hash);

                        ((Activity) context).startActivity(objIndent);
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    }


                } else {
                    // For a non-TXN status, the server's statuscode becomes the title and its
                    // status text becomes the message.
                    alertBuilder = new DialogBuilder.AlertBuilder(context)
                            .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                            .setTitle(statuscode)
                            .setMessage(status)
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                            .setAnimation(DialogStyle.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp),
                                    DialogVisibility.Visible)
                            .onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {
                                }
                            })
                            .onNegativeClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            });
                    alertBuilder.build();
                }
            } else if(action.equals("SUCCESS")){

            } else if(action.equals("FAILED")){
                // The title is the literal action string, and the message is the raw response text
                // passed by the API layer.
                DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorRed))
                        .setTitle(action)
                        .setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorRed))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed),
                                DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
                alertBuilder.build();
            } else if(action.equals("ERROR")){
                // Same yellow warning layout as the fallback branch below, shown for the "ERROR"
                // action.
                DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp),
                                DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
                alertBuilder.build();
            } else {
                DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp),
                                DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
                alertBuilder.build();
            }

        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the return from the settings resolution dialog. If the user accepted, updates start
     * through the bound service, which relies on onServiceConnected having already set service.
     * Any exception is logged. If the user declined while GPS is still off, the check runs again,
     * so the resolution dialog reappears.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result of the location settings resolution started in startLocationUpdates().

        switch (requestCode) {

            case REQUEST_CHECK_SETTINGS:

                try {

                    switch (resultCode) {

                        case Activity.RESULT_OK:

                            service.requestLocationUpdates();

                            break;

                        case Activity.RESULT_CANCELED:

                            if (!AppHelper.isGpsEnabled(context)) {

                                startLocationUpdates();

                            }

                            break;

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);

                }

                break;

        }

    }

    /**
     * The lint suppression is needed because a switch on R.id values requires them to be
     * compile-time constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {

            switch (view.getId()) {
                case R.id.btn_reg:
                    // The && chain stops at the first failure, so only that field shows an error
                    // and takes focus. For example, with an empty PAN the Aadhaar field is not
                    // checked. If all fields pass but GPS is off, nothing happens and no message
                    // is shown.
                    if (validatePan() && validateAadhaar() && validateEmail() && validateAccount() && validateIfsc()
                            && AppHelper.isGpsEnabled(context)) {
                        service.requestLocationUpdates();
                        submitKyc();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * An empty grantResults array means the request was interrupted, so only a log line is
     * written. On grant, the settings check runs if GPS is off. On denial, a snackbar offers the
     * app settings screen.
     */
    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConfig.enabled)

            Log.e(TAG, "onRequestPermissionResult");

        if (requestCode == LOCATION_REQUEST) {

            if (grantResults.length <= 0) {

                // The permission request was cancelled and returned empty arrays.

                if (AppConfig.enabled)

                    Log.e(TAG, "User interaction was cancelled.");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission was granted.

                if (!AppHelper.isGpsEnabled(context)) {

                    startLocationUpdates();

                }

            } else {

                // Permission was denied: offer a shortcut to the app settings screen.

                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, -2)
                        .setAction(R.string.settings, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                // Build intent that displays the App settings screen.

                                Intent intent = new Intent();

                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                // ACTION_APPLICATION_DETAILS_SETTINGS uses this package: URI to
                                // choose which app's details page to open. Here the package part
                                // is the literal string shown.
                                Uri uri = Uri.fromParts("package", "com.quabevex", null);

                                intent.setData(uri);

                                // Needed so the settings screen opens in its own task instead of
                                // this activity's back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);

                            }

                        })
                        .show();

            }

        }

    }

    /**
     * Rebinds after onStop has unbound. The flag check skips binding when onServiceConnected has
     * already marked the connection as bound.
     */
    @Override

    public void onStart() {

        super.onStart();

        if (!bound) {
            bindService(new Intent(this, BackgroundService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    @Override

    public void onStop() {

        // unbindService is called only while bound is true. bound is reset here because this
        // client's own unbind does not trigger onServiceDisconnected.
        if (bound) {

            unbindService(serviceConnection);

            bound = false;

        }

        super.onStop();

    }

    @Override

    public void onResume() {

        super.onResume();

    }

    @Override

    public void onPause() {

        super.onPause();

    }

    /**
     * An inner class, so it reaches the activity's inputs, error views and validators directly. It
     * switches on the id of the view it was built with, so one class serves all six fields.
     */
    public class FieldErrorWatcher implements TextWatcher {

        public View view;

        public FieldErrorWatcher(View view) {

            this.view = view;

        }

        @Override

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override

        public void afterTextChanged(Editable editable) {

            // A field cleared to blank hides its error instead of showing the "required" message;
            // that message appears only on submit. Non-blank text runs the full validator, which
            // may also call focusInput on the field being edited.
            try {
                switch (view.getId()) {
                    case R.id.input_number:
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            numberError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_pancard:
                        if (!panInput.getText().toString().trim().isEmpty()) {
                            validatePan();
                        } else {
                            panError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_aadhaar:
                        if (!aadhaarInput.getText().toString().trim().isEmpty()) {
                            validateAadhaar();
                        } else {
                            aadhaarError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_email:
                        if (!emailInput.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            emailError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_acnumber:
                        if (!accountInput.getText().toString().trim().isEmpty()) {
                            validateAccount();
                        } else {
                            accountError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_ifsc:
                        if (!ifscInput.getText().toString().trim().isEmpty()) {
                            validateIfsc();
                        } else {
                            ifscError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                // Unlike the other catch blocks, this one records the exception without first
                // logging TAG.
                e.printStackTrace();
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

}
