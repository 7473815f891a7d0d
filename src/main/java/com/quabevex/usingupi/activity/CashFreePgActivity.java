/*
 * Lets a signed-in user add money through the Cashfree payment SDK, using either its drop-in
 * checkout or a UPI-intent app picker, into one of two targets picked with radio buttons. A tap on
 * the load button checks the typed amount against limits held in the session, then requestLoad
 * asks the app's server to create an order. The reply comes back in onResult, which stores the
 * order id, token and environment in fields and launches the checkout kind named in the intent
 * extras. The SDK then reports to onPaymentVerify or onPaymentFailure, and both pass the order id
 * to verifyOrder; the server's answer there decides the final dialog and triggers an account
 * refresh through fetchAccountInfo. The progress dialog is shown before each network call and
 * dismissed when its reply is handled.
 */
package com.quabevex.usingupi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppConfig;
import app.common.AppHolder;
import listener.ResponseListener;
import network.HttpClientHelper;
import app.request.LoginRequestHandler;
import app.request.CashfreeLoader;

import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.upi.intent.CFIntentTheme;
import com.cashfree.pg.ui.api.upi.intent.CFUPIIntentCheckout;
import com.cashfree.pg.ui.api.upi.intent.CFUPIIntentCheckoutPayment;
import com.quabevex.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;
import androidx.core.content.ContextCompat;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;
import dialog.MessageDialog;

/**
 * Acts as its own click listener, as the listener for server replies from the request helpers, and
 * as the SDK checkout callback, so every stage of a payment is handled by this one activity.
 */
public class CashFreePgActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CFCheckoutResponseCallback {

    /**
     * Written to the Crashlytics log before each recorded exception, so recorded errors can be
     * traced to this screen.
     */
    public static final String TAG = CashFreePgActivity.class.getSimpleName();
    public TextView amountView;
    public Toolbar toolbar;
    public TextView nameView, userIdView, validView, loadUserView;
    public SessionStore userSession;

    public RadioGroup radioGroup;
    public RadioButton mainRadio, dmrRadio;
    /**
     * Sent as the type parameter of the order request. The radio listener set in onCreate keeps it
     * in step with the selection: "main" for the first button and "dmr" for the second.
     */
    public String paymentMode = "main";

    /**
     * Keeps its initial value until a successful order reply replaces it with the server's
     * orderid. That value is what both checkout builders receive as the order id.
     */
    public String orderId = "0";
    public String environmentName = "sandbox";
    public String cfOrderId = "";
    /**
     * Filled from order_token in the order reply and handed to the SDK session as its payment
     * session id.
     */
    public String orderToken = "";
    /**
     * Picks the checkout flow in onResult: "pg" opens the drop-in checkout and "intent" opens the
     * UPI intent picker. Any other value launches nothing. It is overwritten from the intent
     * extras in onCreate.
     */
    public String checkoutType = "pg";
    /**
     * Starts at SANDBOX and is replaced on every successful order reply, so a checkout always runs
     * in the environment named by the latest server response.
     */
    public CFSession.Environment environment = CFSession.Environment.SANDBOX;

    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Points to this activity and is handed to the request helpers, so their replies come back to
     * onResult.
     */
    public ResponseListener responseListener;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden as the window opens. requestInputFocus at the end of onCreate
        // switches the mode to always visible once the amount field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_cashfreepg);
        context = this;
        responseListener = this;

