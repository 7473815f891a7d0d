/*
 * Shows the cached beneficiary list with a search box and pull-to-refresh, or a fallback layout
 * when the cache list is empty at view creation. onCreate prepares the session store and points
 * callback at the fragment itself. A swipe calls loadBeneficiaries, which sends the session values
 * to the beneficiary list URL with callback as the listener. onResult stops the spinner and then
 * either redraws the adapter or shows a warning dialog with the returned message.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabevex.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.qualetia.adapter.BeneficiaryAdapter;
import logging.ErrorLogger;
import app.banking.net.BeneficiaryList;
import cache.BeneficiaryCache;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;
import app.common.AppConfig;
import app.common.AppHolder;

public class BeneficiaryFragment extends Fragment implements ResponseListener{

    /**
     * Listener handed to the request object; onCreate sets it to this fragment, so it is null
     * before then.
     */
    public ResponseListener callback;
    public static final String logTag = BeneficiaryFragment.class.getSimpleName();
    public EditText searchField;
    public BeneficiaryAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public SessionStore session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        // The list layout and its widgets are set up only when the cache holds entries at this
        // moment; otherwise searchField, refreshLayout and adapter stay null.
        if (BeneficiaryCache.beneficiaryList.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_rblbeneficiarieslist, container, false);
            searchField = rootView.findViewById(R.id.searchtext);
            refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swirefersh);
            refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

            RecyclerView listview = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            // The adapter is built on the shared cache list, which is why onResult only needs
            // notifyDataSetChanged to redraw.
            adapter = new BeneficiaryAdapter(getActivity(), BeneficiaryCache.beneficiaryList, AppConfig.httpClientAlt, AppConfig.clientHolder);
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
                    // Each edit refilters by the whole field text lowercased in the device locale,
                    // so typing "Ra" filters by "ra"; the adapter field is read when the watcher
                    // fires.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            try {
                refreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        loadBeneficiaries();
                                    }
                        }
                );
            }catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        }else{
            rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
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
            // Only BDL0 redraws the list; ERROR and every other status show the same warning
            // dialog with the message text.
            if (status.equals("BDL0")) {
                adapter.notifyDataSetChanged();
            } else if (status.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).
                setTitleText(getString(R.string.oops)).
                setContentText(message);
                dialog.show();
            }else {
                MessageDialog dialog = new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).
                setTitleText(getString(R.string.oops)).
                setContentText(message);
                dialog.show();
            }
        }catch (Exception e){
            // Any exception is printed and reported through ErrorLogger under logTag instead of
            // propagating to the caller.
            e.printStackTrace();
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    public void loadBeneficiaries(){
        try {

            // Without a network no request is sent; the spinner is stopped and a connectivity
            // warning is shown instead.
            if (AppHolder.apiClient.isNetworkAvailable(getActivity())) {
                Map <String, String> params = new HashMap<>();
                // The request carries the API token, the session and customer values from the
                // session store, and the format key set to the JSON value.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Passes callback rather than this; callback is set in onCreate, so a call made
                // before onCreate would pass null.
                BeneficiaryList.getInstance(this.getActivity()).sendRequest(callback, AppConfig.rblQueryBeneficiaryListUrl, params);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is told to keep the soft keyboard hidden before super.onCreate runs. Creating
        // session here, ahead of onCreateView in the fragment lifecycle, means any load started
        // from the view finds it set.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());
        this.callback = this;
    }
}
