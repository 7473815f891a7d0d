/*
 * Shows a list of account fill payments for a chosen from/to date range, with a search bar that
 * filters the loaded rows. onCreate wires the views, sets both date fields to today and asks for
 * the first page straight away. The search icon and swipe-to-refresh ask again only after both
 * dates pass validation. fetchAccountFills sends the request with this activity as listener, so
 * the reply arrives in onResult. On a "PAYMENT" result, showAccountList builds the adapter from
 * the shared AppData.accountFillsList together with the current date strings.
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

import app.adapter.PaymentAdapter;
import androidx.appcompat.app.AppCompatDelegate;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.PaymentListRequest;
import com.quabevex.R;
import logging.ErrorLogger;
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

public class DMRAccountFillsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    static {
        // Runs once when the class loads, turning on AppCompat's loading of vector drawables from
        // resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Passed to ErrorLogger in every catch block, so logged failures can be traced to this screen.
     */
    public static final String TAG = DMRAccountFillsActivity.class.getSimpleName();
    /**
     * Holds the activity itself; it is used wherever a Context is needed for views and dialogs.
     */
    public Context context;

    public SwipeRefreshLayout swipeRefresh;
    public ProgressDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public EditText searchField;
    public EditText fromDateField;
    public EditText toDateField;
    public LinearLayout searchBar;
    public PaymentAdapter accountAdapter;

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Calendar calendar;
    /**
     * Hold the picker's starting selection, with a zero-based month as Calendar.MONTH and
     * DatePickerDialog both use. onCreate overwrites them with today, and each pick updates them,
     * so a picker reopens on the last date chosen.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2018;
    public int toDay = 1, toMonth = 1, toYear = 2018;

    public SessionStore session;
    /**
     * Is this activity. It is handed to PaymentListRequest so that replies come back through
     * onResult.
     */
    public ResponseListener responseListener;

    public void showAccountList() {
        try {
            AppConfig.alwaysTrue = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            // The adapter receives the date strings shown when the reply arrived, trimmed, along
            // with the shared list AppData.accountFillsList.
            accountAdapter = new PaymentAdapter(this, AppData.accountFillsList, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(accountAdapter);
            // Both row callbacks are empty, so taps and long presses on rows have no effect.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int i) {

                }

                @Override
                public void onLongClick(View view, int i) {

                }
            }));

            searchField = (EditText) findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Lowercases the query with the default locale before filtering. Clearing the
                    // field from the search_x button also runs this and passes an empty string.
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    accountAdapter.filter(text);
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though editable date fields
        // are on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_dmraccountfills);
        context = DMRAccountFillsActivity.this;
        responseListener = DMRAccountFillsActivity.this;

        session = new SessionStore(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.dmrAccountFillsLabel);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        fromDateField = (EditText) findViewById(R.id.inputDate1);
        toDateField = (EditText) findViewById(R.id.inputDate2);

        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DATE);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DATE);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both fields start with today's date in AppConfig.dateFormatDmy. Because the watchers are
        // attached only afterwards, these first values are not checked or recoloured.
        fromDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        fromDateField.setSelection(fromDateField.getText().length());
        toDateField.setSelection(toDateField.getText().length());
        fromDateField.addTextChangedListener(new DateFieldWatcher(fromDateField));
        toDateField.addTextChangedListener(new DateFieldWatcher(toDateField));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        // Fetches straight away without validating, since both fields were just filled with
        // today's date. It starts at offset AppConfig.zeroValue and asks for the default page
        // size.
        fetchAccountFills(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim());
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The && short-circuits, so an invalid from date stops the to date from being
                    // checked; focus and the red colour then stay on the from field.
                    if (validateFromDate() && validateToDate()) {
                        fetchAccountFills(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim());
                    } else {
                        // No request is sent in this branch, and only onResult clears the spinner,
                        // so it must be stopped here or it would keep spinning.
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

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;

                case R.id.search_x:
                    // Closing the search bar hides it, dismisses the keyboard and empties the
                    // query, which removes the list filter through the search watcher.
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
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
                case R.id.icon_search:
                    try {
                        // If either date is invalid, nothing is fetched, but the keyboard is still
                        // hidden afterwards, even though validation has just focused a date field
                        // and asked for the keyboard.
                        if (validateFromDate() && validateToDate()) {
                            fetchAccountFills(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim());
                        }

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    try {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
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
     * Offset and row count are sent as strings, together with the session's API token, both dates
     * and a JSON format flag. The request only goes out when the device reports a connection.
     * Otherwise the spinner stops and a network warning dialog appears.
     */
    public final void fetchAccountFills(String offset, String rows, String dt1, String dt2) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // The spinner is turned on here and stays on until onResult turns it off.
                swipeRefresh.setRefreshing(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.dt1Key, dt1);
                params.put(AppConfig.dt2Key, dt2);
                params.put(AppConfig.offsetKey, offset);
                params.put(AppConfig.rowsKey, rows);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                PaymentListRequest.getInstance(getApplicationContext()).send(responseListener, AppConfig.myStatementNewDmrUrl, params);
            } else {
                swipeRefresh.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, String sMessage) {
        try {
            swipeRefresh.setRefreshing(false);
            // Each result code stops the spinner first. "PAYMENT" rebuilds the list. "ELSE" and
            // "ERROR" show the message from the reply. Any other code shows the generic server
            // error string.
            if (result.equals("PAYMENT")) {
                showAccountList();
            } else if (result.equals("ELSE")) {
                new MessageDialog(DMRAccountFillsActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(sMessage).show();
            } else if (result.equals("ERROR")) {
                new MessageDialog(DMRAccountFillsActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(sMessage).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Forces the keyboard visible only if the view actually took focus; if focus is refused, the
     * window's input mode stays as it was.
     */
    public final void focusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final boolean validateFromDate() {
        // A field fails when it is empty after trimming or when AppHolder.session.isValidDate
        // rejects its text. A failing field turns red and gets focus with the keyboard; a passing
        // field goes back to black.
        if (fromDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateField.getText().toString().trim())) {
            fromDateField.setTextColor(Color.RED);
            focusWithKeyboard(fromDateField);
            return false;
        } else {
            fromDateField.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Works like validateFromDate but for the to-date field, so the two fields are coloured and
     * focused separately.
     */
    public final boolean validateToDate() {
        if (toDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateField.getText().toString().trim())) {
            toDateField.setTextColor(Color.RED);
            focusWithKeyboard(toDateField);
            return false;
        } else {
            toDateField.setTextColor(Color.BLACK);
            return true;
        }
    }

    // Re-validates the date field it is attached to on every edit
    public class DateFieldWatcher implements TextWatcher {

        /**
         * The field this watcher belongs to; its id decides which check runs.
         */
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
                // Chooses the check by view id, so one class serves both date fields. A view with
                // any other id triggers no check. Text set by the date pickers also passes through
                // here and is checked again.
                switch (view.getId()) {
                    case R.id.inputDate1:
                        validateFromDate();
                        break;
                    case R.id.inputDate2:
                        validateToDate();
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    public final void showFromDatePicker() {
        try {
            // The picker opens on fromYear/fromMonth/fromDay and writes the chosen date back into
            // the field and those fields.
            fromDatePicker = new DatePickerDialog(DMRAccountFillsActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based
                    Date date = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
                    fromDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    // Moves the cursor to the end of the new text so that further typing appends
                    // to it.
                    fromDateField.setSelection(fromDateField.getText().length());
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

    public final void showToDatePicker() {
        try {
            // Works like showFromDatePicker but reads and updates the to-date field and the
            // toYear/toMonth/toDay values.
            toDatePicker = new DatePickerDialog(DMRAccountFillsActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based
                    Date date = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
                    toDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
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
}
