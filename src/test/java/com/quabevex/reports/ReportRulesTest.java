/*
 * Tests the paging, the session-error path and the commission chart data of the report screens,
 * each against the shared test backend after a fresh login. History is checked through its
 * adapter's item count and through the parameters of each page request. The chart is checked
 * through the groups its adapter holds, not through its views.
 */
package com.quabevex.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.ExpandableSocialListViewActivity;
import com.quabevex.activity.ExpandableSocialListViewActivity.ChildItem;
import com.quabevex.activity.ExpandableSocialListViewActivity.GroupItem;
import com.quabevex.activity.HistoryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialog.MessageDialog;
import session.SessionStore;

/** The paging and date rules of the report lists and the parsers behind them (HistoryRequest, CommissionRequest). */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest extends AppTestBase {

    /**
     * Logs in first so the screen opens with a session, then builds and starts the screen.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        return Robolectric.buildActivity(screen, new Intent(home, screen)).setup().get();
    }

    @Test
    public void historyPagesOnScrollUntilAPageComesBackEmpty() {
        // The rows are stamped with the current time so that the history's first load, with no
        // range typed, lists them.
        String today = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        // 55 rows make a full first page of 50, a second page of 5, and then an empty page.
        for (int i = 0; i < 55; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("tranid", "P" + i);
            t.addProperty("providername", "Airtel");
            t.addProperty("mn", "99000000" + (10 + i));
            t.addProperty("amt", "10");
            t.addProperty("status", "SUCCESS");
            t.addProperty("timestamp", today);
            backend.user("9876500001").transactions.add(t);
        }
        HistoryActivity history = open(HistoryActivity.class);
        RecyclerView list = history.findViewById(com.quabevex.R.id.activity_listview);
        waitUntil(() -> history.adapter != null);
        assertEquals(50, history.adapter.getItemCount());
        // The list has to be measured and laid out for the scroll to take effect; reaching the
        // last row asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.scrollToPosition(49);
        list.layout(0, 0, 1080, 2000);
        waitUntil(() -> history.adapter.getItemCount() == 55);
        JsonObject page = backend.lastParams(AppConfig.historyUrl);
        // The second request starts after the 50 rows already held and asks for 50 more.
        assertEquals("50", page.get(AppConfig.offsetKey).getAsString());
        assertEquals("50", page.get(AppConfig.rowsKey).getAsString());
        list.scrollToPosition(54);
        list.layout(0, 0, 1080, 2000);
        // Scrolling to the end again sends a third request starting at 55, which finds nothing.
        waitUntil(() -> backend.lastParams(AppConfig.historyUrl).get(AppConfig.offsetKey).getAsString().equals("55"));
        waitUntil(() -> !AppConfig.alwaysTrue);
        // The empty page adds no rows, so the count stays at 55.
        assertEquals(55, history.adapter.getItemCount());
    }

    @Test
    public void historyOfAnExpiredSessionShowsTheParsersError() {
        HistoryActivity history = open(HistoryActivity.class);
        // Expiring the token makes the next search fail, and the history's parser answers with its
        // generic error message.
        backend.expireToken(new SessionStore(history).getApiToken());
        history.findViewById(com.quabevex.R.id.icon_search).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Something wrong happening!!"));
    }

    @Test
    public void commissionSlabsOfEachProviderFollowOnInTheChart() {
        ExpandableSocialListViewActivity chart = open(ExpandableSocialListViewActivity.class);
        waitUntil(() -> chart.adapter != null);
        List<GroupItem> groups = chart.adapter.groups;
        List<String> slabs = new ArrayList<>();
        int providers = 0;
        for (GroupItem g : groups) {
            providers += g.children.size();
            for (ChildItem c : g.children) {
                if (g.providerType.equals("Electricity") && c.providerName.equals("BESCOM")) {
                    // Keeps the slabs of one named electricity provider.
                    slabs = c.slabs;
                }
            }
        }
        // The children of all groups together add up to the backend's operator count.
        assertEquals(backend.operators().size(), providers);
        // The first entry is a header, and each slab after it reads as its range and its amount.
        assertEquals(List.of("slab", "1 to 1000 =  \u20b9 2", "1001 to 5000 =  \u20b9 5"), slabs);
    }
}
