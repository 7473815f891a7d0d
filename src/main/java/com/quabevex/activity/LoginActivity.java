/*
 * Runs the sign-in screen: it checks the typed username and password, sends them through
 * LoginRequestHandler, and moves to the next screen based on the result string delivered to
 * onResult. On creation it resets stored login state, then either requests settings at once or
 * first pulls keys and URLs from Firebase Remote Config, keeping the login, forgot and register
 * buttons unclickable until those values are saved to the session. The settings request and the
 * login request both receive this activity as their callback, so onResult handles replies from
 * both. A static timestamp makes leaving the screen take two back presses within two seconds.
 */
package com.quabevex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quabevex.R;
import com.quabevex.model.OTPBean;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import data.AppData;
import listener.ResponseListener;
import app.request.LoginRequestHandler;
import app.request.SettingsRequest;
import session.SessionStore;
import dialog.MessageDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import com.google.firebase.installations.FirebaseInstallations;

/**
 * Acts as its own click listener and response listener, so every registered button goes through
 * onClick and both network requests report to onResult on this instance.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private SessionStore session;
    private AppHelper database;

    /**
     * Mirrors the checkbox and is passed to the login request handler; it starts false, so an
     * untouched checkbox sends false.
     */
    private boolean rememberMe = false;
    private TextView usernameError,passwordError,showHideText,detailsText,eyeIcon;
    private EditText usernameInput,passwordInput;
    private Button loginButton;

    private Context context;
    private ResponseListener loginCallback;
    private ProgressDialog progressDialog;

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Static, so the value outlives any one instance of this activity within the process; starting
     * at zero puts the first press outside the two-second window.
     */
    private static long lastBackPressTime = 0;
    private CoordinatorLayout coordinatorLayout;
    private String addressKey = "address";
    private ImageView logoImage;
    private TextView logoText;
    private OTPBean otpBean;
    private String showLabel="Show",hideLabel="Hide";
    /**
     * When true, the next toggle click switches the field to visible-password input and sets this
     * false; when false, the click masks the field again. Starting true means the first click
     * reveals the text.
     */
    private boolean passwordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens; it is reopened only through focusView
        // when a check fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);

        context = this;
        // Stored so the login and settings requests both get the same listener reference.
        loginCallback = this;
        // Resets shared static state in AppConfig on every creation, before any request is sent.
        AppConfig.oneLabel = null;
        AppConfig.fromLogin = true;
        session = new SessionStore(getApplicationContext());
        database = new AppHelper(getApplicationContext());
        // Overwrites the saved login-OTP entry with the logout action and zero-pad values each
        // time this screen is created.
        session.saveUserLoginOtp(AppConfig.logoutAction,AppConfig.zeroPad,AppConfig.zeroPad);
        otpBean = new OTPBean();
        // Publishes a fresh OTPBean through the static AppData field, replacing any earlier one.
        AppData.otpBean = otpBean;

        progressDialog = new ProgressDialog(context);
        // Not cancellable, so the user cannot close it while a login is in flight; it is closed in
        // onResult.
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator2);
        usernameInput = (EditText)findViewById(R.id.input_username);
        usernameError = (TextView)findViewById(R.id.errorinputUserName);
        passwordInput = (EditText)findViewById(R.id.input_password);
        passwordError = (TextView)findViewById(R.id.errorinputPassword);
        logoImage = (ImageView)findViewById(R.id.logo);
        logoText = (TextView)findViewById(R.id.logo_text);
        loginButton = (Button)findViewById(R.id.btn_login);
        showHideText = (TextView)findViewById(R.id.show_hide);
        eyeIcon = (TextView)findViewById(R.id.eye);
        detailsText = (TextView)findViewById(R.id.btn_details);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_call_req).setOnClickListener(this);

        ((CheckBox)findViewById(R.id.remember)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                rememberMe = isChecked;
            }
        });

        // Any failure during setup is logged to Crashlytics instead of crashing; the input
        // watchers are attached after this block, so they are installed even if setup throws.
        try {

            // Without all URLs stored, the buttons are disabled and Remote Config is fetched; that
            // path calls fetchLoginData itself once the URLs arrive, so settings are requested
            // only after the URLs exist on either branch.
            if(!session.hasAllUrls()) {
                loginButton.setText(getResources().getString(R.string.fetching));
                loginButton.setClickable(false);
                findViewById(R.id.btn_forgot).setClickable(false);
                findViewById(R.id.btn_reg).setClickable(false);
                setupRemoteConfig();
            } else {
                fetchLoginData();
            }

            // The messaging token is only logged, and only when AppConfig.enabled is set; it is
            // not stored here.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        if (AppConfig.enabled) {
                            Log.w("TOKEN Failed", task.getException());
                        }
                        return;
                    }
                    String token = task.getResult();
                    if (AppConfig.enabled) {
                        Log.e("TOKEN", token);
                    }
                }
            });

            // Saves the installation ID to the session. The login click joins it with the
            // username, and because this completes asynchronously, a click made before it finishes
            // uses whatever ID the session already held.
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        if (AppConfig.enabled) {
                            Log.w("ID Failed", task.getException());
                        }
                        return;
                    }

                    String id = task.getResult();

                    if (AppConfig.enabled) {
                        Log.e("ID", id);
                    }

                    session.saveId(id);
                }
            });

            // Built from whatever the session holds when the screen is created.
            detailsText.setText("Website : "+session.getWebSite() + "\nEmail ID : " + session.getEmail() + "\nWhatsApp : " + session.getWhatsappNumber());

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // the request; 100 is the request code.
            if (Build.VERSION.SDK_INT >= 33) {
                boolean isAllowed = (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS) ==
                        PackageManager.PERMISSION_GRANTED);
                if (!isAllowed) {
                    ActivityCompat.requestPermissions(this,new String[] { android.Manifest.permission.POST_NOTIFICATIONS},100);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Both fields share one watcher class; the view passed in selects which check runs.
        usernameInput.addTextChangedListener(new InputWatcher(usernameInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
    }

    /**
     * Dispatches on the result string: SUCCESS, LOGINOTP, FAILED, ERROR, or anything else. status
     * is only used as dialog text for FAILED and ERROR.
     */
    @Override
    public void onResult(String result,String status) {
        String msg;
        try {

            // Runs first, so the progress dialog closes on every branch, including the catch.
            dismissProgress();

            // A null result throws here and ends in the catch block with no dialog shown.
            if(result.equals("SUCCESS")){

                // Unless both GST flags are exactly "true", login goes straight to CustomActivity.
                // For example, checkGst "true" with forceGst "false" skips every Aadhaar and PAN
                // check.
                if(!session.getCheckGst().equals("true") || !session.getForceGst().equals("true")) {
                    startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                } else if (session.getAadhaarPanValidation().equals("true")) {
                    if (!session.getAadhaarNumber().equals("") && session.getAadhaarNumber().length() >= 1 && session.getPancard().length() >= 1 && !session.getPancard().equals("")) {
                        startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                    } else {
                        Intent i_internet=new Intent(LoginActivity.this.context,ProfileActivity.class);
                        i_internet.putExtra(AppConfig.panCardKey,true);
                        ((Activity)LoginActivity.this.context).startActivity(i_internet);
                        finish();
                        ((Activity) LoginActivity.this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        return;
                    }
                } else {
                    // With validation off, any one of the four tests passing is enough, so an
                    // Aadhaar alone or a PAN alone leads to CustomActivity; only when both are
                    // empty does ProfileActivity open.
                    if (!session.getAadhaarNumber().equals("") || session.getAadhaarNumber().length() >= 1 || session.getPancard().length() >= 1 || !session.getPancard().equals("")) {
                        startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                    } else {
                        Intent i_internet=new Intent(LoginActivity.this.context,ProfileActivity.class);
                        i_internet.putExtra(AppConfig.panCardKey,true);
                        ((Activity)LoginActivity.this.context).startActivity(i_internet);
                        finish();
                        ((Activity) LoginActivity.this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        return;
                    }
                }

                // Closes the login screen after CustomActivity starts, so pressing back does not
                // return to it.
                finish();

            } else if(result.equals("LOGINOTP")){
                // The OTP screen gets the trimmed password under pwdKey, and this screen finishes.
                Intent sf_int=new Intent(LoginActivity.this.context,OTPActivity.class);
                sf_int.putExtra(AppConfig.pwdKey,passwordInput.getText().toString().trim());
                ((Activity)LoginActivity.this.context).startActivity(sf_int);
                ((Activity) LoginActivity.this.context).finish();
                ((Activity) LoginActivity.this.context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if(result.equals("FAILED")){
                // FAILED shows an error-type dialog and ERROR a warning-type one, both with the
                // server's status text; any other result shows the generic server message and
                // ignores status.
                msg=getString(R.string.oops);
                new MessageDialog(context, MessageDialog.ERROR_TYPE)
                        .setTitleText(msg)
                        .setContentText(status)
                        .show();
            } else if(result.equals("ERROR")){
                msg=getString(R.string.oops);
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(msg)
                        .setContentText(status)
                        .show();
            } else {
                msg = getString(R.string.oops);
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(msg)
                        .setContentText(getString(R.string.server))
                        .show();
            }
        }
        catch(Exception e){
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago. For example, a press at 10000
        // shows the snackbar, and a press at 11500 passes 10000 + 2000 > 11500 and exits. The
        // stamp is updated on every press, so presses spaced more than two seconds apart never
        // exit.
        if (lastBackPressTime + 2 * 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout,getString(R.string.exit),Snackbar.LENGTH_LONG).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {

        try {

            switch (view.getId()) {

                case R.id.show_hide_pw :
                    // The typeface is set again after each input-type change so both states render
                    // alike, and the cursor is moved back to the end of the text.
                    if (passwordVisible) {
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        passwordVisible = false;

                        showHideText.setText(hideLabel);
                        showHideText.setTextColor(Color.BLACK);
                        eyeIcon.setTextColor(Color.BLACK);
                    } else {
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        passwordVisible = true;

                        showHideText.setText(showLabel);
                        showHideText.setTextColor(Color.BLACK);
                        eyeIcon.setTextColor(Color.BLACK);
                    }
                    break;

                case R.id.btn_call_req :
                    // Only numbers longer than five characters are used; ACTION_VIEW with a tel:
                    // URI opens the dialer with the number filled in rather than placing the call.
                    if (session.getSupportCall().length() > 5) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("tel:" + session.getSupportCall()));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                    break;

                case R.id.btn_login:

                    // The && means the password is checked only after the username passes, so only
                    // one error is raised and focused per click.
                    if (isUsernameValid() && isPasswordValid()){
                        // The device ID is the trimmed username followed directly by the stored
                        // installation ID, with no separator.
                        session.saveDeviceId(usernameInput.getText().toString().trim() + session.getId());
                        login();
                        // Hides the keyboard after the request is sent, while the progress dialog
                        // is showing.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    break;

                case R.id.btn_forgot:
                    // Forgot and register open on top of this screen without finishing it, so back
                    // returns here.
                    startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                    ((Activity) this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;

                case R.id.btn_reg:
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    ((Activity) this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-runs the checks on each edit. An empty field hides its error instead of showing the
     * empty-field message, so clearing a field does not immediately flag it.
     */
    class InputWatcher implements TextWatcher {

        @SuppressWarnings("unused")
        private View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        /**
         * A failing check also calls focusView, which can reopen the keyboard while the user
         * types.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {

                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty())
                            isUsernameValid();
                        else usernameError.setVisibility(View.GONE);
                        break;

                    case R.id.input_password:
                        if (!passwordInput.getText().toString().trim().isEmpty())
                            isPasswordValid();
                        else passwordError.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Copies the fetched values into the session and decides whether login can proceed. The
     * listener is bound to the activity, so the Tasks API drops it when the activity stops.
     */
    private void fetchRemoteConfigValues() {
        try {
            remoteConfig.fetchAndActivate().addOnCompleteListener(this,new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {

                        // All six values are saved before hasAllUrls is checked, because that
                        // check reads them back from the session.
                        session.saveAuth(remoteConfig.getString(AppConfig.authTokenKey));
                        session.saveKey(remoteConfig.getString(AppConfig.keyKey));
                        session.saveRofferUrls(remoteConfig.getString(AppConfig.mplanUrlKey));
                        session.saveMplanCircle(remoteConfig.getString(AppConfig.mplanCircleKey));
                        session.saveMplanOp(remoteConfig.getString(AppConfig.mplanOpKey));
                        session.saveMplanDthOp(remoteConfig.getString(AppConfig.mplanDthOpKey));

                        // Only a complete set of URLs re-enables the three buttons and starts the
                        // settings request; an incomplete set leaves them disabled with a retry
                        // message.
                        if (session.hasAllUrls()) {
                            loginButton.setText(getResources().getString(R.string.btn_login));
                            loginButton.setClickable(true);
                            findViewById(R.id.btn_forgot).setClickable(true);
                            findViewById(R.id.btn_reg).setClickable(true);
                            fetchLoginData();
                        } else {
                            loginButton.setText(getResources().getString(R.string.something_try));
                            loginButton.setClickable(false);
                            findViewById(R.id.btn_forgot).setClickable(false);
                            findViewById(R.id.btn_reg).setClickable(false);
                        }

                    } else {
                        // On a failed fetch only the button text changes; the buttons stay
                        // unclickable as set in onCreate.
                        loginButton.setText(getResources().getString(R.string.something_try));
                        if (AppConfig.enabled) {
                            Log.w(TAG, task.getException());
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

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets up Remote Config and fetches only when the network is up. Without a network, a toast is
     * shown and the buttons keep their disabled fetching state; nothing in this class retries.
     */
    private void setupRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // A one-hour minimum interval means fetches within the same hour may return cached
            // values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            // The auth and key defaults are empty, while the rest fall back to the session's
            // current values, so a key missing on the server keeps what is already stored.
            HashMap<String,Object> defaults = new HashMap<>();
            defaults.put(AppConfig.authTokenKey, "");
            defaults.put(AppConfig.keyKey, "");
            defaults.put(AppConfig.mplanUrlKey,session.getMplanUrl());
            defaults.put(AppConfig.mplanCircleKey,session.getMplanCircle());
            defaults.put(AppConfig.mplanOpKey,session.getMobileOperatorsJson());
            defaults.put(AppConfig.mplanDthOpKey,session.getDthOperatorsJson());
            remoteConfig.setDefaultsAsync(defaults);

            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                fetchRemoteConfigValues();
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.network_conn), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The keyboard is forced open only if the view actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Guarded so repeated calls do not show the dialog twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends the login request with the trimmed credentials and session values; the reply arrives
     * in onResult, which closes the progress dialog.
     */
    private void login() {

        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {

                // The message is set before showing so the dialog never opens blank.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String,String> params = new HashMap<>();
                params.put(AppConfig.uidKey,usernameInput.getText().toString().trim());
                params.put(AppConfig.pwdKey,passwordInput.getText().toString().trim());
                params.put(AppConfig.ipKey,session.getPlatformToken());
                params.put(AppConfig.locationKey,session.getDeviceLocation());
                params.put(AppConfig.regIdKey,session.getRegId());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The username and password are passed both inside params and as separate
                // arguments, together with the remember-me flag.
                LoginRequestHandler.getInstance(getApplicationContext()).sendRequest(loginCallback,usernameInput.getText().toString().trim(),passwordInput.getText().toString().trim(), rememberMe,AppConfig.loginUrl,params);

            } else {
                // When offline no request is sent and no progress dialog is shown.
                new MessageDialog(context, MessageDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests server settings with only the format parameter; the reply also goes to onResult
     * through loginCallback.
     */
    private void fetchLoginData() {

        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                Map<String,String> params = new HashMap<>();
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                SettingsRequest.getInstance(context).send(loginCallback,AppConfig.settingsUrl,params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private boolean isPasswordValid() {
        try {

            // Whitespace-only input trims to zero length and fails. On success the error is left
            // as it is; the watcher hides it only when the field becomes empty.
            if (passwordInput.getText().toString().trim().length() < 1) {
                passwordError.setText(getString(R.string.err_msg_password));
                passwordError.setVisibility(View.VISIBLE);
                focusView(passwordInput);
                return false;
            }
            return true;
        } catch(Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requires at least 10 characters after trimming. For example, "987654321" (9) shows the
     * length message, while "9876543210" (10) passes and hides the error. An exception returns
     * false.
     */
    private boolean isUsernameValid() {
        try {

            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                usernameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
}
