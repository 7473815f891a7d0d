/*
 * Shows a form for registering a bank account payee, with inline checks and two submit paths. The
 * fields are remitter mobile, name, mobile, account number and IFSC. Add runs every field check
 * and posts a registration request. Validate asks for confirmation and then posts a verification
 * request whose reply can fill in the name. The fragment registers itself in onCreate as the
 * receiver for both kinds of reply, so results come back to onResult and onRechargeResult, which
 * branch on a tag string. A bank picker dialog filters names from AppData.spaisaBanks and copies
 * the chosen bank's IFSC into the form.
 */
package rbl.beneficiary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.banking.net.CustomerInquiry;
import app.banking.net.RechargeBalanceCallback;
import app.banking.net.SessionRefresh;
import app.banking.net.TransferRequest;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import app.request.LoginRequestHandler;

import cache.BeneficiaryCache;

import com.quabevex.R;
import com.quabevex.model.RechargeBean;
import com.quabevex.qualetia.activity.RBLOTPActivity;

import data.AppData;

import dialog.MessageDialog;

import listener.ActionListener;
import listener.RechargeListener;
import listener.ResponseListener;

import logging.ErrorLogger;

import session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click handler for the three buttons and as the receiver of both response types.
 * responseListener and rechargeListener point back to this instance once onCreate has run, and
 * onCreateView depends on state that onCreate creates.
 */
