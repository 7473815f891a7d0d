/*
 * Tops up one of two balances, "main" or "dmr", through the PhonePe payment SDK, then shows the
 * payment status the server reports. A click on btn_add runs validateAmount and then startPayment,
 * which posts the API token, balance type and amount to the order URL with this activity as the
 * listener. onResult receives the "ORDERID" reply and stores its fields in this activity's fields.
 * It then initialises PhonePe and launches the SDK intent through resultLauncher. When the SDK
 * returns, the launcher callback posts to the stored redirectUrl, shows a dialog chosen by
 * statuscode and calls refreshToken, whose reply comes back into onResult. onResult must therefore
 * have stored the order fields before the launcher callback reads them.
 */
package com.quabevex.usingupi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.phonepe.intent.sdk.api.B2BPGRequest;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;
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

public class PhonePePgActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Toolbar toolbar;
    public Context context;
    public ResponseListener listener;
    public EditText amountInput;
    public String paymentMode = "main";
    public TextView errorText;
    public RadioGroup radioGroup;
    public RadioButton mainRadioButton, dmrRadioButton;

    public ProgressDialog progressDialog;

    public SessionStore prefs;
    public AppHelper helper;
    public static final String logTag = PhonePePgActivity.class.getSimpleName();


    /**
     * These fields are filled only by onResult from the "ORDERID" reply and keep these initial
     * values until then. redirectUrl is read later by the launcher callback; the rest feed the SDK
     * request.
     */
    public String  orderId = "0";
    public String redirectUrl = "";
    public String apiEndpoint = "";
    public String checksum = "";
    public String base64Body = "";
    public String appId = "";
    public String merchantId = "";
    public String environment = "";


    static {
        // Lets AppCompat views load vector drawables from resources, so the toolbar icon and
        // layout drawables render on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. focusAmountInput switches this to
        // always visible after a failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_pgphonepe);
        this.context = PhonePePgActivity.this;
        this.listener = this;
        prefs = new SessionStore(getApplicationContext());

        helper = new AppHelper(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, so the user cannot dismiss it while the order request is
        // in flight. Only hideProgress in onResult closes it.
        progressDialog.setCancelable(false);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.addmoney));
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

        radioGroup = findViewById(R.id.radiogroupdmr);
        radioGroup.check(R.id.main);
        mainRadioButton = findViewById(R.id.main);
        dmrRadioButton = findViewById(R.id.dmr);
        mainRadioButton.setText(AppConfig.mainPrefix);
        dmrRadioButton.setText(AppConfig.dmrPrefix);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(id == R.id.main) {
                    setPaymentMode(PhonePePgActivity.this, "main");
                } else if(id == R.id.dmr) {
                    setPaymentMode(PhonePePgActivity.this, "dmr");
                }
            }
        });

        if(prefs.getEnablePgMain().equals("true")) {
            mainRadioButton.setVisibility(View.VISIBLE);
        } else {
            mainRadioButton.setVisibility(View.INVISIBLE);
            radioGroup.check(R.id.dmr);
        }

        if(prefs.getEnablePgDmr().equals("true")) {
            dmrRadioButton.setVisibility(View.VISIBLE);
        } else {
            dmrRadioButton.setVisibility(View.INVISIBLE);
            radioGroup.check(R.id.main);
        }

        // The row that holds the choice is shown only when both balances are enabled. With a
        // single enabled balance there is nothing to choose.
        if(prefs.getEnablePgMain().equals("true") && prefs.getEnablePgDmr().equals("true")) {
            findViewById(R.id.dmr_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }


        findViewById(R.id.five_hundred).setOnClickListener(this);
        findViewById(R.id.one_thousand).setOnClickListener(this);
        findViewById(R.id.two_thousand).setOnClickListener(this);
        findViewById(R.id.five_thousand).setOnClickListener(this);
        findViewById(R.id.ten_thousand).setOnClickListener(this);
        findViewById(R.id.twenty_thousand).setOnClickListener(this);

        findViewById(R.id.btn_add).setOnClickListener(this);
    }


        /**
         * Static setter called from the anonymous radio listener. It stores the mode on the given
         * activity and returns the same string.
         */
        public static String setPaymentMode(PhonePePgActivity phonePePgActivity, String mode){
            phonePePgActivity.paymentMode = mode;
            return mode;
        }


    /**
     * Registered as a field initialiser because AndroidX accepts registerForActivityResult only
     * before the activity reaches STARTED. Launching through this launcher routes the SDK's return
     * to the callback below.
     */
    public androidx.activity.result.ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {

                @Override
                public void onActivityResult(androidx.activity.result.ActivityResult result) {

                    // The callback does not look at the result code or data. Whatever the SDK
                    // returns, the outcome is fetched from the server.
                    Toast toast = Toast.makeText(PhonePePgActivity.this, AppConfig.waitingText,
                             Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // The thread only enqueues the call. OkHttp runs it on its own dispatcher
                    // thread and calls back there, which is why both callbacks hop to the UI
                    // thread before touching views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Posts an empty body to the redirectUrl taken from the order reply.
                            // If no order reply has arrived yet, redirectUrl is still "".
                            HttpClientHelper.getInstance().post(getRedirectUrl(PhonePePgActivity.this), "").enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PhonePePgActivity.this, "failed......", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read here, on the callback thread, before
                                    // switching threads, because an OkHttp response body can be
                                    // read only once.
                                    final String myResponse = response.body().string();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(AppConfig.enabled) {
                                                Log.e("success........", "success" + myResponse);
                                            }

                                            // A literal "null", an empty string or "[]" counts as
                                            // no data, and nothing is shown.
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

                                                        // Both SUCCESS and PENDING get the success-style
                                                        // dialog, and any other code gets a warning. A reply
                                                        // without statuscode shows a warning with an empty
                                                        // title.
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

                                                        // The token is refreshed only after a reply that
                                                        // parses. A JSONException skips it.
                                                        refreshToken(PhonePePgActivity.this);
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
                }
            });


    /**
     * Static accessor that the background callback uses to read redirectUrl from the activity.
     */
    public static String getRedirectUrl(PhonePePgActivity phonePePgActivity) {
        return phonePePgActivity.redirectUrl;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Each preset button writes its amount and moves the cursor to the end; for example,
     * five_thousand sets "5000" with the cursor after the fourth digit. btn_add starts a payment
     * only after validateAmount passes.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.five_hundred:
                    amountInput.setText("500");
                    amountInput.setSelection(amountInput.length());
                    break;
                case R.id.one_thousand:
                    amountInput.setText("1000");
                    amountInput.setSelection(amountInput.length());
                    break;
                case R.id.two_thousand:
                    amountInput.setText("2000");
                    amountInput.setSelection(amountInput.length());
                    break;
                case R.id.five_thousand:
                    amountInput.setText("5000");
                    amountInput.setSelection(amountInput.length());
                    break;
                case R.id.ten_thousand:
                    amountInput.setText("10000");
                    amountInput.setSelection(amountInput.length());
                    break;
                case R.id.twenty_thousand:
                    amountInput.setText("20000");
                    amountInput.setSelection(amountInput.length());
                    break;
                case R.id.btn_add:
                    if(validateAmount()) {
                        // The amount is sent as trimmed text. Here it is checked only for being
                        // non-empty, not for being numeric or in range.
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
     * Shows the progress dialog, then sends the order request with this activity as the listener,
     * so the reply arrives in onResult, which hides the dialog. Without a network connection it
     * shows a warning and never opens the progress dialog.
     */
    public final void startPayment(String paymentMode, String amount) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // Sends four parameters: the stored API token, the balance type ("main" or "dmr"),
                // the amount, and the format value from AppConfig.
                params.put(AppConfig.apiTokenKey, prefs.getApiToken());
                params.put(AppConfig.typeKey, paymentMode);
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                OrderRequestHandler.getInstance(context).sendRequest(listener, AppConfig.phonePeSdkOrderUrl, params);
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
     * Sends the stored user name with the fixed arguments "1" and true and an empty parameter map
     * to verifyTokenUrl. The reply goes to onResult through listener.
     */
    public final void requestToken() {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                HashMap<String, String> params = new HashMap<String, String>();
                LoginRequestHandler.getInstance(getApplicationContext()).sendRequest(listener, prefs.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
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
     * Rejects an amount that is empty after trimming; for example, "   " fails. On failure it
     * shows the error text and focuses the field. On success it hides the error. Any exception
     * also returns false, so no payment starts.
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
     * The keyboard mode switches only when the view actually takes focus.
     */
    public final void focusAmountInput(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Dispatches on the reply tag. "ORDERID" starts the SDK payment, "SUCCESS" calls httpClientAlt
     * when it is set, and any other tag is shown as a warning with the tag as title and the result
     * as text.
     */
    @Override
    public void onResult(String tag, String result) {
        try {
            hideProgress();
            if (tag.equals("ORDERID")) {
                if (!result.equals("null")) {
                    if (!result.equals("") && !result.equals("[]")) {
                        JSONObject respObj = new JSONObject(result);

                        // A missing key falls back to a default. redirectUrl and apiEndpoint get a
                        // non-empty fallback URL; the other keys get "".
                        orderId = respObj.has("orderid") ? respObj.getString("orderid") : "";
                        redirectUrl = respObj.has("redirectUrl") ? respObj.getString("redirectUrl") : "https://www.phonepe.com/";
                        apiEndpoint =  respObj.has("apiendpoint") ? respObj.getString("apiendpoint") : "https://www.phonepe.com/";
                        checksum = respObj.has("checksum") ? respObj.getString("checksum") : "";
                        base64Body = respObj.has("base64body") ? respObj.getString("base64body") : "";
                        appId = respObj.has("appid") ? respObj.getString("appid") : "";
                        merchantId = respObj.has("mid") ? respObj.getString("mid") : "";
                        environment = respObj.has("environment") ? respObj.getString("environment") : "";

                        // Because apiEndpoint always has a non-empty fallback, in practice the
                        // launch depends on checksum and base64body being present. For example, a
                        // reply without "checksum" leaves it "" and shows the retry toast.
                        if (apiEndpoint.length() > 0 && checksum.length() > 0 && base64Body.length() > 0) {

                            // The environment is matched ignoring case. Any value other than
                            // RELEASE or SANDBOX skips PhonePe.init, and the request is still
                            // built and launched.
                            if(environment.equalsIgnoreCase("RELEASE")) {
                                PhonePe.init(context, PhonePeEnvironment.RELEASE, merchantId, appId);
                            }  else if(environment.equalsIgnoreCase("SANDBOX")) {
                                PhonePe.init(context, PhonePeEnvironment.SANDBOX, merchantId, appId);
                            }

                            B2BPGRequest b2BPGRequest = new B2BPGRequestBuilder()
                                        .setData(base64Body)
                                        .setChecksum(checksum)
                                        .setUrl(apiEndpoint)
                                        .build();

                                // Launching through resultLauncher, not startActivity, is what
                                // makes the status check run when the user returns.
                                Intent intent = PhonePe.getImplicitIntent(PhonePePgActivity.this, b2BPGRequest, "");
                                resultLauncher.launch(intent);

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

                if(AppConfig.httpClientAlt != null) {
                    AppConfig.httpClientAlt.onAction(prefs, null, "1", "2");
                }

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(tag)
                        .setContentText(result)
                        .show();
            }
            // Clears the amount after every reply handled without an exception, including errors
            // and the token reply.
            amountInput.setText("");
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Static wrapper so the anonymous background callback can trigger requestToken on the
     * activity.
     */
    public static void refreshToken(PhonePePgActivity phonePePgActivity) {
        phonePePgActivity.requestToken();
    }



    /**
     * Each guard skips a redundant show or dismiss, so repeated calls are harmless.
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
