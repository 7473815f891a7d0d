/*
 * Fetches the list of banks from the server and shows it in a list that the user can filter by
 * text. onCreate sends the first request right away, and a swipe refresh sends it again.
 * fetchBankDetails shows a progress dialog and sends the API token through BankListRequest with
 * this activity as listener. onResult hides the dialog, stops the spinner, and either builds the
 * list in showBankList or shows a warning. The search bar opens and closes from the toolbar
 * buttons and filters the adapter as the user types.
 */
package com.quabevex.activity;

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

import app.adapter.BankAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.BankListRequest;
import session.SessionStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own click handler for the search buttons and as the ResponseListener that
 * BankListRequest reports back to.
 */
public class BankDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String LOG_TAG = BankDetailsActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout searchBar;
    public EditText searchField;
    public ProgressDialog progressDialog;
    public SessionStore userSession;
    public ResponseListener responseListener;
    public BankAdapter bankAdapter;
    public SwipeRefreshLayout swipeRefresh;

    public BankDetailsActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_bank);
        this.context = this;
        this.responseListener = this;
        this.userSession = new SessionStore(getApplicationContext());
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        this.swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(AppConfig.bankDetailsLabel);
        setSupportActionBar(this.toolbar);
        // Sets a back arrow by hand and sends its taps to onBackPressed, which finishes the
        // activity.
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankDetailsActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        this.searchBar = (LinearLayout) findViewById(R.id.search_bar);
        this.searchField = (EditText) findViewById(R.id.search_field);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        // Fetches at once, before the refresh listener is attached.
        fetchBankDetails();
        try {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Unlike a screen with dates, a refresh needs no input checks and always calls
                    // fetchBankDetails.
                    BankDetailsActivity.this.fetchBankDetails();
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResult(String str, String str2) {
        try {
            hideProgress();
            this.swipeRefresh.setRefreshing(false);
            if (str.equals("BANK")) {
                showBankList();
            } else if (str.equals("ELSE")) {
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(str2).show();
            } else if (str.equals("ERROR")) {
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(str2).show();
            } else {
                new MessageDialog(this.context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the two search buttons are handled. The empty default returns without doing
            // anything.
            switch (view.getId()) {
                case R.id.search_btn:
                    this.searchBar.setVisibility(View.VISIBLE);
                    return;
                case R.id.search_x:
                    this.searchBar.setVisibility(View.GONE);
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text also runs the filter watcher with an empty string, once
                    // showBankList has installed it.
                    this.searchField.setText("");
                    return;
                default:
            }
        } catch (Exception e2) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e2);
            e2.printStackTrace();
        }
    }

    /**
     * A request shows both the progress dialog and, when it comes from a swipe, the refresh
     * spinner. onResult clears both.
     */
    public final void fetchBankDetails() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.userSession.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                BankListRequest.getInstance(getApplicationContext()).send(this.responseListener,
                        AppConfig.banksUrl, params);
            } else {
                // Offline, the progress dialog was never shown, so only the spinner is stopped
                // before the network warning.
                this.swipeRefresh.setRefreshing(false);
                new MessageDialog(this.context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter over AppData.banks on each "BANK" result. Rows are touch-enabled, and
     * search text is lowercased with the default locale before filtering.
     */
    public void showBankList() {
        try {
            AppConfig.alwaysTrue = true;
            RecyclerView myList = (RecyclerView) findViewById(R.id.activity_listview);
            this.bankAdapter = new BankAdapter(this, AppData.banks);
            myList.setHasFixedSize(true);
            myList.setLayoutManager(new LinearLayoutManager(this.context));
            myList.setItemAnimator(new DefaultItemAnimator());
            myList.setAdapter(this.bankAdapter);
            myList.addOnItemTouchListener(new RecyclerTouchListener(this.context, myList, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The position is checked against the size of AppData.bankAccountList before
                    // get, so a tap outside that list's range does not throw.
                    if (position >= 0 && position < AppData.bankAccountList.size()) {
                        AppData.bankAccountList.get(position).getmId();
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            this.searchField = (EditText) findViewById(R.id.search_field);
            this.searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable searchText) {
                    BankDetailsActivity.this.bankAdapter.filter(BankDetailsActivity.this.searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guards make these two safe to call in any order and more than once. For
     * example, onResult can call hideProgress after an offline attempt that never showed the
     * dialog.
     */
    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
