/*
 * Shows a list of transactions between two dates for one user picked from a list of users fetched
 * from the server. On start it fills both date fields with today's date, fills the spinner from
 * AppData.downLineUsers and asks DownLineUserLoader for the user list. The search icon or a
 * swipe-down checks both dates and the chosen user, then asks DownLineLoader for rows. Both
 * loaders answer through onResult, which uses the result key to refresh the spinner, rebuild the
 * list from AppData.downLines or show a warning. The progress dialog and the swipe indicator are
 * shared by both requests and are cleared in onResult, and a search bar filters the list once it
 * is built.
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
import android.widget.ArrayAdapter;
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

import app.adapter.DownLineAdapter;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.DownLineLoader;
import app.request.DownLineUserLoader;
import session.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * The activity is its own click handler, request listener and item callback: onCreate points
 * responseListener and itemListener at this, so every loader reply comes back to onResult here.
 */
public class DownActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionCallback {

    // Label
    public String selectUserPrompt = "--Select User--";

    // Package Items
    public static final String TAG = DownActivity.class.getSimpleName();
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public DownLineAdapter adapter;
    public EditText searchField, fromDateField, toDateField;
    public LinearLayout searchBar;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;

    public SessionStore session;
    public ProgressDialog progressDialog;

    public AppHelper dataHelper;

    // Api Response Listener
    public ResponseListener responseListener;
    public ActionCallback itemListener;

    // Dates
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Calendar calendar;
    /**
     * These placeholder values only matter until onCreate overwrites all six with today's date
     * from Calendar, before either picker can open.
     */
    public int fromYear = 2017, fromMonth = 1, fromDay = 1;
    public int toYear = 2017, toMonth = 1, toDay = 1;

    // Spinner
    public Spinner statusSpinner;
    public ArrayList<String> userNames;
    /**
     * Stays "0" until the spinner reports a selection; it is sent as the username parameter and
     * handed to each new adapter.
     */
    public String selectedUserId = "0";
    /**
     * Reads selectUserPrompt during field initialization, which works only because that field is
     * declared above; if the order were swapped this would be null and validateUser's equals call
     * would throw.
     */
    public String selectedUser = selectUserPrompt;

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can load vector
        // drawables from resources for every view this activity inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public final void dismissProgress() {
        // Checking isShowing first lets onResult call this after any reply, including ones where
        // no dialog was shown because shouldProgress was false.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    // Loads Spinner
    public final void loadUsers() {
        // Both branches give the spinner a fresh adapter whose first entry is the prompt, so
        // position 0 always means "no user chosen" and validateUser rejects it.
        ArrayAdapter<String> spinnerAdapter = null;
        try {
            if (AppData.downLineUsers != null && AppData.downLineUsers.size() > 0) {
                userNames = new ArrayList<String>();
                userNames.add(0, selectUserPrompt);
                int j = 1;
                // Copies the names in order after the prompt, with j always equal to i + 1; with
                // two users A and B the list becomes [prompt, A, B], so spinner position p maps to
                // user p - 1.
                for (int i = 0; i < AppData.downLineUsers.size(); i++) {
                    userNames.add(j, AppData.downLineUsers.get(i).getName());
                    j++;
                }
                spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, userNames);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                statusSpinner.setAdapter(spinnerAdapter);
            } else {
                // With a null or empty user list the spinner still gets an adapter holding only
                // the prompt, so a search cannot pass validateUser until users arrive.
                userNames = new ArrayList<String>();
                userNames.add(0, selectUserPrompt);
                spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, userNames);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                statusSpinner.setAdapter(spinnerAdapter);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends one page request: offset and rows control paging, the two dates bound the range, and
     * username is the selected user id. The reply reaches onResult through responseListener, never
     * through a return value.
     */
    public final void requestDownLines(String offset, String rows, String fromDate, String toDate, String username, boolean shouldProgress) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                // When false, no dialog is shown, and dismissProgress in onResult then has nothing
                // to close.
                if (shouldProgress) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                }
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put(AppConfig.apiTokenKey, session.getApiToken());
                paramsMap.put(AppConfig.offsetKey, offset);
                paramsMap.put(AppConfig.rowsKey, rows);
                paramsMap.put(AppConfig.dt1Key, fromDate);
                paramsMap.put(AppConfig.dt2Key, toDate);
                paramsMap.put(AppConfig.usernameKey, username);
                paramsMap.put(AppConfig.formatKey, AppConfig.jsonKey);

