/*
 * Builds a sender registration form whose fifteen configurable input rows are set up at runtime
 * from the shared DmrHolder.formFields list, then runs a two-step exchange with the server.
 * initViews copies the enabled field definitions into formFields, then shows, labels and types
 * each matching row, and attaches text watchers that re-run a row's validator as the user types.
 * The send-OTP button validates every row and posts the sender details; a TXN11 reply reveals the
 * OTP row and swaps in the add button, which validates again and posts the OTP. onResult closes
 * the progress dialog and picks the next screen from the response code and the session's verified
 * flag.
 */
package com.quabevex.ipaydmr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;

import api.RemitterLookup;
import api.VerifyRequest;
import app.common.AppConfig;
import app.common.AppHolder;
import session.SessionStore;

import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.FormField;

import dmr.DmrHolder;

import listener.ResponseListener;

import dialog.MessageDialog;

/**
 * Acts as its own click handler for the two action buttons and as the ResponseListener for both
 * server replies, so a single onResult serves both the detail submission and the OTP check.
 */
public class IPayCreateSenderActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener
{
    /**
     * Holds this activity once initViews runs; dialogs are built on it, and onResult casts it back
     * to Activity to finish the screen.
     */
    public Context context;

    /**
     * Set to this activity in initViews and passed to both request helpers, so their replies come
     * back to onResult.
     */
    public ResponseListener apiListener;

    /**
     * Source of the API token, customer mobile, remitter id, provider type and verified flag that
     * the requests and onResult read.
     */
    public SessionStore session;

    public CoordinatorLayout coordinatorLayout;

    /**
     * Shared by both requests. It is non-cancelable, so once shown it stays until dismissProgress
     * runs, which onResult does before anything else.
     */
    public ProgressDialog progressDialog;

    /**
     * The working copy of enabled field definitions that hasField, isFieldRequired, getFieldLimit
     * and getFieldAttribute search by key. It is null until loadFormFields runs, and in that state
     * those lookups return false, 0 or an empty string.
     */
    public List<FormField> formFields;

    /**
     * inputFieldN is tied to layout row fieldN and to the definition whose key is fieldNKey; the
     * same number links it to errorFieldN, validateFieldN and a watcher case, so adding a row
     * means changing all of them together.
     */
    public EditText inputUsername, inputField1, inputField2, inputField3, inputField4, inputField5, inputField6, inputField7, inputField8, inputField9, inputField10,
            inputField11, inputField12, inputField13, inputField14, inputField15, otpInput;

    public Toolbar toolbar;

    /**
     * Each error label is shown or hidden only by its validator, or by its watcher when the box is
     * emptied; nothing else resets it.
     */
    public TextView errorUsername, errorField1, errorField2, errorField3, errorField4, errorField5, errorField6, errorField7, errorField8, errorField9, errorField10,
            errorField11, errorField12, errorField13,  errorField14, errorField15, errorOtp;


    /**
     * Hidden in initViews and shown only after a TXN11 reply, so the OTP can be entered only after
     * the details have been accepted.
     */
    public LinearLayout otpLayout;


    /**
     * promptPrefix is put in front of a field's title to build its error text, so a title of
     * Account Number gives Please enter the Account Number. The four attribute keys select which
     * FormField getter getFieldAttribute reads. The fieldN keys must match the keys stored in the
     * definitions, or the rows stay hidden.
     */
    public String promptPrefix = "Please enter the ", titleKey = "title", defaultValueKey = "defaultvalue", typeKey = "type", parameterNameKey = "parametername",
             field1Key = "field1", field2Key = "field2",field3Key = "field3", field4Key = "field4",field5Key = "field5",
            field6Key = "field6", field7Key = "field7",field8Key = "field8",field9Key = "field9",field10Key = "field10",
            field11Key = "field11",field12Key = "field12",field13Key = "field13",field14Key = "field14",field15Key = "field15",
            genderMale = "MALE";

