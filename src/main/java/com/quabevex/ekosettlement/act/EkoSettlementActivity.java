/*
 * Shows the user's settlement balance and saved settlement accounts, lets them add a bank account
 * for settlement, and keeps a bound location service so the device location can go with that
 * request. onCreate wires the views, sends the bank-list and balance requests, and binds the
 * service. Every network reply comes back through onResult: a "SETTLEMENT" reply refreshes the
 * balance and the list, and a "FAILED" reply reopens the add-account dialog. The add dialog reads
 * bankCode, and only the bank search dialog sets it, by matching against the shared
 * AppData.bankList. Location permission and GPS settings are checked before the add flow, and
 * their results return through request codes 34 and 100, while serviceBound and locationService
 * track the binding across onStart and onStop.
 */
package com.quabevex.ekosettlement.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.quabevex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import adapter.SettlementAdapter;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;
import app.api.BankListClient;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import androidx.core.content.ContextCompat;
import logging.ErrorLogger;
import data.AppData;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ApiException;
import listener.PaymentChangeListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import dialog.MessageDialog;
import requestmanager.SettlementAddRequest;
import requests.BalanceRequestSender;
import location.BackgroundService;
import session.SessionStore;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Serves as the click listener for the add button, as the ResponseListener for all three request
 * senders used here, and as the PaymentChangeListener, so button clicks, replies and payment
 * changes all arrive on this instance.
 */
public class EkoSettlementActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, PaymentChangeListener {

    /**
     * Used as the log tag and passed to ErrorLogger in the catch blocks, so recorded errors can be
     * traced to this screen.
     */
    public static final String TAG = EkoSettlementActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and used for dialogs, connectivity checks and location
     * settings calls.
     */
    public Context context;
    /**
     * Set to this in onCreate and handed to every request sender, so their replies reach onResult.
     */
    public ResponseListener responseListener;
    public SessionStore userPreferences;
    public Toolbar toolbar;
    public TextView balanceView;
    public EditText searchEditText;
    public ListView bankListView;
    public ArrayAdapter<String> bankAdapter;
    public EditText bankEditText;
    public TextView bankNameView;
    public EditText ifscEditText;
    /**
     * Hold the values from the last submit that passed validation, so reopening the add dialog,
     * for example after a "FAILED" reply, prefills them. They stay null until such a submit.
     */
    public String accountNumber, ifscCode, bankName;
    public String selectedValue = "";
    /**
     * Starts empty, and submit is refused while it is empty. Only a click in the bank search list
     * sets it, from the bank id of the matching AppData.bankList entry.
     */
    public String bankCode = "";
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout settlementAmountLayout;
    public SettlementAdapter settlementAdapter;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; every call
     * to start location updates goes through this reference.
     */
    public BackgroundService locationService = null;
    public LocationSettingsRequest locationSettingsRequest;
    public SettingsClient locationClient;
    /**
     * Guards bindService in onStart and unbindService in onStop, so the activity does not unbind a
     * connection it does not hold.
     */
    public boolean serviceBound = false;
    /**
     * Rebuilt from AppData.bankList by loadBankList. The search filter swaps in a filtered list,
     * and list item positions are looked up in whichever list is current.
     */
    public ArrayList<String> bankNames;
    public AlertDialog.Builder dialogBuilder;

    @Override
    public void onPaymentChanged(String tranId, String message, String message2) {
        // The payment details are ignored: any payment change only triggers a quiet balance
        // refresh with no progress dialog.
        fetchBalance(false);
    }

