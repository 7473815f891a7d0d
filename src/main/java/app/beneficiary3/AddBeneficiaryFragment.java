/*
 * A screen for adding a money-transfer beneficiary. It collects a customer id, recipient name,
 * account number, bank, optional IFSC and mobile number, then sends them as an add-recipient
 * request. Picking a bank from AppData.bankList stores bankCode and bankId and triggers a lookup
 * by bank code. The lookup's result code, handled in onResult, shows or hides the IFSC field and
 * the validate button and sets ifscVisible, which later decides whether IFSC is validated and
 * sent. The validate button sends a separate request whose reply, in onRechargeResult, can refill
 * the name, account and IFSC fields from JSON returned by the server.
 */
package app.beneficiary3;

import android.app.Dialog;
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

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import com.quabevex.ekodmr.eko.AddBeneMain;
import com.quabevex.model.RechargeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;
import app.api.GenericRequestClient;
import app.api.VerificationStatusClient;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import app.common.StatusMessages;
import data.AppData;
import listener.RechargeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import org.json.JSONObject;
import app.request.RechargeRequest;
import session.SessionStore;

/**
 * The fragment is its own ResponseListener and RechargeListener, so replies to every request it
 * sends come back to onResult or onRechargeResult on this same instance.
 */
public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, RechargeListener {

    /**
     * Set only while the bank picker dialog is open; it shows the bank code of the last bank
     * tapped in the list.
     */
    public TextView ifscSelectText;

    public static final String TAG = AddBeneficiaryFragment.class.getSimpleName();

    /**
     * Assigned to this in onCreate and handed to GenericRequestClient and
     * VerificationStatusClient, so both the add-recipient reply and the bank lookup reply arrive
     * in onResult.
     */
    public ResponseListener resultListener;
    /**
     * Assigned to this in onCreate and handed to RechargeRequest, so the validation reply arrives
     * in onRechargeResult.
     */
    public RechargeListener rechargeListener;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout usernameLayout;
    public EditText usernameField;
    public TextInputLayout nameLayout;
    public EditText nameField;
    public TextInputLayout numberLayout;
    public EditText numberField;
    public TextInputLayout bankLayout;
    public EditText bankField;

    public TextInputLayout ifscLayout;
    public EditText ifscField;

    public TextInputLayout mobileLayout;
    public EditText mobileField;

    public SessionStore userSession;
    public AppHelper apiHelper;
    public ProgressDialog progressDialog;

    /**
     * Replaced with a new list on every loadBankNames call, and replaced again by the filtered
     * list while searching, so it always matches the rows currently shown in the picker.
     */
    public ArrayList<String>  bankNames;
    public ArrayAdapter<String> bankAdapter;
    public EditText searchField;
    public ListView bankListView;

    public AlertDialog.Builder bankDialog;

    /**
     * Stays empty until a bank is tapped in the picker; submitRecharge, postBeneficiary and
     * requestIfscLookup send whatever value it holds at the time.
     */
    public String bankCode = "";
    /**
     * Like bankCode, filled only by a tap in the picker and sent as-is with the add-recipient
     * request.
     */
    public String bankId = "";
    public View rootView;

    /**
     * Set by onResult from the lookup's result code; when true, both buttons also require a
     * non-empty IFSC and pass the typed IFSC on, and when false they pass an empty IFSC or
     * bankCode instead.
     */
    public boolean ifscVisible = false;
    /**
     * Written by onResult alongside ifscVisible for the codes "41", "4", "1" and "PP".
     */
    public boolean validationRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens; focusView later switches the mode to
        // always visible when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.resultListener = this;
        this.rechargeListener = this;

        userSession = new SessionStore(getActivity());
        apiHelper = new AppHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss the spinner while a request is pending; only
        // hideProgress, called first in both result callbacks, removes it.
        progressDialog.setCancelable(false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set again here because the view is built after onCreate, so the hidden-keyboard mode is
        // in place before the form is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_ekoaddbenef, container, false);
        this.coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        this.usernameLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_username);
        this.usernameField = (EditText)rootView.findViewById(R.id.input_username);
        this.nameLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_name);
        this.nameField = (EditText)rootView.findViewById(R.id.input_name);
        this.numberLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_number);
        this.numberField = (EditText)rootView.findViewById(R.id.input_number);
        this.bankLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_bank);
        this.bankField = (EditText)rootView.findViewById(R.id.input_bank);
        this.ifscLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_ifsc);
        this.ifscField = (EditText)rootView.findViewById(R.id.input_ifsc);
        this.ifscField.setText("");
        this.mobileLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_mobile);
        this.mobileField = (EditText)rootView.findViewById(R.id.input_mobile);
        // The add, validate and bank-icon views all route to onClick, which tells them apart by
        // view id.
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_addbenef).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_bank).setOnClickListener(this);
        // Prefills the customer id from the session; validateUsername still checks it, so a stored
        // id of 9 characters or fewer blocks both buttons.
        usernameField.setText(userSession.getCustomerId());

        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_addbenef:
                    try {
                        if (ifscVisible) {
                            // The || chain short-circuits, so only the first failing validator
                            // runs; it shows its error and takes focus, and the fields after it
                            // keep whatever error state they had before.
                            if (!validateUsername() || !validateName() || !validateAccountNumber() || !validateIfsc() || !validateMobile()) {
                                return;
                            }
                            String username = usernameField.getText().toString().trim();
                            String name = nameField.getText().toString().trim();
                            String number = numberField.getText().toString().trim();
                            String ifsc = ifscField.getText().toString().trim();
                            String mobile = mobileField.getText().toString().trim();
                            // bankCode and bankId come from the picker and are empty strings if no
                            // bank was tapped.
                            String code = bankCode;
                            String id = bankId;
                            submitRecharge(username, name, number, ifsc, mobile, code, id);
                        } else {
                            if (!validateUsername() || !validateName() || !validateAccountNumber() || !validateMobile()) {
                                return;
                            }
                            String username = usernameField.getText().toString().trim();
                            String name = nameField.getText().toString().trim();
                            String number = numberField.getText().toString().trim();
                            // An empty IFSC makes submitRecharge build the recipient id from
                            // bankCode instead.
                            String ifsc = "";
                            String mobile = mobileField.getText().toString().trim();
                            String code = bankCode;
                            String id = bankId;
                            submitRecharge(username, name, number, ifsc, mobile, code, id);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    break;
                case R.id.btn_validate:
                    try {
                        if (ifscVisible) {
                            if (!validateUsername() || !validateName() || !validateAccountNumber() || !validateIfsc() || !validateMobile()) {
                                return;
                            }
                            // A yes/no warning must be confirmed before the validation request is
                            // sent; choosing no only dismisses the dialog.
                            new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.title))
                                    .setContentText(AppConfig.validateWarning3Text)
                                    .setCancelText(getActivity().getResources().getString(R.string.no))
                                    .setConfirmText(getActivity().getResources().getString(R.string.yes))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog messageDialog) {

                                            messageDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog messageDialog) {

                                            messageDialog.dismissWithAnimation();
                                            // Sends operator code "166" and "1" in the mobile
                                            // slot, with the typed IFSC as the ifsc argument and
                                            // the account number as the subscriber number.
                                            postBeneficiary("166", "1", ifscField.getText().toString().trim(), numberField.getText().toString().trim());
                                        }
                                    })
                                    .show();
                        } else {

                            if (!validateUsername() || !validateName() || !validateAccountNumber() || !validateMobile()) {
                                return;
                            }
                            new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.title))
                                    .setContentText(AppConfig.validateWarning3Text)
                                    .setCancelText(getActivity().getResources().getString(R.string.no))
                                    .setConfirmText(getActivity().getResources().getString(R.string.yes))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog messageDialog) {

                                            messageDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog messageDialog) {

                                            messageDialog.dismissWithAnimation();
                                            // With the IFSC field hidden, bankCode is passed in
                                            // the ifsc argument position instead of a typed IFSC.
                                            postBeneficiary("166", "1", bankCode, numberField.getText().toString().trim());
                                        }
                                    })
                                    .show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                case R.id.mdi_bank:
                    try {
                        // Opens the bank list; the chosen bank is stored only through the picker's
                        // item click listener.
                        showBankPicker(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    /**
     * Handles replies both to submitRecharge and to requestIfscLookup, because both pass
     * resultListener; the two are told apart only by the result code. "0" means the recipient was
     * added, "41", "4" and "1" reconfigure the form, and anything else shows a warning.
     */
    @Override
    public void onResult(String result, String message) {
        try{
            hideProgress();
            // The IFSC field is cleared for every reply, so after a lookup that reveals the field
            // the user always starts from an empty IFSC.
            ifscField.setText("");
            if (result.equals("0")) {
                new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(getActivity().getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog) {

                                messageDialog.dismiss();
                                // Only after the user taps OK does the screen open AddBeneMain,
                                // apply the slide animations and finish the hosting activity.
                                Intent i = new Intent(getActivity(), AddBeneMain.class);
                                getActivity().startActivity(i);
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                getActivity().finish();
                            }
                        })
                        .show();
                // The fields are cleared right after the dialog is shown, without waiting for OK;
                // the customer id field keeps its value.
                nameField.setText("");
                numberField.setText("");
                ifscField.setText("");
                mobileField.setText("");
            } else {
                // Visibility table: "41" shows IFSC and the validate button, "4" shows IFSC and
                // hides validate, and "1" hides IFSC and shows validate. None of these three show
                // a dialog.
                if (result.equals("41")) {
                    ifscVisible = true;
                    validationRequired = true;
                    rootView.findViewById(R.id.ifscshow).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.btn_validate).setVisibility(View.VISIBLE);
                } else if (result.equals("4")) {
                    ifscVisible = true;
                    validationRequired = false;
                    rootView.findViewById(R.id.ifscshow).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.btn_validate).setVisibility(View.GONE);
                }else if (result.equals("1")) {
                    ifscVisible = false;
                    validationRequired = true;
                    rootView.findViewById(R.id.ifscshow).setVisibility(View.GONE);
                    rootView.findViewById(R.id.btn_validate).setVisibility(View.VISIBLE);
                } else {
                    // For "PP" both flags are reset to false but no view visibility changes; "PP",
                    // "ERROR" and any other code all build the same warning with the server
                    // message.
                    Dialog dialog;
                    if (result.equals("PP")) {
                        ifscVisible = false;
                        validationRequired = false;
                        dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(message);
                    }else if(result.equals("ERROR")){
                        dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(message);
                    }else{
                        dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(message);
                    }
                    dialog.show();
                }

            }
        }catch(Exception e){

            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }

    }



    /**
     * Receives the reply to postBeneficiary. Only result "RECHARGE" with a non-null bean looks at
     * the bean status; any other result shows the plain message as a warning.
     */
    @Override
    public void onRechargeResult(String result, String message, RechargeBean bean) {

        try {
            this.hideProgress();
            Dialog dialog;

            if (result.equals("RECHARGE") && bean != null) {
                if (bean.getStatus().equals("SUCCESS")) {

                    // The balance is saved for SUCCESS, PENDING and FAILED, but not for other
                    // statuses.
                    userSession.saveBalance(bean.getBalance());
                    // The remark is compared with the literal text "null"; any other remark is
                    // parsed as JSON, and a parse failure or a missing "data" object jumps to the
                    // catch, where no dialog is shown.
                    if(!bean.getRemark().equals("null")){
                        String bankName = "";
                        JSONObject jsonObject = new JSONObject(bean.getRemark());
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each key is optional; an absent key leaves the field with what the user
                        // typed, and the dialog below reads the fields back, so it shows the
                        // merged values.
                        if(data.has("recipient_name")){
                            nameField.setText(data.getString("recipient_name"));
                        }

                        if(data.has("account")){
                            numberField.setText(data.getString("account"));

                        }
                        if(data.has("ifsc")){
                            ifscField.setText(data.getString("ifsc"));
                        }


                        if(data.has("bank")){
                            bankName = data.getString("bank");
                        }
                        // The title comes from StatusMessages for bean.getEc(), and the body joins
                        // bank, name, account and IFSC with <br/> separators, with the bank left
                        // blank when "data" has no "bank" key.
                        dialog = new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                                .setTitleText(StatusMessages.getStatusMessage(getActivity(), bean.getEc()))
                                .setContentText("Bank : " + bankName + " <br/> Name : " + nameField.getText().toString().trim() + " <br/> A/C No. : " +
                                        numberField.getText().toString().trim() + " <br/> IFSC : " + ifscField.getText().toString().trim());
                    }else{
                        dialog = new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                                .setTitleText(bean.getStatus())
                                .setContentText(bean.getRemark());
                    }
                } else if (bean.getStatus().equals("PENDING")) {

                    userSession.saveBalance(bean.getBalance());
                    if(!bean.getRemark().equals("null")){
                        // For PENDING, the remark JSON must have a top-level "message" key; its
                        // text is shown in a success-style dialog titled with the status.
                        JSONObject statusMessage = new JSONObject(bean.getRemark());
                        dialog = new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                                .setTitleText(bean.getStatus())
                                .setContentText(statusMessage.getString("message"));
                    }else{
                        dialog = new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                                .setTitleText(bean.getStatus())
                                .setContentText(bean.getRemark());
                    }
                } else if (bean.getStatus().equals("FAILED")) {

                    userSession.saveBalance(bean.getBalance());
                    if(!bean.getRemark().equals("null")){
                        // FAILED is handled like PENDING: the remark's "message" is shown in a
                        // success-style dialog whose title is the status text.
                        JSONObject statusMessage = new JSONObject(bean.getRemark());
                        dialog = new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                                .setTitleText(bean.getStatus())
                                .setContentText(statusMessage.getString("message"));
                    }else{
                        dialog = new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                                .setTitleText(bean.getStatus())
                                .setContentText(bean.getRemark());
                    }
                } else {
                    // Any other status shows the raw remark in an error dialog.
                    dialog = new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE)
                            .setTitleText(bean.getStatus())
                            .setContentText(bean.getRemark());
                }
            } else if(result.equals("ERROR")){
                dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            }else{
                dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            }
            // Every branch above assigns dialog, so exactly one dialog is shown unless an
            // exception was thrown first.
            dialog.show();
        } catch (Exception e) {
            // The bean's string form is logged with the tag to help trace which reply failed to
            // parse.
            ErrorLogger.getInstance().log(TAG + "  " + String.valueOf(bean));
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Sends the add-recipient request. The recipient id joins account and IFSC with an underscore:
     * number "12345" with ifsc "ABCD0001" gives "12345_ABCD0001", and number "12345" with an empty
     * ifsc and bankCode "XYZ" gives "12345_XYZ". The reply arrives in onResult.
     */
    public final void submitRecharge(String username, String name, String number, String ifsc, String mobile, String bankCode, String bankId) {
        try {
            // Without a network, only a warning is shown and the spinner never appears, so nothing
            // needs hiding.
            if (AppHolder.apiClient.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                // The recipient id joins the account number with the IFSC, or with the bank code when no IFSC is given
                String recipientId = ifsc.length() > 0 ? number + "_" + ifsc : number + "_" + bankCode;
                Map<String, String> paramsMap = new HashMap<>();
                // The API token is read from the session, while the customer id comes from the
                // username argument as typed on screen.
                paramsMap.put(AppConfig.apiTokenKey, userSession.getApiToken());
                paramsMap.put(AppConfig.custIdKey, username);
                paramsMap.put(AppConfig.recipientNameKey, name);
                paramsMap.put(AppConfig.recipientMobileKey, mobile);
                paramsMap.put(AppConfig.recipientIdKey, recipientId);
                paramsMap.put(AppConfig.ekoBankIdKey, bankId);
                paramsMap.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The response goes to resultListener, this fragment, whose onResult treats "0" as
                // success.
                GenericRequestClient.getInstance(getActivity()).sendRequest(resultListener, AppConfig.ekoAddRecipientUrl, paramsMap);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Empty after trimming gives the required-field error, and 1 to 9 characters gives the length
     * error; 10 or more passes. For example "98765" (5 characters) fails the second check.
     */
    public final boolean validateUsername() {
        try {
            if (usernameField.getText().toString().trim().length() < 1) {
                usernameLayout.setError(getString(R.string.err_msg_usernamep));
                focusView(usernameField);
                return false;
            } else if (usernameField.getText().toString().trim().length() <= 9) {
                usernameLayout.setError(getString(R.string.err_v_msg_usernamep));
                focusView(usernameField);
                return false;
            } else {
                // Turning the error off removes any message left by an earlier failed check.
                usernameLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Only checks that the trimmed account number is not empty; there is no length or digit check.
     */
    public final boolean validateAccountNumber() {
        try {
            if (numberField.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.err_msg_acount_number));
                focusView(numberField);
                return false;
            } else {
                numberLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Only checks that the trimmed name is not empty.
     */
    public final boolean validateName() {
        try {
            if (nameField.getText().toString().trim().length() < 1) {
                nameLayout.setError(getString(R.string.err_msg_acount_name));
                focusView(nameField);
                return false;
            } else {
                nameLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Only checks for a non-empty value; the buttons call it only while ifscVisible is true.
     */
    public final boolean validateIfsc() {
        try {
            if (ifscField.getText().toString().trim().length() < 1) {
                ifscLayout.setError(getString(R.string.err_msg_ifsc_code));
                focusView(ifscField);
                return false;
            } else {
                ifscLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * Same rule as validateUsername: the trimmed mobile must have at least 10 characters, so
     * "987654321" (9 characters) gets the length error.
     */
    public final boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.err_msg_mobilep));
                focusView(mobileField);
                return false;
            } else if (mobileField.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.err_v_msg_mobilep));
                focusView(mobileField);
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            return false;
        }
    }


    /**
     * The keyboard is forced visible only when requestFocus succeeds; otherwise the soft input
     * mode is left unchanged.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Skips show when already showing, so back-to-back requests keep one spinner.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Skips dismiss when not showing, so the result callbacks can call it without first checking.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }




    /**
     * Sends the account-validation request to the recharge URL through RechargeRequest, and the
     * reply goes to onRechargeResult. The customer id is read from the session, not from the
     * username field; the mobile argument is stored under the amount key, ifsc under field1 and
     * subscriberNumber under field2.
     */
    public final void postBeneficiary(String operatorCode, String mobile, String ifsc, String subscriberNumber) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put(AppConfig.apiTokenKey, userSession.getApiToken());
                paramsMap.put(AppConfig.mnKey, userSession.getCustomerId());
                paramsMap.put(AppConfig.opKey, operatorCode);
                paramsMap.put(AppConfig.amountKey, mobile);
                paramsMap.put(AppConfig.field1Key, ifsc);
                paramsMap.put(AppConfig.field2Key, subscriberNumber);
                paramsMap.put(AppConfig.formatKey, AppConfig.jsonKey);
                RechargeRequest.getInstance(getActivity()).sendRequest(rechargeListener, AppConfig.rechargeUrl, paramsMap);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Looks up bank data by code: bankCode is sent under the IFSC key with type "bank_code"
     * through VerificationStatusClient. The reply goes to onResult, whose code decides whether the
     * IFSC field and validate button are shown.
     */
    public final void requestIfscLookup(String bankCode) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put(AppConfig.apiTokenKey, userSession.getApiToken());
                paramsMap.put(AppConfig.ipayIfscKey, bankCode);
                paramsMap.put(AppConfig.typeKey, "bank_code");
                paramsMap.put(AppConfig.formatKey, AppConfig.jsonKey);
                VerificationStatusClient.getInstance(getActivity()).sendRequest(resultListener, AppConfig.ekoGetBankUrl, paramsMap);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }






    /**
     * Builds a new picker dialog on every call: a search box, a list of bank names and Done/Cancel
     * buttons. Tapping a row stores that bank at once, and Done then runs the bank-code lookup.
     */
    public void showBankPicker(Context context) {
        try{
            View mView = View.inflate(context, R.layout.abc_dialog, null);
            // Must run before the adapter is created, because the adapter is built from bankNames.
            loadBankNames();
            ifscSelectText = (TextView) mView.findViewById(R.id.ifsc_select);
            bankListView = (ListView) mView.findViewById(R.id.banklist);
            // bankAdapter is bound to the list object bankNames refers to at this moment; later
            // searches set new adapters on the list view instead of changing this one.
            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = (EditText) mView.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Every change rebuilds the full list from AppData before filtering, so
                    // deleting characters widens the results again. The match is a
                    // case-insensitive substring test: typing "ALP" keeps "Alpha Bank" and drops
                    // "Beta Bank".
                    if(s.length() == 0) {
                        loadBankNames();
                        bankListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    } else {
                        loadBankNames();
                        ArrayList<String> bankNamesTemp = new ArrayList<String>(bankNames.size());
                        for(int i=0; i< bankNames.size(); i++) {
                            String item = bankNames.get(i);
                            if(item.toLowerCase().contains(s.toString().toLowerCase())){
                                bankNamesTemp.add(item);
                            }
                        }
                        // The cleared list is the fresh copy made by loadBankNames just above;
                        // bankNames then points at the filtered list, so row positions in the
                        // click listener match what is shown.
                        bankNames.clear();
                        bankNames = bankNamesTemp;
                        // A new adapter is set on every keystroke, so the view always shows the
                        // current bankNames list.
                        bankListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position is turned into a name using the current, possibly
                    // filtered, bankNames, then AppData.bankList is searched for the first entry
                    // with exactly that name; with duplicate names the first entry wins.
                    if(AppData.bankList != null && AppData.bankList.size() > 0) {
                        for (int i = 0; i < AppData.bankList.size(); i++) {
                            if (AppData.bankList.get(i).getBankName().equals(bankNames.get(position))) {
                                bankField.setText(AppData.bankList.get(i).getBankName());

                                // bankCode and bankId are set at tap time, before Done, so they
                                // keep these values even if the dialog is later cancelled.
                                bankCode = AppData.bankList.get(i).getBankCode();
                                bankId = AppData.bankList.get(i).getBankId();
                                ifscSelectText.setText(AppData.bankList.get(i).getBankCode());
                                break;
                            }
                        }
                    }
                }
            });

            bankDialog = new AlertDialog.Builder(context)
                    .setView(mView)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();
                            requestIfscLookup(bankCode);


                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel adds no handling of its own; the stored bank from any earlier tap
                        // is kept.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

            bankDialog.create().show();
        }
        catch(Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }
    /**
     * Always makes a new list, which stays empty when AppData.bankList is null or empty; add(i,
     * ...) with i equal to the current size just appends, keeping the order of AppData.bankList.
     */
    public final void loadBankNames() {
        bankNames = new ArrayList<>();
        if(AppData.bankList != null && AppData.bankList.size() > 0) {
            for (int i = 0; i < AppData.bankList.size(); i++) {
                bankNames.add(i, AppData.bankList.get(i).getBankName());
            }
        }
    }
}