    /**
     * Passed to ErrorLogger.setTag before logging in the request methods and lookup helpers, so
     * those log entries name this screen.
     */
    public static final String TAG = IPayCreateSenderActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The keyboard starts hidden; focusView later switches the window to always-visible when a
     * validation error moves focus to a box.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
		// Set before initViews so the mode is already in place when the layout is first shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
    }

    /**
     * Inflates the layout and rebuilds every view reference, the field definitions and the
     * listeners, so calling it again, as onResult does, replaces the screen with a fresh form in
     * its initial state. Everything sits in one try block, so an exception leaves the remaining
     * setup undone after it is printed and logged.
     */
    public final void initViews()
    {
        try
        {
            // Must come first, because each findViewById below searches this layout. Calling it
            // again discards the previous view tree, together with any typed text.
            setContentView(R.layout.activity_ipay_remitter);

            // Assigned here rather than in a field initializer, so context and apiListener are
            // null until initViews has run.
            context = IPayCreateSenderActivity.this;

            apiListener = this;

            progressDialog = new ProgressDialog(context);
            // A non-cancelable dialog cannot be closed with the back key, so the user waits for
            // the reply.
            progressDialog.setCancelable(false);

            toolbar = (Toolbar) findViewById(R.id.toolbar);

            // Built from the application context rather than from this activity.
            session = new SessionStore(getApplicationContext());

            // The toolbar title is set before setSupportActionBar, which hands the toolbar to the
            // activity as its action bar.
            toolbar.setTitle(getResources().getString(R.string.add_remitter));

            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

            // Routes the toolbar back arrow through onBackPressed, so it behaves like the system
            // back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });

            // Kept as a field, though no other method in this class reads it.
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorabout);

            // Has to run before the first hasField or getFieldAttribute call below, because they
            // search formFields; with an empty or null list every row would be hidden.
            loadFormFields();

            inputUsername = (EditText) findViewById(R.id.input_username);

            // Prefills the mobile box from the session. submitSenderDetails sends the session
            // value rather than this box's text, and only validateUsername reads the box.
            inputUsername.setText(session.getIpayCustomer());

            errorUsername = (TextView) findViewById(R.id.errorinputUserName);

            inputField1 = (EditText) findViewById(R.id.input_field1);

            errorField1 = (TextView) findViewById(R.id.errorinputfield1);

            // A row is shown only when a definition with key field1 is present and enabled;
            // otherwise the whole row container is GONE and takes no space.
            if( hasField(field1Key) ) {

                findViewById(R.id.field1).setVisibility(View.VISIBLE);

                // The definition's title serves as the hint and, through promptPrefix, as the
                // error text in validateField1.
                inputField1.setHint(getFieldAttribute(field1Key, titleKey));

                // The default is applied only when it is non-empty and is not the four-letter text
                // null, so a stored value of null never appears as input.
                if( getFieldAttribute(field1Key, defaultValueKey).length() > 0 && !getFieldAttribute(field1Key, defaultValueKey).equals("null") )

                    inputField1.setText(getFieldAttribute(field1Key, defaultValueKey));

                // Only the types text and numeric change the keyboard. Any other value leaves the
                // input type from the layout in place.
                if( getFieldAttribute(field1Key, typeKey).equals("text") )

                    inputField1.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field1Key, typeKey).equals("numeric") )

                    inputField1.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field1).setVisibility(View.GONE);


            // Rows 2 to 15 repeat the field1 steps with their own key, box and error label, so a
            // change to one row's setup has to be copied to the others.
            inputField2 = (EditText) findViewById(R.id.input_field2);

            errorField2 = (TextView) findViewById(R.id.errorinputfield2);

            if( hasField(field2Key) ) {

                findViewById(R.id.field2).setVisibility(View.VISIBLE);

                inputField2.setHint(getFieldAttribute(field2Key, titleKey));

                if( getFieldAttribute(field2Key, defaultValueKey).length() > 0 && !getFieldAttribute(field2Key, defaultValueKey).equals("null") )

                    inputField2.setText(getFieldAttribute(field2Key, defaultValueKey));

                if( getFieldAttribute(field2Key, typeKey).equals("text") )

                    inputField2.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field2Key, typeKey).equals("numeric") )

                    inputField2.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field2).setVisibility(View.GONE);


            // Each row container is shown or hidden as a whole, so a box or label never appears
            // without the rest of its row.
            inputField3 = (EditText) findViewById(R.id.input_field3);

            errorField3 = (TextView) findViewById(R.id.errorinputfield3);

            if( hasField(field3Key) ) {

                findViewById(R.id.field3).setVisibility(View.VISIBLE);

                inputField3.setHint(getFieldAttribute(field3Key, titleKey));

                if( getFieldAttribute(field3Key, defaultValueKey).length() > 0 && !getFieldAttribute(field3Key, defaultValueKey).equals("null") )

                    inputField3.setText(getFieldAttribute(field3Key, defaultValueKey));

                if( getFieldAttribute(field3Key, typeKey).equals("text") )

                    inputField3.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field3Key, typeKey).equals("numeric") )

                    inputField3.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field3).setVisibility(View.GONE);

            inputField4 = (EditText) findViewById(R.id.input_field4);

            errorField4 = (TextView) findViewById(R.id.errorinputfield4);

            if( hasField(field4Key) ) {

                findViewById(R.id.field4).setVisibility(View.VISIBLE);

                inputField4.setHint(getFieldAttribute(field4Key, titleKey));

                if( getFieldAttribute(field4Key, defaultValueKey).length() > 0 && !getFieldAttribute(field4Key, defaultValueKey).equals("null") )

                    inputField4.setText(getFieldAttribute(field4Key, defaultValueKey));

                if( getFieldAttribute(field4Key, typeKey).equals("text") )

                    inputField4.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field4Key, typeKey).equals("numeric") )

                    inputField4.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field4).setVisibility(View.GONE);



            // Row 5 follows the same rules: hint from the title, optional default, and text or
            // numeric keyboard.
            inputField5 = (EditText) findViewById(R.id.input_field5);

            errorField5 = (TextView) findViewById(R.id.errorinputfield5);

            if( hasField(field5Key) ) {

                findViewById(R.id.field5).setVisibility(View.VISIBLE);

                inputField5.setHint(getFieldAttribute(field5Key, titleKey));

                if( getFieldAttribute(field5Key, defaultValueKey).length() > 0 && !getFieldAttribute(field5Key, defaultValueKey).equals("null") )

                    inputField5.setText(getFieldAttribute(field5Key, defaultValueKey));

                if( getFieldAttribute(field5Key, typeKey).equals("text") )

                    inputField5.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field5Key, typeKey).equals("numeric") )

                    inputField5.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field5).setVisibility(View.GONE);

            inputField6 = (EditText) findViewById(R.id.input_field6);

            errorField6 = (TextView) findViewById(R.id.errorinputfield6);

            if( hasField(field6Key) ) {

                findViewById(R.id.field6).setVisibility(View.VISIBLE);

                inputField6.setHint(getFieldAttribute(field6Key, titleKey));

                if( getFieldAttribute(field6Key, defaultValueKey).length() > 0 && !getFieldAttribute(field6Key, defaultValueKey).equals("null") )

                    inputField6.setText(getFieldAttribute(field6Key, defaultValueKey));

                if( getFieldAttribute(field6Key, typeKey).equals("text") )

                    inputField6.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field6Key, typeKey).equals("numeric") )

                    inputField6.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field6).setVisibility(View.GONE);

            inputField7 = (EditText) findViewById(R.id.input_field7);

            errorField7 = (TextView) findViewById(R.id.errorinputfield7);

            if( hasField(field7Key) ) {

                findViewById(R.id.field7).setVisibility(View.VISIBLE);

                inputField7.setHint(getFieldAttribute(field7Key, titleKey));

                if( getFieldAttribute(field7Key, defaultValueKey).length() > 0 && !getFieldAttribute(field7Key, defaultValueKey).equals("null") )

                    inputField7.setText(getFieldAttribute(field7Key, defaultValueKey));

                if( getFieldAttribute(field7Key, typeKey).equals("text") )

                    inputField7.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field7Key, typeKey).equals("numeric") )

                    inputField7.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field7).setVisibility(View.GONE);

            // Row 8 onwards repeats the same steps; note that a stored default is written into the
            // box before its watcher is attached, so it is not validated until a later edit or a
            // submit.
            inputField8 = (EditText) findViewById(R.id.input_field8);

            errorField8 = (TextView) findViewById(R.id.errorinputfield8);

            if( hasField(field8Key) ) {

                findViewById(R.id.field8).setVisibility(View.VISIBLE);

                inputField8.setHint(getFieldAttribute(field8Key, titleKey));

                if( getFieldAttribute(field8Key, defaultValueKey).length() > 0 && !getFieldAttribute(field8Key, defaultValueKey).equals("null") )

                    inputField8.setText(getFieldAttribute(field8Key, defaultValueKey));

                if( getFieldAttribute(field8Key, typeKey).equals("text") )

                    inputField8.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field8Key, typeKey).equals("numeric") )

                    inputField8.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field8).setVisibility(View.GONE);

            inputField9 = (EditText) findViewById(R.id.input_field9);

            errorField9 = (TextView) findViewById(R.id.errorinputfield9);

            if( hasField(field9Key) ) {

                findViewById(R.id.field9).setVisibility(View.VISIBLE);

                inputField9.setHint(getFieldAttribute(field9Key, titleKey));

                if( getFieldAttribute(field9Key, defaultValueKey).length() > 0 && !getFieldAttribute(field9Key, defaultValueKey).equals("null") )

                    inputField9.setText(getFieldAttribute(field9Key, defaultValueKey));

                if( getFieldAttribute(field9Key, typeKey).equals("text") )

                    inputField9.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field9Key, typeKey).equals("numeric") )

                    inputField9.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field9).setVisibility(View.GONE);

            inputField10 = (EditText) findViewById(R.id.input_field10);

            errorField10 = (TextView) findViewById(R.id.errorinputfield10);

            if( hasField(field10Key) ) {

                findViewById(R.id.field10).setVisibility(View.VISIBLE);

                inputField10.setHint(getFieldAttribute(field10Key, titleKey));

                if( getFieldAttribute(field10Key, defaultValueKey).length() > 0 && !getFieldAttribute(field10Key, defaultValueKey).equals("null") )

                    inputField10.setText(getFieldAttribute(field10Key, defaultValueKey));

                if( getFieldAttribute(field10Key, typeKey).equals("text") )

                    inputField10.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field10Key, typeKey).equals("numeric") )

                    inputField10.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field10).setVisibility(View.GONE);

            inputField11 = (EditText) findViewById(R.id.input_field11);

            errorField11 = (TextView) findViewById(R.id.errorinputfield11);

            if( hasField(field11Key) ) {

                findViewById(R.id.field11).setVisibility(View.VISIBLE);

                inputField11.setHint(getFieldAttribute(field11Key, titleKey));

                if( getFieldAttribute(field11Key, defaultValueKey).length() > 0 && !getFieldAttribute(field11Key, defaultValueKey).equals("null") )

                    inputField11.setText(getFieldAttribute(field11Key, defaultValueKey));

                if( getFieldAttribute(field11Key, typeKey).equals("text") )

                    inputField11.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field11Key, typeKey).equals("numeric") )

                    inputField11.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field11).setVisibility(View.GONE);

            inputField12 = (EditText) findViewById(R.id.input_field12);

            errorField12 = (TextView) findViewById(R.id.errorinputfield12);

            if( hasField(field12Key) ) {

                findViewById(R.id.field12).setVisibility(View.VISIBLE);

                inputField12.setHint(getFieldAttribute(field12Key, titleKey));

                if( getFieldAttribute(field12Key, defaultValueKey).length() > 0 && !getFieldAttribute(field12Key, defaultValueKey).equals("null") )

                    inputField12.setText(getFieldAttribute(field12Key, defaultValueKey));

                if( getFieldAttribute(field12Key, typeKey).equals("text") )

                    inputField12.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field12Key, typeKey).equals("numeric") )

                    inputField12.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field12).setVisibility(View.GONE);


            inputField13 = (EditText) findViewById(R.id.input_field13);

            errorField13 = (TextView) findViewById(R.id.errorinputfield13);

            if( hasField(field13Key) ) {

                findViewById(R.id.field13).setVisibility(View.VISIBLE);

                inputField13.setHint(getFieldAttribute(field13Key, titleKey));

                if( getFieldAttribute(field13Key, defaultValueKey).length() > 0 && !getFieldAttribute(field13Key, defaultValueKey).equals("null") )

                    inputField13.setText(getFieldAttribute(field13Key, defaultValueKey));

                if( getFieldAttribute(field13Key, typeKey).equals("text") )

                    inputField13.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field13Key, typeKey).equals("numeric") )

                    inputField13.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field13).setVisibility(View.GONE);

            inputField14 = (EditText) findViewById(R.id.input_field14);

            errorField14 = (TextView) findViewById(R.id.errorinputfield14);

            if( hasField(field14Key) ) {

                findViewById(R.id.field14).setVisibility(View.VISIBLE);

                inputField14.setHint(getFieldAttribute(field14Key, titleKey));

                if( getFieldAttribute(field14Key, defaultValueKey).length() > 0 && !getFieldAttribute(field14Key, defaultValueKey).equals("null") )

                    inputField14.setText(getFieldAttribute(field14Key, defaultValueKey));

                if( getFieldAttribute(field14Key, typeKey).equals("text") )

                    inputField14.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field14Key, typeKey).equals("numeric") )

                    inputField14.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field14).setVisibility(View.GONE);


            // field15 is the last configurable row. Definitions with any key other than field1 to
            // field15 are loaded into formFields but are never shown or sent.
            inputField15 = (EditText) findViewById(R.id.input_field15);

            errorField15 = (TextView) findViewById(R.id.errorinputfield15);

            if( hasField(field15Key) ) {

                findViewById(R.id.field15).setVisibility(View.VISIBLE);

                inputField15.setHint(getFieldAttribute(field15Key, titleKey));

                if( getFieldAttribute(field15Key, defaultValueKey).length() > 0 && !getFieldAttribute(field15Key, defaultValueKey).equals("null") )

                    inputField15.setText(getFieldAttribute(field15Key, defaultValueKey));

                if( getFieldAttribute(field15Key, typeKey).equals("text") )

                    inputField15.setInputType(InputType.TYPE_CLASS_TEXT);

                else if( getFieldAttribute(field15Key, typeKey).equals("numeric") )

                    inputField15.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            else findViewById(R.id.field15).setVisibility(View.GONE);



            // The OTP row starts hidden on every initViews call; onResult reveals it after a TXN11
            // reply.
            otpLayout = (LinearLayout) findViewById(R.id.otp);

            otpLayout.setVisibility(View.GONE);

            otpInput = (EditText) findViewById(R.id.input_otp);

            errorOtp = (TextView) findViewById(R.id.errorinputotp);


            // Both action buttons share this activity as click listener, and onClick tells them
            // apart by view id.
            findViewById(R.id.btn_sendotp).setOnClickListener(this);

            findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_add).setOnClickListener(this);

            // Only one action button is visible at a time: send-OTP before the details are
            // accepted and add afterwards, so the OTP step cannot be started first.
            findViewById(R.id.btn_add).setVisibility(View.GONE);


            // Each watcher keeps its own view and re-validates that box after every edit, so
            // errors appear and clear while the user types rather than only on submit. The OTP box
            // gets no watcher and is checked only when add is pressed.
            inputUsername.addTextChangedListener(new FieldTextWatcher(inputUsername));

            inputField1.addTextChangedListener(new FieldTextWatcher(inputField1));

            inputField2.addTextChangedListener(new FieldTextWatcher(inputField2));

            inputField3.addTextChangedListener(new FieldTextWatcher(inputField3));

            inputField4.addTextChangedListener(new FieldTextWatcher(inputField4));

            inputField5.addTextChangedListener(new FieldTextWatcher(inputField5));

            inputField6.addTextChangedListener(new FieldTextWatcher(inputField6));

            inputField7.addTextChangedListener(new FieldTextWatcher(inputField7));

            inputField8.addTextChangedListener(new FieldTextWatcher(inputField8));

            inputField9.addTextChangedListener(new FieldTextWatcher(inputField9));

            inputField10.addTextChangedListener(new FieldTextWatcher(inputField10));

            inputField11.addTextChangedListener(new FieldTextWatcher(inputField11));

            inputField12.addTextChangedListener(new FieldTextWatcher(inputField12));

            inputField13.addTextChangedListener(new FieldTextWatcher(inputField13));

            inputField14.addTextChangedListener(new FieldTextWatcher(inputField14));

            // Hidden rows still get watchers; since hidden rows cannot be edited, those watchers
            // never fire.
            inputField15.addTextChangedListener(new FieldTextWatcher(inputField15));

        }

        catch (Exception e){ e.printStackTrace(); ErrorLogger.getInstance().logException(e); }

    }

    /**
     * Posts the sender details: the token, the session mobile, the response format and one entry
     * for each shown row, keyed by that row's parametername attribute and holding its trimmed
     * text. The reply arrives in onResult. When there is no network, it shows a warning instead
     * and starts neither the dialog nor a request.
     */
    public final void submitSenderDetails(){
        try {

            // Checked before the progress dialog is shown, so an offline tap never brings up the
            // blocking dialog.
            if( AppHolder.apiClient.isConnected(context)) {

                // Uses AppConfig.waitingText, while the OTP step uses the please_wait string, so
                // the two steps can show different wording.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                // The token and format parameter names come from AppConfig; mobile, remitter_id
                // and otp are literal names written in this class.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("mobile", session.getIpayCustomer());

                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // A row is sent only when hasField is true, the same test that made it visible, so
                // hidden rows never add parameters. If two definitions shared a parametername, the
                // HashMap would keep only the later row's value.
                if( hasField(field1Key) )

                    params.put(getFieldAttribute(field1Key, parameterNameKey), inputField1.getText().toString().trim());

                if( hasField(field2Key) )

                    params.put(getFieldAttribute(field2Key, parameterNameKey), inputField2.getText().toString().trim());

                if( hasField(field3Key) )

                    params.put(getFieldAttribute(field3Key, parameterNameKey), inputField3.getText().toString().trim());

                if( hasField(field4Key) )

                    params.put(getFieldAttribute(field4Key, parameterNameKey), inputField4.getText().toString().trim());

                if( hasField(field5Key) )

                    params.put(getFieldAttribute(field5Key, parameterNameKey), inputField5.getText().toString().trim());

                if( hasField(field6Key) )

                    params.put(getFieldAttribute(field6Key, parameterNameKey), inputField6.getText().toString().trim());

                if( hasField(field7Key) )

                    params.put(getFieldAttribute(field7Key, parameterNameKey), inputField7.getText().toString().trim());

                if( hasField(field8Key) )

                    params.put(getFieldAttribute(field8Key, parameterNameKey), inputField8.getText().toString().trim());

                if( hasField(field9Key) )

                    params.put(getFieldAttribute(field9Key, parameterNameKey), inputField9.getText().toString().trim());

                if( hasField(field10Key) )

                    params.put(getFieldAttribute(field10Key, parameterNameKey), inputField10.getText().toString().trim());

                if( hasField(field11Key) )

                    params.put(getFieldAttribute(field11Key, parameterNameKey), inputField11.getText().toString().trim());

                if( hasField(field12Key) )

                    params.put(getFieldAttribute(field12Key, parameterNameKey), inputField12.getText().toString().trim());

                if( hasField(field13Key) )

                    params.put(getFieldAttribute(field13Key, parameterNameKey), inputField13.getText().toString().trim());

                if( hasField(field14Key) )

                    params.put(getFieldAttribute(field14Key, parameterNameKey), inputField14.getText().toString().trim());

                if( hasField(field15Key) )

                    params.put(getFieldAttribute(field15Key, parameterNameKey), inputField15.getText().toString().trim());



                // The session's provider type picks the endpoint. Both branches make the same
                // VerifyRequest call with the same parameters and differ only in the URL constant.
                if( session.getDmrType().equals(AppConfig.ipayProvider) ) //Send request for  Remitter verification

                    VerifyRequest.getInstance(context).verifyRemitter(apiListener, AppConfig.ipayRemitterUrl, params);

                else if( session.getDmrType().equals(AppConfig.dmr6Label) ) //Send request for Remitter submission

                    VerifyRequest.getInstance(context).verifyRemitter(apiListener, AppConfig.dmr6RemitterUrl, params);


            } else {

                // Reached only when there is no connection; no request is made and the progress
                // dialog is never shown.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {

            // Errors are tagged with this screen's name before logging, and nothing is rethrown to
            // the click handler.
            ErrorLogger.getInstance().setTag(TAG);

            ErrorLogger.getInstance().logException(e);

            e.printStackTrace();
        }
    }
    /**
     * Sends the entered OTP with the token, the session mobile and the session remitter id to the
     * validation endpoint chosen by provider type. The reply again comes back through onResult,
     * which cannot tell from its arguments alone which request it is answering.
     */
    public final void verifyOtp(String otp) {
        try {

            if( AppHolder.apiClient.isConnected(context)) {

                // The wording differs from the detail step; the progress dialog itself is the same
                // shared instance.
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("mobile", session.getIpayCustomer());
                // The remitter id is read from the session at call time, not taken from the first
                // reply, which reaches onResult only as a code and a message.
                params.put("remitter_id", session.getIpayId());
                // The caller passes the trimmed OTP text, which validateOtp has already confirmed
                // is non-empty.
                params.put("otp", otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);



                // Uses RemitterLookup rather than VerifyRequest and the validate URLs, but makes
                // the same provider choice as submitSenderDetails.
                if( session.getDmrType().equals(AppConfig.ipayProvider) ) //Send request for  Remitter Otp verification

                    RemitterLookup.getInstance(context).sendRequest(apiListener, AppConfig.ipayRemitterValidateUrl, params);

                else if( session.getDmrType().equals(AppConfig.dmr6Label) ) //Send request for Remitter Otp verification

                    RemitterLookup.getInstance(context).sendRequest(apiListener, AppConfig.dmr6RemitterValidateUrl, params);

            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {

            ErrorLogger.getInstance().setTag(TAG);

            ErrorLogger.getInstance().logException(e);

            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id between the two action buttons. Each inner try only prints its own
     * errors, while the outer catch also logs them.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.btn_add:

                    try {
                        // The && chain stops at the first false, so only the first invalid box
                        // gets its error and focus. If field3 fails, for example, field4 to
                        // field15 and the OTP are not checked this time and their labels stay as
                        // they were. The OTP is checked last, after all the detail rows.
                        if( validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5()&&
                                validateField6() && validateField7() && validateField8() && validateField9() && validateField10() &&
                                validateField11() && validateField12() && validateField13() && validateField14() && validateField15() &&
                                validateOtp() )

                            verifyOtp(otpInput.getText().toString().trim());

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case R.id.btn_sendotp:

                    try {
                        // Same chain as the add button without the OTP check. All rows are checked
                        // here because the watchers skip empty boxes, so an untouched required row
                        // is caught only at this point.
                        if( validateUsername()  && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() &&
                                validateField6() && validateField7() && validateField8() && validateField9() && validateField10() &&
                                validateField11() && validateField12() && validateField13() && validateField14() && validateField15() )

                            submitSenderDetails();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

            }
        }

        catch (Exception e){ e.printStackTrace(); ErrorLogger.getInstance().logException(e); }
    }


    /**
     * Handles replies from both steps. It closes the progress dialog first, then matches the code:
     * TXN11 moves to the OTP stage, and TXN0 finishes the screen or opens IPayTabsActivity
     * depending on the session verified flag. Any other code shows the message as a warning and
     * leaves the screen as it is.
     */
    @Override
    public void onResult(String responsecode, String message) {
        try {
            // Dismissed before any branch, so every reply, success or failure, releases the
            // blocking dialog.
            dismissProgress();

            // TXN11 is tested first, so this outcome does not depend on the verified flag.
            if(responsecode.equals("TXN11")) { //Success Dialog on Sender Verification

                // Swaps the stage: the OTP row becomes visible, send-OTP is hidden and add is
                // shown. The typed details stay in place, which matters because add runs every
                // detail validator again.
                otpLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.VISIBLE);

                // The confirm button only closes the dialog; the user then types the OTP into the
                // row that has just appeared.
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }

            else if( responsecode.equals("TXN0") && session.getIpayIsVerified().equals("0")) { //Failure Dialog if Sender is not verified

                // These lines put the buttons and OTP row back in their first-stage state;
                // initViews then inflates a fresh layout in that same state, with all rows rebuilt
                // from DmrHolder.formFields.
                otpLayout.setVisibility(View.GONE);
                findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);

                initViews();

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dialog) {

                                // Closing this dialog finishes the activity, so after a TXN0 reply
                                // with the flag at 0 the user leaves the screen rather than
                                // retrying.
                                dialog.dismiss();

                                ((Activity)context).finish();
                            }
                        }).show();
            }

            else if( responsecode.equals("TXN0") && session.getIpayIsVerified().equals("1")) { //Success Dialog on Sender Verification

                // Rebuilds the form before showing the success dialog. Its OK button then opens
                // IPayTabsActivity and finishes this one, so the rebuilt form is seen only behind
                // the dialog.
                initViews();

                new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dialog) {
                                dialog.dismiss();

                                // Starts the next screen, applies the custom enter and exit
                                // animations right after startActivity as the platform requires,
                                // then finishes this activity so back does not return to the form.
                                startActivity(new Intent(context, IPayTabsActivity.class));
                                ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity)context).finish();

                            }
                        }).show();
            }

            else { //Failure Dialog

                // Also catches TXN0 when the verified flag is neither 0 nor 1. This dialog has no
                // confirm listener, and the current stage, fields and buttons stay unchanged.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }

        } catch (Exception e) {

            // Errors while building the dialogs are printed and logged; the progress dialog has
            // already been dismissed by this point.
            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);
        }
    }





    /**
     * Scans every definition and keeps the enabled flag of the last one whose key matches. It
     * returns false when no key matches or the list is null or empty. loadFormFields copies only
     * definitions whose source was enabled, so a match carries the value that passed that filter,
     * and the result mostly tells whether the key was configured.
     */
    public final boolean hasField(String fieldname){

        boolean has = false;

        try {

            if( formFields == null ) return false;

            if( formFields.size() <= 0 ) return false;


            // The loop does not break on a match, so with duplicate keys the last definition wins;
            // isFieldRequired, getFieldLimit and getFieldAttribute follow the same rule.
            for(int i = 0; i < formFields.size(); i++)
                if( formFields.get(i).getKey().equals(fieldname) )
                    has = formFields.get(i).isEnabled();

            return has;

        } catch (Exception e) {

            // Any exception is logged, and the value reached so far is returned.
            e.printStackTrace();

            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);

        }

        return has;
    }

    /**
     * Returns the required flag of the last matching definition, or false when the key is missing,
     * so a row that is not configured is never validated as required.
     */
    public final boolean isFieldRequired(String fieldname){

        boolean required = false;

        try {

            if( formFields == null ) return false;

            if( formFields.size() <= 0 ) return false;


            for(int i = 0; i < formFields.size(); i++)
                if( formFields.get(i).getKey().equals(fieldname) )
                    required = formFields.get(i).isRequired();

            return required;

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);

        }

        return required;
    }

    /**
     * Returns minLength when type is min, or maxLength when type is max, from the last matching
     * definition. Any other type string, a missing key, or a null or empty list gives 0, which the
     * validators treat as no limit.
     */
    public final int getFieldLimit(String fieldname, String type){

        int value = 0;

        try {

            if( formFields == null ) return 0;

            if( formFields.size() <= 0 ) return 0;


            // Without braces the nested if binds to the key test, so the type string is examined
            // only for matching definitions.
            for(int i = 0; i < formFields.size(); i++)
                if( formFields.get(i).getKey().equals(fieldname) )

                    if( type.equals("min") )

                        value = formFields.get(i).getMinLength();

                    else if( type.equals("max") )

                        value = formFields.get(i).getMaxLength();

            return value;

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);

        }

        return value;
    }


    /**
     * Rebuilds formFields from the shared DmrHolder.formFields list, copying each enabled
     * definition attribute by attribute into a separate new FormField object. Disabled entries are
     * dropped. The list is replaced on every call, so a later initViews picks up whatever the
     * shared list holds at that time.
     */
    public final List<FormField> loadFormFields() {

        // Assigned before the try, so after this call formFields is never null; it holds whatever
        // was copied before any exception.
        formFields = new ArrayList<>();

        try {

            // A null or empty shared list leaves formFields empty, so every hasField call returns
            // false and initViews hides all fifteen rows.
            if( DmrHolder.formFields == null || DmrHolder.formFields.size() <= 0 ) return formFields;

            for(int i = 0; i < DmrHolder.formFields.size(); i++)

                if( DmrHolder.formFields.get(i).isEnabled() ) {

                    // Every attribute the lookups use is copied: key, title, type, the required
                    // flag, both limits, the default and the parametername, plus value and
                    // attribute.
                    FormField formField = new FormField();

                    formField.setKey(DmrHolder.formFields.get(i).getKey());
                    formField.setTitle(DmrHolder.formFields.get(i).getTitle());
                    formField.setType(DmrHolder.formFields.get(i).getType());
                    formField.setRequired(DmrHolder.formFields.get(i).isRequired());
                    formField.setMinLength(DmrHolder.formFields.get(i).getMinLength());
                    formField.setMaxLength(DmrHolder.formFields.get(i).getMaxLength());
                    formField.setValue(DmrHolder.formFields.get(i).getValue());
                    formField.setDefaultValue(DmrHolder.formFields.get(i).getDefaultValue());
                    formField.setEnabled(DmrHolder.formFields.get(i).isEnabled());
                    formField.setParameterName(DmrHolder.formFields.get(i).getParameterName());
                    formField.setAttribute(DmrHolder.formFields.get(i).getAttribute());

                    // Order follows the shared list. Lookups search by key, so order matters only
                    // when keys repeat.
                    formFields.add(formField);

                }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);

        }

        return formFields;
    }

    /**
     * Returns one attribute of the named definition, chosen by comparing the attribute argument
     * with titleKey, typeKey, defaultValueKey and parameterNameKey. An unknown attribute name, a
     * missing key, or a null or empty list returns the empty string; otherwise the value is
     * whatever the FormField getter returns.
     */
    public final String getFieldAttribute(String fieldname, String attribute){

        String attributeValue = "";

        try {

            if( formFields == null ) return attributeValue;

            if( formFields.size() <= 0 ) return attributeValue;


            for(int i = 0; i < formFields.size(); i++)
                if( formFields.get(i).getKey().equals(fieldname) ) {

                    // The comparison uses the instance key fields, so renaming titleKey or the
                    // others changes which strings callers must pass.
                    if( attribute.equals(titleKey) )

                        attributeValue = formFields.get(i).getTitle();

                    else if( attribute.equals(typeKey) )

                        attributeValue = formFields.get(i).getType();

                    else if( attribute.equals(defaultValueKey) )

                        attributeValue = formFields.get(i).getDefaultValue();

                    else if( attribute.equals(parameterNameKey) )

                        attributeValue = formFields.get(i).getParameterName();

                }

            return attributeValue;

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);

        }

        return attributeValue;
    }


    /**
     * Requires the mobile box to hold at least ten characters after trimming. Empty text shows
     * err_msg_usernamep, and one to nine characters show err_v_msg_usernamep, so 98765 fails with
     * the second message while 9876543210 passes and hides the label. No upper limit or digit
     * check is applied here.
     */
    public final boolean validateUsername() {
        try {

            if (inputUsername.getText().toString().trim().length() < 1) {

                errorUsername.setText(getString(R.string.err_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                // Focus moves to the box, which through focusView also makes the keyboard visible.
                focusView(inputUsername);
                return false;
            }
            else if (inputUsername.getText().toString().trim().length() <= 9) {

                errorUsername.setText(getString(R.string.err_v_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                focusView(inputUsername);
                return false;
            }

            else errorUsername.setVisibility(View.GONE);

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            // Any exception counts as a failed check, so the submit chain stops here.
            return false;
        }

        return true;
    }

    /**
     * Checks only that the trimmed OTP is non-empty; no length or digit rule is applied here.
     */
    public final boolean validateOtp() {
        try {

            if (otpInput.getText().toString().trim().length() < 1) {

                errorOtp.setText(getString(R.string.err_msg_otp));
                errorOtp.setVisibility(View.VISIBLE);
                focusView(otpInput);
                return false;
            }

            else errorOtp.setVisibility(View.GONE);

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * For a required row, enforces the definition's minimum and maximum length on the trimmed
     * text. A row that is not required, or one that is required with both limits at 0, always
     * passes. With min 4 and max 10, abc fails the first test, abcdefghijk (11 characters) fails
     * the second, and abcd passes and hides the label.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField1() {
        try {

            // Rows that are not required skip every check, so text typed into them is never
            // rejected and their label is not touched.
            if( isFieldRequired(field1Key) ) {

                // With min 0 and max 10 an empty box still passes, because a length of 0 is not
                // less than 0.
                if( getFieldLimit(field1Key, "min") != 0 || getFieldLimit(field1Key, "max") != 0 ) {

                    // The limits are read again for every test rather than cached, so each call
                    // reflects the current formFields.
                    if (inputField1.getText().toString().trim().length() < getFieldLimit(field1Key, "min")) { //required field is given number of charecters under minimum limit

                        // Both failures show the same text, promptPrefix plus the title, so the
                        // message does not say whether the value was too short or too long.
                        errorField1.setText(promptPrefix + getFieldAttribute(field1Key, titleKey));
                        errorField1.setVisibility(View.VISIBLE);
                        focusView(inputField1);
                        return false;

                    }

                    else if (getFieldLimit(field1Key, "max") != 0 && inputField1.getText().toString().trim().length() > getFieldLimit(field1Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField1.setText(promptPrefix + getFieldAttribute(field1Key, titleKey));
                        errorField1.setVisibility(View.VISIBLE);
                        focusView(inputField1);
                        return false;

                    }

                    else errorField1.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1, applied to field2's definition, box and label.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField2() {
        try {

            if( isFieldRequired(field2Key) ) {

                if( getFieldLimit(field2Key, "min") != 0 || getFieldLimit(field2Key, "max") != 0 ) {

                    if (inputField2.getText().toString().trim().length() < getFieldLimit(field2Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField2.setText(promptPrefix + getFieldAttribute(field2Key, titleKey));
                        errorField2.setVisibility(View.VISIBLE);
                        focusView(inputField2);
                        return false;

                    }

                    else if (getFieldLimit(field2Key, "max") != 0 && inputField2.getText().toString().trim().length() > getFieldLimit(field2Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField2.setText(promptPrefix + getFieldAttribute(field2Key, titleKey));
                        errorField2.setVisibility(View.VISIBLE);
                        focusView(inputField2);
                        return false;

                    }

                    else errorField2.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field3; the first failing test decides the result and later
     * tests are skipped.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField3() {
        try {

            if( isFieldRequired(field3Key) ) {

                if( getFieldLimit(field3Key, "min") != 0 || getFieldLimit(field3Key, "max") != 0 ) {

                    if (inputField3.getText().toString().trim().length() < getFieldLimit(field3Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField3.setText(promptPrefix + getFieldAttribute(field3Key, titleKey));
                        errorField3.setVisibility(View.VISIBLE);
                        focusView(inputField3);
                        return false;

                    }

                    else if (getFieldLimit(field3Key, "max") != 0 && inputField3.getText().toString().trim().length() > getFieldLimit(field3Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField3.setText(promptPrefix + getFieldAttribute(field3Key, titleKey));
                        errorField3.setVisibility(View.VISIBLE);
                        focusView(inputField3);
                        return false;

                    }

                    else errorField3.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field4.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField4() {
        try {

            if( isFieldRequired(field4Key) ) {

                if( getFieldLimit(field4Key, "min") != 0 || getFieldLimit(field4Key, "max") != 0 ) {

                    if (inputField4.getText().toString().trim().length() < getFieldLimit(field4Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField4.setText(promptPrefix + getFieldAttribute(field4Key, titleKey));
                        errorField4.setVisibility(View.VISIBLE);
                        focusView(inputField4);
                        return false;

                    }

                    else if (getFieldLimit(field4Key, "max") != 0 && inputField4.getText().toString().trim().length() > getFieldLimit(field4Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField4.setText(promptPrefix + getFieldAttribute(field4Key, titleKey));
                        errorField4.setVisibility(View.VISIBLE);
                        focusView(inputField4);
                        return false;

                    }

                    else errorField4.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * From field5 onwards the methods carry no SuppressLint annotation, but the checks are the
     * same as in validateField1.
     */
    public final boolean validateField5() {
        try {

            if( isFieldRequired(field5Key) ) {

                if( getFieldLimit(field5Key, "min") != 0 || getFieldLimit(field5Key, "max") != 0 ) {

                    if (inputField5.getText().toString().trim().length() < getFieldLimit(field5Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField5.setText(promptPrefix + getFieldAttribute(field5Key, titleKey));
                        errorField5.setVisibility(View.VISIBLE);
                        focusView(inputField5);
                        return false;

                    }

                    else if (getFieldLimit(field5Key, "max") != 0 && inputField5.getText().toString().trim().length() > getFieldLimit(field5Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField5.setText(promptPrefix + getFieldAttribute(field5Key, titleKey));
                        errorField5.setVisibility(View.VISIBLE);
                        focusView(inputField5);
                        return false;

                    }

                    else errorField5.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules for field6; a hidden row is usually not required, but if its definition says
     * required, the hidden empty box would still be checked here.
     */
    public final boolean validateField6() {
        try {

            if( isFieldRequired(field6Key) ) {

                if( getFieldLimit(field6Key, "min") != 0 || getFieldLimit(field6Key, "max") != 0 ) {

                    if (inputField6.getText().toString().trim().length() < getFieldLimit(field6Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField6.setText(promptPrefix + getFieldAttribute(field6Key, titleKey));
                        errorField6.setVisibility(View.VISIBLE);
                        focusView(inputField6);
                        return false;

                    }

                    else if (getFieldLimit(field6Key, "max") != 0 && inputField6.getText().toString().trim().length() > getFieldLimit(field6Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField6.setText(promptPrefix + getFieldAttribute(field6Key, titleKey));
                        errorField6.setVisibility(View.VISIBLE);
                        focusView(inputField6);
                        return false;

                    }

                    else errorField6.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field7.
     */
    public final boolean validateField7() {
        try {

            if( isFieldRequired(field7Key) ) {

                if( getFieldLimit(field7Key, "min") != 0 || getFieldLimit(field7Key, "max") != 0 ) {

                    if (inputField7.getText().toString().trim().length() < getFieldLimit(field7Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField7.setText(promptPrefix + getFieldAttribute(field7Key, titleKey));
                        errorField7.setVisibility(View.VISIBLE);
                        focusView(inputField7);
                        return false;

                    }

                    else if (getFieldLimit(field7Key, "max") != 0 && inputField7.getText().toString().trim().length() > getFieldLimit(field7Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField7.setText(promptPrefix + getFieldAttribute(field7Key, titleKey));
                        errorField7.setVisibility(View.VISIBLE);
                        focusView(inputField7);
                        return false;

                    }

                    else errorField7.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field8.
     */
    public final boolean validateField8() {
        try {

            if( isFieldRequired(field8Key) ) {

                if( getFieldLimit(field8Key, "min") != 0 || getFieldLimit(field8Key, "max") != 0 ) {

                    if (inputField8.getText().toString().trim().length() < getFieldLimit(field8Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField8.setText(promptPrefix + getFieldAttribute(field8Key, titleKey));
                        errorField8.setVisibility(View.VISIBLE);
                        focusView(inputField8);
                        return false;

                    }

                    else if (getFieldLimit(field8Key, "max") != 0 && inputField8.getText().toString().trim().length() > getFieldLimit(field8Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField8.setText(promptPrefix + getFieldAttribute(field8Key, titleKey));
                        errorField8.setVisibility(View.VISIBLE);
                        focusView(inputField8);
                        return false;

                    }

                    else errorField8.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field9.
     */
    public final boolean validateField9() {
        try {

            if( isFieldRequired(field9Key) ) {

                if( getFieldLimit(field9Key, "min") != 0 || getFieldLimit(field9Key, "max") != 0 ) {

                    if (inputField9.getText().toString().trim().length() < getFieldLimit(field9Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField9.setText(promptPrefix + getFieldAttribute(field9Key, titleKey));
                        errorField9.setVisibility(View.VISIBLE);
                        focusView(inputField9);
                        return false;

                    }

                    else if (getFieldLimit(field9Key, "max") != 0 && inputField9.getText().toString().trim().length() > getFieldLimit(field9Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField9.setText(promptPrefix + getFieldAttribute(field9Key, titleKey));
                        errorField9.setVisibility(View.VISIBLE);
                        focusView(inputField9);
                        return false;

                    }

                    else errorField9.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field10.
     */
    public final boolean validateField10() {
        try {

            if( isFieldRequired(field10Key) ) {

                if( getFieldLimit(field10Key, "min") != 0 || getFieldLimit(field10Key, "max") != 0 ) {

                    if (inputField10.getText().toString().trim().length() < getFieldLimit(field10Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField10.setText(promptPrefix + getFieldAttribute(field10Key, titleKey));
                        errorField10.setVisibility(View.VISIBLE);
                        focusView(inputField10);
                        return false;

                    }

                    else if (getFieldLimit(field10Key, "max") != 0 && inputField10.getText().toString().trim().length() > getFieldLimit(field10Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField10.setText(promptPrefix + getFieldAttribute(field10Key, titleKey));
                        errorField10.setVisibility(View.VISIBLE);
                        focusView(inputField10);
                        return false;

                    }

                    else errorField10.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field11.
     */
    public final boolean validateField11() {
        try {

            if( isFieldRequired(field11Key) ) {

                if( getFieldLimit(field11Key, "min") != 0 || getFieldLimit(field11Key, "max") != 0 ) {

                    if (inputField11.getText().toString().trim().length() < getFieldLimit(field11Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField11.setText(promptPrefix + getFieldAttribute(field11Key, titleKey));
                        errorField11.setVisibility(View.VISIBLE);
                        focusView(inputField11);
                        return false;

                    }

                    else if (getFieldLimit(field11Key, "max") != 0 && inputField11.getText().toString().trim().length() > getFieldLimit(field11Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField11.setText(promptPrefix + getFieldAttribute(field11Key, titleKey));
                        errorField11.setVisibility(View.VISIBLE);
                        focusView(inputField11);
                        return false;

                    }

                    else errorField11.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field12.
     */
    public final boolean validateField12() {
        try {

            if( isFieldRequired(field12Key) ) {

                if( getFieldLimit(field12Key, "min") != 0 || getFieldLimit(field12Key, "max") != 0 ) {

                    if (inputField12.getText().toString().trim().length() < getFieldLimit(field12Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField12.setText(promptPrefix + getFieldAttribute(field12Key, titleKey));
                        errorField12.setVisibility(View.VISIBLE);
                        focusView(inputField12);
                        return false;

                    }

                    else if (getFieldLimit(field12Key, "max") != 0 && inputField12.getText().toString().trim().length() > getFieldLimit(field12Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField12.setText(promptPrefix + getFieldAttribute(field12Key, titleKey));
                        errorField12.setVisibility(View.VISIBLE);
                        focusView(inputField12);
                        return false;

                    }

                    else errorField12.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field13.
     */
    public final boolean validateField13() {
        try {

            if( isFieldRequired(field13Key) ) {

                if( getFieldLimit(field13Key, "min") != 0 || getFieldLimit(field13Key, "max") != 0 ) {

                    if (inputField13.getText().toString().trim().length() < getFieldLimit(field13Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField13.setText(promptPrefix + getFieldAttribute(field13Key, titleKey));
                        errorField13.setVisibility(View.VISIBLE);
                        focusView(inputField13);
                        return false;

                    }

                    else if (getFieldLimit(field13Key, "max") != 0 && inputField13.getText().toString().trim().length() > getFieldLimit(field13Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField13.setText(promptPrefix + getFieldAttribute(field13Key, titleKey));
                        errorField13.setVisibility(View.VISIBLE);
                        focusView(inputField13);
                        return false;

                    }

                    else errorField13.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * Same rules as validateField1 for field14.
     */
    public final boolean validateField14() {
        try {

            if( isFieldRequired(field14Key) ) {

                if( getFieldLimit(field14Key, "min") != 0 || getFieldLimit(field14Key, "max") != 0 ) {

                    if (inputField14.getText().toString().trim().length() < getFieldLimit(field14Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField14.setText(promptPrefix + getFieldAttribute(field14Key, titleKey));
                        errorField14.setVisibility(View.VISIBLE);
                        focusView(inputField14);
                        return false;

                    }

                    else if (getFieldLimit(field14Key, "max") != 0 && inputField14.getText().toString().trim().length() > getFieldLimit(field14Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField14.setText(promptPrefix + getFieldAttribute(field14Key, titleKey));
                        errorField14.setVisibility(View.VISIBLE);
                        focusView(inputField14);
                        return false;

                    }

                    else errorField14.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }

    /**
     * The last row validator; in the add chain onClick calls it just before validateOtp.
     */
    public final boolean validateField15() {
        try {

            if( isFieldRequired(field15Key) ) {

                if( getFieldLimit(field15Key, "min") != 0 || getFieldLimit(field15Key, "max") != 0 ) {

                    if (inputField15.getText().toString().trim().length() < getFieldLimit(field15Key, "min")) { //required field is given number of charecters under minimum limit

                        errorField15.setText(promptPrefix + getFieldAttribute(field15Key, titleKey));
                        errorField15.setVisibility(View.VISIBLE);
                        focusView(inputField15);
                        return false;

                    }

                    else if (getFieldLimit(field15Key, "max") != 0 && inputField15.getText().toString().trim().length() > getFieldLimit(field15Key, "max")) { //required field is given number of charecters above maximum limit

                        errorField15.setText(promptPrefix + getFieldAttribute(field15Key, titleKey));
                        errorField15.setVisibility(View.VISIBLE);
                        focusView(inputField15);
                        return false;

                    }

                    else errorField15.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            ErrorLogger.getInstance().logException(e);

            return false;
        }

        return true;
    }



    /**
     * One watcher per box, and only afterTextChanged does any work. Empty or whitespace-only text
     * hides the label instead of validating, so clearing a box removes its error until the next
     * submit.
     */
    public class FieldTextWatcher implements TextWatcher {

        /**
         * Matched by id in afterTextChanged. The matching case reads the activity's field for that
         * box rather than the Editable it receives; both hold the same text because the watcher is
         * attached to that box.
         */
        public View watchedView;

        public FieldTextWatcher(View view) {
            watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * A view whose id matches no case does nothing.
         */
        public void afterTextChanged(Editable editable) {
            try {

                switch (watchedView.getId()) {

                    case R.id.input_username:

                        // Typing a first digit into an empty mobile box shows the ten-character
                        // error at once, because one to nine characters fail validateUsername.
                        if (!inputUsername.getText().toString().trim().isEmpty()) validateUsername();

                        else errorUsername.setVisibility(View.GONE);

                        break;

                    case R.id.input_field1:

                        // For a required field1 with min 4, typing a shows the error and keeps
                        // focus there through focusView; typing the fourth character hides it.
                        if (!inputField1.getText().toString().trim().isEmpty()) validateField1();

                        else errorField1.setVisibility(View.GONE);

                        break;

                    case R.id.input_field2:

                        if (!inputField2.getText().toString().trim().isEmpty()) validateField2();

                        else errorField2.setVisibility(View.GONE);

                        break;

                    case R.id.input_field3:

                        if (!inputField3.getText().toString().trim().isEmpty()) validateField3();

                        else errorField3.setVisibility(View.GONE);

                        break;

                    case R.id.input_field4:

                        if (!inputField4.getText().toString().trim().isEmpty()) validateField4();

                        else errorField4.setVisibility(View.GONE);

                        break;

                    case R.id.input_field5:

                        if (!inputField5.getText().toString().trim().isEmpty()) validateField5();

                        else errorField5.setVisibility(View.GONE);

                        break;

                    case R.id.input_field6:

                        if (!inputField6.getText().toString().trim().isEmpty()) validateField6();

                        else errorField6.setVisibility(View.GONE);

                        break;

                    case R.id.input_field7:

                        if (!inputField7.getText().toString().trim().isEmpty()) validateField7();

                        else errorField7.setVisibility(View.GONE);

                        break;

                    case R.id.input_field8:

                        if (!inputField8.getText().toString().trim().isEmpty()) validateField8();

                        else errorField8.setVisibility(View.GONE);

                        break;

                    case R.id.input_field9:

                        if (!inputField9.getText().toString().trim().isEmpty()) validateField9();

                        else errorField9.setVisibility(View.GONE);

                        break;

                    case R.id.input_field10:

                        if (!inputField10.getText().toString().trim().isEmpty()) validateField10();

                        else errorField10.setVisibility(View.GONE);

                        break;

                    case R.id.input_field11:

                        if (!inputField11.getText().toString().trim().isEmpty()) validateField11();

                        else errorField11.setVisibility(View.GONE);

                        break;

                    case R.id.input_field12:

                        if (!inputField12.getText().toString().trim().isEmpty()) validateField12();

                        else errorField12.setVisibility(View.GONE);

                        break;

                    case R.id.input_field13:

                        if (!inputField13.getText().toString().trim().isEmpty()) validateField13();

                        else errorField13.setVisibility(View.GONE);

                        break;

                    case R.id.input_field14:

                        if (!inputField14.getText().toString().trim().isEmpty()) validateField14();

                        else errorField14.setVisibility(View.GONE);

                        break;

                    case R.id.input_field15:

                        // Validation runs on every keystroke, including on a stored default once
                        // the user edits it.
                        if (!inputField15.getText().toString().trim().isEmpty()) validateField15();

                        else errorField15.setVisibility(View.GONE);

                        break;

                }

            } catch (Exception e) { e.printStackTrace(); ErrorLogger.getInstance().logException(e); }
        }
    }

    /**
     * Requests focus for the failing box and, only if that succeeds, changes the window's soft
     * input mode to always visible. Nothing in this class sets the mode back to hidden afterwards.
     */
    public final void focusView(View view) {

        if (view.requestFocus()) getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * Does nothing if the dialog is already showing, so a repeated tap does not show it a second
     * time.
     */
    public final void showProgress() {if(!progressDialog.isShowing()) progressDialog.show();}

    /**
     * Does nothing when the dialog is not showing, so onResult can call it for any reply.
     */
    public final void dismissProgress() {

        if(progressDialog.isShowing()) progressDialog.dismiss();

    }
}
