/*
 * Shows a list of account fills between two dates the user enters or picks, fetched from the
 * server and shown with a text filter. onCreate fills both date fields with today and asks for the
 * first page at once. requestAccountFills sends the token, both dates and paging values through
 * PaymentListRequest with this activity as listener. The reply comes back through onResult, which
 * stops the refresh spinner and either builds the list in showAccountFills or shows a warning. A
 * date is checked before any later request is sent: on every edit, on swipe refresh and on the
 * search icon. A failed check turns that field red and moves focus to it.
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

import com.quabevex.R;

import app.adapter.PaymentAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import data.AppData;
import dialog.MessageDialog;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.PaymentListRequest;
import session.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own click handler for the toolbar and date icons, and as the ResponseListener that
 * PaymentListRequest reports back to.
 */
public class AccountFillsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String LOG_TAG = AccountFillsActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout searchBar;
    public EditText searchField;
    public ProgressDialog progressDialog;
    public EditText startDateField;
    public EditText endDateField;
    public Calendar calendar;
    /**
     * Start and end date parts default to 1 January 2018, but onCreate replaces them with today.
     * The month is zero-based, as Calendar and DatePickerDialog use it, so a stored 1 means
     * February.
     */
    public int startDay = 1;
    public int startMonth = 1;
    public int startYear = 2018;
    public int endDay = 1;
    public int endMonth = 1;
    public int endYear = 2018;
    /**
     * Each picker is built anew every time its icon is tapped, opening on the last stored day,
     * month and year.
     */
    public DatePickerDialog startDatePicker;
    public DatePickerDialog endDatePicker;
    public SessionStore userSession;
    public ResponseListener responseListener;
    public PaymentAdapter accountAdapter;
    public SwipeRefreshLayout swipeRefresh;

    public AccountFillsActivity() {
    }

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms, for every
        // instance of this class.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the soft keyboard closed on entry even though the date fields are editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_accountfills);
        this.context = this;
        this.responseListener = this;
        this.userSession = new SessionStore(getApplicationContext());
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        this.swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(AppConfig.accountFillsLabel);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        this.searchBar = (LinearLayout) findViewById(R.id.search_bar);
        this.searchField = (EditText) findViewById(R.id.search_field);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.startDateField = (EditText) findViewById(R.id.inputDate1);
        this.endDateField = (EditText) findViewById(R.id.inputDate2);

        // Calendar constants 5, 2 and 1 are DAY_OF_MONTH, MONTH (zero-based) and YEAR, so both
        // pickers first open on today.
        this.calendar = Calendar.getInstance();
        this.startDay = this.calendar.get(5);
        this.startMonth = this.calendar.get(2);
        this.startYear = this.calendar.get(1);
        this.endDay = this.calendar.get(5);
        this.endMonth = this.calendar.get(2);
        this.endYear = this.calendar.get(1);

        // Both fields start as today's date in AppConfig.dateFormatDmy. The cursor is then placed
        // at the end of each field.
        this.startDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        this.endDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        this.startDateField.setSelection(this.startDateField.getText().length());
        this.endDateField.setSelection(this.endDateField.getText().length());
        // The watchers are attached after setText, so filling in the starting dates does not run
        // validation or move focus.
        this.startDateField.addTextChangedListener(new DateTextWatcher(this.startDateField));
        this.endDateField.addTextChangedListener(new DateTextWatcher(this.endDateField));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        // Loads the first page (offset AppConfig.zeroValue, AppConfig.pageSizeDefault rows) for
        // today to today as soon as the screen opens.
        requestAccountFills(AppConfig.zeroValue, AppConfig.pageSizeDefault,
                this.startDateField.getText().toString().trim(), this.endDateField.getText().toString().trim());
        try {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The && short-circuits, so when the start date fails only that field is
                    // marked and focused, and the end date keeps its previous colour.
                    if (AccountFillsActivity.this.isStartDateValid() && AccountFillsActivity.this.isEndDateValid()) {
                        AccountFillsActivity.this.requestAccountFills(AppConfig.zeroValue, AppConfig.pageSizeDefault,
                                AccountFillsActivity.this.startDateField.getText().toString().trim(), AccountFillsActivity.this.endDateField.getText().toString().trim());
                        return;
                    }
                    // No request is sent here, so the spinner must be stopped by hand; otherwise
                    // only onResult or the offline branch would stop it.
                    AccountFillsActivity.this.swipeRefresh.setRefreshing(false);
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
            this.swipeRefresh.setRefreshing(false);
            // Only "PAYMENT" rebuilds the list. "ELSE" and "ERROR" show the server's message, and
            // any other tag shows the generic server string.
            if (str.equals("PAYMENT")) {
                showAccountFills();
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
            switch (view.getId()) {
                case R.id.date_icon1:
                    showStartDatePicker();
                    break;
                case R.id.date_icon2:
                    showEndDatePicker();
                    break;
                case R.id.icon_search:
                    try {
                        // On invalid dates no request is made, and the keyboard is hidden anyway,
                        // even though validation may have just focused a field.
                        if (isStartDateValid() && isEndDateValid()) {
                            requestAccountFills(AppConfig.zeroValue, AppConfig.pageSizeDefault,
                                    this.startDateField.getText().toString().trim(), this.endDateField.getText().toString().trim());
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    try {
                        // Resets the soft input mode to hidden, undoing the always-visible mode
                        // that focusInvalidField may have set during validation.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    } catch (Exception exception) {
                        ErrorLogger.getInstance().log(LOG_TAG);
                        ErrorLogger.getInstance().recordException(exception);
                        exception.printStackTrace();
                        break;
                    }
                case R.id.search_btn:
                    this.searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    this.searchBar.setVisibility(View.GONE);
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
                    } catch (Exception e2) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text also runs the filter watcher, if showAccountFills has
                    // installed one, so the filter is run with an empty string.
                    this.searchField.setText("");
                    break;
            }
        } catch (Exception e3) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e3);
            e3.printStackTrace();
        }
    }

    /**
     * Offset and rows are passed as strings and copied into the parameter map as they are,
     * together with the stored API token and the format key. The reply arrives later through
     * onResult.
     */
    public final void requestAccountFills(String offset, String rows, String startDate, String endDate) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // Shows the spinner for requests started from code too, such as the first load and
                // the search icon, not only for a user's swipe.
                this.swipeRefresh.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.userSession.getApiToken());
                params.put(AppConfig.dt1Key, startDate);
                params.put(AppConfig.dt2Key, endDate);
                params.put(AppConfig.offsetKey, offset);
                params.put(AppConfig.rowsKey, rows);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                PaymentListRequest.getInstance(getApplicationContext()).send(this.responseListener,
                        AppConfig.myStatementNewUrl, params);
            } else {
                // Offline, nothing is sent. The spinner is stopped and a network warning is shown
                // instead.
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
     * The keyboard is forced visible only when focus is granted. A view that cannot take focus
     * leaves the input mode unchanged.
     */
    public final void focusInvalidField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds a new adapter over AppData.accountFillsList each time a "PAYMENT" result arrives. The
     * dates it receives are read from the fields at that moment, not from the ones that were sent.
     */
    public void showAccountFills() {
        try {
            AppConfig.alwaysTrue = true;
            RecyclerView myList = (RecyclerView) findViewById(R.id.activity_listview);
            this.accountAdapter = new PaymentAdapter(this, AppData.accountFillsList, this.startDateField.getText().toString().trim(),
                    this.endDateField.getText().toString().trim());
            myList.setHasFixedSize(true);
            myList.setLayoutManager(new LinearLayoutManager(this.context));
            myList.setItemAnimator(new DefaultItemAnimator());
            myList.setAdapter(this.accountAdapter);
            // Both click handlers are empty, so tapping or long-pressing a row does nothing here.
            myList.addOnItemTouchListener(new RecyclerTouchListener(this.context, myList, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            // Looks the search field up again and adds a watcher that sends the whole lowercased
            // text to the adapter's filter after every edit.
            this.searchField = (EditText) findViewById(R.id.search_field);
            this.searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable searchText) {
                    // Lowercases with the default locale. For example, typing "ABC" passes "abc"
                    // to PaymentAdapter.filter.
                    AccountFillsActivity.this.accountAdapter.filter(AccountFillsActivity.this.searchField.getText().toString().toLowerCase(Locale.getDefault()));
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

    public final void showStartDatePicker() {
        try {
            this.startDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker's month is zero-based, so 1 is added to build an M/d/yyyy string
                    // for the Date(String) constructor. Picking 5 March 2020 gives month 2 and the
                    // string "3/5/2020".
                    Date newdate = new Date((month + 1) + "/" + day + "/" + year);
                    // setText fires the watcher already on the field, so the picked date is
                    // validated at once.
                    AccountFillsActivity.this.startDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(newdate));
                    EditText dateField = AccountFillsActivity.this.startDateField;
                    AccountFillsActivity accountFillsActivity = AccountFillsActivity.this;
                    dateField.addTextChangedListener(accountFillsActivity.new DateTextWatcher(accountFillsActivity.startDateField));
                    // Storing the picked parts makes the next start picker open on this date.
                    AccountFillsActivity.this.startYear = year;
                    AccountFillsActivity.this.startMonth = month;
                    AccountFillsActivity.this.startDay = day;
                }
            }, this.startYear, this.startMonth, this.startDay);
            this.startDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Works like showStartDatePicker but writes to the end field and the end date parts.
     */
    public final void showEndDatePicker() {
        try {
            this.endDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Date newdate = new Date((month + 1) + "/" + day + "/" + year);
                    AccountFillsActivity.this.endDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(newdate));
                    EditText dateField = AccountFillsActivity.this.endDateField;
                    AccountFillsActivity accountFillsActivity = AccountFillsActivity.this;
                    dateField.addTextChangedListener(accountFillsActivity.new DateTextWatcher(accountFillsActivity.endDateField));
                    AccountFillsActivity.this.endYear = year;
                    AccountFillsActivity.this.endMonth = month;
                    AccountFillsActivity.this.endDay = day;
                }
            }, this.endYear, this.endMonth, this.endDay);
            this.endDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(LOG_TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Fails on a blank trimmed text or on text that AppHolder.session.isValidDate rejects. Red
     * text and focus mark a failure, and black text marks a pass.
     */
    public final boolean isStartDateValid() {
        if (this.startDateField.getText().toString().trim().length() < 1 ||
                !AppHolder.session.isValidDate(this.startDateField.getText().toString().trim())) {
            this.startDateField.setTextColor(Color.RED);
            focusInvalidField(this.startDateField);
            return false;
        }
        this.startDateField.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * Same check as isStartDateValid, applied to the end date field.
     */
    public final boolean isEndDateValid() {
        if (this.endDateField.getText().toString().trim().length() < 1 ||
                !AppHolder.session.isValidDate(this.endDateField.getText().toString().trim())) {
            this.endDateField.setTextColor(Color.RED);
            focusInvalidField(this.endDateField);
            return false;
        }
        this.endDateField.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * Runs the matching date check after every edit. It finds the field through the view id it was
     * built with.
     */
    public class DateTextWatcher implements TextWatcher {
        public View watchedView;

        public DateTextWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                // Ids other than the two date fields fall to the empty default, so the watcher
                // does nothing for them.
                switch (this.watchedView.getId()) {
                    case R.id.inputDate1:
                        AccountFillsActivity.this.isStartDateValid();
                        return;
                    case R.id.inputDate2:
                        AccountFillsActivity.this.isEndDateValid();
                        return;
                    default:
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(AccountFillsActivity.LOG_TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
}
