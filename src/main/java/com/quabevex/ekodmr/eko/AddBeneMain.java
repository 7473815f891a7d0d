/*
 * Hosts a three-page tabbed screen (Add, Beneficiaries, Transactions) and loads the data behind
 * it. onCreate builds the pager and tabs, starts a bank-list request through fetchLimit and a
 * recipient request through fetchBeneficiaries, and passes this activity to both clients as the
 * ResponseListener. onResult rebuilds the pager and picks the starting tab from the size of
 * AppData.recipientList. updateTotal sums the enabled entries of AppData.limits, saves the sum in
 * the session and shows it; it runs at startup and again on each onAction, because the activity
 * registers itself as AppConfig.actionListener.
 */
package com.quabevex.ekodmr.eko;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.BankListClient;
import app.api.RecipientListClient;
import app.beneficiary3.AddBeneficiaryFragment;
import app.beneficiary3.EkoBeneficiaryFragment;
import app.beneficiary3.EkoTransactionFragment;
import app.common.AppConfig;
import app.common.AppHolder;

import com.google.android.material.tabs.TabLayout;
import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import logging.ErrorLogger;

import dialog.MessageDialog;

import listener.ActionListener;
import listener.ResponseListener;

import session.SessionStore;

import data.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBeneMain extends AppCompatActivity implements ResponseListener, ActionListener  {
    public static final String TAG = AddBeneMain.class.getSimpleName();

    /**
     * Both references point to this activity; listener is what the network clients receive, so
     * replies land in onResult.
     */
    public ResponseListener listener;
    public ActionListener callback;
    public Toolbar toolbar;


    public TextView backButton;
    public TextView subtitleText;
    public TextView ekoLimitText;
    public ProgressDialog progressDialog;
    public ViewPager epager;
    public CoordinatorLayout coordinatorLayout;
    public Context context;
    public Bundle savedState;
    public SessionStore session;

    /**
     * Indices of the tabs.
     */
    public int firstTabId = 0;
    /**
     * These are positions in the order setupViewPager adds pages: 0 is the Add page and 1 is the
     * Beneficiaries page.
     */
    public int secondTabId = 1;

    /**
     * The {@link TabLayout}.
     */
    public TabLayout tabLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before the content view exists so the keyboard stays hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_addben_benlist_tabs);
        context = this;

        /**
         * Keep the saved instance state.
         */
        savedState = savedInstanceState;
        callback = this;
        // Stored in a static field so code elsewhere can reach onAction and refresh the limit
        // shown here.
        AppConfig.actionListener = this;
        listener = this;
        session = new SessionStore(getApplicationContext());
        progressDialog=new ProgressDialog(context);
        // Not cancelable, so the dialog can only be closed by hideProgress once a reply arrives.
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subtitleText = (TextView) findViewById(R.id.text);
        subtitleText.setText(AppConfig.transferLimitAvailableLabel);
        ekoLimitText = (TextView) findViewById(R.id.ekolimit);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBeneMain.this.finish();
            }
        });

        // Any exception during setup is logged and swallowed, which can leave the screen partly
        // built, for example without custom tab views.
        try {
            /**
             * Getting the limit associated with the user.
             */
            fetchLimit();

            fetchBeneficiaries();
            /**
             * Setting up the components.
             */
            epager = (ViewPager) findViewById(R.id.viewpager);
            // The pager is built at once so the tabs exist before any reply; onResult builds it
            // again after a successful reply.
            setupViewPager(epager);
            epager.setCurrentItem(firstTabId);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(epager);
            // Must follow setupWithViewPager, because getTabAt only returns tabs once the
            // TabLayout has created them from the adapter's pages.
            setupTabs();
            // Shows whatever limits are already held in AppData; if that list is empty the label
            // is left unchanged.
            updateTotal(session);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Settingup the Viewpager.
     *
     * @param epager
     */
    public final void setupViewPager(ViewPager epager) {
        // Each call creates a new adapter with fresh fragment instances and replaces the pager's
        // previous adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");
        adapter.addFragment(new EkoBeneficiaryFragment(), "Beneficiaries");
        adapter.addFragment(new EkoTransactionFragment(), "Transactions");
        epager.setAdapter(adapter);
    }

    /**
     * An {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Parallel lists: the same index gives a page and its title, and addFragment is the only
         * place that appends to them, so they stay the same length.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> fragmentTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, so position must be below the
            // number of added pages.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }
    }

    /**
     * Fetch the limit.
     */
    public void fetchLimit() {
        try {
            // Only sends when connected; otherwise a warning dialog is shown. Unlike the recipient
            // request, no progress dialog is shown here.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                BankListClient client = BankListClient.getInstance(getApplicationContext());
                client.sendRequest(listener, AppConfig.ekoGetBankListUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Fetch the Beneficiaries
     */
    public void fetchBeneficiaries() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                                   // The dialog is raised before the request and dismissed by
                                   // hideProgress in onResult.
                                   progressDialog.setMessage("Please wait Loading.....");
                               showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                // The recipient request also carries the session's customer id, which the limit
                // request does not send.
                params.put(AppConfig.custIdKey, session.getCustomerId());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                RecipientListClient client = RecipientListClient.getInstance(getApplicationContext());
                client.sendRequest(listener, AppConfig.ekoGetAllRecipientsUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Checking isShowing makes repeated calls harmless, so showProgress and hideProgress can be
     * called in any order.
     */
    public final void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String result, String message) {

        try {
            hideProgress();
            // Only "0" counts as success. "ERROR" and every other code show the server message in
            // the same warning dialog.
            if (result.equals("0")) {
                // Replacing the adapter recreates all three pages after the reply.
                setupViewPager(epager);
                /**
                 * Setting the first tab selected.
                 */
                epager.setCurrentItem(firstTabId);
                // For example, with 3 recipients the Beneficiaries tab opens; with none the Add
                // tab stays selected.
                if (AppData.recipientList.size() > 0)
                    epager.setCurrentItem(secondTabId);
                else
                    epager.setCurrentItem(firstTabId);

                /**
                 * Settingup the tabs.
                 */
                setupTabs();
            } else if (result.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Settingup the custom tab views with their names and icons.
     */
    public final void setupTabs() {
        // Each tab gets its own inflated view, with the label as text and the icon drawn above it
        // (top drawable slot).
        TextView editText = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        editText.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        // Assumes the three tabs from setupViewPager exist; indices 0 to 2 match the Add,
        // Beneficiaries and Transactions order.
        tabLayout.getTabAt(0).setCustomView(editText);


        editText = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        editText.setText(getApplicationContext().getResources().getString(R.string.icon_BenList));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(1).setCustomView(editText);


        editText = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        editText.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(2).setCustomView(editText);
    }



    /**
     * Updating the total in the card.
     *
     * @param sessionManager
     */
    public final void updateTotal(SessionStore sessionManager) {
        try {
            // With an empty list nothing is saved and the label keeps its previous text.
            if (AppData.limits.size() > 0) {
                double balance = 0.0;
                for (int j = 0; j < AppData.limits.size(); j++) {
                    // Only entries whose status is "1" are added. For example, limits of 25000
                    // (status "1") and 10000 (status "0") give 25000.0.
                    if (AppData.limits.get(j).getStatus().equals("1"))
                    balance = balance + Double.parseDouble(AppData.limits.get(j).getLimit());
                }
                // Stored in Double.toString form (e.g. "25000.0") and parsed back for display,
                // giving a label such as the prefix, two spaces, then "25000.0".
                sessionManager.saveEkoLimit(Double.toString(balance));
                ekoLimitText.setText(AppConfig.rupeePrefix + "  " + Double.valueOf(sessionManager.getEkoLimit()).toString());
            }
        } catch (Exception e) {
            // A parse failure here is only printed, not sent to ErrorLogger, and the label keeps
            // its old value.
            e.printStackTrace();
        }
    }


    @Override
    public void onAction(SessionStore session, RechargeBean tx, String result, String message) {
        // A caller may pass null; the activity's own session is then used so updateTotal always
        // has a store.
        if(session == null)
            session = this.session;
        updateTotal(session);
    }
}
