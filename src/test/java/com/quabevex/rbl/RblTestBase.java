package com.quabevex.rbl;


import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLTabsActivity;
import com.quabevex.activity.CustomActivity;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.banking.net.CustomerInquiry;
import app.common.AppConfig;
import backend.RblApi;
import cache.BeneficiaryCache;
import dialog.MessageDialog;
import rbl.beneficiary.AddBeneficiaryFragment;
import session.SessionStore;

/**
 * The RBL screens are reached by no menu: the host logs the retailer in, then does what the RBL entry
 * screen (not in the sources) did: keeps the sender's mobile (pref RBLCUSTOMER, which getRblCustomer
 * reads) and looks the sender up with the app's CustomerInquiry (saving the RBL session, name, limit).
 */
abstract class RblTestBase extends AppTestBase {

    /**
     * openTabs waits for this sender's "Meena Patil" row, so only this sender can use it.
     */
    static final String SENDER = "9123400051";
    static final String RETAILER = "9876500001";

    RblApi rbl() {
        return RblApi.of(backend);
    }

    void logInAs(String sender) {
        // minamt is cleared so the wait below passes only once this login has filled it again.
        BeneficiaryCache.rblModel.setMinamt("");
        // The caches are static and outlive each test's activities, so they are reset here.
        BeneficiaryCache.beneficiaryList = BeneficiaryCache.beneficiaries = new java.util.ArrayList<>();
        BeneficiaryCache.historyList = BeneficiaryCache.transactions = new java.util.ArrayList<>();
        logIn(RETAILER, "retail@123", CustomActivity.class);
        waitUntil(() -> !BeneficiaryCache.rblModel.getMinamt().isEmpty());
        // commit() writes synchronously, so the screens opened next read this mobile.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("RBLCUSTOMER", sender).commit();
    }

    /** the sender looked up as the RBL entry screen did; returns the code CustomerInquiry answered */
    String lookUp() {
        SessionStore session = new SessionStore(context());
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.apiTokenKey, session.getApiToken());
        // Before any lookup this is "0".
        params.put("SessionID", session.getRblSession());
        params.put("Mobile", session.getRblCustomer());
        params.put(AppConfig.formatKey, AppConfig.jsonKey);
        // Array for the lambda, as above.
        String[] code = new String[1];
        CustomerInquiry.getInstance(context()).sendRequest((c, m) -> code[0] = c, AppConfig.rblQueryRegistrationUrl, params);
        // Returns only after the callback has run.
        waitUntil(() -> code[0] != null);
        return code[0];
    }

    /** the sender's tabs, once the beneficiary list has arrived */
    RBLTabsActivity tabs() {
        logInAs(SENDER);
        lookUp();
        return openTabs();
    }

    RBLTabsActivity openTabs() {
        RBLTabsActivity tabs = Robolectric.buildActivity(RBLTabsActivity.class).setup().get();
        // Used as a wait: the row appears only once the beneficiary list has arrived.
        rowOf(tabs.getWindow().getDecorView(), "Meena Patil", R.id.trans);
        settle();
        return tabs;
    }

    /** the "Add" tab, shown */
    static AddBeneficiaryFragment addTab(RBLTabsActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Only the fragment whose view is on screen counts; other instances may also be in the
        // manager.
        AddBeneficiaryFragment[] found = new AddBeneficiaryFragment[1];
        waitUntil(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof AddBeneficiaryFragment && f.getView() != null && f.getView().isShown()) {
                    found[0] = (AddBeneficiaryFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** waits for a MessageDialog other than the latest one */
    static MessageDialog waitForNewDialog() {
        // Call it before the action that opens the dialog; a dialog already showing counts as old.
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
