/*
 * Lets the user change a stored PIN and switch a stored on/off flag through two styled buttons,
 * with checks that show inline error text. onCreate binds every view, reads a SessionStore value
 * to paint which button looks selected, and registers the activity as the click listener for three
 * buttons. onClick routes each click by view id. A PIN change needs validateOldPin and then
 * validateNewPin to pass before saveRandomKey runs. The disable button needs validatePin to pass,
 * while the enable button saves with no check. Each validator shows an error, moves focus and
 * returns false on bad input or on any exception.
 */
package com.quabevex.secure;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import androidx.core.content.ContextCompat;

import logging.ErrorLogger;

import session.SessionStore;

public class ForgotMpinActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed to ErrorLogger.log in the catch blocks so logged failures carry this class's simple
     * name.
     */
    public static final String logTag = ForgotMpinActivity.class.getSimpleName();
    public Context context;
    public ProgressDialog progressDialog;
    public SessionStore sessionManager;

    public Toolbar toolbar;

    public CoordinatorLayout coordinatorLayout;

    public EditText oldPinInput, newPinInput, pinInputForDisable;
    public TextView oldPinError, newPinError, disablePinError;

    public LinearLayout pinView;

    public Button enableButton, disableButton;

    /**
     * Raises the soft keyboard only when the view actually takes focus; onCreate starts the window
     * with the keyboard hidden, so this is what brings it back after an error.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Both branches set the same message, so the rule is a minimum trimmed length of four: "123"
     * fails the second test (3 <= 3) and "1234" passes. The error text is hidden again only when
     * the value passes.
     */
    public final boolean validateNewPin() {
        try {
            if (newPinInput.getText().toString().trim().length() < 1) {
                newPinError.setText(getString(R.string.enter_new_pin));
                newPinError.setVisibility(View.VISIBLE);
                focusView(newPinInput);
                return false;
            } else if (newPinInput.getText().toString().trim().length() <= 3) {
                newPinError.setText(getString(R.string.enter_new_pin));
                newPinError.setVisibility(View.VISIBLE);
                focusView(newPinInput);
                return false;
            }else {
                newPinError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * The empty check comes first, so a blank entry gets the enter_pin message rather than
     * enter_pin_wrong. Otherwise the trimmed input must equal getAccessKey exactly. Any exception
     * is logged and counts as a failed check.
     */
    public final boolean validatePin() {
        try {
            if (pinInputForDisable.getText().toString().trim().length() < 1) {
                disablePinError.setText(getString(R.string.enter_pin));
                disablePinError.setVisibility(View.VISIBLE);
                focusView(pinInputForDisable);
                return false;
            } else if (!sessionManager.getAccessKey().equals(pinInputForDisable.getText().toString().trim())) {
                disablePinError.setText(getString(R.string.enter_pin_wrong));
                disablePinError.setVisibility(View.VISIBLE);
                focusView(pinInputForDisable);
                return false;
            }else {
                disablePinError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * The empty-entry message appears only when a key is stored. Otherwise an empty entry falls
     * through to the exact equality check against getAccessKey, which alone decides the result.
     */
    public final boolean validateOldPin() {
        try {
            if (oldPinInput.getText().toString().trim().length() < 1 && sessionManager.getAccessKey().length() > 0) {
                oldPinError.setText(getString(R.string.enter_old_pin));
                oldPinError.setVisibility(View.VISIBLE);
                focusView(oldPinInput);
                return false;
            } else if (!sessionManager.getAccessKey().equals(oldPinInput.getText().toString().trim())) {
                oldPinError.setText(getString(R.string.enter_pin_wrong));
                oldPinError.setVisibility(View.VISIBLE);
                focusView(oldPinInput);
                return false;
            }else {
                oldPinError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Closes the screen directly, with no confirmation and no saving of typed input.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_forgot:
                    // The && short-circuits, so the new PIN is checked, and its error shown, only
                    // after the old PIN matches; the user sees one error at a time.
                    if (validateOldPin() && validateNewPin()){
                        Toast.makeText(this, "Pin Change Successfully", Toast.LENGTH_SHORT).show();
                        // Stores the trimmed new PIN, the same form validateNewPin measured. Both
                        // fields are then cleared so a second tap must re-enter them.
                        sessionManager.saveRandomKey(newPinInput.getText().toString().trim());
                        oldPinInput.setText("");
                        newPinInput.setText("");
                    }
                    break;
                case R.id.enable:
                    // Enabling needs no PIN. It stores "true" and paints enable as selected
                    // (selector drawable, white text) and disable as unselected, matching the
                    // "true" branch in onCreate. Failures here are recorded without the tag log.
                    try {
                        sessionManager.saveEnp("true");
                        enableButton.setTextColor(Color.WHITE);
                        findViewById(R.id.enable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                        disableButton.setTextColor(Color.BLACK);
                        findViewById(R.id.disable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                case R.id.disable:
                    try {
                        // Disabling requires the current PIN. The flag, the styles and the cleared
                        // input change only when validatePin passes, so a wrong PIN leaves the
                        // field as typed, with its error showing.
                        if (validatePin()){
                            sessionManager.saveEnp("false");
                            enableButton.setTextColor(Color.BLACK);
                            findViewById(R.id.enable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                            disableButton.setTextColor(Color.WHITE);
                            findViewById(R.id.disable).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                            pinInputForDisable.setText("");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; focusView switches the mode to always visible when a
        // validator reports an error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_mpinforgot);
        context = this;
        // Built on the application context; onClick and the validators use this instance, so it
        // must exist before any listener is registered below.
        sessionManager = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.enable_disable));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pinInputForDisable = (EditText) findViewById(R.id.input_oldpin);
        disablePinError = (TextView) findViewById(R.id.errorinputoldpin);

        pinView = (LinearLayout) findViewById(R.id.pin_view);

        enableButton = (Button) findViewById(R.id.enable);
        disableButton = (Button) findViewById(R.id.disable);
        // Sets the starting look from the stored string. Only an exact "true" selects enable; any
        // other value, including "TRUE", paints disable as selected.
        if (sessionManager.getFalseValue().equals("true")) {
            enableButton.setTextColor(Color.WHITE);
            enableButton.setBackground(ContextCompat.getDrawable(context,R.drawable.abc_android_selector_iconcolor));
            disableButton.setTextColor(Color.BLACK);
            disableButton.setBackground(ContextCompat.getDrawable(context,R.drawable.abc_android_edittext_icon));
        } else {
            enableButton.setTextColor(Color.BLACK);
            enableButton.setBackground(ContextCompat.getDrawable(context,R.drawable.abc_android_edittext_icon));
            disableButton.setTextColor(Color.WHITE);
            disableButton.setBackground(ContextCompat.getDrawable(context,R.drawable.abc_android_selector_iconcolor));
        }
        oldPinInput = (EditText) findViewById(R.id.input_pin);
        oldPinError = (TextView) findViewById(R.id.errorinputpin);
        newPinInput = (EditText) findViewById(R.id.input_newpin);
        newPinError = (TextView) findViewById(R.id.errorinputnewpin);

        // Listeners are attached last, after every field onClick and the validators read has been
        // assigned above.
        findViewById(R.id.enable).setOnClickListener(this);
        findViewById(R.id.disable).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
    }
}