        userSession = new SessionStore(getApplicationContext());
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The cast throws ClassCastException if the extra is not a String. That exception
                // lands in the catch below, and the callback registration on the next line is then
                // skipped.
                checkoutType = (String) extras.get(AppConfig.typeKey);
            }
            // Registers this activity as the SDK's checkout callback, so onPaymentVerify and
            // onPaymentFailure below are where the SDK reports each payment outcome. This has to
            // be in place before doPayment is called.
            CFPaymentGatewayService.getInstance().setCheckoutCallback(this);
        } catch (Exception e) {
            // Startup errors are printed and recorded, and onCreate carries on with the screen
            // setup.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a request is in flight; it closes
        // only through dismissProgress.
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, which enables the
        // up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.load_amount);
        // The watcher rewrites the limit message in validView on every edit; see
        // AmountTextWatcher.
        amountView.addTextChangedListener(new AmountTextWatcher(amountView));
        nameView = findViewById(R.id.name);
        nameView.setText(userSession.getFirstName() + " " + userSession.getLastName());
        userIdView = findViewById(R.id.userid);
        userIdView.setText(userSession.getUserName());
        validView = findViewById(R.id.valid);
        loadUserView = findViewById(R.id.load_user);
        // For first name A, last name B and user name u1, this line produces "to A B( u1 )".
        loadUserView.setText("to " + userSession.getFirstName() + " " + userSession.getLastName() + "( " + userSession.getUserName() + " )");
        radioGroup = findViewById(R.id.radiogroup);
        // Preselects the first option. The flag checks below may move the selection.
        radioGroup.check(R.id.main);
        mainRadio = findViewById(R.id.main);
        dmrRadio = findViewById(R.id.dmr);

        // Registered before the flag checks, so the check calls in those blocks also update
        // paymentMode through this listener.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.main) {
                    paymentMode = "main";
                }else if(checkedId == R.id.dmr){
                    paymentMode = "dmr";
                }
            }
        });

        // The session flag is compared as a string, so only the exact text "true" shows the first
        // option. Any other value hides it and moves the selection to the second button.
        if(userSession.getEnablePgMain().equals("true")){
            mainRadio.setVisibility(View.VISIBLE);
        }else {
            mainRadio.setVisibility(View.INVISIBLE);
            radioGroup.check(R.id.dmr);
        }
        // Runs after the first check, so its choice wins. With main "false" and dmr "true", the
        // group stays on dmr and paymentMode becomes "dmr". With both "false", dmr is checked and
        // then main, so the group ends on main.
        if(userSession.getEnablePgDmr().equals("true")){
            dmrRadio.setVisibility(View.VISIBLE);
        }else {
            dmrRadio.setVisibility(View.INVISIBLE);
            radioGroup.check(R.id.main);
        }

        // The whole selector container is hidden only when both flags are exactly "false". Even
        // then, the selection made above still sets paymentMode.
        if(userSession.getEnablePgMain().equals("false") && userSession.getEnablePgDmr().equals("false")){
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }

        // Focuses the amount field and, if focus is granted, makes the keyboard show.
        requestInputFocus(amountView);

        // btn_load is the only view wired to this click handler.
        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the load button is handled. When validation fails, a message is left in validView
        // and no request is sent.
        try {
            switch (view.getId()) {
                case R.id.btn_load:
                    try {
                        if (validateAmount()) {
                            // The trimmed text is sent as typed, not a parsed number. For example,
                            // "250.50" is sent as that exact string.
                            requestLoad(amountView.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the error. The outer catch records to
                        // Crashlytics, but only for errors thrown outside this block.
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //The handleServerResponse method is to process server response
    @Override
    public void onResult(String tag, String response) {
        // Called with replies from the order request and from the account refresh; the tag decides
        // the branch. Progress is dismissed first, so every reply closes it, including ones that
        // show nothing else.
        try {
            dismissProgress();
            DialogBuilder.AlertBuilder builder;
            if (tag.equals("CASHFREE")) {
                // The amount field is cleared before the reply is inspected, so the input resets
                // whatever the outcome. The watcher then shows the default-amount message.
                amountView.setText("");
                // A reply of "null", empty text or "[]" produces a toast showing that text and no
                // dialog.
                if (response.equals("null") || response.equals("") || response.equals("[]")) {
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    JSONObject responseObj = new JSONObject(response);
                    // getString throws JSONException if a key is missing. Control then goes to the
                    // catch at the end, and no dialog is shown.
                    String statuscode = responseObj.getString("statuscode");
                    String msg = responseObj.getString("status");

                    if (statuscode.equals("SUCCESS")) {
                        cfOrderId = responseObj.getString("cf_order_id");
                        environmentName = responseObj.getString("environment");
                        // Only the exact lowercase "sandbox" maps to SANDBOX. Any other string,
                        // such as "production" or "Sandbox", maps to PRODUCTION.
                        environment = environmentName.equals("sandbox") ? CFSession.Environment.SANDBOX : CFSession.Environment.PRODUCTION;
                        orderId = responseObj.getString("orderid");
                        orderToken = responseObj.getString("order_token");
                        // The checkout opens only when both the order id and the token are
                        // non-empty; otherwise the method returns with nothing on screen.
                        if (!orderId.equals("") && !orderToken.equals("")) {
                            if(checkoutType.equals("pg")) {
                                startDropCheckoutPayment(orderId, orderToken);
                            }else if(checkoutType.equals("intent")){
                                startUpiIntentPayment(orderId, orderToken);
                            }
                        }
                        // This return skips builder.build() at the end, where builder is never
                        // assigned on this path.
                        return;
                    } else {
                        // For any order status other than SUCCESS, a warning dialog shows the
                        // server's statuscode and status, and either button finishes the activity.
                        builder = new DialogBuilder.AlertBuilder(context)
                                .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                                .setTitle(statuscode)
                                .setMessage(msg)
                                .setNegativeBtnText(this.getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                .setPositiveBtnText(this.getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow)).setAnimation(DialogStyle.POP).isCancellable(false)
                                .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                                .onPositiveClicked(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        ((Activity) context).finish();
                                    }
                                })
                                .onNegativeClicked(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        ((Activity) context).finish();
                                    }
                                });
                    }
                }
            } else if (tag.equals("SUCCESS")) {
                // A "SUCCESS" tag ends here with the progress dismissed and no dialog.
                return;
            } else if (tag.equals("PENDING")) {
                // A "PENDING" tag gets a success icon and a dark green OK button, with the raw
                // reply as the message. Both buttons finish the activity.
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(tag)
                        .setMessage(response)
                        .setNegativeBtnText(this.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(this.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark)).setAnimation(DialogStyle.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        });
            } else if (tag.equals("FAILED")) {
                // "FAILED" and all other unlisted tags get the same warning dialog with the raw
                // reply as its message. Both buttons finish the activity.
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(tag)
                        .setMessage(response)
                        .setNegativeBtnText(this.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(this.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow)).setAnimation(DialogStyle.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        });
            } else {
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(tag)
                        .setMessage(response)
                        .setNegativeBtnText(this.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(this.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow)).setAnimation(DialogStyle.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        });
            }
            // Shows whichever dialog its branch assigned. Every path that reaches this line has
            // assigned builder, because the early returns above leave before it.
            builder.build();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds an SDK session from the current environment field, the order id and the session token
     * from the order reply. It then fixes the order of UPI apps and starts the intent checkout;
     * the outcome arrives through the registered checkout callback. onResult passes orderId as the
     * first argument.
     */
    public void startUpiIntentPayment(String cfOrderId, String paymentSessionId) {
        try {
            CFSession cfSession = new CFSession.CFSessionBuilder()
                    .setEnvironment(environment)
                    .setPaymentSessionID(paymentSessionId)
                    .setOrderId(cfOrderId)
                    .build();

            CFIntentTheme cfTheme = new CFIntentTheme.CFIntentThemeBuilder()
                    .setBackgroundColor("#147aa2")
                    .setPrimaryTextColor("#000000")
                    .build();

            // A fixed preference order for the UPI apps offered by the SDK's intent picker.
            CFUPIIntentCheckout cfupiIntentCheckout = new CFUPIIntentCheckout.CFUPIIntentBuilder()
                    .setOrder(Arrays.asList(
                            CFUPIIntentCheckout.CFUPIApps.BHIM,
                            CFUPIIntentCheckout.CFUPIApps.PHONEPE,
                            CFUPIIntentCheckout.CFUPIApps.YES_BANK,
                            CFUPIIntentCheckout.CFUPIApps.IDFC_BANK,
                            CFUPIIntentCheckout.CFUPIApps.AMAZON_PAY,
                            CFUPIIntentCheckout.CFUPIApps.GOOGLE_PAY,
                            CFUPIIntentCheckout.CFUPIApps.ICICI_IMOBILE,
                            CFUPIIntentCheckout.CFUPIApps.AXIS_PAY,
                            CFUPIIntentCheckout.CFUPIApps.CRED
                    ))
                    .build();

            CFUPIIntentCheckoutPayment cfUPIIntentPayment = new CFUPIIntentCheckoutPayment.CFUPIIntentPaymentBuilder()
                    .setSession(cfSession)
                    .setCfUPIIntentCheckout(cfupiIntentCheckout)
                    .setCfIntentTheme(cfTheme)
                    .build();

            // Starts the SDK flow from this activity. The result comes back later through
            // onPaymentVerify or onPaymentFailure, not as a return value.
            CFPaymentGatewayService.getInstance().doPayment(this, cfUPIIntentPayment);

        } catch (Exception e) {
            // A failure while building or launching shows the exception message in a short toast
            // and is recorded. No server call follows.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same session inputs as the UPI path, but launches the SDK's drop-in checkout with a
     * themed navigation bar, buttons and text.
     */
    public void startDropCheckoutPayment(String cfOrderId, String paymentSessionId) {
        try {
            CFSession cfSession = new CFSession.CFSessionBuilder()
                    .setEnvironment(environment)
                    .setPaymentSessionID(paymentSessionId)
                    .setOrderId(cfOrderId)
                    .build();
            CFTheme cfTheme = new CFTheme.CFThemeBuilder()
                    .setNavigationBarBackgroundColor("#147aa2")
                    .setNavigationBarTextColor("#000000")
                    .setButtonBackgroundColor("#147aa2")
                    .setButtonTextColor("#000000")
                    .setPrimaryTextColor("#000000")
                    .setSecondaryTextColor("#000000")
                    .build();
            CFDropCheckoutPayment dropCheckoutPayment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                    .setSession(cfSession)
                    .setCFNativeCheckoutUITheme(cfTheme)
                    .build();

            // As in the UPI path, the outcome arrives later through the checkout callback.
            CFPaymentGatewayService.getInstance().doPayment(this, dropCheckoutPayment);

        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts {"orderId": id} to the callback URL and shows the status the server returns. A plain
     * thread only builds and enqueues the request. The OkHttp Callback runs off the main thread,
     * so every UI change is posted through runOnUiThread.
     */
    public void verifyOrder(final String orderId) {
        try {
            // Without a connection, nothing is sent; only the warning dialog at the end of this
            // method is shown.
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage("Please wait....");
                showProgress();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject postDataParams = new JSONObject();
                        try {
                            postDataParams.put("orderId", orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The request body is logged only when AppConfig.enabled is true.
                        if (AppConfig.enabled) {
                            Log.e("map : ", postDataParams.toString());
                        }
                        HttpClientHelper.getInstance()
                                .post(AppConfig.upiNativeCallbackUrl, postDataParams.toString())
                                .enqueue(new Callback() {
                                    @Override
                                    public void onFailure(final Call call, IOException e) {
                                        // On a network failure, the progress dialog closes and the
                                        // exception text appears in a short toast. No account
                                        // refresh follows.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((CashFreePgActivity) context).dismissProgress();
                                                if (AppConfig.enabled) {
                                                    Log.e("IOException : ", e.toString());
                                                }
                                                //Error
                                                Toast.makeText(((CashFreePgActivity) context), e.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(final Call call, final Response response) throws IOException {
                                        ((CashFreePgActivity) context).dismissProgress();
                                        // The body is read here on the callback thread, before
                                        // posting to the UI thread. The posted block only uses the
                                        // resulting string.
                                        final String resStr = response.body().string();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (AppConfig.enabled) {
                                                    final String strs = resStr;
                                                    Log.e("success........", "success" + strs);
                                                }

                                                // Replies of "null", empty text or "[]" are ignored,
                                                // with no dialog and no account refresh.
                                                if (!resStr.equals("null") && !resStr.equals("") && !resStr.equals("[]")) {
                                                    try {
                                                        JSONObject responseObj = new JSONObject(resStr);
                                                        String statuscode = "", msg = "";
                                                        // Missing keys leave empty strings in place. A reply
                                                        // without statuscode therefore falls into the
                                                        // warning branch with an empty title.
                                                        if (responseObj.has("statuscode")) {
                                                            statuscode = responseObj.getString("statuscode");
                                                        }
                                                        if (responseObj.has("status")) {
                                                            msg = responseObj.getString("status");
                                                        }
                                                        DialogBuilder.AlertBuilder builder;
                                                        // SUCCESS and PENDING share the green dialog. Its
                                                        // button callbacks do nothing, so unlike the dialogs
                                                        // in onResult this one does not finish the activity.
                                                        if (statuscode.equals("SUCCESS") || statuscode.equals("PENDING")) {
                                                            builder = new DialogBuilder.AlertBuilder(context)
                                                                    .setBackgroundColor(Color.parseColor(AppConfig.colorGreenDark))
                                                                    .setTitle(statuscode)
                                                                    .setMessage(msg)
                                                                    .setNegativeBtnText(CashFreePgActivity.this.getResources().getString(R.string.cancel))
                                                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                                                    .setPositiveBtnText(CashFreePgActivity.this.getResources().getString(R.string.ok))
                                                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark)).setAnimation(DialogStyle.POP).isCancellable(false)
                                                                    .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), DialogVisibility.Visible)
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
                                                        } else {
                                                            builder = new DialogBuilder.AlertBuilder(context)
                                                                    .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                                                                    .setTitle(statuscode)
                                                                    .setMessage(msg)
                                                                    .setNegativeBtnText(CashFreePgActivity.this.getResources().getString(R.string.cancel))
                                                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                                                    .setPositiveBtnText(CashFreePgActivity.this.getResources().getString(R.string.ok))
                                                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow)).setAnimation(DialogStyle.POP).isCancellable(false)
                                                                    .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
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
                                                        }
                                                        builder.build();
                                                        // Runs after any parsed status, success or not. Its
                                                        // reply comes back through onResult.
                                                        fetchAccountInfo();
                                                    } catch (JSONException e) {
                                                        // A reply that is not valid JSON is only printed,
                                                        // with no dialog and no refresh.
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
                // When offline, a warning dialog with empty button actions is shown and the order
                // is not checked.
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .setNegativeBtnText(this.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(this.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow)).setAnimation(DialogStyle.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).build();
            }
        } catch (Exception e) {
            // Any error thrown while starting the check shows a toast and is recorded.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentVerify(String orderID) {
        // The SDK's verify signal is not shown to the user directly; the final message comes from
        // the server through verifyOrder.
        if (AppConfig.enabled) {
            Log.e("onPaymentVerify", "verifyPayment triggered");
        }
        verifyOrder(orderID);
    }

    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderID) {
        // The SDK error message is only logged, and only when AppConfig.enabled is true. The
        // server's status for the order, fetched by verifyOrder, decides what the user sees.
        if (AppConfig.enabled) {
            Log.e("onPaymentFailure " + orderID, cfErrorResponse.getMessage());
        }
        verifyOrder(orderID);
    }

    //The requestLoad method is to make a api call
    public final void requestLoad(final String amount) {
        // Sends the API token, amount, paymentMode and JSON format flag to the order URL through
        // CashfreeLoader. The reply arrives in onResult, where the "CASHFREE" branch reads it as
        // an order-creation result.
        try {
            // Connectivity is checked with the application context, and the progress dialog is
            // shown only when online.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait....");
                showProgress();

                Map<String, String> loadKey = new HashMap<>();
                loadKey.put(AppConfig.apiTokenKey, userSession.getApiToken());
                loadKey.put(AppConfig.amountKey, amount);
                loadKey.put(AppConfig.typeKey, paymentMode);
                loadKey.put(AppConfig.formatKey, AppConfig.jsonKey);
                CashfreeLoader.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.cashfreeOrderUrl, loadKey);
            } else {
                // When offline, an error dialog is shown, nothing is sent and no progress dialog
                // appears.
                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Errors are recorded to Crashlytics without a toast or printed trace.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    //The dismissProgress method is to dismiss progress UI
    public final void dismissProgress() {
        // This guard means callers can dismiss without knowing whether the dialog is shown; a call
        // while it is hidden does nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //The requestInputFocus method is to focus the view and show the keyboard
    public final void requestInputFocus(View v) {
        // requestFocus returns false if the view cannot take focus. In that case the soft input
        // mode stays as set earlier in onCreate.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //The showProgress method is to show progress UI
    public final void showProgress() {
        // Mirrors the guard in dismissProgress, so back-to-back requests reuse the one dialog
        // already on screen.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void fetchAccountInfo() {
        // Sends the stored user name, the literal "1", true, the verify-token URL and an empty
        // parameter map through LoginRequestHandler. The reply arrives in onResult with whatever
        // tag that handler uses.
        try {

            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                LoginRequestHandler.getInstance(context).sendRequest(responseListener, userSession.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);

            } else {
                // When offline, an error dialog is shown and no refresh is sent.
                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Updates validView while the user types, using the same limits as validateAmount. It only
     * shows messages and never blocks the load button.
     */
    public class AmountTextWatcher implements TextWatcher {
        /**
         * Used only to compare its id with the amount field's.
         */
        public View watchedView;

        public AmountTextWatcher(View view) {
            watchedView = view;
        }

        public void afterTextChanged(Editable editable) {

        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @SuppressLint("SetTextI18n")
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Only edits to the amount field update the limit message.
            if (watchedView.getId() == R.id.load_amount) {
                try {
                    // A lone "0" is cleared. That setText call runs this watcher again with empty
                    // text, which then shows the default-amount message.
                    if (amountView.getText().toString().trim().equals("0")) {
                        amountView.setText("");
                    }

                    // With min "100" and max "5000": empty text or "50" shows the default 100
                    // message, "6000" shows the max 5000 message, and "250" hides the label. The
                    // comparisons are strict, so exactly 100 or 5000 counts as within range.
                    if (amountView.getText().toString().trim().length() < 1) {
                        validView.setVisibility(View.VISIBLE);
                        validView.setText("Paying Default Amount ₹ " + userSession.getPgMinAmount());
                    } else {
                        if (Double.parseDouble(amountView.getText().toString().trim()) < Double.parseDouble(userSession.getPgMinAmount())) {
                            validView.setVisibility(View.VISIBLE);
                            validView.setText("Paying Default Amount ₹ " + userSession.getPgMinAmount());
                        } else if (Double.parseDouble(amountView.getText().toString().trim()) > Double.parseDouble(userSession.getPgMaxAmount())) {
                            validView.setVisibility(View.VISIBLE);
                            validView.setText("Paying Max Amount ₹ " + userSession.getPgMaxAmount());
                        } else {
                            validView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Text that cannot be parsed, such as "." alone, makes parseDouble throw. The
                    // error is recorded and the label keeps its previous state.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //The validateAmount method is to validate amount value
    @SuppressLint("SetTextI18n")
    public final boolean validateAmount() {
        // Returns true only for an amount within the session limits, inclusive. With min "100" and
        // max "5000": "100" returns true, "99.5" returns false with the default message, and empty
        // text returns false.
        try {
            if (amountView.getText().toString().trim().length() > 0) {
                // The session limits are parsed on every call, so a non-numeric limit also throws
                // and ends in the catch.
                if (Double.parseDouble(amountView.getText().toString().trim()) < Double.parseDouble(userSession.getPgMinAmount())) {
                    validView.setVisibility(View.VISIBLE);
                    validView.setText("Paying Default Amount ₹ " + userSession.getPgMinAmount());
                    return false;
                } else if (Double.parseDouble(amountView.getText().toString().trim()) > Double.parseDouble(userSession.getPgMaxAmount())) {
                    validView.setVisibility(View.VISIBLE);
                    validView.setText("Paying Max Amount ₹ " + userSession.getPgMaxAmount());
                    return false;
                } else {
                    validView.setVisibility(View.GONE);
                    return true;
                }
            } else {
                validView.setVisibility(View.VISIBLE);
                validView.setText("Paying Default Amount ₹ " + userSession.getPgMinAmount());
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Reached only after a caught exception, so unparsable text or limits block the load
        // request.
        return false;
    }
}
