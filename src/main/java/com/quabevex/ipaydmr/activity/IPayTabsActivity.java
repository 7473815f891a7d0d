/*
 * Shows a money-transfer sender's header above a three-page pager holding beneficiary list,
 * transactions and add-beneficiary fragments. The header shows the sender's name, customer number,
 * and total, consumed and remaining limits. onCreate finds the views and sets a KYC banner, then
 * loadDashboard sends remitter, outlet-limit and discount requests and builds the pager from
 * values already held in SessionStore. Replies come back through onResult, which routes by
 * response code: some codes rebuild the pager and header, others only show a message or store a
 * value. Other code reaches this instance through the static listener slots in AppConfig, calling
 * onRefresh to reload at a given page and onAction to redraw the header.
 */
package com.quabevex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.quabevex.R;
import com.quabevex.model.RechargeBean;

import api.LimitRequest;
import api.TransactionHistory;

import app.beneficiary.AddBeneficiaryFragment;
import app.beneficiary.BeneficiaryListFragment;
import app.beneficiary.TransactionListFragment;

import app.common.AppConfig;
import app.common.AppHolder;

import androidx.appcompat.app.AppCompatDelegate;

import dialog.MessageDialog;

import dmr.DmrHolder;

import listener.BalanceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ActionListener;
import listener.ResponseListener;

import logging.ErrorLogger;

import org.json.JSONObject;

import app.request.GenericLoader;

import session.SessionStore;

/**
 * Hosts Beneficiary, Transaction and Add Beneficiary tabs.
 */
public class IPayTabsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener, BalanceListener {

    /**
     * Log tag passed to ErrorLogger in every catch block of this class.
     */
    public static final String TAG = IPayTabsActivity.class.getSimpleName();

    public Bundle savedState;
    public SessionStore session;
    public String gender = "FEMALE";
    /**
     * Index of the pager page to reopen after a reload; onRefresh sets it, and it is used only
     * when DmrHolder.clientsList has entries.
     */
    public int selectedTab = 0;
    /**
     * Page shown when DmrHolder.clientsList is empty; 2 is the third page added in setupViewPager,
     * the add-beneficiary fragment.
     */
    public int defaultTab = 2;
    /**
     * Set to this activity in onCreate and passed to every request, so each reply is delivered to
     * onResult.
     */
    public ResponseListener responseListener;
    public BalanceListener balanceListener;
    public CoordinatorLayout coordinatorLayout;
    public Context context;
    public TextView senderNameView, totalLimitView, totalConsumedView, totalRemainingView, kycView;
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ActionListener tabListener;

    static {
        // Lets vector drawables from resources be used in compound drawables such as the tab
        // icons; set once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Time in milliseconds of the last back press; being static, it is shared by all instances and
     * survives recreation of the activity.
     */
    public static long lastBackPressTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even if an input in a fragment
        // takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        context = this;
        savedState = savedInstanceState;
        responseListener = this;
        tabListener = this;
        balanceListener = this;
        // Publishes this instance in static AppConfig fields so code outside the activity can call
        // onRefresh or onAction on it.
        AppConfig.ipayTabsListener = this;
        AppConfig.ipayTabsCallback = this;
        selectedTab = 0;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        senderNameView = (TextView) findViewById(R.id.sendername);
        totalLimitView = (TextView) findViewById(R.id.totallimit);
        totalConsumedView = (TextView) findViewById(R.id.totalconsumed);
        totalRemainingView = (TextView) findViewById(R.id.totalremaining);
        kycView = (TextView) findViewById(R.id.ipaykyc);
        findViewById(R.id.ipaykyc).setOnClickListener(this);
        // The KYC banner has three states: status "0" with docs "REQUIRED" shows a clickable
        // prompt, status "0" with "UPLOADED" shows a non-clickable scrolling notice, and anything
        // else hides the banner.
        if (session.getIpayKycStatus().equals("0") && session.getIpayKycDocs().equals("REQUIRED")) {
            findViewById(R.id.ipaykyc).setVisibility(View.VISIBLE);
            kycView.setText(AppConfig.kycLimitLabel);
        } else if (session.getIpayKycStatus().equals("0") && session.getIpayKycDocs().equals("UPLOADED")) {
            findViewById(R.id.ipaykyc).setVisibility(View.VISIBLE);
            kycView.setBackgroundResource(R.drawable.ic_transparent);
            kycView.setClickable(false);
            kycView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            kycView.setHorizontallyScrolling(true);
            kycView.setSingleLine(true);
            // The name and pending text are written twice so the marquee reads as a continuous
            // loop; Html.fromHtml interprets any markup contained in the name or text.
            kycView.setText(Html.fromHtml("  " + session.getIpayName() + " " + AppConfig.kycPendingText + "  " + session.getIpayName() + " " + AppConfig.kycPendingText));
            // A marquee TextView only scrolls while it is selected, so this call starts the
            // animation.
            kycView.setSelected(true);
            kycView.setTextColor(Color.parseColor("#FF9900"));
        }
        else {
            findViewById(R.id.ipaykyc).setVisibility(View.GONE);
        }
        // Runs after every view is found, because loadDashboard writes into the header TextViews
        // and looks up the pager and tab views.
        loadDashboard();
    }


