/*
 * Looks up a money-transfer remitter by mobile number and sends the user to the next screen based
 * on the result. onCreate builds the screen from the session: a title and message for the
 * session's transfer type, a balance label, scrolling notices and thirteen animated coins. The
 * watcher shows the validate view only when the number field holds exactly ten characters. Tapping
 * it checks the number, saves it to the session and posts a lookup to the URL for the session's
 * transfer type, with this activity as the listener. onResult closes the progress dialog and
 * routes on the response code.
 */
package com.quabevex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import dialog.MessageDialog;
import api.RemitterLookup2;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import dmr.DmrHolder;
import listener.ActionListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import service.DeviceInfo2;
import service.ServiceManager;
import session.SessionStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MoneyIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener {

    public static final String TAG = MoneyIPayActivity.class.getSimpleName();

    static {
        // Lets AppCompat load vector drawables from resources; it runs once when the class is
        // loaded, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The activity itself, set in onCreate; the dialogs, intents and transitions below all go
     * through it.
     */
    public Context context;
    /**
     * Set twice in onCreate; the one built on the application context is the one read from then
     * on.
     */
    public SessionStore session;
    public AppHelper appPrefs;
    /**
     * Non-cancelable, so the user can't dismiss it while a lookup is running; showProgress and
     * dismissProgress guard its state.
     */
    public ProgressDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView ipayMessageView, dmrAmountView, validateView, marqueeView;
    public TextInputLayout customerNumberLayout;
    public EditText customerNumberField;
    /**
     * Thirteen frame-animated coin images, each started in startCoinAnimations with its own
     * drawable.
     */
    public ImageView coinView0, coinView1, coinView2, coinView3, coinView4, coinView5, coinView6, coinView7, coinView8, coinView9, coinView10, coinView11, coinView12;

    //listeners
    public ResponseListener responseListener;
    /**
     * Both listener fields hold this activity; responseListener is what sendValidationRequest
     * hands to the remitter lookup.
     */
    public ActionListener ipayListener;

    @Override
    public void onResult(String responseCode, String message) {
        try {
            dismissProgress();
            // Switching on a null String throws NullPointerException, which the catch below logs
            // instead of routing anywhere.
            switch (responseCode) {
                // For TXN the remitter exists, so the field is cleared, the validate view is
                // hidden, and the verified flag picks the next screen: "0" opens the verification
                // screen, any other value opens the tabs screen.
                case "TXN":
                    customerNumberField.setText("");
                    validateView.setVisibility(View.INVISIBLE);
                    if (session.getIpayIsVerified().equals("0")) {
                        startActivity(new Intent(context, IPayCreateSenderIsVerifiedActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else {
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                    break;
                // IRN clears the field, then waits for the dialog's confirm button before moving
                // on.
                case "IRN":
                    customerNumberField.setText("");
                    validateView.setVisibility(View.INVISIBLE);
                    MessageDialog messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(responseCode)
                            .setContentText("Remitter not registered correctly. Please submit registration data again.")
                            .setConfirmText(context.getResources().getString(R.string.ok))
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // This case finishes the lookup screen, unlike TXN and RNF, so
                                    // back from the activation-code screen does not return here.
                                    Intent intent = new Intent(context, IPayCreateSenderActCodeActivity.class);
                                    ((Activity) context).startActivity(intent);
                                    ((Activity) context).finish();
                                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                }
                            });
                    messageDialog.show();

                    break;
                // RNF means no remitter was found for the number, so the user is sent to create a
                // sender.
                case "RNF":
                    customerNumberField.setText("");
                    validateView.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(context, IPayCreateSenderActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                // Any other code shows the server's message text in a warning dialog, and the
                // number stays in the field so it can be retried.
                default:
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message);
                    dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onAction(SessionStore session, RechargeBean bean, String balanceType, String balance) {
        try {
            if (session != null && bean != null) {
                // The flag is compared with the exact string "true", so any other value, including
                // "TRUE", shows the main user balance instead of the separate transfer balance.
                if (session.getSeparateDmrEnabled().equals("true")) {
                    dmrAmountView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getDmrUserBalance()).toString());
                } else {
                    dmrAmountView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
                }
            } else {
                if (this.session.getSeparateDmrEnabled().equals("true")) {
                    dmrAmountView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(this.session.getDmrUserBalance()).toString());
                } else {
                    dmrAmountView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(this.session.getUserBalance()).toString());
                }
            }

            // Initializes the shared service manager with this device's info only if it isn't
            // already set up, so repeated calls don't re-initialize it.
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (!serviceManager.isInitialized()) {
                serviceManager.init(DeviceInfo2.create(context));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens; focusView can later switch this to
        // always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_money);

        context = this;
        responseListener = this;
        ipayListener = this;
        AppConfig.clientHolder = this;

        session = new SessionStore(context);
        appPrefs = new AppHelper(context);

        // Resets the shared transfer counter each time this screen is created.
        AppConfig.dmrCounter = 0;

        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Title and message come from the holder entry that matches the session's transfer type;
        // if it matches neither, the toolbar keeps its default title and the message view stays as
        // laid out.
        if (session.getDmrType().equals(AppConfig.ipayProvider)) {
            toolbar.setTitle(DmrHolder.ipayInfo.getName());
        } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
            toolbar.setTitle(DmrHolder.dmr6Info.getName());
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        //views
        coinView0 = (ImageView) findViewById(R.id.coin0);
        coinView1 = (ImageView) findViewById(R.id.coin1);
        coinView2 = (ImageView) findViewById(R.id.coin2);
        coinView3 = (ImageView) findViewById(R.id.coin3);
        coinView4 = (ImageView) findViewById(R.id.coin4);
        coinView5 = (ImageView) findViewById(R.id.coin5);
        coinView6 = (ImageView) findViewById(R.id.coin6);
        coinView7 = (ImageView) findViewById(R.id.coin7);
        coinView8 = (ImageView) findViewById(R.id.coin8);
        coinView9 = (ImageView) findViewById(R.id.coin9);
        coinView10 = (ImageView) findViewById(R.id.coin10);
        coinView11 = (ImageView) findViewById(R.id.coin11);
        coinView12 = (ImageView) findViewById(R.id.coin12);

        ipayMessageView = (TextView) findViewById(R.id.ipaymsg);
        customerNumberLayout = (TextInputLayout) findViewById(R.id.input_layout_customernumber);
        customerNumberField = (EditText) findViewById(R.id.customer_no);
        validateView = (TextView) findViewById(R.id.validate);
        dmrAmountView = (TextView) findViewById(R.id.dmr);
        marqueeView = (TextView) findViewById(R.id.marqueetext);
        // Notices are stored as HTML and rendered as styled text; the view must be selected for
        // the marquee to scroll.
        marqueeView.setText(Html.fromHtml(session.getFormattedNotices()));
        marqueeView.setSelected(true);

        // Same balance choice as onAction, but with mainPrefix when the separate balance is off.
        // No exception is caught here, so a balance that isn't a number makes onCreate throw.
        if (session.getSeparateDmrEnabled().equals("true")) {
            dmrAmountView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getDmrUserBalance()).toString());
        } else {
            dmrAmountView.setText(AppConfig.mainPrefix + AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
        }

        if (session.getDmrType().equals(AppConfig.ipayProvider)) {
            ipayMessageView.setText(DmrHolder.ipayInfo.getDisplaymessage());
        } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
            ipayMessageView.setText(DmrHolder.dmr6Info.getDisplaymessage());
        }


        //Button Listeners
        findViewById(R.id.validate).setOnClickListener(this);

        startCoinAnimations();

        // Attached after the views are bound, because the watcher reads the number field and
        // validate view through the static getters.
        customerNumberField.addTextChangedListener(new CustomerNumberWatcher(customerNumberField));

    }

    /**
     * Inner class, so it can reach the enclosing activity through MoneyIPayActivity.this.
     */
    public class CustomerNumberWatcher implements TextWatcher {
        public View watchedView;

        public CustomerNumberWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The id check lets the same watcher class be attached to other fields, which it would
            // then ignore.
            if (this.watchedView.getId() == R.id.customer_no) {
                try {
                    // The view is shown only at exactly ten characters: with "987654321" it stays
                    // invisible, at "9876543210" it appears and the keyboard hides, and an
                    // eleventh character hides it again.
                    if (getCustomerNumberField(MoneyIPayActivity.this).getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                        getValidateView(MoneyIPayActivity.this).setVisibility(View.VISIBLE);
                        View view = getCustomerNumberField(MoneyIPayActivity.this);
                        if (view != null) {
                            // Hides the keyboard once the number is complete, so the validate view
                            // isn't covered.
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }


                    } else {
                        getValidateView(MoneyIPayActivity.this).setVisibility(View.INVISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().setTag(getLogTag());
                    ErrorLogger.getInstance().logException(e);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    }

    /**
     * Callers pass the trimmed number. Without a connection it shows a warning and sends nothing.
     * Otherwise it shows the progress dialog and posts the API token, mobile number, outlet id and
     * response format. The URL depends on the transfer type, and responseListener is passed so the
     * reply is handled by onResult.
     */
    public final void sendValidationRequest(String customerNumber) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("mobile", customerNumber);
                // The outlet id comes from the stored login response, so that response must exist
                // before a lookup is sent.
                params.put(AppConfig.outletIdKey, session.getLoginResponse().getIpayoutletid());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);


                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    RemitterLookup2.getInstance(context).fetchRemitter(responseListener, AppConfig.ipayRemitterDetailsUrl, params);
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    RemitterLookup2.getInstance(context).fetchRemitter(responseListener, AppConfig.dmr6RemitterDetailsUrl, params);
                }

            } else {
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public final void startCoinAnimations() {
        try {
            // Clears the foreground image so the animated background underneath can be seen.
            coinView0.setImageDrawable(null);
            coinView0.setBackgroundResource(R.drawable.coin0);
            AnimationDrawable frameAnimation0 = (AnimationDrawable) coinView0.getBackground();
            frameAnimation0.start();

            coinView1.setImageDrawable(null);
            coinView1.setBackgroundResource(R.drawable.coin1);
            AnimationDrawable frameAnimation1 = (AnimationDrawable) coinView1.getBackground();
            frameAnimation1.start();

            coinView2.setImageDrawable(null);
            coinView2.setBackgroundResource(R.drawable.coin2);
            AnimationDrawable frameAnimation2 = (AnimationDrawable) coinView2.getBackground();
            frameAnimation2.start();

            coinView3.setImageDrawable(null);
            coinView3.setBackgroundResource(R.drawable.coin3);
            AnimationDrawable frameAnimation3 = (AnimationDrawable) coinView3.getBackground();
            frameAnimation3.start();

            coinView4.setImageDrawable(null);
            coinView4.setBackgroundResource(R.drawable.coin4);
            AnimationDrawable frameAnimation4 = (AnimationDrawable) coinView4.getBackground();
            frameAnimation4.start();

            coinView5.setImageDrawable(null);
            coinView5.setBackgroundResource(R.drawable.coin5);
            AnimationDrawable frameAnimation5 = (AnimationDrawable) coinView5.getBackground();
            frameAnimation5.start();

            coinView6.setImageDrawable(null);
            coinView6.setBackgroundResource(R.drawable.coin6);
            AnimationDrawable frameAnimation6 = (AnimationDrawable) coinView6.getBackground();
            frameAnimation6.start();

            coinView7.setImageDrawable(null);
            coinView7.setBackgroundResource(R.drawable.coin7);
            AnimationDrawable frameAnimation7 = (AnimationDrawable) coinView7.getBackground();
            frameAnimation7.start();

            coinView8.setImageDrawable(null);
            coinView8.setBackgroundResource(R.drawable.coin8);
            AnimationDrawable frameAnimation8 = (AnimationDrawable) coinView8.getBackground();
            frameAnimation8.start();

            coinView9.setImageDrawable(null);
            coinView9.setBackgroundResource(R.drawable.coin9);
            AnimationDrawable frameAnimation9 = (AnimationDrawable) coinView9.getBackground();
            frameAnimation9.start();

            coinView10.setImageDrawable(null);
            coinView10.setBackgroundResource(R.drawable.coin10);
            AnimationDrawable frameAnimation10 = (AnimationDrawable) coinView10.getBackground();
            frameAnimation10.start();

            coinView11.setImageDrawable(null);
            coinView11.setBackgroundResource(R.drawable.coin11);
            AnimationDrawable frameAnimation11 = (AnimationDrawable) coinView11.getBackground();
            frameAnimation11.start();

            coinView12.setImageDrawable(null);
            coinView12.setBackgroundResource(R.drawable.coin12);
            AnimationDrawable frameAnimation12 = (AnimationDrawable) coinView12.getBackground();
            frameAnimation12.start();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Checks before dismissing so onResult can call it even when no dialog is showing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Switches the keyboard to always visible only when the view actually takes focus, undoing the
     * hidden mode set in onCreate.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Checks before showing so a second lookup before the first result comes back does not show
     * the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Checks the trimmed number: empty gives one error and "98765" (five characters) gives
     * another, both moving focus to the field; ten or more characters clears the error and returns
     * true. Any exception is logged and counted as invalid.
     */
    public final boolean isCustomerNumberValid() {
        try {
            String customerNumber = this.customerNumberField.getText().toString().trim();
            if (customerNumber.length() < 1) {
                this.customerNumberLayout.setError(getString(R.string.err_msg_cust_number));
                focusView(this.customerNumberField);
                return false;
            } else if (customerNumber.length() <= 9) {
                this.customerNumberLayout.setError(getString(R.string.err_msg_cust_numberp));
                focusView(this.customerNumberField);
                return false;
            } else {
                this.customerNumberLayout.setErrorEnabled(false);
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The validate view is the only click case; other ids fall through without doing
            // anything.
            switch (v.getId()) {
                case R.id.validate:
                    try {
                        if (isCustomerNumberValid()) {
                            // The trimmed number is saved to the session before the lookup, so
                            // later screens can read it whatever the result.
                            session.saveIpayCustomerValue(customerNumberField.getText().toString().trim());
                            sendValidationRequest(customerNumberField.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().setTag(TAG);
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Static getters let the watcher reach the activity's views and tag through an explicit
     * instance.
     */
    public static EditText getCustomerNumberField(MoneyIPayActivity activity) {
        return activity.customerNumberField;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static TextView getValidateView(MoneyIPayActivity activity) {
        return activity.validateView;

    }
}
