/*
 * Shows the signed-in user's notifications in a pull-to-refresh list and lets the user clear them.
 * Every load or clear first checks the session: an API token must be present and differ from a
 * sentinel string, and the login user must not be "logout". It then checks network availability,
 * switches on the refresh spinner and posts a token-bearing form map through NotificationLoader or
 * StatusRequest, with this activity as the ResponseListener. onResult stops the spinner and then
 * rebuilds the list from the shared AppData.notifications, refetches, or shows a warning dialog.
 * Events from MessageAdapter come back through onPaymentChanged and trigger the same guarded
 * refetch.
 */
package com.quabevex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppConfig;
import app.common.AppHolder;

import com.quabevex.R;

import data.AppData;

import dialog.MessageDialog;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import app.request.NotificationLoader;
import app.request.StatusRequest;

import messages.MessageAdapter;

import listener.PaymentChangeListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import session.SessionStore;
import androidx.appcompat.app.AppCompatDelegate;

public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, PaymentChangeListener {

    /**
     * Tag written to ErrorLogger before each recorded exception, so crash logs show that the
     * failure happened on this screen.
     */
    public static final String TAG = NotificationsActivity.class.getSimpleName();
    public Toolbar toolbar;
    public Context context;
    /**
     * Holds this same activity, kept as a field so request senders receive it in its
     * ResponseListener role; adapterListener below does the same for MessageAdapter.
     */
    public ResponseListener listener;
    public MessageAdapter adapter;
    public PaymentChangeListener adapterListener;
    public SessionStore session;
    /**
     * One spinner is shared by every request path: it is switched on just before a request is sent
     * and switched off in onResult, or at once when no network is found.
     */
    public SwipeRefreshLayout refreshLayout;

    static {
        // Lets AppCompat load vector drawables referenced from resources; in a static block it
        // runs once when the class loads, before any layout of this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        context = this;
        listener = this;
        adapterListener = this;

        // app session init
        session = new SessionStore(getApplicationContext());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        // The three colors cycle through the spinner while a refresh is in progress.
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // views init..
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.notificationsLabel);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar on the line
        // above, so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The first load runs only when the token is non-null and not "0" and the user is not
            // "logout"; otherwise a generic toast is shown and no request is sent.
            if (session.getApiToken() != null && !session.getApiToken().equals("0") && !session.getLoginUser().equals("logout")) {
                fetchNotifications();
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
            // A pull-down repeats the same session check as the first load before fetching again.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (session.getApiToken() != null && !session.getApiToken().equals("0") && !session.getLoginUser().equals("logout")) {
                        fetchNotifications();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        // The clear button is handled in onClick, which applies its own session check before
        // clearing.
        findViewById(R.id.btn_clear).setOnClickListener(this);

    }


    @Override
    public void onPaymentChanged(String from, String message, String title) {
        try {
            if (session.getApiToken() != null && !session.getApiToken().equals("00") && !session.getLoginUser().equals("logout")) {
                fetchNotifications();
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String type, String response) {

        try {
            // The spinner is stopped first, whatever the outcome, so neither a reply nor an error
            // dialog leaves it running.
            refreshLayout.setRefreshing(false);
            // On "ND" the list view is rebuilt from AppData.notifications; on "SUCCESS" the
            // notifications are fetched again so the list catches up; any other type shows the
            // response text in a warning dialog.
            if (type.equals("ND")) {
                showNotificationList();
            } else if (type.equals("SUCCESS")) {
                if (session.getApiToken() != null && !session.getApiToken().equals("00") && !session.getLoginUser().equals("logout")) {
                    fetchNotifications();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(response).show();
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
        // Only the clear button id is handled; any other id matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.btn_clear:
                if (session.getApiToken() != null && !session.getApiToken().equals("00") && !session.getLoginUser().equals("logout")) {
                    clearNotifications();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }
                break;
        }
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public final void clearNotifications() {
        // Sends the clear request with the session token and the JSON format key; the reply
        // reaches onResult through listener, where a "SUCCESS" leads to a fresh fetch.
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                refreshLayout.setRefreshing(true);
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put(AppConfig.apiTokenKey, session.getApiToken());
                requestMap.put(AppConfig.idKey, "");
                requestMap.put(AppConfig.formatKey, AppConfig.jsonKey);
                StatusRequest.getInstance(getApplicationContext()).sendRequest(listener, AppConfig.clearNotificationsUrl, requestMap);
            } else {
                // With no network no request goes out and no onResult will follow, so the spinner
                // is stopped here and a warning dialog names the cause.
                refreshLayout.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests the notification list for the session token; the spinner stays on until onResult
     * handles the reply.
     */
    public final void fetchNotifications() {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                refreshLayout.setRefreshing(true);
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put(AppConfig.apiTokenKey, session.getApiToken());
                requestMap.put(AppConfig.formatKey, AppConfig.jsonKey);
                NotificationLoader.getInstance(getApplicationContext()).sendRequest(listener, AppConfig.notificationsUrl, requestMap);
            } else {
                refreshLayout.setRefreshing(false);
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the RecyclerView from scratch on each call, with a new MessageAdapter over
     * AppData.notifications, a new layout manager and a new animator.
     */
    public void showNotificationList() {

        try {
            AppConfig.alwaysTrue = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            // A non-empty list gets a plain gray background, while an empty one shows the bell
            // drawable behind the list as its empty state.
            if (AppData.notifications.size()> 0) {
                recyclerView.setBackgroundResource(R.color.gray);
            }else{
                recyclerView.setBackgroundResource(R.drawable.ic_bell);
            }
            adapter = new MessageAdapter(this, AppData.notifications, adapterListener);
            // Tells the RecyclerView that item changes never alter its own size, so it can skip
            // measuring itself again.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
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
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
