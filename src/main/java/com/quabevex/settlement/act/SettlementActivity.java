/*
 * Shows the user's settlement accounts with a balance, and lets the user add an account by account
 * number and IFSC code, sending the device location with it. onCreate loads the list, binds
 * BackgroundService and walks the user through location permission and GPS settings. Once both are
 * in place, the bound service supplies location updates. Server calls go through
 * SettlementListRequest and SettlementAddRequest with this activity as the ResponseListener, and
 * onResult dispatches on the returned type string to refresh the list or show a dialog. Permission
 * results come back under request code 34 and the settings resolution under 100.
 */
package com.quabevex.settlement.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.quabevex.R;

import adapter.SettlementAdapter;

import dialog.MessageDialog;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import data.AppData;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import listener.PaymentChangeListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import location.BackgroundService;

import requestmanager.SettlementAddRequest;
import requestmanager.SettlementListRequest;

import session.SessionStore;

import com.google.android.gms.common.api.ResolvableApiException;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.common.api.ApiException;

public class SettlementActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, PaymentChangeListener {

    /**
     * Same object as this activity, kept so anonymous callbacks can pass it as a Context.
     */
    public Context context;

    /**
     * Points at this activity; the request classes report back to onResult through it.
     */
    public ResponseListener listener;

    public CoordinatorLayout coordinatorLayout;

    public Toolbar toolbar;

    public SwipeRefreshLayout swipeRefreshLayout;


    public LinearLayout settlementAmountLayout;

    public TextView balanceView;

    public SessionStore sessionManager;

    public SettlementAdapter mAdapter;

    /**
     * Set only when onServiceConnected runs, which happens asynchronously after bindService, and
     * cleared on disconnect or in onStop. A call made before the connection finds null.
     */
    public BackgroundService serviceBinder = null;

    /**
     * Turns true only in onServiceConnected, not when bindService is called; onStart and onStop
     * use it to decide whether to bind or unbind.
     */
    public boolean isServiceBound = false;

    public ProgressDialog progressDialog;

    /**
     * Last submitted account number, kept with ifscCode so showAddDialog can prefill the form and
     * a failed submit can be retried without retyping.
     */
    public String accountNumber;

    public String ifscCode;

    /**
     * Rebuilt on every checkLocationSettings call, together with locationClient.
     */
    public LocationSettingsRequest locationSettingsRequest;

    public SettingsClient locationClient;

