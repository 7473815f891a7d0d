/*
 * Shows the shared recipient list in a sticky-header list with a search box and pull-to-refresh,
 * or an empty layout when that list has no entries. Typing in the search box filters the adapter.
 * A swipe calls fetchBeneficiaries, which posts the session's API token and customer id to the
 * recipients URL with this fragment as the callback. onResult then stops the spinner and, on
 * status "0", builds a fresh adapter from AppData.recipientList; on any other status it shows the
 * message in a warning dialog.
 */
package app.beneficiary3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BeneficiaryAdapter;
import app.api.RecipientListClient;
import com.quabevex.R;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EkoBeneficiaryFragment extends Fragment implements ResponseListener {

    public static final String TAG = EkoBeneficiaryFragment.class.getSimpleName();
    public View rootView;
    public BeneficiaryAdapter adapter;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout refreshLayout;
    public ResponseListener resultListener;
    public SessionStore session;
    public EditText searchField;

    public EkoBeneficiaryFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the window gains focus. The flag is set on the host
        // activity's window, so it applies to the whole screen, not only to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());
        // Stored so that the anonymous refresh listener can pass this fragment as the response
        // callback in fetchBeneficiaries.
        resultListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen once, at view creation. With zero recipients the empty layout is
        // inflated and refreshLayout, listView, adapter and searchField all stay null.
        if(AppData.recipientList.size()>0) {
            rootView = inflater.inflate(R.layout.fragment_ekoallbeneficiaries, container, false);
            searchField = rootView.findViewById(R.id.searchtext);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
            refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
            // The adapter gets AppData.recipientList along with the beneficiary listener and
            // callback held in AppConfig.
            adapter = new BeneficiaryAdapter(getActivity(), AppData.recipientList, AppConfig.beneficiaryListener, AppConfig.beneficiaryCallback);
            listView.setAdapter(adapter);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, passing the whole field lowercased with the device
                    // locale, e.g. "ABC" becomes "abc"; clearing the field passes "".
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            try {
                refreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                fetchBeneficiaries();
                            }
                        }
                );
            } catch (Exception e) {
                // Stops the spinner if registering the refresh listener throws.
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        }else{
            // No beneficiaries yet: show the empty layout
            rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
        }
        return rootView;
    }


    @Override
    public void onResult(String status, String message) {
        try {
            // The null check covers the empty-layout case, where refreshLayout was never assigned.
            if(refreshLayout!=null)
                refreshLayout.setRefreshing(false);
            // Status "0" counts as success. The list view is looked up again and a new adapter is
            // built on the current contents of AppData.recipientList.
            if (status.equals("0")) {
                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
                adapter = new BeneficiaryAdapter(getActivity(), AppData.recipientList, AppConfig.beneficiaryListener, AppConfig.beneficiaryCallback);
                listView.setAdapter(adapter);
            } else {
                // Any other status shows the server's message under the "oops" title.
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            // Failures such as getString on a detached fragment are printed, then logged with the
            // class tag and recorded in Crashlytics.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void fetchBeneficiaries(){
        try {
            // The spinner is turned on and the request sent only when the client reports a
            // connection; onResult turns the spinner off when the response arrives.
            if (AppHolder.apiClient.isConnected(getActivity())) {
                refreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.custIdKey, session.getCustomerId());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                RecipientListClient.getInstance(getActivity()).sendRequest(resultListener, AppConfig.ekoGetAllRecipientsUrl, params);
            } else {
                // When offline, the spinner started by the swipe is stopped here and a
                // network-error dialog is shown instead.
                refreshLayout.setRefreshing(false);
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
