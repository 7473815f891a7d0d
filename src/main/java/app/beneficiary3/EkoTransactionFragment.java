/*
 * Shows transaction history from AppData.bankAccounts in a sticky-header list and reloads it on
 * view creation, on a swipe, or when any success notification arrives. fetchTransactions posts the
 * session token, customer id and format to the history URL through BankAccountListHandler, with
 * this fragment as the callback. onResult stops the spinner. On "TD" or "ELSE" it rebuilds the
 * adapter from AppData.bankAccounts; on any other status it shows the message in a warning dialog.
 * The fragment also registers itself in AppConfig.transactionListener so that other code can
 * trigger a reload through onSuccess.
 */
package app.beneficiary3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.TransactionListAdapter;
import app.api.BankAccountListHandler;
import com.quabevex.R;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import listener.SuccessListener;
import dialog.MessageDialog;
import session.SessionStore;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EkoTransactionFragment extends Fragment implements ResponseListener,SuccessListener {

    public static final String TAG = EkoTransactionFragment.class.getSimpleName();
    public View rootView;
    public TransactionListAdapter adapter;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout refreshLayout;
    public ResponseListener resultListener;
    public SuccessListener successListener;
    public SessionStore session;
    /**
     * Holds the host activity used for dialogs, the connectivity check and the request handler. It
     * is set in onAttach, which runs before onCreate, and set again in onCreate from getActivity.
     */
    public Activity activity=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity=getActivity();
        session = new SessionStore(getActivity());
        resultListener = this;
        successListener = this;
        // Publishes this fragment in a static slot in AppConfig, so that a call to onSuccess from
        // outside re-runs fetchTransactions.
        AppConfig.transactionListener=this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ekoalltran, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
        // The adapter is built at once on whatever AppData.bankAccounts holds, so earlier data
        // shows while the fetch below runs.
        adapter = new TransactionListAdapter(getActivity(), AppData.bankAccounts);
        listView.setAdapter(adapter);
        try {
            // A fetch starts on every view creation, not only on a swipe. fetchTransactions never
            // calls setRefreshing(true), so no spinner shows for this automatic load.
            fetchTransactions();
            refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            fetchTransactions();
                        }
                    }
            );
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
    super.onResume();}

    @Override
    public void onResult(String status, String message) {
        Dialog dialog;
        try {
            // The spinner is stopped on every status, before branching.
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            // "TD" and "ELSE" reload the list; any other status shows the message
            if (status.equals("TD")) {
                if (getActivity() != null && AppData.bankAccounts.size() > 0)
                    listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
                // A new adapter on the current AppData.bankAccounts is created and set even when
                // the list is empty or the activity is gone. In that case the listView from
                // onCreateView is used.
                adapter = new TransactionListAdapter(getActivity(), AppData.bankAccounts);
            listView.setAdapter(adapter);
            } else if (status.equals("ERROR")) {
                // The message is shown with the stored activity as context; getString still needs
                // the fragment to be attached.
                dialog = new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                dialog.show();
            } else if(status.equals("ELSE")){
                if (getActivity() != null && AppData.bankAccounts.size() > 0)
                    listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
                adapter = new TransactionListAdapter(getActivity(), AppData.bankAccounts);
                listView.setAdapter(adapter);
            }else {
                // Any status not matched above is handled the same way as "ERROR".
                dialog = new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
                dialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        } }

    public void fetchTransactions(){
        try {
            // Uses the stored activity rather than getActivity for the connectivity check and the
            // handler.
            if(AppHolder.apiClient.isConnected(activity)){
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey,session.getApiToken());
                params.put(AppConfig.custIdKey,session.getCustomerId());
                params.put(AppConfig.formatKey,AppConfig.jsonKey);
                // The response is delivered to onResult through resultListener.
                BankAccountListHandler.getInstance(activity).sendRequest(resultListener,AppConfig.ekoHistoryUrl,params);
            }else{
                // The spinner is stopped here because a swipe may have started it.
                refreshLayout.setRefreshing(false);
                new MessageDialog(activity, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onSuccess(String tag, String status, String message) {
        // Every success notification triggers a reload; tag, status and message are ignored.
        fetchTransactions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context replaces the stored reference. Otherwise the earlier value is
        // kept, which is null on the first attach.
        if (context instanceof Activity){
            activity=(Activity) context;
        }
    }
}
