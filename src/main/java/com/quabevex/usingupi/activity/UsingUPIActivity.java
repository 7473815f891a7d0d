/*
 * Lets the user top up with a UPI payment app: an amount and a mode are posted to an order
 * endpoint, the returned deep link is opened in an app chooser, and when control comes back the
 * order id is posted to a callback URL whose reply is shown in a dialog. onClick validates the
 * input and calls submitPayment, whose reply arrives in onResult because this activity is the
 * ResponseListener it passes along. onResult stores orderId, deepLink and callbackUrl in fields
 * that onActivityResult reads later, so the order request must finish before the payment app
 * returns. After a callback reply, requestBalance sends one more request whose answer also lands
 * in onResult.
 */
package com.quabevex.usingupi.activity;

import android.annotation.SuppressLint;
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
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;

import network.HttpClientHelper;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import dialog.MessageDialog;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.LoginRequestHandler;
import order.OrderRequestHandler;
import androidx.core.content.ContextCompat;
import session.SessionStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UsingUPIActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = UsingUPIActivity.class.getSimpleName();
    public Toolbar toolbar;
    public SessionStore sessionPrefs;
    public Context context;
    /**
     * Always this activity; handed to the request handlers so that their replies come back through
     * onResult.
     */
    public ResponseListener callback;
    /**
     * Created non-cancelable in onCreate, shown by submitPayment and hidden at the start of every
     * onResult.
     */
    public ProgressDialog progressDialog;
    public AppHelper apiHelper;
    public TextView errorText;
    public EditText amountInput;
    public Button mainButton, dmrButton;
    /**
     * Starts as "main" and is switched by the two mode buttons; submitPayment sends it as the type
     * parameter.
     */
    public String mode = "main";
    /**
     * "0" until an ORDERID reply in onResult overwrites them; onActivityResult posts whatever
     * values they hold at that moment.
     */
    public String orderId = "0", deepLink = "0", callbackUrl = "0";
    public LinearLayout dmrView;

    static {
        // Runs once when the class loads, so that AppCompat widgets can use vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches it to visible when the amount field fails
        // validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_icaddbal);
        context = UsingUPIActivity.this;
        callback = this;
        sessionPrefs = new SessionStore(getApplicationContext());
        apiHelper = new AppHelper(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // initializing toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.using_upi));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        amountInput = (EditText) findViewById(R.id.input_amount);
        errorText = (TextView) findViewById(R.id.errorinputAmount);
        dmrView = (LinearLayout) findViewById(R.id.dmr_view);
        mainButton = (Button) findViewById(R.id.main);
        dmrButton = (Button) findViewById(R.id.dmr);

        // The initial colors mark the main button as selected, matching the default mode.
        mainButton.setTextColor(Color.WHITE);
        mainButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));

        // Only the exact string "true" shows the dmr view; any other value hides it.
        if (sessionPrefs.getSeparateDmrEnabled().equals("true")) {
            dmrView.setVisibility(View.VISIBLE);
        } else {
            dmrView.setVisibility(View.GONE);
        }

        // All three buttons share this activity's onClick; the toolbar back arrow has its own
        // listener.
        findViewById(R.id.main).setOnClickListener(this);
        findViewById(R.id.dmr).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly, without going through the superclass back handling.
        finish();
    }

    /**
     * The two mode cases only set mode and swap the white/black text and the two backgrounds; the
     * add case validates, then submits the trimmed text. Any exception is logged and swallowed, so
     * a click never crashes the screen.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.main:
                    try {
                        mode = "main";
                        mainButton.setTextColor(Color.WHITE);
                        findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                        dmrButton.setTextColor(Color.BLACK);
                        findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;

                case R.id.dmr:
                    try {
                        mode = "dmr";
                        mainButton.setTextColor(Color.BLACK);
                        findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                        dmrButton.setTextColor(Color.WHITE);
                        findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;

                case R.id.btn_add:
                    // The amount is trimmed again here, so " 50 " is sent as "50".
                    if (validateAmount()) {
                        submitPayment(mode, amountInput.getText().toString().trim());
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Passes for any text that is not blank after trimming; on failure it shows the error text and
     * moves focus to the field. An exception counts as a failure.
     */
    public final boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_rbl_amt));
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Handles replies from both the order request and the balance request. An ORDERID reply with
     * JSON data launches the payment chooser; SUCCESS is silent; any other result becomes a
     * warning dialog titled with the result, with data as its text.
     */
    @Override
    public void onResult(String result, String data) {
        try {
            hideProgress();
            if (result.equals("ORDERID")) {
                // "null", an empty string and "[]" all count as no data.
                if (data.equals("null") || data.equals("") || data.equals("[]")) {
                    Toast toast = Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    JSONObject details = new JSONObject(data);
                    orderId = (details.has("orderid")) ? details.getString("orderid") : "";
                    deepLink = (details.has("deeplink")) ? details.getString("deeplink") : "upi://pay";
                    callbackUrl = (details.has("callback")) ? details.getString("callback") : "";
                    if (deepLink.length() > 0) {
                        Intent upiPaymentIntent = new Intent();
                        upiPaymentIntent.setAction(Intent.ACTION_VIEW);
                        upiPaymentIntent.setData(Uri.parse(deepLink));

                        // The chooser lets the user pick among apps that can handle the URI; when
                        // the picked app returns, onActivityResult runs.
                        Intent chooser = Intent.createChooser(upiPaymentIntent, "Pay with...");
                        startActivityForResult(chooser, 4400, null);
                    } else {
                        Toast toast = Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else if (!result.equals("SUCCESS")) {
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog.setTitleText(result).setContentText(data).show();
            }
            // Runs after every result, errors and balance replies included, so the amount field is
            // cleared each time.
            amountInput.setText("");
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows no progress dialog; its reply still goes through onResult, where hideProgress does
     * nothing if the dialog is not showing.
     */
    public final void requestBalance() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                // Sends an empty parameter map; the user name, "1" and true are passed to the
                // handler as they stand.
                LoginRequestHandler.getInstance(context).sendRequest(callback, sessionPrefs.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Builds four parameters: the session token, the mode as type, the amount, and the JSON format
     * key, e.g. type "main" with amount "50". The reply comes back through onResult.
     */
    public final void submitPayment(String type, String amount) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, sessionPrefs.getApiToken());
                params.put(AppConfig.typeKey, type);
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                OrderRequestHandler.getInstance(context).sendRequest(callback, AppConfig.generateUpiNativeV3Url, params);
            } else {
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Runs for every activity that returns here, whatever the request or result code, and then
     * posts the stored orderId to the stored callbackUrl.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (AppConfig.enabled) {
                // Debug output appears only when AppConfig.enabled is set.
                Log.e("Payment", requestCode + " resultCode = " + resultCode + " data = " + (data != null ? data.getDataString() : null));
            }
            if (AppHolder.apiClient.isConnected(context)) {
                new Thread(new Runnable() {
                    public void run() {
                        JSONObject jsonMap = new JSONObject();
                        try {
                            // The request body is the JSON object {"orderId": <stored id>}.
                            jsonMap.put("orderId", orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (AppConfig.enabled) {
                            Log.e("map : ", jsonMap.toString());
                        }

                        // OkHttp runs these callbacks on a background thread, so every UI step
                        // inside them is passed to runOnUiThread.
                        HttpClientHelper.getInstance().post(callbackUrl, jsonMap.toString()).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // UI is shown on the main thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UsingUPIActivity.this, "Login failed......", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read into a string here, still on the background
                                // thread, so the UI runnable only works with the finished text.
                                final String result = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AppConfig.enabled) {
                                            Log.e("success........", "success" + result);
                                        }
                                        // The same three empty forms as in onResult are skipped
                                        // without a dialog.
                                        if (!result.equals("null") && !result.equals("") && !result.equals("[]")) {
                                            String statuscode = "", statusMsg = "";
                                            try {
                                                JSONObject details = new JSONObject(result);
                                                statuscode = details.has("statuscode") ? details.getString("statuscode") : "";
                                                statusMsg = (details.has("status")) ? details.getString("status") : "";

                                                // SUCCESS and PENDING get a success-style dialog;
                                                // any other status, including a missing one that
                                                // became "", gets a warning.
                                                MessageDialog messageDialog = (statuscode.equals("SUCCESS") || statuscode.equals("PENDING")) ?
                                                        new MessageDialog(context, MessageDialog.SUCCESS_TYPE) :
                                                        new MessageDialog(context, MessageDialog.WARNING_TYPE);
                                                messageDialog.setTitleText(statuscode).setContentText(statusMsg).show();
                                                // The balance refresh runs only after a reply that
                                                // parses as JSON; a JSONException skips it.
                                                requestBalance();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).start();
            } else {
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The check keeps a repeated call from showing the dialog a second time.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The check makes it safe to call when no dialog is showing, as after requestBalance.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
