/*
 * Shows a payment screen for a recipient whose details arrive as a JSON string in the launching
 * intent, then sends a wallet transfer to that recipient. onCreate fills the recipient and balance
 * views. The pay button runs three validators and then a confirmation dialog, whose positive
 * button calls sendTransfer. sendTransfer and requestBalance both pass this activity as the
 * response listener, so every server reply comes back through onResult, which dismisses the
 * progress dialog and branches on the response code. AmountWatcher keeps the pay button label in
 * step with the typed amount.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import dialog.MessageDialog;
import listener.ActionListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;
import app.request.LoginRequestHandler;
import app.request.WalletTransferRequest;
import androidx.core.content.ContextCompat;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ResponseListener so the request singletons can call onResult on this instance, and
 * acts as its own click listener for the pay button.
 */
public class QRScannerActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
	
	// LogCat tag
    public static final String TAG = QRScannerActivity.class.getSimpleName();
    
	/**
	 * Holds this activity; it is set in onCreate before any view, dialog or Toast code uses it.
	 */
	public Context context;

    /**
     * Made non-cancellable in onCreate, so once sendTransfer shows it, it stays until onResult
     * calls hideProgress.
     */
    public ProgressDialog progressDialog;
    public SessionStore session;
    public Toolbar toolbar;
    public EditText amountInput, infoInput;
	public TextView amountError, infoError, outletView, nameView, userIdView, balanceView;
	public ImageView profileImage;
	public Button payButton;
	
	/**
	 * Raw strings taken from the intent extras; userJson is parsed once in onCreate and stays null
	 * when no extras are passed.
	 */
	public String userJson, extraData;
	/**
	 * Points at this activity and is handed to the request classes, so their replies land in
	 * onResult.
	 */
	public ResponseListener responseListener;
	/**
	 * Taken from AppConfig.httpClientThird in onCreate; it is invoked only from the SUCCESS branch
	 * of onResult and skipped when null.
	 */
	public ActionListener callback;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.activity_qrscanner);
        
        context = this;

        responseListener = this;
        callback = AppConfig.httpClientThird;
        
		// SessionStore manager
        session = new SessionStore(context);
		
		// Progress dialog
        progressDialog = new ProgressDialog(this);
        // Back presses and outside taps cannot close it, so the screen stays blocked while a
        // transfer request is pending.
        progressDialog.setCancelable(false);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		toolbar.setTitle(context.getResources().getString(R.string.pay));
		
		setSupportActionBar(toolbar);
		
		toolbar.setNavigationIcon(getResources().getDrawable( R.drawable.abc_ic_ab_back_mtrl_am_alpha ));
		
		// The toolbar arrow behaves the same as the system back key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			
				// Back to previous page
				onBackPressed();
			  
			}
		});

		// The balance comes from the session, not from the server. It is printed through Double's
		// toString after the currency prefix, so a stored 100 shows as 100.0.
		balanceView = (TextView) findViewById(R.id.balance);
		
		// Set balance
		balanceView.setText(AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
		
		profileImage = (ImageView) findViewById(R.id.image);
		outletView = (TextView) findViewById(R.id.outlet);
		nameView = (TextView) findViewById(R.id.name);
		userIdView = (TextView) findViewById(R.id.userid);
		payButton = (Button) findViewById(R.id.btn_pay);
		amountInput = (EditText) findViewById(R.id.input_amount);
		amountError = (TextView) findViewById(R.id.errorinputAmount);
		infoInput = (EditText) findViewById(R.id.input_info);
		infoError = (TextView) findViewById(R.id.errorinputInfo);

        // Parsing is wrapped so that malformed JSON is only logged; the views then keep their
        // layout text, and the listeners below are still attached.
        try {

            // Get json data from activity
            final Bundle bundle = getIntent().getExtras();

            // Without extras, userJson stays null and userIdView stays empty, so validateUsername
            // rejects every pay attempt.
            if (bundle != null) {

                // Get received data
                userJson = (String) bundle.get(AppConfig.opCodeKey);
                extraData = (String) bundle.get(AppConfig.typeKey);

                // Set user data
                if (userJson != null) {

                    // Each field falls back to an empty string when its key is absent, so with
                    // neither firstname nor lastname the name view shows a single space.
                    JSONObject json = new JSONObject(userJson);

                    String firstName = json.has("firstname") ? json.getString("firstname") : "";
                    String lastName = json.has("lastname") ? json.getString("lastname") : "";
                    String userId = json.has("username") ? json.getString("username") : "";
                    String outlet = json.has("outletname") ? json.getString("outletname") : "";
                    String name = firstName + " " + lastName;

                    outletView.setText(outlet);
                    nameView.setText(name);
                    // userIdView is where the recipient id lives: validateUsername checks it, and
                    // the confirm dialog sends its trimmed text as uid.
                    userIdView.setText(userId);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }

		// Pay button click event
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // Registered after the try block, so the amount watcher is active even when the recipient
        // data failed to parse.
        amountInput.addTextChangedListener(new AmountWatcher(amountInput));

    }

    /**
     * Dismisses the progress dialog first, then picks the UI reaction from the response code; any
     * exception thrown inside is logged and swallowed.
     */
    @Override
    public void onResult(String responseCode, String responseText) {
        try {

            hideProgress();

            // Check response codes
            switch (responseCode) {

                // Shows the session balance again rather than fetching it, then calls the shared
                // callback with the session.
                case "SUCCESS":

                    // Update balance
                    balanceView.setText(AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());

                    // Notify activity
                    if (callback != null)
                        callback.onAction(session, null, "1", "2");

                    break;

                // On this code a fresh balance request is sent, and its reply comes back through
                // this same method. A success dialog then shows the server text, and both inputs
                // are cleared for the next payment.
                case "W2W":

                    // Refresh balance from server
                    requestBalance();

                    // Show message
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(responseText).show();

                    // Clear fields
                    amountInput.setText("");
                    infoInput.setText("");

                    break;

                case "FAILED":

                    // Show message
                    new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseText).show();
                    break;

                // ERROR and any unrecognised code produce the same warning dialog with the
                // server's text.
                case "ERROR":

                    // Get alert dialog
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseText).show();
                    break;

                default:

                    // Get alert dialog
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseText).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Hide progress dialog
     */
    public final void hideProgress() {
        // The isShowing check lets onResult call this even for replies to requestBalance, which
        // never shows the dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
	
	/**
     * Focus and show keyboard
     */
    public final void focusAndShowKeyboard(View view) {
        // The keyboard mode is changed only if the view actually took focus.
        if(view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Show progress dialog
     */
    public final void showProgress() {
        // Guarded so that repeated calls do not show the dialog a second time.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {

                case R.id.btn_pay:

                    try {

                        // The && chain stops at the first failing check, so only that field's
                        // error is shown. For example, with a nine-character user id neither the
                        // amount nor the info field is inspected.
                        if (validateUsername() && validateAmount() && validateInfo()) {

                            // Nothing is sent until the positive button is pressed. The id, amount
                            // and note it sends are read from the views at that moment, not when
                            // the dialog is built.
                            new DialogBuilder.AlertBuilder(this)
                                    .setBackgroundColor(Color.parseColor(AppConfig.colorWhite))
                                    .setMessage(nameView.getText().toString().trim() + "\n" + userIdView.getText().toString().trim() + "\n" +
                                                AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                                    .setTitle(getResources().getString(R.string.pay_confirm))
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                    .setPositiveBtnText(getResources().getString(R.string.Send))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreen))
                                    .setAnimation(DialogStyle.POP)
                                    .isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(context, R.drawable.invoice), DialogVisibility.Visible)
                                    .onPositiveClicked(new DialogCallback() {
                                        @Override
                                        public void onClick() {

                                            // Send transfer to server
                                            sendTransfer(userIdView.getText().toString().trim(), amountInput.getText().toString().trim(), infoInput.getText().toString().trim());

                                        }
                                    })
                                    .onNegativeClicked(new DialogCallback() {
                                        @Override
                                        public void onClick() {
                                            // Cancelling clears both inputs, which also resets the
                                            // pay button label through AmountWatcher.
                                            amountInput.setText("");
                                            infoInput.setText("");
                                        }
                                    })
                                    .build();
                        }

                        // Runs whether or not validation passed: the keyboard is hidden and the
                        // mode is set to ALWAYS_HIDDEN, replacing the ALWAYS_VISIBLE that
                        // focusAndShowKeyboard may have just set.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Request server to send balance
     */
    public final void requestBalance() {
        // Sends the session user name with an empty parameter map to verifyTokenUrl. No progress
        // dialog is shown, and the reply is handled by onResult like any other.
        try {

            // Check network connection
            if (AppHolder.apiClient.isConnected(context)) {

                HashMap<String, String> params = new HashMap<String, String>();

                // Fetch updated balance from server
                LoginRequestHandler.getInstance(context).sendRequest(responseListener, session.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);

            } else {

                // Get network error message
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Checks only that the trimmed amount is non-empty; on failure it shows the error, focuses the
     * field and opens the keyboard. If an exception is thrown, it is logged and the method still
     * returns true.
     */
    public final boolean validateAmount() {
        try {

            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }

        return true;
    }

    /**
     * Same rule as validateAmount, applied to the payment note with its own error view and
     * message.
     */
    public final boolean validateInfo() {
        try {

            if (infoInput.getText().toString().trim().length() < 1) {
                infoError.setText(getString(R.string.err_v_msg_info));
                infoError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(infoInput);
                return false;
            } else {
                infoError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }

        return true;
    }

    /**
     * Requires the displayed user id to be at least ten characters after trimming: 9876543210
     * passes, while 987654321 fails with a Toast instead of an inline error. An exception here
     * returns false.
     */
    public final boolean validateUsername() {
        try {

            if (userIdView.getText().toString().trim().length() <= 9) {
                Toast.makeText(context, getString(R.string.err_v_msg_usernamep), Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }

        return false;
    }

    /**
     * Method to transfer balance
     */
    public final void sendTransfer(final String uid, final String amount, final String note) {

        // When offline, a warning dialog appears and the progress dialog is never shown, so
        // nothing is left blocking the screen.
        try {

            // Check network connection
            if (AppHolder.apiClient.isConnected(context)) {

                // Show please wait message
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                // Http parameters
                Map<String, String> params = new HashMap<String, String>();

                // The request carries the session api token, the recipient id, the amount and the
                // note as passed in, plus a format entry set to AppConfig.jsonKey.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.uidKey, uid);
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.paymentInfoKey, note);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // Send transfer request to server
                WalletTransferRequest.getInstance(context).sendRequest(responseListener, AppConfig.addBalanceQrCodeUrl, params);

            } else {

                // Get network error message
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }

    }

    /**
     * Class as a TextWatcher for any view
     */
    public class AmountWatcher implements TextWatcher {

        /**
         * The watched view. afterTextChanged switches on its id, so when attached to any view
         * other than input_amount the watcher does nothing.
         */
        public View view;

        public AmountWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            try {

                // Get current id of the view
                switch (view.getId()) {
                    case R.id.input_amount:
                        // Non-empty text is validated and, unless it is exactly 0, shown on the
                        // button: typing 250 gives the pay string, two spaces, the prefix and 250.
                        if (!amountInput.getText().toString().trim().isEmpty()) {

                            validateAmount();

                            if (amountInput.getText().toString().trim().equals("0")) {
                                // Clearing a lone 0 fires this watcher again with empty text,
                                // which takes the else branch and restores the plain pay label.
                                // Entries such as 00 or 0.5 are not cleared.
                                amountInput.setText("");
                            } else {
                                payButton.setText(getString(R.string.pay) + "  " + AppConfig.rupeePrefix + amountInput.getText().toString().trim());
                            }

                        } else {

                            // An emptied field hides the error rather than showing it, so the
                            // message appears again only on a pay press.
                            amountError.setVisibility(View.GONE);
                            payButton.setText(getString(R.string.pay));

                        }

                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().logException(e);
            }
        }

    }

}
