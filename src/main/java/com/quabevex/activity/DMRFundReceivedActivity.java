/*
 * Shows the funds received over a date range: it sends a from/to date query to a server endpoint
 * and lists the rows that come back, with a text filter on top. onCreate wires the views, sets
 * both date fields to today and fires the first requestFundList at once. The reply arrives
 * asynchronously in onResult, which builds the list from AppData.fundReceivedList through
 * setupList on "FUND" and shows a dialog otherwise. Swipe-refresh and the search icon repeat the
 * request only after isFromDateValid and isToDateValid pass, and the date pickers write formatted
 * dates back into the same fields. One progress dialog is shared: requestFundList shows it only
 * when asked to, and onResult always dismisses it.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FundReceivedAdapter;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import app.request.FundReceivedRequester;
import com.quabevex.R;
import com.quabevex.model.HistoryBean;

import logging.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import dialog.MessageDialog;
import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import session.SessionStore;
import data.AppData;

public class DMRFundReceivedActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionCallback {
    public static final String TAG = DMRFundReceivedActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public LinearLayout searchBar;
    public EditText searchField, fromDateField, toDateField;
    public SessionStore session;
    public AppHelper dbHelper;
    public ResponseListener responseListener;
    public ActionCallback itemListener;
    public FundReceivedAdapter adapter;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressDialog progressDialog;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Calendar calendar;
    /**
     * Picker state for the two date fields. onCreate overwrites these defaults with today's date,
     * and each onDateSet updates them, so a picker reopens on the last chosen day. Months are
     * zero-based, as Calendar.MONTH and DatePickerDialog use them.
     */
    public int fromYear = 2018, fromMonth = 1, fromDay = 1;
    public int toYear = 2018, toMonth = 1, toDay = 1;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the date fields are
        // EditTexts. focusField may later switch the mode to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_fundtransfer);
        context = this;
        responseListener = this;
        itemListener = this;
        session = new SessionStore(getApplicationContext());
        dbHelper = new AppHelper(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.TITLE_FUND_RECEIVED);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField  = findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        fromDateField = findViewById(R.id.inputDate1);
        toDateField = findViewById(R.id.inputDate2);

        // Both picker states start on the same current day, for example year 2024, month 2 (March)
        // and day 5, matching the dates written into the fields below.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // SimpleDateFormat with no locale argument formats in the device's default locale. The
        // from and to fields therefore start out identical, covering a single day.
        fromDateField.setText((new SimpleDateFormat(AppConfig.DATE_FORMAT)).format(new Date(System.currentTimeMillis())));
        toDateField.setText((new SimpleDateFormat(AppConfig.DATE_FORMAT)).format(new Date(System.currentTimeMillis())));
        // Puts the cursor after the prefilled text so that typing appends to the date.
        fromDateField.setSelection(fromDateField.getText().length());
        toDateField.setSelection(toDateField.getText().length());
        // Each field gets its own watcher, which revalidates and recolors that field after every
        // edit.
        fromDateField.addTextChangedListener(new DMRFundReceivedActivity.DateFieldWatcher(fromDateField));
        toDateField.addTextChangedListener(new DMRFundReceivedActivity.DateFieldWatcher(toDateField));
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        // The first load uses the prefilled dates. It passes AppConfig.showLoader as the flag that
        // decides whether the progress dialog appears.
        requestFundList(AppConfig.DEFAULT_OFFSET, AppConfig.DEFAULT_ROWS, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), AppConfig.showLoader);

        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // && short-circuits, so when the from date is bad the to date is neither checked
                // nor focused. When no request is sent, onResult never runs, so the spinner must
                // be stopped here.
                if (isFromDateValid() && isToDateValid()) {
                    requestFundList(AppConfig.DEFAULT_OFFSET, AppConfig.DEFAULT_ROWS, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), AppConfig.showLoader);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called by the requester with a result code and a server message. The dialog and the refresh
     * spinner are cleared first, whatever the outcome. "FUND" rebuilds the list, "ELSE" and
     * "ERROR" show the server's message, and any other code shows the generic server string.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            dismissProgress();

            swipeRefresh.setRefreshing(false);
            if (result.equals("FUND")) {
                setupList();
            } else if (result.equals("ELSE")) {
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (result.equals("ERROR")) {
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Item actions passed in through itemListener land here and have no effect.
     */
    @Override
    public void onAction(HistoryBean bean) {
    }

    /**
     * The keyboard is switched to always visible only when the view actually accepts focus, so an
     * invalid date field opens for correction.
     */
    public final void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Guarded so that calling it when nothing is shown, as onResult may, does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * offset and rows are sent as given. isRefresh only controls the progress dialog, not the
     * request itself. The API token comes from the session on every call.
     */
    public final void requestFundList(String offset, String rows, String fromDate, String toDate, boolean isRefresh) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                if (isRefresh) {
                    progressDialog.setMessage(AppConfig.LOADING_MESSAGE);
                    showProgress();
                }

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_API_TOKEN, session.getApiToken());
                params.put(AppConfig.KEY_OFFSET, offset);
                params.put(AppConfig.KEY_ROWS, rows);
                params.put(AppConfig.KEY_FROM_DATE, fromDate);
                params.put(AppConfig.KEY_TO_DATE, toDate);
                params.put(AppConfig.KEY_CLIENT, AppConfig.CLIENT_VALUE);

                // The reply is delivered to responseListener, which is this activity, so it ends
                // in onResult.
                FundReceivedRequester.getInstance(this).sendRequest(responseListener, AppConfig.URL_FUND_RECEIVED, params);
            } else {
                // No request is sent while offline, so onResult will not run. The spinner is
                // therefore stopped here before the network warning is shown.
                swipeRefresh.setRefreshing(false);
                new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Makes a new adapter over the shared AppData.fundReceivedList each time a "FUND" result
     * arrives. The current date field texts are passed to it as well.
     */
    public void setupList() {
        try {
            // Writes shared static state: requests made after a successful load pass true and so
            // show the progress dialog.
            AppConfig.showLoader = true;
            final RecyclerView listView = (RecyclerView) findViewById(R.id.activity_listview);
            adapter = new FundReceivedAdapter(this, AppData.fundReceivedList, itemListener, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim());
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(adapter);
            listView.addOnItemTouchListener(new RecyclerTouchListener(context, listView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            searchField = findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the adapter field at the moment of the edit, so the newest adapter is
                    // filtered. The query is lowercased with the default locale.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;

                // Closing the search bar hides the keyboard and ignores any failure to do so.
                // Clearing the field then fires the search watcher, which passes an empty query to
                // adapter.filter.
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(),0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;

                case R.id.date_icon1:
                    showFromDatePicker();
                    break;

                case R.id.date_icon2:
                    showToDatePicker();
                    break;

                // The keyboard is hidden even when validation fails and no request is sent. The
                // soft input mode is reset afterwards in its own try block.
                case R.id.icon_search:
                    try {
                        if (isFromDateValid() && isToDateValid()) {
                            requestFundList(AppConfig.DEFAULT_OFFSET, AppConfig.DEFAULT_ROWS, fromDateField.getText().toString().trim(),
                                    toDateField.getText().toString().trim(), AppConfig.showLoader);
                        }
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(),0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Binds one date field to its validator. The field is identified by view id, so a watcher
     * attached to any other view does nothing.
     */
    public class DateFieldWatcher implements TextWatcher {
        public View view;

        public DateFieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.inputDate1:
                        isFromDateValid();
                        break;

                    case R.id.inputDate2:
                        isToDateValid();
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the trimmed text is empty or the session's isValidDate rejects it. A
     * false result also turns the text red and moves focus to the field, while a valid date turns
     * it black again. These side effects occur on every keystroke through DateFieldWatcher.
     */
    public final boolean isFromDateValid() {
        if (fromDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateField.getText().toString().trim())) {
            fromDateField.setTextColor(Color.RED);
            focusField(fromDateField);
            return false;
        }
        fromDateField.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * Same rule and side effects as isFromDateValid, applied to the to-date field.
     */
    public final boolean isToDateValid() {
        if (toDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateField.getText().toString().trim())) {
            toDateField.setTextColor(Color.RED);
            focusField(toDateField);
            return false;
        }
        toDateField.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * The picker opens on fromYear/fromMonth/fromDay, which is today until the user picks a date.
     */
    public final void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                            // The picker's month is zero-based, so 1 is added before building an
                            // M/d/yyyy string for the Date(String) constructor. For example, 5
                            // March 2024 arrives as selectedMonth 2 and becomes "3/5/2024".
                            Date dtt1 = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
                            // setText fires DateFieldWatcher, so the picked date is validated and
                            // recolored right away.
                            fromDateField.setText((new SimpleDateFormat(AppConfig.DATE_FORMAT)).format(dtt1));
                            fromDateField.setSelection(fromDateField.getText().length());
                            // Stored after formatting so that the next showFromDatePicker opens on
                            // this same date.
                            fromYear = selectedYear;
                            fromMonth = selectedMonth;
                            fromDay = selectedDay;
                        }
                    }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Mirror of showFromDatePicker for the to-date field, using toYear/toMonth/toDay as the
     * picker's starting date.
     */
    public final void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                            // Same zero-based month shift as the from picker: selectedMonth 11
                            // becomes "12/…" for December.
                            Date dtt1 = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
                            toDateField.setText((new SimpleDateFormat(AppConfig.DATE_FORMAT)).format(dtt1));
                            toDateField.setSelection(toDateField.getText().length());
                            toYear = selectedYear;
                            toMonth = selectedMonth;
                            toDay = selectedDay;
                        }
                    }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded so that repeated requests while the dialog is already up do not show it again.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }
}
