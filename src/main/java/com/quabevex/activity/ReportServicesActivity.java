/*
 * Shows a grid of report, account, profile, policy and logout shortcuts and opens the matching
 * screen when one is tapped. onCreate sets up the toolbar and grid, then calls loadServices, which
 * gets the tab list from buildServiceTabs, hands it to HomeGridAdapter and installs a click
 * listener. buildServiceTabs reads the role and feature flags from SessionStore, so which tabs
 * appear, and in what order, depends on session values. The click listener rebuilds the list and
 * looks up the tapped position in it, so both builds must give the same order. Exceptions while
 * building or wiring the grid are printed and recorded through ErrorLogger instead of crashing the
 * screen.
 */
package com.quabevex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;
import com.quabevex.micro.AepsMatmReportActivity;
import com.quabevex.model.HomeTabBean;
import com.quabevex.secure.ForgotMpinActivity;

import app.adapter.HomeGridAdapter;
import app.common.AppConfig;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class ReportServicesActivity extends AppCompatActivity {

    /**
     * Tag passed to ErrorLogger with each recorded exception so failures can be traced to this
     * screen.
     */
    public static final String TAG = "ReportServicesActivity";

    public Toolbar toolbar;

    /**
     * context holds the activity itself, which is what makes the (Activity) context casts in the
     * click listener valid.
     */
    public Context context;
    /**
     * Created in onCreate before loadServices runs; every tab decision in buildServiceTabs and the
     * profile choice for tab 14 read it.
     */
    public SessionStore session;

    public GridView gridView;
    /**
     * Built from one call to buildServiceTabs; the click listener never reads it and rebuilds the
     * list instead.
     */
    public HomeGridAdapter gridAdapter;

    public String defaultTitle = "Recharge", searchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from showing when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_reportservices);

        context = ReportServicesActivity.this;
        session = new SessionStore(context);

        toolbar = (Toolbar) findViewById( R.id.toolbar );
        toolbar.setTitle(getResources().getString(R.string.SERVICES));
        setSupportActionBar(toolbar);

        // The toolbar back arrow routes through onBackPressed, which simply finishes this screen.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha) );
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The grid must be found before loadServices, which sets its adapter and click listener.
        gridView = (GridView) findViewById(R.id.gridviewtabmore);

        loadServices();
    }

    /**
     * Builds the tabs, binds them to the grid and installs the dispatcher that maps a tapped tab's
     * id to a screen. There are two launch styles. Most branches only create the Intent and fall
     * through to the shared start at the end, which uses the slide_right animation. Branches that
     * need extra work start their own screen, mostly with abc_anim_android_rl, and return early so
     * the shared start is skipped.
     */
    public final void loadServices(){
        try {
            // The list can only be empty if buildServiceTabs failed before adding its first tab;
            // in that case the grid gets no adapter and no listener.
            if (buildServiceTabs().size() > 0) {
                // buildServiceTabs is called again here, so the adapter gets a fresh list rather
                // than the one whose size was just checked.
                gridAdapter = new HomeGridAdapter(context, buildServiceTabs(), "");
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                        Intent i = null;
                        // The tapped position indexes a newly rebuilt list, so it maps to the
                        // right tab only while the role and flags read by buildServiceTabs are
                        // unchanged since the grid was filled. Example: a plain user with KYC
                        // enabled has tabs 0, 1, 2, so position 1 is KYC. If KYC were off at tap
                        // time, position 1 would be tab 2 (reports).
                        int tabId = buildServiceTabs().get(pos).getId();
                        if (tabId == 0) {
                            // Branches that only create an Intent, like this one, fall through to
                            // the shared start at the end of the listener.
                            i = new Intent(context, ReportActivity.class);
                        } else if (tabId == 1) {
                            i = new Intent(context, KycActivity.class);
                            // The flag is passed as the string "true" rather than a boolean extra,
                            // so the receiving screen has to read it as a string.
                            i.putExtra(AppConfig.typeParamKey, "true");
                        } else if (tabId == 2) {
                            i = new Intent(context, HistoryActivity.class);
                        } else if (tabId == 3) {
                            i = new Intent(context, DMRHistoryActivity.class);
                        } else if (tabId == 6) {
                            i = new Intent(context, PaymentRequestActivity.class);
                        } else if (tabId == 7) {
                            i = new Intent(context, AccountFillsActivity.class);
                        } else if (tabId == 8) {
                            i = new Intent(context, DMRAccountFillsActivity.class);
                        } else if (tabId == 9) {
                            i = new Intent(context, FundTransferActivity.class);
                        } else if (tabId == 10) {
                            i = new Intent(context, DMRFundTransferActivity.class);
                        } else if (tabId == 11) {
                            i = new Intent(context, FundReceivedActivity.class);
                        } else if (tabId == 12) {
                            i = new Intent(context, DMRFundReceivedActivity.class);
                        } else if (tabId == 101) {
                            // Ids 101 to 107 come only from the role-specific tabs that
                            // buildServiceTabs adds for SDealer, MDealer and Dealer.
                            i = new Intent(context, CreateUserActivity.class);
                        } else if (tabId == 102) {
                            i = new Intent(context, CreditandDebitActivity.class);
                        } else if (tabId == 103) {
                            // The three list tabs share UserListActivity and differ only in the
                            // role extra. Each starts directly with the right-to-left animation
                            // and returns before the shared start.
                            i = new Intent(context, UserListActivity.class);
                            i.putExtra(AppConfig.roleKey, "MDealer");
                            startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                            return;
                        } else if (tabId == 104) {
                            i = new Intent(context, UserListActivity.class);
                            i.putExtra(AppConfig.roleKey, "Dealer");
                            startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                            return;
                        } else if (tabId == 105) {
                            i = new Intent(context, UserListActivity.class);
                            i.putExtra(AppConfig.roleKey, "Vendor");
                            startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                            return;
                        } else if (tabId == 106) {
                            i = new Intent(context, UserPaymentRequestActivity.class);
                        } else if (tabId == 107) {
                            i = new Intent(context, DownActivity.class);
                        } else if (tabId == 4) {
                            i = new Intent(context, ExpandableSocialListViewActivity.class);
                        } else if (tabId == 5) {
                            i = new Intent(context, BankDetailsActivity.class);
                        } else if (tabId == 13) {
                            i = new Intent(context, NotificationsActivity.class);
                        } else if (tabId == 14) {

                            // ProfileActivity opens only when both GST flags are the string
                            // "true". Any other combination, such as checkGst "true" with forceGst
                            // "false", opens MainProfileActivity.
                            if(session.getCheckGst().equals("true") && session.getForceGst().equals("true")) {
                                startActivity(new Intent(ReportServicesActivity.this.context, ProfileActivity.class));
                            }else{
                                startActivity(new Intent(ReportServicesActivity.this.context, MainProfileActivity.class));
                            }

                            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                            return;
                        } else if (tabId == 15) {
                            i = new Intent(context, ChangePasswordActivity.class);
                        }else if (tabId == 16) {
                            i = new Intent(context, DthTollfreeActivity.class);
                        }else if (tabId == 17) {
                            i = new Intent(context, FeedbackActivity.class);
                        } else if (tabId == 18) {
                            i = new Intent(context, AboutUsActivity.class);
                        } else if (tabId == 19) {
                            i = new Intent(context, ContactUsActivity.class);
                        } else if (tabId == 20) {
                            // Without httpClientThird, tapping this tab does nothing: no action is
                            // sent and the screen stays open.
                            if (AppConfig.httpClientThird == null)
                                return;
                            // Sends the "log" action, then finishes this screen; tab 200 does the
                            // same with "logall".
                            AppConfig.httpClientThird.onAction(null, null, "log", "");
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (tabId == 200) {
                            if (AppConfig.httpClientThird == null)
                                return;
                            AppConfig.httpClientThird.onAction(null, null, "logall", "");
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (tabId == 21) {
                            // The policy branches 21 to 24 all reuse PolicyActivity, passing a
                            // title string and a page address built as AppConfig.baseUrl plus a
                            // fixed path, for example baseUrl + "/terms-conditions".
                            i = new Intent(context, PolicyActivity.class);
                            i.putExtra(AppConfig.titleKey, context.getResources().getString(R.string.title_nav_term));
                            i.putExtra(AppConfig.typeKey, AppConfig.baseUrl + "/terms-conditions");
                            ((Activity) context).startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (tabId == 22) {
                            i = new Intent(context, PolicyActivity.class);
                            i.putExtra(AppConfig.titleKey, context.getResources().getString(R.string.title_nav_privacy_policy));
                            i.putExtra(AppConfig.typeKey, AppConfig.baseUrl + "/privacy-policy");
                            ((Activity) context).startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (tabId == 23) {
                            i = new Intent(context, PolicyActivity.class);
                            i.putExtra(AppConfig.titleKey, context.getResources().getString(R.string.title_nav_refund_policy));
                            i.putExtra(AppConfig.typeKey, AppConfig.baseUrl + "/refund-policy");
                            ((Activity) context).startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (tabId == 24) {
                            i = new Intent(context, PolicyActivity.class);
                            i.putExtra(AppConfig.titleKey, context.getResources().getString(R.string.title_nav_payment_terms));
                            i.putExtra(AppConfig.typeKey, AppConfig.baseUrl + "/payment-terms");
                            ((Activity) context).startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        }else if (tabId == 25) {
                            i = new Intent(ReportServicesActivity.this.context, ForgotMpinActivity.class);
                            context.startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        }else if (tabId == 1005) {
                            // The AEPS and MATM reports open the same screen and differ only in
                            // the URL passed under typeKey.
                            i = new Intent(context, AepsMatmReportActivity.class);
                            i.putExtra(AppConfig.typeKey, AppConfig.aepsTxnsUrl);
                        }else if (tabId == 1006) {
                            i = new Intent(context, AepsMatmReportActivity.class);
                            i.putExtra(AppConfig.typeKey, AppConfig.matmTxnsUrl);
                        }else if (tabId == 1066) {
                            // Starts on its own and returns, using the same slide_right animation
                            // as the shared start below.
                            i = new Intent(context, GetDMRHistoryActivity.class);
                            ((Activity) context).startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                            return;
                        } else {
                            // An id with no branch returns here, so the shared start below never
                            // receives a null Intent.
                            return;
                        }
                        ((Activity) context).startActivity(i);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                });
            }
        }
        catch (Exception e){
            // Only exceptions thrown while the grid is set up land here; the click listener runs
            // later, outside this try.
            e.printStackTrace();

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Returns the tabs in display order: role tabs first, then the tabs every user gets, some of
     * them gated by session flags compared with the string "true". Each role block is a separate
     * if, and at most one can match because the role is compared with distinct strings. Example:
     * role "MDealer" with add enabled, reverse off, dealers allowed, and vendors and requests off
     * gives 101, 102 (labelled CR), 104, 107, then the common tabs starting at 0. An exception,
     * such as from a null flag's equals call, stops building and the tabs added so far are
     * returned.
     */
    public List<HomeTabBean> buildServiceTabs(){
        List<HomeTabBean> gridTabs = new ArrayList<>();

        try {

            if (session.getRole().equals("SDealer")) {
                gridTabs.add(new HomeTabBean(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS)+"\n","101"));

                // The credit/debit tab appears only when adding is enabled. The reverse flag
                // changes only its label, from CR to CR_DR; the id stays 102.
                if(session.getAddEnabled().equals("true") )
                {
                    if(session.getReverseEnabled().equals("true")){
                        gridTabs.add(new HomeTabBean(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR),"102"));

                    }else{
                        gridTabs.add(new HomeTabBean(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR),"102"));
                    }
                }
                // SDealer is the only role that can get the MDealer list tab, 103.
                if(session.getAllowMDealer().equals("true") )
                    gridTabs.add(new HomeTabBean(103, R.drawable.team, getResources().getString(R.string.MDEALER_LIST),"103"));
                if(session.getAllowDealer().equals("true") )
                    gridTabs.add(new HomeTabBean(104, R.drawable.team, getResources().getString(R.string.DEALER_LIST),"104"));
                if(session.getAllowVendor().equals("true") )
                    gridTabs.add(new HomeTabBean(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST),"105"));
                if(session.getRequestEnabled().equals("true") )
                    gridTabs.add(new HomeTabBean(106, R.drawable.user_payment_request,getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"106"));
                // Downline history is added for this role without any flag check.
                gridTabs.add(new HomeTabBean(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY),"107"));

            }

            // MDealer gets the same tabs as SDealer except the MDealer list.
            if (session.getRole().equals("MDealer")) {
                gridTabs.add(new HomeTabBean(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS)+"\n","101"));

                if(session.getAddEnabled().equals("true") )
                {
                    if(session.getReverseEnabled().equals("true")){
                        gridTabs.add(new HomeTabBean(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR),"102"));

                    }else{
                        gridTabs.add(new HomeTabBean(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR),"102"));
                    }
                }
                if(session.getAllowDealer().equals("true") )
                    gridTabs.add(new HomeTabBean(104, R.drawable.team, getResources().getString(R.string.DEALER_LIST),"104"));
                if(session.getAllowVendor().equals("true") )
                    gridTabs.add(new HomeTabBean(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST),"105"));
                if(session.getRequestEnabled().equals("true") )
                    gridTabs.add(new HomeTabBean(106, R.drawable.user_payment_request,getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"106"));
                gridTabs.add(new HomeTabBean(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY),"107"));
            }
            // Dealer additionally loses the dealer list, keeping only the vendor list among the
            // list tabs.
            if (session.getRole().equals("Dealer")) {
                gridTabs.add(new HomeTabBean(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS)+"\n","101"));

                if(session.getAddEnabled().equals("true") )
                {
                    if(session.getReverseEnabled().equals("true")){
                        gridTabs.add(new HomeTabBean(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR),"102"));

                    }else{
                        gridTabs.add(new HomeTabBean(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR),"102"));
                    }
                }
                if(session.getAllowVendor().equals("true") )
                    gridTabs.add(new HomeTabBean(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST),"105"));
                if(session.getRequestEnabled().equals("true") )
                    gridTabs.add(new HomeTabBean(106, R.drawable.user_payment_request,getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"106"));
                gridTabs.add(new HomeTabBean(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY),"107"));

            }
            // From here, tabs are added for every role, including roles that match none of the
            // blocks above.
            gridTabs.add(new HomeTabBean(0, R.drawable.ic_clock, getResources().getString(R.string.title_nav_account) + "\n", "0"));
            if(session.getKycEnabled().equals("true") )
                gridTabs.add(new HomeTabBean(1, R.drawable.ic_identification_documents, getResources().getString(R.string.title_nav_kyc) + "\n", "1"));
            gridTabs.add(new HomeTabBean(2,  R.drawable.ic_event_note, getResources().getString(R.string.title_nav_reports)+"\n","2"));

            // The separate-DMR flag gates four tabs, 3, 10, 12 and 8, and each is placed right
            // after its non-DMR counterpart.
            if(session.getSeparateDmrEnabled().equals("true") )

                gridTabs.add(new HomeTabBean(3, R.drawable.ic_money_four, getResources().getString(R.string.title_nav_dmr_history)+"\n","3"));

            if(session.getEnableAeps().equals("true") )
                gridTabs.add( new HomeTabBean(1005, R.drawable.ic_aeps_report,getResources().getString(R.string.aeps_report),"1005"));

            // The money transfer report appears when any one of the three transfer flags is
            // "true".
            if(session.getIpayEnabled().equals("true") || session.getImpsEkoEnabled().equals("true") || session.getImpsTwoEnabled().equals("true")){
                gridTabs.add( new HomeTabBean(1066, R.drawable.ic_add_money,getResources().getString(R.string.moneytransfer_report),"1066"));
            }

            if(session.getPayEnabled().equals("true") )
                gridTabs.add(new HomeTabBean(6, R.drawable.ic_payment_request, getResources().getString(R.string.PAYMENT_REQUEST)+"\n","6"));
            gridTabs.add(new HomeTabBean(9, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_fund_transfer)+"\n","9"));

            if(session.getSeparateDmrEnabled().equals("true") )
                gridTabs.add(new HomeTabBean(10, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_dmr_fund_transfer)+"\n","10"));

            gridTabs.add(new HomeTabBean(11, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_fund_recv)+"\n","11"));

            if(session.getSeparateDmrEnabled().equals("true") )
                gridTabs.add(new HomeTabBean(12, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_dmr_fund_recv)+"\n","12"));

            gridTabs.add(new HomeTabBean(7, R.drawable.trans_account_fill, getResources().getString(R.string.title_nav_account_fills)+"\n","7"));


            if(session.getSeparateDmrEnabled().equals("true") )
                gridTabs.add(new HomeTabBean(8, R.drawable.trans_account_fill_dmr, getResources().getString(R.string.title_nav_dmr_account_fills)+"\n","8"));

            gridTabs.add(new HomeTabBean(4, R.drawable.ic_insert_chart, getResources().getString(R.string.title_nav_comm)+"\n","4"));

            gridTabs.add(new HomeTabBean(5, R.drawable.ic_banksvg, getResources().getString(R.string.title_nav_bank)+"\n","5"));

            gridTabs.add(new HomeTabBean(13, R.drawable.ic_menu_notifications,getResources().getString(R.string.title_nav_notification)+"\n","13"));

            gridTabs.add(new HomeTabBean(14, R.drawable.ic_teacher, getResources().getString(R.string.title_nav_edit_profile)+"\n","14"));

            gridTabs.add(new HomeTabBean(15, R.drawable.ic_menu_password_red, getResources().getString(R.string.title_nav_change_password)+"\n","15"));

            gridTabs.add(new HomeTabBean(16, R.drawable.ic_customer_care, getResources().getString(R.string.title_nav_dth_tollfree)+"\n","16"));
            gridTabs.add(new HomeTabBean(19, R.drawable.ic_menu_contactus, getResources().getString(R.string.title_nav_contact_us)+"\n","19"));
            gridTabs.add(new HomeTabBean(21, R.drawable.ic_shield, getResources().getString(R.string.title_nav_term)+"\n","21"));
            gridTabs.add(new HomeTabBean(22, R.drawable.ic_shield, getResources().getString(R.string.title_nav_privacy_policy)+"\n","22"));
            gridTabs.add(new HomeTabBean(23, R.drawable.ic_shield, getResources().getString(R.string.title_nav_refund_policy)+"\n","23"));

            gridTabs.add(new HomeTabBean(18, R.drawable.ic_menu_aboutus, getResources().getString(R.string.title_nav_about_us)+"\n","18"));

            gridTabs.add(new HomeTabBean(17, R.drawable.ic_menu_feedback, getResources().getString(R.string.title_nav_share_feedback)+"\n","17"));

            // The logout tabs are added last, so they sit at the end of the grid.
            gridTabs.add(new HomeTabBean(20, R.drawable.ic_logout, getResources().getString(R.string.title_nav_logout)+"\n","20"));
            gridTabs.add(new HomeTabBean(200, R.drawable.ic_logout, getResources().getString(R.string.title_nav_logoutall)+"\n","20"));
        }
        catch (Exception e){
            e.printStackTrace();

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

        // Returned even after an exception, so callers may get a shorter list but never null.
        return gridTabs;
    }

    @Override
    public void onBackPressed() {
        // Finishing directly ends this screen; the toolbar arrow also ends up here.
        finish();
    }
}
