/*
 * Collects a beneficiary's account number, bank, IFSC and name, and registers the beneficiary with
 * one of two backends chosen by session.getDmrType(). The search icon posts the account number to
 * a bank-details endpoint, and a "LOAD" or "LOAD2" reply opens a bank picker built from
 * DmrHolder.banks. Picking a bank fills the bank name, IFSC and selectedBankId, and may start an
 * IFSC lookup whose "IFSCCODE" reply fills the IFSC again. The validate button sends a
 * verification request answered in onRechargeResult. The add button posts the registration,
 * answered as "ADD" in onResult.
 */
package app.beneficiary;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.quabevex.R;
import com.quabevex.ipaydmr.activity.IPayOTPActivity;
import com.quabevex.ipaydmr.activity.IPayTabsActivity;
import com.quabevex.model.RechargeBean;

import api.AddBeneficiaryLoader;
import api.BankListLoader;
import api.IfscLookup;
import api.RechargeRequest;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import session.SessionStore;
import listener.ActionListener;
import listener.RechargeListener;
import listener.ResponseListener;
import dmr.DmrHolder;
import logging.ErrorLogger;
import dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click handler and as the ResponseListener and RechargeListener handed to the
 * loaders, so the replies to its requests come back into this same instance and its fields.
 */
public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, RechargeListener {

    /**
     * Passed to ErrorLogger.log just before each logged exception, so the logs can be traced to
     * this fragment.
     */
    public static final String TAG = AddBeneficiaryFragment.class.getSimpleName();
    public SessionStore session;
    public ProgressDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;
    public View rootView;
    public AppHelper preferences;
    public EditText nameInput;
    public EditText numberInput;
    public EditText bankIdInput;
    public TextView bankError;
    public EditText ifscInput;
    public TextView ifscSelect;
    public ArrayList<String> bankNames;
    /**
     * Read only as the transactionAmount argument of submitBeneficiaryVerify, so the amount field
     * of every verification request carries "1".
     */
    public String beneficiaryType = "1";
    /**
     * Starts at "0" and is replaced by the picked bank's id in the picker; it is sent as "bankid"
     * on registration and under field6Key on verification.
     */
    public String selectedBankId = "0";
    /**
     * Stays "0" until a "LOAD2" reply sets it to "2"; in mode "2" a bank pick also shows or hides
     * the IFSC section and the validate button, following that bank's flags.
     */
    public String searchMode = "0";
    public Button validateButton;
    public TextView ifscError;
    public TextView nameError;
    public TextView numberError;
    public TextView noteView;
    public ImageView searchIcon;
    public LinearLayout ifscLayout;
    /**
     * Alias of this fragment, passed to AddBeneficiaryLoader, IfscLookup and BankListLoader so
     * their replies reach onResult.
     */
    public ResponseListener listener;
    /**
     * Alias of this fragment, passed to RechargeRequest so verification replies reach
     * onRechargeResult.
     */
    public RechargeListener callback;
    public EditText searchField;
    public ArrayAdapter<String> bankAdapter;
    public ListView bankList;
    public AlertDialog.Builder bankDialog;
    /**
     * Taken from AppConfig in onCreate; a "TXN" reply calls onAction on each one that is not null.
     */
    public ActionListener firstListener;
    public ActionListener secondListener;
    public ActionListener thirdListener;
    public ActionListener fourthListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is kept hidden when the screen opens; focusView switches the mode to
        // visible only when a field fails validation and takes focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Both aliases are set here, before onCreateView wires any button, so they are ready
        // before any request can be sent.
        listener = this;
        callback = this;
        firstListener = AppConfig.httpClientAlt;
        secondListener = AppConfig.httpClientThird;
        thirdListener = AppConfig.clientHolderPrimary;
        fourthListener = AppConfig.clientHolderSecondary;
        // Resets the shared AppConfig.ifscType to "IFSC" each time the fragment is created;
        // submitBeneficiary later overwrites it with the IFSC it sends.
        AppConfig.ifscType = "IFSC";
        session = new SessionStore(getActivity());
        preferences = new AppHelper(getActivity());
        // One non-cancelable progress dialog is shared by all four requests; the user cannot
        // dismiss it, and only hideProgress in the two result callbacks closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hidden-keyboard mode is applied again here, since onCreateView can run again for the
        // same fragment instance, without a new onCreate.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_ipay_createbene, container, false);

        coordinatorLayout = rootView.findViewById(R.id.coordinator);

        nameInput = rootView.findViewById(R.id.input_name);
        nameError = rootView.findViewById(R.id.errorinputName);

        bankIdInput = rootView.findViewById(R.id.input_bankid);
        bankError = rootView.findViewById(R.id.errorinputbank);

        ifscLayout = rootView.findViewById(R.id.ifsc);
        noteView = rootView.findViewById(R.id.note);
        ifscInput = rootView.findViewById(R.id.input_ifsc);
        searchIcon = rootView.findViewById(R.id.search);
        // The search icon is always shown; tapping it starts the bank search for the typed account
        // number.
        searchIcon.setVisibility(View.VISIBLE);
        ifscError = rootView.findViewById(R.id.errorinputIfsc);

        numberInput = rootView.findViewById(R.id.input_number);
        numberError = rootView.findViewById(R.id.errorinputNumber);


        // One InputWatcher class serves all three fields; it picks what to check from the id of
        // the view it wraps.
        nameInput.addTextChangedListener(new InputWatcher(nameInput));
        numberInput.addTextChangedListener(new InputWatcher(numberInput));
        ifscInput.addTextChangedListener(new InputWatcher(ifscInput));

        validateButton = rootView.findViewById(R.id.btn_validate);

        // All three buttons share onClick, which branches on the view id.
        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The outer catch logs anything the per-case catches let through; the per-case catches
        // only print the stack trace.
        try {
            switch (v.getId()) {
                case R.id.btn_add:
                    try {
                        // The checks short-circuit in this order: number, bank name, bank id,
                        // IFSC, name. Only the first failing check shows its error and takes
                        // focus. For example, a 4-character number fails at once, and the bank and
                        // name errors are left as they were.
                        if (!isNumberValid() || !isBankSelected() || !isBankIdSelected() || !isIfscValid() || !isNameValid()) {
                            return;
                        } else {
                            // The customer's mobile number comes from the session, not from the
                            // form; the name, account number and IFSC are trimmed before they are
                            // sent.
                            submitBeneficiary(selectedBankId, nameInput.getText().toString().trim(), session.getIpayCustomer(), numberInput.getText().toString().trim(), ifscInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_validate:
                    try {
                        // Verification needs only the account number, IFSC and bank id; the name
                        // is not checked, since a successful verification writes it into the name
                        // field.
                        if (!isNumberValid() || !isIfscValid() || !isBankIdSelected()) {
                            return;
                        } else {
                            // The user must confirm with the session's validation message; only
                            // the Yes button sends the request, and No just closes the dialog.
                            new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.title))
                                    .setContentText(session.getIpayValidationMessage())
                                    .setCancelText(getActivity().getResources().getString(R.string.no))
                                    .setConfirmText(getActivity().getResources().getString(R.string.yes))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {

                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // The operator code is chosen by the DMR type, and the current
                                    // time in milliseconds is passed as the reference; for any
                                    // other DMR type nothing is sent.
                                    if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                                        submitBeneficiaryVerify(session.getIpayCustomer(), "504", beneficiaryType, System.currentTimeMillis() + "", numberInput.getText().toString().trim(), ifscInput.getText().toString().trim(), selectedBankId);
                                    } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                                        submitBeneficiaryVerify(session.getIpayCustomer(), "DMR6ACVERIFY", beneficiaryType, System.currentTimeMillis() + "", numberInput.getText().toString().trim(), ifscInput.getText().toString().trim(), selectedBankId);
                                    } else {
                                        return;
                                    }
                                }

                            }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.search:
                    try {
                        // The IFSC is cleared before the number check, so an IFSC from an earlier
                        // bank is removed even when the new search is refused.
                        ifscInput.setText("");
                        if (!isNumberValid()) {
                            return;
                        } else {
                            // onResult opens the bank picker when the reply's action is "LOAD" or
                            // "LOAD2".
                            requestAccountVerify(numberInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Posts the registration form to the endpoint for the session's DMR type after a connectivity
     * check. When offline, it shows a warning dialog and sends nothing. The reply comes back
     * through onResult as "ADD" or as an error message.
     */
    public final void submitBeneficiary(String bankId, String accountHolderName, String customerMobileNumber, String accountNumber, String ifsc) {

        Map<String, String> params = new HashMap<>();
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                // Records the IFSC being sent in the shared AppConfig.ifscType before the request
                // goes out.
                AppConfig.ifscType = ifsc;
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                // The same customer mobile is sent both as the customer's "mobile" and as
                // "benificiary_mobile".
                params.put("mobile", customerMobileNumber);
                params.put("bankid", bankId);
                params.put("benificiary_name", accountHolderName);
                params.put("benificiary_mobile", customerMobileNumber);
                params.put("benificiary_account_no", accountNumber);
                params.put("benificiary_ifsc", ifsc);
                // The format key asks the server for a JSON reply, as in every request this
                // fragment sends.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply's action is "ADD" in onResult. When the DMR type matches neither
                // value, no request is sent.
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    AddBeneficiaryLoader.getInstance(getActivity()).addBeneficiary(listener, AppConfig.ipayBeneRegisterUrl, params);
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    AddBeneficiaryLoader.getInstance(getActivity()).addBeneficiary(listener, AppConfig.dmr6BeneRegisterUrl, params);
                } else {
                    return;
                }
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sends an account verification through RechargeRequest, with fields mapped to generic keys:
     * operator code, amount, account number under field1Key, IFSC under field2Key and bank id
     * under field6Key. The mobile number is read from the session; both callers also pass that
     * same session value as customerMobileNumber.
     */
    public final void submitBeneficiaryVerify(String customerMobileNumber, String operator, String transactionAmount, String reference, String accountNumber, String ifsc, String bankIdInput) {
        Map<String, String> params = new HashMap<>();
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, session.getIpayCustomer());
                params.put(AppConfig.opKey, operator);
                // Callers pass beneficiaryType here, so the amount sent is "1".
                params.put(AppConfig.amountKey, transactionAmount);
                params.put(AppConfig.field1Key, accountNumber);
                params.put(AppConfig.field2Key, ifsc);
                params.put(AppConfig.field6Key, bankIdInput);
                // The request id joins the API token and the current milliseconds, e.g. token
                // "abc" at 12345 ms gives "abc_12345", so two requests from the same session get
                // different ids.
                params.put(AppConfig.reqIdKey, session.getApiToken() + "_" + System.currentTimeMillis());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    // The reply arrives in onRechargeResult, which closes the progress dialog and
                    // reads the RechargeBean.
                    RechargeRequest.getInstance(getActivity()).sendRequest(callback, AppConfig.ipayRechargeUrl, params);
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    RechargeRequest.getInstance(getActivity()).sendRequest(callback, AppConfig.dmr6RechargeUrl, params);
                } else {
                    return;
                }
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.oops))
                        .setContentText(getActivity().getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Asks the server for a bank's IFSC, sending the bank id under bankCodeKey. The picker calls
     * it when the chosen bank has no stored lookup code, and onResult handles the "IFSCCODE"
     * reply.
     */
    public final void requestIfscLookup(String bankIdValue) {

        Map<String, String> params = new HashMap<>();
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.bankCodeKey, bankIdValue);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    IfscLookup.getInstance(getActivity()).sendRequest(listener, AppConfig.ipayGetIfscUrl, params);
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    IfscLookup.getInstance(getActivity()).sendRequest(listener, AppConfig.dmr6GetIfscUrl, params);
                } else {
                    return;
                }
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Sends the typed account number to the bank-details endpoint for the session's DMR type, to
     * start the bank search from the search icon.
     */
    public final void requestAccountVerify(String account) {
        Map<String, String> params = new HashMap<>();
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.accountKey, account);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    BankListLoader.getInstance(getActivity()).fetchBanks(listener, AppConfig.ipayBankDetailsUrl, params);
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    BankListLoader.getInstance(getActivity()).fetchBanks(listener, AppConfig.dmr6BankDetailsUrl, params);
                } else {
                    return;
                }
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Dispatches on the reply's action string. The progress dialog is closed first, so every
     * branch, including the error branch, leaves it dismissed.
     */
    @Override
    public void onResult(String action, String message) {
        try {
            hideProgress();
            // After a registration reply, the form is cleared. A message of "1" leads to the
            // success dialog, and any other message is taken as the beneficiary id and passed on
            // to the OTP screen.
            if (action.equals("ADD")) {
                nameInput.setText("");
                numberInput.setText("");
                ifscInput.setText("");
                if (!message.equals("1")) {
                    // The OTP screen gets the beneficiary id, an empty otpReference and account
                    // number, and the value "ADD_BEN" under the key "false".
                    Intent iPayIntent = new Intent(getActivity(), IPayOTPActivity.class);
                    iPayIntent.putExtra("beneficiary_id", message);
                    iPayIntent.putExtra("otpReference", "");
                    iPayIntent.putExtra(AppConfig.ipayAcNoKey, "");
                    iPayIntent.putExtra("false", "ADD_BEN");
                    getActivity().startActivity(iPayIntent);
                    // This activity is finished so Back does not return to the filled form;
                    // overridePendingTransition runs after startActivity so the slide animation
                    // applies to this switch.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else {
                    new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getActivity().getResources().getString(R.string.success))
                            .setContentText("Transaction Successful")
                            .setConfirmText(getActivity().getResources().getString(R.string.ok))
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {

                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismiss();
                                    // Confirming the success dialog opens the tabs screen and
                                    // finishes the current activity.
                                    startActivity(new Intent(getActivity(), IPayTabsActivity.class));
                                    getActivity().finish();
                                }
                            })
                            .show();
                }
            } else if (action.equals("TXN")) {
                // Each non-null listener gets the same call, onAction(session, null, "1", "2"), in
                // the order fourth, third, first, second.
                if (fourthListener != null)
                    fourthListener.onAction(session, null, "1", "2");

                if (thirdListener != null)
                    thirdListener.onAction(session, null, "1", "2");

                if (firstListener != null)
                    firstListener.onAction(session, null, "1", "2");

                if (secondListener != null)
                    secondListener.onAction(session, null, "1", "2");
            } else if (action.equals("LOAD")) {
                // The number is checked again before the picker opens, since the user may have
                // edited it while the search was running.
                if (!isNumberValid())
                    return;

                showBankDialog(getActivity());
            } else if (action.equals("LOAD2")) {

                // The mode is set before the number check, so it becomes "2" even when the picker
                // does not open.
                searchMode = "2";

                if (!isNumberValid())
                    return;

                showBankDialog(getActivity());
            } else if (action.equals("IFSCCODE")) {
                // ifscSelect is assigned only in showBankDialog, so this reply is expected after
                // the picker has been opened at least once.
                ifscInput.setText(message);
                ifscSelect.setText(message);
            } else {
                // Any other action is treated as an error, and its message is shown as is.
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onRechargeResult(String transactionStatus, String message, RechargeBean bean) {
        try {
            hideProgress();
            if (transactionStatus.equals("RVB0") && bean != null) {
                if (bean.getStatus().equals("SUCCESS")) {
                    // A successful verification copies bean.getField1() into the name field, which
                    // fills the name that the add button later requires.
                    nameInput.setText(bean.getField1());
                    new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark())
                            .show();
                } else if (bean.getStatus().equals("PENDING")) {
                    // A pending status gets a success-style dialog titled with the Accepted
                    // string, instead of the raw status.
                    new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.Accepted))
                            .setContentText(bean.getRemark())
                            .show();
                } else if (bean.getStatus().equals("FAILED")) {
                    // "FAILED" and any unknown status both show an error dialog, with the bean's
                    // status as title and its remark as text.
                    new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark())
                            .show();
                } else {
                    new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark())
                            .show();
                }
            } else if (transactionStatus.equals("ERROR")) {
                // "ERROR" and any other status without a usable bean get the same warning with the
                // message text.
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
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Requires at least 5 characters after trimming. For example, " 1234 " trims to 4, so it shows
     * the error, moves focus and returns false, while "12345" hides the error. An exception also
     * returns false.
     */
    public final boolean isNumberValid() {
        try {
            if (numberInput.getText().toString().trim().length() < 5) {
                numberError.setText(getString(R.string.err_msg_rbl_acount_number));
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return false;
    }

    /**
     * Fails only when selectedBankId is null; any non-null value, the initial "0" included, counts
     * as selected. On failure it shows a dialog instead of an inline error.
     */
    public final boolean isBankIdSelected() {
        try {
            if (selectedBankId == null) {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.select_bank_id))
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

    /**
     * Any non-blank IFSC passes, and its format is not checked; "   " trims to length 0 and fails.
     */
    public final boolean isIfscValid() {
        try {
            if (ifscInput.getText().toString().trim().length() < 1) {
                ifscError.setText(getString(R.string.err_msg_ifsc));
                ifscError.setVisibility(View.VISIBLE);
                focusView(ifscInput);
                return false;
            } else {
                ifscError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return false;
    }

    /**
     * Any non-blank name passes; a failure shows the inline error and moves focus to the name
     * field.
     */
    public final boolean isNameValid() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.err_msg_rbl_acount_name));
                nameError.setVisibility(View.VISIBLE);
                focusView(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return false;
    }

    /**
     * Checks the bank-name field, which the picker fills; while the field is blank, the add button
     * stops here.
     */
    public final boolean isBankSelected() {
        try {
            if (bankIdInput.getText().toString().trim().length() < 1) {
                bankError.setText(getString(R.string.select_banks));
                bankError.setVisibility(View.VISIBLE);
                focusView(bankIdInput);
                return false;
            } else {
                bankError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return false;
    }

    /**
     * The keyboard is shown only if the view actually took focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Guarded so a second request started while one is running does not show the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded so a reply that arrives after the dialog was closed does nothing here.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a new picker dialog on every call from DmrHolder.banks. Typing filters the list, and
     * tapping a bank copies its details into the form at once. Done and Cancel both just close the
     * dialog.
     */
    public void showBankDialog(Context context) {
        try {
            final View customView = View.inflate(context, R.layout.abc_dialog, null);
            loadBankNames();

            // Assigned here and nowhere else; the "IFSCCODE" branch of onResult also writes to
            // this label.
            ifscSelect = customView.findViewById(R.id.ifsc_select);
            bankList = customView.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = customView.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty query reloads the full list from DmrHolder.banks, which undoes
                    // earlier filtering.
                    if (s.length() == 0) {
                        loadBankNames();
                        bankList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                        bankAdapter.notifyDataSetChanged();
                    } else {
                        // Each keystroke filters from the full list again, not from the last
                        // result, so deleting characters widens the matches again.
                        loadBankNames();
                        ArrayList<String> tempArrayList = new ArrayList<>(bankNames.size());
                        for (int i = 0; i < bankNames.size(); i++) {
                            String temp = bankNames.get(i);
                            // The lowercase containment test alone decides most matches. For
                            // example, the query "Sta" matches "State Bank", because "state bank"
                            // contains "sta".
                            if (temp.contentEquals(s) || temp.toLowerCase().contains(s.toString().toLowerCase()) || temp.toUpperCase().contains(s)) {
                                tempArrayList.add(temp);
                            }
                        }
                        // bankNames is replaced by the filtered list, so a clicked position
                        // indexes the names actually shown.
                        bankNames.clear();
                        bankNames = tempArrayList;
                        // A new adapter is set for every keystroke, so the list view always shows
                        // the current bankNames.
                        bankList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                        bankAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position maps to a name in the shown list. That name is then
                    // searched in DmrHolder.banks, and the first bank with the same name wins.
                    if (DmrHolder.banks != null && DmrHolder.banks.size() > 0) {
                        for (int i = 0; i < DmrHolder.banks.size(); i++) {
                            if (DmrHolder.banks.get(i).getBankName().equals(bankNames.get(position))) {
                                // In mode "2", an IfscRequired value of "1" shows the IFSC section
                                // and note, and any other value hides them. A ValidateRequired
                                // value of "1" shows the validate button, and any other value
                                // makes it INVISIBLE, which keeps its space in the layout.
                                if (searchMode.equals("2")) {
                                    if (DmrHolder.banks.get(i).getIfscRequired().equals("1")) {
                                        ifscLayout.setVisibility(View.VISIBLE);
                                        noteView.setVisibility(View.VISIBLE);
                                    } else {
                                        ifscLayout.setVisibility(View.GONE);
                                        noteView.setVisibility(View.GONE);
                                    }
                                    bankIdInput.setText(DmrHolder.banks.get(i).getBankName());
                                    ifscInput.setText(DmrHolder.banks.get(i).getIfscCode());
                                    ifscSelect.setText(DmrHolder.banks.get(i).getIfscCode());
                                    selectedBankId = DmrHolder.banks.get(i).getId();
                                    if (DmrHolder.banks.get(i).getValidateRequired().equals("1")) {
                                        validateButton.setVisibility(View.VISIBLE);
                                    } else {
                                        validateButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // Outside mode "2", the pick only fills the bank name, IFSC
                                    // and bank id, and leaves the visibility of the sections
                                    // unchanged.
                                    bankIdInput.setText(DmrHolder.banks.get(i).getBankName());
                                    ifscInput.setText(DmrHolder.banks.get(i).getIfscCode());
                                    ifscSelect.setText(DmrHolder.banks.get(i).getIfscCode());
                                    selectedBankId = DmrHolder.banks.get(i).getId();
                                }

                                // No lookup code stored for this bank: ask the server for its IFSC
                                if (DmrHolder.banks.get(i).lookupCode.equals("") || DmrHolder.banks.get(i).lookupCode.equals("null"))
                                    requestIfscLookup(selectedBankId);
                                // Stops at the first matching bank, so a second bank with the same
                                // name is never used.
                                break;
                            }
                        }
                    }
                }
            });
            // The picker buttons do nothing beyond closing the dialog, because the selection was
            // already applied when the item was tapped.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            bankDialog = builder.setView(customView)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });

            // A new dialog is created from the builder each time the picker opens.
            bankDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Rebuilds bankNames as a new list in DmrHolder.banks order; when the holder is null or empty,
     * the picker shows an empty list.
     */
    public final void loadBankNames() {
        bankNames = new ArrayList<>();
        if (DmrHolder.banks != null && DmrHolder.banks.size() > 0)
            for (int i = 0; i < DmrHolder.banks.size(); i++) {
                // Adding at index i appends, since i always equals the list's current size.
                bankNames.add(i, DmrHolder.banks.get(i).getBankName());
            }
    }

    /**
     * Revalidates the watched field after each edit, once it is non-blank, and hides that field's
     * error once it is emptied.
     */
    public class InputWatcher implements TextWatcher {
        public View watchedView;

        public InputWatcher(View view) {
            watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Only afterTextChanged acts; the two other callbacks are required by TextWatcher and do
         * nothing.
         */
        public void afterTextChanged(Editable s) {
            try {
                switch (watchedView.getId()) {
                    case R.id.input_name:
                        if (!nameInput.getText().toString().trim().isEmpty())
                            isNameValid();
                        else
                            nameError.setVisibility(View.GONE);
                        break;

                    case R.id.input_number:
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            // Any edit to the account number shows the IFSC section and note
                            // again, and clears the IFSC. Clearing it fires the IFSC watcher,
                            // which hides the IFSC error because the field is now empty. A new
                            // bank must then be picked.
                            ifscLayout.setVisibility(View.VISIBLE);
                            noteView.setVisibility(View.VISIBLE);
                            ifscInput.setText("");
                            isNumberValid();
                        } else
                            numberError.setVisibility(View.GONE);
                        break;

                    case R.id.input_ifsc:
                        // Setting the IFSC from the picker or a lookup also runs isIfscValid
                        // through this branch, which clears any IFSC error.
                        if (!ifscInput.getText().toString().trim().isEmpty())
                            isIfscValid();
                        else
                            ifscError.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only the exception is logged here, without the TAG line that the other handlers
                // log first.
                ErrorLogger.getInstance().logException(e);
            }
        }
    }
}
