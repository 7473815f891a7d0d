/*
 * Shows a three-tab screen for a sender's beneficiaries, transactions and beneficiary adding, with
 * the sender's name, monthly limit and gender icon above the tabs. On creation, and again whenever
 * onRefresh is called with a tab position, refreshScreen sends three network requests, rebuilds
 * the pager and tabs, and fills the header from the stored session. Each reply comes back through
 * onResult, which dismisses the progress dialog and, on a "BDL0" message, rebuilds the pager and
 * picks the tab to open. The activity stores itself in AppConfig as the shared action and balance
 * listener and reads its starting tab from AppConfig.rblSelectedTab.
 */
package com.quabevex.qualetia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import dialog.MessageDialog;
import app.remittance.BankListRequest;
import app.common.AppConfig;
import app.common.AppHolder;
import androidx.core.content.ContextCompat;
import listener.ActionListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import cache.BeneficiaryCache;
import rbl.beneficiary.AddBeneficiaryFragment;
import rbl.beneficiary.BeneficiaryFragment;
import rbl.beneficiary.TransactionFragment;
import listener.BalanceListener;
import app.banking.net.BeneficiaryList;
import app.banking.net.TransactionHistory;
import session.SessionStore;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RBLTabsActivity extends AppCompatActivity
        implements ResponseListener, ActionListener, BalanceListener {

    public Context context;
    public Toolbar toolbar;

    public ResponseListener resultListener;
    public ActionListener pageListener;
    public BalanceListener balanceListener;

    public ProgressDialog progressDialog;

    public SessionStore session;
    public Bundle savedState;

    public CoordinatorLayout coordinatorLayout;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public TextView senderNameView, backView;
    public TextView limitView;
    public ImageView genderView;

    /**
     * Compared with session.getGender(); only an exact match switches the header image to the
     * woman drawable, and any other value keeps the layout's default image.
     */
    public String genderFemale = "FEMALE";

    public static final String TAG = RBLTabsActivity.class.getSimpleName();

    /**
     * Index of the tab to open once beneficiary data arrives; it starts from
     * AppConfig.rblSelectedTab and is overwritten by onRefresh.
     */
    public int selectedTab = 0;
    /**
     * Index 2 is the "Add" page in setupViewPager's order, opened instead of selectedTab when the
     * beneficiary cache is empty.
     */
    public int defaultTab = 2;

    static {
        // Runs once when the class loads, before any instance inflates views, so AppCompat can
        // load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(
                true
        );
    }

    /**
     * Page adapter backed by two parallel lists, where the fragment and title at the same index
     * form one tab; addFragment appends to both so they stay the same length, which getPageTitle
     * relies on because getCount only counts fragments.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window opens with the soft keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_tabs);
        context = this;
        savedState = savedInstanceState;
        resultListener = this;
        pageListener = this;
        balanceListener = this;
        // These static references let code outside this activity call back into this instance;
        // each new creation of the activity overwrites them.
        AppConfig.rblActionListener = this;
        AppConfig.rblBalanceListener = this;
        selectedTab = AppConfig.rblSelectedTab;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot close the wait message; it closes only through
        // hideProgress, which onResult calls first for every reply.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        genderView = findViewById(R.id.gender);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(view -> onBackPressed());
        senderNameView = findViewById(R.id.sendername);
        limitView = findViewById(R.id.limit);
        // Needs all the views above looked up first, because it writes to senderNameView,
        // limitView and genderView.
        refreshScreen();
    }

    @Override
    public void onResult(String message, String actions) {
        try {
            // Dismissed for every message, errors included, since any reply ends the wait started
            // by loadTransactions.
            hideProgress();
            if (message.equals("BDL0")) {
                setupViewPager(viewPager);
                viewPager.setCurrentItem(selectedTab);
                // With two beneficiaries cached and selectedTab 1, the pager lands on tab 1; with
                // an empty cache it lands on defaultTab 2, the Add page, whatever selectedTab
                // holds.
                viewPager.setCurrentItem(
                        (BeneficiaryCache.beneficiaries.size() > 0
                        )
                                ? selectedTab
                                : defaultTab
                );
                // Applied again after the adapter swap because the tab strip bound by
                // setupWithViewPager rebuilds its tabs when the pager's adapter changes, dropping
                // the custom views.
                setupTabIcons();
            } else if (message.equals("RGH0")) {
                // RGH0 needs no action here
            } else if (message.equals("RGH1")) {
                // Shows the server text in actions as a long toast instead of a dialog.
                Toast.makeText(getApplicationContext(), actions, Toast.LENGTH_LONG).show();
            } else {
                // Any other code, "ERROR" included, shows a warning dialog with actions as its
                // body.
                if (message.equals("ERROR")) {
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText
                            (getString(R.string.oops)).setContentText(actions).show();
                } else {
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText
                            (getString(R.string.oops)).setContentText(actions).show();
                }
            }
        } catch (Exception e) {
            // The error is printed and sent to the logger tagged with the class name, and the
            // screen stays as it was.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    @Override
    public void onRefresh(int position, String heading, String message) {
        try {
            selectedTab = position;
            refreshScreen();


        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The add order fixes the tab indexes (0 Beneficiaries, 1 Transactions, 2 Add); setupTabIcons
     * and defaultTab depend on these positions.
     */
    public final void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BeneficiaryFragment(), "Beneficiaries");
        adapter.addFragment(new TransactionFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");
        viewPager.setAdapter(adapter);
    }

    /**
     * Gives each of the three tabs a custom view with a label and a top drawable; tabLayout must
     * already be bound to a pager with three pages, since getTabAt returns null for a missing
     * index and setCustomView would then throw.
     */
    public final void setupTabIcons() {
        // The cast below requires the root of custom_tab to be a TextView; no parent is passed
        // because the tab attaches the view itself.
        View benlistIcon = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView txtbenlistIcon = (TextView) benlistIcon;
        txtbenlistIcon.setText(getApplicationContext().getResources().
                getString(R.string.icon_BenList));
        txtbenlistIcon.setCompoundDrawablesWithIntrinsicBounds
                (0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt
                (0).setCustomView(benlistIcon);


        View mitraNewIcon = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView txtmitranewIcon = (TextView) mitraNewIcon;
        txtmitranewIcon.setText(getApplicationContext().getResources().getString
                (R.string.imps_trans));
        txtmitranewIcon.setCompoundDrawablesWithIntrinsicBounds
                (0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt
                (1).setCustomView(mitraNewIcon);

        View addBenIcon = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView txtaddBenIcon = (TextView) addBenIcon;
        txtaddBenIcon.setText(getApplicationContext().getResources().getString
                (R.string.add_ben));
        txtaddBenIcon.setCompoundDrawablesWithIntrinsicBounds
                (0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt
                (2).setCustomView(addBenIcon);

    }

    @Override
    public void onAction
            (SessionStore updated, RechargeBean bean, String balance, String message) {
        try {
            if (updated != null) {
                senderNameView.setText(updated.getSenderName());
                // The limit goes through Double, so a stored limit of 25000 displays as "Available
                // Monthly Limit ₹ 25000.0".
                limitView.setText("Available Monthly Limit ₹ " +
                        Double.valueOf(updated.getSenderLimit()).toString());
            } else {
                senderNameView.setText(session.getSenderName());
                limitView.setText("Available Monthly Limit ₹ " +
                        Double.valueOf(session.getSenderLimit()).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends the session's API token, RBL session ID and remitter code with the format key to
     * rblHistoryUrl through TransactionHistory, and the reply arrives in onResult; without a
     * connection it shows a network dialog and sends nothing, and it shows no progress.
     */
    public void loadBeneficiaries() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                TransactionHistory.getInstance(getApplicationContext())
                        .sendRequest
                                (resultListener, AppConfig.rblHistoryUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    /**
     * Sends the same parameters as loadBeneficiaries, but to the beneficiary list URL through
     * BeneficiaryList; this is the only request that shows the progress dialog.
     */
    public void loadTransactions() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {

                // The message is set before showing because the same dialog is reused across
                // calls.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                BeneficiaryList.getInstance(getApplicationContext())
                        .sendRequest(resultListener
                                , AppConfig.rblQueryBeneficiaryListUrl, params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends only the API token and format key to the bank list URL through BankListRequest; like
     * loadBeneficiaries, it shows no progress and warns when offline.
     */
    public void loadLimits() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                BankListRequest.getInstance(getApplicationContext())
                        .sendRequest(resultListener,
                                AppConfig.spaisaGetBanksUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The three requests go out first; then the pager gets a new adapter, and the tab strip is
     * bound to it before the icons are set, because setupTabIcons needs those tabs to exist.
     */
    public final void refreshScreen() {
        try {

            loadBeneficiaries();
            loadLimits();
            loadTransactions();
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
            // A null gender makes this throw; the catch logs it, and the name and limit lines
            // below are skipped.
            if (session.getGender().equals(genderFemale)) {
                genderView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }
            senderNameView.setText(session.getSenderName());
            limitView.setText("Available Monthly Limit ₹ " +
                    Double.valueOf(session.getSenderLimit()).toString());


        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The check lets repeated calls leave an already visible dialog as it is.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The check lets hideProgress run on every reply, even when no dialog was shown.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
