/*
 * Shows a three-tab screen for the stored customer, with pages titled "Beneficiaries",
 * "Transactions" and "Add", and the card balance and remaining transfer limit in the header.
 * onCreate first sends a bank-list request and a beneficiary-list request, then builds the pager
 * and tab icons. Both requests report to this activity's onResult. A reply code of "0" rebuilds
 * the pager and icons, "ERROR" shows the server's text, and any other code shows a generic server
 * warning. The progress dialog, session store and listener are fields that every method uses, so
 * onCreate must set them before any request runs.
 */
package com.quabevex.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevex.R;

import dialog.MessageDialog;
import app.beneficiary2.AddBeneficiaryFragment;
import app.beneficiary2.AllBeneficiariesFragment;
import app.beneficiary2.TransactionListFragment;
import app.common.AppConfig;
import app.common.AppHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.remittance.BankListRequest;
import app.remittance.BeneficiaryListHandler;
import session.SessionStore;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPAddBeneAndBeneDataTabsActivity extends AppCompatActivity implements ResponseListener {

    public static final String TAG = SPAddBeneAndBeneDataTabsActivity.class.getSimpleName();
    /**
     * Holds this activity itself, because dialogs are built on an activity context rather than the
     * application context.
     */
    public Context context;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;


    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate. Each request passes it, so every reply lands in onResult.
     */
    public ResponseListener responseListener;
    public SessionStore prefManager;


    public TextView cardBalanceView,balanceLimitView;
    public Bundle savedState;
    public ImageView backButton;
    public  CoordinatorLayout coordinatorLayout;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Receives the reply to both requests sent from onCreate, so hideProgress runs for each reply,
     * including the bank-list one. hideProgress does nothing when the dialog is not showing. The
     * second argument, txnAmount, becomes the dialog text for "ERROR".
     */
    @Override
    public void onResult(String response,String txnAmount) {

        try {

            hideProgress();

            // Code "0" installs a fresh adapter with new fragment instances and then reapplies the
            // icons. setupWithViewPager makes the TabLayout repopulate its tabs from page titles
            // whenever the adapter changes, which drops the custom tab views.
            if (response.equals("0")) {
                setupViewPager(viewPager);
                setupTabIcons();


            }
            else if (response.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(txnAmount);
                dialog.show();
            }
            else {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
    /**
     * Sends only the API token and format key to the bank-list URL through BankListRequest. It
     * sets no progress message and shows no progress dialog, unlike loadBeneficiary.
     */
    public void loadTransactions() {

        try {

            // When offline, nothing is sent and a network warning dialog is shown instead. The
            // same check guards both requests in this class.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {


                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, prefManager.getApiToken());
                params.put(AppConfig.formatKey,AppConfig.jsonKey);
                BankListRequest.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.spaisaGetBanksUrl, params);

            } else {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
    /**
     * Requests the beneficiaries for customerNo, which onCreate takes from the session store. The
     * blocking progress dialog stays up until onResult hides it.
     */
    public void loadBeneficiary(String customerNo) {

        try {

            if (AppHolder.apiClient.isConnected(getApplicationContext())) {



                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, prefManager.getApiToken());
                // Gives each call a fresh value: "d" followed by the current epoch milliseconds,
                // so calls a few milliseconds apart send different keys.
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, customerNo);
                params.put(AppConfig.formatKey,AppConfig.jsonKey);
                BeneficiaryListHandler.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.spaisaGetBeneficiariesUrl, params);

            } else {

                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
    /**
     * The guard lets this run on every reply without dismissing a dialog that is already gone.
     */
    public final void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Replaces the plain tabs made by setupWithViewPager with inflated custom_tab views. Each view
     * holds a label with an icon above it, since the second argument of
     * setCompoundDrawablesWithIntrinsicBounds is the top drawable. Indexes 0 to 2 must match the
     * three pages added in setupViewPager. With fewer tabs, getTabAt returns null and the call
     * throws.
     */
    public final void setupTabIcons() {

        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_BenList));

        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);



    }

    /**
     * Each call creates a new adapter and new fragments. The order of the addFragment calls fixes
     * each page's position and title.
     */
    public final void setupViewPager(ViewPager viewPager) {

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new AllBeneficiariesFragment(), "Beneficiaries");
        adapter.addFragment(new TransactionListFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");

        viewPager.setAdapter(adapter);

    }

    /**
     * Adapter backed by two parallel lists. addFragment appends to both at once, keeping index i
     * of fragments paired with index i of titles, so getCount, getItem and getPageTitle agree.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles      = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // page count
        @Override
        public int getCount() {
            return this.fragments.size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {

            this.fragments.add(fragment);
            this.titles.add(title);
        }

    }
    /**
     * The guard makes a second call while the dialog is up do nothing.
     */
    public final void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spaddben_benlist_tabs);



        context            = this;
        savedState         =savedInstanceState;
        responseListener= this;

        // The session store and progress dialog are created before any request method runs,
        // because loadBeneficiary reads the token and shows the dialog.
        prefManager      = new SessionStore(getApplicationContext());

        progressDialog   = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it with back or an outside tap. It closes
        // through hideProgress.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinator);
        toolbar          = (Toolbar) findViewById(R.id.toolbar);

        cardBalanceView      = (TextView) findViewById(R.id.card);
        // Double's string form adds a decimal part, so a stored balance of 500 shows as 500.0
        // after the label. The limit line below works the same way.
        cardBalanceView.setText(AppConfig.cardBalanceText + Double.valueOf(prefManager.getBalance()).toString());

        balanceLimitView = (TextView) findViewById(R.id.limit);
        balanceLimitView.setText(AppConfig.transferLimitText + Double.valueOf(prefManager.getRemitLimitAvailable()).toString());

        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }

        });
        // The two requests go out before the pager exists. The pager built below is replaced again
        // when a "0" reply reaches onResult.
        try {

            loadTransactions();
            // Get beneficiary data from server
            loadBeneficiary(prefManager.getCustomer());

            // viewPager is assigned only here, and onResult passes this field to setupViewPager.
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            // Initializing Tab Layout
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Links tabs to pages and creates one tab per page title. It must run before
            // setupTabIcons, which looks those tabs up by index.
            tabLayout.setupWithViewPager(viewPager);
            // Set the custom view of each tab

            setupTabIcons();

        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
}
}
