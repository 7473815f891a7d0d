/*
 * Shows a user's recharge history as a list that can be filtered by a date range, a number and a
 * status, and searched by text. onCreate wires the views and loads the first page for today's
 * date; swipe-to-refresh, the search icon and onAction reload it through fetchHistory.
 * fetchHistory posts the filter values to the history request with this activity as the response
 * listener. onResult then either builds the list through showHistoryList or shows a warning
 * dialog. The date fields are checked on every edit and before each user-started reload, and the
 * date pickers keep their last choice in the from/to day, month and year fields.
 */
package com.quabevex.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;
import com.quabevex.model.HistoryBean;

import app.adapter.HistoryAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.HistoryRequest;
import logging.ErrorLogger;
import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;
import data.AppData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener, response listener and action callback, so every view event,
 * server reply and adapter action comes back to this one instance.
 */
public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionCallback {

    public static final String TAG = HistoryActivity.class.getSimpleName();
    /**
     * *** Components holders *****
     */
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set to this activity in onCreate and passed to the history request, so replies arrive in
     * onResult.
     */
    public ResponseListener responseCallback;
    /**
     * Set to this activity and handed to each new HistoryAdapter, which receives this instance as
     * its ActionCallback.
     */
    public ActionCallback listener;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * *** Data handlers *****
     */
    public ProgressDialog progressDialog;
    public SessionStore prefsManager;
    public HistoryAdapter adapter;

    /**
     * *** Data filter holders *****
     */
    public EditText fromDateInput;
    public EditText toDateInput;
    public EditText numberInput;
    public Spinner statusSpinner;
    /**
     * Holds the spinner's current item text; fetchHistory sends the value "ALL" as an empty
     * status.
     */
    public String statusFilter = "ALL";

    /**
     * *** Search bar components holders *****
     */
    public LinearLayout searchBar;
    public EditText searchField;

    /**
     * *** Date picker related holders *****
     */
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Calendar calendar;
    /**
     * These starting values are replaced by today's date in onCreate. Months are zero-based, as
     * Calendar.MONTH and DatePickerDialog both use them, so the pickers open on the stored day.
     */
    public int fromDay = 1;
    public int fromMonth = 1;
    public int fromYear = 2018;
    public int toDay = 1;
    public int toMonth = 1;
    public int toYear = 2018;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusField switches it to visible only when a date field
        // fails validation.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);

        context = this;
        responseCallback = this;
        listener = this;
        prefsManager = new SessionStore(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.rechargeHistoryLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // Both date fields are filled with today's date before their watchers are attached, so
        // this first text does not trigger validation.
        fromDateInput = (EditText) findViewById(R.id.inputDate1);
        toDateInput = (EditText) findViewById(R.id.inputDate2);
        numberInput = (EditText) findViewById(R.id.inputnumber);
        statusSpinner = (Spinner) findViewById(R.id.status);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Keeps the spinner's text so the search icon can send it; refresh and
                    // onAction ignore it and send an empty status.
                    statusFilter = statusSpinner.getSelectedItem().toString();
                } catch (Exception e) {
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        calendar = Calendar.getInstance();

        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both fields show today, so the first load covers a one-day range, written in the
        // AppConfig.dateFormatDmy pattern.
        fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));

        fromDateInput.addTextChangedListener(new DateFieldWatcher(fromDateInput));
        toDateInput.addTextChangedListener(new DateFieldWatcher(toDateInput));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);


        // Passed as the flag argument, so the first load shows the progress dialog.
        AppConfig.alwaysTrue = true;
        this.fetchHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(),
                toDateInput.getText().toString().trim(), "", "", AppConfig.alwaysTrue);

        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Invalid dates stop the spinner right away, because no reply will arrive to
                    // clear it in onResult.
                    if (validateFromDate() && validateToDate())
                        fetchHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(),
                                toDateInput.getText().toString().trim(), "", "", AppConfig.alwaysTrue);
                    else
                        swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String dataSet, String dataContent) {
        try {
            this.dismissProgress();
            this.swipeRefreshLayout.setRefreshing(false);
            if (dataSet.equals("HISTORY"))
                this.showHistoryList();
            else {
                MessageDialog messageDialog;
                if (dataSet.equals("ERROR"))
                    messageDialog = new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(this.getString(R.string.oops)).setContentText(dataContent);
                else
                    messageDialog = new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.server));
                messageDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAction(HistoryBean currentItem) {
        this.fetchHistory(AppConfig.zeroValue,
                AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(),
                toDateInput.getText().toString().trim(), "", "", AppConfig.alwaysTrue);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.date_icon1: {
                    showFromDatePicker();
                    break;
                }
                case R.id.date_icon2: {
                    showToDatePicker();
                    break;
                }
                case R.id.search_btn: {
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.search_x: {
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Keyboard-hiding errors are ignored, so the search bar is hidden and
                        // cleared even if this fails.
                        imm.hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires any watcher that showHistoryList added to
                    // searchField, which filters the adapter again with an empty string.
                    searchField.setText("");
                    break;
                }
                case R.id.icon_search: {
                    try {
                        // This is the only reload that sends the number field and the spinner
                        // status. The keyboard is hidden whether or not the dates pass.
                        if (validateFromDate() && validateToDate()) {
                            fetchHistory(AppConfig.zeroValue,
                                    AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(),
                                    toDateInput.getText().toString().trim(), numberInput.getText().toString().trim(), statusFilter, AppConfig.alwaysTrue);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the request map from the arguments and the session token, plus a format entry set to
     * AppConfig.jsonKey. The flag only decides whether the progress dialog appears. With no
     * connection it stops the refresh spinner and shows a network warning instead, and no progress
     * dialog is shown.
     */
    public final void fetchHistory(String offsetValue, String rows, String fromDate, String toDate, String mn, String status,
                              boolean flag) {
        try {
            if (AppHolder.apiClient.isConnected(this.getApplicationContext())) {
                if (flag) {
                    this.progressDialog.setMessage(AppConfig.waitingText);
                    this.showProgress();
                }
                // The spinner's "ALL" choice means no status filter, so it is sent as an empty
                // string.
                if(status.equals("ALL")) status = "";
                Map<String, String> postParams = new HashMap<>();
                // The API token is read from SessionStore on every call, so a token changed in the
                // session is used by the next request.
                postParams.put(AppConfig.apiTokenKey, prefsManager.getApiToken());
                postParams.put(AppConfig.offsetKey, offsetValue);
                postParams.put(AppConfig.rowsKey, rows);
                postParams.put(AppConfig.dt1Key, fromDate);
                postParams.put(AppConfig.dt2Key, toDate);
                postParams.put(AppConfig.mnKey, mn);
                postParams.put(AppConfig.statusKey, status);
                postParams.put(AppConfig.formatKey, AppConfig.jsonKey);
                HistoryRequest.getInstance(this).sendRequest(this.responseCallback, AppConfig.historyRequestUrl, postParams);
            } else {
                this.swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guards let the dismiss and show helpers be called repeatedly without errors.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Switches the keyboard to always visible only if the view actually takes focus.
     */
    public final void focusField(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fails on empty text or text that AppHolder.session.isValidDate rejects. It marks the field
     * red, focuses it and returns false; otherwise it restores black text. Callers check the from
     * date first, so with both fields wrong only the from field gets focus.
     */
    public final boolean validateFromDate() {
        if (fromDateInput.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateInput.getText().toString().trim())) {
            fromDateInput.setTextColor(Color.RED);
            focusField(fromDateInput);
            return false;
        } else {
            fromDateInput.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Same check as validateFromDate, applied to the to-date field.
     */
    public final boolean validateToDate() {
        if (toDateInput.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateInput.getText().toString().trim())) {
            toDateInput.setTextColor(Color.RED);
            focusField(toDateInput);
            return false;
        } else {
            toDateInput.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Replaces the adapter with a new one built from the current field values. The search watcher
     * reads the adapter field when text changes, so it always filters the latest adapter. Every
     * call also adds another touch listener to the list and another watcher to searchField.
     */
    public void showHistoryList() {
        try {
            AppConfig.alwaysTrue = true;
            RecyclerView m;
            m = (RecyclerView) findViewById(R.id.activity_listview);
            // The adapter receives the same date, number and status values the user sees, together
            // with this activity as its ActionCallback.
            adapter = new HistoryAdapter(this, AppData.userSession, listener, fromDateInput.getText().toString().trim(),
                    toDateInput.getText().toString().trim(), numberInput.getText().toString().trim(), statusFilter);

            m.setHasFixedSize(true);
            m.setLayoutManager(new LinearLayoutManager(context));
            m.setItemAnimator(new DefaultItemAnimator());
            m.setAdapter(this.adapter);
            // Both click callbacks are empty, so item touches have no effect here.
            m.addOnItemTouchListener(new RecyclerTouchListener(context, m, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onLongClick(View view, int position) {

                }

                @Override
                public void onClick(View view, int position) {

                }
            }));

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                }

                // Lowercases the search text with the default locale before filtering, so the
                // adapter gets lowercase input.
                @Override
                public void afterTextChanged(Editable arg0) {
                    // When user changed the Text
                    adapter.filterTransactions(
                            searchField.getText().toString()
                                    .toLowerCase(Locale.getDefault()));
                }
            });

        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void showFromDatePicker() {
        try {

            // The picker opens on the last chosen from-date, or on today before any choice.
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                // when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based, so one is added to build an M/d/yyyy
                    // string for Date(String). For example, selectedMonth 2 and selectedDay 5 give
                    // the prefix "3/5/".
                    String dateSelected = (selectedMonth + 1) + "/"
                            + selectedDay + "/" + selectedYear;
                    Date date1 = new Date(dateSelected);
                    // Writing the field fires its DateFieldWatcher, so the new text is validated
                    // at once.
                    fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date1));
                    fromDateInput.setSelection(fromDateInput.getText().length());
                    fromYear = selectedYear;
                    // The zero-based month is stored as-is, so the next picker opens on this
                    // choice.
                    fromMonth = selectedMonth;
                    fromDay = selectedDay;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showFromDatePicker for the to-date field and its own stored day, month and year.
     */
    public final void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                // when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // Adds one to the zero-based month, as in showFromDatePicker.
                    String dateSelected = (selectedMonth + 1) + "/"
                            + selectedDay + "/" + selectedYear;
                    Date date1 = new Date(dateSelected);
                    toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date1));
                    toDateInput.setSelection(toDateInput.getText().length());
                    toYear = selectedYear;
                    toMonth = selectedMonth;
                    toDay = selectedDay;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Re-validates whichever date field it was built for after every text change. It works from
     * the view id, so it only acts for the two date inputs.
     */
    public class DateFieldWatcher implements TextWatcher {

        public View view;

        public DateFieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                // Ids other than the two date fields fall through the switch with no action.
                switch (view.getId()) {
                    case R.id.inputDate1:
                        validateFromDate();
                        break;
                    case R.id.inputDate2:
                        validateToDate();
                        break;
                }
            } catch (Exception ex) {
                ErrorLogger.getInstance().setTag(TAG);
                ErrorLogger.getInstance().logException(ex);
                ex.printStackTrace();
            }
        }
    }

}
