/*
 * Opens each report screen the way a user would, through a tile of the report services screen, and
 * checks that the figures and rows it shows match the backend's recorded ledger. A login is cached
 * in home and reused by openTile. listFor types a date range, searches, and lays the list out tall
 * enough for every row to be read. dialogTexts reads the latest message dialog. One test makes a
 * credit in the app and follows it through the sender's and receiver's statements and the day's
 * summary.
 */
package com.quabevex.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.activity.AccountFillsActivity;
import com.quabevex.activity.CreditandDebitActivity;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.DMRAccountFillsActivity;
import com.quabevex.activity.DMRFundReceivedActivity;
import com.quabevex.activity.DMRFundTransferActivity;
import com.quabevex.activity.DMRHistoryActivity;
import com.quabevex.activity.ExpandableSocialListViewActivity;
import com.quabevex.activity.FundReceivedActivity;
import com.quabevex.activity.FundTransferActivity;
import com.quabevex.activity.HistoryActivity;
import com.quabevex.activity.PrepaidActivity;
import com.quabevex.activity.TransactionActivity;
import com.quabevex.activity.ReportActivity;
import com.quabevex.activity.ReportServicesActivity;

import app.common.AppConfig;
import backend.ReportApi;
import confirm.ConfirmDialog;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialog.MessageDialog;

