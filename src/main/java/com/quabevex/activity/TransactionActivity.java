/*
 * Searches transactions by a typed number and lists the results with a local text filter. Tapping
 * search_btn1 validates searchTransField; fetchTransactions then shows a non-cancellable progress
 * dialog and sends the API token, number and format with callback, which onCreate sets to this
 * activity. onResult hides the dialog. On "TRANS", showTransactions binds AppData.transactions to
 * the RecyclerView and attaches a filter to searchField; other codes show a warning. search_btn
 * and search_x open and close the filter bar.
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

import com.quabevex.R;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.request.TransactionLoader;
import dialog.MessageDialog;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import app.adapter.TransactionsAdapter;
import session.SessionStore;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;

public class TransactionActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String tag = TransactionActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public ResponseListener callback;
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * searchTransField holds the number sent to the server. searchField filters results already
     * loaded and only gets its filter watcher in showTransactions.
     */
    public EditText searchField, searchTransField;
    public TransactionsAdapter adapter;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout searchBar;

    /**
     * Accessors used by the anonymous filter watcher to reach this activity's fields.
     */
    public static EditText getSearchField(TransactionActivity transactionActivity) {
        return transactionActivity.searchField;
    }

    public static TransactionsAdapter getAdapter(TransactionActivity transactionActivity) {
        return transactionActivity.adapter;
    }

    @Override
    public void onResult(String response, String message) {
        try {
            // Dismissed before branching, so no outcome leaves the progress dialog up.
            hideProgress();
            // Only "TRANS" shows results. "ELSE" and "ERROR" show the server's message; any other
            // code shows the generic server text instead of message.
            if (response.equals("TRANS")) {
                showTransactions();
            } else if (response.equals("ELSE")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (response.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void fetchTransactions(String number) {
        try {
            // Without a connection nothing is sent and a network warning is shown.
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                // Request body: API token, the searched number under mnKey, and the response
                // format.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mnKey, number);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                TransactionLoader.getInstance(context).sendRequest(callback, AppConfig.transactionSearchUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void showTransactions() {
        try {
            AppConfig.alwaysTrue = true;
            RecyclerView listView = (RecyclerView) findViewById(R.id.activity_listview);
            // A new adapter is built from AppData.transactions as it stands at this call,
            // replacing any earlier one.
            adapter = new TransactionsAdapter(context, AppData.transactions);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(adapter);
            // Both item handlers are empty, so touching or long-pressing a row does nothing.
            listView.addOnItemTouchListener(new RecyclerTouchListener(context, listView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int i) {
                }

                @Override
                public void onLongClick(View view, int i) {
                }
            }));
            searchField = (EditText) findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // On every change the current adapter is filtered with the field text lowercased
                // in the default locale; for example, "ATM" becomes "atm". Clearing the field from
                // search_x therefore filters with an empty string.
                public void afterTextChanged(Editable editable) {
                    TransactionActivity.getAdapter(TransactionActivity.this).filter(TransactionActivity.getSearchField(TransactionActivity.this).getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Rejects only an empty trimmed input, showing a dialog; any non-empty text passes. A failure
     * while reading the field counts as invalid.
     */
    public final boolean validateSearch() {
        try {
            if (searchTransField.getText().toString().trim().length() < 1) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.enter_trans_search)).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    public void onClick(View v) {
        Exception e;
        try {
            int id = v.getId();
            // search_btn opens the filter bar and search_btn1 runs the server search. search_x
            // closes the bar, hides the keyboard and clears the filter text.
            if (id == R.id.search_btn) {
                searchBar.setVisibility(View.VISIBLE);
            } else if (id != R.id.search_btn1) {
                if (id == R.id.search_x) {
                    searchBar.setVisibility(View.GONE);
                    // Hiding the keyboard is best effort; a failure is ignored so the bar still
                    // closes and the filter is cleared.
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {

                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                }
            } else {
                try {
                    if (validateSearch()) {
                        // The trimmed number is read before the field is cleared, so clearing it
                        // does not affect the request already sent.
                        fetchTransactions(searchTransField.getText().toString().trim());
                        // The keyboard call that follows uses flag 2, which is
                        // InputMethodManager.HIDE_NOT_ALWAYS.
                        searchTransField.setText("");
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                    // Applied whether or not validation passed.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e2) {
                    // On a failure in this branch the input is cleared and the error reported; a
                    // second failure while doing that is caught and reported too.
                    e = e2;
                    try {
                        searchTransField.setText("");
                        ErrorLogger.getInstance().log(tag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    } catch (Exception e3) {
                        e = e3;
                        ErrorLogger.getInstance().log(tag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e4) {
            e = e4;
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the keyboard stays closed when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        context = this;
        callback = this;
        session = new SessionStore(context);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.transactionSearchLabel);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The back arrow switches the keyboard mode to hidden, then behaves like the system back
        // action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        searchTransField = (EditText) findViewById(R.id.search_trans);
        // Non-cancellable, so during a search it stays until onResult dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        findViewById(R.id.search_btn1).setOnClickListener(this);
    }
}