    /**
     * Code to manage service lifecycle.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast holds only because this connection is bound to BackgroundService, whose
            // binder exposes the service instance.
            BackgroundService.LocationBinder binder = (BackgroundService.LocationBinder) service;
            locationService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing both fields here keeps serviceBound in step with locationService after an
            // unexpected disconnect.
            locationService = null;
            serviceBound = false;
        }
    };

    public final boolean hasLocationPermission() {
        // Checks fine location only; coarse location alone counts as not granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the bank picker: a searchable list of bank names in an AlertDialog. Picking a name
     * writes the bank into the add-account dialog's fields and sets bankCode. It relies on
     * bankEditText, which openAddAccountDialog assigns before this dialog can be opened.
     */
    public void showBankSearchDialog(final Context context) {
        try {

            View dialogLayout = View.inflate(context, R.layout.abc_dialog, null);

            // Reloads bankNames before the adapter is built, so the dialog starts with the full
            // current list from AppData.bankList.
            loadBankList();

            bankNameView = (TextView) dialogLayout.findViewById(R.id.ifsc_select);
            bankListView = (ListView) dialogLayout.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);
            searchEditText = (EditText) dialogLayout.findViewById(R.id.search_field);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty query restores the full list by reloading it and setting a fresh
                    // adapter.
                    if (s.length() == 0) {
                        loadBankList();
                        bankListView.setAdapter(new ArrayAdapter<>(EkoSettlementActivity.this.context, android.R.layout.simple_list_item_1, bankNames));
                        bankAdapter.notifyDataSetChanged();
                    } else {
                        // Every keystroke reloads the full list before filtering, so the filter
                        // runs against all banks and not against the previous result. Deleting
                        // characters therefore widens the match again, for example going from "nk"
                        // back to "n".
                        loadBankList();
                        ArrayList<String> filteredValues
                                = new ArrayList<>(bankNames.size());
                        for (int i = 0; i < bankNames.size(); i++) {
                            String bankName = bankNames.get(i);
                            // The match ignores case and looks for the query anywhere in the name,
                            // so "nk" matches names containing "NK", "Nk" or "nk".
                            if (bankName.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredValues.add(bankName);
                            }
                        }
                        bankNames.clear();
                        // bankNames now points to the filtered list. The item click handler reads
                        // from it, so the position of a clicked row maps to the right name.
                        bankNames = filteredValues;
                        // A new adapter is set for each change, so the list view shows the list
                        // just built.
                        bankListView.setAdapter(new ArrayAdapter<>(EkoSettlementActivity.this.context, android.R.layout.simple_list_item_1, bankNames));
                        bankAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            bankListView.setAdapter(bankAdapter);

            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Maps the clicked name back to the first AppData.bankList entry with an equal
                    // name. If two entries share a name, the earlier one wins. Nothing is set when
                    // the list is null or empty.
                    if (AppData.bankList != null && AppData.bankList.size() > 0) {
                        for (int k = 0; k < AppData.bankList.size(); k++) {
                            if (AppData.bankList.get(k).getBankName().equals(bankNames
                                    .get(i)
                            )) {
                                // Fills the add dialog's bank field, stores the bank id for
                                // submit, and shows the entry's IFSC in this dialog's label. The
                                // IFSC field of the add dialog is left as it is.
                                bankEditText.setText(AppData.bankList.get(k).getBankName());
                                bankCode = AppData.bankList.get(k).getBankId();
                                bankNameView.setText(AppData.bankList.get(k).getIfsc());
                                break;
                            }
                        }
                    }
                }
            });

            // Either button closes the dialog, because AlertDialog dismisses on button clicks. A
            // selection is applied as soon as a row is clicked, so Cancel does not undo it.
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogLayout)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            final AlertDialog mAlertDialog = dialogBuilder.create();
            mAlertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Creates a new list on each call, so a reference taken earlier keeps its old contents. The
     * list is empty when AppData.bankList is null or empty. add(k, ...) appends in order because k
     * always equals the current size.
     */
    public final void loadBankList() {
        bankNames = new ArrayList<>();
        if (AppData.bankList != null && AppData.bankList.size() > 0) {
            for (int k = 0; k < AppData.bankList.size(); k++) {
                bankNames.add(k, AppData.bankList.get(k).getBankName());
            }
        }
    }

    /**
     * Asks the server for the bank list with the API token and the response format. No progress
     * dialog is shown for this request, and when offline only a warning dialog appears.
     */
    public void requestSettlementInfo() {

        try {

            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put(AppConfig.apiTokenKey, userPreferences.getApiToken());
                requestMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                // Passes this activity as the listener, so the reply arrives in onResult like the
                // other requests.
                BankListClient.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.ekoGetBankListUrl, requestMap);

            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public final void hideProgress() {
        // Checks isShowing first, so it can run on replies to quiet refreshes where no dialog was
        // shown. It needs progressDialog, which onCreate creates.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Requests the settlement accounts. showProgressDialog is true only on the first call from
     * onCreate; swipe refresh and payment changes pass false and rely on the swipe spinner or
     * nothing.
     */
    public final void fetchBalance(boolean showProgressDialog) {
        try {

            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                if (showProgressDialog) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                }

                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put(AppConfig.apiTokenKey, userPreferences.getApiToken());
                requestMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                BalanceRequestSender.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.ekoGetSettlementAccountsUrl, requestMap);

            } else {
                // Stops the swipe spinner when offline, because no reply will arrive to stop it in
                // onResult.
                refreshLayout.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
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

    public final void requestLocationPermission() {
        // Whether or not a rationale is due, the same fine-location request is made with code 34.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // 34 is the request code checked in onRequestPermissionsResult()
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, permissions, 34);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 34);
        }
    }

    /**
     * Rebuilds the settlement list from AppData.settlementList with a new adapter on each
     * "SETTLEMENT" reply. It also sets the global AppConfig.enabled flag to true.
     */
    public void showSettlementList() {
        try {
            AppConfig.enabled = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            settlementAdapter = new SettlementAdapter(this, AppData.settlementList);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.setAdapter(settlementAdapter);

            // Click and long-click handlers on list items are empty, so rows do not react to
            // touch.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onLongClick(View view, int position) {
                }

                @Override
                public void onClick(View view, int position) {
                }
            }));

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // The isShowing guard lets callers ask for progress without checking first.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Asks Play services whether the device settings allow high-accuracy updates. If they do, the
     * bound service is told to start updates. If they do not and the failure is resolvable, the
     * system settings dialog is launched and its outcome arrives in onActivityResult.
     */
    public final void requestLocationUpdates() {
        locationClient = LocationServices.getSettingsClient(context);

        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: updates every 10 s, and no faster than every 5 s.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

        try {
            locationClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse result) {
                    // Relies on the service having connected; locationService is null before
                    // onServiceConnected.
                    locationService.requestLocationUpdates();
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // The failure is cast to ApiException to read its status code. Only status 6
                    // is handled, by treating the exception as resolvable; any other status ends
                    // the attempt quietly.
                    int statusCode = ((ApiException) exception).getStatusCode();
                    switch (statusCode) {
                        case 6:
                            try {
                                // Show the resolution dialog; its result arrives in onActivityResult()
                                // with request code 100.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(EkoSettlementActivity.this, 100);
                            } catch (IntentSender.SendIntentException sendEx) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String result, String data) {

        try {

            hideProgress();
            refreshLayout.setRefreshing(false);

            MessageDialog dialog = null;

            if (result.equals("SUCCESS")) {
                dialog = new MessageDialog(this, MessageDialog.SUCCESS_TYPE).setTitleText(result).setContentText(data);
            } else if (result.equals("SETTLEMENT")) {
                // The balance shown comes from the session store, not from the reply's data
                // string.
                balanceView.setText(userPreferences.getEkoBalanceStr());
                showSettlementList();
            } else if (result.equals("FAILED")) {
                dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(result).setContentText(data)
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dialog) {
                                dialog.dismissWithAnimation();
                                // Reopens the add dialog prefilled with the last submitted values,
                                // so the user can correct them and submit again.
                                openAddAccountDialog();
                            }
                        });
            } else if (result.equals("ELSE")) {
                dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(data);
            } else if (result.equals("ERROR")) {
                dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(data);
            } else {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server));
            }
            // dialog stays null only for "SETTLEMENT", which updates the screen instead of showing
            // a message.
            if (dialog != null)
                dialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the add-account form as a custom, non-cancelable dialog, prefilled from the last
     * submit. The bank and IFSC fields are kept in activity fields, so the bank search dialog can
     * write the chosen bank name into this form.
     */
    public final void openAddAccountDialog() {
        try {

            final Dialog dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press and outside taps do not close it; only Cancel or a valid submit does.
            dialog.setCancelable(false);
            // A transparent window background lets the layout's own background shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.settlement_add_eko);

            final TextView title = (TextView) dialog.findViewById(R.id.title);

            final EditText et_ac_no = (EditText) dialog.findViewById(R.id.ac_no);
            et_ac_no.setText(accountNumber);
            // Places the cursor after any prefilled text.
            et_ac_no.setSelection(et_ac_no.length());
            final TextView errorAccount = (TextView) dialog.findViewById(R.id.errorac_no);

            bankEditText = (EditText) dialog.findViewById(R.id.input_bank);
            bankEditText.setText(bankName);
            bankEditText.setSelection(bankEditText.length());

            ifscEditText = (EditText) dialog.findViewById(R.id.ifsc);
            ifscEditText.setText(ifscCode);
            ifscEditText.setSelection(ifscEditText.length());

            final TextView errorIfsc = (TextView) dialog.findViewById(R.id.errorifsc);

            final ImageView searchView = (ImageView) dialog.findViewById(R.id.search);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bank picker; a choice there fills the bank field and sets
                    // bankCode.
                    showBankSearchDialog(context);
                }
            });

            final Button btn_cancel = (Button) dialog.findViewById(R.id.cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each error label is shown or hidden on every click, so fixing a field clears
                    // its error on the next try.
                    if (et_ac_no.getText().toString().trim().length() < 1) {
                        errorAccount.setVisibility(View.VISIBLE);
                    } else {
                        errorAccount.setVisibility(View.GONE);
                    }

                    if (ifscEditText.getText().toString().trim().length() < 1) {
                        errorIfsc.setVisibility(View.VISIBLE);
                    } else {
                        errorIfsc.setVisibility(View.GONE);
                    }

                    // Submit needs an account number, an IFSC and a bankCode. The bank has no
                    // error label of its own, so nothing is sent until a bank has been picked from
                    // the search list. For example, account "123" with IFSC "ABC" and bankCode ""
                    // hides both errors but submits nothing.
                    if (et_ac_no.getText().toString().trim().length() > 0 && ifscEditText.getText().toString().trim().length() > 0
                            && bankCode.length() > 0) {
                        dialog.dismiss();
                        // Saved before sending, so a "FAILED" reply can reopen the form with these
                        // values.
                        accountNumber = et_ac_no.getText().toString().trim();
                        bankName = bankEditText.getText().toString().trim();
                        ifscCode = ifscEditText.getText().toString().trim();
                        // Sends bankCode from the picker, not the text in the bank field. The
                        // typed bank name is only kept for prefilling.
                        submitSettlement(et_ac_no.getText().toString().trim(), ifscEditText.getText().toString().trim(), bankCode);
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the new settlement account with the API token, account number, IFSC, the device
     * location string from the session store, the bank id and the response format. The progress
     * dialog stays up until onResult hides it.
     */
    public void submitSettlement(String ac_no, String ifsc, String bankId) {

        try {

            if (AppHolder.apiClient.isConnected(context)) {

                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put(AppConfig.apiTokenKey, userPreferences.getApiToken());
                requestMap.put(AppConfig.accountNoKey, ac_no);
                requestMap.put(AppConfig.ifscParamKey, ifsc);
                // The location is read from the session store at this moment, not taken directly
                // from the bound service.
                requestMap.put(AppConfig.latLongKey, userPreferences.getDeviceLocation());
                requestMap.put(AppConfig.bankIdKey, bankId);
                requestMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                SettlementAddRequest.getInstance(context).serverRequest(responseListener, AppConfig.ekoAddSettlementAccountUrl, requestMap);

            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 is handled here; other request codes pass through to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code of the location settings resolution
        if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    try {
                        // The user accepted the settings change, so updates can start through the
                        // bound service.
                        locationService.requestLocationUpdates();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    try {
                        // When the user declines and GPS is still off, the settings check runs
                        // again, which can show the resolution dialog once more.
                        if (!AppHelper.isGpsEnabled(context)) {
                            requestLocationUpdates();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly; the toolbar's back arrow also routes here.
        this.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.add:
                    if (hasLocationPermission()) {
                        if (AppHelper.isGpsEnabled(context)) {
                            openAddAccountDialog();
                            // Needs the bound service; locationService is null until
                            // onServiceConnected has run.
                            locationService.requestLocationUpdates();
                        } else {
                            if (!AppHelper.isGpsEnabled(context)) {
                                requestLocationUpdates();
                            }
                        }
                    } else {
                        new DialogBuilder.AlertBuilder(context)
                                .setBackgroundColor(Color.parseColor(AppConfig.colorWhite))
                                .setTitle(getString(R.string.location_permission))
                                .setMessage(getString(R.string.location_des))
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                .setPositiveBtnText(getResources().getString(R.string.grant_permission))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                                .setAnimation(DialogStyle.POP)
                                .isCancellable(false)
                                .setIcon(ContextCompat.getDrawable(context, R.drawable.location), DialogVisibility.Visible)
                                .onPositiveClicked(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        if (!hasLocationPermission()) {
                                            requestLocationPermission();
                                        } else {
                                            if (!AppHelper.isGpsEnabled(context)) {
                                                requestLocationUpdates();
                                            }
                                        }
                                    }
                                })
                                .onNegativeClicked(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                    }
                                })
                                .build();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views and progressDialog must exist before the two startup requests, because
        // fetchBalance(true) uses progressDialog at once and onResult touches refreshLayout.
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settlement);

        context = this;
        responseListener = this;
        // Stores this activity in a global field of AppConfig.
        AppConfig.activityContext = this;
        userPreferences = new SessionStore(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.settlementLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        settlementAmountLayout = (LinearLayout) findViewById(R.id.settlement_amt);
        balanceView = (TextView) findViewById(R.id.bal);

        findViewById(R.id.add).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Loads the bank list so the search dialog has names, then the balance and accounts behind
        // a progress dialog.
        requestSettlementInfo();
        fetchBalance(true);

        try {

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Swipe refresh fetches quietly; the swipe spinner is the only progress shown.
                    fetchBalance(false);
                }
            });
            // Binding here starts the connection early. serviceBound only turns true when
            // onServiceConnected runs.
            bindService(new Intent(this,
                    BackgroundService.class), serviceConnection, BIND_AUTO_CREATE);

            // Without permission, the same explanation dialog as the add button offers to request
            // it.
            if (!hasLocationPermission()) {
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorWhite))
                        .setTitle(getString(R.string.location_permission))
                        .setMessage(getString(R.string.location_des))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.grant_permission))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.location), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                if (!hasLocationPermission()) {
                                    requestLocationPermission();
                                } else {
                                    if (!AppHelper.isGpsEnabled(context)) {
                                        requestLocationUpdates();
                                    }
                                }
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .build();

            } else {
                // With permission already granted but GPS off, the settings check starts straight
                // away.
                if (!AppHelper.isGpsEnabled(context)) {
                    requestLocationUpdates();
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConfig.debugMode)
            Log.e(TAG, "onRequestPermissionResult");
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                if (AppConfig.debugMode)
                    Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!AppHelper.isGpsEnabled(context)) {
                    requestLocationUpdates();
                }
            } else {
                Snackbar.make(findViewById(R.id.coordinator),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent in = new Intent();
                                in.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The details screen opened is the one for the package named in
                                // this literal.
                                in.setData(Uri.fromParts("package", "com.quabevex", null));
                                // The settings screen is launched in a new task.
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds when coming back after onStop has unbound; the flag skips binding when a
        // connection is already held.
        if (!serviceBound) {
            bindService(new Intent(this,
                    BackgroundService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {

        // The flag is cleared here as well because onServiceDisconnected is not called for a
        // normal unbind, and onStart would otherwise skip rebinding.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        super.onStop();
    }
}
