/*
 * Covers the settlement screen, opened from home tile 1, and the AEPS/mATM report.
 * bindLocationService grants location permissions, enables GPS and registers the binder of a
 * created BackgroundService, so a bindService call for that component gets it; other tests call it
 * too. add opens the add dialog, submits one account and waits for the server's answer. The first
 * test checks validation, a rejected IFSC, an accepted account and the refreshed list; the second
 * seeds a transaction for today and checks the date each range choice sends.
 */
package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;
import backend.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import location.BackgroundService;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.micro.AepsMatmReportActivity;
import com.quabevex.settlement.act.SettlementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settlement accounts and the AEPS report. */
@RunWith(RobolectricTestRunner.class)
public class SettlementReportTest extends AppTestBase {

    /** location on and allowed; the host binds the app's location.BackgroundService as Android would */
    static void bindLocationService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // "location" is the value of Context.LOCATION_SERVICE.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BackgroundService.class);
        // Robolectric does not run a service on bind; mapping the component name to the binder of
        // a created service makes bindService deliver that binder to the screen's connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(BackgroundService.class, bind).create().get().onBind(bind));
    }

    /**
     * The add step shows the screen's progress dialog, which is itself the latest dialog: the test waits for the
     * server's answer in the dialog shown after it, not for "another dialog than the form".
     */
    static void add(SettlementActivity settlement, String accountNo, String ifsc, String answer) {
        // The add dialog is the latest dialog right after the click, so it is captured before
        // submit shows another.
        settlement.findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.ac_no)).setText(accountNo);
        ((EditText) add.findViewById(R.id.ifsc)).setText(ifsc);
        add.findViewById(R.id.btn_submit).performClick();
        // Both conditions are needed: while the request runs the progress dialog is the latest
        // one, so the answer is read only after it hides.
        waitUntil(() -> !settlement.progressDialog.isShowing() && EkoSettlementTest.shown().contains(answer));
        // Dismissing the answer keeps it out of the way of the next call's form and dialog
        // lookups.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void settlementListsTheAccountsAndAddsOne() {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        bindLocationService();
        GridView tiles = home.findViewById(R.id.gridviewtab);
        // Two tiles are needed since position 1 is clicked.
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 1);
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        SettlementActivity settlement = waitForNext(home, SettlementActivity.class);
        RecyclerView list = settlement.findViewById(R.id.activity_listview);
        // The backend starts this user with one settlement account.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        settlement.findViewById(R.id.add).performClick();
        // An empty submit must list both missing fields.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(EkoSettlementTest.shown(), EkoSettlementTest.shown().contains("Please enter account number Please enter IFSC code"));
        // Dismissed so the next add finds its own form as the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // This IFSC is refused, so no account is added.
        add(settlement, "501234567890", "ABCD0001234", "Invalid IFSC code");
        // Accepted as pending approval; it becomes the second account, index 1.
        add(settlement, "501234567890", "HDFC0001234", "pending approval");
        JsonArray accounts = backend.state.seed.getAsJsonObject("aeps").getAsJsonObject("settlementAccounts").getAsJsonArray("9876500001");
        assertEquals("HDFC Bank", accounts.get(1).getAsJsonObject().get("bankName").getAsString());
        // Reloads the list, which must now hold both accounts.
        settlement.fetchBalance(false);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(String.join(" ", visibleTexts(AepsTransactionTest.row(list, 1))).contains("501234567890"));
    }

    @Test
    public void aepsReportShowsTodaysWithdrawal() {
        logIn("9876500001", "retail@123", CustomActivity.class);
        JsonObject t = new JsonObject();
        // Builds the transaction from key/value pairs; the current timestamp puts it inside
        // today's range.
        for (String[] kv : new String[][]{{"id", "778899"}, {"service", "AEPS"}, {"amt", "1500.00"}, {"comm", "7.50"},
                {"status", "SUCCESS"}, {"aeps_matm_type", "WAP"}, {"aeps_matm_bank", "State Bank of India"},
                {"timestamp", State.now()}}) {
            t.addProperty(kv[0], kv[1]);
        }
        backend.user("9876500001").transactions.add(t);
        // The type extra carries the AEPS transactions URL, which the report uses as its request.
        Intent intent = new Intent(context(), AepsMatmReportActivity.class).putExtra(AppConfig.typeKey, AppConfig.aepsTxnsUrl);
        AepsMatmReportActivity report = Robolectric.buildActivity(AepsMatmReportActivity.class, intent).setup().get();
        RecyclerView list = report.findViewById(R.id.activity_listview);
        android.widget.Spinner range = report.findViewById(R.id.date);
        // The listener is called directly with position 0, so the first fetch does not wait for a
        // selection event.
        range.getOnItemSelectedListener().onItemSelected(range, null, 0, 0);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String shown = String.join(" ", visibleTexts(AepsTransactionTest.row(list, 0)));
        assertTrue(shown, shown.contains("1500") && shown.contains("State Bank of India"));

        // Yesterday, then Today again: the report asks for today once more, not for the range picked before
        String today = backend.lastParams(AppConfig.aepsTxnsUrl).get(AppConfig.dt1Key).getAsString();
        // Position 1 is the previous day; setSelection and a direct listener call both happen so
        // the screen's state and its request match.
        range.setSelection(1);
        range.getOnItemSelectedListener().onItemSelected(range, null, 1, 1);
        // Waits until a new request with a dt1 other than today's has been sent.
        waitUntil(() -> !today.equals(backend.lastParams(AppConfig.aepsTxnsUrl).get(AppConfig.dt1Key).getAsString()));
        range.setSelection(0);
        range.getOnItemSelectedListener().onItemSelected(range, null, 0, 0);
        // Picking position 0 again must send today's dt1 once more.
        waitUntil(() -> today.equals(backend.lastParams(AppConfig.aepsTxnsUrl).get(AppConfig.dt1Key).getAsString()));
    }
}