    @Override
    public void onResult(String response, String errorMsg) {
        try {
            // Every reply ends the wait indicator first, including error codes.
            hideProgress();
            // "TXN" redraws the header from the session and rebuilds the pager; "IPAYH0" only
            // rebuilds the pager; "IPAYH1" and "RGH1" toast the message; "DIS" stores a total; any
            // other code shows a warning dialog with errorMsg.
            if (response.equals("TXN")) {
                // Limits are kept as strings, and both must parse as integers or a
                // NumberFormatException lands in the catch below. Example: remaining "20000" and
                // consumed "5000" give 25000, shown as "25000.0" because the value goes through
                // Double.
                int totalLimit = Integer.parseInt(session.getIpayRemainingLimit()) + Integer.parseInt(session.getIpayConsumedLimit());
                senderNameView.setText(session.getIpayName() + " ( " + AppConfig.countryCodePrefix + session.getIpayCustomer() + " )");
                totalLimitView.setText(AppConfig.totalLimitText + Double.valueOf(totalLimit).toString());
                totalConsumedView.setText(AppConfig.consumedText + Double.valueOf(session.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(AppConfig.remainingText + Double.valueOf(session.getIpayRemainingLimit()).toString());
                // A fresh adapter with new fragment instances replaces the old one, so each page
                // is created again.
                setupViewPager(viewPager);
                viewPager.setCurrentItem(selectedTab);
                // When DmrHolder holds no clients, the pager opens on defaultTab instead of the
                // remembered page.
                if (DmrHolder.clientsList.size() > 0) {
                    viewPager.setCurrentItem(selectedTab);
                } else {
                    viewPager.setCurrentItem(defaultTab);
                }
            } else if (response.equals("IPAYH0")) {
                setupViewPager(viewPager);
                viewPager.setCurrentItem(selectedTab);
            } else if (response.equals("IPAYH1")) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                return;
            }else if (response.equals("RGH1")) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                return;
            } else if (response.equals("DIS")) {
                // In this branch errorMsg carries the JSON body. getString throws JSONException
                // when a key is missing, so a reply lacking amt, discount, returnonsurcharge or
                // total stops here and nothing is saved.
                JSONObject jsonObject = new JSONObject(errorMsg);
                jsonObject.getString("amt");
                jsonObject.getString("discount");
                jsonObject.getString("returnonsurcharge");
                String totalPayAmount = jsonObject.getString("total");
                // The total to pay is stored as the session's validation message; no view changes.
                session.saveIpayValidationMessage(totalPayAmount);
                return;
            }  else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(errorMsg)
                        .show();
                return;
            }
            // Reached only by "TXN" and "IPAYH0". Setting a new adapter makes the linked TabLayout
            // rebuild its tabs without the custom views, so the icons are applied again.
            setupTabIcons();
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onRefresh(int tabId, String response, String errorMsg) {
        try {
            // Remembers the caller's page so the rebuilt pager reopens on it; response and
            // errorMsg are not read.
            selectedTab = tabId;
            loadDashboard();
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onAction(SessionStore session, RechargeBean rechargeBean, String serviceCode, String status) {
        try {
            // Uses the session passed in when there is one, otherwise the activity's own; the
            // other arguments are not read. The limit arithmetic matches onResult's, so the same
            // parse rules apply.
            if(session != null) {
                int totalLimit = Integer.parseInt(session.getIpayRemainingLimit()) + Integer.parseInt(session.getIpayConsumedLimit());
                senderNameView.setText(session.getIpayName() + " ( " + AppConfig.countryCodePrefix + session.getIpayCustomer() + " )");
                totalLimitView.setText(AppConfig.totalLimitText + Double.valueOf(totalLimit).toString());
                totalConsumedView.setText(AppConfig.consumedText + Double.valueOf(session.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(AppConfig.remainingText + Double.valueOf(session.getIpayRemainingLimit()).toString());
            }
            else {
                int totalLimit = Integer.parseInt(this.session.getIpayRemainingLimit()) + Integer.parseInt(this.session.getIpayConsumedLimit());
                senderNameView.setText(this.session.getIpayName() + " ( " + AppConfig.countryCodePrefix + this.session.getIpayCustomer() + " )");
                totalLimitView.setText(AppConfig.totalLimitText + Double.valueOf(totalLimit).toString());
                totalConsumedView.setText(AppConfig.consumedText + Double.valueOf(this.session.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(AppConfig.remainingText + Double.valueOf(this.session.getIpayRemainingLimit()).toString());
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Posts the amount and operation code to the discount-calculation URL, and the reply is
     * delivered to onResult through responseListener. When offline, nothing is sent and a warning
     * dialog appears instead.
     */
    public final void sendTransactionRequest(String sAmt, String mOp) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.opKey, mOp);
                params.put(AppConfig.amountKey, sAmt);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                GenericLoader genericLoader = GenericLoader.getInstance(context);
                genericLoader.sendRequest(responseListener, AppConfig.calculateDiscountUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Requests the remitter's history with the customer number as remitter_id. The URL depends on
     * the session's DMR type, and any type other than the two handled sends nothing.
     */
    public void fetchRemitterStatus() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("remitter_id", session.getIpayCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    TransactionHistory.getInstance(context).sendRequest(responseListener, AppConfig.drareNixUrl, params);
                }
                else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    TransactionHistory.getInstance(context).sendRequest(responseListener, AppConfig.dmr6HistoryUrl, params);
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Fetches transfer limits for the customer's mobile and the outlet ID from the stored login
     * response, using the URL that matches the session's DMR type; other types send nothing.
     */
    public final void fetchOutletStatus() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("mobile", session.getIpayCustomer());
                // getLoginResponse must return an object here, or the catch below absorbs the
                // error and no request goes out.
                params.put(AppConfig.outletIdKey, session.getLoginResponse().getIpayoutletid());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                    LimitRequest.getInstance(context).fetchLimits(responseListener, AppConfig.ipayTransferLimitUrl, params);
                }
                else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                    LimitRequest.getInstance(context).fetchLimits(responseListener, AppConfig.dmr6TransferLimitUrl, params);
                }
            }
            else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses the dialog only if it is on screen.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs tabLayout already linked to a pager with three pages; getTabAt returns null for a
     * missing index, so fewer tabs would throw here. Indices 0, 1 and 2 follow the page order in
     * setupViewPager.
     */
    public final void setupTabIcons() {
        TextView tabBen = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabBen.setText(getApplicationContext().getResources().getString(R.string.icon_BenList));
        tabBen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabBen);

        TextView tabTran = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTran.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        tabTran.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTran);

        TextView tabAdd = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabAdd.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        tabAdd.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabAdd);
    }

    /**
     * Page order fixes the indices used by setupTabIcons, selectedTab and defaultTab: 0 is
     * beneficiaries, 1 transactions, 2 add. The custom tab views replace these titles on screen.
     */
    public final void setupViewPager(ViewPager viewPager) {
        IPayTabsActivity.TabPagerAdapter adapter = new IPayTabsActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BeneficiaryListFragment(), "Beneficiaries");
        adapter.addFragment(new TransactionListFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment grows together, so one
     * position indexes both.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one; FragmentStatePagerAdapter may
            // destroy a page's fragment and later restore it from saved state.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * The three requests go out first, and their replies arrive later through onResult. The pager,
     * tabs and header are then built at once from whatever limits the session already holds.
     */
    public final void loadDashboard() {
        try {
            fetchRemitterStatus();
            fetchOutletStatus();
            if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                sendTransactionRequest("1", "504");
            }
            else if(session.getDmrType().equals(AppConfig.dmr6Label)) {
                sendTransactionRequest("1", "DMR6ACVERIFY");
            }

            // viewPager and tabLayout are first assigned here, so onResult and setupTabIcons rely
            // on this method having run.
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            viewPager.setCurrentItem(selectedTab);
            if (DmrHolder.clientsList.size() > 0) {
                viewPager.setCurrentItem(selectedTab);
            } else {
                viewPager.setCurrentItem(defaultTab);
            }
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Linking creates one tab per page from the adapter's titles; setupTabIcons then swaps
            // in the custom views.
            tabLayout.setupWithViewPager(viewPager);
            this.setupTabIcons();

            int totalLimit = Integer.parseInt(session.getIpayRemainingLimit()) + Integer.parseInt(session.getIpayConsumedLimit());
            senderNameView.setText(session.getIpayName() + " ( " + AppConfig.countryCodePrefix + session.getIpayCustomer() + " )");
            totalLimitView.setText(AppConfig.totalLimitText + Double.valueOf(totalLimit).toString());
            totalConsumedView.setText(AppConfig.consumedText + Double.valueOf(session.getIpayConsumedLimit()).toString());
            totalRemainingView.setText(AppConfig.remainingText + Double.valueOf(session.getIpayRemainingLimit()).toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the previous one closes the screen; otherwise a
        // snackbar warns. Example: a press at 10000 ms shows the snackbar, and a press at 11500 ms
        // closes the screen because 10000 + 2000 > 11500.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        // Updated on every press, including the one that exits, so presses more than two seconds
        // apart each only show the warning.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        try {
            // For the ipay provider with KYC still "0" and "REQUIRED", the banner opens
            // IPayKycActivity with a slide animation. In every other ipay state and for dmr6, the
            // click hides the banner, and other DMR types do nothing.
            if (view.getId() == R.id.ipaykyc) {
                try {
                    if (session.getDmrType().equals(AppConfig.ipayProvider)) {
                        if (session.getIpayKycStatus().equals("0") && session.getIpayKycDocs().equals("REQUIRED")) {
                            context.startActivity(new Intent(context, IPayKycActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else {
                            findViewById(R.id.ipaykyc).setVisibility(View.GONE);
                        }
                    }
                    else if (session.getDmrType().equals(AppConfig.dmr6Label)) {
                        findViewById(R.id.ipaykyc).setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }
}
