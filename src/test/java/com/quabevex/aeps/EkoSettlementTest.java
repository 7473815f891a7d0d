/*
 * Checks the EkoSettlementActivity account flow. On open the screen reports in a dialog that there
 * is no settlement account; an empty submit of the add dialog lists both missing fields; then a
 * bank from the search list, an account number and an IFSC are submitted. The backend's seed must
 * then hold the account, and after fetchBalance the list shows one row with that number. shown
 * joins the visible texts of the latest dialog and is reused by other tests.
 */
package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.ekosettlement.act.EkoSettlementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Eko settlement accounts, none at first, one added with a bank of the Eko bank list (an empty form says what is missing). */
@RunWith(RobolectricTestRunner.class)
public class EkoSettlementTest extends AppTestBase {

    static String shown() {
        // Reads only the newest dialog, so any dialog shown later replaces what callers see.
        return String.join(" ", visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void addsAnEkoSettlementAccount() {
        logIn("9876500001", "retail@123", CustomActivity.class);
        // The screen needs the location service bound, set up by the shared helper.
        SettlementReportTest.bindLocationService();
        EkoSettlementActivity eko = Robolectric.buildActivity(EkoSettlementActivity.class,
                new Intent(context(), EkoSettlementActivity.class)).setup().get();
        // The no-account message arrives in a dialog once the list fetch answers.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown().contains("No settlement account"));

        eko.findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Before any submit the add dialog shows no validation text.
        assertFalse(shown().contains("Please enter"));
        add.findViewById(R.id.btn_submit).performClick();
        // Both messages appear in one dialog, account number first.
        assertTrue(shown(), shown().contains("Please enter account number Please enter IFSC code"));
        add.findViewById(R.id.search).performClick();
        // Search opens a second dialog with the bank list; the add dialog stays reachable through
        // add.
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        // Picks the first bank; no row view is passed.
        banks.performItemClick(null, 0, 0);
        ((EditText) add.findViewById(R.id.ac_no)).setText("301234567890");
        ((EditText) add.findViewById(R.id.ifsc)).setText("SBIN0004321");
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> shown().contains("pending approval"));
        // The backend keeps these accounts per username in a JSON array under
        // aeps.ekoSettlementAccounts.
        JsonObject a = backend.state.seed.getAsJsonObject("aeps").getAsJsonObject("ekoSettlementAccounts")
                .getAsJsonArray("9876500001").get(0).getAsJsonObject();
        assertEquals("State Bank of India 301234567890", a.get("bankName").getAsString() + " " + a.get("accountNumber").getAsString());

        // Reloads the account list with the argument false.
        eko.fetchBalance(false);
        androidx.recyclerview.widget.RecyclerView list = eko.findViewById(R.id.activity_listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(String.join(" ", visibleTexts(AepsTransactionTest.row(list, 0))).contains("301234567890"));
    }
}
