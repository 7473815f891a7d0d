/*
 * Shows an AEPS or micro ATM transaction report for a chosen date range, and lets the user filter
 * the loaded rows by text. The report type comes from the launching intent and is also the
 * endpoint that fetchReport sends to, along with the session token and the two dd-mm-yyyy style
 * dates shown in the from and to views. Picking a preset in the date spinner, confirming the
 * custom from/to pickers, or swiping to refresh all call fetchReport. The request manager answers
 * through onResult, and a success code rebuilds the list from the shared AppData.reportList. The
 * from/to text views are the single source of the dates every path reads.
 */
package com.quabevex.micro;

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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import app.report.AepsMatmReportAdapter;
import app.report.ReportRequestManager;
import session.SessionStore;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;

/**
 * Registers itself both as the click handler for the search and date icons and as the
 * ResponseListener that receives report request outcomes.
 */
public class AepsMatmReportActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = AepsMatmReportActivity.class.getSimpleName();
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds this same activity as a ResponseListener, so the request manager calls back into
     * onResult.
     */
    public ResponseListener callback;
    public SessionStore session;
    public ProgressDialog progressDialog;
    public Spinner dateSpinner;
    /**
     * Custom range pickers; the from picker chains into the to picker, and the to picker's minimum
     * date is bounded by the chosen from date.
     */
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Calendar calendar;
    public TextView fromDateView, toDateView;
    public AepsMatmReportAdapter adapter;

    /**
     * Placeholder values that onCreate overwrites with today's date before any picker opens;
     * months are zero-based as in Calendar, so January is 0.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2023, toDay = 1, toMonth = 1, toYear = 2023;

    /**
     * Mirrors the spinner's current label; only the listener writes it.
     */
    public String dateRange = "Today";
    public LinearLayout searchBar;
    public EditText searchField;
    public Toolbar toolbar;
    /**
     * Serves both as the report kind and as the request endpoint, so it must equal either
     * AppConfig.aepsTxnsUrl or AppConfig.matmTxnsUrl for a fetch to be sent; it keeps this default
     * when the intent carries no extras.
     */
    public String reportType = AppConfig.aepsTxnsUrl;

    static {
        // Lets vector drawables referenced through resources load via AppCompat on older platform
        // versions; it runs once when the class loads, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry, since the search field is in the layout;
        // focusInvalidField may later switch this to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_aepsreport);

        context = this;
        callback = this;
        session = new SessionStore(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Replaces the default with the intent's type extra whenever a bundle exists; the
                // title and fetch branches below compare against this value.
                reportType = (String) bundle.get(AppConfig.typeKey);

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Chooses the toolbar title from the report type, with a generic "Report" title for any
        // other value.
        if (reportType.equals(AppConfig.aepsTxnsUrl)) {
            toolbar.setTitle(getResources().getString(R.string.title_nav_aeps));
        } else if (reportType.equals(AppConfig.matmTxnsUrl)) {
            toolbar.setTitle(getResources().getString(R.string.micro_atm_report));
        } else {
            toolbar.setTitle("Report");
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // Shows the up arrow; the support action bar is non-null here because setSupportActionBar
        // was just called.
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.search_btn).setOnClickListener(this);

        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(this);
        // Non-cancellable so a back press cannot dismiss it while it is showing.
        progressDialog.setCancelable(false);
        calendar = Calendar.getInstance();
        // Seeds both picker dates with today so the first custom picker opens on the current date.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
        fromDateView = (TextView) findViewById(R.id.inputDate1);
        toDateView = (TextView) findViewById(R.id.inputDate2);
        // Both views start at today's date in AppConfig.dateFormatDmy, matching the format the
        // adapter, the validators and the fetch all read back.
        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        // == DATE SPINNER ==
        dateSpinner = (Spinner) findViewById(R.id.date);
        // Each selection hides the custom date section first, so it only reappears for "Custom".
        // The preset labels must match the spinner entries exactly, because an unmatched label
        // does nothing.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    // Local calendar shadows the field so the presets always count back from the
                    // current moment, not from a stored date.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    dateRange = dateSpinner.getSelectedItem().toString();
                    if (dateRange.equals("Today")) {
                        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        AppConfig.alwaysTrue = true;
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    } else if (dateRange.equals("Yesterday")) {
                        // Yesterday is a one-day range; both views get the same shifted date.
                        calendar.add(Calendar.DATE, -1);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        AppConfig.alwaysTrue = true;
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    } else if (dateRange.equals("Last 7 days")) {
                        // Only the from date moves back; the to date stays today. For example, on
                        // 15 March the range is 8 March to 15 March, which spans eight calendar
                        // days with both ends included.
                        calendar.add(Calendar.DATE, -7);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.alwaysTrue = true;
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    } else if (dateRange.equals("Last 30 days")) {
                        // Same shape as the 7-day case: from is today minus 30 days, to is today.
                        calendar.add(Calendar.DATE, -30);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.alwaysTrue = true;
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    } else if (dateRange.equals("Last 60 days")) {
                        calendar.add(Calendar.DATE, -60);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.alwaysTrue = true;
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    } else if (dateRange.equals("Custom")) {
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        showFromDatePicker();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        try {
            // A refresh reloads using whatever dates the views hold; if either fails validation
            // the spinner is stopped at once, so the indicator does not hang.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (isFromDateInputValid() && isToDateInputValid()) {
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called after each successful response. It builds a new adapter over AppData.reportList and
     * passes it the current from/to strings and report type.
     */
    public void setupRecyclerView() {
        try {
            // == SET RECYLCER VIEW ==
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            // A vertical linear list with default item animations.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new AepsMatmReportAdapter(this, AppData.reportList, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), reportType);
            recyclerView.setAdapter(adapter);
            // Item touch callbacks are attached but do nothing on click or long click.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }

            }));
            // == TEXT WATCHER ON SEARCH FIELD ==
            searchField.addTextChangedListener(new TextWatcher() {
                // Filters on every edit using the lower-cased search text; it goes through the
                // adapter field, so it always reaches the adapter most recently built.
                public void afterTextChanged(Editable s) {
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard only when the view actually accepts focus; requestFocus returns false for
     * views that cannot take focus.
     */
    public final void focusInvalidField(final View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends a report request only when the API client reports a connection; otherwise it stops the
     * refresh indicator and shows a no-network alert. The result arrives later through onResult,
     * which turns the indicator off.
     */
    public final void fetchReport(final String from, final String to) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // Turned on before sending so every path that calls this, spinner, picker or
                // swipe, shows progress.
                swipeRefresh.setRefreshing(true);
                // == LOAD DATA FROM SERVER ==
                Map<String, String> params = new HashMap<String, String>();
                // The request carries the session API token, both dates exactly as displayed, and
                // a JSON format flag.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.dt1Key, from);
                params.put(AppConfig.dt2Key, to);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The endpoint is chosen by reportType; for any other value no request is sent.
                if (reportType.equals(AppConfig.aepsTxnsUrl)) {
                    ReportRequestManager.getInstance(getApplicationContext()).sendRequest(callback, AppConfig.aepsTxnsUrl, params);
                } else if (reportType.equals(AppConfig.matmTxnsUrl)) {
                    ReportRequestManager.getInstance(getApplicationContext()).sendRequest(callback, AppConfig.matmTxnsUrl, params);
                }

            } else {
                swipeRefresh.setRefreshing(false);
                // == SHOW NO NETWORK MESSAGE ==
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_network))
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker seeded with the stored from date and capped at today. On confirm it
     * writes the formatted date, stores the parts, and opens the to picker straight away.
     */
    public final void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based, so one is added to build a month/day/year
                    // string. Picking 5 March 2024 gives selectedMonth 2 and the string
                    // "3/5/2024", which is then formatted with dateFormatDmy.
                    Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
                    fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(date));
                    // The stored parts reopen the picker on the same date next time.
                    fromYear = selectedYear;
                    fromMonth = selectedMonth;
                    fromDay = selectedDay;
                    showToDatePicker();
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the to picker seeded with the stored to date, limited to the range from the chosen
     * from date up to today. Confirming it validates both views and fetches.
     */
    public final void showToDatePicker() {
        try {
            // Fallback minimum: if the from text cannot be parsed, the earliest allowed to date
            // becomes now, so only today can be picked.
            long minTimeInMillis = System.currentTimeMillis();
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // Same zero-based month conversion as the from picker before formatting into
                    // the view.
                    Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
                    toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH).format(date));
                    toYear = selectedYear;
                    toMonth = selectedMonth;
                    toDay = selectedDay;
                    // Both views are checked again so a bad from value blocks the fetch and is
                    // marked red.
                    if (isFromDateInputValid() && isToDateInputValid()) {
                        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    }
                }
            }, toYear, toMonth, toDay);
            try {
                // Parses the displayed from date back with the same format so the to picker cannot
                // go earlier than it.
                String dt1 = fromDateView.getText().toString().trim();
                SimpleDateFormat format = new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH);
                java.util.Date date = format.parse(dt1);
                minTimeInMillis = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            toDatePicker.getDatePicker().setMinDate(minTimeInMillis);
            // Both ends are set before show(), so the dialog opens already bounded.
            toDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns false and marks the view red with focus when the text is empty or
     * AppHolder.session.isValidDate rejects it. Otherwise it resets the colour to black and
     * returns true, so a corrected date clears the earlier red state.
     */
    public final boolean isFromDateInputValid() {
        if (fromDateView.getText().toString().trim().length() < 1) {
            fromDateView.setTextColor(Color.RED);
            focusInvalidField(fromDateView);
            return false;
        } else {
            if (!AppHolder.session.isValidDate(fromDateView.getText().toString().trim())) {
                fromDateView.setTextColor(Color.RED);
                focusInvalidField(fromDateView);
                return false;
            } else {
                fromDateView.setTextColor(Color.BLACK);
                return true;
            }
        }
    }

    /**
     * Same checks as isFromDateInputValid, applied to the to date view.
     */
    public final boolean isToDateInputValid() {
        if (toDateView.getText().toString().trim().length() < 1) {
            toDateView.setTextColor(Color.RED);
            focusInvalidField(toDateView);
            return false;
        } else {
            if (!AppHolder.session.isValidDate(toDateView.getText().toString().trim())) {
                toDateView.setTextColor(Color.RED);
                focusInvalidField(toDateView);
                return false;
            } else {
                toDateView.setTextColor(Color.BLACK);
                return true;
            }
        }
    }

    /**
     * Handles the request manager's outcome on this activity. It always stops the refresh spinner
     * first, rebuilds the list on "A101", and for "ELSE", "ERROR" or any other code shows the same
     * warning alert with the server message.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            swipeRefresh.setRefreshing(false);
            // A null response would throw here; the catch below logs it, and the spinner has
            // already been stopped by the line above.
            if (response.equals("A101")) {
                // == RELOAD RECYCLER VIEW ==
                setupRecyclerView();
            } else if (response.equals("ELSE")) {
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
            } else if (response.equals("ERROR")) {
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
            } else {
                // Any unrecognised response code falls through to the same alert as the named
                // error codes.
                new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_btn).setVisibility(View.GONE);
                    break;
                // Closing search hides the bar, brings back the button, closes the keyboard and
                // empties the field. Clearing the text fires afterTextChanged, which resets the
                // filter to show every row.
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
                    // == HIDE KEYBOARD ==
                    try {
                        // Any failure to hide the keyboard is ignored so the rest of the close
                        // steps still run.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    // Restores the hidden keyboard mode that focusInvalidField may have switched
                    // to always visible.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;
                case R.id.date_icon1:
                    // Reopening the from picker from its icon also chains into the to picker, as
                    // in the custom flow.
                    showFromDatePicker();
                    break;
                case R.id.date_icon2:
                    // The to picker alone can be opened, bounded by whatever from date is
                    // currently shown.
                    showToDatePicker();
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
