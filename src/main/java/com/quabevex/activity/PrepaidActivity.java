/*
 * Drives a prepaid recharge screen: it reads an operator's rules from the shared AppData lists,
 * validates the number, amount and up to two extra fields, asks for confirmation, then either
 * hands off to TransactionPinActivity or sends the recharge through RechargeRequest. Typing a
 * ten-character number sends an operator lookup whose reply may switch the operator via
 * selectOperator and applyOperatorDetails. onCreate fills the views, limits and field flags that
 * every later handler reads, so it must run first. Network replies come back through the
 * implemented listener interfaces, and each reply handler first hides the progress dialog shown
 * before the request.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quabevex.R;
import com.quabevex.model.RechargeBean;
import com.quabevex.plan.activity.PlanActivity;
import com.quabevex.secure.TransactionPinActivity;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import logging.ErrorLogger;

import listener.ActionListener;

import confirm.ConfirmDialog;

import listener.RechargeListener;
import listener.ResponseListener;

import dialog.MessageDialog;

import app.request.OpcodeRequest;
import app.request.RechargeRequest;

import plans.PlanOperator;

import session.SessionStore;

import data.AppData;
import image.ImageLoader;

import listener.NumberPickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click handler, number-pick target, action target and reply listener for
 * both network calls, and onCreate stores this instance in each callback field.
 */
