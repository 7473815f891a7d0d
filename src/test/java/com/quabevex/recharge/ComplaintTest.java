package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.HistoryActivity;

import dialog.MessageDialog;

import java.util.ArrayList;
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

    static View row(RecyclerView list, String summary) {
        waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(summary)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(summary + " not in the list");
    }

    /** C12: a history row's complaint button -> confirm -> reason -> the complaint is kept on the transaction; a second one is refused */
    @Test
    public void complaintFromAHistoryRow() {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(home, HistoryActivity.class)).setup().get();
        type(history, R.id.inputDate1, "02-11-2026");
        type(history, R.id.inputDate2, "02-11-2026");
        history.findViewById(R.id.icon_search).performClick();
        RecyclerView list = history.findViewById(R.id.activity_listview);
        waitUntil(() -> list.getChildCount() > 0);
        for (String expected : new String[] {"Complaint registered for T1001", "A complaint is already open for T1001"}) {
            RecyclerView.Adapter<?> shownList = list.getAdapter();
            row(list, "Airtel 9812345678 Rs 199.00").findViewById(R.id.request_refund).performClick();
            ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            Dialog reason = ShadowDialog.getLatestDialog();
            ((TextView) reason.findViewById(R.id.input_reason)).setText("Not credited");
            List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
            reason.findViewById(R.id.btn_submit).performClick();
            // the answer's dialog is followed at once by the progress dialog of the history's refresh
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MessageDialog && !before.contains(d)));
            Dialog answer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog && !before.contains(d)).findFirst().get();
            assertTrue(visibleTexts(answer.getWindow().getDecorView()).contains(expected));
            answer.dismiss();
            waitUntil(() -> list.getAdapter() != shownList);
        }
        JsonObject t = backend.user("9876500001").transactions.stream()
                .filter(x -> x.has("tranid") && x.get("tranid").getAsString().equals("T1001")).findFirst().get();
        assertEquals("Not credited", t.get("complaint").getAsString());
    }
}
