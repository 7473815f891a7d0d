/*
 * Shows a form where a remitter enters an OTP and up to fifteen server-configured extra fields,
 * then sends the OTP for validation to a remote endpoint. onCreate calls initView, which inflates
 * the layout, copies the enabled entries of DmrHolder.formFields into parameters through
 * loadParameters, and then shows, hides, prefills and types each numbered field from that list.
 * The submit button runs the validators in a fixed short-circuit order. If all pass,
 * submitVerification posts the request with this activity as listener, and onResult handles the
 * reply. Every field lookup reads parameters, so loadParameters must run before any of them.
 */
package com.quabevex.ipaydmr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.RemitterLookup;

import androidx.appcompat.app.AppCompatDelegate;

import app.common.AppConfig;
import app.common.AppHolder;

import dialog.MessageDialog;

import listener.ResponseListener;

import logging.ErrorLogger;

import model.FormField;

import session.SessionStore;

import dmr.DmrHolder;

/**
 * Acts as its own click listener for the submit button and as the ResponseListener handed to the
 * network request, so user input and server replies both come back into this one object.
 */
public class IPayCreateSenderIsVerifiedActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {
    /**
     * Simple class name written to ErrorLogger before an exception is recorded, so logged errors
     * can be traced to this screen.
     */
    public static final String TAG = IPayCreateSenderIsVerifiedActivity.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Set to this activity in initView; the dialog builders and dialog click handlers use it,
     * casting it back to Activity to finish the screen.
     */
    public Context context;
    /**
     * Created anew by every initView call and made non-cancelable there; showProgress and
     * hideProgress assume it is not null, which holds only after initView has run.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to this activity in initView and passed to RemitterLookup, which is how replies reach
     * onResult.
     */
    public ResponseListener responseListener;
    /**
     * Built from the application context in initView; it supplies the prefilled username, every
     * request value and the verification flag that onResult checks.
     */
    public SessionStore session;
    public CoordinatorLayout coordinatorLayout;
    /**
     * All fifteen inputs are looked up in initView whether or not their field is enabled, because
     * each one gets a text watcher and is read by its validator.
     */
    public EditText inputField1;
    public EditText inputField2;
    public EditText inputField3;
    public EditText inputField4;
    public EditText inputField5;
    public EditText inputField6;
    public EditText inputField7;
    public EditText inputField8;
    public EditText inputField9;
    public EditText inputField10;
    public EditText inputField11;
    public EditText inputField12;
    public EditText inputField13;
    public EditText inputField14;
    public EditText inputField15;
    /**
     * Each error view belongs to the input with the same number and is filled by that input's
     * validator with errorMessagePrefix followed by the configured title.
     */
    public TextView errorField1;
    public TextView errorField2;
    public TextView errorField3;
    public TextView errorField4;
    public TextView errorField5;
    public TextView errorField6;
    public TextView errorField7;
    public TextView errorField8;
    public TextView errorField9;
    public TextView errorField10;
    public TextView errorField11;
    public TextView errorField12;
    public TextView errorField13;
    public TextView errorField14;
    public TextView errorField15;
    /**
     * These keys are compared with FormField names; a configuration entry named field7, for
     * example, controls inputField7, errorField7 and validateField7.
     */
    public String field1Key = "field1";
    public String field2Key = "field2";
    public String field3Key = "field3";
    public String field4Key = "field4";
    public String field5Key = "field5";
    public String field6Key = "field6";
    public String field7Key = "field7";
    public String field8Key = "field8";
    public String field9Key = "field9";
    public String field10Key = "field10";
    public String field11Key = "field11";
    public String field12Key = "field12";
    public String field13Key = "field13";
    public String field14Key = "field14";
    public String field15Key = "field15";
    /**
     * Prepended to a field's configured title, so a field titled "City" reports "Please enter the
     * City"; too-short and too-long failures use the same text.
     */
    public String errorMessagePrefix = "Please enter the ";
    /**
     * These four strings select which attribute getFieldAttribute returns; each must equal the
     * literal that method compares against, or the method returns an empty string.
     */
    public String titleKey = "title";
    public String defaultValueKey = "defaultvalue";
    public String typeKey = "type";
    public String parameterNameKey = "parametername";
    /**
     * Prefilled from the session customer value and checked by validateUsername, but the request
     * reads the mobile number from the session rather than from this box.
     */
    public EditText usernameInput;
    public TextView usernameError;
    /**
     * Made visible unconditionally in initView, since every submission from this screen needs an
     * OTP.
     */
    public LinearLayout otpLayout;
    public EditText otpInput;
    public TextView otpError;
    public String genderMale = "MALE";
    /**
     * Holds copies of the enabled configuration entries only; rebuilt by each loadParameters call
     * and read by every field lookup helper.
     */
    public List<FormField> parameters;
    static {
        // Lets AppCompat load vector drawables from resources on platform versions without native
        // support; a static block runs once when the class is loaded, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusView later switches the window to
        // always-visible input when a validator moves focus to a failing field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All setup lives in initView rather than here so that onResult can rebuild the whole
        // screen by calling it again.
        initView();
    }

