/*
 * Runs the screen where a user types an OTP to finish a KYC check. The identity and bank details,
 * the OTP reference id and a hash all arrive as extras of the launching Intent. Submitting checks
 * that the OTP is not blank, then posts it with the reference id and hash through OtpApi. Resend
 * posts the five identity and bank fields again through KycInitiateApi. Every network reply comes
 * back to onResult, which picks a coloured alert by the reply's tag. One progress dialog is shared
 * by these requests: it is shown before a send and hidden when a reply arrives.
 */
package com.quabevex.ipaykyc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.quabevex.R;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;
import logging.ErrorLogger;
import app.request.LoginRequestHandler;
import api.KycInitiateApi;
import api.OtpApi;
import listener.ActionListener;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the click handler and the ResponseListener, so a single instance receives button
 * taps and every network reply it triggers.
 */
public class KycOtpIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used as the tag for ErrorLogger.log and Log.e calls throughout the class.
     */
    public static final String TAG = KycOtpIPayActivity.class.getSimpleName();
    public Context context;

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;

    public SessionStore userSession;
    public AppHelper appHelper;
    public ProgressDialog progressDialog;
    public ResponseListener responseListener;

    public EditText otpInput;

    public TextView errorView;

    /**
     * These start as empty strings and are replaced from the Intent extras in onCreate. The resend
     * button only acts when all five are non-empty.
     */
    public String aadhaar = "";
    public String pancard = "";
    public String email = "";
    public String accountNumber = "";
    public String ifsc = "";

    /**
     * Both are read once from the extras and sent unchanged with every OTP submission. They are
     * never updated from a resend reply.
     */
    public String otpReferenceId = "";
    public String hash = "";

    public ActionListener apiType;

    static {
        // Runs once when the class loads, so it takes effect before any instance inflates its
        // layout or loads drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. focusInput later switches this mode to
        // always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kycipayotp);

        context = KycOtpIPayActivity.this;
        // Passed to each API call, so all replies are routed back to onResult on this activity.
        responseListener = this;

        apiType = AppConfig.httpClientThird;

        userSession = new SessionStore(getApplicationContext());
        appHelper = new AppHelper(getApplicationContext());

        progressDialog = new ProgressDialog(KycOtpIPayActivity.this);
        // The dialog cannot be dismissed by the user. Only hideProgress closes it, which normally
        // happens at the start of onResult.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorabout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.kyc_otp));
        setSupportActionBar(toolbar);
        Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.ic_back);
        toolbar.setNavigationIcon(upArrow);
        // Makes the toolbar arrow behave the same as the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A failed cast of any extra to String is caught and logged here. Fields assigned before
        // the failing key keep their new values, and later fields keep their earlier values.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                aadhaar = (String) bundle.get("aadhaar");
                pancard = (String) bundle.get("pancard");
                email = (String) bundle.get("email");
                // The extra keys ("acno", "otpReferenceID" and the rest) must match exactly what
                // the launching screen puts in the Intent.
                accountNumber = (String) bundle.get("acno");
                ifsc = (String) bundle.get("ifsc");

                otpReferenceId = (String) bundle.get("otpReferenceID");
                hash = (String) bundle.get("hash");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

        otpInput = findViewById(R.id.input_otp);

        errorView = findViewById(R.id.errorinputotp);

        // Both buttons share the onClick(View) below, which tells them apart by view id.
        findViewById(R.id.otpresend).setOnClickListener(this);

        findViewById(R.id.btn_reg).setOnClickListener(this);
    }

    /**
     * The lint suppression covers switching on R.id values, which lint flags because resource ids
     * may not be compile-time constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_reg:
                    // A request is sent only when validation passes. Otherwise validateOtpInput
                    // has already shown the inline error.
                    if (validateOtpInput()) {
                        submitOtp();
                    }
                    break;
                case R.id.otpresend:
                    // If any of the five fields is empty, the click does nothing and shows no
                    // message.
                    if (aadhaar.length() > 0 && pancard.length() > 0 && email.length() > 0 && accountNumber.length() > 0 && ifsc.length() > 0) {
                        resendOtp(aadhaar, pancard, email, accountNumber, ifsc);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The tag decides the branch. UPDATE and KYC_VALID parse JSON, while FAILED, ERROR and any
     * unknown tag show the raw response text. The progress dialog is hidden first, so it closes
     * for every kind of reply.
     */
    @Override
    public void onResult(String tag_string_req, String response) {
        try {
            hideProgress();

            if(tag_string_req.equals("UPDATE")) {
                // Triggers a further request to the token verify URL. Its reply later arrives
                // through this same method.
                requestKycStatus();

                // If the response is not valid JSON, the JSONException goes to the catch below. In
                // that case no dialog is shown and the input is not cleared, although the progress
                // dialog is already hidden.
                JSONObject jsonObject = new JSONObject(response);

                String message = "";

                if (jsonObject.has("status")) {
                    message = jsonObject.getString("status");
                }

                String statusCode = "";
                if (jsonObject.has("statuscode")) {
                    statusCode = jsonObject.getString("statuscode");
                }

                // Only a statuscode of exactly "TXN" gets the green success style. Any other
                // value, including "" when the key is absent, gets the yellow warning style. The
                // code becomes the title and the "status" field becomes the message. Both buttons
                // here just close the dialog.
                DialogBuilder.AlertBuilder dialogBuilder = statusCode.equals("TXN") ? new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorGreenDark)).setTitle(statusCode).setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        : new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow)).setTitle(statusCode).setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });

                DialogBuilder.AlertBuilder dialog = dialogBuilder;
                dialog.build();

                otpInput.setText("");

            } else if(tag_string_req.equals("KYC_VALID")) {

                requestKycStatus();

                JSONObject jsonObject = new JSONObject(response);

                String message = "";
                if (jsonObject.has("status")) {
                    message = jsonObject.getString("status");
                }

                String statusCode = "";
                if (jsonObject.has("statuscode")) {
                    statusCode = jsonObject.getString("statuscode");
                }

                // Uses the same colour choice as UPDATE, but here both buttons, on either outcome,
                // finish the activity and leave the OTP screen.
                DialogBuilder.AlertBuilder dialogBuilder = statusCode.equals("TXN") ? new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorGreenDark)).setTitle(statusCode).setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity)context).finish();
                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity)context).finish();
                            }
                        })
                        : new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow)).setTitle(statusCode).setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity)context).finish();
                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity)context).finish();
                            }
                        });
                DialogBuilder.AlertBuilder dialog = dialogBuilder;
                dialog.build();

                otpInput.setText("");

            } else if(tag_string_req.equals("SUCCESS")) {
                // nothing is shown for this tag
            } else if(tag_string_req.equals("FAILED")) {

                // Red failure alert. The title is the tag itself ("FAILED") and the message is the
                // raw response string, not parsed.
                DialogBuilder.AlertBuilder dialogBuilder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorRed)).setTitle(tag_string_req).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorRed))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });

                DialogBuilder.AlertBuilder dialog = dialogBuilder;
                dialog.build();

            } else if(tag_string_req.equals("ERROR")) {
                // Yellow alert with the generic "oops" title and the raw response as its message.
                // Its buttons only dismiss it.
                DialogBuilder.AlertBuilder dialogBuilder = new DialogBuilder.AlertBuilder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow)).setTitle(getString(R.string.oops)).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });

                DialogBuilder.AlertBuilder dialog = dialogBuilder;
                dialog.build();

            } else {
                // Any tag not matched above is shown exactly like ERROR.
                DialogBuilder.AlertBuilder dialogBuilder = new DialogBuilder.AlertBuilder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow)).setTitle(getString(R.string.oops)).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });

                DialogBuilder.AlertBuilder dialog = dialogBuilder;
                dialog.build();
            }

            // Clears the OTP after every handled reply, including SUCCESS, so the user must retype
            // it. For UPDATE and KYC_VALID this repeats the clear done inside those branches.
            otpInput.setText("");

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard makes repeat calls harmless, for example when a reply arrives after the
     * dialog was already dismissed.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The keyboard mode changes only if the view actually takes focus. The new mode then stays in
     * effect for the window.
     */
    public final void focusInput(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Rebuilds the initiate request from the given fields plus the session's API token and stored
     * device location. It posts the request to the initiate URL and the reply comes back to
     * onResult. Without a network, only a warning dialog is shown and the spinner is never
     * started.
     */
    public final void resendOtp(String aadhaar, String pancard, String email, String acno, String ifsc) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());

                params.put(AppConfig.emailKey, email);
                params.put(AppConfig.aadhaarNumberKey, aadhaar);
                params.put(AppConfig.panCardKey, pancard);
                params.put(AppConfig.bankAccountNoKey, acno);
                params.put(AppConfig.bankIfscParamKey, ifsc);
                params.put(AppConfig.latLongKey, userSession.getDeviceLocation());
                // The format parameter asks for JSON, which the UPDATE and KYC_VALID branches of
                // onResult parse.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                KycInitiateApi.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.ipayKycInitiateUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            if(AppConfig.enabled) Log.e(TAG, e.toString());
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Sends the OTP with the reference id and hash received at launch. Callers are expected to run
     * validateOtpInput first, as onClick does.
     */
    public final void submitOtp() {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                params.put(AppConfig.otpReferenceIdKey, otpReferenceId);
                params.put(AppConfig.hashKey, hash);
                // This trim matches the one in validateOtpInput, so " 1234 " is sent as "1234".
                params.put(AppConfig.otpKey, otpInput.getText().toString().trim());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                OtpApi.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.ipayKycValidateUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            if(AppConfig.enabled) Log.e(TAG, e.toString());
        }
    }

    /**
     * Called from onResult after UPDATE and KYC_VALID replies. It shows no progress dialog, and it
     * sends the session user name, "1" and true to the verify token URL with empty params. A
     * missing network shows the same warning dialog as the other requests.
     */
    public final void requestKycStatus() {
        try{
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                HashMap<String, String> params = new HashMap<>();
                LoginRequestHandler.getInstance(context).sendRequest(responseListener, userSession.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the trimmed OTP is non-empty, not its length or characters. For example, "
     * " trims to length 0, so the error text appears, the field takes focus and the method returns
     * false. Any exception also returns false.
     */
    public final boolean validateOtpInput() {
        boolean b = false;
        try {

            String otp = otpInput.getText().toString().trim();

            if (otp.length() < 1) {
                errorView.setText(getString(R.string.err_msg_otp));
                errorView.setVisibility(View.VISIBLE);
                focusInput(otpInput);

            } else {
                // Hides a previously shown error once a non-empty OTP is entered.
                errorView.setVisibility(View.GONE);
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return b;
    }

}
