package com.quabevex.rbl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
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

    static final String SENDER = "9123400051";
    static final String RETAILER = "9876500001";

    RblApi rbl() {
        return RblApi.of(backend);
    }

    void logInAs(String sender) {
        BeneficiaryCache.rblModel.setMinamt("");
        BeneficiaryCache.beneficiaryList = BeneficiaryCache.beneficiaries = new java.util.ArrayList<>();
        BeneficiaryCache.historyList = BeneficiaryCache.transactions = new java.util.ArrayList<>();
        logIn(RETAILER, "retail@123", CustomActivity.class);
        waitUntil(() -> !BeneficiaryCache.rblModel.getMinamt().isEmpty());
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("RBLCUSTOMER", sender).commit();
    }

    /** the sender looked up as the RBL entry screen did; returns the code CustomerInquiry answered */
    String lookUp() {
        SessionStore session = new SessionStore(context());
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.apiTokenKey, session.getApiToken());
        params.put("SessionID", session.getRblSession());
        params.put("Mobile", session.getRblCustomer());
        params.put(AppConfig.formatKey, AppConfig.jsonKey);
        String[] code = new String[1];
        CustomerInquiry.getInstance(context()).sendRequest((c, m) -> code[0] = c, AppConfig.rblQueryRegistrationUrl, params);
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
        rowOf(tabs.getWindow().getDecorView(), "Meena Patil", R.id.trans);
        settle();
        return tabs;
    }

    /** the "Add" tab, shown */
    static AddBeneficiaryFragment addTab(RBLTabsActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(2);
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
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    /** clicks and waits for a new MessageDialog */
    static MessageDialog clickForDialog(View button) {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** waits until a visible TextView under root shows the text; returns its row (the first parent holding the view id) */
    static View rowOf(View root, String text, int id) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(root, text)) != null);
        View row = found[0];
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** the next screen of that type an activity started, built and shown */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
            i = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no " + type.getSimpleName() + " started", i != null);
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
