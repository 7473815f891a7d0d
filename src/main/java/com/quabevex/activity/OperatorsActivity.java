/*
 * Lets the user pick an operator for one service type, either by tapping it in a grid or by
 * looking it up from a typed number, and then opens the screen that handles that type. onCreate
 * reads the title and type from the launching intent, filterOperatorsByType copies the matching
 * enabled entries of the shared AppData.operatorList into the operators field, and setupGrid binds
 * that list to the grid. The check button sends a lookup request whose reply arrives in onResult;
 * a known operator code there goes through selectOperatorByCode, which opens the next screen and
 * narrows the grid to the match. The operators field is the state these paths share, and clearing
 * the number field restores the full list.
 */
package com.quabevex.activity;

import static app.common.AppConfig.*;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapter.ProviderGridAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import app.request.OpcodeRequest;
import com.quabevex.R;
import com.quabevex.model.ClickOperatorBean;

import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.ResponseListener;

import org.json.JSONObject;

import session.SessionStore;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * The activity is its own click listener for the check button and its own ResponseListener, so
 * lookup replies sent with the callback field come back to onResult on this same instance.
 */
public class OperatorsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Passed to ErrorLogger before each recorded exception in this screen, so logged failures
     * carry this class's simple name.
     */
    public static final String TAG = OperatorsActivity.class.getSimpleName();
    /**
     * Defaults used when the launching intent carries no extras. serviceType decides both which
     * operators are listed and which screen opens on selection. defaultType is handed unchanged to
     * every ProviderGridAdapter built in setupGrid. When a bundle is present, onCreate overwrites
     * title and serviceType from it.
     */
    public String title = "Operator", serviceType = "Recharge", defaultType = "Prepaid";
    public Toolbar toolbar;
    public GridView gridView;
    public EditText numberInput;
    public SessionStore session;

    /**
     * Operators the grid currently shows. filterOperatorsByType replaces it with a fresh list on
     * each call, selectOperatorByCode replaces it only when it found a match, and getCodeAt,
     * getIconAt and getNameAt index into it by grid position, so it must be the same list the
     * current adapter was built from.
     */
    public List<ClickOperatorBean> operators;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Created non-cancellable in onCreate; showProgress and hideProgress dereference it directly,
     * so neither may run before onCreate has set it.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate; it is cast back to Activity after each startActivity call
     * to apply the slide transition, which holds because it is never assigned anything else in the
     * shown code.
     */
    public Context context;
    /**
     * Set to this activity in onCreate and passed with each lookup request, which is how the reply
     * reaches onResult here.
     */
    public ResponseListener callback;
    public ProviderGridAdapter adapter;
    /**
     * Code, icon and name of the last operator chosen, written either by a grid tap or by a lookup
     * match and then copied into the next screen's intent extras.
     */
    public String operatorCode = "", operatorIcon = "", operatorName = "";
    /**
     * Operator entries are kept only when their isenabled text equals this exact string;
     * String.equals is case-sensitive, so an entry marked True or TRUE is left out of both the
     * grid and the lookup match.
     */
    public String enabledValue = "true";

    static {
        // Runs once when the class is loaded, before any instance exists, and lets AppCompat
        // inflate vector drawables referenced from resources for every screen created afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Shows the progress dialog if it is not already showing
     */
    public final void showProgress() {
        // Checking isShowing first keeps a second lookup started while the dialog is up from
        // calling show on a dialog already on screen.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Receives the reply of a request sent with this listener. The progress dialog is dismissed
     * first, before either branch, so it is gone whether the reply is parsed, skipped or rejected.
     * Only the OPCODE type is parsed; any other type shows the generic server warning. Failures
     * outside parsing are logged through ErrorLogger instead of being rethrown.
     */
    @Override
    public void onResult(String type, String responseString) {
        try {
            hideProgress();
            // Replies are told apart by their type string; only OPCODE leads to operator matching,
            // and the comparison is exact and case-sensitive.
            if (type.equals("OPCODE")) {
                try {
                    // The reply is skipped when it is the literal text null, empty, or an empty
                    // JSON array; in those cases no screen opens and the grid keeps the list it
                    // already showed.
                    if (!responseString.equals("null") && !responseString.equals("") && !responseString.equals("[]")) {
                        // The reply must be a JSON object; any other text, including a non-empty
                        // JSON array, makes this constructor throw JSONException, which the inner
                        // catch only prints.
                        JSONObject obj = new JSONObject(responseString);

                        // These three values are not kept, but getString throws JSONException when
                        // its key is missing, so a reply lacking code, provider or state is
                        // abandoned here before opid is read.
                        obj.getString("code");
                        obj.getString("provider");
                        obj.getString("state");
                        // opid is the operator code that selectOperatorByCode compares against
                        // each entry's provider code.
                        String resOpid = obj.getString("opid");

                        // opid must be non-empty and not the text null in any letter case; for
                        // example an opid of NULL stops here, while a non-empty code such as 7
                        // goes on to the match.
                        if (resOpid.length() > 0 && !resOpid.equalsIgnoreCase("null")) {
                            // selectOperatorByCode opens the next screen for each matching enabled
                            // entry of the current type and, on a match, replaces operators with
                            // the matches, so the setupGrid call that follows shows only the
                            // detected operator. With no match, nothing opens and the grid keeps
                            // its previous list.
                            if (selectOperatorByCode(serviceType, resOpid).size() > 0) {
                                setupGrid();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed here and are not sent to ErrorLogger, unlike
                    // failures caught by the outer block.
                    e.printStackTrace();
                }
            } else {
                // Any reply type other than OPCODE is reported with the generic server message;
                // the response text itself is not shown to the user.
                MessageDialog message = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                message.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            // Reached when something outside the parsing block fails, such as dismissing the
            // dialog or building the warning dialog; the user sees nothing in that case.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Hides the progress dialog if it is visible
     */
    public final void hideProgress() {
        // Dismissing only a showing dialog lets onResult call this for every reply, including one
        // that arrives when no dialog is up.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void onBackPressed() {
        // Closes the screen at once with no confirmation; the toolbar's navigation button is wired
        // in onCreate to call this too, so both ways back behave the same.
        finish();
    }

    /**
     * Only the check button is handled; any other view registered with this listener falls through
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check) {
            try {
                // The length test uses the untrimmed text while the lookup gets the trimmed one:
                // for example two spaces followed by 5 has length 3 and passes, and the request is
                // sent with just 5. Two characters or fewer send nothing, but the keyboard is
                // still hidden below.
                if (numberInput.getText().toString().length() > 2) {
                    requestOperatorLookup(numberInput.getText().toString().trim());
                }

                // Hides the soft keyboard for the number field's window and then sets the window
                // to keep it hidden; this runs whether or not a request was sent.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the screen in a fixed order: window mode, views and the progress dialog first, then
     * title and service type from the intent, then the operator list and grid.
     * filterOperatorsByType must run before setupGrid because the adapter is built from the
     * operators field it fills, and serviceType must already hold the intent value when both run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen first appears, even though the number
        // field is part of the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_operators);
        // Later dialogs, intents and the grid adapter are all built from this reference, so it
        // must be assigned before any of them.
        context = OperatorsActivity.this;
        callback = this;
        // The session supplies the API token added to each lookup request.
        session = new SessionStore(getApplicationContext());
        // Non-cancellable, so the back key and outside touches cannot dismiss the dialog while a
        // lookup is pending; only hideProgress closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        /**Setup xml variables*/
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        /** initializing toolbar*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This first title is replaced below by the title extra or the default title, so the
        // service type is shown here only until the intent has been read.
        toolbar.setTitle(serviceType);
        setSupportActionBar(toolbar);
        // The navigation icon is loaded from this app's resources; its click listener below
        // forwards to onBackPressed so both ways back close the screen alike.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // numberInput is used later by onClick, the text watcher and the intents for prepaid and
        // DTH, so it must be found before any of those can run.
        numberInput = (EditText) findViewById(R.id.number);
        // The watcher reloads the full operator list for the current type whenever the field
        // becomes empty, undoing a narrowing left by an earlier lookup.
        numberInput.addTextChangedListener(new NumberTextWatcher(numberInput));
        // The activity itself handles the check button; onClick tells it apart by its id.
        findViewById(R.id.check).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        try {
            /** Dynamic application label */
            Bundle b = getIntent().getExtras();
            // When any extras exist, both title and service type are read from them; without
            // extras the defaults Operator and Recharge stay in place.
            if (b != null) {
                title = (String) b.get(titleKey);
                serviceType = (String) b.get(typeParamKey);
            }
            toolbar.setTitle(title);
            // Fills operators with the enabled entries whose provider type equals serviceType, so
            // setupGrid on the next line shows only that type.
            filterOperatorsByType(serviceType);
            setupGrid();
            // The view with id no is shown only for the DTH service type and hidden for every
            // other type, including the default.
            if (serviceType.equals(dthLabel)) {
                findViewById(R.id.no).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }


    /**
     * Sends the typed number to the operator lookup URL and returns at once; the reply arrives
     * later through callback in onResult, which also dismisses the progress dialog shown here.
     * Without a connection only a network warning is shown, no dialog stays up and no request is
     * made.
     */
    public final void requestOperatorLookup(String number) {
        try {
            // The connectivity check comes first so that no progress dialog is left showing for a
            // request that would never be answered.
            if (AppHolder.apiClient.isConnected(context)) {
                // waitingText comes from AppConfig; the dialog stays on screen until onResult
                // calls hideProgress.
                progressDialog.setMessage(waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                // Each request carries the session's API token and the number under mnKey; the
                // number is already trimmed by onClick.
                params.put(apiTokenKey, session.getApiToken());
                params.put(mnKey, number);

                // Only the DTH type adds a provider type of dth; every other service type sends no
                // provider type parameter at all.
                if (serviceType.equals(AppConfig.dthLabel)) {
                    params.put(providerTypeKey, "dth");
                }
                // Asks for a JSON reply, which matches how onResult parses the response as a JSON
                // object.
                params.put(formatKey, jsonKey);
                // The request is asynchronous; callback is this activity, so its reply is handled
                // by onResult on this instance.
                OpcodeRequest.getInstance(context).send(callback, getOperatorUrl, params);
            } else {
                MessageDialog message = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                message.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds operators as a new list of copies of the enabled entries whose provider type equals
     * the given type, and returns that same list. For example, with three Prepaid entries of which
     * one has isenabled false, a call with Prepaid yields two beans in their original order. If
     * the shared list is null or empty the result is empty; if an entry makes the loop throw, the
     * result holds only the entries copied before the failure.
     */
    public final List<ClickOperatorBean> filterOperatorsByType(String serviceType) {
        // The field is replaced before the loop, so any narrowing left by selectOperatorByCode is
        // discarded on every call, even when nothing matches.
        operators = new ArrayList<>();
        try {
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    // Both comparisons are exact and case-sensitive, and the entry's provider type
                    // is compared with the argument, not with the serviceType field.
                    if (AppData.operatorList.get(i).getProvidertype().equals(serviceType) && AppData.operatorList.get(i).getIsenabled().equals(enabledValue)) {
                        // A new bean is filled field by field, so later changes to beans in
                        // operators do not alter the beans held in AppData.operatorList.
                        ClickOperatorBean clickOperatorBean = new ClickOperatorBean();
                        clickOperatorBean.setProvidercode(AppData.operatorList.get(i).getProvidercode());
                        clickOperatorBean.setProvidername(AppData.operatorList.get(i).getProvidername());
                        clickOperatorBean.setProvidericon(AppData.operatorList.get(i).getProvidericon());
                        clickOperatorBean.setProvidersmscode(AppData.operatorList.get(i).getProvidersmscode());
                        clickOperatorBean.setIsenabled(AppData.operatorList.get(i).getIsenabled());
                        clickOperatorBean.setProvidertype(AppData.operatorList.get(i).getProvidertype());
                        operators.add(clickOperatorBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        // The field itself is returned, not a copy, so a caller that edits the returned list also
        // edits what the grid's getters read.
        return operators;
    }

    /**
     * Looks up enabled entries whose provider code equals code and whose provider type equals
     * type, and for each match opens the screen tied to the serviceType field, passing that
     * entry's code, icon and name. The matches are returned; when there is at least one they also
     * replace operators, so a grid built afterwards shows only them. When nothing matches,
     * operators is left as it was and no screen opens.
     */
    public final List<ClickOperatorBean> selectOperatorByCode(String type, String code) {
        List<ClickOperatorBean> matched = new ArrayList<>();
        try {
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    // All three tests must pass: for example an entry whose code equals the
                    // looked-up code but whose isenabled is false is skipped, and no screen opens
                    // for it.
                    if (AppData.operatorList.get(i).getProvidercode().equals(code) && AppData.operatorList.get(i).getProvidertype().equals(type) && AppData.operatorList.get(i).getIsenabled().equals(enabledValue)) {
                        ClickOperatorBean clickOperatorBean = new ClickOperatorBean();
                        clickOperatorBean.setProvidercode(AppData.operatorList.get(i).getProvidercode());
                        clickOperatorBean.setProvidername(AppData.operatorList.get(i).getProvidername());
                        clickOperatorBean.setProvidericon(AppData.operatorList.get(i).getProvidericon());
                        clickOperatorBean.setProvidersmscode(AppData.operatorList.get(i).getProvidersmscode());
                        clickOperatorBean.setIsenabled(AppData.operatorList.get(i).getIsenabled());
                        clickOperatorBean.setProvidertype(AppData.operatorList.get(i).getProvidertype());
                        matched.add(clickOperatorBean);
                        // The fields take the values of the latest match, and the screen is
                        // started inside the loop, so each matching entry starts its own screen.
                        operatorCode = AppData.operatorList.get(i).getProvidercode();
                        operatorIcon = AppData.operatorList.get(i).getProvidericon();
                        operatorName = AppData.operatorList.get(i).getProvidername();
                        // The branch is chosen from the serviceType field rather than the type
                        // argument; onResult passes serviceType as type, so the two agree for
                        // lookups made from this screen. A service type absent from this chain
                        // opens nothing, though the match is still returned. This chain mirrors
                        // the one in setupGrid, so a new service type has to be added to both.
                        if (serviceType.equals(prepaidLabel)) {
                            Intent openMainActivity = new Intent(context, PrepaidActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            // Prepaid and DTH pass the trimmed contents of the number field and an
                            // empty amount; the other branches pass neither extra.
                            openMainActivity.putExtra(numberKey, numberInput.getText().toString().trim());
                            openMainActivity.putExtra(amountFieldKey, "");
                            // After starting the next screen, context is cast to Activity to apply
                            // the slide transition; the cast holds because context is this
                            // activity.
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(dthLabel)) {
                            // DTH opens DthActivity with the same extras as prepaid, including the
                            // typed number and an empty amount.
                            Intent openMainActivity = new Intent(context, DthActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(numberKey, numberInput.getText().toString().trim());
                            openMainActivity.putExtra(amountFieldKey, "");
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(dataCardLabel)) {
                            // Data card and every branch below except DTH connection open
                            // DyanmicActivity and differ only in the title string resource passed
                            // under titleKey.
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            // The title is read from string resources at launch time, so it
                            // follows the app's resources rather than the title extra this screen
                            // received.
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_DATACARD_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(broadbandLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(postpaidLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(landlineLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(electricityLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(gasLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_GAS_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(waterBillLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_WATER_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(insurancePaymentLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(dthConnectionLabel)) {
                            // DTH connection opens DTHCActivity with only type, code, icon and
                            // name; no title, number or amount is passed.
                            Intent openMainActivity = new Intent(context, DTHCActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(utilitiesLabel)) {
                            // Utilities, like the branches after it, goes to DyanmicActivity with
                            // its own title resource; the type extra lets that screen tell the
                            // services apart.
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_UTILITIES_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(trafficChallanLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CHALLAN_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(walletsLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_WALLET_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(fastagLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_FASTAG_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(loanRepaymentLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LOAN_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(cableTvLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CABLETV_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(clubsLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(creditCardBillLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(educationFeesLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(healthInsuranceLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(hospitalLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(housingSocietyLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(lifeInsuranceLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(lpgGasLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(municipalServicesLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(municipalTaxesLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(mutualFundLabel)) {
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (serviceType.equals(subscriptionFeesLabel)) {
                            // Subscription fees is the last type handled; any other serviceType
                            // value falls through this chain with no screen opened.
                            Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                            openMainActivity.putExtra(typeParamKey, serviceType);
                            openMainActivity.putExtra(opCodeKey, operatorCode);
                            openMainActivity.putExtra(opIconKey, operatorIcon);
                            openMainActivity.putExtra(opNameKey, operatorName);
                            openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                            context.startActivity(openMainActivity);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        // Narrowing happens only on a match, so a lookup that finds nothing leaves the grid's list
        // unchanged for the next tap.
        if (matched.size() > 0) {
            operators = matched;
        }
        // When non-empty, the returned list is the same object now stored in operators.
        return matched;
    }


    /**
     * Returns the provider code at a grid position of operators, or an empty string when operators
     * is null or empty. A position outside the list throws IndexOutOfBoundsException, which is
     * logged, and the empty string is returned in that case too.
     */
    public final String getCodeAt(int position) {
        String item = "";
        try {
            if (operators != null && operators.size() > 0) {
                item = operators.get(position).getProvidercode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return item;
    }

    /**
     * Works like getCodeAt but returns the icon value; for an empty list or a position out of
     * range it yields an empty string.
     */
    public final String getIconAt(int position) {
        String item = "";
        try {
            if (operators != null && operators.size() > 0) {
                item = operators.get(position).getProvidericon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return item;
    }

    /**
     * Works like getCodeAt but returns the display name; for an empty list or a position out of
     * range it yields an empty string.
     */
    public final String getNameAt(int position) {
        String item = "";
        try {
            if (operators != null && operators.size() > 0) {
                item = operators.get(position).getProvidername();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return item;
    }

    /**
     * Builds a new adapter over the current operators together with a new item click handler, so
     * it must be called again after operators is replaced for the grid to show the new list. The
     * click handler reads operators by position through the getters, so taps resolve against
     * whatever list the field holds at tap time.
     */
    public final void setupGrid() {
        try {
            // defaultType is passed as the adapter's third argument regardless of serviceType.
            adapter = new ProviderGridAdapter(context, operators, defaultType);
            adapter.notifyDataSetChanged();
            // Attaching the new adapter replaces whatever the grid showed before, such as the full
            // list before a lookup narrowed it.
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Code, icon and name are read from operators at the tapped position, so the
                    // grid's list and the field must be the same; a position outside operators
                    // yields empty strings, which are then passed on.
                    operatorCode = getCodeAt(position);
                    operatorIcon = getIconAt(position);
                    operatorName = getNameAt(position);
                    // The same service-type chain as in selectOperatorByCode picks the next
                    // screen; a type missing from the chain makes the tap do nothing.
                    if (serviceType.equals(prepaidLabel)) {
                        Intent openMainActivity = new Intent(context, PrepaidActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        // The number field may still be empty when an operator is tapped directly;
                        // an empty string is then passed to the next screen.
                        openMainActivity.putExtra(numberKey, numberInput.getText().toString().trim());
                        openMainActivity.putExtra(amountFieldKey, "");
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(dthLabel)) {
                        // DTH opens DthActivity with the number and an empty amount, exactly as
                        // the prepaid branch does.
                        Intent openMainActivity = new Intent(context, DthActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(numberKey, numberInput.getText().toString().trim());
                        openMainActivity.putExtra(amountFieldKey, "");
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(dataCardLabel)) {
                        // From here on, every branch except DTH connection opens DyanmicActivity
                        // and differs only in the title resource under titleKey.
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_DATACARD_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(broadbandLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_BROADBAND_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(postpaidLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_POSTPAID_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(landlineLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LANDLINE_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(electricityLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(gasLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_GAS_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(waterBillLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_WATER_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(insurancePaymentLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_INSURANCE_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(dthConnectionLabel)) {
                        // DTH connection opens DTHCActivity without a title, number or amount
                        // extra, matching its branch in selectOperatorByCode.
                        Intent openMainActivity = new Intent(context, DTHCActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(utilitiesLabel)) {
                        // Utilities passes its own title resource; the type extra travels with it
                        // as in every branch.
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_UTILITIES_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(trafficChallanLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CHALLAN_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(walletsLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_WALLET_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(fastagLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_FASTAG_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(loanRepaymentLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LOAN_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(cableTvLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CABLETV_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(clubsLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(creditCardBillLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(educationFeesLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(healthInsuranceLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(hospitalLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(housingSocietyLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(lifeInsuranceLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(lpgGasLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_LPGGAS_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(municipalServicesLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(municipalTaxesLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(mutualFundLabel)) {
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (serviceType.equals(subscriptionFeesLabel)) {
                        // Subscription fees is the last type handled here; any other serviceType
                        // value makes a tap start nothing.
                        Intent openMainActivity = new Intent(context, DyanmicActivity.class);
                        openMainActivity.putExtra(typeParamKey, serviceType);
                        openMainActivity.putExtra(opCodeKey, operatorCode);
                        openMainActivity.putExtra(opIconKey, operatorIcon);
                        openMainActivity.putExtra(opNameKey, operatorName);
                        openMainActivity.putExtra(titleKey, context.getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                        context.startActivity(openMainActivity);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the adapter or listener is logged, and the grid keeps its
            // previous adapter.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }


    /**
     * Watches one view and, when that view is the number field and its text becomes empty,
     * restores the full operator list for the current type and rebuilds the grid. This undoes a
     * narrowing left by a successful lookup, so the user can pick another operator by hand.
     */
    public class NumberTextWatcher implements TextWatcher {
        /**
         * The view given at construction; onTextChanged acts only when its id is the number
         * field's id.
         */
        public View view;

        public NumberTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Nothing is needed after a change; the reload is done in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable editable) {
        }

        /**
         * Nothing is needed before a change; the old text is not used.
         */
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /*
             * Reload the full operator grid when the number field is cleared
             */
            if (view.getId() == R.id.number) {
                try {
                    // Only a length of zero counts: lowercasing cannot turn empty text into
                    // non-empty text, so deleting the last character, for example going from one
                    // character to none, triggers the reload.
                    if (numberInput.getText().toString().toLowerCase(Locale.getDefault()).length() == 0) {
                        // setupGrid runs only when the filtered list has entries; when none match,
                        // filterOperatorsByType has already emptied operators but the grid keeps
                        // its old adapter.
                        if (filterOperatorsByType(serviceType).size() > 0) {
                            setupGrid();
                        }
                    }
                } catch (Exception e) {
                    // Failures here are logged and swallowed, so typing into the field keeps
                    // working even if a reload fails.
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
