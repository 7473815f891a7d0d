/*
 * Tops up a "main" or "dmr" balance by opening a UPI deep link that the server returns, then asks
 * the server for the payment status. Two buttons act as a toggle that sets paymentMode, and
 * btn_add runs validateAmount and then startPayment, which posts to the UPI order URL. onResult
 * stores orderId, deepLink and callbackUrl from the "ORDERID" reply and opens the link in a custom
 * tab started for result. When the user comes back, onActivityResult posts the stored orderId as
 * JSON to the stored callbackUrl, shows a status dialog and calls refreshToken. The status check
 * relies on onResult having run first; otherwise the "0" defaults are sent.
 */
package com.quabevex.usingupi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import dialog.MessageDialog;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.LoginRequestHandler;
import network.HttpClientHelper;
import order.OrderRequestHandler;
import session.SessionStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UsingMobRobUPIActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Toolbar toolbar;
    public Context context;
    public ResponseListener listener;
    public EditText amountInput;
    public String paymentMode = "main";
    public TextView errorText;
    public LinearLayout dmrLayout;
    public Button mainButton, dmrButton;

    public ProgressDialog progressDialog;

    public SessionStore prefs;
    public AppHelper helper;
    public static final String logTag = UsingMobRobUPIActivity.class.getSimpleName();


    /**
     * These hold "0" until onResult overwrites them from the order reply. onActivityResult reads
     * orderId and callbackUrl.
     */
    public String  orderId = "0";
    public String deepLink = "0";
    public String callbackUrl = "0";



    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mobrobupi);
        this.context = UsingMobRobUPIActivity.this;
        this.listener = this;
        prefs = new SessionStore(getApplicationContext());

        helper = new AppHelper(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.mob_robo));
        setSupportActionBar(toolbar);


        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        amountInput = findViewById(R.id.input_amount);
        errorText = findViewById(R.id.errorinputAmount);

        dmrLayout = findViewById(R.id.dmr_view);
        mainButton = findViewById(R.id.main);
        dmrButton = findViewById(R.id.dmr);
        // The initial styling marks main as selected, which matches the default paymentMode of
        // "main".
        mainButton.setTextColor(Color.WHITE);
        mainButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));


        // The whole balance choice is shown only when the stored separate-DMR flag is exactly
        // "true". Otherwise payments use "main".
        if(prefs.getSeparateDmrEnabled().equals("true")) {
            dmrLayout.setVisibility(View.VISIBLE);
        } else {
            dmrLayout.setVisibility(View.GONE);
        }


        findViewById(R.id.main).setOnClickListener(this);
        findViewById(R.id.dmr).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }


    /**
     * Runs for every returning request, whatever its request code or result code. After the toast
     * it checks the network and posts the status query on a background thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if(AppConfig.enabled) {
                Log.e("Payment", requestCode + " resultCode = " + resultCode);
            }
            Toast.makeText(UsingMobRobUPIActivity.this, getString(R.string.please_wait), Toast.LENGTH_LONG).show();
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                new Thread(new Runnable() {
                    public void run() {

                        // The body holds the stored orderId; for example, with orderId "123" it is
                        // {"orderId":"123"}. A JSONException is only printed, and an empty object
                        // is then sent.
                        JSONObject postData = new JSONObject();
                        try {
                            postData.put("orderId", getOrderId(UsingMobRobUPIActivity.this));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (AppConfig.enabled) {
                            Log.e("map : ", "" + postData.toString());
                        }

                        // The enqueued call runs and calls back on OkHttp's threads. Both
                        // callbacks switch to the UI thread before showing toasts or dialogs.
                        HttpClientHelper.getInstance().post(getCallbackUrl(UsingMobRobUPIActivity.this), postData.toString()).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UsingMobRobUPIActivity.this, "Login failed......", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once, on the callback thread, before handing
                                // the text to the UI thread.
                                final String myResponse = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(AppConfig.enabled) {
                                            Log.e("success........", "success" + myResponse);
                                        }

                                        // "null", "" and "[]" replies show nothing and skip the
                                        // token refresh.
                                        if (!myResponse.equals("null")) {
                                            if (!myResponse.equals("") && !myResponse.equals("[]")) {
                                                try {
                                                    JSONObject respObj = new JSONObject(myResponse);
                                                    String statuscode = "";
                                                    String messageString = "";

                                                    if (respObj.has("statuscode")) {
                                                        statuscode = respObj.getString("statuscode");
                                                    }
                                                    if (respObj.has("status")) {
                                                        messageString = respObj.getString("status");
                                                    }

                                                    // SUCCESS and PENDING get the success-style dialog,
                                                    // and every other code gets a warning. A missing
                                                    // statuscode gives a warning with an empty title.
                                                    switch (statuscode) {
                                                        case "SUCCESS":
                                                            new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                                                                    .setTitleText(statuscode)
                                                                    .setContentText(messageString)
                                                                    .show();
                                                            break;
                                                        case "PENDING":
                                                            new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                                                                    .setTitleText(statuscode)
                                                                    .setContentText(messageString)
                                                                    .show();
                                                            break;
                                                        default:
                                                            new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                                                    .setTitleText(statuscode)
                                                                    .setContentText(messageString)
                                                                    .show();
                                                            break;
                                                    }

                                                    // The token is refreshed only when the reply parsed
                                                    // as JSON.
                                                    refreshToken(UsingMobRobUPIActivity.this);
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }

                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).start();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Static accessors that let the anonymous background code read this activity's order fields.
     */
    public static String getOrderId(UsingMobRobUPIActivity usingMobRobUPIActivity) {
        return usingMobRobUPIActivity.orderId;
    }

    public static String getCallbackUrl(UsingMobRobUPIActivity usingMobRobUPIActivity) {
        return usingMobRobUPIActivity.callbackUrl;
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            // Each balance button sets paymentMode and then swaps styles, giving the chosen button
            // white text on the selector background and the other button black text on the
            // edit-text background. paymentMode is assigned before the styling, so a styling
            // exception caught by the inner try still leaves the new mode in place.
            switch (v.getId()) {
                case R.id.main:
                    try {
                        paymentMode = "main";
                        mainButton.setTextColor(Color.WHITE);
                        findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                        dmrButton.setTextColor(Color.BLACK);
                        findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                case R.id.dmr:
                    try {
                        paymentMode = "dmr";
                        mainButton.setTextColor(Color.BLACK);
                        findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                        dmrButton.setTextColor(Color.WHITE);
                        findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                // A payment starts only when the amount field is non-empty after trimming. The
                // trimmed text is sent as is.
                case R.id.btn_add:
                    if(validateAmount()) {
                        startPayment(paymentMode, amountInput.getText().toString().trim());
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Shows progress, then posts the token, balance type, amount and format value to the UPI order
     * URL with this activity as the listener. onResult hides the dialog. Without a network
     * connection it shows a warning and opens no dialog.
     */
    public final void startPayment(String paymentMode, String amount) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, prefs.getApiToken());
                params.put(AppConfig.typeKey, paymentMode);
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                OrderRequestHandler.getInstance(context).sendRequest(listener, AppConfig.generateUpiNativeMgUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }



    /**
     * Sends the stored user name with "1" and true and an empty parameter map to verifyTokenUrl.
     * The reply is delivered to onResult.
     */
    public final void requestToken() {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                HashMap<String, String> params = new HashMap<String, String>();
                LoginRequestHandler.getInstance(context).sendRequest(listener, prefs.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Fails when the amount is blank after trimming, showing the error and focusing the field.
     * Success hides the error. An exception returns false, so startPayment is not called.
     */
    public final boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_rbl_amt));
                errorText.setVisibility(View.VISIBLE);
                focusAmountInput(amountInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The keyboard is forced visible only if the field accepted focus.
     */
    public final void focusAmountInput(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Dispatches on tag. "ORDERID" opens the payment link, "SUCCESS" does nothing, and any other
     * tag is shown as a warning dialog titled with the tag.
     */
    @Override
    public void onResult(String tag, String result) {
        try {
            hideProgress();
            if (tag.equals("ORDERID")) {
                if (!result.equals("null")) {
                    if (!result.equals("") && !result.equals("[]")) {
                        JSONObject respObj = new JSONObject(result);

                        orderId = respObj.has("orderid") ? respObj.getString("orderid") : "";
                        // A missing deeplink falls back to a non-empty UPI pay URI, and a missing
                        // callback becomes "". The status post in onActivityResult then targets
                        // that empty URL.
                        deepLink = respObj.has("deeplink") ? respObj.getString("deeplink") : "upi://pay";
                        callbackUrl = respObj.has("callback") ? respObj.getString("callback") : "";

                        // Since the fallback is non-empty, this branch is skipped only when the
                        // server sends an empty deeplink.
                        if (deepLink.length() > 0) {
                            // Styles the tab with the primary colour, adds the clear-top flag and
                            // a fixed package to the builder's intent, and opens the deep link
                            // with launchUrl. The builder's intent is then started for result with
                            // request code 4400 so that onActivityResult runs when the user
                            // returns.
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            builder.build().intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            builder.build().intent.setPackage("com.android.chrome");
                            builder.build().launchUrl(context, Uri.parse(deepLink));
                            ((Activity) context).startActivityForResult(builder.build().intent, 4400, null);
                        } else {
                            Toast toast = Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else if (tag.equals("SUCCESS")) {
                // nothing to do on success
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(tag)
                        .setContentText(result)
                        .show();
            }
            // Clears the amount after every reply handled without an exception, including
            // warnings.
            amountInput.setText("");
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Static wrapper that lets the background response handler call requestToken.
     */
    public static void refreshToken(UsingMobRobUPIActivity usingMobRobUPIActivity) {
        usingMobRobUPIActivity.requestToken();
    }



    /**
     * Guards that keep repeated show or hide calls from acting twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