public class PrepaidActivity extends AppCompatActivity implements View.OnClickListener,
        RechargeListener,
        NumberPickListener,
        ActionListener,
        ResponseListener {

    /**
     * Prefix for every ErrorLogger entry made here; some calls append a short tag after it to tell
     * the handlers apart.
     */
    public static final String logTag = PrepaidActivity.class.getSimpleName();

    /**
     * Starts as a bare "invalid " and is rebuilt in onCreate as "invalid " plus the matched
     * operator's number label, so it only carries a label once an enabled operator bean matches
     * the launch code.
     */
    public String invalidNumberMsg = "invalid ";

    /**
     * Shown under the extra textboxes by validateField1 and validateField2, and rebuilt in
     * onCreate by the same rule as the number message.
     */
    public String invalidField1Msg = "invalid ";
    public String invalidField2Msg = "invalid ";
    /**
     * Used by validateAmount for both the too-low and the too-high case, so the user sees the same
     * text either way.
     */
    public String invalidAmountMsg = "invalid ";

    /**
     * rechargeCallback and requestCallback are what the request singletons receive. Because
     * onCreate points both at this activity, recharge replies land in onRechargeResult and lookup
     * replies land in onResult.
     */
    public RechargeListener rechargeCallback;
    public ResponseListener requestCallback;
    public NumberPickListener numberPickCallback;
    /**
     * Created non-cancelable in onCreate. showProgress and hideProgress both check isShowing, so
     * calling either of them twice is harmless.
     */
    public ProgressDialog progressDialog;
    public SessionStore userSession;
    public AppHelper appPreferences;
    /**
     * Shared by both pickers; each opening builds a new builder and dialog from scratch.
     */
    public AlertDialog.Builder pickerDialog;
    public EditText searchField;
    public ImageView operatorIcon;
    public TextView operatorNameView;
    public TextView opCircle;
    public EditText numberInput;
    public TextView numberError;
    public EditText amountInput;
    public TextView amountError;
    public Button rechargeButton;
    public TextView marqueeText;
    public TextView balanceText;
    /**
     * optionList and optionAdapter, like searchField and selectedValueText, are reassigned each
     * time either picker opens, so they always refer to the most recently opened dialog.
     */
    public ListView optionList;
    public ArrayAdapter<String> optionAdapter;
    /**
     * Set to this activity in onCreate; the casts to Activity in startRechargeRequest and onClick
     * depend on that.
     */
    public Context context;
    /**
     * Holds the operator code from the launching intent. The change_op button passes it back to
     * selectOperator to undo an operator that a number lookup switched.
     */
    public String pendingOperatorCode = "";
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * Default only until onCreate reads the typeParamKey extra.
     */
    public String transactionType = "Recharge";
    public String operatorName = "";
    public String operatorCode = "";
    /**
     * Passed to ImageLoader and forwarded to TransactionPinActivity; selectOperator replaces it
     * when it switches operator.
     */
    public String operatorIconUrl = "";
    public String prefilledNumber = "";
    public String prefilledAmount = "";
    /**
     * Rebuilt from the session's operator JSON on every applyOperatorDetails call.
     */
    public List<PlanOperator> operatorList;
    public String serviceType = "MOBILE";
    /**
     * planOperatorCode and planName come from the matching session entry and are sent to
     * PlanActivity. If either is empty, no plan entry matched and both plan buttons are hidden.
     */
    public String planOperatorCode = "";
    public String planName = "";
    /**
     * A non-empty browsePlanFlag or rofferFlag makes the browse-plan or offer button visible; the
     * value itself is not otherwise read.
     */
    public String browsePlanFlag = "";
    public String rofferFlag = "";
    /**
     * Defaults hold until onCreate copies the matched operator's limits. validateNumber compares
     * the trimmed length inclusively, so with 1 and 9 every length from 1 through 9 passes.
     */
    public int numberMinLength = 1;
    public int numberMaxLength = 9;
    /**
     * Inclusive range checked by validateAmount as doubles; with 1 and 100000, an amount of 100000
     * passes and 100000.5 fails.
     */
    public int amountMin = 1;
    public int amountMax = 100000;
    /**
     * Copied from the matched operator bean in onCreate.
     */
    public boolean fetchBillEnabled = false;
    /**
     * For each extra field, onCreate sets Shown together with exactly one of Dropdown or Textbox.
     * The confirm callback picks where each value comes from by reading these flags.
     */
    public boolean field1Shown = false;
    public boolean field1Dropdown = false;
    public boolean field1Textbox = false;
    public boolean field2Shown = false;
    public boolean field2Dropdown = false;
    public boolean field2Textbox = false;
    public LinearLayout field1Layout;
    public LinearLayout field2Layout;
    public EditText field1Input;
    public EditText field2Input;
    public TextView field1Error;
    public TextView field2Error;
    /**
     * Read by the validators. The textbox check and the dropdown check each act only when this
     * flag and their own mode flag are both true.
     */
    public boolean field1Mandatory = false;
    public boolean field2Mandatory = false;
    public LinearLayout dropField1Layout;
    public LinearLayout dropField2Layout;
    public EditText dropField1Input;
    public EditText dropField2Input;
    /**
     * Option names for the current operator, rebuilt by loadField1Options and loadField2Options.
     * The search filter swaps in the filtered list so that list positions match the rows on
     * screen.
     */
    public ArrayList<String> field1Options;
    public ArrayList<String> field2Options;
    /**
     * Holds the value, not the displayed name, of the last dropdown pick. In dropdown mode this
     * value is sent instead of the visible text.
     */
    public String field1Value = "";
    public String field2Value = "";
    /**
     * Set only for dropdown fields. It serves as the search hint and as the warning text when a
     * mandatory dropdown is left empty.
     */
    public String field1Label = "";
    public String field2Label = "";
    /**
     * The ifsc_select view of the open picker, showing the value of the entry just tapped.
     */
    public TextView selectedValueText;

    /**
     * Clears actionCallback; onCreate later points it at this activity.
     */
    public PrepaidActivity() {
        this.actionCallback = null;
    }

    public ActionListener actionCallback;

    /**
     * Writes a non-empty picked value into the amount field, puts the cursor after it and moves
     * focus there. The name and phone arguments are not used, and null or empty input changes
     * nothing.
     */
    @Override
    public void onPick(String number, String name, String phone) {
        try {
            if (number != null && number.length() > 0) {
                amountInput.setText(number);
                amountInput.setSelection(amountInput.length());
                focusInput(amountInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Reply handler for requestOperatorLookup. The progress dialog is hidden first so it closes
     * for every kind of reply. Only "OPCODE" replies are parsed; any other operator string shows
     * the generic server warning.
     */
    @Override
    public void onResult(String operator, String result) {
        try {
            hideProgress();
            if (operator.equals("OPCODE")) {
                try {
                    // Bodies of "null", "" or "[]" are ignored without a message, so the current
                    // operator stays selected.
                    if (!(result.equals("null")) && !(result.equals("")) && !(result.equals("[]"))) {
                        JSONObject obj = new JSONObject(result);
                        // The code and provider values are discarded, but getString throws if
                        // either key is missing, so such a reply ends in the inner catch and never
                        // reaches selectOperator.
                        obj.getString("code");
                        obj.getString("provider");
                        String circle_name = obj.getString("state");
                        String opid = obj.getString("opid");
                        // The opid must be non-empty and must not be the text "null" in any case.
                        // Only then are the change button and circle label shown, before the
                        // operator switch.
                        if (opid.length() > 0 && !(opid.equalsIgnoreCase("null"))) {
                            findViewById(R.id.change_op).setVisibility(View.VISIBLE);
                            findViewById(R.id.input_op_circle).setVisibility(View.VISIBLE);
                            selectOperator(opid, circle_name);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply is only printed, not sent to ErrorLogger, and leaves the
                    // screen unchanged.
                    e.printStackTrace();
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reached through actionCallback or AppConfig.actionListener. All arguments are ignored; the
     * handler only redraws the balance label from the session.
     */
    @Override
    public void onAction(SessionStore uphp, RechargeBean rechargeBean, String type, String reference) {
        try {
            refreshBalance();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  oRC");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Builds the dropdown dialog for extra field 1. It refreshes the options for the current
     * operator, binds them to the abc_unit layout's banklist view, filters them through the search
     * field, and stores the pick when an item is tapped. The Select and Cancel handlers are empty,
     * so both buttons only close the dialog, because the choice is already stored on tap.
     */
    public void showOperatorPicker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Must run before the adapter is built, because the adapter wraps the field1Options
            // list that this call replaces.
            loadField1Options();
            selectedValueText = view.findViewById(R.id.ifsc_select);
            optionList = view.findViewById(R.id.banklist);
            optionAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, field1Options);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field1Label);
            searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Each keystroke starts again from the full operator list, so deleting characters
                // widens the results. With options Alpha and Beta, typing "al" keeps only Alpha,
                // because each option is lowercased before the contains test.
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    ArrayList<String> filteredList;
                    if (charSequence.length() == 0) {
                        loadField1Options();
                        optionList.setAdapter(new ArrayAdapter(PrepaidActivity.this.context,
                                android.R.layout.simple_list_item_1, field1Options));
                    } else {
                        loadField1Options();
                        filteredList = new ArrayList(field1Options.size());
                        for (int i = 0; i < field1Options.size(); i++) {
                            String searchString = field1Options.get(i);
                            if (searchString.toLowerCase().contains(charSequence)) {
                                filteredList.add(searchString);
                            }
                        }
                        // The filtered list replaces field1Options and a new adapter is set on it.
                        // The item click handler indexes field1Options, so it sees the same rows
                        // as the screen.
                        field1Options.clear();
                        field1Options = filteredList;
                        optionList.setAdapter(new ArrayAdapter(PrepaidActivity.this.context,
                                android.R.layout.simple_list_item_1, field1Options));
                    }
                    optionAdapter.notifyDataSetChanged();
                }
            });
            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Maps the tapped name back to its AppData.fieldOneList entry by name. The search
                // covers the whole global list, not only the current operator's entries, and stops
                // at the first name match.
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {
                        for (int i = 0; i < AppData.fieldOneList.size(); i++) {
                            if (AppData.fieldOneList.get(i).getName().equals(
                                    field1Options.get(position))) {
                                // The visible text gets the entry's name, while field1Value gets
                                // the value that will be sent.
                                dropField1Input.setText(AppData.fieldOneList.get(i).getName());
                                field1Value = AppData.fieldOneList.get(i).getValue();
                                selectedValueText.setText(AppData.fieldOneList.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            pickerDialog = new AlertDialog.Builder(context)
                    .setView(view)
                    .setPositiveButton("Select",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
            pickerDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Same flow as showOperatorPicker, but over AppData.fieldTwoList, field2Options and
     * field2Label; a tap fills dropField2Input and field2Value.
     */
    public void showField2Picker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadField2Options();
            selectedValueText = view.findViewById(R.id.ifsc_select);
            optionList = view.findViewById(R.id.banklist);
            optionAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, field2Options);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field2Label);
            searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // As in the field-1 picker, every keystroke reloads the full option list before
                // filtering, so the result depends only on the current text and not on earlier
                // keystrokes.
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    ArrayList<String> filteredList;
                    if (charSequence.length() == 0) {
                        loadField2Options();
                        optionList.setAdapter(new ArrayAdapter(PrepaidActivity.this.context,
                                android.R.layout.simple_list_item_1, field2Options));
                    } else {
                        loadField2Options();
                        filteredList = new ArrayList(field2Options.size());
                        for (int i = 0; i < field2Options.size(); i++) {
                            String searchString = field2Options.get(i);
                            if (searchString.toLowerCase().contains(charSequence)) {
                                filteredList.add(searchString);
                            }
                        }
                        field2Options.clear();
                        // Swapping in the filtered list keeps field2Options.get(position) in the
                        // click handler aligned with the rows on screen.
                        field2Options = filteredList;
                        optionList.setAdapter(new ArrayAdapter(PrepaidActivity.this.context,
                                android.R.layout.simple_list_item_1, field2Options));
                    }
                    optionAdapter.notifyDataSetChanged();
                }
            });
            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Matches by name across all of fieldTwoList and stops at the first hit; the
                // dropdown text shows the name and field2Value keeps the value.
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
                        for (int i = 0; i < AppData.fieldTwoList.size(); i++) {
                            if (AppData.fieldTwoList.get(i).getName().equals(
                                    field2Options.get(position))) {
                                dropField2Input.setText(AppData.fieldTwoList.get(i).getName());
                                field2Value = AppData.fieldTwoList.get(i).getValue();
                                selectedValueText.setText(AppData.fieldTwoList.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            pickerDialog = new AlertDialog.Builder(context)
                    .setView(view)
                    .setPositiveButton("Select",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
            pickerDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Rebuilds field1Options as a new list with the names of the fieldOneList entries whose id
     * equals operatorCode, in list order. listIndex always equals the current size, so each add
     * appends. A null or empty global list, or no matching id, gives an empty list. Because a new
     * list object is created, adapters built earlier keep the old one.
     */
    public final void loadField1Options() {
        field1Options = new ArrayList();
        if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {
            int listIndex = 0;
            for (int i = 0; i < AppData.fieldOneList.size(); i++) {
                if (AppData.fieldOneList.get(i).getId().equals(operatorCode)) {
                    field1Options.add(listIndex, AppData.fieldOneList.get(i).getName());
                    listIndex++;
                }
            }
        }
    }

    /**
     * Same as loadField1Options, filtering AppData.fieldTwoList by operatorCode into a fresh
     * field2Options list.
     */
    public final void loadField2Options() {
        field2Options = new ArrayList();
        if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
            int listIndex = 0;
            for (int i = 0; i < AppData.fieldTwoList.size(); i++) {
                if (AppData.fieldTwoList.get(i).getId().equals(operatorCode)) {
                    field2Options.add(listIndex, AppData.fieldTwoList.get(i).getName());
                    listIndex++;
                }
            }
        }
    }

    /**
     * Sends the typed number, the session's API token and the json format key to the operator
     * lookup URL. The reply arrives through requestCallback in onResult, which hides the progress
     * dialog shown here. With no network a warning dialog appears and nothing is sent.
     */
    public final void requestOperatorLookup(String number) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConfig.apiTokenKey,
                        userSession.getApiToken());
                params.put(AppConfig.mnKey, number);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                OpcodeRequest.getInstance(context).send(requestCallback,
                        AppConfig.getOperatorUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing first, so calling it when no dialog is open is a no-op.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Final step after confirmation. When the session's getFalseValue is "true", the details go as
     * extras to TransactionPinActivity and the fields are cleared at once. Otherwise the progress
     * dialog is shown and the parameters go to the recharge URL, with the outcome delivered to
     * onRechargeResult. With no network a warning appears and nothing is sent.
     */
    public final void startRechargeRequest(String number, String amount, String opCode, String field1,
                                      String field2) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                if (userSession.getFalseValue().equals("true")) {
                    // The summary uses planName, which stays empty when no session plan entry
                    // matched the operator, so the operator line can be blank.
                    String textString = "Operator : " + planName
                            + "\nMobile Number : " + number
                            + "\nAmount " + AppConfig.rupeePrefix + amount;
                    Intent intent = new Intent(context, TransactionPinActivity.class);
                    intent.putExtra(AppConfig.typeKey, AppConfig.prepaidLabel);
                    intent.putExtra(AppConfig.mnKey, number);
                    intent.putExtra(AppConfig.opKey, opCode);
                    intent.putExtra(AppConfig.amountKey, amount);
                    // This screen has no customer number and no fields 3 to 10, so it sends an
                    // empty customer number and "0" for each of those fields.
                    intent.putExtra(AppConfig.custMnKey, "");
                    intent.putExtra(AppConfig.field1Key, field1);
                    intent.putExtra(AppConfig.field2Key, field2);
                    intent.putExtra(AppConfig.field3Key, "0");
                    intent.putExtra(AppConfig.field4Key, "0");
                    intent.putExtra(AppConfig.field5Key, "0");
                    intent.putExtra(AppConfig.field6Key, "0");
                    intent.putExtra(AppConfig.field7Key, "0");
                    intent.putExtra(AppConfig.field8Key, "0");
                    intent.putExtra(AppConfig.field9Key, "0");
                    intent.putExtra(AppConfig.field10Key, "0");
                    intent.putExtra(AppConfig.opIconKey, operatorIconUrl);
                    intent.putExtra(AppConfig.textKey, textString);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl,
                            R.anim.abc_anim);
                    // The inputs are cleared right after the hand-off, so coming back to this
                    // screen shows empty fields.
                    numberInput.setText("");
                    amountInput.setText("");
                } else {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                    // This path sends only the token, number, operator, amount, the two fields and
                    // the format. The icon and summary text are built only for the PIN screen.
                    Map<String, String> params = new HashMap();
                    params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                    params.put(AppConfig.mnKey, number);
                    params.put(AppConfig.opKey, opCode);
                    params.put(AppConfig.amountKey, amount);
                    params.put(AppConfig.field1Key, field1);
                    params.put(AppConfig.field2Key, field2);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);
                    RechargeRequest.getInstance(context).sendRequest(rechargeCallback,
                            AppConfig.rechargeUrl, params);
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  oRC");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Scans AppData.operatorBeans in order and takes the first bean whose provider code equals the
     * code, whose type is "Prepaid" and whose enabled flag is "true". It then updates the icon,
     * name, circle label and plan data. With no match nothing changes, and exceptions are only
     * printed.
     */
    public final void selectOperator(String code, String circle) {
        try {
            int x = 0;
            if (AppData.operatorBeans != null && AppData.operatorBeans.size() > 0) {
                while (x < AppData.operatorBeans.size()) {
                    if (AppData.operatorBeans.get(x).getProvidercode().equals(code) &&
                            (AppData.operatorBeans.get(x).getProvidertype().equals("Prepaid")) &&
                            (AppData.operatorBeans.get(x).getIsenabled().equals("true"))) {
                        operatorCode = AppData.operatorBeans.get(x).getProvidercode();
                        operatorName = AppData.operatorBeans.get(x).getProvidername();
                        operatorIconUrl = AppData.operatorBeans.get(x).getProvidericon();
                        ImageLoader.load(operatorIcon, operatorIconUrl, null);
                        operatorNameView.setText(AppData.operatorBeans.get(x).getProvidername());
                        // "" + circle turns a null circle into the text "null"; the change button
                        // passes "" to blank the label.
                        opCircle.setText("" + circle);
                        // Reset before applyOperatorDetails, because that method assigns these
                        // only on a match. Without the reset, the previous operator's plan data
                        // would survive a miss.
                        planOperatorCode = "";
                        planName = "";
                        applyOperatorDetails(operatorCode);
                        break;
                    }
                    x++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the DMR balance when the session's separate DMR flag is "true", and the main balance
     * otherwise. The stored string goes through Double.valueOf, so "150" shows as the prefix plus
     * "150.0". A non-numeric value throws, is printed, and leaves the old text in place.
     */
    public void refreshBalance() {
        try {
            if (userSession.getSeparateDmrEnabled().equals("true")) {
                balanceText.setText(AppConfig.rupeePrefix +
                        Double.valueOf(userSession.getDmrUserBalance()).toString());
            } else {
                balanceText.setText(AppConfig.rupeePrefix +
                        Double.valueOf(userSession.getUserBalance()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the keyboard visible only when the view actually took focus.
     */
    public final void focusInput(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reply handler for the direct recharge path. SUCCESS, PENDING and FAILED save the balance
     * carried in the bean; any other status shows an error dialog without saving. After any bean
     * result the inputs are cleared and the label is redrawn. "ERROR" shows the reply text; other
     * operators, or "RECHARGE" with a null bean, show the generic server warning.
     */
    @Override
    public void onRechargeResult(String operator, String result, RechargeBean rechargeBean) {
        try {
            hideProgress();
            if (operator.equals("RECHARGE") && rechargeBean != null) {
                Dialog rechargeDialog = null;
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    userSession.saveBalance(rechargeBean.getBalance());
                    rechargeDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark());
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    userSession.saveBalance(rechargeBean.getBalance());
                    rechargeDialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending))
                            .setContentText(rechargeBean.getRemark());
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    userSession.saveBalance(rechargeBean.getBalance());
                    rechargeDialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark());
                } else {
                    rechargeDialog = new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark());
                }
                rechargeDialog.show();
                numberInput.setText("");
                amountInput.setText("");
                // Reads the balance just saved from the bean, so the label reflects the figure the
                // server returned.
                refreshBalance();
            } else if (operator.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(result)
                        .show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  oR");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Parses the session's operator JSON array into operatorList, reading operator, code, simple
     * and roffer from each entry. It then takes the plan name, code and both flags from every
     * entry whose code matches, so with several matches the last one wins. JSON that cannot be
     * parsed lands in the catch and leaves the buttons as they were.
     */
    public final void applyOperatorDetails(String opCode) {
        try {
            operatorList = new ArrayList();
            // A string of length 0 or 1 counts as no data, so operatorList stays empty and the
            // else branch resets the plan values.
            if (userSession.getMobileOperatorsJson().length() > 1) {
                JSONArray jsonArray = new JSONArray(userSession.getMobileOperatorsJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonOpObject = jsonArray.getJSONObject(i);
                    PlanOperator listObject = new PlanOperator();
                    listObject.setOperator(jsonOpObject.getString("operator"));
                    listObject.setCode(jsonOpObject.getString("code"));
                    listObject.setSimple(jsonOpObject.getString("simple"));
                    listObject.setRoffer(jsonOpObject.getString("roffer"));
                    operatorList.add(listObject);
                }
            }
            if (operatorList.size() > 0 && operatorList != null) {
                for (int i = 0; i < operatorList.size(); i++) {
                    if (operatorList.get(i).getCode().equals(opCode)) {
                        planName = operatorList.get(i).getOperator();
                        planOperatorCode = operatorList.get(i).getCode();
                        browsePlanFlag = operatorList.get(i).getSimple();
                        rofferFlag = operatorList.get(i).getRoffer();
                    }
                }
                // If no entry matched, the early return hides both plan buttons; the flag checks
                // below run only for a matched operator.
                if (planOperatorCode.length() <= 0 || planName.length() <= 0) {
                    findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    return;
                }
                // Only the flag's presence matters here: any non-empty simple or roffer value
                // shows its button.
                if (browsePlanFlag.length() > 0) {
                    findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                }
                if (rofferFlag.length() > 0) {
                    findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }
            } else {
                planOperatorCode = "";
                planName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Checks isShowing first so a second call does not show the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Parses the trimmed amount as a double and checks it inclusively against amountMin and
     * amountMax; out of range shows invalidAmountMsg and focuses the field. Empty or non-numeric
     * text makes parseDouble throw, so the catch returns false without showing the error text.
     * With 10 and 5000, "9.99" fails, "10" passes and "5000.01" fails.
     */
    public final boolean validateAmount() {
        try {
            if ((Double.parseDouble(amountInput.getText().toString().trim()) <
                    Double.parseDouble(Integer.toString(amountMin)))) {
                amountError.setText(invalidAmountMsg);
                amountError.setVisibility(View.VISIBLE);
                focusInput(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(Integer.toString(amountMax))) {
                amountError.setText(invalidAmountMsg);
                amountError.setVisibility(View.VISIBLE);
                focusInput(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  validateAmount");
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Compares only the trimmed length, not the characters, with numberMinLength and
     * numberMaxLength inclusively. It shows invalidNumberMsg on failure and focuses the number
     * field on every path. An exception here returns true, so the checks chained after it still
     * run.
     */
    public final boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < numberMinLength) {
                numberError.setText(invalidNumberMsg);
                numberError.setVisibility(View.VISIBLE);
                focusInput(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() > numberMaxLength) {
                numberError.setText(invalidNumberMsg);
                numberError.setVisibility(View.VISIBLE);
                focusInput(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
                focusInput(numberInput);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  validateNumber");
            ErrorLogger.getInstance().logException(e);
            return true;
        }
    }

    /**
     * Unlike the field validators, this reports through a dialog rather than an inline error. A
     * null or empty operatorCode asks the user to select the operator again.
     */
    public final boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_op_again))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  validateOP");
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Checks field 1 only when it is a mandatory textbox, where the trimmed text must be
     * non-empty. A dropdown or optional field 1 always passes here; validateDropField1 covers
     * dropdown mode.
     */
    public final boolean validateField1() {
        try {
            if (field1Mandatory && field1Textbox) {
                if (field1Input.getText().toString().trim().length() < 1) {
                    field1Error.setText(invalidField1Msg);
                    field1Error.setVisibility(View.VISIBLE);
                    focusInput(field1Input);
                    return false;
                }
                field1Error.setVisibility(View.GONE);
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + " VTO");
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Same rule as validateField1 for field 2: only a mandatory textbox is checked, and failure
     * shows invalidField2Msg and focuses the input.
     */
    public final boolean validateField2() {
        try {
            if (field2Mandatory && field2Textbox) {
                if (field2Input.getText().toString().trim().length() < 1) {
                    field2Error.setText(invalidField2Msg);
                    field2Error.setVisibility(View.VISIBLE);
                    focusInput(field2Input);
                    return false;
                }
                field2Error.setVisibility(View.GONE);
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + " VDT");
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * A mandatory dropdown field 1 with nothing picked shows a warning dialog whose content is
     * field1Label. The check reads the visible text that the picker fills, not field1Value.
     */
    public final boolean validateDropField1() {
        try {
            if (field1Mandatory && field1Dropdown && dropField1Input.getText().toString().trim().length() < 1) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(field1Label)
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + " VDO");
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Same as validateDropField1 for field 2, using field2Label as the warning text.
     */
    public final boolean validateDropField2() {
        try {
            if (field2Mandatory && field2Dropdown && dropField2Input.getText().toString().trim().length() < 1) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(field2Label)
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + " VDT");
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Handles the contact pick started with request code 1. The picked row's data1 column is read,
     * spaces and dashes are removed, and numbers longer than eight characters lose one prefix
     * before filling the number field. For example, "+91 98765-43210" becomes "+919876543210",
     * which starts with "+91" but not "+910", so "9876543210" is written. Shorter numbers only get
     * a toast, and a cancelled pick does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    // The text "null" marks that no number was read; the check below compares
                    // against it.
                    String number = "null";
                    if (requestCode == 1 && resultCode == RESULT_OK) {
                        Cursor cursor = context.getContentResolver().query(data.getData(), null, null, null, null);
                        // An empty cursor leaves the marker in place, so nothing is written and no
                        // toast appears.
                        if (cursor.moveToFirst()) {
                            number = cursor.getString(cursor.getColumnIndex("data1"));
                        }
                        cursor.close();
                        if (!number.equals("null")) {
                            number = number.replace(" ", "")
                                    .replace("-", "");
                            // Each branch breaks out of the switch, so the toast below runs only
                            // for numbers of eight characters or fewer. For example, "09876543210"
                            // loses its leading 0 and becomes "9876543210".
                            if (number.length() > 8) {
                                // strip a leading trunk zero or the +91 country prefix
                                String firstcharacter = number.substring(0, 1);
                                String threeCharacters = number.substring(0, 3);
                                String fourCharacters = number.substring(0, 4);
                                // The order matters: "+910" is tested before "+91", so both the
                                // country code and the trunk zero after it are removed.
                                if (firstcharacter.equals("0")) {
                                    numberInput.setText(number.substring(1));
                                    break;
                                } else if (fourCharacters.equals("+910")) {
                                    numberInput.setText(number.substring(4));
                                    break;
                                } else if (threeCharacters.equals("+91")) {
                                    numberInput.setText(number.substring(3));
                                    break;
                                } else {
                                    numberInput.setText(number);
                                    break;
                                }
                            }
                            // The duration 1 is the value of Toast.LENGTH_LONG. The toast shows
                            // the error string followed by the cleaned number.
                            Toast.makeText(context,
                                    getString(R.string.err_msg_number_contact) + number,
                                    1).show();
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  oAR");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Routes clicks by view id. Each case has its own catch, so a failure is logged and the
     * handler returns without affecting other buttons.
     */
    @Override
    public void onClick(View view) {
        try {
            InputMethodManager inputMethodManager;
            switch (view.getId()) {
                // Restores the operator from the launching intent with an empty circle, then hides
                // this button and the circle label again.
                case R.id.change_op:
                    try {
                        selectOperator(pendingOperatorCode, "");
                        findViewById(R.id.change_op).setVisibility(View.GONE);
                        findViewById(R.id.input_op_circle).setVisibility(View.GONE);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().logException(e);
                        return;
                    }
                case R.id.mdi_clipboard_account:
                    try {
                        // Request code 1 matches the case handled in onActivityResult. Both inputs
                        // are cleared immediately, before the pick returns.
                        startActivityForResult(new Intent("android.intent.action.PICK",
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
                        numberInput.setText("");
                        amountInput.setText("");
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().logException(e2);
                        return;
                    }
                case R.id.mdi_browseplan:
                    try {
                        // PlanActivity opens only when the number length is valid, but the
                        // keyboard is hidden either way. The offer case below differs only in
                        // passing rofferValue instead of simpleValue.
                        if (validateNumber()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConfig.typeParamKey, AppConfig.mobileTypeValue);
                            intent.putExtra(AppConfig.simpleRofferValue, AppConfig.simpleValue);
                            intent.putExtra(AppConfig.opCodeKey, planOperatorCode);
                            intent.putExtra(AppConfig.opNameKey, planName);
                            intent.putExtra(AppConfig.inputNumberKey, numberInput.getText().toString().trim());
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right,
                                    R.anim.abc_anim);
                        }
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        return;
                    } catch (Exception e22) {
                        e22.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().logException(e22);
                        return;
                    }
                case R.id.mdi_roffer:
                    try {
                        if (validateNumber()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConfig.typeParamKey, AppConfig.mobileTypeValue);
                            intent.putExtra(AppConfig.simpleRofferValue, AppConfig.rofferValue);
                            intent.putExtra(AppConfig.opCodeKey, planOperatorCode);
                            intent.putExtra(AppConfig.opNameKey, planName);
                            intent.putExtra(AppConfig.inputNumberKey, numberInput.getText().toString().trim());
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right,
                                    R.anim.abc_anim);
                        }
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        return;
                    } catch (Exception e222) {
                        e222.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  mdi_clipboard_account");
                        ErrorLogger.getInstance().logException(e222);
                        return;
                    }
                case R.id.recharge:
                    try {
                        // The validators short-circuit in this order, so only the first failing
                        // check shows its error or dialog.
                        if (validateOperator() && validateNumber() && validateDropField1()
                                && validateField1() && validateDropField2() && validateField2()
                                && validateAmount()) {
                            // The confirmation shows the icon, amount, operator name and number.
                            // Cancelling clears both inputs; continuing builds the field values
                            // and calls startRechargeRequest.
                            ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setIcon(operatorIcon.getDrawable())
                                    .setTitle(AppConfig.rupeePrefix + amountInput.getText().toString().trim())
                                    .setSubtitle(operatorName)
                                    .setMessage(numberInput.getText().toString().trim())
                                    .setTitleColor(R.color.red)
                                    .setCancelText(getResources().getString(R.string.cancel))
                                    .setCancelCallback(new ConfirmDialog.CancelCallback() {
                                        @Override
                                        public void onCancel(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            numberInput.setText("");
                                            amountInput.setText("");
                                        }
                                    })
                                    .setContinueText(getResources().getString(R.string.Continue))
                                    .setContinueColor(R.color.green)
                                    .setContinueCallback(new ConfirmDialog.ContinueCallback() {
                                        @Override
                                        public void onContinue(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            String number;
                                            String amount;
                                            String op;
                                            String field1;
                                            String field2;
                                            // each extra field comes either from its dropdown selection or its textbox
                                            if (field1Shown && field2Shown) {
                                                // With both fields shown, each takes its stored
                                                // field1Value or field2Value in dropdown mode, or
                                                // its trimmed textbox text otherwise.
                                                if (field1Dropdown && field2Dropdown) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = field1Value;
                                                    field2 = field2Value;
                                                } else if (field1Dropdown && field2Textbox) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = field1Value;
                                                    field2 = field2Input.getText().toString().trim();
                                                } else if (field1Textbox && field2Dropdown) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = field1Input.getText().toString().trim();
                                                    field2 = field2Value;
                                                } else if (!field1Textbox || !field2Textbox) {
                                                    return;
                                                } else {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = field1Input.getText().toString().trim();
                                                    field2 = field2Input.getText().toString().trim();
                                                }
                                            } else if (field1Shown) {
                                                if (field1Textbox) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = field1Input.getText().toString().trim();
                                                    field2 = "";
                                                } else if (field1Dropdown) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = field1Value;
                                                    field2 = "";
                                                } else {
                                                    // A shown field with neither mode flag set is sent
                                                    // with both fields empty.
                                                    startRechargeRequest(numberInput.getText().toString()
                                                            .trim(), amountInput.getText()
                                                            .toString()
                                                            .trim(), operatorCode, "", "");
                                                    return;
                                                }
                                            } else if (field2Shown) {
                                                if (field2Textbox) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = "";
                                                    field2 = field2Input.getText().toString().trim();
                                                } else if (field2Dropdown) {
                                                    number = numberInput.getText().toString().trim();
                                                    amount = amountInput.getText().toString().trim();
                                                    op = operatorCode;
                                                    field1 = "";
                                                    field2 = field2Value;
                                                } else {
                                                    startRechargeRequest(numberInput.getText().toString()
                                                            .trim(), amountInput.getText()
                                                            .toString()
                                                            .trim(), operatorCode, "", "");
                                                    return;
                                                }
                                            } else {
                                                // With no extra fields shown, both are sent as empty
                                                // strings.
                                                number = numberInput.getText().toString().trim();
                                                amount = amountInput.getText().toString().trim();
                                                op = operatorCode;
                                                field1 = "";
                                                field2 = "";
                                            }
                                            startRechargeRequest(number, amount, op, field1, field2);
                                        }
                                    });
                            confirmDialogBuilder.build().show();
                        }
                        // The keyboard is hidden whether or not the confirmation opened.
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        return;
                    } catch (Exception e2222) {
                        e2222.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  rechclk()");
                        ErrorLogger.getInstance().logException(e2222);
                        return;
                    }
                // The dropdown pickers open only when their global list has entries; otherwise the
                // tap is ignored.
                case R.id.search:
                    try {
                        if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {
                            showOperatorPicker(context);
                            return;
                        }
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                case R.id.search_two:
                    try {
                        if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
                            showField2Picker(context);
                            return;
                        }
                        return;
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag + "  onClk");
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sets up in a fixed order: callbacks and session helpers, then the launch extras, then the
     * views, then the operator-specific rules. Reading the extras needs setContentView done,
     * because applyOperatorDetails looks up the plan buttons by id. The rules block needs the
     * field layouts looked up first and uses the operatorCode taken from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        context = this;
        requestCallback = this;
        rechargeCallback = this;
        numberPickCallback = this;
        actionCallback = this;
        // Stores this activity in AppConfig's static actionListener and planListener fields, so
        // code that holds those fields reaches this instance.
        AppConfig.actionListener = this;
        AppConfig.planListener = this;
        userSession = new SessionStore(context);
        appPreferences = new AppHelper(context);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the dialog stays up until a reply handler hides it.
        progressDialog.setCancelable(false);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each extra is read with get and cast, so the launching intent must pass these
                // values as strings.
                transactionType = (String) extras.get(AppConfig.typeParamKey);
                operatorCode = (String) extras.get(AppConfig.opCodeKey);
                operatorIconUrl = (String) extras.get(AppConfig.opIconKey);
                operatorName = (String) extras.get(AppConfig.opNameKey);
                prefilledNumber = (String) extras.get(AppConfig.numberKey);
                prefilledAmount = (String) extras.get(AppConfig.amountFieldKey);
                // Kept so the change_op button can later restore this operator.
                pendingOperatorCode = operatorCode;
                applyOperatorDetails(operatorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(e);
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.TITLE_MOBILE_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        marqueeText = (TextView) findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        // The notices are rendered as HTML; single-line mode plus setSelected(true) is what lets a
        // marquee TextView scroll.
        marqueeText.setText(Html.fromHtml(userSession.getFormattedNotices()));
        marqueeText.setSelected(true);
        balanceText = (TextView) findViewById(R.id.balance);
        refreshBalance();
        operatorIcon = (ImageView) findViewById(R.id.icon);
        ImageLoader.load(operatorIcon, operatorIconUrl, null);
        operatorNameView = (TextView) findViewById(R.id.input_op);
        operatorNameView.setText(operatorName);
        opCircle = (TextView) findViewById(R.id.input_op_circle);
        numberInput = (EditText) findViewById(R.id.input_prepaidnumber);
        // A prefilled number gets the cursor at its end. Focus goes to the number field, then to
        // the amount field when an amount was prefilled, so the amount field wins.
        if (!Objects.equals(prefilledNumber, "")) {
            numberInput.setText(prefilledNumber);
            numberInput.setSelection(prefilledNumber.length());
        }
        focusInput(numberInput);
        numberError = (TextView) findViewById(R.id.errorprepaidNumber);
        amountInput = (EditText) findViewById(R.id.input_amount);
        if (!Objects.equals(prefilledAmount, "")) {
            amountInput.setText(prefilledAmount);
            amountInput.setSelection(prefilledAmount.length());
            focusInput(amountInput);
        }
        amountError = (TextView) findViewById(R.id.errorinputAmount);
        rechargeButton = (Button) findViewById(R.id.recharge);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.mdi_clipboard_account).setOnClickListener(this);
        findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        findViewById(R.id.mdi_roffer).setOnClickListener(this);
        findViewById(R.id.change_op).setOnClickListener(this);
        // Starts hidden; onResult shows it after a lookup switches the operator.
        findViewById(R.id.change_op).setVisibility(View.GONE);
        // The number and amount watchers are always attached, but the extra-field watchers are
        // attached only when an operator matches below.
        numberInput.addTextChangedListener(new FieldTextWatcher(numberInput));
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            dropField1Layout = (LinearLayout) findViewById(R.id.show_drop_field_one);
            dropField1Input = (EditText) findViewById(R.id.drop_field_one);
            findViewById(R.id.search).setOnClickListener(this);
            field1Layout = (LinearLayout) findViewById(R.id.field1);
            field1Input = (EditText) findViewById(R.id.input_field1);
            field1Error = (TextView) findViewById(R.id.errorinputfield1);
            dropField2Layout = (LinearLayout) findViewById(R.id.show_drop_field_two);
            dropField2Input = (EditText) findViewById(R.id.drop_field_two);
            findViewById(R.id.search_two).setOnClickListener(this);
            field2Layout = (LinearLayout) findViewById(R.id.field2);
            field2Input = (EditText) findViewById(R.id.input_field2);
            field2Error = (TextView) findViewById(R.id.errorinputfield2);
            if (AppData.operatorBeans != null && AppData.operatorBeans.size() > 0) {
                for (int i = 0; i < AppData.operatorBeans.size(); i++) {
                    // The loop has no break, so every enabled bean with this code applies its
                    // settings in turn and the last one wins. Unlike selectOperator, the provider
                    // type is not checked.
                    if (AppData.operatorBeans.get(i).getProvidercode().equals(operatorCode) && AppData.operatorBeans.get(i).getIsenabled().equals("true")) {
                        numberInput.setHint(AppData.operatorBeans.get(i).getMnlabel());
                        // Limits are copied from the bean; for example, a min and max of 10 means
                        // only ten-character numbers pass validateNumber.
                        numberMinLength = AppData.operatorBeans.get(i).getMnlengthmin();
                        numberMaxLength = AppData.operatorBeans.get(i).getMnlengthmax();
                        // Only ALPHANUMERIC and NUMERIC change the number keyboard; any other type
                        // keeps the layout's input type.
                        if (AppData.operatorBeans.get(i).getMndatatype().equals("ALPHANUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (AppData.operatorBeans.get(i).getMndatatype().equals("NUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        amountInput.setHint(AppData.operatorBeans.get(i).getAmtlabel());
                        amountMin = AppData.operatorBeans.get(i).getMinamt();
                        amountMax = AppData.operatorBeans.get(i).getMaxamt();
                        // Field 1 becomes a textbox only when showfield1 is "true" and its type is
                        // "textbox". A "dropdown" type sets up the picker, and anything else hides
                        // both layouts. A textbox label is used only as the hint and is not stored
                        // in field1Label.
                        if (AppData.operatorBeans.get(i).getShowfield1().equals("true") && AppData.operatorBeans.get(i).getField1type().equals("textbox")) {
                            field1Shown = true;
                            field1Textbox = true;
                            field1Layout.setVisibility(View.VISIBLE);
                            field1Input.setHint(AppData.operatorBeans.get(i).getField1label());
                            // For the extra fields, an unknown datatype falls back to plain text,
                            // unlike the number field.
                            if (AppData.operatorBeans.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorBeans.get(i).getField1datatype().equals("NUMERIC")) {
                                field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field1Mandatory = AppData.operatorBeans.get(i).isField1ismandatory();
                        } else if (AppData.operatorBeans.get(i).getShowfield1().equals("true") && AppData.operatorBeans.get(i).getField1type().equals("dropdown")) {
                            field1Shown = true;
                            field1Dropdown = true;
                            dropField1Layout.setVisibility(View.VISIBLE);
                            field1Label = AppData.operatorBeans.get(i).getField1label();
                            dropField1Input.setHint(field1Label);
                            // Preloads the options, although the picker reloads them each time it
                            // opens.
                            loadField1Options();
                            field1Mandatory = AppData.operatorBeans.get(i).isField1ismandatory();
                        } else {
                            field1Shown = false;
                            field1Textbox = false;
                            field1Layout.setVisibility(View.GONE);
                            field1Dropdown = false;
                            dropField1Layout.setVisibility(View.GONE);
                        }
                        if (AppData.operatorBeans.get(i).getShowfield2().equals("true") && AppData.operatorBeans.get(i).getField2type().equals("textbox")) {
                            field2Shown = true;
                            field2Textbox = true;
                            field2Layout.setVisibility(View.VISIBLE);
                            field2Input.setHint(AppData.operatorBeans.get(i).getField2label());
                            if (AppData.operatorBeans.get(i).getField2datatype().equals("ALPHANUMERIC")) {
                                field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorBeans.get(i).getField2datatype().equals("NUMERIC")) {
                                field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field2Mandatory = AppData.operatorBeans.get(i).isField2ismandatory();
                        } else if (AppData.operatorBeans.get(i).getShowfield2().equals("true") && AppData.operatorBeans.get(i).getField2type().equals("dropdown")) {
                            field2Shown = true;
                            field2Dropdown = true;
                            dropField2Layout.setVisibility(View.VISIBLE);
                            field2Label = AppData.operatorBeans.get(i).getField2label();
                            dropField2Input.setHint(field2Label);
                            loadField2Options();
                            field2Mandatory = AppData.operatorBeans.get(i).isField2ismandatory();
                        } else {
                            field2Shown = false;
                            field2Dropdown = false;
                            dropField2Layout.setVisibility(View.GONE);
                            field2Textbox = false;
                            field2Layout.setVisibility(View.GONE);
                        }
                        fetchBillEnabled = AppData.operatorBeans.get(i).isEnablefetchbill();
                        // All four messages are built from the bean's labels, including labels of
                        // fields that are hidden.
                        invalidNumberMsg = "invalid " + AppData.operatorBeans.get(i).getMnlabel();
                        invalidField1Msg = "invalid " + AppData.operatorBeans.get(i).getField1label();
                        invalidField2Msg = "invalid " + AppData.operatorBeans.get(i).getField2label();
                        invalidAmountMsg = "invalid " + AppData.operatorBeans.get(i).getAmtlabel();
                        field1Input.addTextChangedListener(new FieldTextWatcher(field1Input));
                        field2Input.addTextChangedListener(new FieldTextWatcher(field2Input));
                    }
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().logException(ex2);
        }
    }

    /**
     * Live validation keyed by the watched view's id. One class serves all four inputs, and only
     * onTextChanged does any work.
     */
    public class FieldTextWatcher implements TextWatcher {
        public View watchedView;

        public FieldTextWatcher(View view) {
            watchedView = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            switch (watchedView.getId()) {
                // A non-empty amount is validated first. A lone "0" is cleared, which fires this
                // watcher again with empty text and hides the error. Any other amount updates the
                // button text; "150" gives the recharges string, two spaces, the prefix and "150".
                // Clearing the field hides the error but leaves the button text.
                case R.id.input_amount:
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                            return;
                        }
                        rechargeButton.setText(getString(R.string.recharges) + "  " + AppConfig.rupeePrefix +
                                amountInput.getText().toString().trim());
                        return;
                    }
                    amountError.setVisibility(View.GONE);
                    return;
                // Non-empty text is checked at once. Emptying the field only hides the error, so a
                // required field left empty is flagged only at recharge time.
                case R.id.input_field1:
                    try {
                        if (!field1Input.getText().toString().trim().isEmpty()) {
                            validateField1();
                            return;
                        }
                        field1Error.setVisibility(View.GONE);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  input_pn");
                        ErrorLogger.getInstance().logException(ex);
                        return;
                    }
                // Same handling as field 1, through validateField2 and field2Error.
                case R.id.input_field2:
                    try {
                        if (!field2Input.getText().toString().trim().isEmpty()) {
                            validateField2();
                            return;
                        }
                        field2Error.setVisibility(View.GONE);
                        return;
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  input_pn");
                        ErrorLogger.getInstance().logException(ex2);
                        return;
                    }
                case R.id.input_prepaidnumber:
                    try {
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                            // The length is counted before trimming, so spaces count toward ten.
                            // The lookup fires when the tenth character arrives, not on the
                            // eleventh, and again whenever an edit brings the text back to exactly
                            // ten.
                            String numberString = numberInput.getText().toString().toLowerCase(Locale.getDefault());
                            // a full ten-digit number triggers the operator lookup
                            if (numberString.length() == 10) {
                                requestOperatorLookup(numberString);
                                return;
                            }
                            return;
                        }
                        numberError.setVisibility(View.GONE);
                        return;
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                        ErrorLogger.getInstance().log(logTag + "  input_pn");
                        ErrorLogger.getInstance().logException(ex3);
                        return;
                    }
                default:
                    return;
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
