/*
 * Shows a date-filtered transaction history list, with an optional number and status filter and a
 * local text search over the loaded rows. onCreate wires the views, fills both date fields with
 * today's date and requests the first page at once. Swipe refresh, the search icon and adapter
 * actions send the same kind of request through requestHistory, which posts a parameter map to
 * DmrHistoryClient with this activity as the listener. Replies arrive in onResult, which clears
 * both progress indicators and then either rebuilds the RecyclerView from AppData.historyItems or
 * shows a warning dialog. Edits to either date field are re-validated by DateTextWatcher, and the
 * pickers remember the last chosen date.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DmrHistoryAdapter;
import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.DmrHistoryClient;

import com.quabevex.R;
import com.quabevex.model.HistoryBean;

import logging.ErrorLogger;

import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import session.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import data.AppData;

public class DMRHistoryActivity extends AppCompatActivity  implements View.OnClickListener, ResponseListener, ActionCallback {

    public static final String TAG = DMRHistoryActivity.class.getSimpleName();
    public Context context;
    public SessionStore sessionManager;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayout searchBar;
    public EditText searchField;
    public DmrHistoryAdapter adapter;
    /**
     * Spinner text chosen by the user; "ALL" is the default and is turned into an empty status
     * parameter by requestHistory, so it means no status filter.
     */
    public String selectedStatus = "ALL";
    public ProgressDialog progressDialog;

    public EditText startDateField, endDateField, numberField;
    public Spinner statusSpinner;
    public Calendar calendar;

    /**
     * Day, month and year last chosen in each picker, used to open the picker on that date; these
     * defaults are overwritten with today's values in onCreate before any picker can open.
     */
    public int startDay = 1;
    public int startMonth = 1;
    public int startYear = 2018;

    public int endDay = 1;
    public int endMonth = 1;
    public int endYear = 2018;

    public DatePickerDialog startDatePicker, endDatePicker;

    /**
     * Both listener fields hold this activity; they are kept as fields so anonymous classes and
     * the adapter can pass the activity on as a listener.
     */
    public ResponseListener responseListener;
    public ActionCallback itemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden even though the date fields can take focus; focusView
        // switches it to visible only when a date fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);
        context = DMRHistoryActivity.this;
        responseListener = this;
        itemListener = this;
        sessionManager = new SessionStore(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.dmr_history));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        startDateField = findViewById(R.id.inputDate1);
        endDateField = findViewById(R.id.inputDate2);
        numberField = findViewById(R.id.inputnumber);
        statusSpinner = findViewById(R.id.status);

        // Only records the chosen status; no request is sent until the search icon is pressed.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    selectedStatus = statusSpinner.getSelectedItem().toString();
                } catch (Exception ex) {
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Calendar months are zero-based, which is the form DatePickerDialog expects, so these
        // values can be passed to the pickers unchanged.
        calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        // Both fields get the same date, so the first request covers only today; setting the text
        // happens before the watchers are added, so no validation runs here.
        startDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        endDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));

        startDateField.addTextChangedListener(new DateTextWatcher(startDateField));
        endDateField.addTextChangedListener(new DateTextWatcher(endDateField));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        // alwaysTrue is passed as isLoading, so the blocking progress dialog is shown for this
        // first load.
        AppConfig.alwaysTrue = true;
        // The first load sends an empty number and an empty status, so it is unfiltered apart from
        // the dates.
        requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, startDateField.getText().toString().trim(), endDateField.getText().toString().trim(), "", "", AppConfig.alwaysTrue);

        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // When either date is invalid no request is sent and so onResult never runs,
                    // so the refresh spinner must be stopped here or it would keep spinning. A
                    // refresh ignores the number field and spinner, and sends empty filters.
                    if (isStartDateValid() && isEndDateValid()) {
                        requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, startDateField.getText().toString().trim(), endDateField.getText().toString().trim(), "", "", AppConfig.alwaysTrue);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The isShowing checks let the show and hide calls repeat, as onResult hides after every reply
     * even when no dialog was shown.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * A field fails when its trimmed text is empty or rejected by AppHolder.session.isValidDate;
     * it is then shown in red and focused. A pass resets the colour to black, so a fixed date
     * loses its red at once.
     */
    public final boolean isStartDateValid() {
        if (startDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(startDateField.getText().toString().trim())) {
            startDateField.setTextColor(Color.RED);
            focusView(startDateField);
            return false;
        } else {
            startDateField.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Same rule as isStartDateValid, applied to the end date field.
     */
    public final boolean isEndDateValid() {
        if (endDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(endDateField.getText().toString().trim())) {
            endDateField.setTextColor(Color.RED);
            focusView(endDateField);
            return false;
        } else {
            endDateField.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * The keyboard mode is switched to visible only if the view actually took focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;

                // Clearing searchField also fires the search watcher added in setupHistoryList, so
                // the adapter is filtered with an empty query once a list exists.
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        // Failures while hiding the keyboard are swallowed here so that the bar
                        // still closes and the field is still cleared.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;

                case R.id.date_icon1:
                    showStartDatePicker();
                    break;

                case R.id.date_icon2:
                    showEndDatePicker();
                    break;

                case R.id.icon_search:
                    try {
                        // Only the request is guarded by the date checks; the keyboard hiding on
                        // the next lines runs whether or not the dates pass. Unlike refresh, this
                        // search sends the number field and the chosen status.
                        if (isStartDateValid() && isEndDateValid())
                            requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, startDateField.getText().toString().trim(), endDateField.getText().toString().trim(), numberField.getText().toString().trim(), selectedStatus, AppConfig.alwaysTrue);
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    try {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception ex) {
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(ex);
                        ex.printStackTrace();
                    }
                    break;

            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The picker opens on the last picked start date, or on today's date if none has been picked
     * yet.
     */
    public final void showStartDatePicker() {
        try {
            startDatePicker = new DatePickerDialog(DMRHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                    // DatePicker months are zero-based, hence the +1; for month 0 and day 5 the
                    // text "1/5/" plus the year is parsed by the legacy Date(String) constructor
                    // as month/day/year and then reformatted with dateFormatDmy.
                    Date date = new Date(String.valueOf((month + 1)) + "/" + day + "/" + year);
                    // Setting the text fires DateTextWatcher, so the picked date is validated and
                    // recoloured right away.
                    startDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    // Puts the cursor after the new text so typing continues at the end.
                    startDateField.setSelection(startDateField.getText().length());
                    // Storing the picked values makes the next opening of this picker start on the
                    // same date.
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                }
            }, startYear, startMonth, startDay);
            startDatePicker.show();
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors showStartDatePicker for the end date field and its own stored day, month and year.
     */
    public final void showEndDatePicker() {
        try {
            endDatePicker = new DatePickerDialog(DMRHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                    Date date = new Date(String.valueOf((month + 1)) + "/" + day + "/" + year);
                    endDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    endDateField.setSelection(endDateField.getText().length());
                    endYear = year;
                    endMonth = month;
                    endDay = day;
                }
            }, endYear, endMonth, endDay);
            endDatePicker.show();
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
    /**
     * Sends one page request starting at offset and returning up to rowCount rows; the reply comes
     * back through onResult. When offline, nothing is sent and the progress dialog is not shown,
     * so only the refresh spinner needs stopping.
     */
    public final void requestHistory(final String offset, final String rowCount, final String date1, final String date2, final String mobile, final String status, boolean isLoading) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // Only a loading request shows the blocking dialog; onResult hides it either way.
                if (isLoading) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                }

                // "ALL" means no status filter
                String st = status;
                if (status.equals("ALL"))
                    st = "";

                // Every value goes in as a string, including the fixed response format; the token
                // comes from the current session.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                stringMap.put(AppConfig.offsetKey, offset);
                stringMap.put(AppConfig.rowsKey, rowCount);
                stringMap.put(AppConfig.dt1Key, date1);
                stringMap.put(AppConfig.dt2Key, date2);
                stringMap.put(AppConfig.mnKey, mobile);
                stringMap.put(AppConfig.statusKey, st);
                stringMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply is delivered to responseListener, which is this activity.
                DmrHistoryClient.getInstance(DMRHistoryActivity.this).sendRequest(responseListener, AppConfig.transactionsDmrUrl, stringMap);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(DMRHistoryActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Both progress indicators are cleared first, whatever the reply type. "HISTORY" rebuilds the
     * list; "ERROR" shows the text sent with the reply; any other type shows the generic server
     * message instead.
     */
    @Override
    public void onResult(String responseType, String message) {
        try {
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            MessageDialog dialog;
            if (responseType.equals("HISTORY")) {
                setupHistoryList();
            } else {
                if (responseType.equals("ERROR"))
                    dialog = new MessageDialog(DMRHistoryActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                else
                    dialog = new MessageDialog(DMRHistoryActivity.this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server));

                dialog.show();
            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Called by the adapter through itemListener; it reloads the first page for the current dates
     * with no number or status filter.
     */
    @Override
    public void onAction(HistoryBean historyBean) {
        requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, startDateField.getText().toString().trim(), endDateField.getText().toString().trim(), "", "", AppConfig.alwaysTrue);
    }

    /**
     * Builds a new adapter over AppData.historyItems on every successful reply, passing in the
     * current filters.
     */
    public void setupHistoryList() {
        try {
            // Resets the flag to true so that later requests made through alwaysTrue still show
            // the progress dialog.
            AppConfig.alwaysTrue = true;

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);

            adapter = new DmrHistoryAdapter(DMRHistoryActivity.this, AppData.historyItems, itemListener, startDateField.getText().toString().trim(), endDateField.getText().toString().trim(), numberField.getText().toString().trim(), selectedStatus);
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // Both item handlers are empty, so touches on rows do nothing here.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {}
            }));
            // Each call registers one more watcher on searchField; because they read the adapter
            // field at edit time, every one of them filters the newest adapter.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The query is lower-cased with the device locale before the adapter filters
                    // its rows.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });

        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }



    /**
     * Validates a date field after every edit, whether typed or set by a picker, so the red or
     * black colour follows the text as it changes.
     */
    public class DateTextWatcher implements TextWatcher {

        public View view;

        public DateTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The watched view's id picks the check: one id for the start field, one for the
                // end field, and any other view is ignored.
                switch (view.getId()) {
                    case R.id.inputDate1:
                        isStartDateValid();
                        break;
                    case R.id.inputDate2:
                        isEndDateValid();
                        break;
                }
            } catch (Exception ex) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(ex);
                ex.printStackTrace();
            }
        }
    }

}
