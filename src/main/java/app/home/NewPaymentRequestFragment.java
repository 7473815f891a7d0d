/*
 * Collects a new payment request (amount, info, payment mode, bank and an optional main/dmr type)
 * and posts it to the server. The payment-mode and bank spinners are filled from the shared
 * AppData lists: when AppConfig.reloadPaymentModes or AppConfig.reloadBanks is set, the list is
 * fetched first and onResult clears the flag and fills the spinner; otherwise the cached data is
 * used directly. Spinner selections are mapped from display names to ids through AppHelper and
 * kept in paymentId and selectedBankCode. On submit, the validators run in order, the request goes
 * out through PaymentStatusRequest, and a "PAY" reply notifies AppConfig.httpClientAux so the
 * request list reloads. All three requests share one ProgressDialog, which each reply hides.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.ResponseListener;
import app.request.BankListRequest;
import app.request.PaymentModeRequest;
import app.request.PaymentStatusRequest;
import session.SessionStore;

public class NewPaymentRequestFragment extends Fragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = NewPaymentRequestFragment.class.getSimpleName();
    public TextInputLayout amountLayout, infoLayout;
    public EditText amountInput, infoInput;
    public Spinner paymentModeSpinner, bankSpinner;
    public ArrayList<String> paymentModes;
    public ArrayList<String> banks;
    public Button submitButton;
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * Null until the spinner reports a selection; validatePaymentMode then throws inside its try
     * and returns false.
     */
    public String selectedPaymentMode = null;
    public String selectedBank = null;
    /**
     * Updated only when paymentModes is non-null and never reset to null here, so it keeps the
     * last mapped id.
     */
    public String paymentId = null;
    /**
     * An empty string means no bank is chosen; it is sent as-is, since the bank is not validated.
     */
    public String selectedBankCode = "";
    /**
     * Stored at index 0 of the mode spinner; validatePaymentMode compares against the same literal
     * text, so both must stay equal.
     */
    public String paymentModePrompt = "--Select PaymentMode--";
    public String bankPrompt = "--Select Bank--";
    public ResponseListener apiResponseListener;
    public CoordinatorLayout coordinatorLayout;
    public View rootView;
    public Activity activity = null;
    public AppHelper paymentHelper;
    public LinearLayout dmrView;
    public RadioGroup dmrRadioGroup;
    /**
     * Sent as the type parameter; it stays "main" unless the separate-DMR radio group is shown and
     * changed.
     */
    public String paymentType = "main";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is usable here because onAttach has already run.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.apiResponseListener = this;
        activity = getActivity();
        session = new SessionStore(getActivity());
        paymentHelper = new AppHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_payment_request, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amount);
        amountInput = (EditText) rootView.findViewById(R.id.input_amount);
        infoLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_info);
        infoInput = (EditText) rootView.findViewById(R.id.input_info);
        submitButton = (Button) rootView.findViewById(R.id.btn_payment_request);
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.select_paymentmode);
        bankSpinner = (Spinner) rootView.findViewById(R.id.select_bank);


        // When both flags are set, two requests run at once and share the one progress dialog; the
        // first reply hides it.
        if (AppConfig.reloadPaymentModes) {
            fetchPaymentModes();
        } else {
            populatePaymentModeSpinner();
        }

        if(AppConfig.reloadBanks) {
            fetchBanks();
        } else {
            populateBankSpinner();
        }

        dmrView = (LinearLayout) rootView.findViewById(R.id.dmr_view);
        dmrRadioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroupdmr);

        // The radio group is wired only when the session flag is exactly "true"; otherwise
        // paymentType keeps its default.
        if(session.getSeparateDmrEnabled().equals("true")){
            dmrView.setVisibility(View.VISIBLE);
            dmrRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                    // Any other checked id leaves paymentType unchanged.
                    if(selectedId ==  R.id.main) {
                        paymentType = "main";
                    } else if (selectedId ==  R.id.dmr) {
                        paymentType = "dmr";
                    }
                }
            });
        }

        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // A Spinner also reports its initial selection, so this can hold the prompt
                    // text at position 0.
                    selectedPaymentMode = paymentModeSpinner.getSelectedItem().toString();

                    // paymentModes is null until populatePaymentModeSpinner has built a list in
                    // this fragment, so no lookup is done before then.
                    if (paymentModes != null) {
                        paymentId = AppHelper.getPaymentModeId(activity, selectedPaymentMode);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    selectedBank = bankSpinner.getSelectedItem().toString();

                    // The prompt row and an unpopulated list both clear the bank code instead of
                    // looking it up.
                    if (banks != null && !selectedBank.equals(bankPrompt)) {
                        selectedBankCode = AppHelper.getBankId(activity, selectedBank);

                    } else {

                        selectedBankCode = "";

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        // This is the same button as submitButton; clicks are handled in onClick.
        rootView.findViewById(R.id.btn_payment_request)
                .setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onResult(String type, String response) {
        try {
            // Hidden first for every reply type, including unknown ones.
            hideProgress();
            Dialog dialog;
            if (type.equals("PAY")) {
                if(AppConfig.httpClientAux !=null) {
                    // Passes nulls because the list fragment ignores the arguments and only
                    // reloads.
                    AppConfig.httpClientAux.onPaymentChanged(null, null, null);
                }
                dialog = new MessageDialog(activity, MessageDialog.SUCCESS_TYPE).
                        setTitleText(getString(R.string.success))
                        .setContentText(response);

                dialog.show();

            } else if (type.equals("MODE")) {

                // Clearing the flag makes later instances fill the spinner from cached AppData
                // without refetching.
                AppConfig.reloadPaymentModes = false;
                populatePaymentModeSpinner();
            } else if (type.equals("BANK")) {

                AppConfig.reloadBanks = false;
                populateBankSpinner();

            } else if (type.equals("FAILED")) {
                dialog = new MessageDialog(activity, MessageDialog.WARNING_TYPE).
                        setTitleText(getString(R.string.oops)).setContentText(response);

                dialog.show();
            } else if (type.equals("ELSE")) {

            } else if (type.equals("ERROR")) {
                new MessageDialog(activity, MessageDialog.WARNING_TYPE).
                        setTitleText(getString(R.string.oops)).setContentText(response).show();

            } else {

                dialog = new MessageDialog(activity, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server));

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void fetchPaymentModes() {
        try {
            if (AppHolder.apiClient.isConnected(activity)) {


                // Uses a literal message, whereas the bank and submit requests use
                // AppConfig.waitingText.
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                PaymentModeRequest.getInstance(this.activity).sendRequest(apiResponseListener,
                        AppConfig.paymentModesUrl,
                        params);

            } else {

                // When offline the flag stays set, so the next onCreateView tries the fetch again.
                new MessageDialog(activity, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void hideProgress() {
        // Checking isShowing means extra calls, such as two replies in a row, do nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void populateBankSpinner() {
        try {

            // A null or empty list leaves the current adapter untouched, so the spinner keeps its
            // previous items.
            if (activity != null && AppData.banks != null &&
                    AppData.banks.size() > 0) {

                banks = new ArrayList<String>();

                // The prompt takes position 0 and each bank follows at i + 1; for example, banks
                // [A, B] give [prompt, A, B].
                banks.add(0, bankPrompt);
                int count = 1;
                for (int i = 0; i < AppData.banks.size(); i++) {
                    banks.add(count, AppData.banks.get(i).getBankname());
                    count++;
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_single_choice, banks);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                // Replacing the adapter shows the list from its first row, the prompt.
                bankSpinner.setAdapter(spinnerArrayAdapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void fetchBanks() {
        try {
            if (AppHolder.apiClient.isConnected(activity)) {


                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // Replies go to onResult, where "BANK" clears the reload flag and fills the
                // spinner.
                BankListRequest.getInstance(this.activity).send(apiResponseListener,
                        AppConfig.banksUrl,
                        params);

            } else {

                new MessageDialog(activity, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void populatePaymentModeSpinner() {
        try {

            if (activity != null && AppData.paymentModeList != null &&
                    AppData.paymentModeList.size() > 0) {

                paymentModes = new ArrayList<String>();

                paymentModes.add(0, paymentModePrompt);
                int count = 1;
                for (int i = 0; i < AppData.paymentModeList.size(); i++) {
                    paymentModes.add(count, AppData.paymentModeList.get(i).getPaymentmode());
                    count++;
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_single_choice, paymentModes);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                paymentModeSpinner.setAdapter(spinnerArrayAdapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        try {
            if (view.getId() == R.id.btn_payment_request) {
                try {
                    // The && chain stops at the first failing check, so only one error is shown at
                    // a time, in the order mode, id, amount, info.
                    if (validatePaymentMode() && validatePaymentId() && validateAmount() && validateInfo()) {
                        // The bank code is not validated and may be empty.
                        submitPaymentRequest(selectedBankCode, amountInput.getText().toString().trim(),
                                infoInput.getText().toString().trim(), paymentId);
                        // The inputs are cleared and the spinners rebuilt as soon as the request
                        // is sent, before any reply, so the entered values are gone even if the
                        // request fails.
                        amountInput.setText("");
                        infoInput.setText("");
                        populatePaymentModeSpinner();
                        populateBankSpinner();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitPaymentRequest(String bank, String amount,
                                      String info, String modeId) {
        try {

            // When offline, nothing is sent, no progress is shown and the form has already been
            // reset by onClick.
            if (AppHolder.apiClient.isConnected(activity)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.paymentModeIdKey, modeId);
                params.put(AppConfig.bankIdKey, bank);
                // Carries "main" or "dmr" from the radio group.
                params.put(AppConfig.typeKey, paymentType);
                params.put(AppConfig.paymentInfoKey, info);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                PaymentStatusRequest.getInstance(activity).sendRequest(apiResponseListener,
                        AppConfig.paymentRequestUrl,
                        params);

            } else {
                new MessageDialog(activity, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void focusView(View view) {
        // The keyboard is forced visible only when the view actually takes focus, which overrides
        // the hidden mode set in onCreate.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final boolean validateAmount() {
        try {
            // Text that is only spaces counts as empty after trim(); for example, "  " has length
            // 0. Any non-empty text passes, with no check that it is a number.
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amountp));
                focusView(amountInput);
                return false;
            } else {
                // Clears an error left by an earlier failed attempt.
                amountLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception inside the check also falls through to true.
        return true;
    }

    public final boolean validateInfo() {
        try {
            if (infoInput.getText().toString().trim().length() < 1) {
                infoLayout.setError(getString(R.string.err_v_msg_info));
                focusView(infoInput);
                return false;
            } else {
                infoLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public final boolean validatePaymentMode() {

        try {
            // Compares against the literal prompt text; a null selection throws here and ends in
            // the final return false.
            if (selectedPaymentMode.equals("--Select PaymentMode--")) {
                new MessageDialog(activity, MessageDialog.WARNING_TYPE)
                        .setTitleText(activity.getResources().getString(R.string.oops))
                        .setContentText(activity.getResources().getString(R.string.select_payment))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception.
        return false;
    }

    public final boolean validatePaymentId() {

        try {
            // Null until a payment mode has been selected and mapped by the spinner listener.
            if (paymentId == null) {
                new MessageDialog(activity, MessageDialog.WARNING_TYPE)
                        .setTitleText(activity.getResources().getString(R.string.oops))
                        .setContentText(activity.getResources().getString(R.string.select_payment_id))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


}