public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, RechargeListener {

    public static final String TAG = AddBeneficiaryFragment.class.getSimpleName();
    /**
     * Holds the builder of the most recent picker dialog; each showBankPicker call replaces it.
     */
    public AlertDialog.Builder bankPickerDialog;

    public SessionStore session;
    public AppHelper appHelper;
    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Each input has a matching error TextView below. Only the matching validateX method shows or
     * hides that error view.
     */
    public EditText inputusername, inputName, inputMobile, inputIfsc, inputAccountnumber;
    public TextView errorinputusername, errorinputName, errorinputMobile, errorinputIfsc, errorinputAccountnumber;
    public ProgressDialog progressDialog;
    /**
     * Both are set to this in onCreate and handed to the request helpers, so replies arrive in
     * onResult or onRechargeResult.
     */
    public ResponseListener responseListener;
    public RechargeListener rechargeListener;
    /**
     * serviceId and categoryId are passed as the op and amount arguments of submitRblTransfer when
     * Validate is confirmed.
     */
    public String serviceId ="166";
    public String categoryId ="1";
    public EditText searchField;
    /**
     * This is replaced by a new list on every loadBankNames call and by the filtered list while
     * searching. Item clicks index into whichever list it currently holds.
     */
    public ArrayList<String> bankNames;
    public ArrayAdapter<String> bankAdapter;
    public ListView bankList;

    public TextView ifscSelectView;

    /**
     * All four are copied from static AppConfig fields in onCreate. Each may be null, so onResult
     * checks each one before calling it.
     */
    public ActionListener updateListener;
    public ActionListener actionListener;

    public ActionListener remitterListener;
    public ActionListener queryListener;


    /**
     * Builds a new picker dialog on every call. The bank names are loaded before the adapter is
     * built, so the adapter starts with the full list. Both buttons have empty handlers and only
     * close the dialog. Any exception is printed and passed to ErrorLogger, and no dialog appears.
     */
    public void showBankPicker(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.abc_dialog,null);

            // Must run before the ArrayAdapter is created, because the adapter is built over the
            // list this assigns.
            loadBankNames();

            ifscSelectView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            bankList = (ListView) dialogView.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = dialogView.findViewById(R.id.search_field);


            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // An empty query restores the unfiltered list with a new adapter.
                    if (charSequence.length()==0)
                    {
                        loadBankNames();
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    }
                    else
                    {
                        // The full list is reloaded before every filter pass, so each keystroke
                        // filters all banks rather than the previous result. The match is a
                        // case-insensitive substring test: "nat" matches "National Bank" and "Bank
                        // of Natal".
                        loadBankNames();
                        ArrayList<String> filteredList = new ArrayList(bankNames.size());
                        for (int j = 0; j < bankNames.size(); j++) {
                            String bankName = bankNames.get(j);
                            if (bankName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filteredList.add(bankName);
                            }
                        }
                        // After this, bankNames points at the filtered list, so a row's position
                        // in the displayed list lines up with bankNames in the click handler.
                        bankNames.clear();
                        bankNames = filteredList;

                        // A new adapter is set on each keystroke, built over the current
                        // bankNames.
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));

                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }

            });

            bankList.setAdapter(bankAdapter);

            // Maps the tapped row back to a bank record by exact name match. It writes that
            // record's IFSC into the form field and the dialog label, and stops at the first
            // match. Nothing happens when AppData.spaisaBanks is null or empty.
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)

                {
                    if(AppData.spaisaBanks!=null && AppData.spaisaBanks.size()>0)
                    {
                        for (int i=0; i<AppData.spaisaBanks.size();i++)
                        {
                            // bankNames.get(position) reads the list currently shown, which is the
                            // filtered one while a query is typed.
                            if(AppData.spaisaBanks.get(i).getBankname().equals(bankNames.get(position)))
                            {
                                inputIfsc.setText(AppData.spaisaBanks.get(i).getIfsc());
                                ifscSelectView.setText(AppData.spaisaBanks.get(i).getIfsc());
                                break;
                            }
                        }
                    }
                }
            });

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setView(dialogView)

                    .setPositiveButton("Done",new DialogInterface.OnClickListener(){

                        public void onClick(DialogInterface dialog,int which){

                        }

                    })

                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener(){

                        public void onClick(DialogInterface dialog,int which){

                        }

                    });
            // Kept in a field before showing; create() builds a fresh AlertDialog each time from
            // this builder.
            bankPickerDialog = alertDialog;
            bankPickerDialog.create().show();

        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }


    /**
     * Always allocates a new list, so adapters built earlier keep their old list. Entries follow
     * the order of AppData.spaisaBanks, and the list stays empty when that source is null or
     * empty. add(i, ...) appends, because i always equals the current size.
     */
    public final void loadBankNames()
    {
        bankNames = new ArrayList<>();
        if(AppData.spaisaBanks!=null && AppData.spaisaBanks.size()>0)
        {
            for (int i=0; i<AppData.spaisaBanks.size();i++)
            {
                bankNames.add(i,AppData.spaisaBanks.get(i).getBankname());
            }
        }
    }

    /**
     * Binds the form views and attaches a FieldWatcher to each input. It then sends the session
     * request and wires the three buttons to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden when the form first appears; focusView later switches it
        // to visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_rbl_createbene,container,false);

        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        inputusername = rootView.findViewById(R.id.input_username);
        // Prefills the remitter field from the session, which onCreate must already have created.
        inputusername.setText(session.getRblCustomer());
        errorinputusername = rootView.findViewById(R.id.errorinputUserName);
        inputName = rootView.findViewById(R.id.input_name);
        errorinputName = rootView.findViewById(R.id.errorinputName);
        inputMobile = rootView.findViewById(R.id.input_mobile);
        errorinputMobile = rootView.findViewById(R.id.errorinputMobile);
        inputIfsc = rootView.findViewById(R.id.input_ifsc);
        errorinputIfsc =  rootView.findViewById(R.id.errorinputIfsc);
        inputAccountnumber = rootView.findViewById(R.id.input_number);
        errorinputAccountnumber =  rootView.findViewById(R.id.errorinputNumber);

        inputusername.addTextChangedListener(new FieldWatcher(inputusername));
        inputName.addTextChangedListener(new FieldWatcher(inputName));
        inputMobile.addTextChangedListener(new FieldWatcher(inputMobile));
        inputAccountnumber.addTextChangedListener(new FieldWatcher(inputAccountnumber));
        inputIfsc.addTextChangedListener(new FieldWatcher(inputIfsc));

        // Sends the session request every time the view is created. The reply is handled in
        // onResult.
        fetchBeneficiaryList();

        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add).setOnClickListener(this);


        return  rootView;
    }

    /**
     * Sends a verification request through RechargeBalanceCallback. The map holds the API token,
     * the five arguments under their AppConfig keys and the JSON format flag. The reply goes to
     * onRechargeResult, which dismisses the progress dialog. When offline, only a network warning
     * is shown and no progress dialog appears.
     */
    public final void submitRblTransfer(String mn,String op, String amount, String field1, String field2) {
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, mn);
                params.put(AppConfig.opKey, op);
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.field1Key, field1);
                params.put(AppConfig.field2Key, field2);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                RechargeBalanceCallback.getInstance(getActivity()).sendRequest(rechargeListener, AppConfig.rblRechargeRblUrl, params);

            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }


        } catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }


    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isShowing guard stops a second show() while a request is already in flight.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends a request to verifyTokenUrl with an empty parameter map and the session user name. The
     * reply goes to onResult. Callers are onRechargeResult, on SUCCESS and PENDING statuses.
     */
    public final void fetchRemitterLookup() {
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {

                HashMap<String, String> params = new HashMap<String, String>();

                LoginRequestHandler.getInstance(getActivity()).sendRequest(responseListener, session.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);



            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Only the trimmed length is tested. Zero characters shows the required message; one to nine
     * shows the invalid message. Ten or more hides the error and returns true. So "98765" fails
     * and "9876543210" passes. On failure the field is focused and the keyboard shown. An
     * exception returns false.
     */
    public final boolean validateMobile() {

        try {
            if (inputMobile.getText().toString().trim().length() < 1) {
                errorinputMobile.setText(getString(R.string.err_msg_rbl_mobile));
                errorinputMobile.setVisibility(View.VISIBLE);
                focusView(inputMobile);
                return false;
            } else {
                if (inputMobile.getText().toString().trim().length() <= 9) {
                    errorinputMobile.setText(getString(R.string.err_msg_rbl_valid_mobile));
                    errorinputMobile.setVisibility(View.VISIBLE);
                    focusView(inputMobile);
                    return false;
                } else
                    errorinputMobile.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Passes on any non-blank trimmed text; blank input shows the error and focuses the field.
     */
    public final boolean validateName() {

        try {
            if (inputName.getText().toString().trim().length() < 1) {
                errorinputName.setText(getString(R.string.err_msg_rbl_acount_name));
                errorinputName.setVisibility(View.VISIBLE);
                focusView(inputName);
                return false;
            } else {
                errorinputName.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Passes on any non-blank trimmed text; its content is not checked further.
     */
    public final boolean validateAccountNumber() {

        try {
            if (inputAccountnumber.getText().toString().trim().length() < 1) {
                errorinputAccountnumber.setText(getString(R.string.err_msg_rbl_acount_number));
                errorinputAccountnumber.setVisibility(View.VISIBLE);
                focusView(inputAccountnumber);
                return false;
            } else {
                errorinputAccountnumber.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return false;

        }

        return true;
    }

    /**
     * Uses the same length rule as validateMobile. Blank gives one message, one to nine characters
     * gives another, and ten or more passes.
     */
    public final boolean validateUsername() {

        try{

            if (inputusername.getText().toString().trim().length() < 1) {
                errorinputusername.setText(getString(R.string.err_msg_usernamep));
                errorinputusername.setVisibility(View.VISIBLE);
                focusView(inputusername);
                return false;
            }
            else
            {
                if (inputusername.getText().toString().trim().length() <= 9) {
                    errorinputusername.setText(getString(R.string.err_v_msg_usernamep));
                    errorinputusername.setVisibility(View.VISIBLE);
                    focusView(inputusername);
                    return false;
                }
                else
                    errorinputusername.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Passes on any non-blank trimmed text; the bank picker is one way this field gets filled.
     */
    public final boolean validateIfsc() {

        try {
            if (inputIfsc.getText().toString().trim().length() < 1) {
                errorinputIfsc.setText(getString(R.string.err_msg_rbl_ifsc_code));
                errorinputIfsc.setVisibility(View.VISIBLE);
                focusView(inputIfsc);
                return false;
            } else {
                errorinputIfsc.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return false;

        }

        return true;
    }


    /**
     * Every reply first dismisses the progress dialog. BR0 clears the payee fields, keeping the
     * remitter field, and opens the OTP screen with the reference values. SUCCESS notifies the
     * three shared listeners and QR0 the query listener. Any other tag shows the message as a
     * warning. Exceptions are logged rather than thrown.
     */
    @Override
    public void onResult(String tag, String message) {

        try {
            dismissProgress();

            if (tag.equals("BR0")) {

                inputName.setText("");
                inputMobile.setText("");
                inputAccountnumber.setText("");
                inputIfsc.setText("");

                Intent intent = new Intent(getActivity(), RBLOTPActivity.class);
                // Both extras come from the shared BeneficiaryCache.transactionRefs. If that is
                // null, the exception is caught below and no screen opens.
                intent.putExtra("TransactionRefNo",BeneficiaryCache.transactionRefs.getTransactionRefNo());
                intent.putExtra("BeneficiaryCode",BeneficiaryCache.transactionRefs.getBeneficiaryCode());

                getActivity().startActivity(intent);
                // Called after finish() so the transition applies to the closing animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            }
            else  if (tag.equals("SUCCESS")) {

                // Each non-null listener receives the same session and arguments, in the order
                // remitter, action, update.
                if(remitterListener!=null)
                {
                    remitterListener.onAction(session,null, "1", "2");
                }
                if(actionListener!=null)
                {
                    actionListener.onAction(session,null, "1", "2");
                }
                if(updateListener!=null)
                {
                    updateListener.onAction(session,null, "1", "2");
                }
            }
            else  if (tag.equals("QR0")) {

                if(queryListener!=null)
                {
                    queryListener.onAction(session,null, "1", "2");
                }
            }
            else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }

            // Runs after every branch, including BR0 after the host activity was finished, and
            // sends the session request again.
            fetchBeneficiaryList();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }


    /**
     * Sends the API token, session ID and format flag to rblKeepAliveUrl through SessionRefresh.
     * No progress dialog is shown, and the reply goes to onResult. When offline, a network warning
     * is shown instead.
     */
    public final void fetchBeneficiaryList() {
        try {


            if (AppHolder.apiClient.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                SessionRefresh.getInstance(getActivity()).sendRequest(responseListener, AppConfig.rblKeepAliveUrl, params);

            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }


        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Queries rblQueryRegistrationUrl through CustomerInquiry with the token, session ID and
     * stored customer mobile. There is no progress dialog, and the reply comes back to onResult.
     */
    public final void fetchRemitterStatus() {
        try {

            if (AppHolder.apiClient.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("Mobile", session.getRblCustomer());

                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                CustomerInquiry.getInstance(getActivity()).sendRequest(responseListener, AppConfig.rblQueryRegistrationUrl, params);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }


        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    /**
     * Dismisses progress, then handles tag RVB0 with a non-null bean by status. SUCCESS runs both
     * lookups, copies field1 into the name and shows a success dialog. PENDING runs only the token
     * lookup. FAILED and any other status show an error dialog. A null status throws and is
     * logged. Any other tag shows the message as a warning.
     */
    @Override
    public void onRechargeResult(String tag, String message, RechargeBean rechargeResponse) {
        try {


            dismissProgress();

            if (tag.equals("RVB0") && rechargeResponse != null) {
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    fetchRemitterLookup();
                    fetchRemitterStatus();

                    // Replacing the name fires that field's FieldWatcher, which re-runs
                    // validateName on the new text.
                    inputName.setText(rechargeResponse.getField1());


                    new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                            .setTitleText(rechargeResponse.getStatus())
                            .setContentText(rechargeResponse.getRemark())
                            .show();
                } else if (rechargeResponse.getStatus().equals("PENDING")) {

                    fetchRemitterLookup();

                    new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                            .setTitleText(rechargeResponse.getStatus())
                            .setContentText(rechargeResponse.getRemark())
                            .show();
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                            .setTitleText(rechargeResponse.getStatus())
                            .setContentText(rechargeResponse.getRemark())
                            .show();
                } else {
                    new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                            .setTitleText(rechargeResponse.getStatus())
                            .setContentText(rechargeResponse.getRemark())
                            .show();
                }

            } else if (tag.equals("ERROR")) {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Dispatches by view id. Each branch has its own catch that only prints the trace, so its
     * failures never reach ErrorLogger.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // The five validators run in a fixed order and stop at the first failure, so only
                // that field gets focus. Errors already shown on earlier fields stay visible until
                // those fields change.
                case R.id.btn_validate:
                    try {

                        if (!validateUsername())
                        {
                            return;
                        }
                        if (!validateName()) {
                            return;
                        }
                        if (!validateMobile()) {
                            return;
                        }
                        if (!validateAccountNumber()) {
                            return;
                        }
                        if (!validateIfsc()) {
                            return;
                        }

                        new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                .setTitleText(getActivity().getResources().getString(R.string.title))
                                .setContentText(AppConfig.validateBeneficiaryWarningAlt)
                                .setCancelText(getActivity().getResources().getString(R.string.no))
                                .setConfirmText(getActivity().getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(new MessageDialog.DialogButtonListener() {

                                    @Override
                                    public void onClick(MessageDialog dlg) {
                                        dlg.dismissWithAnimation();
                                    }
                                }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dlg) {
                                dlg.dismissWithAnimation();

                                // The two strings join values with underscores. For example, name
                                // "Test" and mobile "9876543210" give "Test_9876543210". IFSC
                                // "ABCD0123456" and account "12345" give "ABCD0123456_12345".
                                String mn = inputName.getText().toString().trim() + "_" + inputMobile.getText().toString().trim();
                                String field1 = inputIfsc.getText().toString().trim() + "_" + inputAccountnumber.getText().toString().trim();

                                // The arguments fill submitRblTransfer in order. The remitter
                                // field becomes mn, serviceId becomes op and categoryId becomes
                                // amount; the joined strings become field1 and field2.
                                submitRblTransfer(inputusername.getText().toString().trim(), serviceId, categoryId,mn,field1);

                            }
                        }).show();

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_add:
                    try {

                        if (!validateUsername())
                        {
                            return;
                        }
                        if (!validateName()) {
                            return;
                        }
                        if (!validateMobile()) {
                            return;
                        }
                        if (!validateAccountNumber()) {
                            return;
                        }
                        if (!validateIfsc()) {
                            return;
                        }

                        // Runs the same validation order as Validate, but sends immediately with
                        // no confirmation dialog.
                        addBeneficiary(inputusername.getText().toString().trim(),inputName.getText().toString().trim(), inputMobile.getText().toString().trim(), inputAccountnumber.getText().toString().trim(), inputIfsc.getText().toString().trim());

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.search:
                    try {

                        showBankPicker(getActivity());

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                default:

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    /**
     * The guard makes extra calls harmless; each reply handler calls this even if no progress
     * dialog was shown.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the state that onCreateView and the request methods depend on. The four action
     * listeners are copied from AppConfig once here, so later changes to those statics are not
     * seen. The non-cancelable progress dialog can only be closed through dismissProgress.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        responseListener = this;
        rechargeListener = this;
        actionListener = AppConfig.actionListener;
        updateListener = AppConfig.updateListener;
        remitterListener = AppConfig.remitterListener;
        queryListener = AppConfig.queryListener;
        // Resets the shared AppConfig.ifscType for this screen; addBeneficiary later overwrites it
        // with the submitted code.
        AppConfig.ifscType="IFSC";
        session = new SessionStore(getActivity());
        appHelper = new AppHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    /**
     * Posts the payee registration. The map holds the token, session ID, remitter code, name,
     * mobile, account number, IFSC and format flag. It goes to rblBeneficiaryRegistrationUrl
     * through TransferRequest. The shared ifscType is set first and the progress dialog shown. The
     * reply reaches onResult, where tag BR0 opens the OTP screen.
     */
    public final void addBeneficiary(String remitterCode,String name, String mobile, String accountnumber, String ifsc) {
        try {

            if (AppHolder.apiClient.isConnected(getActivity())) {

                AppConfig.ifscType = ifsc;
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", remitterCode);
                params.put("Name", name);
                params.put("Mobile", mobile);
                params.put("BankAccountNumber", accountnumber);
                params.put("BankIfscode", ifsc);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                TransferRequest.getInstance(getActivity()).sendRequest(responseListener, AppConfig.rblBeneficiaryRegistrationUrl, params);

            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }


        } catch (Exception ea) {
            ea.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ea);
        }


    }

    /**
     * One watcher per input, bound to its view and dispatched on the view id. Only
     * afterTextChanged does any work.
     */
    public class FieldWatcher implements TextWatcher {
        public View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * A field cleared to blank hides its error instead of showing the required message. Any
         * other text re-runs that field's validator. Typing "98765" into mobile shows the invalid
         * error, which disappears at the tenth digit. Each failing keystroke also re-focuses the
         * field through focusView.
         */
        public void afterTextChanged(Editable editable) {

            try {
                switch (view.getId()) {


                    case R.id.input_username:
                        if (inputusername.getText().toString().trim().isEmpty()) {
                            errorinputusername.setVisibility(View.GONE);
                        } else {
                            validateUsername();
                        }
                        break;



                    case R.id.input_name:
                        if (inputName.getText().toString().trim().isEmpty()) {
                            errorinputName.setVisibility(View.GONE);
                        } else {
                            validateName();
                        }
                        break;


                    case R.id.input_mobile:
                        if (inputMobile.getText().toString().trim().isEmpty()) {
                            errorinputMobile.setVisibility(View.GONE);
                        } else {
                            validateMobile();
                        }
                        break;



                    case R.id.input_number:
                        if (inputAccountnumber.getText().toString().trim().isEmpty()) {
                            errorinputAccountnumber.setVisibility(View.GONE);
                        } else {
                            validateAccountNumber();
                        }
                        break;

                    case R.id.input_ifsc:
                        if (inputIfsc.getText().toString().trim().isEmpty()) {
                            errorinputIfsc.setVisibility(View.GONE);
                        } else {
                            validateIfsc();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().recordException(e);
            }
        }
    }

}
