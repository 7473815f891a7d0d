/*
 * Runs the app's main screen. On creation it reads the stored session to fill in the name, number
 * and wallet balances, starts three network requests (operators, settings and offer data) that all
 * report back to this activity, and attaches a pager with one home fragment. The session held in
 * user is the source for every value shown, and onAction redraws the header from a given session
 * or falls back to that field. Startup also shows an offers dialog when the session enables it,
 * checks the Play Store for an update and asks for notification permission on Android 13 and
 * later.
 */
package com.quabevex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.quabevex.R;
import com.quabevex.model.RechargeBean;
import com.quabevex.usingupi.activity.AcceptPaymentActivity;

import service.DeviceInfo2;
import service.ServiceManager;
import logging.ErrorLogger;

import app.common.AppConfig;
import app.common.AppHolder;
import app.home.HomeFragment;
import app.request.DataSaveRequest;
import app.request.OfferLoader;
import app.request.SettingsRequest;
import session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.MessageDialog;

import listener.ActionListener;
import listener.ResponseListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/**
 * Main screen of the app: shows the user's name, number and balances and hosts the home fragment.
 **/
@SuppressWarnings("FieldCanBeLocal")
public class CustomActivity extends AppCompatActivity implements ResponseListener, ActionListener {
    /**
     * Label passed to the error logger by every catch block in this class.
     */
    public static final String TAG = CustomActivity.class.getSimpleName();
    /**
     * onCreate points this and responseListener at the activity itself, so callbacks from the
     * requests come back here.
     */
    public ActionListener listener;
    public SessionStore user;
    public TextView nameView;
    public TextView numberView;
    public Context context;
    public ProgressDialog progressDialog;
    public ResponseListener responseListener;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Bundle savedState;
    public ViewPager viewPager;
    public FloatingActionButton fab;
    public TextView balanceView;
    public TextView dmrBalanceView;
    public LinearLayout balDmrLayout;

    /**
     * Static, so the time of the last back press is shared by all instances of this activity and
     * lasts while the process lives.
     */
    public static long lastBackPressTime = 0;
    /**
     * Builds a title-less dialog on a transparent background, with the offers title and HTML body
     * taken from the session. Any error while building it is logged and the dialog is not shown.
     */
    public final void showOffersDialog() {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);

            ((TextView) dialog.findViewById(R.id.title)).setText(user.getTitle());
            WebView webView = (WebView) dialog.findViewById(R.id.content);
            // Initial scale 1 together with a wide viewport makes the page open zoomed out to fit
            // its full width, and the zoom controls let the user enlarge it.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);

            // A null base URL means the HTML is loaded as plain content with no site origin.
            webView.loadDataWithBaseURL(null, user.getContent(), "text/html", "utf-8", null);

            dialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void checkForUpdate() {

        try {
            // Asks the updater library whether a newer build exists, and only on success decides
            // whether to show the Play Store update dialog.
            new AppUpdaterUtils(CustomActivity.this).withListener(new AppUpdaterUtils.UpdateListener() {
                @Override
                public void onFailed(AppUpdaterError aa) {
                    // Errors are only written to the debug log when AppConfig.enabled is set, so a
                    // failed check never shows anything to the user.
                    if (AppConfig.enabled) Log.d("AppUpdater Error", "Something went wrong");
                }

                @Override
                public void onSuccess(Update update, Boolean isUpdateAvailable) {

                    // The dialog opens only if the reported latest version is not the text "1.0"
                    // and the availability flag prints as "true". For example, latest "1.0" with
                    // the flag true shows nothing.
                    if (!update.getLatestVersion().equals("1.0") && Boolean.toString(isUpdateAvailable).equals("true"))
                        new AppUpdater(context).setUpdateFrom(UpdateFrom.GOOGLE_PLAY).setDisplay(Display.DIALOG).showAppUpdated(true).start();
                }
            }).start();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /* Requests the dashboard data with the api token and format as params */
    public void fetchDashboardData() {

        try {
            // Without a connection no request is sent and a warning dialog is shown instead. The
            // FAB handler calls this method again to refresh.
            if (AppHolder.apiClient.isNetworkAvailable(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.apiTokenKey, user.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The reply goes to responseListener, so this must run after onCreate has set that
                // field to the activity.
                DataSaveRequest.getInstance(getApplicationContext()).send(responseListener, AppConfig.operatorsUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /* It is used to initialise the fragments */
    public final void setupViewPager(ViewPager viewPager) {
        // The adapter has a single Home page, so the pager never has more than one tab.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), "Home");
        viewPager.setAdapter(adapter);
    }

    /**
     * Redraws the header, either from the session passed in or, when that is null, from the
     * activity's own session. A balance of 150 is passed through Double and shows as "Wallet " +
     * prefix + "150.0".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onAction(SessionStore user, RechargeBean recharge, String operator, String amount) {


        if (user != null) {

            // The separate-DMR flag must be exactly the text "true". Any other value hides the DMR
            // line and leaves the wallet line's visibility as it already was.
            if (user.getSeparateDmrEnabled().equals("true")) {
                balanceView.setVisibility(View.VISIBLE);
                dmrBalanceView.setVisibility(View.VISIBLE);

                balanceView.setText("Wallet " + AppConfig.rupeePrefix + Double.valueOf(user.getUserBalance()).toString());
                dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(user.getDmrUserBalance()).toString());
            } else {
                balanceView.setText("Wallet " + AppConfig.rupeePrefix + Double.valueOf(user.getUserBalance()).toString());
                dmrBalanceView.setVisibility(View.GONE);
            }

            nameView.setText(user.getFirstName() + " " + user.getLastName());
            numberView.setText(user.getUserName());

        } else {

            // This fallback branch repeats the same header logic using the session loaded in
            // onCreate.
            if (this.user.getSeparateDmrEnabled().equals("true")) {
                balanceView.setVisibility(View.VISIBLE);
                dmrBalanceView.setVisibility(View.VISIBLE);

                balanceView.setText("Wallet " + AppConfig.rupeePrefix + Double.valueOf(this.user.getUserBalance()).toString());
                dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(this.user.getDmrUserBalance()).toString());
            } else {
                balanceView.setText("Wallet " + AppConfig.rupeePrefix + Double.valueOf(this.user.getUserBalance()).toString());
                dmrBalanceView.setVisibility(View.GONE);
            }

            nameView.setText(this.user.getFirstName() + " " + this.user.getLastName());
            numberView.setText(this.user.getUserName());
        }

        // The service manager is a singleton that is set up only once, on the first action that
        // finds it not yet initialized.
        ServiceManager services = ServiceManager.getInstance();
        if (!services.isInitialized())
            services.init(DeviceInfo2
                    .create(this));

    }

    /**
     * Responses from all three requests arrive here, and the empty body means this class does
     * nothing with them.
     */
    @Override
    public void onResult(String response, String extra) {

    }

    /* Requests the offer data with the api token and format as params */
    public final void fetchAccountDetails() {

        try {
            // Same shape as fetchDashboardData, but it sends the token and format to the
            // offer-data endpoint through OfferLoader.
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, user.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);


                OfferLoader.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.offerDataUrl, params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Loads app settings. Unlike the other two requests, it sends only the format parameter and no
     * API token.
     */
    public final void fetchServiceDetails() {

        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                Map<String, String> params = new HashMap<>();
                // Its reply also goes to responseListener, and with no connection the user gets
                // the same warning dialog.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SettingsRequest.getInstance(context).send(responseListener, AppConfig.settingsUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Leaves only if the previous press was under 2000 ms ago. For example, a press at 10000 ms
     * and a second at 11500 ms gives 12000 > 11500, so the screen closes. Otherwise a snackbar
     * asks for a second press.
     */
    @Override
    public void onBackPressed() {
        // double tap to exit
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        // The timestamp is updated on every press, so three slow presses each just show the hint
        // again.
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Sets up the session and views first, then starts the requests and the pager. One try block
     * wraps the later steps, so an exception in any of them skips all the steps after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the keyboard stays hidden when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_view_icon_text_tabs);
        context = this;
        AppConfig.appContext = this;
        this.savedState = savedInstanceState;
        // Must be assigned before the fetch calls below, because they pass this field as their
        // callback.
        responseListener = this;
        listener = this;
        AppConfig.httpClientAlt = this;
        user = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);
        fab = findViewById(R.id.fab);
        nameView = findViewById(R.id.name);
        nameView.setText(user.getFirstName() + " " + user.getLastName());
        numberView = findViewById(R.id.no);
        numberView.setText(user.getUserName());

        balDmrLayout = findViewById(R.id.bal_dmr_layout);
        balanceView = findViewById(R.id.bal);
        dmrBalanceView = findViewById(R.id.dmr_bal);

        // Same header rule as onAction: both balances appear only when the separate-DMR flag is
        // exactly "true".
        if (user.getSeparateDmrEnabled().equals("true")) {
            balanceView.setVisibility(View.VISIBLE);
            dmrBalanceView.setVisibility(View.VISIBLE);

            balanceView.setText("Wallet " + AppConfig.rupeePrefix + Double.valueOf(user.getUserBalance()).toString());
            dmrBalanceView.setText(AppConfig.dmrPrefix + AppConfig.rupeePrefix + Double.valueOf(user.getDmrUserBalance()).toString());
        } else {
            balanceView.setText("Wallet " + AppConfig.rupeePrefix + Double.valueOf(user.getUserBalance()).toString());
            dmrBalanceView.setVisibility(View.GONE);
        }

        /*
         * Setting ToolBar as the ActionBar with setSupportActionBar() call
         */

        toolbar = findViewById(R.id.toolbar);
        // An empty title keeps the toolbar from showing the activity label once it becomes the
        // action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        try {
            // Any operator data already kept in the session is saved before new operator data is
            // requested.
            if (user.getDynamicValue().length() > 0)
                user.saveOperators(user.getDynamicValue());
            fetchDashboardData();
            fetchServiceDetails();
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            fetchAccountDetails();
            if (user.getOffersEnabled().equals("true"))
                showOffersDialog();
            checkForUpdate();

            // The QR button is hidden here, so its click handler below only runs if the view is
            // made visible again.
            findViewById(R.id.qrcode).setVisibility(View.GONE);
            findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, AcceptPaymentActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            });


            // Android 13 (API 33) added the runtime notification permission. The request uses code
            // 100, which nothing here checks later.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    // Request the permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);

                }
            }




        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Set outside the try block, so the refresh button is wired up even if a startup step
        // failed.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fetchDashboardData();
            }
        });

    }


    /**
     * Pager adapter holding the fragments and their tab titles.
     */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The fragments and titles lists are kept in step by addFragment, so the same index gives
         * a page and its title.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return (fragments.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below getCount, or the list lookup throws an
            // IndexOutOfBoundsException.
            return (titles.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            return (fragments.get(position));
        }

        /**
         * Adding to both lists in one call is what keeps their indexes matched, so pages should
         * only be added through this method.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

}