                DownLineLoader downLineLoader = DownLineLoader.getInstance(this);
                downLineLoader.sendRequest(responseListener, AppConfig.downlineTransactionsUrl, paramsMap);
            } else {
                // With no connection no request is sent, so the swipe indicator has to be stopped
                // here because onResult will not be called to stop it.
                swipeRefresh.setRefreshing(false);
                new MessageDialog(this, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks only for the user list, so the spinner can be rebuilt when the "DOWNUSER" reply arrives
     * in onResult; the swipe indicator shows until then.
     */
    public final void loadDownData() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                swipeRefresh.setRefreshing(true);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put(AppConfig.apiTokenKey, session.getApiToken());
                parameters.put(AppConfig.formatKey, AppConfig.jsonKey);

                DownLineUserLoader downLineUserLoader = DownLineUserLoader.getInstance(this);
                downLineUserLoader.sendRequest(responseListener, AppConfig.downlineUsersUrl, parameters);
            } else {
                swipeRefresh.setRefreshing(false);
                new MessageDialog(this, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Clears the indicator set above, because once sending fails no reply will come to
            // clear it.
            swipeRefresh.setRefreshing(false);
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void focusView(View view) {
        // The keyboard is forced open only when requestFocus returns true, meaning the view
        // actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Called for each "DOWN" reply; it replaces the adapter with one built from AppData.downLines
     * and the dates and user id shown at that moment, so each search replaces the whole list.
     */
    public void setupList() {
        try {
            // This shared flag is later passed as shouldProgress by the search icon and by swipe
            // refresh, so it controls whether those requests show the progress dialog.
            AppConfig.alwaysTrue = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            adapter = new DownLineAdapter(this, AppData.downLines, itemListener,
                    fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), selectedUserId);

            // Fixed size tells RecyclerView that adapter changes do not resize the view itself,
            // which saves a layout pass.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // Both callbacks are empty, so taps and long presses on rows do nothing.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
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
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Reads the adapter field when the text changes, so it filters whichever adapter
                // setupList built most recently; the text is lowercased with the device locale
                // before filter receives it.
                @Override
                public void afterTextChanged(Editable s) {
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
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
            // Opens on the last chosen from-date, or today's date before any choice, because
            // onCreate sets fromYear, fromMonth and fromDay from Calendar.
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onDateSet(DatePicker datePicker, int i, int j, int k) {
                    // The picker gives year i, a zero-based month j and day k; adding 1 to j
                    // builds a month/day/year string, so the fifth day of the first month gives
                    // "1/5/" followed by the year, and dateFormatDmy then rewrites it for display.
                    Date date = new Date((j + 1) + "/" + k + "/" + i);
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(AppConfig.dateFormatDmy);
                    fromDateField.setText(dateFormatter.format(date));
                    // Moves the cursor to the end of the new text; the setText above has already
                    // fired DateTextWatcher, which re-checks the field.
                    fromDateField.setSelection(fromDateField.getText().length());
                    fromYear = i;
                    // Stores the zero-based month as the picker gave it, because DatePickerDialog
                    // expects the same zero-based form when it reopens.
                    fromMonth = j;
                    fromDay = k;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onDateSet(DatePicker datePicker, int i, int j, int k) {
                    // Works like the from-picker: the zero-based month j is shifted by 1 into a
                    // month/day/year string before it is formatted.
                    Date date = new Date((j + 1) + "/" + k + "/" + i);
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(AppConfig.dateFormatDmy);
                    toDateField.setText(dateFormatter.format(date));
                    toDateField.setSelection(toDateField.getText().length());
                    toYear = i;
                    toMonth = j;
                    toDay = k;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // The guard stops a second show call while a request is already running.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final boolean validateFromDate() {
        // Fails when the trimmed text is empty or AppHolder.session.isValidDate rejects it; the
        // field turns red and takes focus, and any valid value turns it back to black.
        if (fromDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateField.getText().toString().trim())) {
            fromDateField.setTextColor(Color.RED);
            focusView(fromDateField);
            return false;
        } else {
            fromDateField.setTextColor(Color.BLACK);
        }
        return true;
    }

    public final boolean validateToDate() {
        // Follows the same rule as validateFromDate for the to-date field. Because callers join
        // the checks with &&, this runs only after the from-date passes, so only the first bad
        // field is marked.
        if (toDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateField.getText().toString().trim())) {
            toDateField.setTextColor(Color.RED);
            focusView(toDateField);
            return false;
        } else {
            toDateField.setTextColor(Color.BLACK);
        }
        return true;
    }

    public final boolean validateUser() {
        try {
            // Only the prompt text counts as "no user"; selectedUser starts as the prompt and
            // changes only through the spinner listener.
            if (selectedUser.equals(selectUserPrompt)) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_user))
                        .show();
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
            // Any exception while showing the warning also counts as a failed check, so no request
            // is sent.
            return false;
        }
        return true;
    }

    @Override
    public void onResult(String key, String msg) {
        try {
            // Every reply clears both loading indicators first, whatever its key, so neither stays
            // visible after a response or an error.
            dismissProgress();
            swipeRefresh.setRefreshing(false);
            // "DOWNUSER" answers loadDownData and "DOWN" answers requestDownLines; "ELSE" and
            // "ERROR" show the loader's own message, and any other key shows the generic server
            // string.
            if (key.equals("DOWNUSER")) {
                loadUsers();
            } else if (key.equals("DOWN")) {
                setupList();
            } else if (key.equals("ELSE")) {
                new MessageDialog(this, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else if (key.equals("ERROR")) {
                new MessageDialog(this, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else {
                new MessageDialog(this, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAction(HistoryBean historyBean) {
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.date_icon1:
                    showFromDatePicker();
                    break;
                case R.id.date_icon2:
                    showToDatePicker();
                    break;
                case R.id.icon_search:
                    try {
                        // Short-circuit order sets the priority: from-date, then to-date, then
                        // user, and the request goes out only when all three pass.
                        if (validateFromDate() && validateToDate() && validateUser()) {
                            requestDownLines(AppConfig.zeroValue, AppConfig.pageSizeDefault,
                                    fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), selectedUserId, AppConfig.alwaysTrue);
                        }
                        // Runs whether or not validation passed, so the keyboard is hidden after
                        // every tap on the search icon.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Kept in its own try so that a failure to hide the keyboard above does
                        // not stop this soft-input mode change.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().setTag(TAG);
                        ErrorLogger.getInstance().logException(e);
                        e.printStackTrace();
                    }
                    break;

                // Search Actions
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the watcher added in setupList, which passes an
                    // empty string to the adapter's filter.
                    searchField.setText("");
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the keyboard does not open on its own for the date
        // fields when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_down);

        context = DownActivity.this;
        // The loaders and the adapter receive these fields rather than this directly, so both must
        // be set before loadDownData or setupList runs.
        responseListener = this;
        itemListener = this;
        session = new SessionStore(getApplicationContext());
        dataHelper = new AppHelper(getApplicationContext());

        coordinatorLayout =  findViewById(R.id.coordinator);

        // Swipe
        swipeRefresh = findViewById(R.id.swirefersh);
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // Toolbar Constraints
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.downlineTxnHistoryLabel);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Search
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        // A non-cancelable dialog cannot be closed by the user, so it stays until dismissProgress
        // runs in onResult.
        progressDialog.setCancelable(false);

        fromDateField = (EditText) findViewById(R.id.inputDate1);
        toDateField = (EditText) findViewById(R.id.inputDate2);

        statusSpinner = findViewById(R.id.status);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Stores the label for validateUser and turns it into an id through
                    // AppHelper.getUsernameByName; the userNames check skips that lookup until
                    // loadUsers has built the list.
                    selectedUser = statusSpinner.getSelectedItem().toString();
                    if (userNames != null) {
                        selectedUserId = AppHelper.getUsernameByName(context, selectedUser);
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The spinner is filled from whatever AppData.downLineUsers holds now, before the
        // user-list request below has answered.
        loadUsers();
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, the same form DatePickerDialog uses, so the pickers open
        // on today's date without any adjustment.
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both fields show today's date in dateFormatDmy, so the first search covers a single day
        // unless the user changes a date.
        fromDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));

        fromDateField.setSelection(fromDateField.getText().length());
        toDateField.setSelection(toDateField.getText().length());

        // The watchers are added only after the initial setText calls, so filling in the defaults
        // does not trigger validation colouring or focus.
        fromDateField.addTextChangedListener(new DateTextWatcher(fromDateField));
        toDateField.addTextChangedListener(new DateTextWatcher(toDateField));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        // Starts the user-list request; its "DOWNUSER" reply refills the spinner through onResult.
        loadDownData();

        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe sends the same first-page request as the search icon; if validation
                    // fails, the indicator is stopped here because no request and no reply will
                    // follow.
                    if (validateFromDate() && validateToDate() && validateUser()) {
                        requestDownLines(AppConfig.zeroValue, AppConfig.pageSizeDefault,
                                fromDateField.getText().toString().trim(),
                                toDateField.getText().toString().trim(), selectedUserId, AppConfig.alwaysTrue);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * A single watcher class serves both date fields, and the stored view's id decides which
     * validator runs after each edit.
     */
    public class DateTextWatcher implements TextWatcher {

        public View input;

        public DateTextWatcher(View input) {
            this.input = input;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Only the two date field ids are handled, so a view with any other id passes
                // through without a check.
                switch (input.getId()) {
                    case R.id.inputDate1:
                        validateFromDate();
                        break;
                    case R.id.inputDate2:
                        validateToDate();
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().setTag(TAG);
                ErrorLogger.getInstance().logException(e);
                e.printStackTrace();
            }
        }
    }
}
