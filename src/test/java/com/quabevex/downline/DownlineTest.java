/*
 * Tests dealer and retailer downline screens against the in-process backend. Most tests log in,
 * build ReportServicesActivity and click a tile by id through openTile, then fill the screen's
 * fields and check both the dialogs shown and the backend's state: users, balances, payment
 * requests, ledger moves and the last parameters of a request. Before each test freshLists sets
 * four AppConfig flags and gives AppData new empty payment mode lists, since these static fields
 * outlive a single test. Helpers read spinner items, select with a direct listener call, wait for
 * a MessageDialog with some text, lay out a RecyclerView row, find a fragment and format balances
 * and the last fund move.
 */
package com.quabevex.downline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;
import app.common.AppHelper;
import app.home.MyPaymentRequestFragment;
import app.home.NewPaymentRequestFragment;
import backend.DownlineApi;
import backend.ReportApi;
import backend.State;
import backend.User;
import data.AppData;
import dialog.MessageDialog;
import session.SessionStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CreateUserActivity;
import com.quabevex.activity.CreditandDebitActivity;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.DownActivity;
import com.quabevex.activity.PaymentRequestActivity;
import com.quabevex.activity.ProfileActivity;
import com.quabevex.activity.ReportServicesActivity;
import com.quabevex.activity.UserListActivity;
import com.quabevex.activity.UserPaymentRequestActivity;
import com.quabevex.model.DownLineUserBean;
import com.quabevex.model.HomeTabBean;
import com.quabevex.model.PaymentModeBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownlineTest extends AppTestBase {

    /**
     * The dealer is the parent of the retailer; their main balances start at 25000.00 and 5000.00
     * in these tests.
     */
    static final String DEALER = "9876500010", RETAILER = "9876500001";

    @Before
    public void freshLists() {
        // A chained assignment: all four static flags are set true.
        AppConfig.refreshPaymentModes = AppConfig.reloadPaymentModes = AppConfig.reloadBanks = AppConfig.alwaysTrue = true;
        // New empty lists, so modes loaded by an earlier test are not reused.
        AppData.paymentModes = new ArrayList<>();
        AppData.paymentModeList = new ArrayList<>();
    }

    @Test
    public void dealerCreatesARetailerWhoCanLogIn() {
        CreateUserActivity form = openTile(DEALER, "dealer@123", 101, CreateUserActivity.class);
        // The dealer's role spinner offers only the prompt and one role.
        assertEquals(List.of("Select User Type", "Retailer"), items(form.roleSpinner));
        select(form.roleSpinner, 1);
        form.firstNameInput.setText("Kiran Patil");
        form.numberInput.setText("9876511111");
        form.addressInput.setText("5 Park Street");
        form.emailInput.setText("kiran@example.com");
        form.findViewById(R.id.btn_add).performClick();
        waitDialog("created");
        User u = backend.user("9876511111");
        // Role, parent and package of the new user joined with slashes.
        assertEquals("Retailer/" + DEALER + "/1", u.role + "/" + u.parent + "/" + u.packageid);
        String sms = backend.messages().get(backend.messages().size() - 1).get("text").getAsString();
        // The password is the last word of the SMS sent to the new user; reaching ProfileActivity
        // shows it works.
        logIn("9876511111", sms.substring(sms.lastIndexOf(' ') + 1), ProfileActivity.class);
    }

    @Test
    public void createUserFormChecksItsFieldsBeforeSending() {
        CreateUserActivity form = openTile(DEALER, "dealer@123", 101, CreateUserActivity.class);
        // An empty submit shows the select-user-type prompt first.
        form.findViewById(R.id.btn_add).performClick();
        waitDialog(form.getString(R.string.select_user_type));
        select(form.roleSpinner, 1);
        form.firstNameInput.setText("Kiran");
        // Eight digits are too short for the number field.
        form.numberInput.setText("98765111");
        form.findViewById(R.id.btn_add).performClick();
        assertEquals(form.getString(R.string.err_v_msg_numberp), form.numberLayout.getError().toString());
        form.numberInput.setText("9876511111");
        form.addressInput.setText("5 Park Street");
        // An email without a domain is refused.
        form.emailInput.setText("kiran@");
        form.findViewById(R.id.btn_add).performClick();
        assertEquals(form.getString(R.string.err_v_msg_email), form.emailLayout.getError().toString());
        // null means no create-user request reached the backend at all.
        assertNull(backend.lastParams(AppConfig.createUserUrl));
    }

    @Test
    public void dealerCreditsARetailerButCannotDebitMoreThanItsBalance() {
        CreditandDebitActivity form = openTile(DEALER, "dealer@123", 102, CreditandDebitActivity.class);
        // The form needs its payment modes loaded before a submit.
        waitUntil(() -> form.paymentModes != null);
        form.usernameInput.setText(RETAILER);
        form.amountInput.setText("100");
        form.creditDebitButton.performClick();
        // The dealer's shown balance drops by the credit: 25000 - 100 = 24900.0.
        waitUntil(() -> form.mainBalanceView.getText().toString().endsWith("24900.0"));
        // The retailer gains it: 5000.00 + 100 = 5100.00.
        assertEquals("5100.00", bal(RETAILER));
        form.transactionTypeGroup.check(R.id.debit);
        form.usernameInput.setText(RETAILER);
        // 6000 exceeds the retailer's 5100.00, so the debit is refused and both balances stay as
        // they were.
        form.amountInput.setText("6000");
        form.creditDebitButton.performClick();
        waitDialog("Insufficient balance");
        assertEquals("24900.00", bal(DEALER));
        assertEquals("5100.00", bal(RETAILER));
        // The last ledger move is still the 100.00 Cash credit to the main wallet, so the refused
        // debit wrote no move.
        assertEquals(DEALER + ">" + RETAILER + "/main/100.00/Cash", move());

        // the server out of reach: the request ends in an error the dealer sees, not an endless wait
        AppConfig.setBaseUrl("http://127.0.0.1:1/");
        form.usernameInput.setText(RETAILER);
        form.amountInput.setText("100");
        form.creditDebitButton.performClick();
        // Port 1 on the loopback address refuses the connection, so the form must show the
        // internal error text.
        waitDialog(AppConfig.internalErrorText);
    }

    @Test
    public void dealerCreditsARetailersDmrWalletWhenDmrIsChosen() {
        CreditandDebitActivity form = openTile(DEALER, "dealer@123", 102, CreditandDebitActivity.class);
        waitUntil(() -> form.paymentModes != null);
        // The DMR wallet option is visible to the dealer.
        assertEquals(View.VISIBLE, form.dmrView.getVisibility());
        form.findViewById(R.id.dmr).performClick();
        form.usernameInput.setText(RETAILER);
        form.amountInput.setText("650");
        form.creditDebitButton.performClick();
        waitDialog("credited to");
        // Only DMR wallets move: the retailer's 2000 + 650 = 2650.00, while its main balance stays
        // 5000.00.
        assertEquals("2650.00/5000.00", State.money(backend.user(RETAILER).dmrbalance) + "/" + bal(RETAILER));
        // The dealer's DMR balance falls 5000 - 650 = 4350.00; its main balance stays 25000.00.
        assertEquals("4350.00/25000.00", State.money(backend.user(DEALER).dmrbalance) + "/" + bal(DEALER));
    }

    @Test
    public void dealerListsAndSearchesRetailersAndResetsAPassword() {
        UserListActivity list = openTile(DEALER, "dealer@123", 105, UserListActivity.class);
        waitUntil(() -> list.adapter != null);
        // Three users are listed under the dealer before any search.
        assertEquals(3, list.adapter.getItemCount());
        list.userNameField.setText("sita");
        list.findViewById(R.id.search).performClick();
        // Waiting for one child as well as one item makes sure the filtered row is laid out before
        // it is looked up.
        waitUntil(() -> list.adapter.getItemCount() == 1 && list.recyclerView.getChildCount() == 1);
        tap(rowOf(list.recyclerView, "9876500002", R.id.liner_forgot).findViewById(R.id.liner_forgot));
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitDialog("new password");
        // The password must differ from the seeded one after the reset.
        assertFalse(backend.user("9876500002").password.equals("otp@12345"));
    }

    @Test
    public void dealerApprovesOneRequestAndRejectsAnother() {
        // The two requests are added while holding the backend state's monitor, so they don't
        // interleave with other code locking the same object.
        synchronized (backend.state) {
            DownlineApi.raiseRequest(backend.state, backend.user(RETAILER), "500", "1", "2", "UTR500", "main");
            DownlineApi.raiseRequest(backend.state, backend.user(RETAILER), "700", "", "1", "cash", "main");
        }
        UserPaymentRequestActivity screen = openTile(DEALER, "dealer@123", 106, UserPaymentRequestActivity.class);
        waitUntil(() -> screen.adapter != null && screen.adapter.getItemCount() == 2);
        row((RecyclerView) screen.findViewById(R.id.activity_listview), 0).findViewById(R.id.accept).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Approving removes the request from the pending list, leaving one row.
        waitUntil(() -> screen.adapter.getItemCount() == 1);
        assertEquals("APPROVED", backend.state.paymentRequests.get(0).get("status").getAsString());
        // The retailer gains the approved 500: 5000 + 500 = 5500.00.
        assertEquals("5500.00", bal(RETAILER));
        // The dealer pays it: 25000 - 500 = 24500.00.
        assertEquals("24500.00", bal(DEALER));
        // The remaining row is the 700 request; rejecting it must leave the retailer's balance at
        // 5500.00.
        row((RecyclerView) screen.findViewById(R.id.activity_listview), 0).findViewById(R.id.reject).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitDialog("rejected");
        assertEquals("REJECTED", backend.state.paymentRequests.get(1).get("status").getAsString());
        assertEquals("5500.00", bal(RETAILER));
    }

    @Test
    public void downlineHistoryPagesThroughARetailersTransactions() {
        synchronized (backend.state) {
            // Fifty-five transactions: one page of 50 plus 5 more.
            for (int i = 0; i < 55; i++) {
                JsonObject t = new JsonObject();
                for (String k : new String[]{"reqid", "optranid", "providertype"}) {
                    t.addProperty(k, "");
                }
                t.addProperty("tranid", "T" + i);
                // Distinct numbers from 9845000010 for i = 0 to 9845000064 for i = 54.
                t.addProperty("mn", "98450000" + (10 + i));
                t.addProperty("amt", "10");
                t.addProperty("providername", "Airtel");
                t.addProperty("status", "SUCCESS");
                t.addProperty("timestamp", State.now());
                backend.user(RETAILER).transactions.add(t);
            }
        }
        DownActivity down = openTile(DEALER, "dealer@123", 107, DownActivity.class);
        // Waits until the user list holds four entries.
        waitUntil(() -> down.userNames != null && down.userNames.size() == 4);
        // Selects the spinner entry whose text is the retailer's display name.
        select(down.statusSpinner, down.userNames.indexOf("Ravi Kumar"));
        down.findViewById(R.id.icon_search).performClick();
        // The first page holds 50 of the 55 transactions.
        waitUntil(() -> down.adapter != null && down.adapter.getItemCount() == 50);
        RecyclerView rv = down.findViewById(R.id.activity_listview);
        // Binding position 49, the last loaded row, makes the adapter ask for the next page, which
        // adds the remaining 5.
        down.adapter.onBindViewHolder(down.adapter.onCreateViewHolder(rv, 0), 49);
        waitUntil(() -> down.adapter.getItemCount() == 55);
        JsonObject last = backend.lastParams(AppConfig.downlineTransactionsUrl);
        // The second page request is for the retailer with offset 50, the count already loaded.
        assertEquals(RETAILER + "/50", last.get("username").getAsString() + "/" + last.get("offset").getAsString());
    }

    @Test
    public void retailerRaisesAPaymentRequestToItsDealer() {
        PaymentRequestActivity screen = openTile(RETAILER, "retail@123", 6, PaymentRequestActivity.class);
        NewPaymentRequestFragment form = fragment(screen, NewPaymentRequestFragment.class);
        // Both spinners need their lists before indexOf can find an entry.
        waitUntil(() -> form.paymentModes != null && form.banks != null);
        select(form.paymentModeSpinner, form.paymentModes.indexOf("NEFT"));
        select(form.bankSpinner, form.banks.indexOf("HDFC Bank"));
        form.amountInput.setText("1500");
        form.infoInput.setText("UTR991");
        form.submitButton.performClick();
        waitDialog("sent for approval");
        // The request is the first in the backend's list and is addressed to the dealer.
        JsonObject r = backend.state.paymentRequests.get(0);
        assertEquals(DEALER + "/1500.00/NEFT/HDFC Bank/PENDING", r.get("to").getAsString() + "/" + r.get("amt").getAsString() + "/"
                + r.get("paymentmode").getAsString() + "/" + r.get("bank").getAsString() + "/" + r.get("status").getAsString());
    }

    @Test
    public void retailerSeesAndDeletesItsPaymentRequest() {
        synchronized (backend.state) {
            DownlineApi.raiseRequest(backend.state, backend.user(RETAILER), "800", "1", "4", "UPI 77", "main");
        }
        PaymentRequestActivity screen = openTile(RETAILER, "retail@123", 6, PaymentRequestActivity.class);
        MyPaymentRequestFragment mine = fragment(screen, MyPaymentRequestFragment.class);
        waitUntil(() -> mine.recyclerView.getAdapter().getItemCount() == 1);
        View row = row(mine.recyclerView, 0);
        // The row shows amount, status and payment info as "label : value" texts.
        assertTrue(visibleTexts(row).toString(), visibleTexts(row).containsAll(List.of("Amount : 800.00", "Status : PENDING", "Payment Info : UPI 77")));
        row.findViewById(R.id.delete).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitDialog("deleted");
        // Deletion empties the list, while the backend keeps the request with status DELETED.
        waitUntil(() -> mine.recyclerView.getAdapter().getItemCount() == 0);
        assertEquals("DELETED", backend.state.paymentRequests.get(0).get("status").getAsString());
    }

    @Test
    public void appHelperFindsUsernamesByNameAndPaymentModeIds() {
        DownLineUserBean ravi = new DownLineUserBean();
        ravi.setName("Ravi Kumar");
        ravi.setUsername(RETAILER);
        // getUsernameByName looks names up in AppData.downlineUsers; the prompt text gives "0".
        AppData.downlineUsers = List.of(ravi);
        assertEquals(RETAILER, AppHelper.getUsernameByName(context(), "Ravi Kumar"));
        assertEquals("0", AppHelper.getUsernameByName(context(), "--Select User--"));
        PaymentModeBean cash = new PaymentModeBean();
        cash.setId("1");
        cash.setPaymentmode("Cash");
        // getPaymentModeId finds ids in the modes saved through SessionStore; an unknown name
        // gives null.
        new SessionStore(context()).saveModes(List.of(cash));
        assertEquals("1", AppHelper.getPaymentModeId(context(), "Cash"));
        assertNull(AppHelper.getPaymentModeId(context(), "Bitcoin"));
    }

    @Test
    public void dealerSeesTheDownlineTilesItsRoleAndFlagsAllow() {
        logIn(DEALER, "dealer@123", CustomActivity.class);
        // Built without an intent, after login, to read the tiles it offers.
        ReportServicesActivity services = Robolectric.buildActivity(ReportServicesActivity.class).setup().get();
        List<Integer> ids = new ArrayList<>();
        String crdr = null;
        for (HomeTabBean tab : services.buildServiceTabs()) {
            ids.add(tab.getId());
            // Keeps the name of tile 102 to compare with the CR_DR string.
            crdr = tab.getId() == 102 ? tab.getName() : crdr;
        }
        // The first five tiles in order; 103 and 104 must be absent for this role and its flags.
        assertEquals(List.of(101, 102, 105, 106, 107), ids.subList(0, 5));
        assertFalse(ids.contains(103) || ids.contains(104));
        assertEquals(services.getString(R.string.CR_DR), crdr);
    }

    // ------------------------------------------------------------------ helpers

    /** logs in, opens the services grid and clicks its tile `id`; answers the screen it starts */
    private <T extends android.app.Activity> T openTile(String user, String password, int id, Class<T> next) {
        // The services screen is built directly after login rather than reached through the home
        // screen.
        logIn(user, password, CustomActivity.class);
        ReportServicesActivity services = Robolectric.buildActivity(ReportServicesActivity.class).setup().get();
        return clickServiceTile(services, id, next);
    }

    private static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            list.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return list;
    }

    /**
     * Besides setSelection, the listener is called directly so the screen reacts at once; pos
     * serves as both position and id, with no view.
     */
    private static void select(Spinner spinner, int pos) {
        spinner.setSelection(pos);
        AdapterView.OnItemSelectedListener l = spinner.getOnItemSelectedListener();
        l.onItemSelected(spinner, null, pos, pos);
    }

    private static MessageDialog waitDialog(String text) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing MessageDialog that is the latest dialog and whose contentText
            // contains the text ends the wait.
            return d instanceof MessageDialog && d.isShowing() && ((MessageDialog) d).contentText.contains(text);
        });
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    /** the row view at pos, after laying the list out */
    private static View row(RecyclerView list, int pos) {
        // Rows exist only after layout; a fixed 1080x1920 px pass creates them, and a position
        // without a holder makes the call below throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static <T extends Fragment> T fragment(PaymentRequestActivity screen, Class<T> type) {
        // Returns the first fragment of the given type among the screen's fragments, or fails the
        // test when there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private String bal(String user) {
        // Formats with two decimals, e.g. "5100.00", to match the expected strings.
        return State.money(backend.user(user).balance);
    }

    /** the last fund move of the ledger: from>to/wallet/amount/mode */
    private String move() {
        // The ledger is built from the backend state; the last entry of funds is the newest move,
        // and an empty array makes get(-1) throw.
        JsonArray funds = ReportApi.ledger(backend.state).getAsJsonArray("funds");
        JsonObject f = funds.get(funds.size() - 1).getAsJsonObject();
        return f.get("from").getAsString() + ">" + f.get("to").getAsString() + "/" + f.get("wallet").getAsString() + "/"
                + f.get("amount").getAsString() + "/" + f.get("mode").getAsString();
    }
}
