/*
 * Shows a statement of fund transfers between a from-date and a to-date. onCreate wires the views,
 * fills both date fields with today's date and requests the first page at once. Swipe-to-refresh
 * and the search icon request again, but only after both dates pass validation. requestReport
 * sends the parameters through FundTransferRequester with this activity as the ResponseListener.
 * onResult then clears the progress indicators and, on a "FUND" reply, builds the list from
 * AppData.fundTransferItems and attaches text filtering. The date pickers write formatted text
 * back into the fields, which re-runs validation through DateTextWatcher.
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

import app.adapter.FundTransferAdapter;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import app.request.FundTransferRequester;
import com.quabevex.R;
import com.quabevex.model.HistoryBean;

import logging.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;
import data.AppData;

/**
 * Showing dmr fund transfer statement
 */
public class DMRFundTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionCallback {
    /**
     * Log tag passed to ErrorLogger by every catch block in this class.
     */
    public static final String TAG = DMRFundTransferActivity.class.getSimpleName();

    /**
     * Activity context, used for the progress dialog and the list's layout manager and touch
     * listener.
     */
    public Context context;
    /**
     * Session storage; the API token sent with each report request comes from here.
     */
    public SessionStore preferenceHelper;
    public AppHelper dmrHelper;

    /**
     * Both listeners point at this activity; responseListener receives network results and
     * historyListener is handed to the list adapter.
     */
    public ResponseListener responseListener;
    public ActionCallback historyListener;


    /**
     * Search bar toggled by the search and close buttons; its window token is used to hide the
     * keyboard.
     */
    public LinearLayout searchBar;
    public EditText searchField;

    public EditText fromDateInput;
    public EditText toDateInput;


    /**
     * Day, month and year that seed the from-date picker; onCreate replaces these defaults with
     * today, and the month is zero-based as Calendar.MONTH returns it.
     */
    public int fromDay = 1;
    public int fromMonth = 1;
    public int fromYear = 2018;

    /**
     * Same as the from fields, but for the to-date picker.
     */
    public int toDay = 1;
    public int toMonth = 1;
    public int toYear = 2018;

    public DatePickerDialog fromDatePickerDialog;
    public DatePickerDialog toDatePickerDialog;
    public Calendar calendar;

    public FundTransferAdapter reportAdapter;

    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public SwipeRefreshLayout refreshLayout;
    static {
        // Lets vector drawables be loaded from resources on older platforms through AppCompat;
        // runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens, even if a date field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_fundtransfer);

        context = DMRFundTransferActivity.this;

        responseListener = this;
        historyListener = this;

        preferenceHelper = new SessionStore(this.getApplicationContext());
        dmrHelper = new AppHelper(this.getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(AppConfig.dmrFundTransferStatementLabel);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        fromDateInput = (EditText) findViewById(R.id.inputDate1);
        toDateInput = (EditText) findViewById(R.id.inputDate2);

        // Both pickers start on today so they agree with the text placed in the fields below.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both fields show today in the app's display pattern, so the first request covers a
        // single day.
        fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));

        // Places the cursor after the text so typing appends to it.
        fromDateInput.setSelection(fromDateInput.getText().length());
        toDateInput.setSelection(toDateInput.getText().length());

