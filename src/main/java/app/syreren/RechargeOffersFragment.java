/*
 * Shows recharge offers for a 10-digit mobile number and a chosen operator. Operators are parsed
 * from JSON held in SessionStore, published to ItemRegistry.operatorItems, and listed in the
 * spinner; choosing one maps its label to that operator's roffer value in selectedOperator. Once
 * the number has 10 digits and an operator other than the placeholder is chosen, either the
 * spinner listener or NumberTextWatcher fills the offers URL template and loadOffers sends it
 * through RecordLookup, with this fragment as the listener. onResult closes the progress dialog
 * and, on "SUCCESS", binds ItemRegistry.offerItems to the list. onCreate must run before
 * onCreateView, because the view code uses operatorConfig and progressDialog.
 */
package app.syreren;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppConfig;
import app.common.AppHolder;
import dialog.MessageDialog;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import models.OperatorItem;
import model.SpinnerItem;
import api.plans.RecordLookup;
import app.registry.ItemRegistry;
import session.SessionStore;
import app.ui2.PlanAdapter;
import app.ui2.SpinnerAdapter;

public class RechargeOffersFragment extends Fragment implements ResponseListener {
    public static final String TAG = RechargeOffersFragment.class.getSimpleName();

    public View rootView;
    public EditText numberInput;
    /**
     * Always this fragment once onCreate has run; RecordLookup reports back through it to
     * onResult.
     */
    public ResponseListener responseListener;

    /**
     * Static, so shared by every instance; onCreateView overwrites these three with the fragment
     * arguments, which replaces the defaults shown here.
     */
    public static String opcodeKey = "OPCODE";
    public static String opNameKey = "OPNAME";
    public static String prefilledNumber = "";

    public List<OperatorItem> operatorList;
    public Spinner operatorSpinner;
    /**
     * Holds the placeholder label until a spinner label matches an operator, then that operator's
     * roffer value rather than its name; hasOperatorChosen compares it with defaultOperatorLabel.
     */
    public String selectedOperator = "Select Operator";
    public String defaultOperatorLabel = "Select Operator";
    /**
     * Spinner rows by position; they do not line up with operatorList indexes, because operators
     * with a short roffer value get no row.
     */
    public ArrayList<SpinnerItem> spinnerItems;

    public ProgressDialog progressDialog;
    public PlanAdapter offersAdapter;
    public SessionStore operatorConfig;

    public RechargeOffersFragment() {
        // Required empty public constructor
    }

