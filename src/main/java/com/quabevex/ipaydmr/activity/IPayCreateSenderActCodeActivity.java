/*
 * Registers a remitter through a form whose optional rows are driven by a shared list of field
 * definitions. setupViews copies the enabled definitions from DmrHolder into fields. It then
 * shows, labels, prefills and types each of the fifteen rows by asking hasField and
 * getFieldAttribute, and attaches watchers that rerun the per-row validators as the user types.
 * Pressing the send button validates the mobile number, every row and the OTP in that order, and
 * submitRegistration posts the values to a URL picked from session.getDmrType(). Both that request
 * and the lookup in requestOtp report to onResult, which uses the returned code to start a lookup,
 * open another screen, restart this one or show the message.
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

import api.RemitterLookup2;
import api.VerifyRequest;

import app.common.AppConfig;
import app.common.AppHolder;

import com.quabevex.R;

import androidx.appcompat.app.AppCompatDelegate;

import dmr.DmrHolder;

import dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ResponseListener;

import logging.ErrorLogger;

import model.FormField;

import session.SessionStore;

public class IPayCreateSenderActCodeActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    static {
        // Runs once when the class is loaded, before any instance exists, and lets AppCompat
        // inflate vector drawables from resources; the setting applies to the whole process, not
        // only to this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Simple class name passed to ErrorLogger.log in several catch blocks so logged exceptions can
     * be traced to this screen.
     */
    public static final String TAG = IPayCreateSenderActCodeActivity.class.getSimpleName();

    /**
     * Set to the activity itself in setupViews; onResult and the IRN dialog cast it back to
     * Activity to call finish and overridePendingTransition, so it must stay an Activity.
     */
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;

    /**
     * The mobile box, fifteen configurable rows and the OTP box; row N is bound to the layout id
     * input_fieldN and matched to the definition named fieldN through the keyFieldN strings.
     */
    public EditText usernameInput, field1Input, field2Input, field3Input, field4Input, field5Input, field6Input, field7Input, field8Input, field9Input, field10Input, field11Input, field12Input, field13Input, field14Input, field15Input, otpInput;
    /**
     * Error label for each input, filled and shown by the matching validator and hidden when it
     * passes or when the watcher sees the box emptied; errorOtp has no watcher, so it only changes
     * on submit.
     */
    public TextView errorUsername, errorField1, errorField2, errorField3, errorField4, errorField5, errorField6, errorField7, errorField8, errorField9, errorField10, errorField11, errorField12, errorField13, errorField14, errorField15, errorOtp;
    /**
     * Container of the OTP input; it is visible only while the session's verified flag is the
     * string "0".
     */
    public LinearLayout otpLayout;
    /**
     * Non-cancelable wait dialog shown before each network call and dismissed at the top of
     * onResult; if no callback arrives, it stays on screen.
     */
    public ProgressDialog progressDialog;
    /**
     * Source of the API token, the stored customer mobile, the verified flag, the DMR type and the
     * login response used to build both requests.
     */
    public SessionStore session;
    /**
     * Assigned to this activity in setupViews and handed to VerifyRequest and RemitterLookup2, so
     * both kinds of response arrive in onResult.
     */
    public ResponseListener callback;

    /**
     * Copies of the enabled definitions, built once by loadFields in setupViews. Before that it is
     * null, and every lookup helper then returns false, zero or an empty string. Because only
     * enabled entries are copied, a disabled definition behaves exactly like a missing one.
     */
    public List<FormField> fields;

    /**
     * Prefix of every row error message; with a title of "Pin Code" the label reads "Please enter
     * the Pin Code", whether the value was too short or too long.
     */
    public String promptPrefix = "Please enter the ";
    /**
     * Attribute selectors passed to getFieldAttribute, which compares them against the same
     * literals "title", "defaultvalue", "type" and "parametername"; changing a value here without
     * changing that method makes the lookup return an empty string.
     */
    public String keyTitle = "title";
    public String keyDefaultValue = "defaultvalue";
    public String keyType = "type";
    public String keyParameterName = "parametername";

    /**
     * Names matched against FormField.getName() by every lookup helper; a definition named
     * anything other than field1 to field15 never reaches the screen or the request.
     */
    public String keyField1 = "field1";
    public String keyField2 = "field2";
    public String keyField3 = "field3";
    public String keyField4 = "field4";
    public String keyField5 = "field5";
    public String keyField6 = "field6";
    public String keyField7 = "field7";
    public String keyField8 = "field8";
    public String keyField9 = "field9";
    public String keyField10 = "field10";
    public String keyField11 = "field11";
    public String keyField12 = "field12";
    public String keyField13 = "field13";
    public String keyField14 = "field14";
    public String keyField15 = "field15";

    public String defaultGender = "MALE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusView switches the mode to always
        // visible once a validator moves focus to a bad input.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupViews();
    }

    /**
     * Builds the whole screen in one try block: toolbar and dialog first, then the field
     * definitions, then each row, the OTP area, the buttons and finally the watchers. An exception
     * at any step is printed and logged, and every later step is skipped, so inputs further down
     * may stay null.
     */
    public final void setupViews() {
        try {
            setContentView(R.layout.activity_ipay_remitter);
            // context and callback both point at this activity and are read by every request and
            // result handler, so they must be set before any click can happen.
            context = this;
            callback = this;
            progressDialog = new ProgressDialog(context);
            // Back presses cannot cancel the dialog, so the user waits for onResult, which is the
            // only caller of hideProgress.
            progressDialog.setCancelable(false);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            session = new SessionStore(getApplicationContext());
            toolbar.setTitle("Register Remitter");
            setSupportActionBar(toolbar);
            // Tapping the navigation icon runs onBackPressed, the same path as the system back
            // button.
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The field definitions are loaded right after this lookup; every hasField and
            // getFieldAttribute call below reads them, so the load must stay ahead of the row
            // setup.
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorabout);


            // Fetch form fields
            fields = loadFields();

            // input mobile number
            usernameInput = (EditText) findViewById(R.id.input_username);
            // Prefills the mobile box with the customer mobile from the session; this happens
            // before the watchers are attached, so it does not trigger validation.
            usernameInput.setText(session.getIpayCustomer());
            errorUsername = (TextView) findViewById(R.id.errorinputUserName);

            // input field1
            field1Input = (EditText) findViewById(R.id.input_field1);
            errorField1 = (TextView) findViewById(R.id.errorinputfield1);
            // The row is shown only when fields holds an entry named field1, and its hint is that
            // entry's title; otherwise the whole container R.id.field1 is hidden.
            if (hasField(keyField1)) {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                field1Input.setHint(getFieldAttribute(keyField1, keyTitle));
                // A default is written into the box only when it is non-empty and not the literal
                // text "null"; a default of "null" leaves the box blank with only the hint
                // showing.
                if (getFieldAttribute(keyField1, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField1, keyDefaultValue).equals("null")) {
                    field1Input.setText(getFieldAttribute(keyField1, keyDefaultValue));
                }
                // Type "text" gives a text keyboard and "numeric" a number keyboard; the match is
                // case-sensitive, so "Numeric" or any other value keeps the input type set in the
                // layout.
                if(getFieldAttribute(keyField1, keyType).equals("text")){
                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField1, keyType).equals("numeric")){
                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                // GONE rather than INVISIBLE, so missing rows take no space and the visible rows
                // close up.
                findViewById(R.id.field1).setVisibility(View.GONE);
            }

            // input field2
            field2Input = (EditText) findViewById(R.id.input_field2);
            errorField2 = (TextView) findViewById(R.id.errorinputfield2);
            // Same setup as field1 for the definition named field2; its title, default, type and
            // visibility come only from that entry, which each getFieldAttribute call looks up
            // again.
            if (hasField(keyField2)) {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                field2Input.setHint(getFieldAttribute(keyField2, keyTitle));
                if (getFieldAttribute(keyField2, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField2, keyDefaultValue).equals("null")) {
                    field2Input.setText(getFieldAttribute(keyField2, keyDefaultValue));
                }
                if(getFieldAttribute(keyField2, keyType).equals("text")){
                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField2, keyType).equals("numeric")){
                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }

            // input field3
            field3Input = (EditText) findViewById(R.id.input_field3);
            errorField3 = (TextView) findViewById(R.id.errorinputfield3);
            // field3 row: with no entry named field3 in fields the row is hidden, its validator
            // passes because the row counts as not required, and submitRegistration adds no key
            // for it.
            if (hasField(keyField3)) {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                field3Input.setHint(getFieldAttribute(keyField3, keyTitle));
                if (getFieldAttribute(keyField3, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField3, keyDefaultValue).equals("null")) {
                    field3Input.setText(getFieldAttribute(keyField3, keyDefaultValue));
                }
                if(getFieldAttribute(keyField3, keyType).equals("text")){
                    field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField3, keyType).equals("numeric")){
                    field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }

            // input field4
            field4Input = (EditText) findViewById(R.id.input_field4);
            errorField4 = (TextView) findViewById(R.id.errorinputfield4);
            // field4 row: an entry titled "City" with default "null" and type "numeric" shows the
            // hint City, an empty box and a number keyboard.
            if (hasField(keyField4)) {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                field4Input.setHint(getFieldAttribute(keyField4, keyTitle));
                if (getFieldAttribute(keyField4, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField4, keyDefaultValue).equals("null")) {
                    field4Input.setText(getFieldAttribute(keyField4, keyDefaultValue));
                }
                if(getFieldAttribute(keyField4, keyType).equals("text")){
                    field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField4, keyType).equals("numeric")){
                    field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }

            // input field5
            field5Input = (EditText) findViewById(R.id.input_field5);
            errorField5 = (TextView) findViewById(R.id.errorinputfield5);
            // field5 row, configured the same way; each getFieldAttribute call scans fields from
            // start to end, so this block scans the list up to six times.
            if (hasField(keyField5)) {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                field5Input.setHint(getFieldAttribute(keyField5, keyTitle));
                if (getFieldAttribute(keyField5, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField5, keyDefaultValue).equals("null")) {
                    field5Input.setText(getFieldAttribute(keyField5, keyDefaultValue));
                }
                if(getFieldAttribute(keyField5, keyType).equals("text")){
                    field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField5, keyType).equals("numeric")){
                    field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }

            // input field6
            field6Input = (EditText) findViewById(R.id.input_field6);
            errorField6 = (TextView) findViewById(R.id.errorinputfield6);
            // field6 row; an empty default string fails the length check, so the box keeps
            // whatever text the layout gives it.
            if (hasField(keyField6)) {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                field6Input.setHint(getFieldAttribute(keyField6, keyTitle));
                if (getFieldAttribute(keyField6, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField6, keyDefaultValue).equals("null")) {
                    field6Input.setText(getFieldAttribute(keyField6, keyDefaultValue));
                }
                if(getFieldAttribute(keyField6, keyType).equals("text")){
                    field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField6, keyType).equals("numeric")){
                    field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }

            // input field7
            field7Input = (EditText) findViewById(R.id.input_field7);
            errorField7 = (TextView) findViewById(R.id.errorinputfield7);
            // field7 row; the input type is only changed for the two known type values and is
            // otherwise left as inflated.
            if (hasField(keyField7)) {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                field7Input.setHint(getFieldAttribute(keyField7, keyTitle));
                if (getFieldAttribute(keyField7, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField7, keyDefaultValue).equals("null")) {
                    field7Input.setText(getFieldAttribute(keyField7, keyDefaultValue));
                }
                if(getFieldAttribute(keyField7, keyType).equals("text")){
                    field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField7, keyType).equals("numeric")){
                    field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }

            // input field8
            field8Input = (EditText) findViewById(R.id.input_field8);
            errorField8 = (TextView) findViewById(R.id.errorinputfield8);
            // field8 row; the hint is set even when the title is empty, which leaves the box
            // without a visible label.
            if (hasField(keyField8)) {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                field8Input.setHint(getFieldAttribute(keyField8, keyTitle));
                if (getFieldAttribute(keyField8, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField8, keyDefaultValue).equals("null")) {
                    field8Input.setText(getFieldAttribute(keyField8, keyDefaultValue));
                }
                if(getFieldAttribute(keyField8, keyType).equals("text")){
                    field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField8, keyType).equals("numeric")){
                    field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }

            // input field9
            field9Input = (EditText) findViewById(R.id.input_field9);
            errorField9 = (TextView) findViewById(R.id.errorinputfield9);
            // field9 row, same rules; visibility is decided by hasField alone, not by whether the
            // field is required.
            if (hasField(keyField9)) {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                field9Input.setHint(getFieldAttribute(keyField9, keyTitle));
                if (getFieldAttribute(keyField9, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField9, keyDefaultValue).equals("null")) {
                    field9Input.setText(getFieldAttribute(keyField9, keyDefaultValue));
                }
                if(getFieldAttribute(keyField9, keyType).equals("text")){
                    field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField9, keyType).equals("numeric")){
                    field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }

            // input field10
            field10Input = (EditText) findViewById(R.id.input_field10);
            errorField10 = (TextView) findViewById(R.id.errorinputfield10);
            // field10 row; both the row container id and the input id must exist in the layout, or
            // findViewById returns null and setup stops here with a logged exception.
            if (hasField(keyField10)) {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                field10Input.setHint(getFieldAttribute(keyField10, keyTitle));
                if (getFieldAttribute(keyField10, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField10, keyDefaultValue).equals("null")) {
                    field10Input.setText(getFieldAttribute(keyField10, keyDefaultValue));
                }
                if(getFieldAttribute(keyField10, keyType).equals("text")){
                    field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField10, keyType).equals("numeric")){
                    field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }

            // input field11
            field11Input = (EditText) findViewById(R.id.input_field11);
            errorField11 = (TextView) findViewById(R.id.errorinputfield11);
            // field11 row; if two entries share the name field11, the helpers read the last one in
            // the list.
            if (hasField(keyField11)) {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                field11Input.setHint(getFieldAttribute(keyField11, keyTitle));
                if (getFieldAttribute(keyField11, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField11, keyDefaultValue).equals("null")) {
                    field11Input.setText(getFieldAttribute(keyField11, keyDefaultValue));
                }
                if(getFieldAttribute(keyField11, keyType).equals("text")){
                    field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField11, keyType).equals("numeric")){
                    field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }

            // input field12
            field12Input = (EditText) findViewById(R.id.input_field12);
            errorField12 = (TextView) findViewById(R.id.errorinputfield12);
            // field12 row; the default and the type come from the same entry as the hint.
            if (hasField(keyField12)) {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                field12Input.setHint(getFieldAttribute(keyField12, keyTitle));
                if (getFieldAttribute(keyField12, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField12, keyDefaultValue).equals("null")) {
                    field12Input.setText(getFieldAttribute(keyField12, keyDefaultValue));
                }
                if(getFieldAttribute(keyField12, keyType).equals("text")){
                    field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField12, keyType).equals("numeric")){
                    field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }

            // input field13
            field13Input = (EditText) findViewById(R.id.input_field13);
            errorField13 = (TextView) findViewById(R.id.errorinputfield13);
            // field13 row; a default of "0" is written into the box, since only the empty string
            // and "null" are skipped.
            if (hasField(keyField13)) {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                field13Input.setHint(getFieldAttribute(keyField13, keyTitle));
                if (getFieldAttribute(keyField13, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField13, keyDefaultValue).equals("null")) {
                    field13Input.setText(getFieldAttribute(keyField13, keyDefaultValue));
                }
                if(getFieldAttribute(keyField13, keyType).equals("text")){
                    field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField13, keyType).equals("numeric")){
                    field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }

            // input field14
            field14Input = (EditText) findViewById(R.id.input_field14);
            errorField14 = (TextView) findViewById(R.id.errorinputfield14);
            // field14 row, configured like the rest; the value typed here is sent under the
            // entry's parameter name, not under field14.
            if (hasField(keyField14)) {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                field14Input.setHint(getFieldAttribute(keyField14, keyTitle));
                if (getFieldAttribute(keyField14, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField14, keyDefaultValue).equals("null")) {
                    field14Input.setText(getFieldAttribute(keyField14, keyDefaultValue));
                }
                if(getFieldAttribute(keyField14, keyType).equals("text")){
                    field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField14, keyType).equals("numeric")){
                    field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }

            // input field15
            field15Input = (EditText) findViewById(R.id.input_field15);
            errorField15 = (TextView) findViewById(R.id.errorinputfield15);
            // field15 is the last configurable row; a definition with any other name is ignored by
            // this screen.
            if (hasField(keyField15)) {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                field15Input.setHint(getFieldAttribute(keyField15, keyTitle));
                if (getFieldAttribute(keyField15, keyDefaultValue).length() > 0 && !getFieldAttribute(keyField15, keyDefaultValue).equals("null")) {
                    field15Input.setText(getFieldAttribute(keyField15, keyDefaultValue));
                }
                if(getFieldAttribute(keyField15, keyType).equals("text")){
                    field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(getFieldAttribute(keyField15, keyType).equals("numeric")){
                    field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }

            // show otp layout only if remitter is not verified
            otpLayout = (LinearLayout) findViewById(R.id.otp);
            // The verified flag is compared to the string "0", and any other value counts as
            // verified and hides the OTP area. validateOtp, submitRegistration and onResult read
            // the same flag, so all four places must agree.
            if (session.getIpayIsVerified().equals("0")) {
                otpLayout.setVisibility(View.VISIBLE);
            } else {
                otpLayout.setVisibility(View.GONE);
            }

            // input otp
            otpInput = (EditText) findViewById(R.id.input_otp);
            // errorOtp is only updated by validateOtp when the form is submitted.
            errorOtp = (TextView) findViewById(R.id.errorinputotp);

            // set onclick on button verify
            View buttonVerifyNumber = findViewById(R.id.btn_sendotp);
            // btn_sendotp acts as the submit button: its click runs the full validation in onClick
            // and then submitRegistration.
            buttonVerifyNumber.setOnClickListener(this);
            buttonVerifyNumber.setVisibility(View.VISIBLE);

            // hide add button
            View buttonAdd = findViewById(R.id.btn_add);
            // btn_add stays hidden, so the send button is the only action on this screen.
            buttonAdd.setVisibility(View.GONE);



            // attach text watchers for views
            usernameInput.addTextChangedListener(new FieldErrorWatcher(usernameInput));
            // Watchers are attached after every prefill above, so the setText calls made during
            // setup do not fire validation; the username watcher is attached just before these,
            // and the OTP box gets none.
            field1Input.addTextChangedListener(new FieldErrorWatcher(field1Input));
            field2Input.addTextChangedListener(new FieldErrorWatcher(field2Input));
            field3Input.addTextChangedListener(new FieldErrorWatcher(field3Input));
            field4Input.addTextChangedListener(new FieldErrorWatcher(field4Input));
            field5Input.addTextChangedListener(new FieldErrorWatcher(field5Input));
            field6Input.addTextChangedListener(new FieldErrorWatcher(field6Input));
            field7Input.addTextChangedListener(new FieldErrorWatcher(field7Input));
            field8Input.addTextChangedListener(new FieldErrorWatcher(field8Input));
            field9Input.addTextChangedListener(new FieldErrorWatcher(field9Input));
            field10Input.addTextChangedListener(new FieldErrorWatcher(field10Input));
            field11Input.addTextChangedListener(new FieldErrorWatcher(field11Input));
            field12Input.addTextChangedListener(new FieldErrorWatcher(field12Input));
            field13Input.addTextChangedListener(new FieldErrorWatcher(field13Input));
            field14Input.addTextChangedListener(new FieldErrorWatcher(field14Input));
            field15Input.addTextChangedListener(new FieldErrorWatcher(field15Input));

        } catch (Exception e) {
            // The exception is printed and logged, and the screen stays open with whatever was set
            // up before the failure.
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }

    }


    /**
     * Builds the registration request from the session and the visible rows and sends it, with the
     * reply coming back through onResult. The otpNumber argument is only used when the remitter is
     * unverified.
     */
    public final void submitRegistration(String otpNumber) {
        try {
            // check internet connection
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                // The dialog is shown before the parameters are built, so it covers the whole
                // request call.
                showProgress();

                // make parameters
                Map<String, String> params = new HashMap<String, String>();
                // The token and format entries use key names from AppConfig; the other keys are
                // literals or come from the field definitions.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                // The mobile sent is the one stored in the session, not the text in the mobile
                // box, so editing the box affects only its validation, not the request.
                params.put("mobile", session.getIpayCustomer());

                // The OTP is added only for an unverified remitter, matching the rule in
                // validateOtp; a verified remitter sends no otp key at all.
                if (session.getIpayIsVerified().equals("0")) {
                    params.put("otp", otpNumber);
                }

                // The fixed entries are put before the row values, so a row whose parameter name
                // equals AppConfig.formatKey, the token key or "mobile" overwrites that entry in
                // the HashMap.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // add remitter fields in parameters
                if (hasField(keyField1)) {
                    // Each visible row is sent under its definition's parameter name with
                    // surrounding whitespace trimmed, and a hidden row adds no key; an entry named
                    // field1 with parameter name "fname" and the text " abc " adds fname=abc.
                    params.put(getFieldAttribute(keyField1, keyParameterName), field1Input.getText().toString().trim());
                }

                if (hasField(keyField2)) {
                    // If two rows share a parameter name, only the later row's value remains in
                    // the map.
                    params.put(getFieldAttribute(keyField2, keyParameterName), field2Input.getText().toString().trim());
                }

                if (hasField(keyField3)) {
                    // A visible row is sent even when empty, as an empty string, once it has
                    // passed validation because it is optional or has no limits.
                    params.put(getFieldAttribute(keyField3, keyParameterName), field3Input.getText().toString().trim());
                }

                if (hasField(keyField4)) {
                    // The visibility test from setupViews is repeated here through hasField on the
                    // same list, so every row that was shown is sent and no hidden row is.
                    params.put(getFieldAttribute(keyField4, keyParameterName), field4Input.getText().toString().trim());
                }

                if (hasField(keyField5)) {
                    params.put(getFieldAttribute(keyField5, keyParameterName), field5Input.getText().toString().trim());
                }

                if (hasField(keyField6)) {
                    params.put(getFieldAttribute(keyField6, keyParameterName), field6Input.getText().toString().trim());
                }

                if (hasField(keyField7)) {
                    params.put(getFieldAttribute(keyField7, keyParameterName), field7Input.getText().toString().trim());
                }

                if (hasField(keyField8)) {
                    // field8 value, trimmed like the others; inner spaces are kept as typed.
                    params.put(getFieldAttribute(keyField8, keyParameterName), field8Input.getText().toString().trim());
                }

                if (hasField(keyField9)) {
                    params.put(getFieldAttribute(keyField9, keyParameterName), field9Input.getText().toString().trim());
                }

                if (hasField(keyField10)) {
                    params.put(getFieldAttribute(keyField10, keyParameterName), field10Input.getText().toString().trim());
                }

                if (hasField(keyField11)) {
                    params.put(getFieldAttribute(keyField11, keyParameterName), field11Input.getText().toString().trim());
                }

                if (hasField(keyField12)) {
                    // field12 value; its number keyboard setting does not change what is sent,
                    // which is the raw trimmed text.
                    params.put(getFieldAttribute(keyField12, keyParameterName), field12Input.getText().toString().trim());
                }

                if (hasField(keyField13)) {
                    params.put(getFieldAttribute(keyField13, keyParameterName), field13Input.getText().toString().trim());
                }

                if (hasField(keyField14)) {
                    params.put(getFieldAttribute(keyField14, keyParameterName), field14Input.getText().toString().trim());
                }

                if (hasField(keyField15)) {
                    // field15 is the last row added before the request is sent.
                    params.put(getFieldAttribute(keyField15, keyParameterName), field15Input.getText().toString().trim());
                }


                    // The target URL depends on session.getDmrType(): AppConfig.ipayProvider
                    // selects the ipay URL and AppConfig.dmr6Label the dmr6 one. For any other
                    // type no request is made, and the wait dialog opened above stays shown
                    // because only onResult hides it.
                    if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                        // registering remitter
                    VerifyRequest.getInstance(context).verifyRemitter(callback, AppConfig.ipayRemitterUrl, params);
                    }else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                        // registering remitter
                        VerifyRequest.getInstance(context).verifyRemitter(callback, AppConfig.dmr6RemitterUrl, params);
                    }
            } else {
                // no internet
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops)).setContentText(
                        getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // The class tag is logged before the exception so the entry can be located.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only btn_sendotp is handled; any other view id falls through to the empty default.
            switch (v.getId()) {
                case R.id.btn_sendotp:
                    try {
                        // validate all fields
                        if (validateUsername()) {
                            // The && chain stops at the first failing validator, so only that row
                            // shows its error and takes focus, while later rows keep their
                            // previous error state until the next attempt. The order is username,
                            // field1 to field15, then OTP.
                            if (validateField1() && validateField2() && validateField3() && validateField4() &&
                                    validateField5() && validateField6() && validateField7() && validateField8() &&
                                    validateField9() && validateField10() && validateField11() && validateField12() &&
                                    validateField13() && validateField14() && validateField15()) {
                                // The OTP is checked last; for a verified remitter the check
                                // passes and the OTP text passed on is not put in the request.
                                if (validateOtp()) {

                                    // send remitter create request with otp
                                    submitRegistration(otpInput.getText().toString().trim());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures during validation are only printed here, not sent to
                        // ErrorLogger as in the outer catch.
                        e.printStackTrace();
                    }
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Inner, non-static watcher, so it can read the activity's inputs and error labels; there is
     * one instance per input, and each remembers the view it was attached to.
     */
    public class FieldErrorWatcher implements TextWatcher {
        public View view;

        public FieldErrorWatcher(View view) {
            this.view = view;
        }

        /**
         * Required by TextWatcher; nothing is done before the change.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Required by TextWatcher; the check runs in afterTextChanged instead.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Dispatches on the id of the view this watcher was built with, so a watcher
                // attached to an input whose id is not listed here does nothing.
                switch (view.getId()) {
                    case R.id.input_username:
                        // Non-empty text reruns the full validator, which shows or hides the error
                        // and may move focus. Clearing the box only hides the error, so an emptied
                        // required field shows no error until the next submit.
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            errorUsername.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field1:
                        // For field1 with min 3, typing "ab" shows the prompt and the next letter,
                        // making "abc", hides it.
                        if (!field1Input.getText().toString().trim().isEmpty()) {
                            validateField1();
                        } else {
                            errorField1.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field2:
                        if (!field2Input.getText().toString().trim().isEmpty()) {
                            validateField2();
                        } else {
                            errorField2.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field3:
                        // field3 is checked on every keystroke, so the label updates as soon as
                        // the length crosses a limit.
                        if (!field3Input.getText().toString().trim().isEmpty()) {
                            validateField3();
                        } else {
                            errorField3.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field4:
                        if (!field4Input.getText().toString().trim().isEmpty()) {
                            validateField4();
                        } else {
                            errorField4.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field5:
                        if (!field5Input.getText().toString().trim().isEmpty()) {
                            validateField5();
                        } else {
                            errorField5.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field6:
                        if (!field6Input.getText().toString().trim().isEmpty()) {
                            validateField6();
                        } else {
                            errorField6.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field7:
                        // field7 runs the same check; because the validator can request focus, the
                        // cursor stays in this box while its value is out of range.
                        if (!field7Input.getText().toString().trim().isEmpty()) {
                            validateField7();
                        } else {
                            errorField7.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field8:
                        if (!field8Input.getText().toString().trim().isEmpty()) {
                            validateField8();
                        } else {
                            errorField8.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field9:
                        if (!field9Input.getText().toString().trim().isEmpty()) {
                            validateField9();
                        } else {
                            errorField9.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field10:
                        if (!field10Input.getText().toString().trim().isEmpty()) {
                            validateField10();
                        } else {
                            errorField10.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field11:
                        // field11 follows the same pattern, and an optional field11 row never
                        // shows an error here.
                        if (!field11Input.getText().toString().trim().isEmpty()) {
                            validateField11();
                        } else {
                            errorField11.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field12:
                        if (!field12Input.getText().toString().trim().isEmpty()) {
                            validateField12();
                        } else {
                            errorField12.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field13:
                        if (!field13Input.getText().toString().trim().isEmpty()) {
                            validateField13();
                        } else {
                            errorField13.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field14:
                        if (!field14Input.getText().toString().trim().isEmpty()) {
                            validateField14();
                        } else {
                            errorField14.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field15:
                        // field15 is the last watched input; the OTP box is not covered by any
                        // case.
                        if (!field15Input.getText().toString().trim().isEmpty()) {
                            validateField15();
                        } else {
                            errorField15.setVisibility(View.GONE);
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().logException(e);
            }
        }
    }

    // Validation of input field - Mobile Number
    public final boolean validateUsername() {
        // Requires the trimmed mobile box to hold at least ten characters. An empty box gets the
        // empty-input message, and one to nine characters, such as "12345", get the second
        // message. Only length is checked, not whether the text is digits.
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                errorUsername.setText(getString(R.string.err_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                errorUsername.setText(getString(R.string.err_v_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                errorUsername.setVisibility(View.GONE);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 1 for ipay
    @SuppressLint("SetTextI18n")
    public final boolean validateField1() {
        // Checks row field1 against its definition: a row that is not required, or not in fields,
        // passes. When min and max are both zero, no length check is made. Otherwise the trimmed
        // length must be at least min and, if max is non-zero, at most max; either failure shows
        // the same prompt and focuses the box.
        try {
            // check for required or not
            if (isFieldRequired(keyField1)) {
                if (getFieldLimit(keyField1, "min") != 0 || getFieldLimit(keyField1, "max") != 0) {
                    // With min 3 and max 10, "ab" (length 2) fails here, "abcdefghijk" (length 11)
                    // fails the next check and "abcd" passes; with min 0 an empty value passes
                    // this check.
                    if (field1Input.getText().toString().trim().length() < getFieldLimit(keyField1, "min")) {
                        errorField1.setText(promptPrefix + getFieldAttribute(keyField1, keyTitle));
                        errorField1.setVisibility(View.VISIBLE);
                        focusView(field1Input);
                        return false;
                    } else if (getFieldLimit(keyField1, "max") != 0 && field1Input.getText().toString().trim().length() > getFieldLimit(keyField1, "max")) {
                        errorField1.setText(promptPrefix + getFieldAttribute(keyField1, keyTitle));
                        errorField1.setVisibility(View.VISIBLE);
                        focusView(field1Input);
                        return false;
                    } else {
                        // When the row is not required or has no limits, this branch is never
                        // reached, so this method does not clear an earlier error label in those
                        // cases.
                        errorField1.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 2 for ipay
    @SuppressLint("SetTextI18n")
    public final boolean validateField2() {
        // Same rules as validateField1, applied to field2; each getFieldLimit call rescans fields,
        // so a failing check here scans the list several times.
        try {
            // check for required or not
            if (isFieldRequired(keyField2)) {
                if (getFieldLimit(keyField2, "min") != 0 || getFieldLimit(keyField2, "max") != 0) {
                    if (field2Input.getText().toString().trim().length() < getFieldLimit(keyField2, "min")) {
                        errorField2.setText(promptPrefix + getFieldAttribute(keyField2, keyTitle));
                        errorField2.setVisibility(View.VISIBLE);
                        focusView(field2Input);
                        return false;
                    } else if (getFieldLimit(keyField2, "max") != 0 && field2Input.getText().toString().trim().length() > getFieldLimit(keyField2, "max")) {
                        errorField2.setText(promptPrefix + getFieldAttribute(keyField2, keyTitle));
                        errorField2.setVisibility(View.VISIBLE);
                        focusView(field2Input);
                        return false;
                    } else {
                        errorField2.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 3 for ipay
    @SuppressLint("SetTextI18n")
    public final boolean validateField3() {
        // field3 marked required with min 10 and max 10 accepts exactly ten trimmed characters,
        // while 9 or 11 show the prompt.
        try {
            // check for required or not
            if (isFieldRequired(keyField3)) {
                if (getFieldLimit(keyField3, "min") != 0 || getFieldLimit(keyField3, "max") != 0) {
                    if (field3Input.getText().toString().trim().length() < getFieldLimit(keyField3, "min")) {
                        errorField3.setText(promptPrefix + getFieldAttribute(keyField3, keyTitle));
                        errorField3.setVisibility(View.VISIBLE);
                        focusView(field3Input);
                        return false;
                    } else if (getFieldLimit(keyField3, "max") != 0 && field3Input.getText().toString().trim().length() > getFieldLimit(keyField3, "max")) {
                        errorField3.setText(promptPrefix + getFieldAttribute(keyField3, keyTitle));
                        errorField3.setVisibility(View.VISIBLE);
                        focusView(field3Input);
                        return false;
                    } else {
                        errorField3.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 4 for ipay
    @SuppressLint("SetTextI18n")
    public final boolean validateField4() {
        // field4 limits are read from the copied definitions, so changes made to DmrHolder entries
        // after setupViews do not affect this check.
        try {
            // check for required or not
            if (isFieldRequired(keyField4)) {
                if (getFieldLimit(keyField4, "min") != 0 || getFieldLimit(keyField4, "max") != 0) {
                    if (field4Input.getText().toString().trim().length() < getFieldLimit(keyField4, "min")) {
                        errorField4.setText(promptPrefix + getFieldAttribute(keyField4, keyTitle));
                        errorField4.setVisibility(View.VISIBLE);
                        focusView(field4Input);
                        return false;
                    } else if (getFieldLimit(keyField4, "max") != 0 && field4Input.getText().toString().trim().length() > getFieldLimit(keyField4, "max")) {
                        errorField4.setText(promptPrefix + getFieldAttribute(keyField4, keyTitle));
                        errorField4.setVisibility(View.VISIBLE);
                        focusView(field4Input);
                        return false;
                    } else {
                        errorField4.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 5 for ipay
    public final boolean validateField5() {
        // field5 uses the same checks; leading and trailing spaces are trimmed before measuring,
        // so "  ab  " counts as 2.
        try {
            // check for required or not
            if (isFieldRequired(keyField5)) {
                if (getFieldLimit(keyField5, "min") != 0 || getFieldLimit(keyField5, "max") != 0) {
                    if (field5Input.getText().toString().trim().length() < getFieldLimit(keyField5, "min")) {
                        errorField5.setText(promptPrefix + getFieldAttribute(keyField5, keyTitle));
                        errorField5.setVisibility(View.VISIBLE);
                        focusView(field5Input);
                        return false;
                    } else if (getFieldLimit(keyField5, "max") != 0 && field5Input.getText().toString().trim().length() > getFieldLimit(keyField5, "max")) {
                        errorField5.setText(promptPrefix + getFieldAttribute(keyField5, keyTitle));
                        errorField5.setVisibility(View.VISIBLE);
                        focusView(field5Input);
                        return false;
                    } else {
                        errorField5.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 6 for ipay
    public final boolean validateField6() {
        // field6 builds its prompt from the row title; an empty title leaves just the prefix text.
        try {
            // check for required or not
            if (isFieldRequired(keyField6)) {
                if (getFieldLimit(keyField6, "min") != 0 || getFieldLimit(keyField6, "max") != 0) {
                    if (field6Input.getText().toString().trim().length() < getFieldLimit(keyField6, "min")) {
                        errorField6.setText(promptPrefix + getFieldAttribute(keyField6, keyTitle));
                        errorField6.setVisibility(View.VISIBLE);
                        focusView(field6Input);
                        return false;
                    } else if (getFieldLimit(keyField6, "max") != 0 && field6Input.getText().toString().trim().length() > getFieldLimit(keyField6, "max")) {
                        errorField6.setText(promptPrefix + getFieldAttribute(keyField6, keyTitle));
                        errorField6.setVisibility(View.VISIBLE);
                        focusView(field6Input);
                        return false;
                    } else {
                        errorField6.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 7 for ipay
    public final boolean validateField7() {
        // field7 returns false at the first failing check, so the error label and focus go to this
        // row and the chain in onClick stops here.
        try {
            // check for required or not
            if (isFieldRequired(keyField7)) {
                if (getFieldLimit(keyField7, "min") != 0 || getFieldLimit(keyField7, "max") != 0) {
                    if (field7Input.getText().toString().trim().length() < getFieldLimit(keyField7, "min")) {
                        errorField7.setText(promptPrefix + getFieldAttribute(keyField7, keyTitle));
                        errorField7.setVisibility(View.VISIBLE);
                        focusView(field7Input);
                        return false;
                    } else if (getFieldLimit(keyField7, "max") != 0 && field7Input.getText().toString().trim().length() > getFieldLimit(keyField7, "max")) {
                        errorField7.setText(promptPrefix + getFieldAttribute(keyField7, keyTitle));
                        errorField7.setVisibility(View.VISIBLE);
                        focusView(field7Input);
                        return false;
                    } else {
                        errorField7.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 8 for ipay
    public final boolean validateField8() {
        // The boolean from field8 feeds the && chain in onClick, while the watcher ignores it and
        // relies only on the label it sets.
        try {
            // check for required or not
            if (isFieldRequired(keyField8)) {
                if (getFieldLimit(keyField8, "min") != 0 || getFieldLimit(keyField8, "max") != 0) {
                    if (field8Input.getText().toString().trim().length() < getFieldLimit(keyField8, "min")) {
                        errorField8.setText(promptPrefix + getFieldAttribute(keyField8, keyTitle));
                        errorField8.setVisibility(View.VISIBLE);
                        focusView(field8Input);
                        return false;
                    } else if (getFieldLimit(keyField8, "max") != 0 && field8Input.getText().toString().trim().length() > getFieldLimit(keyField8, "max")) {
                        errorField8.setText(promptPrefix + getFieldAttribute(keyField8, keyTitle));
                        errorField8.setVisibility(View.VISIBLE);
                        focusView(field8Input);
                        return false;
                    } else {
                        errorField8.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 9 for ipay
    public final boolean validateField9() {
        // An exception inside the field9 check is logged and counts as a failure, which blocks
        // submission.
        try {
            // check for required or not
            if (isFieldRequired(keyField9)) {
                if (getFieldLimit(keyField9, "min") != 0 || getFieldLimit(keyField9, "max") != 0) {
                    if (field9Input.getText().toString().trim().length() < getFieldLimit(keyField9, "min")) {
                        errorField9.setText(promptPrefix + getFieldAttribute(keyField9, keyTitle));
                        errorField9.setVisibility(View.VISIBLE);
                        focusView(field9Input);
                        return false;
                    } else if (getFieldLimit(keyField9, "max") != 0 && field9Input.getText().toString().trim().length() > getFieldLimit(keyField9, "max")) {
                        errorField9.setText(promptPrefix + getFieldAttribute(keyField9, keyTitle));
                        errorField9.setVisibility(View.VISIBLE);
                        focusView(field9Input);
                        return false;
                    } else {
                        errorField9.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 10 for ipay
    public final boolean validateField10() {
        // field10 with min 0 and max 6 accepts an empty value and up to six characters; seven
        // characters fail.
        try {
            // check for required or not
            if (isFieldRequired(keyField10)) {
                if (getFieldLimit(keyField10, "min") != 0 || getFieldLimit(keyField10, "max") != 0) {
                    if (field10Input.getText().toString().trim().length() < getFieldLimit(keyField10, "min")) {
                        errorField10.setText(promptPrefix + getFieldAttribute(keyField10, keyTitle));
                        errorField10.setVisibility(View.VISIBLE);
                        focusView(field10Input);
                        return false;
                    } else if (getFieldLimit(keyField10, "max") != 0 && field10Input.getText().toString().trim().length() > getFieldLimit(keyField10, "max")) {
                        errorField10.setText(promptPrefix + getFieldAttribute(keyField10, keyTitle));
                        errorField10.setVisibility(View.VISIBLE);
                        focusView(field10Input);
                        return false;
                    } else {
                        errorField10.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 11 for ipay
    public final boolean validateField11() {
        // The required flag for field11 comes from the last entry named field11 in fields, as with
        // the other helpers.
        try {
            // check for required or not
            if (isFieldRequired(keyField11)) {
                if (getFieldLimit(keyField11, "min") != 0 || getFieldLimit(keyField11, "max") != 0) {
                    if (field11Input.getText().toString().trim().length() < getFieldLimit(keyField11, "min")) {
                        errorField11.setText(promptPrefix + getFieldAttribute(keyField11, keyTitle));
                        errorField11.setVisibility(View.VISIBLE);
                        focusView(field11Input);
                        return false;
                    } else if (getFieldLimit(keyField11, "max") != 0 && field11Input.getText().toString().trim().length() > getFieldLimit(keyField11, "max")) {
                        errorField11.setText(promptPrefix + getFieldAttribute(keyField11, keyTitle));
                        errorField11.setVisibility(View.VISIBLE);
                        focusView(field11Input);
                        return false;
                    } else {
                        errorField11.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 12 for ipay
    public final boolean validateField12() {
        // field12 is checked for length only, not for digits; the number keyboard comes solely
        // from the type set in setupViews.
        try {
            // check for required or not
            if (isFieldRequired(keyField12)) {
                if (getFieldLimit(keyField12, "min") != 0 || getFieldLimit(keyField12, "max") != 0) {
                    if (field12Input.getText().toString().trim().length() < getFieldLimit(keyField12, "min")) {
                        errorField12.setText(promptPrefix + getFieldAttribute(keyField12, keyTitle));
                        errorField12.setVisibility(View.VISIBLE);
                        focusView(field12Input);
                        return false;
                    } else if (getFieldLimit(keyField12, "max") != 0 && field12Input.getText().toString().trim().length() > getFieldLimit(keyField12, "max")) {
                        errorField12.setText(promptPrefix + getFieldAttribute(keyField12, keyTitle));
                        errorField12.setVisibility(View.VISIBLE);
                        focusView(field12Input);
                        return false;
                    } else {
                        errorField12.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 13 for ipay
    public final boolean validateField13() {
        // Both failure branches for field13 set identical text, so the user sees the same prompt
        // for a value that is too short or too long.
        try {
            // check for required or not
            if (isFieldRequired(keyField13)) {
                if (getFieldLimit(keyField13, "min") != 0 || getFieldLimit(keyField13, "max") != 0) {
                    if (field13Input.getText().toString().trim().length() < getFieldLimit(keyField13, "min")) {
                        errorField13.setText(promptPrefix + getFieldAttribute(keyField13, keyTitle));
                        errorField13.setVisibility(View.VISIBLE);
                        focusView(field13Input);
                        return false;
                    } else if (getFieldLimit(keyField13, "max") != 0 && field13Input.getText().toString().trim().length() > getFieldLimit(keyField13, "max")) {
                        errorField13.setText(promptPrefix + getFieldAttribute(keyField13, keyTitle));
                        errorField13.setVisibility(View.VISIBLE);
                        focusView(field13Input);
                        return false;
                    } else {
                        errorField13.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 14 for ipay
    public final boolean validateField14() {
        // When field14 fails, focusView also makes the keyboard visible as focus moves to this
        // box.
        try {
            // check for required or not
            if (isFieldRequired(keyField14)) {
                if (getFieldLimit(keyField14, "min") != 0 || getFieldLimit(keyField14, "max") != 0) {
                    if (field14Input.getText().toString().trim().length() < getFieldLimit(keyField14, "min")) {
                        errorField14.setText(promptPrefix + getFieldAttribute(keyField14, keyTitle));
                        errorField14.setVisibility(View.VISIBLE);
                        focusView(field14Input);
                        return false;
                    } else if (getFieldLimit(keyField14, "max") != 0 && field14Input.getText().toString().trim().length() > getFieldLimit(keyField14, "max")) {
                        errorField14.setText(promptPrefix + getFieldAttribute(keyField14, keyTitle));
                        errorField14.setVisibility(View.VISIBLE);
                        focusView(field14Input);
                        return false;
                    } else {
                        errorField14.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of field 15 for ipay
    public final boolean validateField15() {
        // field15 is the last check in the onClick chain before the OTP.
        try {
            // check for required or not
            if (isFieldRequired(keyField15)) {
                if (getFieldLimit(keyField15, "min") != 0 || getFieldLimit(keyField15, "max") != 0) {
                    if (field15Input.getText().toString().trim().length() < getFieldLimit(keyField15, "min")) {
                        errorField15.setText(promptPrefix + getFieldAttribute(keyField15, keyTitle));
                        errorField15.setVisibility(View.VISIBLE);
                        focusView(field15Input);
                        return false;
                    } else if (getFieldLimit(keyField15, "max") != 0 && field15Input.getText().toString().trim().length() > getFieldLimit(keyField15, "max")) {
                        errorField15.setText(promptPrefix + getFieldAttribute(keyField15, keyTitle));
                        errorField15.setVisibility(View.VISIBLE);
                        focusView(field15Input);
                        return false;
                    } else {
                        errorField15.setVisibility(View.GONE);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    // Validation of input field - Otp
    public final boolean validateOtp() {
        // The OTP is required only while the verified flag is "0", and any non-empty text passes,
        // with no length or digit check. For a verified remitter the OTP area is hidden again and
        // the check passes.
        try {
            if (session.getIpayIsVerified().equals("0")) {
                if (otpInput.getText().toString().trim().length() < 1) {
                    errorOtp.setText(getString(R.string.err_msg_otp));
                    errorOtp.setVisibility(View.VISIBLE);
                    focusView(otpInput);
                    return false;
                } else {
                    errorOtp.setVisibility(View.GONE);
                }
            } else {
                otpLayout.setVisibility(View.GONE);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Moves focus to a failing input, and only when focus is granted switches the soft-input mode
     * to always visible, undoing the hidden state set in onCreate; the mode is not reset
     * afterwards.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        // The guard keeps show from being called again while the dialog is already up.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void hideProgress() {
        // The guard lets onResult call this whether or not the dialog is currently shown.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Looks up the remitter for the given mobile and reports back to onResult; it is called from
     * onResult when a response carries TXN11, with the mobile stored in the session.
     */
    public final void requestOtp(String mobile) {
        try {
            // check internet connection
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                // make parameters
                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("mobile", mobile);
                // The outlet id comes from the login response held in the session; unlike the
                // registration request, this one carries no field values and no OTP.
                params.put(AppConfig.outletIdKey, session.getLoginResponse().getIpayoutletid());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);


                // Same switch on session.getDmrType() as submitRegistration, but with the details
                // URLs; for any other type nothing is sent while the wait dialog stays up.
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                RemitterLookup2.getInstance(context).fetchRemitter(callback, AppConfig.ipayRemitterDetailsUrl, params);
                }else if(session.getDmrType().equals(AppConfig.dmr6Label)){
                    RemitterLookup2.getInstance(context).fetchRemitter(callback, AppConfig.dmr6RemitterDetailsUrl, params);

                }
            } else {
                // no internet
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops)).setContentText(
                        getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Single handler for both the registration and the lookup responses, which are told apart only
     * by errorCode. The wait dialog is hidden first for every code. A null errorCode throws on
     * equals and is only logged, after the dialog has been hidden.
     */
    @Override
    public void onResult(String errorCode, String resultedResponse) {

        try {
            hideProgress();
            // TXN11 starts a remitter lookup for the session mobile, which shows the wait dialog
            // again and comes back to this method.
            if (errorCode.equals("TXN11")) {
                String mobile = session.getIpayCustomer();

                // send otp at server
                requestOtp(mobile);
            } else if (errorCode.equals("TXN")) {
                // TXN moves on: an unverified remitter, whose flag is "0", goes to
                // IPayCreateSenderIsVerifiedActivity and a verified one to IPayTabsActivity. This
                // screen is finished in both cases, so back does not return to it.
                if (session.getIpayIsVerified().equals("0")) {
                    startActivity(new Intent(context,
                            IPayCreateSenderIsVerifiedActivity.class));
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.abc_anim_android_rl,
                            R.anim.abc_anim);
                } else {
                    startActivity(new Intent(context,
                            IPayTabsActivity.class));
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.abc_anim_android_rl,
                            R.anim.abc_anim);
                }
            } else if (errorCode.equals("IRN")) {
                // IRN shows a message dialog titled with the code itself, and its OK button
                // restarts this screen.
                Dialog iPayRegRemitterIncorrect = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(errorCode)
                        .setContentText("Remitter not registered correctly. Please submit registration data again.")
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog) {
                                // The dialog is dismissed first, then a fresh copy of this
                                // activity is started and the current one finished. The new copy
                                // reloads the definitions from DmrHolder, and typed row values are
                                // lost apart from defaults and the session mobile.
                                messageDialog.dismissWithAnimation();

                                // go again to this activity
                                Intent goCreateSender = new Intent(context, IPayCreateSenderActCodeActivity.class);
                                ((Activity) context).startActivity(goCreateSender);
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        });
                iPayRegRemitterIncorrect.show();
            } else if (errorCode.equals("RNF")) {
                // remitter not registered
                startActivity(new Intent(context,
                        IPayCreateSenderActivity.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(
                        R.anim.abc_anim_android_rl,
                        R.anim.abc_anim);
            } else {
                // RNF, above, sends the user to IPayCreateSenderActivity. Any code other than
                // TXN11, TXN, IRN and RNF shows the raw response text under the generic oops title
                // and leaves the form as filled.
                Dialog iPayDmr5RegRemitter = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(resultedResponse);
                iPayDmr5RegRemitter.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Scans fields for entries whose name equals requiredField and returns the enabled flag of the
     * last match, or false when fields is null, empty or has no match. Since loadFields keeps only
     * enabled entries, this amounts to a presence check.
     */
    public final boolean hasField(String requiredField) {
        boolean exists = false;
        try {
            if (fields == null) {
                return exists;
            }
            if (fields.size() <= 0) {
                return exists;
            }
            for (int i = 0; i < fields.size(); i++) {
                // There is no break after a match, so a later entry with the same name overrides
                // an earlier one.
                if (fields.get(i).getName().equals(requiredField)) {
                    exists = fields.get(i).isEnabled();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return exists;
    }

    /**
     * Same scan as hasField, but returns the required flag; a missing definition counts as not
     * required, so its validator passes.
     */
    public final boolean isFieldRequired(String requiredField) {
        boolean exists = false;
        try {
            if (fields == null) {
                return exists;
            }
            if (fields.size() <= 0) {
                return exists;
            }
            for (int i = 0; i < fields.size(); i++) {
                if (fields.get(i).getName().equals(requiredField)) {
                    exists = fields.get(i).isRequired();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return exists;
    }

    /**
     * Returns the min or max length of the named definition. It gives zero when fields is null or
     * empty, when no entry matches, or when type is neither "min" nor "max". The validators treat
     * zero as no bound on that side.
     */
    public final int getFieldLimit(String requiredField, String type) {
        int limit = 0;
        try {
            if (fields == null) {
                return limit;
            }
            if (fields.size() <= 0) {
                return limit;
            }

            for (int i = 0; i < fields.size(); i++) {
                if (fields.get(i).getName().equals(requiredField)) {
                    if (type.equals("min")) {
                        limit = fields.get(i).getMin();
                    } else if (type.equals("max")) {
                        limit = fields.get(i).getMax();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return limit;
    }

    /**
     * Builds a new list holding a fresh FormField for each enabled entry of
     * DmrHolder.formFieldList, copying every attribute one by one and dropping disabled entries.
     * Setting values on the returned objects does not change the shared entries. A null or empty
     * shared list gives an empty list.
     */
    public final List<FormField> loadFields() {
        List<FormField> formFields = new ArrayList<FormField>();
        try {
            if (DmrHolder.formFieldList != null && DmrHolder.formFieldList.size() > 0) {
                for (int i = 0; i < DmrHolder.formFieldList.size(); i++) {
                    // The order of the shared list is kept, and it decides which duplicate the
                    // lookup helpers see last.
                    if (DmrHolder.formFieldList.get(i).isEnabled()) {
                        // copy enabled fields
                        FormField field = new FormField();
                        field.setName(DmrHolder.formFieldList.get(i).getName());
                        field.setTitle(DmrHolder.formFieldList.get(i).getTitle());
                        field.setType(DmrHolder.formFieldList.get(i).getType());
                        field.setRequired(DmrHolder.formFieldList.get(i).isRequired());
                        field.setMin(DmrHolder.formFieldList.get(i).getMin());
                        field.setMax(DmrHolder.formFieldList.get(i).getMax());
                        field.setNumeric(DmrHolder.formFieldList.get(i).isNumeric());
                        field.setDefaultValue(DmrHolder.formFieldList.get(i).getDefaultValue());
                        field.setEnabled(DmrHolder.formFieldList.get(i).isEnabled());
                        field.setParameterName(DmrHolder.formFieldList.get(i).getParameterName());
                        field.setUnique(DmrHolder.formFieldList.get(i).isUnique());
                        formFields.add(field);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception partway through is logged, and the entries copied so far are still
            // returned.
            ex.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(ex);
        }

        return formFields;
    }

    /**
     * Returns the title, type, default value or parameter name of the named definition, chosen by
     * matching requiredAttribute against the literals behind the key fields. An unknown attribute,
     * a missing definition or an empty list gives the empty string, and the last matching entry
     * wins.
     */
    public final String getFieldAttribute(String requiredField, String requiredAttribute) {
        String resultedAttributeValue = "";
        try {
            if (fields != null && fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    if (fields.get(i).getName().equals(requiredField)) {
                        if (requiredAttribute.equals("title")) {
                            resultedAttributeValue = fields.get(i).getTitle();
                        } else if (requiredAttribute.equals("type")) {
                            resultedAttributeValue = fields.get(i).getType();
                        } else if (requiredAttribute.equals("defaultvalue")) {
                            resultedAttributeValue = fields.get(i).getDefaultValue();
                        } else if (requiredAttribute.equals("parametername")) {
                            resultedAttributeValue = fields.get(i).getParameterName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return resultedAttributeValue;
    }
}