        // Watchers are added only after the initial text is set, so filling the fields does not
        // trigger validation or refocus.
        fromDateInput.addTextChangedListener(new DateTextWatcher(fromDateInput));
        toDateInput.addTextChangedListener(new DateTextWatcher(toDateInput));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);

        findViewById(R.id.icon_search).setOnClickListener(this);

        // First request runs without validating, because the fields hold freshly formatted dates;
        // AppConfig.alwaysTrue decides whether the progress dialog appears.
        requestReport(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), AppConfig.alwaysTrue);

        try {

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // The && stops at the first invalid field, so an invalid from-date leaves the
                    // to-date unchecked. Stopping the spinner on failure matters because no
                    // onResult will arrive to stop it.
                    if (checkFromDate() && checkToDate()) {
                        requestReport(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), AppConfig.alwaysTrue);
                    } else {
                        refreshLayout.setRefreshing(false);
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
     * Handling validation
     */


    public class DateTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id chooses which check runs.
         */
        public View view;

        public DateTextWatcher(View view) {

            this.view = view;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Revalidates after every edit, so the field turns red or black as the user types.
         */
        @Override
        public void afterTextChanged(Editable editable) {

            try {

                switch (view.getId()) {

                    case R.id.inputDate1:
                        checkFromDate();
                        break;
                    case R.id.inputDate2:
                        checkToDate();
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
    }


    /**
     * A date fails when it is blank after trimming or when the session's isValidDate rejects it.
     * On failure the text turns red and the field takes focus with the keyboard forced open; on
     * success it turns black again. Returns whether the date may be used in a request.
     */
    public final boolean checkFromDate() {

        if (fromDateInput.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateInput.getText().toString().trim())) {
            fromDateInput.setTextColor(Color.RED);
            focusInvalidField(fromDateInput);
            return false;
        }
        fromDateInput.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * Mirror of checkFromDate for the to-date field.
     */
    public final boolean checkToDate() {
        if (toDateInput.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateInput.getText().toString().trim())) {
            toDateInput.setTextColor(Color.RED);
            focusInvalidField(toDateInput);
            return false;
        }
        toDateInput.setTextColor(Color.BLACK);
        return true;


    }


    /**
     * Handling response
     */
    @Override
    public void onResult(String type, String message) {

        try {

            // Progress and refresh indicators are cleared before the type is inspected, so every
            // reply ends the loading state. A null type throws here and is logged by the catch.
            hideProgress();
            refreshLayout.setRefreshing(false);

            // "FUND" means AppData.fundTransferItems has been filled and can be shown. "ELSE" and
            // "ERROR" show the server's message, and any other type shows the generic server
            // string.
            if (type.equals("FUND")) {

                showResultList();

            } else if (type.equals("ELSE")) {
                new MessageDialog(DMRFundTransferActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (type.equals("ERROR")) {
                new MessageDialog(DMRFundTransferActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(DMRFundTransferActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();

        }

    }

    @Override
    public void onAction(HistoryBean historyBean) {

    }

    /**
     * Handling click
     */
    @Override
    public void onClick(View view) {

        try {

            switch (view.getId()) {

                case R.id.date_icon1:
                    showFromDatePicker();
                    break;
                case R.id.date_icon2:
                    showToDatePicker();
                    break;
                case R.id.icon_search:

                    try {
                        // A request goes out only when both dates are valid. The keyboard is
                        // hidden either way.
                        if (checkFromDate() && checkToDate()) {
                            requestReport(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), AppConfig.alwaysTrue);
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Resets the keyboard mode, which focusInvalidField may have switched to
                        // always-visible.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();

                    }

                    break;
                case R.id.search_btn:

                    // Shows the filter bar; filtering itself is wired up in showResultList.
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);

                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // Clearing the text fires the search watcher, if showResultList has added one,
                    // which passes an empty string to the adapter's filter.
                    searchField.setText("");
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
     * Showing from-date picker
     */
    public final void showFromDatePicker() {
        try {


            // A new dialog is built on each call and seeded from the stored from-fields, so it
            // reopens on the last chosen date.
            fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based, so it is raised by one. For example,
                    // monthOfYear 2 and dayOfMonth 5 become "3/5/" followed by the year. The
                    // legacy Date(String) constructor reads this as month/day/year before the date
                    // is reformatted into the display pattern.
                    String dateString = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                    Date date = new Date(dateString);
                    // setText fires DateTextWatcher, so the picked date is validated at once.
                    fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    fromDateInput.setSelection(fromDateInput.getText().length());
                    // The zero-based month is stored so the next picker opens on this date.
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);

            fromDatePickerDialog.show();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Showing to-date picker
     */
    public final void showToDatePicker() {
        try {


            // Same flow as showFromDatePicker, but it writes the to-date field and the to-fields.
            toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateString = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                    Date date = new Date(dateString);
                    toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    toDateInput.setSelection(toDateInput.getText().length());
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);

            toDatePickerDialog.show();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Showing and hiding the progress dialog
     */
    public final void showProgress() {
        // The isShowing guard lets a second request call this without showing the dialog twice.
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    public final void hideProgress() {
        // Dismisses only a visible dialog, because onResult calls this whether or not the request
        // showed one.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Network call to get result list
     */
    public final void requestReport(String offset, String rows, String dt1, String dt2, boolean isShow) {

        try {

            // When offline, nothing is sent; the refresh spinner stops and a connection warning
            // appears instead of the progress dialog.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                // isShow controls only the blocking dialog; the request is sent either way.
                if (isShow) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                }

                // Carries the token, the paging window (offset and rows, passed as strings) and
                // both dates as typed. Every caller here passes AppConfig.zeroValue and
                // AppConfig.pageSizeDefault.
                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, preferenceHelper.getApiToken());
                params.put(AppConfig.offsetKey, offset);
                params.put(AppConfig.rowsKey, rows);
                params.put(AppConfig.dt1Key, dt1);
                params.put(AppConfig.dt2Key, dt2);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply comes back through onResult on responseListener.
                FundTransferRequester.getInstance(DMRFundTransferActivity.this).sendRequest(responseListener, AppConfig.fundTransferStatementDmrUrl, params);
            } else {
                refreshLayout.setRefreshing(false);

                new MessageDialog(DMRFundTransferActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();

        }

    }


    /**
     * Helper methods
     */


    public final void focusInvalidField(View error) {
        // Forces the keyboard open only when the field actually took focus.
        if (error.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Showing result
     */

    public void showResultList() {

        try {

            // Sets the shared AppConfig flag that the next requests pass as isShow.
            AppConfig.alwaysTrue = true;

            RecyclerView view = (RecyclerView) findViewById(R.id.activity_listview);

            // A new adapter is built over the shared fundTransferItems list on each successful
            // reply, along with the dates currently in the fields.
            reportAdapter = new FundTransferAdapter(DMRFundTransferActivity.this, AppData.fundTransferItems, historyListener, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());

            // Fixed size lets RecyclerView skip re-measuring itself when items change.
            view.setHasFixedSize(true);
            view.setLayoutManager(new LinearLayoutManager(context));
            view.setItemAnimator(new DefaultItemAnimator());
            view.setAdapter(reportAdapter);
            view.addOnItemTouchListener(new RecyclerTouchListener(context, view, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // The field is looked up again here before the filtering watcher is attached to it.
            searchField = (EditText) findViewById(R.id.search_field);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The query is lower-cased with the default locale before filtering, so
                    // filtering sees it in lower case whatever the user typed.
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    reportAdapter.filter(text);
                }
            });

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();

        }


    }


}