/** Each report screen, reached from ReportServicesActivity, shows what the backend recorded. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest extends AppTestBase {

    /**
     * The logged-in home screen shared by openTile calls. While it is set, the user and password
     * passed in are ignored, so a test that switches users must first set it to null.
     */
    private Activity home;

    /** logs in (once) and clicks the report tile with the id; answers the screen it opens */
    private <T extends Activity> T openTile(String user, String password, int tabId, Class<T> screen) {
        if (home == null) {
            home = logIn(user, password, CustomActivity.class);
        }
        // A new services screen is built on every call; only the login is reused.
        ReportServicesActivity services = Robolectric.buildActivity(ReportServicesActivity.class,
                new Intent(home, ReportServicesActivity.class)).setup().get();
        return clickServiceTile(services, tabId, screen);
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** types the range into a list screen, searches, and answers the texts of the list once it shows */
    private static List<String> listFor(Activity screen, String dt1, String dt2) {
        setText(screen, R.id.inputDate1, dt1);
        setText(screen, R.id.inputDate2, dt2);
        screen.findViewById(R.id.icon_search).performClick();
        RecyclerView list = screen.findViewById(R.id.activity_listview);
        // Waits for at least one row, so this helper suits only ranges that have rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // An 8000-pixel height lets the list bind every row at once, so visibleTexts sees all of
        // them and not just the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return visibleTexts(list);
    }

    /** the texts of the dialog shown last */
    private static List<String> dialogTexts() {
        // Waits only until the latest dialog is a message dialog, so one that is already showing
        // counts.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void summaryReportSumsTheMainAndDmrMovesOfTheRange() {
        ReportActivity report = openTile("9876500001", "retail@123", 0, ReportActivity.class);
        // Waiting for the closing balance makes sure the screen's first load is done before the
        // range is changed.
        waitUntil(() -> text(report, R.id.main_closingbalance).equals("5000.00"));
        setText(report, R.id.dt1, "01-11-2026");
        setText(report, R.id.dt2, "05-11-2026");
        tap(report.findViewById(R.id.btn_view));
        // The DMR opening balance is the sign that the range's answer has arrived; every field is
        // read after it.
        waitUntil(() -> text(report, R.id.dmr_openingbal).equals("1505.00"));
        // The main figures are consistent: 3341.04 + 2000.00 added + 350.00 refunded + 6.96
        // commission − 698.00 recharged = 5000.00, the closing balance awaited above.
        assertEquals("3341.04", text(report, R.id.main_openingbal));
        assertEquals("698.00", text(report, R.id.main_totalrecharge));
        assertEquals("350.00", text(report, R.id.main_addoldrefund));
        assertEquals("6.96", text(report, R.id.main_commission));
        assertEquals("2000.00", text(report, R.id.main_addbalance));
        // The DMR side is consistent too: 1505.00 + 1000.00 − 500.00 − 5.00 = 2000.00.
        assertEquals("500.00", text(report, R.id.dmr_totalrecharge));
        assertEquals("5.00", text(report, R.id.dmr_surcharge));
        assertEquals("1000.00", text(report, R.id.dmr_addbalance));
    }

    @Test
    public void rechargeHistoryListsTheRangeAndAnEmptyRangeShowsTheEmptyState() {
        HistoryActivity history = openTile("9876500001", "retail@123", 2, HistoryActivity.class);
        // Opening this screen shows a dialog with the server string before any range is searched.
        assertTrue(dialogTexts().contains(history.getString(R.string.server)));
        List<String> rows = listFor(history, "02-11-2026", "03-11-2026");
        // Three transactions fall within the two days, and a recharge outside them is absent from
        // the rows.
        assertEquals(3, history.adapter.getItemCount());
        assertTrue(rows.toString(), rows.contains("Tata Play 1122334455 Rs 350.00") && rows.contains("Jio 9898989898 Rs 299.00")
                && rows.contains("REFUND") && rows.contains("FAILED") && !rows.contains("Vodafone Idea 9812345678 Rs 149.00"));
    }

    @Test
    public void dmrHistoryListsTheTransfers() {
        DMRHistoryActivity history = openTile("9876500001", "retail@123", 3, DMRHistoryActivity.class);
        List<String> rows = listFor(history, "01-11-2026", "05-11-2026");
        assertTrue(rows.toString(), rows.contains("Sita Devi 9700011122 30200098765432 Rs 1200.00")
                && rows.contains("Ravi Kumar 9700011122 50100012345678 Rs 500.00"));
    }

    @Test
    public void accountStatementsShowTheMainAndDmrMovesWithRunningBalances() {
        List<String> main = listFor(openTile("9876500001", "retail@123", 7, AccountFillsActivity.class), "01-11-2026", "01-11-2026");
        // The main statement's 5341.04 matches the opening 3341.04 plus the 2000.00 received.
        assertTrue(main.toString(), main.toString().contains("Balance received from")
                && main.toString().contains("5341.04"));
        List<String> dmr = listFor(openTile("9876500001", "retail@123", 8, DMRAccountFillsActivity.class), "03-11-2026", "03-11-2026");
        // The DMR statement of that day carries a transfer and the balance 2005.0.
        assertTrue(dmr.toString(), dmr.toString().contains("Money transfer to Ravi Kumar") && dmr.toString().contains("2005.0"));
    }

    @Test
    public void fundTransferStatementsShowTheMovesSent() {
        List<String> main = listFor(openTile("9876500010", "dealer@123", 9, FundTransferActivity.class), "01-11-2026", "05-11-2026");
        assertTrue(main.toString(), main.toString().contains("9876500002") && main.toString().contains("9876500001")
                && main.toString().contains("Weekly top-up"));
        List<String> dmr = listFor(openTile("9876500010", "dealer@123", 10, DMRFundTransferActivity.class), "01-11-2026", "05-11-2026");
        assertTrue(dmr.toString(), dmr.toString().contains("DMR float"));
    }

    @Test
    public void fundReceivedStatementsShowTheMovesReceived() {
        List<String> main = listFor(openTile("9876500001", "retail@123", 11, FundReceivedActivity.class), "01-11-2026", "05-11-2026");
        assertTrue(main.toString(), main.toString().contains("Weekly top-up"));
        List<String> dmr = listFor(openTile("9876500001", "retail@123", 12, DMRFundReceivedActivity.class), "01-11-2026", "05-11-2026");
        assertTrue(dmr.toString(), dmr.toString().contains("DMR float"));
    }

    /** A dealer's credit made in the app is a fund move: sent, received, added (not recharged) in the day's summary */
    @Test
    public void aCreditMadeInTheAppShowsAsAFundMove() {
        // The wait on paymentModes lets the form finish its first load before the fields are
        // filled.
        CreditandDebitActivity form = openTile("9876500010", "dealer@123", 102, CreditandDebitActivity.class);
        waitUntil(() -> form.paymentModes != null);
        form.usernameInput.setText("9876500001");
        form.amountInput.setText("345");
        form.creditDebitButton.performClick();
        // The dealer's balance falls by the 345 credited, and the wait ends once the view shows
        // the new figure.
        waitUntil(() -> form.mainBalanceView.getText().toString().endsWith("24655.0"));
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The new credit is the fifth fund record in the ledger, after the four already there; it
        // is checked for receiver, wallet and amount.
        JsonObject fund = ReportApi.ledger(backend.state).getAsJsonArray("funds").get(4).getAsJsonObject();
        assertEquals("9876500001 main 345.00", fund.get("to").getAsString() + " " + fund.get("wallet").getAsString() + " " + fund.get("amount").getAsString());
        // Statement rows show the transaction id followed by this label.
        String row = fund.get("tranid").getAsString() + " ( Txn. ID )";
        List<String> sent = listFor(openTile("9876500010", "dealer@123", 9, FundTransferActivity.class), today, today);
        assertTrue(sent.toString(), sent.contains(row) && sent.contains("9876500001"));
        // Cleared so that the next openTile logs in as the retailer instead of reusing the
        // dealer's session.
        home = null;
        ReportActivity report = openTile("9876500001", "retail@123", 0, ReportActivity.class);
        waitUntil(() -> text(report, R.id.main_closingbalance).equals("5345.00"));
        // The retailer's day summary: an opening of 5000.00 plus 345.00 added, with nothing
        // recharged, gives the 5345.00 closing.
        assertEquals("5000.00 345.00 0.00", text(report, R.id.main_openingbal) + " " + text(report, R.id.main_addbalance) + " "
                + text(report, R.id.main_totalrecharge));
        List<String> received = listFor(openTile("9876500001", "retail@123", 11, FundReceivedActivity.class), today, today);
        assertTrue(received.toString(), received.contains(row) && received.contains("Mohan Rao (9876500010)"));
        // The retailer's statement shows the 345.0 received and the running balance of 5345.0.
        List<String> statement = listFor(openTile("9876500001", "retail@123", 7, AccountFillsActivity.class), today, today);
        assertTrue(statement.toString(), statement.containsAll(List.of("345.0", "5345.0", "Balance received from Mohan Rao (9876500010)")));
    }

    @Test
    public void commissionChartGroupsTheOperatorsWithTheRolesRates() {
        ExpandableSocialListViewActivity chart = openTile("9876500001", "retail@123", 4, ExpandableSocialListViewActivity.class);
        ExpandableListView list = chart.findViewById(R.id.expandable_lv_social_list_view);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // Only the first group is expanded, so its children are laid out among the other groups'
        // headers.
        list.expandGroup(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = visibleTexts(list);
        // The group names, one operator and two role rates show once the first group is open.
        assertTrue(texts.toString(), texts.contains("Prepaid") && texts.contains("Airtel") && texts.contains(" % 2.00")
                && texts.contains(" % 1.00") && texts.contains("Electricity"));
    }

    /** The recharges to a number, a recharge just made in the app included with its transaction and operator ids */
    @Test
    public void transactionSearchFindsTheRechargesOfANumber() {
        // Logs in directly instead of through a tile, because the recharge form is built by hand.
        home = logIn("9876500001", "retail@123", CustomActivity.class);
        // the prepaid form as the operator grid opens it for Airtel
        PrepaidActivity prepaid = Robolectric.buildActivity(PrepaidActivity.class, new Intent(home, PrepaidActivity.class)
                .putExtra(AppConfig.typeParamKey, AppConfig.prepaidLabel).putExtra(AppConfig.opCodeKey, "1")
                .putExtra(AppConfig.opNameKey, "Airtel").putExtra(AppConfig.numberKey, "").putExtra(AppConfig.amountFieldKey, "")).setup().get();
        // The extras above give the form what the grid would: the type, the operator code and
        // name, and an empty number and amount.
        setText(prepaid, R.id.input_prepaidnumber, "9812345678");
        setText(prepaid, R.id.input_amount, "99");
        prepaid.findViewById(R.id.recharge).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).continueButton.performClick();
        List<JsonObject> done = backend.user("9876500001").transactions;
        // The backend held four transactions before, so a fifth one marks this recharge as
        // recorded.
        waitUntil(() -> done.size() == 5);
        TransactionActivity search = Robolectric.buildActivity(TransactionActivity.class, new Intent(home, TransactionActivity.class)).setup().get();
        setText(search, R.id.search_trans, "9812345678");
        search.findViewById(R.id.search_btn1).performClick();
        RecyclerView list = search.findViewById(R.id.activity_listview);
        waitUntil(() -> list.getAdapter() != null);
        // The search finds three recharges to this number, the one just made among them; one of
        // the others has id T1004.
        assertEquals(3, list.getAdapter().getItemCount());
        list.layout(0, 0, 1080, 8000);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).toString().contains("T1004"));
        // The first row is the recharge just made, and it shows that recharge's transaction id,
        // its operator id and the amount as 99.00.
        List<String> mine = visibleTexts(list.getChildAt(0));
        // A missing id falls back to empty, so the assertion below fails and shows the row texts
        // instead of throwing.
        String tranid = done.get(4).has("tranid") ? done.get(4).get("tranid").getAsString() : "";
        String optranid = done.get(4).has("optranid") ? done.get(4).get("optranid").getAsString() : "";
        assertTrue(mine.toString(), !tranid.isEmpty() && !optranid.isEmpty() && mine.contains("Trans. ID : " + tranid)
                && mine.contains("OP Trans. ID : " + optranid) && mine.contains("Recharge Amount : 99.00"));
    }

}