    public static final String TAG = SettlementActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_settlement);

        context = SettlementActivity.this;

        listener = this;

        AppConfig.httpClientAux = this;

        sessionManager = new SessionStore(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinator);

        swipeRefreshLayout = findViewById(R.id.swirefersh);

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(AppConfig.settlementLabel);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        // The toolbar back arrow routes to onBackPressed, which only finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settlementAmountLayout = findViewById(R.id.settlement_amt);

        balanceView = findViewById(R.id.bal);

        findViewById(R.id.add).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);

        // The first load shows the blocking progress dialog; later reloads pass false and rely on
        // the swipe spinner or run silently.
        fetchBalance(true);

        try {

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchBalance(false);
                }
            });


            // BIND_AUTO_CREATE starts BackgroundService if it is not running; the binder arrives
            // later through serviceConnection.
            final Intent launch = new Intent(this, BackgroundService.class);

            bindService(launch, serviceConnection, Context.BIND_AUTO_CREATE);

            // Without fine-location permission, an explanatory dialog comes first, and the system
            // prompt appears only after the positive button. Cancel does nothing, and the add
            // button offers the same dialog again later.
            if (!checkLocationPermission()) {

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

                                // Permission is checked again at tap time because it may have been
                                // granted while the dialog was open.
                                if (!checkLocationPermission()) {

                                    requestLocationPermission();

                                }    else {

                                    if (!AppHelper.isGpsEnabled(context)) {
                                        checkLocationSettings();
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

                // Permission is already granted, so only the GPS setting remains to be resolved.
                if (!AppHelper.isGpsEnabled(context)) {
                    checkLocationSettings();
                }
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Loads the settlement accounts with the session's API token, and the reply arrives in
     * onResult with type "SETTLEMENT". With progress false no dialog is shown, which suits swipe
     * refresh, where the spinner already signals work.
     */
    public final void fetchBalance(boolean progress) {

        try {

            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {

                if (progress) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                }

                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                SettlementListRequest.getInstance(getApplicationContext()).serverRequest(listener, AppConfig.getSettlementAccountsUrl, params);

            } else {

                // Offline: the swipe spinner is stopped so it does not keep spinning, a warning is
                // shown, and no request is sent.
                swipeRefreshLayout.setRefreshing(false);

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart also runs right after onCreate. This check only prevents a second bind once the
        // connection callback has set isServiceBound.
        if (!isServiceBound) {
            bindService(new Intent(this, BackgroundService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder service) {

            // The cast requires the service to return a BackgroundService.LocationBinder, which
            // works only within the same process.
            final BackgroundService.LocationBinder binder = (BackgroundService.LocationBinder) service;
            serviceBinder = binder.getService();

            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBinder = null;
            isServiceBound = false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        if (isServiceBound) {
            // Unbinding here pairs with the bind in onStart. The fields are cleared at once
            // because onServiceDisconnected is not called for a deliberate unbind.
            unbindService(serviceConnection);
            isServiceBound = false;
            serviceBinder = null;
        }

        super.onStop();
    }

    /**
     * Checks only ACCESS_FINE_LOCATION, so coarse permission alone counts as not granted.
     */
    public final boolean checkLocationPermission() {

        return ContextCompat.checkSelfPermission(SettlementActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * The system shows its permission prompt, and the user's answer is delivered to
     * onRequestPermissionsResult.
     */
    public final void requestLocationPermission() {

        final boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(SettlementActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        final String[] locationPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

        // 34 is the request code of the location permission
        if (shouldProvideRationale) {

            ActivityCompat.requestPermissions(SettlementActivity.this, locationPermission, 34);

        } else {

            ActivityCompat.requestPermissions(SettlementActivity.this, locationPermission, 34);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConfig.enabled) Log.e(TAG, "onRequestPermissionResult");

        if (requestCode == 34) {

            // An empty result array means the request was interrupted rather than denied, so
            // nothing is shown.
            if (grantResults.length <= 0) {

                if (AppConfig.enabled) Log.e(TAG, "User interaction was cancelled.");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Granted: the GPS setting is the next step before location updates can start.
                if (!AppHelper.isGpsEnabled(context)) {
                    checkLocationSettings();
                }

            } else {

                // Denied: an indefinite snackbar offers a shortcut to this app's system settings
                // page, where the user can grant the permission by hand.
                Snackbar.make(findViewById(R.id.coordinator), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {

                                final Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Builds a package URI for the app details screen; the package
                                // name is written out here and has to match the installed
                                // application ID.
                                final Uri uri = Uri.fromParts("package", "com.quabevex", null);
                                intent.setData(uri);
                                // NEW_TASK opens the settings screen in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        try {

            // Adding an account needs both permission and GPS. Only then does the form open, and
            // location updates are started from the bound service alongside it.
            if (v.getId() == R.id.add) {

                if (checkLocationPermission()) {

                    if (AppHelper.isGpsEnabled(context)) {

                        showAddDialog();

                        // Relies on serviceBinder having been set by serviceConnection; an
                        // exception thrown here is caught below and sent to Crashlytics.
                        serviceBinder.requestLocationUpdates();

                    } else if (!AppHelper.isGpsEnabled(context)) {

                        checkLocationSettings();
                    }

                } else {

                    // Same permission explanation dialog as in onCreate, shown each time the
                    // button is tapped without permission.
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

                                    if (!checkLocationPermission()) {

                                        requestLocationPermission();

                                    }    else {

                                        if (!AppHelper.isGpsEnabled(context)) {
                                            checkLocationSettings();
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
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentChanged(String transFor, String transType, String transNumber) {

        // Any payment change reloads the list without the progress dialog.
        fetchBalance(false);
    }

    @Override
    public void onResult(String type, String message) {

        try {

            // Both progress indicators are cleared first, whatever the outcome, so neither stays
            // on screen after a reply.
            dismissProgress();

            swipeRefreshLayout.setRefreshing(false);

            // "SETTLEMENT" refreshes the balance and the list. "SUCCESS", "FAILED", "ELSE" and
            // "ERROR" show a dialog with the server message, and any other type shows a generic
            // server error.
            if (type.equals("SETTLEMENT")) {

                // The balance is read from SessionStore rather than from message, so it must
                // already be stored there when this callback runs.
                balanceView.setText(sessionManager.getStBalanceStr());

                showSettlementList();

            } else {

                if (type.equals("SUCCESS")) {

                    new MessageDialog(this, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(type)
                            .setContentText(message)
                            .show();

                } else if (type.equals("FAILED")) {

                    new MessageDialog(this, MessageDialog.WARNING_TYPE)
                            .setTitleText(type)
                            .setContentText(message)
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {

                                    dialog.dismissWithAnimation();

                                    // Confirming a failure reopens the form, prefilled with the
                                    // values just submitted, so the user can correct them.
                                    showAddDialog();
                                }
                            })
                            .show();

                } else if (type.equals("ELSE")) {

                    new MessageDialog(this, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message)
                            .show();

                } else if (type.equals("ERROR")) {

                    new MessageDialog(this, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message)
                            .show();

                } else {

                    new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.server))
                            .show();
                }
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Showing is guarded so a second call does not act on a dialog that is already visible;
     * dismissProgress below mirrors this.
     */
    public final void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showSettlementList() {

        try {

            RecyclerView recyclerView;

            // Rebuilds the adapter from AppData.settlementList on every call, so the list shows
            // whatever that shared list holds when the reply arrives.
            AppConfig.alwaysTrue = true;

            recyclerView = findViewById(R.id.activity_listview);

            mAdapter = new SettlementAdapter(this, AppData.settlementList);

            // Tells RecyclerView that content changes do not alter its own size, which spares it
            // extra layout passes.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // Item taps and long presses are received but trigger no action.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh non-cancelable dialog on each call, so only Cancel or a valid submit closes
     * it.
     */
    public final void showAddDialog() {

        try {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(false);

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialog.setContentView(R.layout.settlement_add);

            final TextView title = (TextView) dialog.findViewById(R.id.title);

            final EditText ac_noEditText = (EditText) dialog.findViewById(R.id.ac_no);

            // Prefills from the last submission. Both fields are null on first open, and
            // setText(null) leaves the field empty.
            ac_noEditText.setText(accountNumber);
            ac_noEditText.setSelection(ac_noEditText.length());

            final TextView ac_noinputError = (TextView) dialog.findViewById(R.id.errorac_no);

            final EditText ifscEditText = (EditText) dialog.findViewById(R.id.ifsc);

            ifscEditText.setText(ifscCode);
            ifscEditText.setSelection(ifscEditText.length());

            final TextView ifscinputError = (TextView) dialog.findViewById(R.id.errorifsc);

            final Button cancel = (Button) dialog.findViewById(R.id.cancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each field is checked on its own, so both errors can show at once. Trimming
                    // makes input of spaces count as empty: "  " trims to length 0 and shows the
                    // error.
                    if (ac_noEditText.getText().toString().trim().length() < 1) {
                        ac_noinputError.setVisibility(View.VISIBLE);
                    } else {
                        ac_noinputError.setVisibility(View.GONE);
                    }


                    if (ifscEditText.getText().toString().trim().length() < 1) {
                        ifscinputError.setVisibility(View.VISIBLE);
                    } else {
                        ifscinputError.setVisibility(View.GONE);
                    }

                    // Submits only when both trimmed values are non-empty. The values are saved
                    // first so a failed reply can reopen the form with them.
                    if (ac_noEditText.getText().toString().trim().length() > 0 && ifscEditText.getText().toString().trim().length() > 0) {

                        dialog.dismiss();

                        accountNumber = ac_noEditText.getText().toString().trim();

                        ifscCode = ifscEditText.getText().toString().trim();

                        submitSettlement(ac_noEditText.getText().toString().trim(), ifscEditText.getText().toString().trim());
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Sends the account number, IFSC code and the device location stored in SessionStore, with the
     * API token; the reply comes back through onResult.
     */
    public void submitSettlement(String ac_no, String ifsc) {

        try {

            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                progressDialog.setMessage("Please wait...");
                showProgress();

                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                params.put(AppConfig.accountNoKey, ac_no);
                params.put(AppConfig.ifscParamKey, ifsc);
                params.put(AppConfig.latLongKey, sessionManager.getDeviceLocation());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                SettlementAddRequest.getInstance(context).serverRequest(listener, AppConfig.addSettlementAccountUrl, params);

            } else {

                // Offline: only a warning is shown, and since the form was already dismissed, the
                // user must open it again.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Asks Google Play services whether the device settings meet a high-accuracy request. On
     * success, location updates start; when the user can fix the settings, a system dialog is
     * launched.
     */
    public final void checkLocationSettings() {

        locationClient = LocationServices.getSettingsClient(context);

        // Create the location request
        LocationRequest locationRequest = new LocationRequest();

        // Updates are requested every 10,000 ms and accepted as often as every 5,000 ms, at high
        // accuracy; this request only feeds the settings check here.
        locationRequest.setInterval(10000L);

        locationRequest.setFastestInterval(5000L);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        locationSettingsRequest = builder.build();

        try {

            locationClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                // Every call site reaches checkLocationSettings only after fine-location
                // permission was found granted, so the lint check is silenced.
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                    serviceBinder.requestLocationUpdates();
                }

            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    // RESOLUTION_REQUIRED means the user can fix the settings from a system
                    // dialog; other status codes fall through with no action.
                    int statusCode = ((ApiException) e).getStatusCode();

                    switch (statusCode) {

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {

                                final ResolvableApiException resolvable = (ResolvableApiException) e;

                                // The user's choice in that dialog is delivered to
                                // onActivityResult.
                                resolvable.startResolutionForResult(SettlementActivity.this, 100);

                            } catch (IntentSender.SendIntentException sendException) {

                            }

                            break;
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code of the location settings resolution
        if (requestCode == 100) {

            try {

                // OK means the settings were changed, so updates start. Cancelled with GPS still
                // off runs the check again, which can show the same dialog once more.
                if (resultCode == RESULT_OK) {

                    serviceBinder.requestLocationUpdates();

                } else if (resultCode == RESULT_CANCELED) {

                    if (!AppHelper.isGpsEnabled(context)) {
                        checkLocationSettings();
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();

                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
