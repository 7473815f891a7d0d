/*
 * Provides the form for adding a beneficiary for the session's customer and an IFSC picker for it.
 * onCreate sets up the session, the progress dialog and the callback, and onCreateView then wires
 * the fields and buttons. Tapping add checks the four fields in order; if all pass,
 * sendBeneficiaryRequest posts them through StatusRequest, and the reply comes back to onResult
 * through responseCallback. A reply of "0" opens SPOTCActivity and closes this screen; any other
 * reply shows a warning. The IFSC button opens a dialog that lists names from AppData.spaisaBanks,
 * filters them as the user types, and copies the tapped bank's IFSC into the form.
 */
package app.beneficiary2;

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
import com.quabevex.model.BankListBean;
import com.quabevex.spdmr.sptransfer.SPOTCActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.StatusRequest;
import session.SessionStore;

public class AddBeneficiaryFragment extends Fragment implements android.view.View.OnClickListener, ResponseListener {

	
	View rootView;
    /**
     * Form inputs, each paired with the TextInputLayout in the next field line that shows its
     * validation error.
     */
    EditText nameField,ifscField,numberField, usernameField;
    TextInputLayout nameLayout,ifscLayout,numberLayout, usernameLayout;
    CoordinatorLayout coordinatorLayout;
    SessionStore userSession;
    AppHelper dataHelper;
	ResponseListener responseCallback;
	ProgressDialog progressDialog;
    /**
     * Builder for the IFSC picker; it is rebuilt each time showIfscDialog runs.
     */
    AlertDialog.Builder ifscDialog;
    EditText searchField;
    ListView bankListView;
    TextView ifscSelectView;
    /**
     * Bank names currently shown in the picker; filtering swaps this reference for a new filtered
     * list, so row positions always index into it.
     */
    ArrayList<String> bankNames;
    /**
     * Adapter made when the picker opens; it keeps the list it was given, and filtering installs
     * new adapters rather than changing this one.
     */
    private ArrayAdapter<String> bankAdapter;
    private static final String TAG = AddBeneficiaryFragment.class.getSimpleName();

  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the form first shows; focusView switches it to visible
        // only when validation fails.
        getActivity()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_spaddbenef, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        usernameLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_username);
        usernameField = (EditText) rootView.findViewById(R.id.input_username);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_name);
        nameField = (EditText) rootView.findViewById(R.id.input_name);
        numberLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_number);
        numberField = (EditText) rootView.findViewById(R.id.input_number);
        ifscLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_ifsc);
        ifscField = (EditText) rootView.findViewById(R.id.input_ifsc);
        /*
         * Button clicks
         */
        rootView.findViewById(R.id.btn_addbenef).setOnClickListener(this);
        // The IFSC icon opens the bank picker instead of submitting.
        rootView.findViewById(R.id.mdi_ifsc).setOnClickListener(this);
        /*
         * Prefill the username field from the session
         */
        usernameField.setText(userSession.getCustomer());
		return rootView;

	}



	/**
	 * Handles the reply to the add-beneficiary request; the progress dialog shown by
	 * sendBeneficiaryRequest is hidden first on every path.
	 */
	@Override
	public void onResult(String response, String message) {
        try {
            hideProgress();
            // "0" is the success code; the reply message is passed to SPOTCActivity as its otcType
            // extra, with the customer number and an empty ifscType.
            if (response.equals("0")) {
                final Intent spotcintent = new Intent(getActivity(), SPOTCActivity.class);
                spotcintent.putExtra(AppConfig.otcType, message);
                spotcintent.putExtra(AppConfig.custType, userSession.getCustomer());
                spotcintent.putExtra(AppConfig.ifscType, "");
                startActivity(spotcintent);
                // Finishing the host activity removes the form from the back stack, so Back from
                // the next screen does not return here.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right,
                        R.anim.abc_anim);
            } else if (response.equals("FAILED")) {
                Dialog dialog=new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                dialog.show();
            } else {
                if (response.equals("ERROR")) {
                    Dialog dialog=new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                    dialog.show();
                } else {
                    Dialog dialog=new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                    dialog.show();
                }
            }
        } catch (Exception e) {
        	// Any exception is logged with the fragment tag and swallowed, so a bad reply cannot
        	// crash the screen.
        	ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
        }
	}




    /**
     * Sends the trimmed form values if the device is online; the reply goes to onResult, and
     * offline users get a warning with no progress dialog.
     */
    private void sendBeneficiaryRequest(String username, String name, String acctNumber,
    String ifsc) {
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                // Stores the chosen IFSC in shared static config, which replaces the "IFSC" value
                // set in onCreate.
                AppConfig.ifscType=ifsc;
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> mapData = new HashMap<String, String>();
                mapData.put(AppConfig.apiTokenKey,
                        userSession.getApiToken());
                // The session key is "d" plus the current millisecond time, so requests made in
                // different milliseconds carry different keys.
                mapData.put(AppConfig.sessionKey,
                        "d" + System.currentTimeMillis());
                mapData.put(AppConfig.numberKey, username);
                mapData.put(AppConfig.benAccountNumberKey, acctNumber);
                // Nickname and beneficiary mobile are always sent empty; the form does not collect
                // them.
                mapData.put(AppConfig.benNickKey, "");
                mapData.put(AppConfig.benIfscKey, ifsc);
                mapData.put(AppConfig.benNameKey, name);
                mapData.put(AppConfig.benMobileKey, "");
                mapData.put(AppConfig.formatKey, AppConfig.jsonKey);
                StatusRequest.getInstance(getActivity()).sendRequest(responseCallback,
                         AppConfig.spaisaAddBeneficiaryUrl, mapData);

            } else {

                Dialog dialog=new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
        	ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
        }
    }

    /**
     * Builds and shows the bank picker; it reloads bank names each time it opens, so it reflects
     * the current AppData.spaisaBanks.
     */
    public void showIfscDialog(Context context) {
        try {
            View v = View.inflate(context, R.layout.abc_dialog, null);

            loadBankNames();
            ifscSelectView = (TextView) v.findViewById(R.id.ifsc_select);
            bankListView = (ListView) v.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, bankNames);
            searchField = (EditText) v.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // An empty query restores the full list under a new adapter.
                    if (s.length() == 0) {
                        resetBankNames();
                        bankListView
                                .setAdapter(new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1,
                                        getBankNames()));

                    } else {
                        // Each keystroke filters from a freshly reloaded full list rather than the
                        // last result, so deleting characters widens the matches again.
                        resetBankNames();
                        ArrayList<String> copyBanks = new ArrayList<String>(
                                getBankNames().size());

                        for (int i = 0; i < getBankNames().size(); i++) {
                            String b = getBankNames().get(i);
                            // Case-insensitive substring match: the query "bank" keeps a name such
                            // as "State Bank" and drops names without "bank".
                            if (b.toLowerCase().contains(s.toString().toLowerCase())) {
                                copyBanks.add(b);
                            }
                        }

                        // Clears the reloaded full list, then makes the filtered copy the current
                        // list that the new adapter and item clicks read from.
                        getBankNames().clear();
                        setBankNames(copyBanks);
                        bankListView
                                .setAdapter(new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1,
                                        getBankNames()));

                    }
                    // Notifies the adapter made when the dialog opened; the list view already
                    // shows the new adapter set above.
                    getBankAdapter().notifyDataSetChanged();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            bankListView.setAdapter(bankAdapter);

            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The tapped position indexes the current, possibly filtered, bankNames; the
                    // name is matched exactly against spaisaBanks, and the first match supplies
                    // the IFSC.
                    if (AppData.spaisaBanks != null
                            && AppData.spaisaBanks.size() > 0) {
                        for (int i = 0; i < AppData.spaisaBanks
                                .size(); i++) {
                            if (AppData.spaisaBanks.get(i)
                                    .getBankname()
                                    .equals(getBankNames().get(
                                            position))) {
                                // Fills both the form's IFSC field and the label inside the
                                // dialog, so the choice is visible before the dialog closes.
                                getIfscField().setText(
                                        AppData.spaisaBanks.get(i)
                                                .getIfsc());
                                getIfscSelectView().setText(
                                        AppData.spaisaBanks.get(i)
                                                .getIfsc());
                                break;
                            }

                        }
                    }

                }
            });
            // Both buttons have empty handlers; the IFSC is already set on item tap, so either
            // button only closes the dialog.
            ifscDialog = new AlertDialog.Builder(context)
                    .setView(v).setPositiveButton("Done", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            ifscDialog.create().show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds bankNames as a new list in spaisaBanks order; it stays empty when spaisaBanks is
     * null or empty.
     */
    private void loadBankNames() {
        bankNames = new ArrayList<String>();
        if (AppData.spaisaBanks != null
                && AppData.spaisaBanks.size() > 0) {
            for (int i = 0; i < AppData.spaisaBanks
                    .size(); i++) {
                // Inserting at index i on a list that already has i items is the same as
                // appending.
                bankNames.add(i, AppData.spaisaBanks.get(i)
                        .getBankname());
            }
        }
    }

    private void resetBankNames() {
        loadBankNames();
    }

    private ArrayList<String> getBankNames() {
        return bankNames;
    }

    private void setBankNames(ArrayList<String> copyBanks) {
        bankNames = copyBanks;
    }

    private ArrayAdapter<String> getBankAdapter() {
        return bankAdapter;
    }

    private EditText getIfscField() {
        return ifscField;
    }

    private TextView getIfscSelectView() {
        return ifscSelectView;
    }


	/**
	 * Dismisses only if showing, so extra calls from onResult are harmless.
	 */
	private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the keyboard only if the view actually took focus.
     */
    private void focusView(final View view) {
        if (view.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Each validator follows the same pattern: blank after trimming sets the error, focuses the
     * field and returns false; otherwise it clears the error. Any exception also returns false.
     */
    private boolean validateName() {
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
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    private boolean validateNumber() {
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
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    private boolean validateUsername() {
        try {
            if (usernameField.getText().toString().trim().length() < 1) {
                usernameLayout.setError(getString(R.string.err_msg_usernamep));
                focusView(usernameField);
                return false;
            } else {
                // A username needs at least 10 characters after trimming: "987654321" (9) fails
                // here, and "9876543210" (10) passes.
                if (usernameField.getText().toString().trim().length() <= 9) {
                    usernameLayout.setError(getString(R.string.err_v_msg_usernamep));
                    focusView(usernameField);
                    return false;

                } else {
                    usernameLayout.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    private boolean validateIfsc() {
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
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }
	@Override
	public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_addbenef:

                    try {
                        // Short-circuit order is username, name, number, IFSC, so only the first
                        // failing field shows an error and gets focus.
                        if (validateUsername() && validateName() && validateNumber() &&
                                validateIfsc()) {
                            sendBeneficiaryRequest(usernameField.getText().toString().trim(),
                                    nameField
                                            .getText().toString().trim(), numberField
                                            .getText().toString().trim(), ifscField
                                            .getText().toString().trim());
                            // Name, number and IFSC are cleared right after the request is sent,
                            // before any reply; the username stays.
                            nameField.setText("");
                            numberField.setText("");
                            ifscField.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.mdi_ifsc:
                    try {
                        showIfscDialog(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        	ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
        }
	}

	/**
	 * Runs before onCreateView and creates the session, helper and progress dialog that later
	 * methods use without null checks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		responseCallback=this;
        // Resets the shared IFSC type each time the fragment is created; sendBeneficiaryRequest
        // overwrites it with the entered code.
        AppConfig.ifscType = "IFSC";
        userSession = new SessionStore(getActivity());
        dataHelper= new AppHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The progress dialog cannot be cancelled, so it stays up until onResult hides it.
        progressDialog.setCancelable(false);

	
		
	}


}
