/*
 * Tests raising a complaint on a recharge from the history screen. It makes an Airtel prepaid
 * recharge, reads its tranid from the backend's transactions and searches today's history. It then
 * goes through the row's complaint flow twice: confirm, type a reason, submit. The first
 * submission registers the complaint and the second is refused as already open. After that the
 * reason must be stored on the transaction. The tall window lets the RecyclerView lay out enough
 * rows for row to scan.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.google.gson.JsonObject;
import com.quabevex.R;
import com.quabevex.activity.HistoryActivity;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.PrepaidActivity;

import dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ComplaintTest extends RechargeTestBase {

    /**
     * Waits for the list to have children, then returns the first laid-out row whose visible texts
     * include summary. Only attached children are scanned, and no match fails the test with an
     * AssertionError.
     */
    static View row(RecyclerView list, String summary) {
        waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(summary)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(summary + " not in the list");
    }

    /**
     * A recharge made in the app, then its history row's complaint button -> confirm -> reason -> the complaint is kept
     * on the transaction; a second one is refused
     */
    @Test
    public void complaintFromAHistoryRow() {
        OperatorsActivity ops = operators(AppConfig.prepaidLabel);
        clickItem(ops.findViewById(R.id.gridview), "Airtel");
        PrepaidActivity prepaid = waitForNext(ops, PrepaidActivity.class);
        type(prepaid, R.id.input_prepaidnumber, "9845012345");
        type(prepaid, R.id.input_amount, "299");
        prepaid.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(nextDialogTexts(confirm).contains("SUCCESS"));
        List<JsonObject> done = backend.user("9876500001").transactions;
        // Falls back to an empty id when the last transaction has none; the pattern check at the
        // end then fails.
        String tranid = done.get(done.size() - 1).has("tranid") ? done.get(done.size() - 1).get("tranid").getAsString() : "";
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(prepaid, HistoryActivity.class)).setup().get();
        // Both date bounds are today in the history's dd-MM-yyyy form, so the new recharge falls
        // in the searched range.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        type(history, R.id.inputDate1, today);
        type(history, R.id.inputDate2, today);
        history.findViewById(R.id.icon_search).performClick();
        RecyclerView list = history.findViewById(R.id.activity_listview);
        waitUntil(() -> list.getChildCount() > 0);
        // The first pass expects registration and the second the refusal for the same tranid.
        for (String expected : new String[] {"Complaint registered for " + tranid, "A complaint is already open for " + tranid}) {
            // The current adapter is kept so that each pass can end by waiting for the history
            // refresh to replace it.
            RecyclerView.Adapter<?> shownList = list.getAdapter();
            row(list, "Airtel 9845012345 Rs 299.00").findViewById(R.id.request_refund).performClick();
            ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            Dialog reason = ShadowDialog.getLatestDialog();
            ((TextView) reason.findViewById(R.id.input_reason)).setText("Not credited");
            // Dialogs already shown are copied before submitting, so the answer can be told apart
            // from them.
            List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
            reason.findViewById(R.id.btn_submit).performClick();
            // the answer's dialog is followed at once by the progress dialog of the history's refresh
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MessageDialog && !before.contains(d)));
            Dialog answer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog && !before.contains(d)).findFirst().get();
            assertTrue(visibleTexts(answer.getWindow().getDecorView()).contains(expected));
            answer.dismiss();
            // Waiting for a new adapter stops the next pass from clicking a row of the old list.
            waitUntil(() -> list.getAdapter() != shownList);
        }
        // T followed by digits, e.g. T1234.
        assertTrue(tranid.matches("T\\d+"));
        // The reason typed in the first pass is stored on the transaction.
        assertEquals("Not credited", done.get(done.size() - 1).get("complaint").getAsString());
    }
}
