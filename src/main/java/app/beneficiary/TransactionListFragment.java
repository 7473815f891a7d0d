/*
 * Lists the sender's transfer history and reloads it on pull-to-refresh. The fragment is its own
 * ResponseListener. fetchTransactions posts the remitter id through TransactionHistory to the
 * history URL for the session's DMR type. onResult then stops the refresh spinner and either
 * rebuilds the list or shows the error text. showTransactions binds a new adapter over
 * DmrHolder.transactions, so the list shows whatever that shared list holds when it runs, first
 * from onCreateView and later after each history answer.
 */
package app.beneficiary;

import android.app.Activity;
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

import api.TransactionHistory;
import app.common.AppConfig;
import app.common.AppHolder;
import dialog.MessageDialog;
import dmr.DmrHolder;
import drarenix.TransactionHistoryAdapter;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

/**
 * "Transactions" tab of IPayTabsActivity: the InstantPay / DMR6 transfer history of the
 * current sender (DmrHolder.transactions, loaded by IPayTabsActivity). Pull to refresh
 * asks TransactionHistory again for the sender's history.
 */
public class TransactionListFragment extends Fragment implements ResponseListener {

    public static final String TAG = TransactionListFragment.class.getSimpleName();
    public View rootView;
    public SessionStore session;
    public ResponseListener responseCallback;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public TransactionHistoryAdapter historyAdapter;
    /**
     * Host activity used for dialogs and requests; it is set in onAttach and again in onCreate.
     */
    public Activity activity = null;

    public TransactionListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionStore(getActivity());
        // The fragment receives its own history answers through this field.
        responseCallback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_spalltran, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Shows the history already in DmrHolder.transactions right away; no request is made until
        // the user pulls.
        showTransactions();
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchTransactions();
                }
            });
        } catch (Exception e) {
            swipeRefresh.setRefreshing(false);
            e.printStackTrace();
        }
        return rootView;
    }

    public final void showTransactions() {
        // A new adapter on each call, so the rows reflect the shared list's current contents
        // without notify calls.
        historyAdapter = new TransactionHistoryAdapter(getActivity(), DmrHolder.transactions, AppConfig.ipayTabsListener, AppConfig.ipayTabsListener);
        recyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onResult(String response, String message) {
        try {
            // The spinner is stopped first on every answer; swipeRefresh is null if the view was
            // never created.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // Only the two history tags rebuild the list. Any other tag, such as an error, leaves
            // the old rows and shows the message in a warning dialog.
            if (response.equals("IPAYH0") || response.equals("IPAYH1")) {
                // IPAYH1: no record, the list is now empty
                showTransactions();
            } else {
                new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void fetchTransactions() {
        try {
            if (AppHolder.apiClient.isConnected(activity)) {
                swipeRefresh.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                // The remitter is the session's ipay customer value.
                params.put("remitter_id", session.getIpayCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The provider picks the URL: the InstantPay provider goes to drareNixUrl and the
                // DMR6 label to dmr6HistoryUrl. For any other type the spinner is stopped and
                // nothing is sent.
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    TransactionHistory.getInstance(activity).sendRequest(responseCallback, AppConfig.drareNixUrl, params);
                } else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    TransactionHistory.getInstance(activity).sendRequest(responseCallback, AppConfig.dmr6HistoryUrl, params);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            } else {
                // When offline, the pull ends at once with a connection warning and no request.
                swipeRefresh.setRefreshing(false);
                new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Clears the spinner if building or queueing the request throws, so it does not keep
            // spinning.
            swipeRefresh.setRefreshing(false);
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
