/*
 * Runs the DTH recharge screen for one operator passed in the launching intent. onCreate reads the
 * intent, matches the operator against AppData.operatorList and the session's operator JSON, and
 * from that sets the number and amount limits, the visibility and kind of the two extra fields,
 * and which lookup buttons appear. Every other method relies on the views, flags and limits that
 * onCreate sets. Taps go through onClick, which starts a customer lookup answered in onResult,
 * opens the plan screen, opens an option picker for a dropdown field, or validates the form,
 * confirms it and passes it to submitRecharge. The recharge result comes back in onRechargeResult;
 * onPick and onAction react to listeners registered in AppConfig.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import dialog.MessageDialog;

import listener.ActionListener;

import com.quabevex.R;
import com.quabevex.model.FieldOneContent;
import com.quabevex.model.FieldTwoContent;
import com.quabevex.model.GetOperatorBean;
import com.quabevex.model.RechargeBean;
import com.quabevex.plan.activity.PlanActivity;
import com.quabevex.secure.TransactionPinActivity;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import confirm.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import listener.RechargeListener;
import listener.ResponseListener;

import logging.ErrorLogger;

import operator.OperatorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.NumberPickListener;

import api.plans.DthLoader;
import api.plans.ResultLoader;

import app.request.RechargeRequest;

import session.SessionStore;

import data.AppData;
import image.ImageLoader;

/**
 * Implements five callback interfaces itself, so the activity is the view click handler, the
 * recharge and lookup result receiver, the amount picker target and the action receiver. onCreate
 * stores this in the matching fields and in AppConfig's static listener slots.
 */
public class DthActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, NumberPickListener, ActionListener {

    //ActionListener
    public ActionListener paymentListener = null;

    /**
     * Prefix for every ErrorLogger entry made by this class; inner classes reach it through
     * getTag.
     */
    public static final String TAG = DthActivity.class.getSimpleName();

    public Toolbar toolbar;
    /**
     * Set to this in onCreate. Dialogs, intents and loaders all take it, and startActivity calls
     * cast it back to Activity, so it must stay an Activity.
     */
    public Context context;
    public AppHelper appSettings;
    /**
     * Source of the API token, the notice text, the wallet balance, the two lookup URL templates
     * and the operator JSON; created in onCreate before any of those are read.
     */
    public SessionStore userSession;
    /**
     * Non-cancelable spinner shown during network calls. showProgress and hideProgress check
     * isShowing first, so repeated show or hide calls are harmless.
     */
    public ProgressDialog progressDialog;

    public CoordinatorLayout coordinatorLayout;

    /**
     * Icon reference taken from the intent; loaded into logoView and also forwarded to the
     * transaction PIN screen.
     */
    public String operatorIcon = "";
    /**
     * Its drawable is reused as the icon of the confirmation dialog, so it must be loaded before
     * the recharge button is usable.
     */
    public ImageView logoView;

    public TextView marqueeText;

    /**
     * Rewritten from the session balance each time a recharge result or an action callback
     * arrives.
     */
    public TextView walletBalanceText;

    /**
     * Shows the operator name received in the intent; it is never changed afterwards.
     */
    public TextView operatorText;

    //DTH Number Input
    public EditText numberInput;

    //DTH Number Error
    public TextView numberError;

    //DTH Amount Input
    public EditText amountInput;

    //DTH Amount Error
    public TextView amountError;

    //Recharge Button
    public Button rechargeButton;

    //RechargeListener
    public RechargeListener responseCallback;

    // For Display Customer Info!
    public TextView customerNameText;
    /**
     * planStatusText through nextRechargeText are filled only by onResult on a successful customer
     * lookup; with several records, the last record's values are the ones left on screen.
     */
    public TextView planStatusText;
    public TextView planNameText;
    public TextView planBalanceText;
    public TextView monthlyRechargeText;
    public TextView nextRechargeText;

    /**
     * Display names of the field 1 options that belong to operatorCode. loadField1Options replaces
     * it with a fresh list, and the picker's search replaces it with the filtered list, so a
     * clicked row's position always indexes the list that the visible adapter shows.
     */
    public ArrayList<String> field1Options;

    /**
     * Field 2 counterpart of field1Options, rebuilt by loadField2Options and replaced while the
     * field 2 picker is filtered.
     */
    public ArrayList<String> field2Options;

    //ResponseListener
    public ResponseListener fetchCallback;

    //NumberPickListener
    public NumberPickListener eventListener;

    /**
     * Value, not display name, of the option picked in the field 1 dialog. It is sent as the first
     * extra field when field 1 is a dropdown and stays null until a row is clicked.
     */
    public String field1Value;
    /**
     * Value of the option picked in the field 2 dialog; sent as the second extra field when field
     * 2 is a dropdown.
     */
    public String field2Value;

    //Intent Data
    public String title = "Recharge";
    /**
     * Operator code from the intent. It selects the operator's config in onCreate, filters the
     * dropdown options and is sent as the recharge operator; null or empty makes validateOperator
     * block the recharge.
     */
    public String operatorCode = "";

    /**
     * Operator name from the intent, shown on screen and as the confirmation dialog subtitle.
     */
    public String operatorName = "";

    /**
     * Number to prefill from the intent; onCreate writes it into numberInput only when it differs
     * from the empty string.
     */
    public String prefillNumber = "";
    /**
     * Amount to prefill from the intent; when present, onCreate also moves focus to the amount
     * field.
     */
    public String prefillAmount = "";

    public String rechargeType = "DTH";

    // Operator code and name passed on to the plan screen
    public String planOperatorCode = "";
    /**
     * Operator name taken from the session operator JSON by updatePlanInfo. It is sent to the plan
     * screen as the operator name and used in the summary text for the PIN screen.
     */
    public String planDetails = "";

    /**
     * The static helpers below take the activity as an argument and just read, write or forward to
     * one member. The anonymous dialog callbacks and FieldWatcher reach instance state through
     * them.
     */
    public static ArrayAdapter getOptionAdapter(DthActivity activity) {
        return activity.optionAdapter;
    }

    public static EditText getDropField1Input(DthActivity activity) {
        return activity.dropField1Input;
    }

    public static boolean isField1Dropdown(DthActivity activity) {
        return activity.field1Dropdown;
    }

    public static TextView getOptionSelectedText(DthActivity activity) {
        return activity.optionSelectedText;
    }

    public static void loadField2Options(DthActivity activity) {
        activity.loadField2Options();
    }

    public static ArrayList getField2Options(DthActivity activity) {
        return activity.field2Options;
    }

    /**
     * Returns the list it stores, so the picker filter can swap in its filtered list in one call.
     */
    public static ArrayList setField2Options(DthActivity activity, ArrayList list) {
        return activity.field2Options = list;
    }

    public static EditText getDropField2Input(DthActivity activity) {
        return activity.dropField2Input;
    }

    public static boolean isField2Dropdown(DthActivity activity) {
        return activity.field2Dropdown;
    }

    public static EditText getNumberInput(DthActivity activity) {
        return activity.numberInput;
    }

    public static EditText getAmountInput(DthActivity activity) {
        return activity.amountInput;
    }

    public static String getOperatorCode(DthActivity activity) {
        return activity.operatorCode;
    }

    public static String getField1Value(DthActivity activity) {
        return activity.field1Value;
    }

    public static String setField1Value(DthActivity activity, String value) {
        return activity.field1Value = value;
    }

    public static String getField2Value(DthActivity activity) {
        return activity.field2Value;
    }

    public static String setField2Value(DthActivity activity, String value) {
        return activity.field2Value = value;
    }

    public static boolean isField1Visible(DthActivity activity) {
        return activity.field1Visible;
    }

    /**
     * Forwards to the instance submitRecharge; used by the confirmation dialog's continue
     * callback.
     */
    public static void submitRecharge(DthActivity activity, String number, String amount, String code, String firstField, String secondField) {
        activity.submitRecharge(number, amount, code, firstField, secondField);
    }

    public static boolean isField2Textbox(DthActivity activity) {
        return activity.field2Textbox;
    }

    public static EditText getField1Input(DthActivity activity) {
        return activity.field1Input;
    }

    public static boolean isField1Textbox(DthActivity activity) {
        return activity.field1Textbox;
    }

    public static EditText getField2Input(DthActivity activity) {
        return activity.field2Input;
    }

    public static boolean validateNumber(DthActivity activity) {
        return activity.validateNumber();
    }