    public static RechargeOffersFragment newInstance() {
        RechargeOffersFragment fragment = new RechargeOffersFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because both operator loaders and the URL building
        // read from it.
        operatorConfig = new SessionStore(getActivity());
        responseListener = this;
        progressDialog = new ProgressDialog(getActivity());
        // Non-cancelable, so the user waits until onResult dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResult(String responseCode, String message) {
        try {
            // Dismissed before branching so the dialog closes whatever the outcome.
            dismissProgress();
            if (responseCode.equals("SUCCESS")) {
                showOffersList();
            } else {
                // "FAILED" gets an error-style dialog; "ERROR" and any other unknown code get the
                // same warning dialog, all carrying the server message.
                if (responseCode.equals("FAILED")) {
                    new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
                }else if (responseCode.equals("ERROR")) {
                    new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
                }else{
                    new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_planroffers, container, false);
        try {
            // If arguments are missing or one of these values is null, the exception is caught
            // below and the inflated layout is returned without listeners or operators.
            opcodeKey = getArguments().getString(AppConfig.opCodeKey);
            opNameKey = getArguments().getString(AppConfig.opNameKey);
            prefilledNumber = getArguments().getString(AppConfig.inputNumberKey);
            operatorSpinner = (Spinner) rootView.findViewById(R.id.select_op);

            // Both a code and a name restrict the spinner to the matching operator; otherwise
            // every operator with a usable roffer value is listed.
            if (opcodeKey.length() > 0 && opNameKey.length() > 0) {
                populateOperatorsForCode(opcodeKey);
            } else {
                populateOperators();
            }

            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int code, long id) {
                    try {
                        // Reset first so a label with no registry match, such as the placeholder
                        // row, leaves no operator chosen.
                        selectedOperator = defaultOperatorLabel;
                        String operator_name = spinnerItems.get(code).getLabel();
                        if (ItemRegistry.operatorItems != null && ItemRegistry.operatorItems.size() > 0) {
                            for (int i = 0; i < ItemRegistry.operatorItems.size(); i++) {
                                // Matches by label, and the loop keeps the last match if names
                                // repeat.
                                if (ItemRegistry.operatorItems.get(i).getOperator().equals(operator_name)) {
                                    selectedOperator = ItemRegistry.operatorItems.get(i).getRoffer();
                                }
                            }
                        }

                        // numberInput is assigned further down in this method, so this check
                        // relies on it being set by the time a selection is delivered.
                        if (numberInput.getText().toString().trim().length()==10 && hasOperatorChosen()) {
                            // fill the offers URL template with token, number and operator
                            String url_mplan = AppConfig.baseUrlCopy + operatorConfig.getRofferUrl()
                                    .replaceAll(AppConfig.mplanTokenKey, operatorConfig.getApiToken())
                                    .replaceAll(AppConfig.mplanNoKey, numberInput.getText().toString().trim())
                                    .replaceAll(AppConfig.mplanOpParamKey, selectedOperator)
                                    .replaceAll(" ", "%20");
                            // Spaces are encoded after substitution, so a roffer value "AB C"
                            // reaches the URL as "AB%20C"; replaceAll treats each template key as
                            // a regular expression.
                            loadOffers(url_mplan);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            numberInput = rootView.findViewById(R.id.input_number);
            // A prefilled 10-digit number locks the field; any other length leaves it editable and
            // ignores the argument's value.
            if (prefilledNumber.length() == 10) {
                numberInput.setClickable(false);
                numberInput.setFocusable(false);
                numberInput.setText(prefilledNumber);
                numberInput.setSelection(numberInput.length());
                numberInput.setEnabled(false);
            }
            // Added after setText, so filling the prefilled number does not fire a request by
            // itself; the request then comes from selecting an operator.
            numberInput.addTextChangedListener(new NumberTextWatcher(numberInput));

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);

        }
        return rootView;
    }

    /**
     * The isShowing check makes repeated calls harmless.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Row 0 is the placeholder, then one row per operator whose roffer has more than one
     * character, while operatorList keeps every entry with ids counting from "1". Example: three
     * JSON entries where the second has roffer "" give three operators but only placeholder plus
     * two rows.
     */
    public final void populateOperators() {
        try {
            if (getActivity() != null) {
                String surchargesConfig = operatorConfig.getMobileOperatorsJson();
                if (surchargesConfig != null && surchargesConfig.length() > 0) {
                    operatorList = new ArrayList<>();
                    spinnerItems = new ArrayList<>();
                    spinnerItems.add(0, new SpinnerItem(defaultOperatorLabel, R.drawable.ic_finger_right_direction));
                    // A missing key makes getString throw; the catch below then leaves the spinner
                    // without an adapter and the registry unchanged.
                    JSONArray operatorArray = new JSONArray(surchargesConfig);
                    int j = 1;
                    for (int i = 0; i < operatorArray.length(); i++) {
                        JSONObject operatorObj = operatorArray.getJSONObject(i);
                        OperatorItem operatorItem = new OperatorItem();
                        operatorItem.setId("" + j);
                        operatorItem.setOperator(operatorObj.getString("operator"));
                        operatorItem.setCode(operatorObj.getString("code"));
                        operatorItem.setSimple(operatorObj.getString("simple"));
                        operatorItem.setRoffer(operatorObj.getString("roffer"));
                        operatorList.add(operatorItem);
                        if (operatorObj.getString("roffer").length() > 1) {
                            spinnerItems.add(new SpinnerItem(operatorObj.getString("operator"), R.drawable.ic_tower));
                        }
                        j++;
                    }
                    // Replaces the shared registry list that the spinner listener searches by
                    // label.
                    ItemRegistry.operatorItems = operatorList;
                    SpinnerAdapter adapter = new SpinnerAdapter(
                            getActivity(), R.id.custome_txt, spinnerItems, 14,
                            getResources().getColor(R.color.white), Gravity.TOP);
                    operatorSpinner.setAdapter(adapter);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Lists only operators whose code equals codeKey and whose roffer has more than one character;
     * operatorList still receives every entry, without ids.
     */
    public final void populateOperatorsForCode(String codeKey) {
        try {
            if (getActivity() != null) {
                String surchargesConfig = operatorConfig.getMobileOperatorsJson();
                if (surchargesConfig != null && surchargesConfig.length() > 0) {
                    operatorList = new ArrayList<>();
                    spinnerItems = new ArrayList<>();
                    JSONArray operatorArray = new JSONArray(surchargesConfig);
                    for (int i = 0; i < operatorArray.length(); i++) {
                        JSONObject operatorObj = operatorArray.getJSONObject(i);
                        OperatorItem operatorItem = new OperatorItem();
                        operatorItem.setOperator(operatorObj.getString("operator"));
                        operatorItem.setCode(operatorObj.getString("code"));
                        operatorItem.setSimple(operatorObj.getString("simple"));
                        operatorItem.setRoffer(operatorObj.getString("roffer"));
                        operatorList.add(operatorItem);
                        // only the operator with the given code is offered
                        if (operatorObj.getString("roffer").length() > 1 && operatorObj.getString("code").equals(codeKey)) {
                            // Inserted at index 0, so several matches appear in reverse JSON order
                            // and the first row is the last match.
                            spinnerItems.add(0, new SpinnerItem(operatorObj.getString("operator"), R.drawable.ic_tower));
                        }
                    }
                    // With no match the spinner shows only the placeholder, so no request can be
                    // made.
                    if (spinnerItems.size() == 0) {
                        spinnerItems.add(0, new SpinnerItem(defaultOperatorLabel, R.drawable.ic_finger_right_direction));
                    }

                    ItemRegistry.operatorItems = operatorList;
                    SpinnerAdapter adapter = new SpinnerAdapter(
                            getActivity(), R.id.custome_txt, spinnerItems, 14,
                            getResources().getColor(R.color.white), Gravity.TOP);
                    operatorSpinner.setAdapter(adapter);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }


    /**
     * Builds a fresh adapter over ItemRegistry.offerItems on each successful response and attaches
     * it to the list view.
     */
    public void showOffersList() {
        try {
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            offersAdapter = new PlanAdapter(getActivity(), ItemRegistry.offerItems, "");
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(offersAdapter);
            // Both click callbacks are empty, so rows do not react to taps.
            RecyclerTouchListener touchListener = new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int code) {
                }

                @Override
                public void onLongClick(View view, int pos) {
                }
            });
            recyclerView.addOnItemTouchListener(touchListener);


        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }



    /**
     * Guarded so a second request while one is pending does not show the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void loadOffers(String URL) {
        try {
            // Offline, no request is sent and a network warning is shown instead, so onResult is
            // not called.
            if (AppHolder.apiClient.isOnline(getActivity())) {
                // Progress is shown before sending and closed in onResult.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                // Empty because the token, number and operator already travel inside the URL.
                HashMap<String, String> params = new HashMap<>();
                RecordLookup.getInstance(getActivity()).sendRequest(responseListener, URL, params);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getActivity().getResources().getString(R.string.oops)).setContentText(getActivity().getResources().getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Watches the number field and starts a request as soon as its trimmed text reaches exactly 10
     * characters.
     */
    public class NumberTextWatcher implements TextWatcher {
        public View view;

        public NumberTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only the number field is handled; a watcher on any other view does nothing.
            switch (view.getId()) {
                case R.id.input_number:
                    try {
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            if (numberInput.getText().toString().trim().length() == 10) {
                                // Without a chosen operator no request is made, but the keyboard
                                // is still hidden below.
                                if (hasOperatorChosen()) {
                                    String url_mplan = AppConfig.baseUrlCopy + operatorConfig.getRofferUrl()
                                            .replaceAll(AppConfig.mplanTokenKey, operatorConfig.getApiToken())
                                            .replaceAll(AppConfig.mplanNoKey, numberInput.getText().toString().trim())
                                            .replaceAll(AppConfig.mplanOpParamKey, selectedOperator)
                                            .replaceAll(" ", "%20");
                                    loadOffers(url_mplan);
                                }
                                // Failure to hide the keyboard is ignored so it cannot block the
                                // rest of the handler.
                                try {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
                                } catch (Exception e) {
                                }
                                // Also keeps the keyboard hidden afterwards, matching onCreate.
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logMessage(TAG + "  input_pn");
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;


            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }


    /**
     * True only when selectedOperator differs from the placeholder label; if the comparison
     * throws, for example when selectedOperator is null, it returns false.
     */
    public final boolean hasOperatorChosen() {
        boolean result = false;
        try {
            result = selectedOperator.equals(defaultOperatorLabel) ? false : true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
