package com.quabevex.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.ReportActivity;
import com.quabevex.activity.ReportServicesActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs H1-H9: each report screen, reached from ReportServicesActivity, shows what the backend recorded. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest extends AppTestBase {

    /** logs in and clicks the report tile with the id; answers the screen it opens */
    private <T extends Activity> T openTile(String user, String password, int tabId, Class<T> screen) {
        Activity home = logIn(user, password, CustomActivity.class);
        ReportServicesActivity services = Robolectric.buildActivity(ReportServicesActivity.class,
                new Intent(home, ReportServicesActivity.class)).setup().get();
        GridView grid = services.findViewById(R.id.gridviewtabmore);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (services.buildServiceTabs().get(i).getId() == tabId) {
                grid.performItemClick(null, i, i);
            }
        }
        return waitForNext(services, screen);
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryReportSumsTheMainAndDmrMovesOfTheRange() {
        ReportActivity report = openTile("9876500001", "retail@123", 0, ReportActivity.class);
        waitUntil(() -> text(report, R.id.main_closingbalance).equals("5000.00"));
        setText(report, R.id.dt1, "01-11-2026");
        setText(report, R.id.dt2, "05-11-2026");
        report.findViewById(R.id.btn_view).performClick();
        waitUntil(() -> text(report, R.id.dmr_openingbal).equals("1505.00"));
        assertEquals("3341.04", text(report, R.id.main_openingbal));
        assertEquals("698.00", text(report, R.id.main_totalrecharge));
        assertEquals("350.00", text(report, R.id.main_addoldrefund));
        assertEquals("6.96", text(report, R.id.main_commission));
        assertEquals("2000.00", text(report, R.id.main_addbalance));
        assertEquals("500.00", text(report, R.id.dmr_totalrecharge));
        assertEquals("5.00", text(report, R.id.dmr_surcharge));
        assertEquals("1000.00", text(report, R.id.dmr_addbalance));
    }
}