    public static TextView getNumberError(DthActivity activity) {
        return activity.numberError;
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean validateField1(DthActivity activity) {
        return activity.validateField1();
    }

    public static TextView getField1Error(DthActivity activity) {
        return activity.field1Error;
    }

    public static boolean isField2Visible(DthActivity activity) {
        return activity.field2Visible;
    }

    public static boolean validateField2(DthActivity activity) {
        return activity.validateField2();
    }

    public static TextView getField2Error(DthActivity activity) {
        return activity.field2Error;
    }

    public static boolean validateAmount(DthActivity activity) {
        return activity.validateAmount();
    }

    public static Button getRechargeButton(DthActivity activity) {
        return activity.rechargeButton;
    }

    public static TextView getAmountError(DthActivity activity) {
        return activity.amountError;
    }

    public static void loadField1Options(DthActivity activity) {
        activity.loadField1Options();
    }

    public static ArrayList getField1Options(DthActivity activity) {
        return activity.field1Options;
    }

    public static ArrayList setField1Options(DthActivity activity, ArrayList list) {
        return activity.field1Options = list;
    }

    public static ListView getOptionListView(DthActivity activity) {
        return activity.optionListView;
    }

    /**
     * Text view inside whichever picker dialog is open; it shows the value of the chosen row. Each
     * showField dialog call replaces it with the view of the new dialog.
     */
    public TextView optionSelectedText;

    /**
     * searchInput, optionAdapter, optionListView and optionDialogBuilder are shared by both
     * pickers and replaced each time one opens, so they always refer to the dialog opened most
     * recently.
     */
    public EditText searchInput;
    public ArrayAdapter<String> optionAdapter;
    public ListView optionListView;
    public AlertDialog.Builder optionDialogBuilder;

    /**
     * Parsed form of the session operator JSON. updatePlanInfo and updateCustomerInfo each rebuild
     * it from scratch before searching it.
     */
    public List<OperatorInfo> operatorRecords;

    /**
     * custinfo value of the matching operator record. It replaces the AppConfig.mplanOpParamKey
     * placeholder in both lookup URLs, and whether it is empty decides if the two lookup buttons
     * are shown.
     */
    public String customerInfo = "";
    /**
     * Set to the same custinfo value as customerInfo; used only in the heavy lookup URL.
     */
    public String customerInfoHeavy = "";

    //error messages

    public String invalidNumberMessage = "invalid ";
    /**
     * Each invalid message is rebuilt in onCreate as "invalid " plus the label from the operator
     * config; for example, a field label of "Card No" gives "invalid Card No".
     */
    public String invalidField1Message = "invalid ";
    public String invalidField2Message = "invalid ";
    public String invalidAmountMessage = "invalid ";

    //Boolean Values

    public boolean fetchBillEnabled = false;

    /**
     * For a visible field, onCreate sets exactly one of the dropdown and textbox flags for that
     * field. The continue callback chooses which value to send from these flag combinations.
     */
    public boolean field1Visible = false;
    public boolean field1Dropdown = false;
    public boolean field1Textbox = false;
    public boolean field2Visible = false;
    public boolean field2Dropdown = false;
    public boolean field2Textbox = false;

    /**
     * Only mandatory fields are checked by validateField1, validateField2 and the two dropdown
     * validators; optional fields pass even when empty.
     */
    public boolean field1Mandatory = false;
    public boolean field2Mandatory = false;

    //Field 1

    public TextView field1Error;

    /**
     * Row holding the free-text version of field 1; shown only when the operator config marks
     * field 1 as a textbox.
     */
    public LinearLayout field1Layout;

    public EditText field1Input;

    /**
     * Row holding the dropdown version of field 1; its search control opens showField1Dialog.
     */
    public LinearLayout dropField1Layout;

    /**
     * Shows the display name of the picked field 1 option. validateDropField1 tests this text, not
     * field1Value.
     */
    public EditText dropField1Input;

    /**
     * Operator's field 1 label. It is the dropdown hint, the picker search hint and the whole
     * message of the dropdown warning.
     */
    public String field1Label = "";

    //Field 2

    public LinearLayout field2Layout;

    /**
     * Error text under the field 2 text box, set by validateField2 and hidden by FieldWatcher when
     * the box is empty.
     */
    public TextView field2Error;

    public EditText field2Input;

    /**
     * Row holding the dropdown version of field 2; its search control opens showField2Dialog.
     */
    public LinearLayout dropField2Layout;

    /**
     * Shows the display name of the picked field 2 option; checked by validateDropField2.
     */
    public EditText dropField2Input;

    /**
     * Operator's field 2 label, used as the dropdown hint, the picker search hint and the dropdown
     * warning text.
     */
    public String field2Label = "";

    //Values for Validations
    public int numberMinLength = 1;
    /**
     * numberMinLength and numberMaxLength are inclusive bounds on the trimmed number length. With
     * 8 and 12, an 8-character number passes, a 7-character one fails and a 13-character one
     * fails. onCreate overwrites both from the operator config.
     */
    public int numberMaxLength = 16;

    /**
     * Amounts must be at least minAmount and strictly below maxAmount. With the defaults 1 and
     * 100000, 99999.5 passes while 100000 and 0.5 fail. onCreate overwrites both from the operator
     * config.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;


    // overriding onClick
    @Override
    public void onClick(View view) {
        // Each case has its own try block that logs its own tag; this outer catch only covers
        // failures outside those blocks, such as reading the view id.
        try {

            switch (view.getId()) {
                // Customer lookup: it needs a number of valid length, then fetches customer
                // details, which onResult shows in the card view.
                case R.id.mdi_customerinfo:
                    try {
                        if (DthActivity.validateNumber(this)) {
                            // Fills the session URL template by replacing the token, number and
                            // operator placeholders, then encodes spaces as %20. replaceAll treats
                            // each AppConfig key as a regular expression and each inserted value
                            // as a replacement pattern.
                            this.fetchCustomerInfo(AppConfig.planBaseUrl + userSession.getDthInfoUrl()
                                    .replaceAll(AppConfig.mplanTokenKey,
                                            userSession
                                                    .getApiToken())
                                    .replaceAll(
                                            AppConfig.mplanNoKey,
                                            DthActivity.getNumberInput(this).getText().toString().trim())
                                    .replaceAll(AppConfig.mplanOpParamKey, customerInfo).replaceAll(" ", "%20"));
                        }

                        // The keyboard is hidden after validation because validateNumber calls
                        // focusAndShowKeyboard, which sets the window to always show it. Running
                        // this afterwards leaves the keyboard closed whether or not the lookup
                        // started.
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(DthActivity.getAmountInput(this).getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {

                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag() + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().logError(e);
                    }
                    break;
                // Heavy lookup: same number check and URL building as the customer lookup, but
                // with the session's heavy URL template. The reply is handled in onResult.
                case R.id.mdi_dthheavy:
                    try {
                        if (DthActivity.validateNumber(this)) {
                            this.fetchDthHeavyInfo(AppConfig.planBaseUrl + userSession.getDthHeavyUrl()
                                    .replaceAll(AppConfig.mplanTokenKey,
                                            userSession
                                                    .getApiToken())
                                    .replaceAll(
                                            AppConfig.mplanNoKey,
                                            DthActivity.getNumberInput(this).getText().toString().trim())
                                    .replaceAll(AppConfig.mplanOpParamKey, customerInfoHeavy).replaceAll(" ", "%20"));
                        }

                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(DthActivity.getAmountInput(this).getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {

                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag());
                        ErrorLogger.getInstance().logError(e);
                    }
                    break;
                // Opens the plan screen with the DTH type, the operator code and name from
                // updatePlanInfo, and the trimmed number. Nothing is sent when the number length
                // check fails.
                case R.id.mdi_dthplan:

                    try {

                        if (DthActivity.validateNumber(this)) {

                            // planOperatorCode and planDetails are empty unless updatePlanInfo
                            // found the operator in the session JSON; in that case updatePlanInfo
                            // has also hidden this button.
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConfig.typeParamKey, AppConfig.dthTypeValue);
                            intent.putExtra(AppConfig.opCodeKey, planOperatorCode);
                            intent.putExtra(AppConfig.opNameKey, planDetails);
                            intent.putExtra(AppConfig.inputNumberKey, DthActivity.getNumberInput(this).getText().toString().trim());

                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                        }

                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(DthActivity.getAmountInput(this).getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {

                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag() + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().logError(e);
                    }
                    break;
                // Opens the field 1 picker only when AppData holds some field 1 options, for any
                // operator. The dialog itself then keeps only the rows for operatorCode.
                case R.id.search:
                    try {
                        if (AppData.fieldOneContents != null
                                && AppData.fieldOneContents.size() > 0) {
                            this.showField1Dialog(this.context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Field 2 counterpart of the search case, gated on AppData.fieldTwoContents.
                case R.id.search_two:
                    try {
                        if (AppData.fieldTwoContents != null
                                && AppData.fieldTwoContents.size() > 0) {
                            this.showField2Dialog(this.context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Recharge: it validates every input, then asks for confirmation in a dialog
                // before anything is sent.
                case R.id.recharge:
                    try {
                        // && short-circuits, so validation stops at the first failing check and
                        // only that check's error or warning is shown. The order is operator,
                        // number, field 1 dropdown, field 1 text, field 2 dropdown, field 2 text,
                        // amount.
                        if (DthActivity.this.validateOperator() && DthActivity.validateNumber(this)
                                && DthActivity.this.validateDropField1()
                                && DthActivity.validateField1(this)
                                && DthActivity.this.validateDropField2()
                                && DthActivity.validateField2(this)
                                && DthActivity.validateAmount(this)) {
                            // The confirmation shows the operator logo, the amount after the
                            // currency prefix as the title, the operator name as the subtitle and
                            // the number as the message.
                            ConfirmDialog confirmDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setIcon(logoView.getDrawable()).setTitle(AppConfig.rupeePrefix
                                            + DthActivity.getAmountInput(this).getText().toString().trim())
                                    .setSubtitle(operatorName).setMessage(DthActivity.getNumberInput(this).getText().toString().trim()).setCancelColor(R.color.red)
                                    .setCancelText(this.getResources().getString(R.string.cancel))
                                    .setCancelCallback(new ConfirmDialog.CancelCallback() {
                                        // Cancelling also clears the number and amount inputs.
                                        // Those edits reach FieldWatcher, which hides their errors
                                        // and resets the button label.
                                        @Override
                                        public void onCancel(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            DthActivity.getNumberInput(DthActivity.this).setText("");
                                            DthActivity.getAmountInput(DthActivity.this).setText("");
                                        }
                                    }).setContinueText(this.getResources().getString(R.string.Continue))
                                    .setContinueColor(R.color.green)
                                    .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                        // Continue picks the two extra field values according to
                                        // which fields are visible and whether each is a dropdown,
                                        // which sends the stored option value, or a textbox, which
                                        // sends the trimmed text. Fields that are not shown send
                                        // empty strings.
                                        @Override
                                        public void onContinue(View view, Dialog dialog) {
                                            // The dialog is dismissed before submitRecharge runs,
                                            // so a progress dialog or the PIN screen opens over
                                            // the form rather than over the confirmation.
                                            dialog.dismiss();
                                            String number;
                                            String amount;
                                            String code;
                                            String firstField;
                                            String secondField;
                                            // Both fields are visible. The four flag combinations
                                            // are dropdown/dropdown, dropdown/textbox,
                                            // textbox/dropdown and textbox/textbox.
                                            if (DthActivity.isField1Visible(DthActivity.this) && DthActivity.isField2Visible(DthActivity.this)) {
                                                if (DthActivity.isField1Dropdown(DthActivity.this) && DthActivity.isField2Dropdown(DthActivity.this)) {
                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    firstField = DthActivity.getField1Value(DthActivity.this);
                                                    secondField = DthActivity.getField2Value(DthActivity.this);
                                                } else if (DthActivity.isField1Dropdown(DthActivity.this) && DthActivity.isField2Textbox(DthActivity.this)) {
                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    firstField = DthActivity.getField1Value(DthActivity.this);
                                                    secondField = DthActivity.getField2Input(DthActivity.this).getText().toString().trim();
                                                } else {
                                                    // Reached when field 1 is not a dropdown or field 2
                                                    // is not a textbox; the textbox-plus-dropdown pair
                                                    // falls through to the assignments below.
                                                    if (!DthActivity.isField1Textbox(DthActivity.this) || !DthActivity.isField2Dropdown(DthActivity.this)) {
                                                        // Textbox/textbox sends both trimmed texts and
                                                        // returns early.
                                                        if (DthActivity.isField1Textbox(DthActivity.this) && DthActivity.isField2Textbox(DthActivity.this)) {
                                                            number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                            amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                            code = DthActivity.getOperatorCode(DthActivity.this);
                                                            firstField = DthActivity.getField1Input(DthActivity.this).getText().toString().trim();
                                                            secondField = DthActivity.getField2Input(DthActivity.this).getText().toString().trim();
                                                            DthActivity.submitRecharge(DthActivity.this, number, amount, code, firstField, secondField);
                                                            return;
                                                        }

                                                        // With both fields visible and none of the four
                                                        // combinations set, the callback returns without
                                                        // sending a recharge.
                                                        return;
                                                    }

                                                    // Field 1 textbox with field 2 dropdown: it sends
                                                    // the typed text and the picked option value.
                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    firstField = DthActivity.getField1Input(DthActivity.this).getText().toString().trim();
                                                    secondField = DthActivity.getField2Value(DthActivity.this);
                                                }
                                            } else if (DthActivity.isField1Visible(DthActivity.this)) {
                                                // Only field 1 is shown. A textbox sends its text, a
                                                // dropdown sends field1Value, and neither flag
                                                // submits with both extra fields empty.
                                                if (DthActivity.isField1Textbox(DthActivity.this)) {
                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    firstField = DthActivity.getField1Input(DthActivity.this).getText().toString().trim();
                                                } else {
                                                    if (!DthActivity.isField1Dropdown(DthActivity.this)) {
                                                        DthActivity.submitRecharge(DthActivity.this, DthActivity.getNumberInput(DthActivity.this).getText().toString().trim(), DthActivity.getAmountInput(DthActivity.this).getText().toString().trim(), DthActivity.getOperatorCode(DthActivity.this), "", "");
                                                        return;
                                                    }

                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    firstField = DthActivity.getField1Value(DthActivity.this);
                                                }

                                                // Field 2 is hidden in this branch, so the second
                                                // extra field is always sent empty.
                                                secondField = "";
                                            } else if (DthActivity.isField2Visible(DthActivity.this)) {
                                                // Only field 2 is shown; this mirrors the field 1
                                                // branch with the roles swapped.
                                                if (DthActivity.isField2Textbox(DthActivity.this)) {
                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    secondField = DthActivity.getField2Input(DthActivity.this).getText().toString().trim();
                                                } else {
                                                    if (!DthActivity.isField2Dropdown(DthActivity.this)) {
                                                        DthActivity.submitRecharge(DthActivity.this, DthActivity.getNumberInput(DthActivity.this).getText().toString().trim(), DthActivity.getAmountInput(DthActivity.this).getText().toString().trim(), DthActivity.getOperatorCode(DthActivity.this), "", "");
                                                        return;
                                                    }

                                                    number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                    amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                    code = DthActivity.getOperatorCode(DthActivity.this);
                                                    secondField = DthActivity.getField2Value(DthActivity.this);
                                                }

                                                // Field 1 is hidden in this branch, so the first
                                                // extra field is always sent empty.
                                                firstField = "";
                                            } else {
                                                // Neither extra field is shown: only number, amount
                                                // and operator are sent.
                                                number = DthActivity.getNumberInput(DthActivity.this).getText().toString().trim();
                                                amount = DthActivity.getAmountInput(DthActivity.this).getText().toString().trim();
                                                code = DthActivity.getOperatorCode(DthActivity.this);
                                                firstField = "";
                                                secondField = "";
                                            }

                                            DthActivity.submitRecharge(DthActivity.this, number, amount, code, firstField, secondField);
                                        }
                                    }).build();
                            confirmDialog.show();
                        }

                        // Runs whether or not validation passed, and after it, so the
                        // always-visible keyboard mode set by the validators is overridden while
                        // the confirmation is on screen.
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(DthActivity.getAmountInput(this).getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag() + "  rechclk()");
                        ErrorLogger.getInstance().logError(e);
                    }
            }
        } catch (Exception e) {
            // Only the outer failure path; each case has already logged its own errors.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  onClk");
            ErrorLogger.getInstance().logError(e);
        }
    }

    // overriding onResponseResult
    @Override
    public void onResult(String status, String response) {
        // Handles both lookup replies; the status argument chooses the layout: SUCCESS fills the
        // customer card, DTHH shows a description dialog, and FAILED, ERROR or anything else shows
        // the response text in a dialog.
        try {
            // Dismissed first so that every reply, including one that fails to parse, ends the
            // spinner started by fetchCustomerInfo or fetchDthHeavyInfo.
            this.hideProgress();
            JSONArray records;
            JSONObject result;
            String resultStatus;
            // Customer lookup reply: the card is made visible first and hidden again below if the
            // inner status is not "1".
            if (status.equals("SUCCESS")) {
                this.findViewById(R.id.card_view).setVisibility(View.VISIBLE);
                resultStatus = "";
                // A response that is not a JSON object throws here; the catch below hides the
                // card.
                result = new JSONObject(response);
                if (result.has("tel")) {
                    result.getString("tel");
                }

                if (result.has("operator")) {
                    result.getString("operator");
                }

                // resultStatus stays empty when the key is missing, which counts as not "1" and
                // hides the card.
                if (result.has("status")) {
                    resultStatus = result.getString("status");
                }

                // Inner status "1": the text views are filled from the records when present.
                // Either way the method returns with the card visible; with no records it keeps
                // its previous texts.
                if (resultStatus.equals("1")) {
                    if (result.has("records")) {
                        // getString on the records value returns JSON text, which is parsed again
                        // as an array; this works whether the server sent an array or a string of
                        // array JSON.
                        records = new JSONArray(result.getString("records"));

                        // Every record overwrites the same six text views, so with three records
                        // only the third one's values remain on screen. An empty array leaves the
                        // old texts.
                        for (int i = 0; i < records.length(); ++i) {
                            JSONObject record = records.getJSONObject(i);
                            // Missing keys leave their defaults: an empty string for most fields
                            // and "N/A" for the next recharge date.
                            String monthlyRecharge = "";
                            String balance = "";
                            String customerName = "";
                            String planStatus = "";
                            String planName = "";
                            if (record.has("MonthlyRecharge")) {
                                monthlyRecharge = record.getString("MonthlyRecharge");
                            }

                            if (record.has("Balance")) {
                                balance = record.getString("Balance");
                            }

                            if (record.has("customerName")) {
                                customerName = record.getString("customerName");
                            }

                            if (record.has("status")) {
                                planStatus = record.getString("status");
                            }

                            String nextRechargeDate = "N/A";
                            if (record.has("NextRechargeDate")) {
                                nextRechargeDate = record.getString("NextRechargeDate");
                            }

                            if (record.has("planname")) {
                                planName = record.getString("planname");
                            }

                            this.customerNameText.setText("Name : " + customerName);
                            this.planStatusText.setText("=> Status : " + planStatus);
                            this.planNameText.setText("=> Plan Name : " + planName);
                            this.planBalanceText.setText("=> Balance (₹) : " + balance);
                            this.monthlyRechargeText.setText("=> MonthlyRecharge (₹) : " + monthlyRecharge);
                            this.nextRechargeText.setText("=> NextRechargeDate : " + nextRechargeDate);
                        }

                        return;

                    }

                    return;
                }

                // Any inner status other than "1" hides the card.
                this.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else if (status.equals("DTHH")) {
                // Heavy lookup reply; it never changes the card's visibility.
                result = new JSONObject(response);
                resultStatus = "";
                if (result.has("tel")) {
                    result.getString("tel");
                }

                if (result.has("operator")) {
                    result.getString("operator");
                }

                if (result.has("status")) {
                    resultStatus = result.getString("status");
                }

                // Only inner status "1" shows a dialog; any other status returns without feedback.
                if (resultStatus.equals("1")) {
                    MessageDialog messageDialog;
                    String description;
                    if (result.has("records")) {
                        // records may be an array or a single object. Each case extracts a desc
                        // string, falling back to an empty string.
                        if (result.get("records") instanceof JSONArray) {
                            records = new JSONArray(result.getString("records"));
                            description = "";

                            // description is reset on each record, so the dialog shows the last
                            // record's desc, or an empty string if that record has none.
                            for (int i = 0; i < records.length(); ++i) {
                                JSONObject record = records.getJSONObject(i);
                                description = "";
                                if (record.has("desc")) {
                                    description = record.getString("desc");
                                }
                            }

                            messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                                    .setTitleText(this.getString(R.string.success))
                                    .setContentText(description);
                        } else {
                            // Single-object form: its desc becomes the dialog text.
                            JSONObject record = new JSONObject(result.getString("records"));
                            description = "";
                            if (record.has("desc")) {
                                description = record.getString("desc");
                            }

                            messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                                    .setTitleText(this.getString(R.string.success))
                                    .setContentText(description);
                        }
                    } else {
                        // With no records key, the raw response text is shown instead.
                        messageDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                                .setTitleText(this.getString(R.string.success))
                                .setContentText(response);
                    }

                    messageDialog.show();

                    return;
                }

                return;
            }

            // Any status other than SUCCESS and DTHH lands here; a FAILED reply uses the error
            // dialog style and everything else uses the warning style. Each hides the card.
            if (status.equals("FAILED")) {
                new MessageDialog(context, MessageDialog.ERROR_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(response)
                        .show();

                this.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else if (status.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops)).setContentText(response)
                        .show();

                this.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops)).setContentText(response)
                        .show();

                this.findViewById(R.id.card_view).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse failure hides the card so that no stale customer details remain visible.
            this.findViewById(R.id.card_view).setVisibility(View.GONE);
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
            e.printStackTrace();
        }

    }

    //overriding onNumberSelected
    @Override
    public void onPick(String amount, String info, String extra) {
        // Called with a chosen amount; info and extra are not used here.
        try {
            // A null or empty amount leaves the amount field unchanged.
            if (amount != null && amount.length() > 0) {
                // Setting the text fires FieldWatcher, which validates the amount and updates the
                // recharge button label.
                this.amountInput.setText(amount);
                EditText input = this.amountInput;
                // The cursor is moved to the end of the inserted amount before focus moves there.
                input.setSelection(input.length());
                this.focusAndShowKeyboard(this.amountInput);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
        }
    }

    @Override
    public void onAction(SessionStore session, RechargeBean rechargeBean, String status, String response) {
        try {
            // Refreshes only the balance text from the session passed in; the other arguments are
            // not read. Double.valueOf throws on a non-numeric balance, and that failure is
            // logged.
            walletBalanceText.setText(AppConfig.rupeePrefix + Double.valueOf(session.getUserBalance()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oRC");
            ErrorLogger.getInstance().logError(e);
        }

    }

    /**
     * Builds a searchable list dialog of field 1 option names for operatorCode; clicking a row
     * stores its value and shows its name.
     */
    public void showField1Dialog(Context context) {
        try {
            // Uses the abc_unit layout, which supplies the ifsc_select text, the banklist list and
            // the search_field input.
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // Rebuilds field1Options before the adapter is created, so the dialog starts with the
            // full, unfiltered list.
            this.loadField1Options();
            this.optionSelectedText = (TextView) dialogView.findViewById(R.id.ifsc_select);
            this.optionListView = (ListView) dialogView.findViewById(R.id.banklist);
            // The adapter wraps the list object that field1Options holds at this moment.
            this.optionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, this.field1Options);
            this.searchInput = (EditText) dialogView.findViewById(R.id.search_field);
            this.searchInput.setHint(this.field1Label);
            // Each keystroke reloads the full option list and then filters it, so deleting
            // characters widens the results again.
            this.searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // An empty query shows all options for the operator in a new adapter.
                    if (sequence.length() == 0) {
                        DthActivity.loadField1Options(DthActivity.this);
                        DthActivity.getOptionListView(DthActivity.this).setAdapter(new ArrayAdapter(DthActivity.this.context, android.R.layout.simple_list_item_1, DthActivity.getField1Options(DthActivity.this)));
                    } else {
                        DthActivity.loadField1Options(DthActivity.this);
                        // Keeps options whose lower-cased name contains the query. For example,
                        // the query "hd" keeps "hd pack" and drops "sd pack".
                        ArrayList<String> filtered = new ArrayList<>(DthActivity.getField1Options(DthActivity.this).size());
                        for (int i = 0; i < DthActivity.getField1Options(DthActivity.this).size(); ++i) {
                            String option = (String) DthActivity.getField1Options(DthActivity.this).get(i);
                            if (option.toLowerCase().contains(sequence)) {
                                filtered.add(option);
                            }
                        }

                        // Clears the list just rebuilt by loadField1Options, then replaces it with
                        // the filtered list. field1Options and the new adapter then hold the same
                        // rows, so positions in onItemClick line up.
                        DthActivity.getField1Options(DthActivity.this).clear();
                        DthActivity.setField1Options(DthActivity.this, filtered);
                        DthActivity.getOptionListView(DthActivity.this).setAdapter(new ArrayAdapter(DthActivity.this.context, android.R.layout.simple_list_item_1, DthActivity.getField1Options(DthActivity.this)));
                    }

                    DthActivity.getOptionAdapter(DthActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Attaches the initial adapter; typing later replaces it with adapters over the
            // current field1Options.
            this.optionListView.setAdapter(this.optionAdapter);
            this.optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // A row maps back to an entry by display name, taking the first entry in
                    // AppData.fieldOneContents with that name across all operators. If two entries
                    // share a name, the earlier one's value is used.
                    if (AppData.fieldOneContents != null && AppData.fieldOneContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldOneContents.size(); ++i) {
                            // position indexes field1Options, which holds the rows currently
                            // displayed.
                            if (AppData.fieldOneContents.get(i).getName().equals(DthActivity.getField1Options(DthActivity.this).get(position))) {
                                // The name goes to the form field that validateDropField1 checks,
                                // and the value goes to field1Value, which is sent with the
                                // recharge.
                                DthActivity.getDropField1Input(DthActivity.this).setText(AppData.fieldOneContents.get(i).getName());
                                DthActivity.setField1Value(DthActivity.this, AppData.fieldOneContents.get(i).getValue());
                                DthActivity.getOptionSelectedText(DthActivity.this).setText(AppData.fieldOneContents.get(i).getValue());
                                return;
                            }
                        }

                    }
                }
            });
            // Both buttons have empty handlers, so either one only closes the dialog. The choice
            // was already stored when the row was clicked.
            this.optionDialogBuilder = (new AlertDialog.Builder(context)).setView(dialogView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            // A new dialog is built and shown on every open; earlier dialogs are not reused.
            this.optionDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
        }
    }

    /**
     * Field 2 counterpart of showField1Dialog. It shares the picker fields, filters field2Options
     * and writes dropField2Input and field2Value from AppData.fieldTwoContents.
     */
    public void showField2Dialog(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // Rebuilds field2Options so the dialog opens with the full list for operatorCode.
            this.loadField2Options();
            this.optionSelectedText = (TextView) dialogView.findViewById(R.id.ifsc_select);
            this.optionListView = (ListView) dialogView.findViewById(R.id.banklist);
            this.optionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, this.field2Options);
            this.searchInput = (EditText) dialogView.findViewById(R.id.search_field);
            this.searchInput.setHint(this.field2Label);
            // Same reload-then-filter search as field 1, which keeps positions in field2Options in
            // step with the displayed rows.
            this.searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    if (sequence.length() == 0) {
                        DthActivity.loadField2Options(DthActivity.this);
                        DthActivity.getOptionListView(DthActivity.this).setAdapter(new ArrayAdapter(DthActivity.this.context, android.R.layout.simple_list_item_1, DthActivity.getField2Options(DthActivity.this)));
                    } else {
                        DthActivity.loadField2Options(DthActivity.this);
                        ArrayList<String> filtered = new ArrayList<>(DthActivity.getField2Options(DthActivity.this).size());
                        for (int i = 0; i < DthActivity.getField2Options(DthActivity.this).size(); ++i) {
                            String option = (String) DthActivity.getField2Options(DthActivity.this).get(i);
                            if (option.toLowerCase().contains(sequence)) {
                                filtered.add(option);
                            }
                        }

                        DthActivity.getField2Options(DthActivity.this).clear();
                        DthActivity.setField2Options(DthActivity.this, filtered);
                        DthActivity.getOptionListView(DthActivity.this).setAdapter(new ArrayAdapter(DthActivity.this.context, android.R.layout.simple_list_item_1, DthActivity.getField2Options(DthActivity.this)));
                    }

                    DthActivity.getOptionAdapter(DthActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            this.optionListView.setAdapter(this.optionAdapter);
            // Matches the clicked name against the first entry with that name in
            // AppData.fieldTwoContents, then stores its name and value.
            this.optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (AppData.fieldTwoContents != null && AppData.fieldTwoContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldTwoContents.size(); ++i) {
                            if (AppData.fieldTwoContents.get(i).getName().equals(DthActivity.getField2Options(DthActivity.this).get(position))) {
                                DthActivity.getDropField2Input(DthActivity.this).setText(AppData.fieldTwoContents.get(i).getName());
                                DthActivity.setField2Value(DthActivity.this, AppData.fieldTwoContents.get(i).getValue());
                                DthActivity.getOptionSelectedText(DthActivity.this).setText(AppData.fieldTwoContents.get(i).getValue());
                                return;
                            }
                        }

                    }
                }
            });
            this.optionDialogBuilder = (new AlertDialog.Builder(context)).setView(dialogView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            this.optionDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
        }
    }

    //RechargeListener
    @Override
    public void onRechargeResult(String status, String response, RechargeBean bean) {
        // Receives the recharge reply from RechargeRequest. A RECHARGE status with a bean shows
        // the bean's status and remark; ERROR shows the response; any other status shows the
        // generic server message.
        try {
            // Ends the spinner started in submitRecharge before any dialog opens.
            hideProgress();
            // A RECHARGE status with a null bean falls through to the generic server-message
            // branch.
            if (status.equals("RECHARGE") && bean != null) {
                Dialog resultDialog;
                // SUCCESS, PENDING and FAILED all save the balance returned in the bean and
                // refresh the balance text. Any other bean status leaves the stored balance
                // unchanged.
                if (bean.getStatus().equals("SUCCESS")) {
                    userSession.saveBalance(bean.getBalance());
                    walletBalanceText.setText(AppConfig.rupeePrefix + Double.valueOf(userSession.getUserBalance()).toString());
                    resultDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark());
                } else if (bean.getStatus().equals("PENDING")) {
                    userSession.saveBalance(bean.getBalance());
                    walletBalanceText.setText(AppConfig.rupeePrefix + Double.valueOf(userSession.getUserBalance()).toString());
                    resultDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(this.getString(R.string.pending))
                            .setContentText(bean.getRemark());
                } else if (bean.getStatus().equals("FAILED")) {
                    userSession.saveBalance(bean.getBalance());
                    walletBalanceText.setText(AppConfig.rupeePrefix + Double.valueOf(userSession.getUserBalance()).toString());
                    resultDialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark());
                } else {
                    // An unrecognised bean status uses the error dialog style with the bean's own
                    // status as the title.
                    resultDialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark());
                }

                // After any bean result, the number and amount are cleared, which also resets
                // their errors and the button label through FieldWatcher.
                resultDialog.show();
                numberInput.setText("");
                amountInput.setText("");
            } else if (status.equals("ERROR")) {
                // ERROR shows the response text as the message, and the form inputs are kept.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(response).
                        show();
            } else {
                // Any other status shows the generic server string and ignores the response.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.server)).
                        show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oR");
            ErrorLogger.getInstance().logError(e);
        }

    }

    /**
     * Sets up the screen in a fixed order: listeners, helpers, intent data and operator lookups,
     * views, and finally the operator-specific field configuration that the validators and the
     * continue callback depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the window to keep the keyboard hidden; focusAndShowKeyboard below switches it to
        // always visible once the number field takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dth);
        // Self-references are stored before anything else, because the loaders and request classes
        // are handed these fields as callbacks.
        context = this;
        responseCallback = this;
        fetchCallback = this;
        eventListener = this;
        // Registers this activity in static AppConfig slots, so the plan screen's amount picker
        // and the action notifier can reach it.
        AppConfig.dthPlanListener = this;
        paymentListener = this;
        AppConfig.actionListener = this;
        userSession = new SessionStore(context);
        appSettings = new AppHelper(context);
        progressDialog = new ProgressDialog(this);
        // The spinner cannot be dismissed by the user; only hideProgress closes it.
        progressDialog.setCancelable(false);

        try {
            // Without extras, the intent fields keep their defaults; operatorCode stays empty, and
            // validateOperator then blocks recharges.
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // Each extra is read with a String cast; a missing key gives null rather than the
                // field's default.
                this.title = (String) extras.get(AppConfig.typeParamKey);
                this.operatorCode = (String) extras.get(AppConfig.opCodeKey);
                this.operatorIcon = (String) extras.get(AppConfig.opIconKey);
                this.operatorName = (String) extras.get(AppConfig.opNameKey);
                this.prefillNumber = (String) extras.get(AppConfig.numberKey);
                this.prefillAmount = (String) extras.get(AppConfig.amountFieldKey);

                // Both lookups call findViewById, so they must run after setContentView, which
                // happens above. Both take the code just read from the intent.
                this.updatePlanInfo(this.operatorCode);
                this.updateCustomerInfo(this.operatorCode);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
        }

        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.coordinatorprepaid);
        (this.toolbar = (Toolbar) this.findViewById(R.id.toolbar))
                .setTitle(this.getResources().getString(R.string.TITLE_DTH_HOME));

        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.marqueeText = (TextView) this.findViewById(R.id.marqueetext);
        this.marqueeText.setSingleLine(true);
        // Notices from the session are rendered as HTML in a single line; setSelected(true) lets
        // the text marquee-scroll.
        this.marqueeText.setText(Html.fromHtml(this.userSession.getFormattedNotices()));
        this.marqueeText.setSelected(true);
        this.walletBalanceText = (TextView) this.findViewById(R.id.balance);
        // The balance text is the session balance parsed as a double after the currency prefix; a
        // non-numeric balance throws here.
        this.walletBalanceText.setText(AppConfig.rupeePrefix + Double.valueOf(this.userSession.getUserBalance()).toString());
        this.logoView = (ImageView) this.findViewById(R.id.icon);
        // Loads the operator icon from the intent into the logo view; the third argument is passed
        // as null.
        ImageLoader.load(
                this.logoView,
                this.operatorIcon,
                null);
        this.operatorText = (TextView) this.findViewById(R.id.input_op);
        this.operatorText
                .setText(this.operatorName);
        this.numberInput = (EditText) this.findViewById(R.id.input_number);
        // Prefills the number only when the extra differs from the empty string, and places the
        // cursor after it.
        if (!Objects.equals(this.prefillNumber, "")) {
            this.numberInput.setText(this.prefillNumber);
            this.numberInput.setSelection(this.prefillNumber.length());
        }

        // Requests focus on the number field, which switches the keyboard to always visible.
        this.focusAndShowKeyboard(this.numberInput);
        this.numberError = (TextView) this.findViewById(R.id.errorNumber);
        this.amountInput = (EditText) this.findViewById(R.id.input_amount);
        // A prefilled amount also takes focus here, but the later call on the number field takes
        // focus back.
        if (!Objects.equals(this.prefillAmount, "")) {
            this.amountInput.setText(this.prefillAmount);
            this.amountInput.setSelection(this.prefillAmount.length());
            this.focusAndShowKeyboard(this.amountInput);
        }

        this.amountError = (TextView) this.findViewById(R.id.errorinputAmount);
        this.rechargeButton = (Button) this.findViewById(R.id.recharge);
        // The recharge button and the three lookup icons all route to this activity's onClick.
        this.rechargeButton.setOnClickListener(this);

        this.findViewById(R.id.mdi_customerinfo).setOnClickListener(this);
        this.findViewById(R.id.mdi_dthplan).setOnClickListener(this);
        this.findViewById(R.id.mdi_dthheavy).setOnClickListener(this);

        // Live validation of number and amount while typing; field 1 and field 2 get their
        // watchers later, inside the operator match.
        this.numberInput.addTextChangedListener(new FieldWatcher(this.numberInput));
        this.amountInput.addTextChangedListener(new FieldWatcher(this.amountInput));

        customerNameText = findViewById(R.id.CustomerName);

        planStatusText = findViewById(R.id.planstatus);

        planNameText = findViewById(R.id.planname);

        planBalanceText = findViewById(R.id.planbal);

        monthlyRechargeText = findViewById(R.id.planmonthlyrecharge);

        nextRechargeText = findViewById(R.id.nextrechargedate);

        // Runs after every view is bound, so the number field ends up focused even when a
        // prefilled amount took focus earlier.
        this.focusAndShowKeyboard(this.numberInput);


        try {
            // Both field rows are bound whether or not the operator uses them; the operator config
            // below decides which rows are shown.
            this.dropField1Layout = (LinearLayout) this.findViewById(R.id.show_drop_field_one);
            this.dropField1Input = (EditText) this.findViewById(R.id.drop_field_one);
            this.findViewById(R.id.search).setOnClickListener(this);
            this.field1Layout = (LinearLayout) this.findViewById(R.id.field1);
            this.field1Input = (EditText) this.findViewById(R.id.input_field1);
            this.field1Error = (TextView) this.findViewById(R.id.errorinputfield1);
            this.dropField2Layout = (LinearLayout) this.findViewById(R.id.show_drop_field_two);
            this.dropField2Input = (EditText) this.findViewById(R.id.drop_field_two);
            this.findViewById(R.id.search_two).setOnClickListener(this);
            this.field2Layout = (LinearLayout) this.findViewById(R.id.field2);
            this.field2Input = (EditText) this.findViewById(R.id.input_field2);
            this.field2Error = (TextView) this.findViewById(R.id.errorinputfield2);
            // Applies config from every entry whose provider code equals operatorCode and whose
            // isenabled text is "true". With several matches, later entries overwrite earlier
            // settings, and each match adds another pair of field watchers.
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); ++i) {
                    if (AppData.operatorList.get(i).getProvidercode()
                            .equals(this.operatorCode) && AppData.operatorList.get(i)
                            .getIsenabled().equals("true")) {

                        // The number label from config becomes the hint and also the suffix of
                        // invalidNumberMessage.
                        this.numberInput.setHint(
                                AppData.operatorList.get(i)
                                        .getMnlabel());

                        this.numberMinLength = AppData.operatorList.get(i)
                                .getMnlengthmin();
                        this.numberMaxLength = AppData.operatorList.get(i)
                                .getMnlengthmax();
                        // ALPHANUMERIC gives a text keyboard and NUMERIC a number keyboard; any
                        // other value keeps the input type from the layout.
                        if (AppData.operatorList.get(i).getMndatatype()
                                .equals("ALPHANUMERIC")) {
                            this.numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (AppData.operatorList.get(i).getMndatatype()
                                .equals("NUMERIC")) {
                            this.numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }

                        // The amount hint and the min and max bounds come from the same entry;
                        // validateAmount reads the bounds.
                        this.amountInput.setHint(AppData.operatorList.get(i)
                                .getAmtlabel());

                        this.minAmount = AppData.operatorList.get(i)
                                .getMinamt();
                        this.maxAmount = AppData.operatorList.get(i)
                                .getMaxamt();
                        // A shown textbox sets visible and textbox together, picks its keyboard
                        // from the datatype with text as the default, and records whether the
                        // field is mandatory.
                        if (AppData.operatorList.get(i).getShowfield1()
                                .equals("true") && AppData.operatorList
                                .get(i).getField1type().equals("textbox")) {
                            this.field1Visible = true;
                            this.field1Textbox = true;
                            this.field1Layout.setVisibility(View.VISIBLE);
                            this.field1Input.setHint(AppData.operatorList
                                    .get(i).getField1label());
                            if (AppData.operatorList.get(i)
                                    .getField1datatype().equals("ALPHANUMERIC")) {
                                this.field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i)
                                    .getField1datatype().equals("NUMERIC")) {
                                this.field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                this.field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            this.field1Mandatory = AppData.operatorList
                                    .get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i)
                                .getShowfield1().equals("true") && AppData
                                .operatorList.get(i).getField1type().equals("dropdown")) {
                            // A shown dropdown sets visible and dropdown together, uses the label
                            // as hint and picker title, and loads its options for this operator.
                            this.field1Visible = true;
                            this.field1Dropdown = true;
                            this.dropField1Layout.setVisibility(View.VISIBLE);
                            this.field1Label = AppData.operatorList
                                    .get(i).getField1label();
                            this.dropField1Input.setHint(this.field1Label);
                            this.loadField1Options();
                            this.field1Mandatory = AppData.operatorList
                                    .get(i).isField1ismandatory();
                        } else {
                            // Hidden or unknown field types clear all three flags and hide both
                            // rows, so validators and the continue callback ignore field 1.
                            this.field1Visible = false;
                            this.field1Textbox = false;
                            this.field1Layout.setVisibility(View.GONE);
                            this.field1Dropdown = false;
                            this.dropField1Layout.setVisibility(View.GONE);
                        }

                        // Field 2 follows the same three-way textbox, dropdown or hidden rule as
                        // field 1.
                        if (AppData.operatorList.get(i).getShowfield2()
                                .equals("true") && AppData.operatorList
                                .get(i).getField2type().equals("textbox")) {
                            this.field2Visible = true;
                            this.field2Textbox = true;
                            this.field2Layout.setVisibility(View.VISIBLE);
                            this.field2Input.setHint(AppData.operatorList
                                    .get(i).getField2label());
                            if (AppData.operatorList.get(i)
                                    .getField2datatype().equals("ALPHANUMERIC")) {
                                this.field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i)
                                    .getField2datatype().equals("NUMERIC")) {
                                this.field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                this.field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            this.field2Mandatory = AppData.operatorList
                                    .get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i)
                                .getShowfield2().equals("true") && AppData
                                .operatorList.get(i).getField2type().equals("dropdown")) {
                            this.field2Visible = true;
                            this.field2Dropdown = true;
                            this.dropField2Layout.setVisibility(View.VISIBLE);
                            this.field2Label = AppData.operatorList
                                    .get(i).getField2label();
                            this.dropField2Input.setHint(this.field2Label);
                            this.loadField2Options();
                            this.field2Mandatory = AppData.operatorList
                                    .get(i).isField2ismandatory();
                        } else {
                            // Hidden or unknown field 2 types clear all flags and hide both rows.
                            this.field2Visible = false;
                            this.field2Dropdown = false;
                            this.dropField2Layout.setVisibility(View.GONE);
                            this.field2Textbox = false;
                            this.field2Layout.setVisibility(View.GONE);
                        }

                        // fetchBillEnabled is stored from config but is not read anywhere in this
                        // class.
                        this.fetchBillEnabled = AppData.operatorList
                                .get(i).isEnablefetchbill();
                        // Each message is reset to the prefix before the label is appended, so
                        // several matching entries never stack labels.
                        this.invalidNumberMessage = "invalid ";
                        this.invalidNumberMessage = this.invalidNumberMessage
                                + AppData.operatorList.get(i)
                                .getMnlabel();
                        this.invalidField1Message = "invalid ";
                        this.invalidField1Message = this.invalidField1Message
                                + AppData.operatorList.get(i)
                                .getField1label();
                        this.invalidField2Message = "invalid ";
                        this.invalidField2Message = this.invalidField2Message
                                + AppData.operatorList.get(i)
                                .getField2label();
                        this.invalidAmountMessage = "invalid ";
                        this.invalidAmountMessage = this.invalidAmountMessage
                                + AppData.operatorList.get(i)
                                .getAmtlabel();
                        // Text watchers for the extra text boxes are added only for a matching
                        // operator; without a match, these boxes get no live validation.
                        this.field1Input
                                .addTextChangedListener(new FieldWatcher(this.field1Input));
                        this.field2Input
                                .addTextChangedListener(new FieldWatcher(this.field2Input));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
        }

    }

    // Collects the field 1 option names of the selected operator
    public final void loadField1Options() {
        // Always replaces the list with a new one, so adapters created earlier keep their own,
        // older list.
        this.field1Options = new ArrayList<>();
        if (AppData.fieldOneContents != null && AppData.fieldOneContents.size() > 0) {
            // index counts only matches, so add(index, ...) appends and keeps AppData order. For
            // example, entries for codes A, B, A give two options in their original order.
            int index = 0;
            for (int i = 0; i < AppData.fieldOneContents.size(); ++i) {
                // getId is compared with operatorCode; entries for other operators are skipped.
                if (AppData.fieldOneContents.get(i).getId()
                        .equals(this.operatorCode)) {
                    this.field1Options.add(index,
                            AppData.fieldOneContents.get(i).getName());
                    ++index;
                }
            }
        }

    }

    // Collects the field 2 option names of the selected operator
    public final void loadField2Options() {
        // Same filter as loadField1Options, applied to AppData.fieldTwoContents; with no data the
        // list is left empty, not null.
        this.field2Options = new ArrayList<>();
        if (AppData.fieldTwoContents != null && AppData.fieldTwoContents.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppData.fieldTwoContents.size(); ++i) {
                if (AppData.fieldTwoContents.get(i).getId()
                        .equals(this.operatorCode)) {
                    this.field2Options.add(index,
                            AppData.fieldTwoContents.get(i).getName());
                    ++index;
                }
            }
        }

    }

    /**
     * Safe to call when no request is running, because it checks isShowing first.
     */
    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Finds the custinfo value for the given code in the session operator JSON and stores it in
     * both customerInfo fields, then shows or hides the two lookup icons. It returns that value,
     * or an empty string when there are no records or parsing fails.
     */
    public final String updateCustomerInfo(String code) {
        try {
            // Rebuilt on every call, so records from a previous call never remain.
            this.operatorRecords = new ArrayList<>();

            // Only text longer than one character is parsed; "[]" parses to an empty array, and an
            // empty string is skipped.
            if (this.userSession.getDthOperatorsJson().length() > 1) {
                JSONArray operators = new JSONArray(this.userSession.getDthOperatorsJson());

                for (int i = 0; i < operators.length(); ++i) {
                    // Every item must carry operator, code, custinfo and plan; a missing key
                    // throws, and the catch returns an empty string.
                    JSONObject item = operators.getJSONObject(i);
                    OperatorInfo info = new OperatorInfo();
                    info.setOperator(item.getString("operator"));
                    info.setCode(item.getString("code"));
                    info.setCustomerInfo(item.getString("custinfo"));
                    info.setPlan(item.getString("plan"));
                    this.operatorRecords.add(info);
                }
            }

            if (this.operatorRecords.size() > 0 && this.operatorRecords != null) {
                for (int i = 0; i < this.operatorRecords.size(); ++i) {
                    // A record matches only when its custinfo is non-empty; with several matches,
                    // the last one wins.
                    if (this.operatorRecords.get(i).getCode().equals(code) &&
                            this.operatorRecords.get(i).getCustomerInfo().length() > 0) {
                        this.customerInfo = this.operatorRecords.get(i).getCustomerInfo();
                        this.customerInfoHeavy = this.operatorRecords.get(i).getCustomerInfo();
                    }
                }

                // Any custinfo shows both lookup icons. Without one, the customer info icon
                // becomes INVISIBLE and keeps its space, while the heavy icon becomes GONE.
                if (this.customerInfo.length() > 0) {
                    this.findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.mdi_dthheavy).setVisibility(View.VISIBLE);
                } else {
                    this.findViewById(R.id.mdi_customerinfo).setVisibility(View.INVISIBLE);
                    this.findViewById(R.id.mdi_dthheavy).setVisibility(View.GONE);
                }

                return customerInfo;
            }

            // With no records, the icons keep their layout visibility and customerInfo is cleared.
            this.customerInfo = "";
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
            return "";
        }
    }

    /**
     * Finds the given code in the session operator JSON and stores that record's operator name and
     * code for the plan screen, then shows the plan icon only when both are non-empty.
     */
    public final void updatePlanInfo(String code) {
        try {
            this.operatorRecords = new ArrayList<>();
            // Same parsing rules as updateCustomerInfo, including the length check and the four
            // required keys.
            if (this.userSession.getDthOperatorsJson().length() > 1) {
                JSONArray operators = new JSONArray(this.userSession.getDthOperatorsJson());

                for (int i = 0; i < operators.length(); ++i) {
                    JSONObject item = operators.getJSONObject(i);
                    OperatorInfo info = new OperatorInfo();
                    info.setOperator(item.getString("operator"));
                    info.setCode(item.getString("code"));
                    info.setCustomerInfo(item.getString("custinfo"));
                    info.setPlan(item.getString("plan"));
                    this.operatorRecords.add(info);
                }
            }

            if (this.operatorRecords.size() > 0 && this.operatorRecords != null) {
                for (int i = 0; i < this.operatorRecords.size(); ++i) {
                    // Any record with this code matches, whatever its custinfo; the last match
                    // wins, and planOperatorCode then equals the code argument.
                    if (this.operatorRecords.get(i).getCode().equals(code)) {
                        this.planDetails = this.operatorRecords.get(i).getOperator();
                        this.planOperatorCode = this.operatorRecords.get(i).getCode();
                    }
                }

                // If no record matches, both values keep what they held before, which is empty on
                // the first call, so the icon is hidden.
                if (this.planOperatorCode.length() > 0 && this.planDetails.length() > 0) {
                    this.findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                } else {
                    this.findViewById(R.id.mdi_dthplan).setVisibility(View.INVISIBLE);
                }

                return;
            }

            // With no records at all, the plan icon's visibility is not changed; only the two
            // values are cleared.
            this.planOperatorCode = "";
            this.planDetails = "";
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logError(e);
        }

    }

    /**
     * Sends a validated recharge by one of two routes chosen by a session flag: through the
     * transaction PIN screen, or directly through RechargeRequest, whose reply comes back in
     * onRechargeResult.
     */
    public final void submitRecharge(String number, String amount, String code, String firstField, String secondField) {

        try {

            // Without a connection, nothing is sent and a warning dialog appears instead.
            if (AppHolder.apiClient.isConnected(context)) {

                // When the session's getFalseValue text equals "true", the data goes to the PIN
                // screen instead of being sent from here.
                if (this.userSession.getFalseValue().equals("true")) {

                    // Summary text for the PIN screen, built from the operator name in
                    // planDetails, the number and the amount after the currency prefix.
                    String textOut = "Operator : " + planDetails + "\n" +
                            "DTH Number : " + number + "\n" +
                            "Amount " + AppConfig.rupeePrefix + amount;

                    Intent intent = new Intent(context, TransactionPinActivity.class);
                    // The PIN screen gets the same values that the direct request sends, plus the
                    // icon and summary text.
                    intent.putExtra(AppConfig.typeKey, AppConfig.dthLabel);
                    intent.putExtra(AppConfig.mnKey, number);
                    intent.putExtra(AppConfig.opKey, code);
                    intent.putExtra(AppConfig.amountKey, amount);
                    intent.putExtra(AppConfig.custMnKey, "");
                    intent.putExtra(AppConfig.field1Key, firstField);
                    intent.putExtra(AppConfig.field2Key, secondField);
                    // Extra fields 3 to 10 are always sent as "0", and the customer number extra
                    // as an empty string.
                    intent.putExtra(AppConfig.field3Key, "0");
                    intent.putExtra(AppConfig.field4Key, "0");
                    intent.putExtra(AppConfig.field5Key, "0");
                    intent.putExtra(AppConfig.field6Key, "0");
                    intent.putExtra(AppConfig.field7Key, "0");
                    intent.putExtra(AppConfig.field8Key, "0");
                    intent.putExtra(AppConfig.field9Key, "0");
                    intent.putExtra(AppConfig.field10Key, "0");
                    intent.putExtra(AppConfig.opIconKey, operatorIcon);
                    intent.putExtra(AppConfig.textKey, textOut);

                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    // The inputs are cleared as soon as the PIN screen is launched, before any
                    // result is known.
                    numberInput.setText("");
                    amountInput.setText("");

                } else {
                    // Direct route: the spinner opens here and onRechargeResult closes it.
                    this.progressDialog.setMessage(AppConfig.waitingText);
                    this.showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.apiTokenKey, this.userSession.getApiToken());
                    params.put(AppConfig.mnKey, number);
                    params.put(AppConfig.opKey, code);
                    params.put(AppConfig.amountKey, amount);
                    params.put(AppConfig.field1Key, firstField);
                    params.put(AppConfig.field2Key, secondField);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);
                    // The reply is sent to responseCallback, which is this activity, so
                    // onRechargeResult handles it.
                    RechargeRequest.getInstance(this.context).sendRequest(this.responseCallback,
                            AppConfig.rechargeUrl, params);
                }


            } else {
                // The offline warning uses the same network string as the two lookup methods.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn)).
                        show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oRC");
            ErrorLogger.getInstance().logError(e);
        }

    }

    /**
     * Switches the window to always show the keyboard, but only when the view actually took focus.
     */
    public final void focusAndShowKeyboard(View view) {

        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Starts the heavy lookup on the given URL with no extra parameters; the reply is delivered to
     * fetchCallback, which is this activity's onResult.
     */
    public final void fetchDthHeavyInfo(String url) {

        try {
            // Offline checks show a warning and start no spinner, so there is nothing left for
            // onResult to dismiss.
            if (AppHolder.apiClient.isConnected(context)) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                this.showProgress();
                HashMap<String, String> params = new HashMap<>();
                // DthLoader is used here, while the customer lookup uses ResultLoader; both report
                // back through the same callback.
                DthLoader.getInstance(this.context).sendRequest(this.fetchCallback, url, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn)).
                        show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oRC");
            ErrorLogger.getInstance().logError(e);
        }

    }

    /**
     * Starts the customer lookup with ResultLoader on the given URL; the reply goes to onResult
     * through fetchCallback.
     */
    public final void fetchCustomerInfo(String url) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                this.showProgress();
                HashMap<String, String> params = new HashMap<>();
                ResultLoader.getInstance(this.context).sendRequest(this.fetchCallback, url, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn)).
                        show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  oRC");
            ErrorLogger.getInstance().logError(e);
        }

    }

    /**
     * Called before every request; the isShowing check avoids showing the spinner twice when
     * requests overlap.
     */
    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    /**
     * Checks the trimmed number length against numberMinLength and numberMaxLength, and shows
     * invalidNumberMessage when it is out of range.
     */
    public final boolean validateNumber() {

        try {

            // Length is measured after trimming, so "  123  " counts as 3 characters.
            if (this.numberInput.getText().toString().trim().length() < this.numberMinLength) {
                this.numberError.setText(this.invalidNumberMessage);
                this.numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;

            } else if (this.numberInput.getText().toString().trim().length() > this.numberMaxLength) {
                this.numberError.setText(this.invalidNumberMessage);
                this.numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else {
                this.numberError.setVisibility(View.GONE);
                // Even a valid number takes focus and brings up the keyboard, so callers that want
                // it hidden must hide it afterwards, as onClick does.
                focusAndShowKeyboard(numberInput);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  validateNumber");
            ErrorLogger.getInstance().logError(e);
            return true;
        }

    }

    /**
     * Parses the trimmed amount as a double and checks it against the range from the operator
     * config.
     */
    public final boolean validateAmount() {

        try {

            // The lower bound is inclusive; with minAmount 10, 10 passes and 9.99 fails.
            if (Double.parseDouble(this.amountInput.getText().toString().trim())
                    < Double.parseDouble(Integer.toString(this.minAmount))) {

                this.amountError.setText(this.invalidAmountMessage);
                this.amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;

            } else if (Double.parseDouble(this.amountInput.getText().toString().trim())
                    >= Double.parseDouble(Integer.toString(this.maxAmount))) {

                this.amountError.setText(this.invalidAmountMessage);
                this.amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;

            } else {
                // A valid amount only hides the error; focus is not moved.
                this.amountError.setVisibility(View.GONE);
                return true;
            }


        } catch (Exception e) {
            // Empty or non-numeric text throws NumberFormatException and lands here, so the amount
            // fails without any error text being shown.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  validateAmount");
            ErrorLogger.getInstance().logError(e);
            return false;
        }

    }

    /**
     * Blocks a recharge when the intent supplied no operator code, and asks the user to choose the
     * operator again.
     */
    public final boolean validateOperator() {

        try {
            if (this.operatorCode == null || this.operatorCode.equals("")) {

                String title = this.context.getResources().getString(R.string.oops);

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(title)
                        .setContentText(this.context.getResources().getString(R.string.select_op_again)).
                        show();

                return false;

            } else {

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + "  validateOP");
            ErrorLogger.getInstance().logError(e);
            return false;
        }

    }

    /**
     * Applies only to a mandatory field 1 shown as a textbox; any other setup passes.
     */
    public final boolean validateField1() {

        try {
            // Text made only of spaces trims to length 0 and counts as empty.
            if (this.field1Mandatory && this.field1Textbox) {
                if (this.field1Input.getText().toString().trim().length() < 1) {
                    this.field1Error.setText(this.invalidField1Message);
                    this.field1Error.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(field1Input);

                    return false;
                } else {
                    this.field1Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VTO");
            ErrorLogger.getInstance().logError(e);
            return false;
        }

    }

    /**
     * Field 2 version of validateField1: it fails only for a mandatory textbox left empty after
     * trimming.
     */
    public final boolean validateField2() {

        try {

            if (this.field2Mandatory && this.field2Textbox) {
                if (this.field2Input.getText().toString().trim().length() < 1) {

                    this.field2Error.setText(this.invalidField2Message);
                    this.field2Error.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(field2Input);

                    return false;
                } else {
                    this.field2Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDT");
            ErrorLogger.getInstance().logError(e);
            return false;
        }

    }

    /**
     * Fails only for a mandatory field 1 dropdown whose displayed name is empty. The warning shows
     * field1Label, and no inline error text is used.
     */
    public final boolean validateDropField1() {

        try {
            // The three checks short-circuit: an optional field or a non-dropdown field passes
            // without reading the dropdown text.
            if (!this.field1Mandatory || !this.field1Dropdown || this.dropField1Input.getText().toString().trim().length() >= 1) {
                return true;
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(this.context.getResources().getString(R.string.oops))
                        .setContentText(
                                this.field1Label)
                        .show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDO");
            ErrorLogger.getInstance().logError(e);
            return false;
        }

    }

    /**
     * Field 2 version of validateDropField1, checking dropField2Input and showing field2Label.
     */
    public final boolean validateDropField2() {

        try {


            if (!this.field2Mandatory || !this.field2Dropdown || this.dropField2Input.getText().toString().trim().length() >= 1) {
                return true;
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(this.context.getResources().getString(R.string.oops))
                        .setContentText(
                                this.field2Label)
                        .show();

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " VDT");
            ErrorLogger.getInstance().logError(e);
            return false;
        }

    }

    // Validates an input field while it is being edited
    public class FieldWatcher implements TextWatcher {
        /**
         * The input this watcher serves; its view id chooses which validation runs in
         * onTextChanged.
         */
        public View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        /**
         * Validates non-empty text as it is typed, and hides the error when the field becomes
         * empty, so clearing a field never leaves an error behind.
         */
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            switch (this.view.getId()) {
                // A non-empty amount is validated and shown on the recharge button; an empty one
                // restores the plain button label.
                case R.id.input_amount:
                    if (!DthActivity.getAmountInput(DthActivity.this).getText()
                            .toString().trim().isEmpty()) {
                        DthActivity.validateAmount(DthActivity.this);
                        // A lone "0" is cleared. Setting the text re-enters this watcher with
                        // empty text, which hides the error that validateAmount just showed and
                        // resets the button label. "00" is not cleared, because its trimmed text
                        // is not "0".
                        if (DthActivity.getAmountInput(DthActivity.this).getText()
                                .toString().trim().equals("0")) {
                            DthActivity.getAmountInput(DthActivity.this)
                                    .setText("");
                        } else {
                            // The button label shows the amount, for example the recharge label
                            // followed by the currency prefix and "250" when 250 is typed, even if
                            // that amount failed validation.
                            DthActivity.getRechargeButton(DthActivity.this).setText(
                                    DthActivity.this.getString(R.string.recharges) + "  "
                                            + AppConfig.rupeePrefix + DthActivity
                                            .getAmountInput(DthActivity.this).getText().toString().trim());
                        }
                    } else {
                        DthActivity.getAmountError(DthActivity.this)
                                .setVisibility(View.GONE);
                        DthActivity.getRechargeButton(DthActivity.this).setText(
                                DthActivity.this.getString(R.string.recharges));
                    }
                    break;
                // Field 1 text is validated only when non-empty; validateField1 then passes unless
                // the field is mandatory.
                case R.id.input_field1:
                    try {

                        if (!DthActivity.getField1Input(DthActivity.this).getText()
                                .toString().trim().isEmpty()) {

                            DthActivity.validateField1(DthActivity.this);
                        } else {
                            DthActivity.getField1Error(DthActivity.this)
                                    .setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag() + "  input_pn");
                        ErrorLogger.getInstance().logError(e);
                    }
                    break;
                // Field 2 follows the same rule as field 1, using validateField2 and field2Error.
                case R.id.input_field2:
                    try {

                        if (!DthActivity.getField2Input(DthActivity.this).getText()
                                .toString().trim().isEmpty()) {
                            DthActivity.validateField2(DthActivity.this);
                        } else {
                            DthActivity.getField2Error(DthActivity.this)
                                    .setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag() + "  input_pn");
                        ErrorLogger.getInstance().logError(e);
                    }
                    break;
                // Each non-empty edit of the number runs validateNumber, which also keeps focus
                // and the keyboard on the number field.
                case R.id.input_number:
                    try {
                        if (!DthActivity.getNumberInput(DthActivity.this).getText()
                                .toString().trim().isEmpty()) {
                            DthActivity.validateNumber(DthActivity.this);
                        } else {
                            DthActivity.getNumberError(DthActivity.this)
                                    .setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(DthActivity.getTag() + "  input_pn");
                        ErrorLogger.getInstance().logError(e);
                    }
            }

        }
    }
}