    /**
     * Passes when the trimmed OTP has at least one character; an input of only spaces trims to an
     * empty string and fails. Any exception is logged and counts as failure, which stops the
     * submit chain.
     */
    public final boolean validateOtp()
    {
        try {
            if(otpInput.getText().toString().trim().length()<1)
            {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);

                focusView(otpInput);
                return false;
            }
            else
            {
                // Hiding the error on success clears a message left from an earlier failed submit,
                // since no watcher is attached to the OTP box.
                otpError.setVisibility(View.GONE);
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Requires at least ten characters after trimming: an empty box gets the first message, one to
     * nine characters get the second, and ten or more pass. For example "98765432" (8 characters)
     * fails with the second message while "9876543210" passes. Inner spaces count, since only the
     * ends are trimmed.
     */
    public final boolean validateUsername()
    {
        try {
            if(usernameInput.getText().toString().trim().length()<1)
            {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            }
            else if(usernameInput.getText().toString().trim().length()<=9)
            {
                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);

                focusView(usernameInput);
                return false;
            }
            else
            {
                usernameError.setVisibility(View.GONE);
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Receives the result of a request made with responseListener. Only the tag "TXN0" leads
     * anywhere: with the session flag "0" a warning dialog finishes the screen on OK, and with "1"
     * a success dialog opens the tabs screen. Any other tag, or a flag that is neither value,
     * shows a warning with no confirm handler and leaves the form as it is.
     */
    @Override
    public void onResult(String tag, String message) {
        try {
            // Dismissing before any dialog is built means the spinner closes on every path,
            // including when an exception later skips the dialog.
            hideProgress();

            Dialog messageDialog;
            // The verification flag is read from the session when the reply arrives, not from the
            // reply itself, so the branch depends on what the session holds at that moment. A null
            // tag throws here, the catch logs it, and no dialog is shown.
            if (tag.equals("TXN0") && session.getIpayIsVerified().equals("0")) {


                // This warning has a confirm action, so pressing OK both closes the dialog and
                // finishes the activity, returning the user to the previous screen instead of
                // leaving them on the form.
                messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog) {

                                messageDialog.dismissWithAnimation();
                                ((Activity) context).finish();
                            }
                        });
            } else if (tag.equals("TXN0") && session.getIpayIsVerified().equals("1")) {
              // Rebuilds the whole form before the success dialog appears: re-inflates the layout,
              // creates a new progress dialog, reloads parameters and resets every field and
              // watcher.
              initView();


                messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog) {

                                messageDialog.dismissWithAnimation();
                                // Opens the tabs screen with a custom transition and then finishes
                                // this one, so this form is removed from the back stack.
                                startActivity(new Intent(context, IPayTabsActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity) context).finish();

                            }
                        });
            } else {
                // Without a confirm listener this dialog only closes; the form stays open with its
                // input, so the user can correct it and submit again.
                messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(message);

            }
            // Every branch above assigns messageDialog, so show always has a dialog unless an
            // exception was thrown earlier, in which case the catch runs instead.
            messageDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Scans every entry without stopping early, so when two entries share a name the last one
     * decides. Because loadParameters keeps only enabled entries, this returns true exactly when
     * the key is present; a missing key or a null or empty list returns false. An entry whose name
     * is null throws, and the value found so far is returned after logging.
     */
    public final boolean isFieldEnabled(String key)
    {
        boolean isEnabled=false;
        int i=0;
        try
        {
            if(parameters!=null)
            {
                if(parameters.size()>0) {
                    for (i = 0; i < parameters.size(); i++) {
                        if (parameters.get(i).getName().equals(key)) {
                            isEnabled = parameters.get(i).isEnabled();
                        }
                    }
                }
            }



            return isEnabled;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return isEnabled;
    }

    /**
     * Uses the same last-match scan as isFieldEnabled. A key absent from parameters, which
     * includes every hidden field, yields false, and each validator then passes that field without
     * checking its text.
     */
    public final boolean isFieldRequired(String key)
    {
        boolean isRequired=false;
        int i=0;
        try
        {
            if(parameters!=null)
            {
                if(parameters.size()>0) {
                    for (i = 0; i < parameters.size(); i++) {
                        if (parameters.get(i).getName().equals(key)) {
                            isRequired = parameters.get(i).isRequired();
                        }
                    }
                }
            }



            return isRequired;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return isRequired;
    }

    /**
     * Replaces parameters with a new list on every call and fills it with fresh FormField objects
     * copied attribute by attribute from the enabled entries of DmrHolder.formFields. For
     * instance, a source list of three entries whose second is disabled produces a list of two. A
     * null or empty source gives an empty list; an exception part-way through returns the entries
     * copied so far.
     */
    public final List<FormField> loadParameters()
    {
        // Assigned before the try block so that, once this method has run, parameters is never
        // null even if copying fails.
        parameters= new ArrayList<FormField>();
        try
        {
            if(DmrHolder.formFields!=null)
            {
                if(DmrHolder.formFields.size()>0)
                {
                    for(int i=0;i<DmrHolder.formFields.size();i++)
                    {
                        // Disabled entries are dropped here, which is what makes isFieldEnabled
                        // and isFieldRequired report false for them later.
                        if(DmrHolder.formFields.get(i).isEnabled()) {
                            FormField parameter = new FormField();
                            parameter.setName(DmrHolder.formFields.get(i).getName());
                            parameter.setTitle(DmrHolder.formFields.get(i).getTitle());
                            parameter.setType(DmrHolder.formFields.get(i).getType());
                            parameter.setRequired(DmrHolder.formFields.get(i).isRequired());
                            parameter.setMinLength(DmrHolder.formFields.get(i).getMinLength());
                            parameter.setMaxLength(DmrHolder.formFields.get(i).getMaxLength());
                            parameter.setValue(DmrHolder.formFields.get(i).getValue());
                            parameter.setDefaultValue(DmrHolder.formFields.get(i).getDefaultValue());
                            parameter.setEnabled(DmrHolder.formFields.get(i).isEnabled());
                            parameter.setParameterName(DmrHolder.formFields.get(i).getParameterName());
                            parameter.setValidation(DmrHolder.formFields.get(i).getValidation());
                            parameters.add(parameter);
                        }
                    }
                }
            }
            return parameters;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return parameters;
    }

    /**
     * Returns the minimum length for type "min" and the maximum for type "max" from the last entry
     * whose name equals key. Any other type string, a missing key or an empty list gives 0, which
     * the validators treat as no limit on that side. Example: an entry for field2 with minimum 4
     * and maximum 12 returns 4 for "min" and 12 for "max".
     */
    public final int getFieldLimit(String key,String type)
    {
        int limit=0;
        int i=0;
        try
        {
            if(parameters!=null)
            {
                if(parameters.size()>0) {
                    for (i = 0; i < parameters.size(); i++) {
                        if (parameters.get(i).getName().equals(key)) {
                            // The type strings are compared exactly, so a caller passing "Min"
                            // would get 0.
                            if(type.equals("min")) {
                                limit = parameters.get(i).getMinLength();
                            }
                            else if(type.equals("max"))
                            {
                                limit=parameters.get(i).getMaxLength();
                            }
                        }
                    }
                }
            }


            return limit;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return limit;
    }

    /**
     * Checks isShowing first so it can be called whether or not the spinner is up; it needs
     * initView to have created progressDialog.
     */
    public final void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Picks the title, type, default value or parameter name of the last entry matching key,
     * chosen by the type string. An unknown type or a missing key leaves the initial empty string;
     * a value found on an entry is returned as the entry holds it.
     */
    public final String getFieldAttribute(String key,String type)
    {
        String value="";
        int i=0;
        try
        {
            if(parameters!=null)
            {
                if(parameters.size()>0) {
                    for (i = 0; i < parameters.size(); i++) {
                        if (parameters.get(i).getName().equals(key)) {
                            if(type.equals("title")) {
                                value = parameters.get(i).getTitle();
                            }
                            else if(type.equals("type"))
                            {
                                value=parameters.get(i).getType();
                            }
                            else if(type.equals("defaultvalue"))
                            {
                                value=parameters.get(i).getDefaultValue();
                            }
                            else if(type.equals("parametername"))
                            {
                                value=parameters.get(i).getParameterName();
                            }
                        }
                    }
                }
            }


            return value;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return value;
    }



    /**
     * Builds the whole screen and may run twice, once from onCreate and again from onResult after
     * a successful verification. The order matters: parameters must be loaded before any field is
     * checked, and watchers are attached last so that filling in defaults does not fire live
     * validation. Any exception stops setup where it happened, so later fields, the submit
     * listener and the watchers can be left unset.
     */
    public final void initView()
    {
        try {

            // Inflating again on a second call replaces every view, so all view fields below are
            // looked up afresh.
            setContentView(R.layout.activity_ipay_remitter);
            context = this;
            responseListener = this;
            progressDialog = new ProgressDialog(context);
            // Non-cancelable, so the back key or a tap outside cannot close the spinner while a
            // request is outstanding.
            progressDialog.setCancelable(false);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Created before the username box is filled, because that step reads the customer
            // value from it.
            session = new SessionStore(getApplicationContext());
            toolbar.setTitle("Verified Remitter");
            // The toolbar becomes the action bar, and its navigation icon calls onBackPressed,
            // giving the same result as the system back key.
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorabout);

            // Must run before the field blocks below, because isFieldEnabled and getFieldAttribute
            // read the list it builds.
            loadParameters();

            usernameInput= (EditText) findViewById(R.id.input_username);
            // The watcher is attached only at the end of setup, so this prefilled text is not
            // validated until the user edits it.
            usernameInput.setText(session.getIpayCustomer());
            usernameError= (TextView) findViewById(R.id.errorinputUserName);
            inputField1 = (EditText) findViewById(R.id.input_field1);
            errorField1 = (TextView) findViewById(R.id.errorinputfield1);
            // Each numbered block follows one pattern: an enabled field is shown with its
            // configured title as hint, its default value and a keyboard matching its type; a
            // field absent from parameters has its container hidden.
            if(isFieldEnabled(field1Key))
            {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                inputField1.setHint(getFieldAttribute(field1Key,titleKey));
                // A default is applied only when it is non-empty and not the literal text "null";
                // a configured default of "null" leaves the box empty with only the hint showing.
                if(getFieldAttribute(field1Key,defaultValueKey).length()>0 && !getFieldAttribute(field1Key,defaultValueKey).equals("null")) {
                    inputField1.setText(getFieldAttribute(field1Key, defaultValueKey));
                }
                // Only the types "text" and "numeric" change the keyboard; any other type keeps
                // the input type set in the layout.
                if(getFieldAttribute(field1Key,typeKey).equals("text")) {
                    inputField1.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field1Key,typeKey).equals("numeric"))
                {
                    inputField1.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field1).setVisibility(View.GONE);
            }
            inputField2 = (EditText) findViewById(R.id.input_field2);
            errorField2 = (TextView) findViewById(R.id.errorinputfield2);
            if(isFieldEnabled(field2Key))
            {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                inputField2.setHint(getFieldAttribute(field2Key,titleKey));
                if(getFieldAttribute(field2Key,defaultValueKey).length()>0 && !getFieldAttribute(field2Key,defaultValueKey).equals("null")) {
                    inputField2.setText(getFieldAttribute(field2Key, defaultValueKey));
                }
                if(getFieldAttribute(field2Key,typeKey).equals("text")) {
                    inputField2.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field2Key,typeKey).equals("numeric"))
                {
                    inputField2.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }
             inputField3 = (EditText) findViewById(R.id.input_field3);
            errorField3 = (TextView) findViewById(R.id.errorinputfield3);
            if(isFieldEnabled(field3Key))
            {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                inputField3.setHint(getFieldAttribute(field3Key,titleKey));
                if(getFieldAttribute(field3Key,defaultValueKey).length()>0 && !getFieldAttribute(field3Key,defaultValueKey).equals("null")) {
                    inputField3.setText(getFieldAttribute(field3Key, defaultValueKey));
                }
                if(getFieldAttribute(field3Key,typeKey).equals("text")) {
                    inputField3.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field3Key,typeKey).equals("numeric"))
                {
                    inputField3.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }
            inputField4 = (EditText) findViewById(R.id.input_field4);
            errorField4 = (TextView) findViewById(R.id.errorinputfield4);

            // For example, an entry named field4 with title "City", an empty default and type
            // "numeric" shows this block with hint "City", no text, and a number keyboard.
            if(isFieldEnabled(field4Key))
            {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                inputField4.setHint(getFieldAttribute(field4Key,titleKey));
                if(getFieldAttribute(field4Key,defaultValueKey).length()>0 && !getFieldAttribute(field4Key,defaultValueKey).equals("null")) {
                    inputField4.setText(getFieldAttribute(field4Key, defaultValueKey));
                }
                if(getFieldAttribute(field4Key,typeKey).equals("text")) {
                    inputField4.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field4Key,typeKey).equals("numeric"))
                {
                    inputField4.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }
            inputField5 = (EditText) findViewById(R.id.input_field5);
            errorField5 = (TextView) findViewById(R.id.errorinputfield5);
            if(isFieldEnabled(field5Key))
            {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                inputField5.setHint(getFieldAttribute(field5Key,titleKey));
                if(getFieldAttribute(field5Key,defaultValueKey).length()>0 && !getFieldAttribute(field5Key,defaultValueKey).equals("null")) {
                    inputField5.setText(getFieldAttribute(field5Key, defaultValueKey));
                }
                if(getFieldAttribute(field5Key,typeKey).equals("text")) {
                    inputField5.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field5Key,typeKey).equals("numeric"))
                {
                    inputField5.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }
            inputField6 = (EditText) findViewById(R.id.input_field6);
            errorField6 = (TextView) findViewById(R.id.errorinputfield6);
            // An entry named field6 whose type is neither "text" nor "numeric" still shows the
            // field, with its hint and default, but leaves the keyboard as the layout defines it.
            if(isFieldEnabled(field6Key))
            {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                inputField6.setHint(getFieldAttribute(field6Key,titleKey));
                if(getFieldAttribute(field6Key,defaultValueKey).length()>0 && !getFieldAttribute(field6Key,defaultValueKey).equals("null")) {
                    inputField6.setText(getFieldAttribute(field6Key, defaultValueKey));
                }
                if(getFieldAttribute(field6Key,typeKey).equals("text")) {
                    inputField6.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field6Key,typeKey).equals("numeric"))
                {
                    inputField6.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }
            inputField7 = (EditText) findViewById(R.id.input_field7);
            errorField7 = (TextView) findViewById(R.id.errorinputfield7);
            if(isFieldEnabled(field7Key))
            {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                inputField7.setHint(getFieldAttribute(field7Key,titleKey));
                if(getFieldAttribute(field7Key,defaultValueKey).length()>0 && !getFieldAttribute(field7Key,defaultValueKey).equals("null")) {
                    inputField7.setText(getFieldAttribute(field7Key, defaultValueKey));
                }
                if(getFieldAttribute(field7Key,typeKey).equals("text")) {
                    inputField7.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field7Key,typeKey).equals("numeric"))
                {
                    inputField7.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }
            inputField8 = (EditText) findViewById(R.id.input_field8);
            errorField8 = (TextView) findViewById(R.id.errorinputfield8);
            if(isFieldEnabled(field8Key))
            {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                inputField8.setHint(getFieldAttribute(field8Key,titleKey));
                if(getFieldAttribute(field8Key,defaultValueKey).length()>0 && !getFieldAttribute(field8Key,defaultValueKey).equals("null")) {
                    inputField8.setText(getFieldAttribute(field8Key, defaultValueKey));
                }
                if(getFieldAttribute(field8Key,typeKey).equals("text")) {
                    inputField8.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field8Key,typeKey).equals("numeric"))
                {
                    inputField8.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }
            inputField9 = (EditText) findViewById(R.id.input_field9);
            errorField9 = (TextView) findViewById(R.id.errorinputfield9);
            // If no enabled entry is named field9, the block is hidden and validateField9 always
            // passes, so a hidden field can never block submission.
            if(isFieldEnabled(field9Key))
            {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                inputField9.setHint(getFieldAttribute(field9Key,titleKey));
                if(getFieldAttribute(field9Key,defaultValueKey).length()>0 && !getFieldAttribute(field9Key,defaultValueKey).equals("null")) {
                    inputField9.setText(getFieldAttribute(field9Key, defaultValueKey));
                }
                if(getFieldAttribute(field9Key,typeKey).equals("text")) {
                    inputField9.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field9Key,typeKey).equals("numeric"))
                {
                    inputField9.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }

            inputField10 = (EditText) findViewById(R.id.input_field10);
            errorField10 = (TextView) findViewById(R.id.errorinputfield10);
            if(isFieldEnabled(field10Key))
            {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                inputField10.setHint(getFieldAttribute(field10Key,titleKey));
                if(getFieldAttribute(field10Key,defaultValueKey).length()>0 && !getFieldAttribute(field10Key,defaultValueKey).equals("null")) {
                    inputField10.setText(getFieldAttribute(field10Key, defaultValueKey));
                }
                if(getFieldAttribute(field10Key,typeKey).equals("text")) {
                    inputField10.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field10Key,typeKey).equals("numeric"))
                {
                    inputField10.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }
            inputField11 = (EditText) findViewById(R.id.input_field11);
            errorField11 = (TextView) findViewById(R.id.errorinputfield11);
            if(isFieldEnabled(field11Key))
            {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                inputField11.setHint(getFieldAttribute(field11Key,titleKey));
                if(getFieldAttribute(field11Key,defaultValueKey).length()>0 && !getFieldAttribute(field11Key,defaultValueKey).equals("null")) {
                    inputField11.setText(getFieldAttribute(field11Key, defaultValueKey));
                }
                if(getFieldAttribute(field11Key,typeKey).equals("text")) {
                    inputField11.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field11Key,typeKey).equals("numeric"))
                {
                    inputField11.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }
            inputField12 = (EditText) findViewById(R.id.input_field12);
            errorField12 = (TextView) findViewById(R.id.errorinputfield12);
            if(isFieldEnabled(field12Key))
            {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                inputField12.setHint(getFieldAttribute(field12Key,titleKey));
                if(getFieldAttribute(field12Key,defaultValueKey).length()>0 && !getFieldAttribute(field12Key,defaultValueKey).equals("null")) {
                    inputField12.setText(getFieldAttribute(field12Key, defaultValueKey));
                }
                if(getFieldAttribute(field12Key,typeKey).equals("text")) {
                    inputField12.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field12Key,typeKey).equals("numeric"))
                {
                    inputField12.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }
            inputField13 = (EditText) findViewById(R.id.input_field13);
            errorField13 = (TextView) findViewById(R.id.errorinputfield13);
            if(isFieldEnabled(field13Key))
            {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                inputField13.setHint(getFieldAttribute(field13Key,titleKey));
                if(getFieldAttribute(field13Key,defaultValueKey).length()>0 && !getFieldAttribute(field13Key,defaultValueKey).equals("null")) {
                    inputField13.setText(getFieldAttribute(field13Key, defaultValueKey));
                }
                if(getFieldAttribute(field13Key,typeKey).equals("text")) {
                    inputField13.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field13Key,typeKey).equals("numeric"))
                {
                    inputField13.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }
            inputField14 = (EditText) findViewById(R.id.input_field14);
            errorField14 = (TextView) findViewById(R.id.errorinputfield14);
            if(isFieldEnabled(field14Key))
            {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                inputField14.setHint(getFieldAttribute(field14Key,titleKey));
                if(getFieldAttribute(field14Key,defaultValueKey).length()>0 && !getFieldAttribute(field14Key,defaultValueKey).equals("null")) {
                    inputField14.setText(getFieldAttribute(field14Key, defaultValueKey));
                }
                if(getFieldAttribute(field14Key,typeKey).equals("text")) {
                    inputField14.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field14Key,typeKey).equals("numeric"))
                {
                    inputField14.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }
            inputField15 = (EditText) findViewById(R.id.input_field15);
            errorField15 = (TextView) findViewById(R.id.errorinputfield15);
            // Last configurable field; the OTP section below is set up the same way on every call,
            // independent of the configuration.
            if(isFieldEnabled(field15Key))
            {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                inputField15.setHint(getFieldAttribute(field15Key,titleKey));
                if(getFieldAttribute(field15Key,defaultValueKey).length()>0 && !getFieldAttribute(field15Key,defaultValueKey).equals("null")) {
                    inputField15.setText(getFieldAttribute(field15Key, defaultValueKey));
                }
                if(getFieldAttribute(field15Key,typeKey).equals("text")) {
                    inputField15.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if(getFieldAttribute(field15Key,typeKey).equals("numeric"))
                {
                    inputField15.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            else
            {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }


            // The OTP section is always shown and the send-OTP button hidden, so this screen
            // offers no way to request a code; it only accepts one.
            otpLayout= (LinearLayout) findViewById(R.id.otp);
            otpLayout.setVisibility(View.VISIBLE);
            otpInput= (EditText) findViewById(R.id.input_otp);
            otpError= (TextView) findViewById(R.id.errorinputotp);
            findViewById(R.id.btn_sendotp).setVisibility(View.GONE);

            // The activity's own onClick handles this button; it is the only view wired to that
            // listener in this setup.
            findViewById(R.id.btn_add).setOnClickListener(this);
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);

            // Watchers are attached after every prefill so only user edits trigger live
            // validation; a second initView run attaches fresh watchers to the newly inflated
            // views. The OTP box gets none.
            usernameInput.addTextChangedListener(new InputErrorWatcher(usernameInput));
            inputField1.addTextChangedListener(new InputErrorWatcher(inputField1));
            inputField2.addTextChangedListener(new InputErrorWatcher(inputField2));
            inputField3.addTextChangedListener(new InputErrorWatcher(inputField3));
            inputField4.addTextChangedListener(new InputErrorWatcher(inputField4));
            inputField5.addTextChangedListener(new InputErrorWatcher(inputField5));
            inputField6.addTextChangedListener(new InputErrorWatcher(inputField6));
            inputField7.addTextChangedListener(new InputErrorWatcher(inputField7));
            inputField8.addTextChangedListener(new InputErrorWatcher(inputField8));
            inputField9.addTextChangedListener(new InputErrorWatcher(inputField9));
            inputField10.addTextChangedListener(new InputErrorWatcher(inputField10));
            inputField11.addTextChangedListener(new InputErrorWatcher(inputField11));
            inputField12.addTextChangedListener(new InputErrorWatcher(inputField12));
            inputField13.addTextChangedListener(new InputErrorWatcher(inputField13));
            inputField14.addTextChangedListener(new InputErrorWatcher(inputField14));
            inputField15.addTextChangedListener(new InputErrorWatcher(inputField15));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }




    /**
     * Shows only a warning when there is no connection. Otherwise it shows the spinner, builds the
     * request from the API token, the session's customer number and remitter id, the OTP and the
     * JSON format flag, and sends it to the validate endpoint for the current DMR type. The reply
     * comes back through responseListener to onResult.
     */
    public final void submitVerification(String otp)
    {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before the request is sent; onResult hides it whatever the reply says.
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey,session.getApiToken());
                // The mobile number comes from the session, not from usernameInput, so editing the
                // username box does not change what is sent.
                params.put("mobile",session.getIpayCustomer());
                params.put("remitter_id",session.getIpayId());
                params.put("otp",otp);
                params.put(AppConfig.formatKey,AppConfig.jsonKey);
                // A request is sent only when the session's DMR type equals one of these two
                // configured values; both endpoints receive the same parameter map.
                if(session.getDmrType().equals(AppConfig.ipayProvider)) {
                    RemitterLookup.getInstance(context).sendRequest(responseListener, AppConfig.ipayRemitterValidateUrl, params);
                }
                else if(session.getDmrType().equals(AppConfig.dmr6Label))
                {
                    RemitterLookup.getInstance(context).sendRequest(responseListener, AppConfig.dmr6RemitterValidateUrl, params);
                }
            } else {
                // When offline, no spinner is shown and no request is made; the user can press
                // submit again once connected.
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests focus for a failing input and, only when focus is granted, switches the window's
     * soft input mode to always visible so the keyboard opens. The mode stays set on the window
     * after the call.
     */
    public final void focusView(View view) {
        if(view.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Guarded so that a second submit while a request is pending does not show the same dialog
     * twice.
     */
    public final void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks field1 only when it is required and has at least one non-zero length limit. With
     * minimum 4 and maximum 10, "abc" fails as too short, "abcdefghijk" fails as too long and
     * "abcd" passes. A field that is not required, or whose limits are both 0, passes without its
     * error view being touched. Any exception counts as failure.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField1(){
        try
        {
            if(isFieldRequired(field1Key)) {
                // When both limits are 0 the field is accepted even if empty, despite being
                // required.
                if(getFieldLimit(field1Key,"min")!=0 || getFieldLimit(field1Key,"max")!=0) {
                    // Length is measured after trimming, so leading and trailing spaces do not
                    // count toward the minimum.
                    if (inputField1.getText().toString().trim().length() < getFieldLimit(field1Key, "min")) {
                        errorField1.setText(errorMessagePrefix + getFieldAttribute(field1Key, titleKey));
                        errorField1.setVisibility(View.VISIBLE);
                        focusView(inputField1);
                        return false;
                    } else if (getFieldLimit(field1Key, "max") != 0 && inputField1.getText().toString().trim().length() > getFieldLimit(field1Key, "max")) {
                        errorField1.setText(errorMessagePrefix + getFieldAttribute(field1Key, titleKey));
                        errorField1.setVisibility(View.VISIBLE);
                        focusView(inputField1);
                        return false;
                    } else {
                        // Hiding the error here makes a previously shown message disappear once
                        // the text becomes valid.
                        errorField1.setVisibility(View.GONE);
                    }
                }
            }
            return  true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Applies the field1 rules to inputField2. Example: required with minimum 0 and maximum 6, an
     * empty box passes because 0 is not less than 0, while "1234567" fails because 7 exceeds 6.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField2(){

        try
        {
            if(isFieldRequired(field2Key)) {
                if(getFieldLimit(field2Key,"min")!=0 || getFieldLimit(field2Key,"max")!=0) {
                    if (inputField2.getText().toString().trim().length() < getFieldLimit(field2Key, "min")) {
                        errorField2.setText(errorMessagePrefix + getFieldAttribute(field2Key, titleKey));
                        errorField2.setVisibility(View.VISIBLE);
                        focusView(inputField2);
                        return false;
                    } else if (getFieldLimit(field2Key, "max") != 0 && inputField2.getText().toString().trim().length() > getFieldLimit(field2Key, "max")) {
                        errorField2.setText(errorMessagePrefix + getFieldAttribute(field2Key, titleKey));
                        errorField2.setVisibility(View.VISIBLE);
                        focusView(inputField2);
                        return false;
                    } else {
                        errorField2.setVisibility(View.GONE);
                    }
                }
            }
            return  true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * For field3 with minimum 10 and maximum 10, only a trimmed length of exactly 10 passes; 9
     * fails the first check and 11 the second, both with the same message.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField3(){

        try
        {
            if(isFieldRequired(field3Key)) {
                if(getFieldLimit(field3Key,"min")!=0 || getFieldLimit(field3Key,"max")!=0) {
                    if (inputField3.getText().toString().trim().length() < getFieldLimit(field3Key, "min")) {
                        errorField3.setText(errorMessagePrefix + getFieldAttribute(field3Key, titleKey));
                        errorField3.setVisibility(View.VISIBLE);
                        focusView(inputField3);
                        return false;
                    } else if (getFieldLimit(field3Key, "max") != 0 && inputField3.getText().toString().trim().length() > getFieldLimit(field3Key, "max")) {
                        errorField3.setText(errorMessagePrefix + getFieldAttribute(field3Key, titleKey));
                        errorField3.setVisibility(View.VISIBLE);
                        focusView(inputField3);
                        return false;
                    } else {
                        errorField3.setVisibility(View.GONE);
                    }
                }
            }
            return  true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Example: title "City" with minimum 3; typing "NY" makes errorField4 read "Please enter the
     * City" and moves focus to inputField4.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField4(){

        try
        {
            if(isFieldRequired(field4Key)) {
                if(getFieldLimit(field4Key,"min")!=0 || getFieldLimit(field4Key,"max")!=0) {
                    if (inputField4.getText().toString().trim().length() < getFieldLimit(field4Key, "min")) {
                        errorField4.setText(errorMessagePrefix + getFieldAttribute(field4Key, titleKey));
                        errorField4.setVisibility(View.VISIBLE);
                        focusView(inputField4);
                        return false;
                    } else if (getFieldLimit(field4Key, "max") != 0 && inputField4.getText().toString().trim().length() > getFieldLimit(field4Key, "max")) {
                        errorField4.setText(errorMessagePrefix + getFieldAttribute(field4Key, titleKey));
                        errorField4.setVisibility(View.VISIBLE);
                        focusView(inputField4);
                        return false;
                    } else {
                        errorField4.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * A field5 entry that is not required is never checked, even when it has limits; with required
     * false and minimum 5, "ab" passes.
     */
    public final boolean validateField5(){

        try
        {
            if(isFieldRequired(field5Key)) {
                if(getFieldLimit(field5Key,"min")!=0 || getFieldLimit(field5Key,"max")!=0) {
                    if (inputField5.getText().toString().trim().length() < getFieldLimit(field5Key, "min")) {
                        errorField5.setText(errorMessagePrefix + getFieldAttribute(field5Key, titleKey));
                        errorField5.setVisibility(View.VISIBLE);
                        focusView(inputField5);
                        return false;
                    } else if (getFieldLimit(field5Key, "max") != 0 && inputField5.getText().toString().trim().length() > getFieldLimit(field5Key, "max")) {
                        errorField5.setText(errorMessagePrefix + getFieldAttribute(field5Key, titleKey));
                        errorField5.setVisibility(View.VISIBLE);
                        focusView(inputField5);
                        return false;
                    } else {
                        errorField5.setVisibility(View.GONE);
                    }
                }
            }
            return  true;
            

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * On failure focus moves to inputField6 and the keyboard is forced visible; on success
     * errorField6 is hidden only when the limit checks actually ran.
     */
    public final boolean validateField6(){

        try
        {
            if(isFieldRequired(field6Key)) {
                if(getFieldLimit(field6Key,"min")!=0 || getFieldLimit(field6Key,"max")!=0) {
                    if (inputField6.getText().toString().trim().length() < getFieldLimit(field6Key, "min")) {
                        errorField6.setText(errorMessagePrefix + getFieldAttribute(field6Key, titleKey));
                        errorField6.setVisibility(View.VISIBLE);
                        focusView(inputField6);
                        return false;
                    } else if (getFieldLimit(field6Key, "max") != 0 && inputField6.getText().toString().trim().length() > getFieldLimit(field6Key, "max")) {
                        errorField6.setText(errorMessagePrefix + getFieldAttribute(field6Key, titleKey));
                        errorField6.setVisibility(View.VISIBLE);
                        focusView(inputField6);
                        return false;
                    } else {
                        errorField6.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Each helper call here rescans parameters, so one run of this check walks the list several
     * times; the answers agree because nothing modifies the list during the check.
     */
    public final boolean validateField7(){

        try
        {
            if(isFieldRequired(field7Key)) {
                if(getFieldLimit(field7Key,"min")!=0 || getFieldLimit(field7Key,"max")!=0) {
                    if (inputField7.getText().toString().trim().length() < getFieldLimit(field7Key, "min")) {
                        errorField7.setText(errorMessagePrefix + getFieldAttribute(field7Key, titleKey));
                        errorField7.setVisibility(View.VISIBLE);
                        focusView(inputField7);
                        return false;
                    } else if (getFieldLimit(field7Key, "max") != 0 && inputField7.getText().toString().trim().length() > getFieldLimit(field7Key, "max")) {
                        errorField7.setText(errorMessagePrefix + getFieldAttribute(field7Key, titleKey));
                        errorField7.setVisibility(View.VISIBLE);
                        focusView(inputField7);
                        return false;
                    } else {
                        errorField7.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }
/**
 * If field8 is hidden because no enabled entry carries its name, isFieldRequired returns false, so
 * this returns true and never blocks submission.
 */
public final boolean validateField8(){

        try
        {
            if(isFieldRequired(field8Key)) {
                if(getFieldLimit(field8Key,"min")!=0 || getFieldLimit(field8Key,"max")!=0) {
                    if (inputField8.getText().toString().trim().length() < getFieldLimit(field8Key, "min")) {
                        errorField8.setText(errorMessagePrefix + getFieldAttribute(field8Key, titleKey));
                        errorField8.setVisibility(View.VISIBLE);
                        focusView(inputField8);
                        return false;
                    } else if (getFieldLimit(field8Key, "max") != 0 && inputField8.getText().toString().trim().length() > getFieldLimit(field8Key, "max")) {
                        errorField8.setText(errorMessagePrefix + getFieldAttribute(field8Key, titleKey));
                        errorField8.setVisibility(View.VISIBLE);
                        focusView(inputField8);
                        return false;
                    } else {
                        errorField8.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * When live validation calls this as the user types, a failure also requests focus on
     * inputField9, which normally already holds it, and keeps the keyboard open.
     */
    public final boolean validateField9(){

        try
        {
            if(isFieldRequired(field9Key)) {
                if(getFieldLimit(field9Key,"min")!=0 || getFieldLimit(field9Key,"max")!=0) {
                    if (inputField9.getText().toString().trim().length() < getFieldLimit(field9Key, "min")) {
                        errorField9.setText(errorMessagePrefix + getFieldAttribute(field9Key, titleKey));
                        errorField9.setVisibility(View.VISIBLE);
                        focusView(inputField9);
                        return false;
                    } else if (getFieldLimit(field9Key, "max") != 0 && inputField9.getText().toString().trim().length() > getFieldLimit(field9Key, "max")) {
                        errorField9.setText(errorMessagePrefix + getFieldAttribute(field9Key, titleKey));
                        errorField9.setVisibility(View.VISIBLE);
                        focusView(inputField9);
                        return false;
                    } else {
                        errorField9.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Example: minimum 2 with maximum 0; "a" fails the minimum, while any text of two or more
     * characters passes because the maximum check is skipped when it is 0.
     */
    public final boolean validateField10(){

        try
        {
            if(isFieldRequired(field10Key)) {
                if(getFieldLimit(field10Key,"min")!=0 || getFieldLimit(field10Key,"max")!=0) {
                    if (inputField10.getText().toString().trim().length() < getFieldLimit(field10Key, "min")) {
                        errorField10.setText(errorMessagePrefix + getFieldAttribute(field10Key, titleKey));
                        errorField10.setVisibility(View.VISIBLE);
                        focusView(inputField10);
                        return false;
                    } else if (getFieldLimit(field10Key, "max") != 0 && inputField10.getText().toString().trim().length() > getFieldLimit(field10Key, "max")) {
                        errorField10.setText(errorMessagePrefix + getFieldAttribute(field10Key, titleKey));
                        errorField10.setVisibility(View.VISIBLE);
                        focusView(inputField10);
                        return false;
                    } else {
                        errorField10.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Whitespace-only input such as three spaces trims to length 0, so with minimum 1 it fails
     * even though the box does not look empty.
     */
    public final boolean validateField11(){

        try
        {
            if(isFieldRequired(field11Key)) {
                if(getFieldLimit(field11Key,"min")!=0 || getFieldLimit(field11Key,"max")!=0) {
                    if (inputField11.getText().toString().trim().length() < getFieldLimit(field11Key, "min")) {
                        errorField11.setText(errorMessagePrefix + getFieldAttribute(field11Key, titleKey));
                        errorField11.setVisibility(View.VISIBLE);
                        focusView(inputField11);
                        return false;
                    } else if (getFieldLimit(field11Key, "max") != 0 && inputField11.getText().toString().trim().length() > getFieldLimit(field11Key, "max")) {
                        errorField11.setText(errorMessagePrefix + getFieldAttribute(field11Key, titleKey));
                        errorField11.setVisibility(View.VISIBLE);
                        focusView(inputField11);
                        return false;
                    } else {
                        errorField11.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Example: minimum 4 and maximum 8; "  abcd  " trims to "abcd", length 4, and passes both
     * checks.
     */
    public final boolean validateField12(){

        try
        {
            if(isFieldRequired(field12Key)) {
                if(getFieldLimit(field12Key,"min")!=0 || getFieldLimit(field12Key,"max")!=0) {
                    if (inputField12.getText().toString().trim().length() < getFieldLimit(field12Key, "min")) {
                        errorField12.setText(errorMessagePrefix + getFieldAttribute(field12Key, titleKey));
                        errorField12.setVisibility(View.VISIBLE);
                        focusView(inputField12);
                        return false;
                    } else if (getFieldLimit(field12Key, "max") != 0 && inputField12.getText().toString().trim().length() > getFieldLimit(field12Key, "max")) {
                        errorField12.setText(errorMessagePrefix + getFieldAttribute(field12Key, titleKey));
                        errorField12.setVisibility(View.VISIBLE);
                        focusView(inputField12);
                        return false;
                    } else {
                        errorField12.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * If an exception occurs, this returns false after logging, which stops the submit chain at
     * field13 and leaves errorField13 as it was.
     */
    public final boolean validateField13(){

        try
        {
            if(isFieldRequired(field13Key)) {
                if(getFieldLimit(field13Key,"min")!=0 || getFieldLimit(field13Key,"max")!=0) {
                    if (inputField13.getText().toString().trim().length() < getFieldLimit(field13Key, "min")) {
                        errorField13.setText(errorMessagePrefix + getFieldAttribute(field13Key, titleKey));
                        errorField13.setVisibility(View.VISIBLE);
                        focusView(inputField13);
                        return false;
                    } else if (getFieldLimit(field13Key, "max") != 0 && inputField13.getText().toString().trim().length() > getFieldLimit(field13Key, "max")) {
                        errorField13.setText(errorMessagePrefix + getFieldAttribute(field13Key, titleKey));
                        errorField13.setVisibility(View.VISIBLE);
                        focusView(inputField13);
                        return false;
                    } else {
                        errorField13.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The error text uses the configured title at check time; a title of "Landmark" yields "Please
     * enter the Landmark".
     */
    public final boolean validateField14(){

        try
        {
            if(isFieldRequired(field14Key)) {
                if(getFieldLimit(field14Key,"min")!=0 || getFieldLimit(field14Key,"max")!=0) {
                    if (inputField14.getText().toString().trim().length() < getFieldLimit(field14Key, "min")) {
                        errorField14.setText(errorMessagePrefix + getFieldAttribute(field14Key, titleKey));
                        errorField14.setVisibility(View.VISIBLE);
                        focusView(inputField14);
                        return false;
                    } else if (getFieldLimit(field14Key, "max") != 0 && inputField14.getText().toString().trim().length() > getFieldLimit(field14Key, "max")) {
                        errorField14.setText(errorMessagePrefix + getFieldAttribute(field14Key, titleKey));
                        errorField14.setVisibility(View.VISIBLE);
                        focusView(inputField14);
                        return false;
                    } else {
                        errorField14.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The last numbered check in the submit chain; passing it lets validateOtp run next.
     */
    public final boolean validateField15(){

        try
        {
            if(isFieldRequired(field15Key)) {
                if(getFieldLimit(field15Key,"min")!=0 || getFieldLimit(field15Key,"max")!=0) {
                    if (inputField15.getText().toString().trim().length() < getFieldLimit(field15Key, "min")) {
                        errorField15.setText(errorMessagePrefix + getFieldAttribute(field15Key, titleKey));
                        errorField15.setVisibility(View.VISIBLE);
                        focusView(inputField15);
                        return false;
                    } else if (getFieldLimit(field15Key, "max") != 0 && inputField15.getText().toString().trim().length() > getFieldLimit(field15Key, "max")) {
                        errorField15.setText(errorMessagePrefix + getFieldAttribute(field15Key, titleKey));
                        errorField15.setVisibility(View.VISIBLE);
                        focusView(inputField15);
                        return false;
                    } else {
                        errorField15.setVisibility(View.GONE);
                    }
                }
            }
            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Reacts only to the add button. The validators run left to right under short-circuit &&, so
     * checking stops at the first failure and only that field shows an error and receives focus;
     * later fields keep whatever error state they had. The OTP is checked last, so its error
     * appears only once every other field is valid.
     */
    @Override
    public void onClick(View v) {
        try
        {
            if(v.getId()==R.id.btn_add) {
                // This inner catch only prints the trace, so an exception while validating or
                // submitting does not reach ErrorLogger or the outer catch.
                try {
                    if (validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateField11() && validateField12() && validateField13() && validateField14() && validateField15() && validateOtp()) {


                        // The trimmed OTP is sent, so spaces typed around the code are dropped.
                        submitVerification(otpInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    // Re-validates an input while it has text and hides its error once it is cleared.
    public class InputErrorWatcher implements TextWatcher{
        /**
         * The input this watcher belongs to; its id selects which validator runs on each edit.
         */
        public View view;
        /**
         * One watcher is created per input in initView, each bound to its own view.
         */
        public InputErrorWatcher(View input){
            view = input;
        }

        /**
         * Only afterTextChanged does work; this callback and onTextChanged are required by
         * TextWatcher and left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs after each edit of the bound input. Non-blank text is revalidated at once, so an
         * error appears or disappears as the user types; blank text only hides the error, so
         * clearing a box shows no message until the next submit.
         */
        @Override
        public void afterTextChanged(Editable s) {
            try
            {
                // Dispatch uses the stored view's id, not the Editable, so one class serves all
                // sixteen watched inputs.
                switch (view.getId()) {

                    // For example, typing "98765" shows the second username message, which clears
                    // when the tenth character is entered.
                    case R.id.input_username :
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;

                    // A field that is not required passes validateField1 without changing
                    // errorField1, so live validation has no visible effect on it.
                    case R.id.input_field1:
                        if (!inputField1.getText().toString().trim().isEmpty()) {
                            validateField1();
                        } else {
                            errorField1.setVisibility(View.GONE);
                        }
                       break;

                    case R.id.input_field2:
                        if (!inputField2.getText().toString().trim().isEmpty()) {
                            validateField2();
                        } else {
                            errorField2.setVisibility(View.GONE);
                        }
                        break;

                      case R.id.input_field3:
                        if (!inputField3.getText().toString().trim().isEmpty()) {
                            validateField3();
                        } else {
                            errorField3.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field4:
                        if (!inputField4.getText().toString().trim().isEmpty()) {
                            validateField4();
                        } else {
                            errorField4.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field5:
                        if (!inputField5.getText().toString().trim().isEmpty()) {
                            validateField5();
                        } else {
                            errorField5.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field6:
                        if (!inputField6.getText().toString().trim().isEmpty()) {
                            validateField6();
                        } else {
                            errorField6.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field7:
                        if (!inputField7.getText().toString().trim().isEmpty()) {
                            validateField7();
                        } else {
                            errorField7.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field8:
                        if (!inputField8.getText().toString().trim().isEmpty()) {
                            validateField8();
                        } else {
                            errorField8.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field9:
                        if (!inputField9.getText().toString().trim().isEmpty()) {
                            validateField9();
                        } else {
                            errorField9.setVisibility(View.GONE);
                        }
                        break;
                    // Same dispatch as the other numbered cases; with minimum 2 and maximum 0 on
                    // field10, typing "a" shows the error and typing a second character hides it.
                    case R.id.input_field10:
                        if (!inputField10.getText().toString().trim().isEmpty()) {
                            validateField10();
                        } else {
                            errorField10.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field11:
                        if (!inputField11.getText().toString().trim().isEmpty()) {
                            validateField11();
                        } else {
                            errorField11.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field12:
                        if (!inputField12.getText().toString().trim().isEmpty()) {
                            validateField12();
                        } else {
                            errorField12.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field13:
                        if (!inputField13.getText().toString().trim().isEmpty()) {
                            validateField13();
                        } else {
                            errorField13.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field14:
                        if (!inputField14.getText().toString().trim().isEmpty()) {
                            validateField14();
                        } else {
                            errorField14.setVisibility(View.GONE);
                        }
                        break;
                    // Last case; the OTP input has no watcher, so its error stays until
                    // validateOtp passes on a later submit.
                    case R.id.input_field15:
                        if (!inputField15.getText().toString().trim().isEmpty()) {
                            validateField15();
                        } else {
                            errorField15.setVisibility(View.GONE);
                        }
                        break;
                }

            }
            catch (Exception e)
            {
                // Exceptions during live validation are logged and swallowed, so the edit itself
                // is not affected.
                e.printStackTrace();
                ErrorLogger.getInstance().recordException(e);
            }
        }
    }
}
