package com.quabevex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import app.adapter.RequestsAdapter2;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import app.request.PaymentRequestsClient;

import logging.ErrorLogger;

import dialog.MessageDialog;

import listener.PaymentChangeListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import session.SessionStore;

/**
 * This is the Class which will show all the Payment Requests
 * populated into the Requests Adapter passed to the Recyclerview
 */
public class UserPaymentRequestActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, PaymentChangeListener {

    // Constant TAG variable to show the class name to show logs
    public static final String TAG = UserPaymentRequestActivity.class.getSimpleName();
    // Content Variable for the Activity Context to be used to initialize
    public Context context;
    // Response Listener Object to initialize and assign the Interface Listeners
    public ResponseListener responseListener;
    public PaymentChangeListener requestListener;
    // Session Object to get Session key of the user and other
    public SessionStore userSession;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;

    //TOOLBAR Search Items
    public RequestsAdapter2 adapter;
    public EditText searchField;
    public LinearLayout searchBar;
    /**
     * Declaring the ProgressDialog global to make it available for all the methods in the class
     */
    public ProgressDialog progressDialog;

    /**
     * Method to Create Activity and initialize all the Views and the Load the Request List from the server
     *
     * @param savedInstanceState Saved Instance of this Activity
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_requestlist);
        context = UserPaymentRequestActivity.this;
        // The activity hands itself to the adapter in setupRequestList, so row actions call back
        // into onPaymentChanged.
        requestListener = UserPaymentRequestActivity.this;
        responseListener = this;
        userSession = new SessionStore(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.user_payment_req));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        // Progress Dialog for the Server Requests
        progressDialog = new ProgressDialog(this);
        // Not cancellable, so it stays until onResult dismisses it.
        progressDialog.setCancelable(false);
        // Making the Request List Call to the Server
        fetchRequests(AppConfig.alwaysTrue);
        /*
        * Swipe Refresh layout to refresh the fetching of the request list
        */
        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchRequests(AppConfig.alwaysFalse);
                }
            });
        } catch (Exception e) {
            // Logging the Activity Class Name and the Exception
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Request Listener method called when a Request changes
     * It reloads the Request List from the server
     *
     * @param id     Requested ID of User
     * @param status Responded Status of the User Request
     */
    @Override
    public void onPaymentChanged(String id, String status, String msg_P) {
        // Any change reported through the adapter reloads the whole list from the server with the
        // progress dialog shown. Nothing is patched in the local list.
        fetchRequests(AppConfig.alwaysTrue);
    }

    /**
     * Method that handles the Response that is returned from the server to show
     * Approriate message in dialog to information the activity success or failure
     *
     * @param feedback Message to show when an information occurs
     */
    @Override
    public void onResult(String feedback, String message) {
        // The dialog and the swipe spinner are cleared first, so both stop whatever the feedback
        // is.
        try {
            // hiding the progress dialog
            hideProgressDialog();
            // Making the Refresh variable false
            swipeRefreshLayout.setRefreshing(false);
            // Both "REQ" and "ELSE" rebuild the list from AppData.userPaymentRequests. Only
            // "ERROR" shows the server's message, and any other feedback shows the generic server
            // text.
            if (feedback.equals("REQ")) {
                setupRequestList();
            } else if (feedback.equals("ERROR")) {
                Dialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                dialog.show();
            } else if (feedback.equals("ELSE")) {
                setupRequestList();
            } else {
                Dialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            // Logging the Activity Class Name and the Exception
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method fetches the user request list from the server
     */
    public void fetchRequests(boolean gp) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                if (gp) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgressDialog();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                // Unlike the user list, no role goes with this request, only the token and the
                // response format.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Performing the Client Request
                PaymentRequestsClient.getInstance(context).sendRequest(responseListener, AppConfig.paymentRequestsUrl, params);
            } else {
                // With no network no request is sent and onResult never runs, so the spinner is
                // stopped here.
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Logging the Activity Class Name and the Exception
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method to hide progress dialog while performing request call
     */
    public final void hideProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /*
     * Method sets up the request list in the recycler view
    */
    public void setupRequestList() {
        try {
            // Resets the shared static show-dialog flag to true, so the next initial load or
            // payment change shows the progress dialog again.
            AppConfig.alwaysTrue = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            adapter = new RequestsAdapter2(UserPaymentRequestActivity.this, AppData.userPaymentRequests, requestListener);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            searchField = (EditText) findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The query is lower-cased with the device locale before filtering.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            // Logging the Activity Class Name and the Exception
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method to show progress dialog
     */
    public final void showProgressDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // A failure to hide the keyboard is ignored, so the bar still closes and
                        // the field still clears.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the watcher from setupRequestList, so once the list
                    // exists the adapter is filtered by the empty string.
                    searchField.setText("");
                    break;
            }
        } catch (Exception e) {
            // Logging the Activity Class Name and the Exception
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
