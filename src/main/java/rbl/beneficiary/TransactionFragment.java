/*
 * Shows the cached transaction history with a search box and pull-to-refresh, or a fallback layout
 * when BeneficiaryCache.historyList is empty at view creation. When the list is shown,
 * onCreateView first sends a keep-alive request through loadPending, and each swipe calls
 * loadReceivers to fetch the history. Both requests pass callback, which onCreate sets to this
 * fragment. onResult stops the spinner and rebuilds the list with a fresh adapter on RGH0, toasts
 * the message on RGH1, and otherwise shows a warning dialog.
 */
package rbl.beneficiary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.qualetia.adapter.RblHistoryAdapter;
import logging.ErrorLogger;
import app.banking.net.SessionRefresh;
import app.banking.net.TransactionHistory;
import cache.BeneficiaryCache;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;
import app.common.AppConfig;
import app.common.AppHolder;

public class TransactionFragment extends Fragment implements ResponseListener {

    /**
     * Listener passed to both request objects; onCreate sets it to this fragment, so it is null
     * before then.
     */
    public ResponseListener callback;
    public EditText searchField;
    public static final String logTag = TransactionFragment.class.getSimpleName();
    public RblHistoryAdapter adapter;
    public SessionStore session;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Kept as a field so onResult can look up the list view again when new history arrives.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Widgets, the adapter and both network calls are set up only when the history cache has
        // entries now; otherwise searchField, refreshLayout and adapter stay null.
        if (BeneficiaryCache.historyList.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_rblbeneficiarieslist, container, false);
            searchField = rootView.findViewById(R.id.searchtext);
            refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swirefersh);
            refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

            RecyclerView listview = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            adapter = new RblHistoryAdapter(getActivity(), BeneficiaryCache.historyList, AppConfig.httpClientAlt, AppConfig.clientHolder);
            listview.setHasFixedSize(true);
            listview.setLayoutManager(new LinearLayoutManager(getActivity()));
            listview.setItemAnimator(new DefaultItemAnimator());
            listview.setAdapter(adapter);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher reads the adapter field each time it fires, so after onResult
                    // swaps in a new adapter the search filters that one; the text is lowercased
                    // in the device locale.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            try {
                // The keep-alive request goes out once per view creation, before the swipe
                // listener is set. loadPending catches its own exceptions, so the surrounding
                // catch only sees failures from registering the listener.
                loadPending();
                refreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // A swipe fetches the history; it does not repeat the keep-alive.
                                loadReceivers();
                            }
                        }
                );
            }catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        }else{
            rootView = inflater.inflate(R.layout.tab3_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onResult(final String status, final String message) {
        try {
            // refreshLayout is null when the fallback layout was inflated, hence the check.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // On RGH0 a new adapter is built from historyList and set on the list view, together
            // with a new layout manager and animator, instead of notifying the existing adapter.
            if (status.equals("RGH0")) {
                RecyclerView listview = (RecyclerView) rootView.findViewById(R.id.activity_listview);
                adapter = new RblHistoryAdapter(this.getActivity(), BeneficiaryCache.historyList, AppConfig.httpClientAlt, AppConfig.clientHolder);
                listview.setHasFixedSize(true);
                listview.setLayoutManager(new LinearLayoutManager(this.getActivity()));
                listview.setItemAnimator(new DefaultItemAnimator());
                listview.setAdapter(adapter);
            }else if (status.equals("RGH1")) {
                // RGH1 shows the message only as a long toast, with no dialog.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }else if (status.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).
                setTitleText(getString(R.string.oops)).
                setContentText(message);
                dialog.show();
            }else{
                MessageDialog dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).
                setTitleText(getString(R.string.oops)).
                setContentText(message);
                dialog.show();
            }
        }catch (Exception e){
            // Any exception is printed and reported through ErrorLogger under logTag instead of
            // propagating.
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard is kept hidden, and session is created before onCreateView, where
        // loadPending first reads it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());
        this.callback = this;
    }

    public void loadReceivers(){
        try{
            // Without a network no request is sent; the spinner is stopped and a connectivity
            // warning is shown.
            if (AppHolder.apiClient.isNetworkAvailable(getActivity())){
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Sends the API token, the session and customer values and the JSON format key to
                // the history URL.
                TransactionHistory.getInstance(this.getActivity()).sendRequest(callback, AppConfig.rblHistoryUrl, params);
            }else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                MessageDialog dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).
                setTitleText(getString(R.string.oops)).
                setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends the same token, session and format values as loadReceivers, but without RemitterCode,
     * to the keep-alive URL through SessionRefresh. When there is no network it shows the warning
     * but leaves refreshLayout untouched.
     */
    public final void loadPending() {
        try{
            if (AppHolder.apiClient.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionRefresh.getInstance(this.getActivity()).sendRequest(callback,AppConfig.rblKeepAliveUrl, params);
            }else {
                MessageDialog dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).
                setTitleText(getActivity().getString(R.string.oops)).
                setContentText(getActivity().getString(R.string.network_conn));
                dialog.show();
            }
        }catch (Exception e){
            // Exceptions are reported through ErrorLogger before the stack trace is printed, and
            // are not rethrown.
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
