/*
 * Shows the customer's transaction history in a pull-to-refresh list drawn from the shared
 * AppData.transactionDetails. onCreate stores the activity, session and callback; onCreateView
 * builds the list from the current data and asks for fresh data. Both the first load and each pull
 * go through fetchTransactions, which posts the customer number with TransactionDetailsRequest.
 * onResult stops the spinner, then rebuilds the adapter from AppData.transactionDetails on "TD" or
 * "ELSE", or shows a warning on any other code.
 */
package app.beneficiary2;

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

import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.TransactionDetailsRequest;
import session.SessionStore;
import app.transfer.TransactionHistoryAdapter;

public class TransactionListFragment extends Fragment implements ResponseListener {

    private static final String TAG = TransactionListFragment.class.getSimpleName();

    View rootView;
    SessionStore session;
    ResponseListener responseCallback;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Host activity used for connectivity checks, requests and dialogs; it is set in onAttach and
     * again in onCreate.
     */
    Activity activity=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_spalltran, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.activity_listview);
        // The first display uses whatever AppData.transactionDetails already holds, before the
        // fetch below replies.
        TransactionHistoryAdapter historyAdapter = new TransactionHistoryAdapter(getActivity(),AppData.transactionDetails);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(historyAdapter);
        try {
            // Requests history each time the view is created; the refresh listener repeats the
            // same request for the same customer.
            fetchTransactions(session.getCustomer());
            swipeRefresh
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            fetchTransactions(session.getCustomer());
                        }
                    });
        } catch (Exception e) {
            // If setup throws, the spinner is stopped so it does not keep running with no request
            // pending.
            swipeRefresh.setRefreshing(false);
            e.printStackTrace();
        }
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(String response, String message) {
        try {
            // The spinner is stopped on every reply, whatever the code.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // "TD" and "ELSE" both rebuild a new adapter from AppData.transactionDetails, so the
            // list re-reads that shared data after each reply.
            if (response.equals("TD")) {
                final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
                TransactionHistoryAdapter historyAdapter = new TransactionHistoryAdapter(getActivity(), AppData.transactionDetails);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(historyAdapter);
            } else {
                // "ERROR" and any unrecognised code show the server message in a warning dialog.
                if (response.equals("ERROR")) {
                    Dialog dialog=new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                    dialog.show();
                } else {
                    if (response.equals("ELSE")) {
                        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
                        TransactionHistoryAdapter historyAdapter = new TransactionHistoryAdapter(getActivity(), AppData.transactionDetails);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(historyAdapter);

                    } else {
                        Dialog dialog=new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the history request for the given customer number if online; otherwise it stops the
     * spinner and warns about the connection.
     */
    public void fetchTransactions(String number) {
        try {
            if (AppHolder.apiClient.isConnected(activity)) {
                Map<String, String> mapData = new HashMap<String, String>();
                mapData.put(AppConfig.apiTokenKey,
                        session.getApiToken());
                // The session key is "d" plus the current millisecond time, as in the
                // add-beneficiary request.
                mapData.put(AppConfig.sessionKey,
                        "d" + System.currentTimeMillis());
                mapData.put(AppConfig.numberKey, number);
                mapData.put(AppConfig.formatKey, AppConfig.jsonKey);
                TransactionDetailsRequest.getInstance(activity).sendRequest(responseCallback,
                        AppConfig.spaisaTransactionHistoryUrl, mapData);

            } else {
                swipeRefresh.setRefreshing(false);
                Dialog dialog=new MessageDialog(activity,MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn));
                dialog.show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
    /**
     * Keeps the attached context as the activity when it is one, so the activity is available
     * before onCreate runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity=(Activity) context;
        }

    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getActivity()
		.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
        // Overwrites the reference from onAttach with getActivity(), then creates the session and
        // callback that onCreateView and fetchTransactions need.
        activity=getActivity();
		session = new SessionStore(getActivity());
        responseCallback=this;
	}


}
