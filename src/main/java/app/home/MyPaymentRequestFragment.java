/*
 * Shows the user's payment requests in a pull-to-refresh list and reloads them from the server.
 * The list is bound to the shared AppData.paymentRequestList. reloadPaymentRequests sends the
 * request through PaymentRequestLoader with this fragment as the response listener, and onResult
 * rebuilds the adapter over that shared list when a reply arrives. onCreate stores this fragment
 * in the static AppConfig.httpClientAux, and NewPaymentRequestFragment calls onPaymentChanged
 * through it after a successful submission, which triggers a reload. onResult on a "REQ" or "ELSE"
 * reply uses rootView, so the view must already be inflated.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import java.util.HashMap;
import java.util.Map;

import app.adapter.RequestsAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.PaymentChangeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.PaymentRequestLoader;
import session.SessionStore;

public class MyPaymentRequestFragment extends Fragment implements ResponseListener,
        PaymentChangeListener {

    public static final String TAG = MyPaymentRequestFragment.class.getSimpleName();
    /**
     * Set to this in onCreate so the loader callback and the adapter callback both route back to
     * this fragment.
     */
    public ResponseListener apiResponseListener;
    public PaymentChangeListener paymentChangeListener;
    public RecyclerView recyclerView;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SessionStore session;
    /**
     * Assigned in onAttach and again in onCreate; the window, dialog and network calls below use
     * it.
     */
    public Activity activity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; getActivity() is already non-null here because onAttach
        // has run.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionStore(getActivity());
        this.apiResponseListener = this;
        this.paymentChangeListener = this;
        // The static slot holds only one listener, so the most recently created instance is the
        // one that gets reload notifications.
        AppConfig.httpClientAux = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green, R.color.swipe_blue);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
        // The adapter reads the shared list directly, so whatever the loader has stored there is
        // what gets shown.
        RequestsAdapter mAdapter = new RequestsAdapter(getActivity(),
                AppData.paymentRequestList, paymentChangeListener);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        try {
            // The first load starts as soon as the view is built; the same call is then wired to
            // the pull gesture.
            reloadPaymentRequests();
            swipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reloadPaymentRequests();
                        }
                    });

        } catch (final Exception e) {
            // Stops the refresh spinner so a failure while wiring the view does not leave it
            // spinning.
            swipeRefreshLayout.setRefreshing(false);
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(String type, String response) {
        try {
            // Guarded because the reply can arrive when no view has been created.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // "REQ" and "ELSE" both rebuild the list with a fresh adapter, "ERROR" shows the
            // server text, and any other type shows a generic server message. A null type throws,
            // and the catch below logs it.
            if (type.equals("REQ")) {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
                RequestsAdapter mAdapter = new RequestsAdapter(getActivity(),
                        AppData.paymentRequestList, paymentChangeListener);
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

            } else if (type.equals("ERROR")) {
                new MessageDialog(activity, MessageDialog.WARNING_TYPE).
                        setTitleText(getString(R.string.oops)).setContentText(response).show();
            } else if (type.equals("ELSE")) {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
                RequestsAdapter mAdapter = new RequestsAdapter(getActivity(),
                        AppData.paymentRequestList, paymentChangeListener);
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);


            } else {
                Dialog dialog = new MessageDialog(activity, MessageDialog.WARNING_TYPE).
                        setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public void reloadPaymentRequests() {
        try {
            // When offline, no request is sent; the spinner is stopped here because no onResult
            // will follow.
            if (AppHolder.apiClient.isConnected(activity)) {

                Map<String, String> params = new HashMap<String, String>();
                // The request carries only the session token and the response format.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                PaymentRequestLoader.getInstance(activity).sendRequest(apiResponseListener,
                        AppConfig.myPaymentRequestsUrl,
                        params);

            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(activity, MessageDialog.WARNING_TYPE)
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
     * The status, message and transaction arguments are ignored; every change triggers a full
     * reload.
     */
    @Override
    public void onPaymentChanged(String status, String message, String trx) {
        reloadPaymentRequests();
    }
}
