/*
 * Shows a list of users of one role, fetched from the server, and lets the user filter it locally
 * or search the server by name. onCreate reads the role from the launching intent, uses it to pick
 * the toolbar title, and starts the first fetch. Each request reports back through onResult.
 * onResult always clears the progress dialog and the refresh spinner, then either builds the
 * RecyclerView from AppData.userList or shows a warning dialog. Swipe-to-refresh repeats the fetch
 * without the progress dialog. The search bar's text filters the adapter in place, while the
 * user-name field sends a server search whose result also arrives through onResult.
 */
package com.quabevex.activity;

import android.app.Activity;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import app.adapter.UserListAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import app.request.UserListRequest;
import app.request.UserListRequester;

import logging.ErrorLogger;

import dialog.MessageDialog;

import listener.RecyclerTouchListener;
import listener.ResponseListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import session.SessionStore;

/**
 * This is the User List Activity to show the list of User Fetched from the server
 * The Activity implements Response Listener to check the response for the request made
 * The Response listener needs methods to be implemented by the class to listen to the request
 */
public class UserListActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // Constant TAG to show the class (used for Logs)
    public static final String TAG = UserListActivity.class.getSimpleName();
    // Context of the Class
    public Context context;
    // Response Listener Variable
    public ResponseListener responseListener;
    // Session Manager Class
    public SessionStore userSession;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    //TOOLBAR Search Items
    public UserListAdapter adapter;
    public EditText userNameField, searchField;
    public LinearLayout searchBar;
    /**
     * Default role, kept when the intent has no extras; it is sent as the role parameter and
     * decides the toolbar title.
     */
    public String userType = "Vendor";
    /**
     * Declaring the ProgressDialog global to make it available for all the methods in the class
     */
    public ProgressDialog progressDialog;

    /**
     * Activity on create for the User List to initialize all the Views
     * and fetch the user list of the appropriate User Type Selected
     *
     * @param savedInstanceState Activity Instance Object variable
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        context = UserListActivity.this;
        // Requests are given this listener, so their results come back to onResult.
        responseListener = this;
        userSession = new SessionStore(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        userSession = new SessionStore(getApplicationContext());
        // A failure while reading the extras is only printed, and userType keeps whatever value it
        // had before.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                userType = (String) extras.get(AppConfig.roleKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title follows the role, for example "Dealer" gives user_list_S; any value other than
        // the three named roles falls through to user_list_V.
        if (userType.equals("Vendor")) {
            toolbar.setTitle(getResources().getString(R.string.user_list_D));
        } else if (userType.equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.user_list_S));
        } else if (userType.equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.user_list_MD));
        } else {
            toolbar.setTitle(getResources().getString(R.string.user_list_V));
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow behaves the same as the system back action.
                onBackPressed();
            }
        });
        // Both search toolbar buttons are handled by this activity's onClick.
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        // initialising the progressdialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while a request is running; only
        // hideProgressDialog closes it.
        progressDialog.setCancelable(false);
        // Must run after the dialog is created, because fetchUsers shows it whenever its last
        // argument is true, and onCreate passes AppConfig.alwaysTrue.
        fetchUsers(AppConfig.pageSizeDefault, AppConfig.zeroValue, AppConfig.alwaysTrue);
        /*
        * Swipe Refresh layout to refresh the fetching of the user list
        */
        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh passes alwaysFalse, so the swipe spinner is the only busy
                    // indicator and no modal dialog appears.
                    fetchUsers(AppConfig.pageSizeDefault, AppConfig.zeroValue, AppConfig.alwaysFalse);
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        userNameField = (EditText) findViewById(R.id.user_name);
        // The server-search button reads userNameField in onClick, which is why that field is
        // looked up here in onCreate.
        findViewById(R.id.search).setOnClickListener(this);
    }

    /**
     * Response Listener
     * The Method will receive the response from the request made and will receive it
     *
     * @param feedback Feedback from the Server for User
     */
    @Override
    public void onResult(String feedback, String message) {
        try {
            // hiding the progress dialog
            hideProgressDialog();
            // Making the Refresh variable false
            swipeRefreshLayout.setRefreshing(false);
            // Dispatches on the feedback string. "USER" builds the list, "ELSE" and "ERROR" show
            // the message passed in, and any other value shows the generic server text. The dialog
            // and the spinner are cleared first, so neither stays on screen after any result.
            if (feedback.equals("USER")) {
                setupUserList();
            } else if (feedback.equals("ELSE")) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (feedback.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method to hide progress dialog while performing request call
     */
    public final void hideProgressDialog() {
        // Dismisses only when showing, because refresh fetches never open the dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Method fetches the user list from the server
     */
    public final void fetchUsers(String pgSize, String pgIndex, boolean gp) {
        try {
            // When there is no connection, no request is sent and onResult will not be called.
            // That is why the offline branch must stop the refresh spinner itself.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                if (gp) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgressDialog();
                }
                // The request carries the session API token, the role, and the response format
                // key.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                params.put(AppConfig.roleKey, userType);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Performing the Client Request
                UserListRequester.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.usersUrl, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Server search by user name: the first argument is the trimmed name, sent under inputKey, and
     * no role is sent. The result arrives in the same onResult as the list fetch.
     */
    public final void searchUsers(String pgSize, String pgIndex, boolean gp) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                if (gp) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgressDialog();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, userSession.getApiToken());
                params.put(AppConfig.inputKey, pgSize);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Performing the Client Request
                UserListRequest.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.searchUserUrl, params);
            } else {
                // The offline path shows a warning; searches never start the swipe spinner, so
                // there is nothing to stop here.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /*
     * Method setups the user list in the recycler view
    */
    public void setupUserList() {
        try {
            // Assigns the shared static flag that onCreate passes as the show-dialog argument.
            AppConfig.alwaysTrue = true;
            recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            // The adapter is built from AppData.userList as it stands at this call, so the list
            // shows whatever that shared list holds when "USER" is received.
            adapter = new UserListAdapter(UserListActivity.this, AppData.userList, null);
            // Tells the RecyclerView that its own size does not change with its content.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            searchField = (EditText) findViewById(R.id.search_field);
            // The watcher is attached only here, so the search bar filters nothing until the first
            // successful list result.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit reruns the adapter filter with the full lowercased text, for
                    // example typing "Ra" filters with "ra", using the device's default locale.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method to show progress dialog
     */
    public final void showProgressDialog() {
        // Shows only if not already showing, so overlapping fetches share one dialog.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final boolean validateUserName() {
        try {
            // Blank input counts as empty after trimming, for example "   " has a trimmed length
            // of 0, so a warning is shown and the method returns false. Any exception also returns
            // false.
            if (userNameField.getText().toString().trim().length() < 1) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).
                        setContentText(context.getResources().getString(R.string.username_name)).show();
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        try {
            // Dispatches on the id of the clicked view among the three buttons registered in
            // onCreate.
            switch (view.getId()) {
                case R.id.search:
                    try {
                        if (validateUserName()) {
                            // The trimmed name is sent and the field is then cleared; the keyboard
                            // below is hidden whether or not validation passed.
                            searchUsers(userNameField.getText().toString().trim(), null, true);
                            userNameField.setText("");
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.search_btn:
                    // Only reveals the filter bar; nothing is fetched.
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    // Hides the bar and the keyboard, then clears the text. Once the list exists,
                    // clearing the text fires afterTextChanged, which filters the adapter with an
                    // empty string.
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchField.setText("");
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
