/*
 * Shows a money-transfer history report for a chosen date range and lets the user filter the
 * loaded rows by text. A spinner preset, or the start and end date pickers, fill the two date
 * views. requestReport then sends the API token, both dates and a format value through
 * TransactionHistory, with this activity as the listener. onResult closes the progress dialog and
 * the refresh indicator. On the success type it builds a TransactionHistoryAdapter over
 * DmrHolder.state; any other type is shown in an alert. The date fields seed the pickers, and the
 * end picker takes its minimum from the start view's text.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import dialog.MessageDialog;

import api.TransactionHistory;

import app.common.AppConfig;
import app.common.AppHolder;

import dmr.DmrHolder;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;

import drarenix.TransactionHistoryAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import listener.ResponseListener;

import logging.ErrorLogger;

import session.SessionStore;

/**
 * Handles its own click events and also receives network replies, because it is the
 * ResponseListener that requestReport hands to TransactionHistory.
 */
public class GetDMRHistoryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Label written to ErrorLogger before each caught exception in this class.
     */
    public static final String TAG = GetDMRHistoryActivity.class.getSimpleName();

    static {
        // Allows vector drawables from resources on older platform versions
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Toolbar toolbar;

    /**
     * Rebuilt each time a picker opens; the fields only hold the most recent instance.
     */
    public DatePickerDialog startDatePicker, endDatePicker;
    public SwipeRefreshLayout swipeRefresh;
    public Calendar calendar;
    public ProgressDialog progressDialog;
    public EditText searchField;
    public LinearLayout searchBar;
    public TextView startDateView, endDateView;
    public CoordinatorLayout coordinatorLayout;
    public Spinner dateSpinner;
    public String filterType = "ALL";
    /**
     * Label of the last spinner item chosen; the spinner listener compares it against fixed
     * English strings, so the spinner entries must match them exactly for any preset to apply.
     */
    public String selectedRange = "Today";
    /**
     * Picker seeds, with the month zero-based as DatePicker uses it; these literal values are
     * replaced with today's date in onCreate before any picker can open.
     */
    public int startDay = 1, startMonth = 1, startYear = 2022, endDay = 1, endMonth = 1, endYear = 2022;
    public Context context;
    /**
     * Points at this activity and is passed to TransactionHistory, so replies come back to
     * onResult.
     */
    public ResponseListener callback;
    public RecyclerView recyclerView;
    public TransactionHistoryAdapter adapter;
    /**
     * Supplies the API token for requests; the date checks use AppHolder.session instead of this
     * instance.
     */
    public SessionStore session;

    /**
     * Called after each successful reply: builds a new adapter over the shared DmrHolder.state and
     * the HTTP clients held in AppConfig, and attaches it, replacing whatever list was shown
     * before.
     */
    public void setupList() {

        try {

            adapter = new TransactionHistoryAdapter(context, DmrHolder.state, AppConfig.httpClientThird, AppConfig.clientHolder);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Reads the adapter field when the text changes, so the query always goes to
                    // whichever adapter the latest reply created; the query is lowercased with the
                    // default locale.
                    adapter.filterTransactions(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker seeded from the start fields; choosing a date writes the start view and
     * fields, then immediately opens the end picker so a custom range is picked in one sequence.
     */
    public final void showStartDatePicker() {

        try {
            startDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onDateSet(DatePicker view, int selectYear, int selectMonth, int selectDay) {

                    // DatePicker months are zero-based while this string is read month first, so
                    // picking March gives selectMonth 2 and text starting with "3/"; the Date only
                    // serves to reformat into AppConfig.dateFormatDmy.
                    Date date = new Date((1 + selectMonth) + "/" + selectDay + "/" + selectYear);
                    startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    startYear = selectYear;
                    // Stored zero-based so it can seed the picker again unchanged next time.
                    startMonth = selectMonth;
                    startDay = selectDay;

                    showEndDatePicker();
                }
            }, startYear, startMonth, startDay);

            // Days after now cannot be picked as a start date.
            startDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            startDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the end picker; once a date is set and both views pass validation, it requests the
     * report for the range, showing progress according to the current AppConfig.alwaysTrue.
     */
    public final void showEndDatePicker() {

        try {
            // Fallback minimum if the start text cannot be parsed: with both minimum and maximum
            // at now, only today can be picked in that case.
            long minDate = System.currentTimeMillis();
            endDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectYear, int selectMonth, int selectDay) {

                    Date date = new Date((selectMonth + 1) + "/" + selectDay + "/" + selectYear);
                    endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(date));
                    endYear = selectYear;
                    endMonth = selectMonth;
                    endDay = selectDay;

                    if (validateStartDate() && validateEndDate()) {
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    }
                }
            }, endYear, endMonth, endDay);

            // The end date may not lie before the chosen start date
            try {
                final String str = startDateView.getText().toString().trim();
                // Parses with the same pattern and English locale that onCreate and the spinner
                // presets use to write the view, so text written there converts back to a
                // timestamp.
                minDate = new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).parse(str).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            endDatePicker.getDatePicker().setMinDate(minDate);

            // As with the start picker, nothing after now can be chosen.
            endDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            endDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    public final void requestFocusWithKeyboard(View view) {

        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {

        // Guard so a second request while one is pending does not show the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fails when the text is empty or AppHolder.session.isValidDate rejects it: the text turns red
     * and gets focus with the keyboard. A pass resets the colour to black, undoing an earlier
     * failure.
     */
    public final boolean validateStartDate() {

        if (startDateView.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(startDateView.getText().toString().trim())) {
            startDateView.setTextColor(Color.RED);
            requestFocusWithKeyboard(startDateView);
            return false;
        }

        startDateView.setTextColor(Color.BLACK);

        return true;
    }

    /**
     * Same rule as validateStartDate; callers check the start view first with &&, so this is
     * skipped when the start fails and only one view is flagged at a time.
     */
    public final boolean validateEndDate() {

        if (endDateView.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(endDateView.getText().toString().trim())) {
            endDateView.setTextColor(Color.RED);
            requestFocusWithKeyboard(endDateView);
            return false;
        }

        endDateView.setTextColor(Color.BLACK);

        return true;
    }

    @Override
    public void onClick(View v) {

        try {
            // Dispatches by view id; the search button, the search close icon and both date icons
            // are wired to this method in onCreate.
            switch (v.getId()) {

                case R.id.search_btn:
                    // Swaps the search button for the search bar.
                    searchBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_btn).setVisibility(View.GONE);
                    break;

                // Hides the bar and keyboard and clears the query; clearing the text fires the
                // watcher, so the list is filtered again with an empty query.
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
                    // A failure while hiding the keyboard is swallowed so the mode change and
                    // field reset below still run.
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {

                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;

                case R.id.date_icon1:
                    // Opening the start picker chains into the end picker, so this leads to a full
                    // range selection.
                    showStartDatePicker();
                    break;

                case R.id.date_icon2:
                    // Lets the end date be changed alone; the minimum is taken from the start
                    // view's current text.
                    showEndDatePicker();
                    break;

                case R.id.icon_search:
                    try {
                        // Same validation and request as the end picker; the keyboard is hidden
                        // whether or not validation passes.
                        if (validateStartDate() && validateEndDate()) {
                            requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {

                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_dmr_history);

        context = GetDMRHistoryActivity.this;
        callback = this;
        session = new SessionStore(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.moneytransfer_report));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so it stays up until onResult calls hideProgress; it is only shown when
        // a request is actually sent.
        progressDialog.setCancelable(false);

        // Both picker seeds become today; Calendar.MONTH is zero-based, matching what DatePicker
        // expects.
        calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        startDateView = (TextView) findViewById(R.id.inputDate1);
        endDateView = (TextView) findViewById(R.id.inputDate2);
        recyclerView = (RecyclerView) findViewById(R.id.activity_listview);

        // Both views start as today's date in AppConfig.dateFormatDmy with the English locale.
        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        dateSpinner = (Spinner) findViewById(R.id.date);
        // Android also reports the spinner's initial selection here, so the first report request
        // comes from this listener rather than directly from onCreate.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {

                try {
                    // The custom date row is hidden for every choice and shown again only by the
                    // Custom branch.
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    Calendar cal = Calendar.getInstance();
                    Date date = new Date(System.currentTimeMillis());
                    cal.setTime(date);
                    // An item whose label matches none of the branches only hides the date row and
                    // sends no request.
                    selectedRange = dateSpinner.getSelectedItem().toString();
                    if (selectedRange.equals("Today")) {
                        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // Each preset sets the shared AppConfig.alwaysTrue to true before
                        // requesting, so later refreshes and picker requests also show the
                        // progress dialog.
                        AppConfig.alwaysTrue = true;
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else if (selectedRange.equals("Yesterday")) {
                        // Start and end are both yesterday.
                        cal.add(Calendar.DATE, -1);
                        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(cal.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(cal.getTime()));
                        AppConfig.alwaysTrue = true;
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else if (selectedRange.equals("Last 7 days")) {
                        // Start is seven days before today and end is today; Calendar.add rolls
                        // across month and year boundaries, so seven days before the third of a
                        // month falls in the previous month. The 30- and 60-day presets follow the
                        // same pattern.
                        cal.add(Calendar.DATE, -7);
                        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(cal.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.alwaysTrue = true;
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else if (selectedRange.equals("Last 30 days")) {
                        cal.add(Calendar.DATE, -30);
                        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(cal.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.alwaysTrue = true;
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else if (selectedRange.equals("Last 60 days")) {
                        cal.add(Calendar.DATE, -60);
                        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(cal.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.alwaysTrue = true;
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else if (selectedRange.equals("Custom")) {
                        // Shows the date row, resets both views to today and opens the start
                        // picker, which chains to the end picker; the request is sent only once an
                        // end date is set and both views validate.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        startDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        showStartDatePicker();
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);

        try {

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    // When validation fails the indicator is stopped here; otherwise onResult, or
                    // the offline branch of requestReport, stops it.
                    if (validateStartDate() && validateEndDate()) {
                        requestReport(startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the history request only when AppHolder.apiClient reports a connection; the reply
     * arrives later at onResult through callback. progress decides whether the blocking dialog
     * appears.
     */
    public final void requestReport(String start, String end, boolean progress) {

        try {

            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                if (progress) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    showProgress();
                }

                // Sends the session API token, the start and end dates exactly as shown in the
                // views, and a format field set to AppConfig.jsonKey.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.dt1Key, start);
                params.put(AppConfig.dt2Key, end);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                TransactionHistory.getInstance(this).sendRequest(callback, AppConfig.ipayDmrHistoryUrl, params);

            } else {
                // Offline: stop the refresh indicator and show a warning; no progress dialog was
                // opened, so none needs closing.
                swipeRefresh.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String type, String result) {

        try {
            // Both indicators are cleared before the reply type is checked, so they come down for
            // failures as well as successes.
            hideProgress();
            swipeRefresh.setRefreshing(false);

            // "IPAYH0" means the history was loaded; anything else is shown as an error
            if (type.equals("IPAYH0")) {
                // The adapter reads its rows from DmrHolder.state; the result string is not passed
                // to it.
                setupList();
            } else {
                // Shows the reply text in a non-cancellable warning alert; both button callbacks
                // are empty, so neither starts a retry or any other work.
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(result)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
}
