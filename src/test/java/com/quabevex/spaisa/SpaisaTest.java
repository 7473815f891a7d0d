/*
 * Runs the SPaisa money transfer screens against the backend's SPaisa records. The tests cover
 * sender registration with a one-time code, listing, adding, validating and deleting
 * beneficiaries, transfers that succeed or fail, and re-initiating a failed transfer from history.
 * Each test logs the retailer in, writes the sender into the CUSTOMER preference, then builds the
 * screen directly. openTabs clears AppData's static lists and waits for banks and rows. list, rows
 * and row find and bind a tab's RecyclerView rows, while clickAndConfirm and verifyOtc go through
 * the confirm dialogs and code screens. Balances are compared with BigDecimal compareTo, so 990
 * equals 990.00.
 */
package com.quabevex.spaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;
import com.quabevex.spdmr.sptransfer.SPCustomerRegisterActivity;
import com.quabevex.spdmr.sptransfer.SPOTCActivity;
import com.quabevex.spdmr.sptransfer.SPReTransferActivity;
import com.quabevex.spdmr.sptransfer.SPTransferActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.beneficiary2.AllBeneficiariesFragment;
import app.beneficiary2.TransactionListFragment;
import backend.SpaisaApi;
import backend.User;
import data.AppData;
import dialog.MessageDialog;

/**
 * SPaisa money transfer. No menu reaches it: the host starts SPCustomerRegisterActivity and
 * SPAddBeneAndBeneDataTabsActivity with the sender the screens read from the session (pref CUSTOMER).
 */
@RunWith(RobolectricTestRunner.class)
public class SpaisaTest extends AppTestBase {

    /**
     * Gives access to the backend's SPaisa records: pending codes, senders with their
     * beneficiaries, and transfers.
     */
    SpaisaApi sp() {
        return SpaisaApi.of(backend);
    }

    /** the retailer logged in, with the SPaisa sender in the session (the value the SPaisa screens read) */
    void logInAs(String sender) {
        logIn("9876500001", "retail@123", CustomActivity.class);
        // commit writes synchronously, so the screen built next already reads this sender.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("CUSTOMER", sender).commit();
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerSenderWithOtc() {
        logInAs("9123600077");
        SPCustomerRegisterActivity reg = Robolectric.buildActivity(SPCustomerRegisterActivity.class).setup().get();
        // The register screen fills the sender's number from the preference.
        assertEquals("9123600077", ((TextView) reg.findViewById(R.id.input_customer_no)).getText().toString());
        setText(reg, R.id.input_first, "Kiran");
        setText(reg, R.id.input_last, "Rao");
        reg.findViewById(R.id.btn_reg_cust).performClick();
        SPOTCActivity otc = waitForNext(reg, SPOTCActivity.class);
        // Exactly one code is pending at this point, so the first value is the one just issued.
        SpaisaApi.Otc issued = sp().otcs.values().iterator().next();
        assertEquals("register", issued.kind);
        // The wrong code is chosen so it always differs from the issued one.
        setText(otc, R.id.input_otc, issued.code.equals("000000") ? "111111" : "000000");
        // A wrong code gives a dialog with the oops title.
        assertEquals(otc.getString(R.string.oops), clickForDialog(otc.findViewById(R.id.btn_otc)).titleText);
        setText(otc, R.id.input_otc, issued.code);
        MessageDialog done = clickForDialog(otc.findViewById(R.id.btn_otc));
        assertTrue(done.contentText, done.contentText.contains("Kiran Rao registered"));
        // The right code marks the sender verified on the backend.
        assertTrue(sp().senders.get("9123600077").verified);
        done.confirmButton.performClick();
        // Confirming the success dialog closes the code screen.
        assertTrue(otc.isFinishing());
    }

    /**
     * The sender that has two beneficiaries, as every openTabs(2) with it expects.
     */
    static final String SENDER = "9123600001";

    User retailer() {
        return backend.user("9876500001");
    }

    /** the sender's tabs as the host starts them, once the banks and the beneficiaries (count rows) have come (what earlier tests left is dropped) */
    SPAddBeneAndBeneDataTabsActivity openTabs(int count) {
        // Clearing the static lists first means the wait below passes only once this screen's own
        // requests have refilled them.
        AppData.spaisaBanks = new ArrayList<>();
        AppData.beneficiaryList = new ArrayList<>();
        AppData.transactionDetails = new ArrayList<>();
        SPAddBeneAndBeneDataTabsActivity tabs = Robolectric.buildActivity(SPAddBeneAndBeneDataTabsActivity.class).setup().get();
        // rows answers -1 until the fragment's list is shown, so a count of 0 cannot match before
        // the tab exists.
        waitUntil(() -> AppData.spaisaBanks.size() == 3 && rows(tabs, AllBeneficiariesFragment.class) == count);
        return tabs;
    }

    /** the RecyclerView of the tab's fragment, or null while it isn't shown */
    static RecyclerView list(SPAddBeneAndBeneDataTabsActivity tabs, Class<? extends Fragment> type) {
        // The first fragment of the given type whose view holds a RecyclerView is used.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().findViewById(R.id.activity_listview) instanceof RecyclerView) {
                return f.getView().findViewById(R.id.activity_listview);
            }
        }
        return null;
    }

    static int rows(SPAddBeneAndBeneDataTabsActivity tabs, Class<? extends Fragment> type) {
        RecyclerView list = list(tabs, type);
        // -1 keeps "no list yet" apart from an empty list.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row(SPAddBeneAndBeneDataTabsActivity tabs, Class<? extends Fragment> type, int position) {
        RecyclerView list = list(tabs, type);
        // Scrolling makes the RecyclerView bind the row, because a holder for a position off
        // screen is null. The list must already exist here.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** clicks the row's button and confirms the dialog it opens; answers the dialog that follows */
    static MessageDialog clickAndConfirm(View button) {
        button.performClick();
        // The first dialog is the confirmation; clicking its confirm button yields the dialog that
        // follows.
        return clickForDialog(((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton);
    }

    String verifyOtc(SPOTCActivity otc) {
        // Enters the only pending code; afterwards no codes may remain, proving the backend
        // consumed it.
        setText(otc, R.id.input_otc, sp().otcs.values().iterator().next().code);
        MessageDialog done = clickForDialog(otc.findViewById(R.id.btn_otc));
        assertTrue(sp().otcs.isEmpty());
        return done.contentText;
    }

    @Test
    public void beneficiariesAndAddWithBankPickAndOtc() {
        logInAs(SENDER);
        SPAddBeneAndBeneDataTabsActivity tabs = openTabs(2);
        // The second row shows the beneficiary's nickname.
        assertTrue(visibleTexts(row(tabs, AllBeneficiariesFragment.class, 1)).contains("Nick Name : Arjun"));
        // Page 2 is the add form, whose views exist only after the pager shows it.
        tabs.viewPager.setCurrentItem(2);
        waitUntil(() -> tabs.findViewById(R.id.mdi_ifsc) != null);
        tabs.findViewById(R.id.mdi_ifsc).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.banklist)).performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("HDFC0000001", ((TextView) tabs.findViewById(R.id.input_ifsc)).getText().toString());
        setText(tabs, R.id.input_name, "Ravi Verma");
        setText(tabs, R.id.input_number, "50100123456");
        // The new beneficiary is stored as the third entry, inactive until its code is verified.
        tabs.findViewById(R.id.btn_addbenef).performClick();
        SPOTCActivity otc = waitForNext(tabs, SPOTCActivity.class);
        assertEquals("false", sp().senders.get(SENDER).beneficiaries.get(2).get("active").getAsString());
        // Resending makes two messages to the sender: the first code and the resent one.
        MessageDialog resent = clickForDialog(otc.findViewById(R.id.re_otc));
        assertTrue(resent.contentText, resent.contentText.contains("OTC sent again to " + SENDER));
        assertEquals(2, backend.messages().stream().filter(m -> m.get("mobile").getAsString().equals(SENDER)).count());
        assertTrue(verifyOtc(otc).contains("Ravi Verma added"));
        // After verification the bank name is filled in from the IFSC.
        assertEquals("HDFC Bank", sp().senders.get(SENDER).beneficiaries.get(2).get("bankname").getAsString());
        // Reopening the tabs must list three rows.
        openTabs(3);
    }

    @Test
    public void validateTransferAndDeleteBeneficiary() {
        logInAs(SENDER);
        SPAddBeneAndBeneDataTabsActivity tabs = openTabs(2);
        // Validation shows the holder's name and the branch from the bank, and charges the wallet:
        // 5000 - 3 = 4997.
        MessageDialog valid = clickAndConfirm(row(tabs, AllBeneficiariesFragment.class, 0).findViewById(R.id.validates));
        assertTrue(valid.contentText, valid.contentText.contains("Account Name : Meena Kumari") && valid.contentText.contains("Branch : Jayanagar"));
        assertEquals(0, new BigDecimal("4997").compareTo(retailer().balance));

        row(tabs, AllBeneficiariesFragment.class, 0).findViewById(R.id.trans).performClick();
        SPTransferActivity transfer = waitForNext(tabs, SPTransferActivity.class);
        assertEquals("A/C Number : 30198765432", ((TextView) transfer.findViewById(R.id.acno)).getText().toString());
        setText(transfer, R.id.input_amt, "1000");
        // The transfer of 1000 leaves the DMR balance at 2000 - 1000 - 10 = 990.
        MessageDialog sent = clickAndConfirm(transfer.findViewById(R.id.btn_transfer));
        assertTrue(sent.contentText, sent.contentText.contains("New DMR balance ₹990.00"));
        assertEquals(0, new BigDecimal("990").compareTo(retailer().dmrbalance));
        // Index 0 is the sender's existing history record, so this transfer is index 1.
        assertEquals("SUCCESS", sp().transfers.get(1).get("Status").getAsString());

        // Deleting needs a confirmation and then a code, after which one beneficiary remains.
        row(tabs, AllBeneficiariesFragment.class, 1).findViewById(R.id.del).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        SPOTCActivity otc = waitForNext(tabs, SPOTCActivity.class);
        assertTrue(verifyOtc(otc).contains("Arjun deleted"));
        assertEquals(1, sp().senders.get(SENDER).beneficiaries.size());
    }

    @Test
    public void historyAndReinitiateFailedTransfer() {
        logInAs(SENDER);
        SPAddBeneAndBeneDataTabsActivity tabs = openTabs(2);
        // The history tab loads its single failed row.
        waitUntil(() -> rows(tabs, TransactionListFragment.class) == 1);
        View failed = row(tabs, TransactionListFragment.class, 0);
        assertTrue(visibleTexts(failed).contains("Status : FAILED"));
        failed.findViewById(R.id.re_initi).performClick();
        SPReTransferActivity re = waitForNext(tabs, SPReTransferActivity.class);
        // The re-transfer screen takes the original amount.
        assertEquals("500.00", ((TextView) re.findViewById(R.id.input_amt)).getText().toString());
        ((Spinner) re.findViewById(R.id.select_paymentbenf)).setSelection(1);
        // Picking spinner entry 1 sets the beneficiary code asynchronously, hence the wait.
        waitUntil(() -> "B101".equals(re.beneficiaryCode));
        MessageDialog done = clickAndConfirm(re.findViewById(R.id.btn_retransfer));
        JsonObject again = sp().transfers.get(1);
        // The dialog shows the new transfer's top-up id.
        assertEquals("IMPS Transaction ID<br>" + again.get("TopupTransId").getAsString(), done.contentText);
        // The original is marked REINITIATED, and the new transfer points to it and goes to the
        // same account.
        assertEquals(List.of("REINITIATED", "SP100001", "30198765432"), List.of(sp().transfers.get(0).get("Status").getAsString(),
                again.get("OriginalTransId").getAsString(), again.get("BenefAccNo").getAsString()));
        // Re-initiating does not debit again: the DMR balance stays at 2000.
        assertEquals(0, new BigDecimal("2000").compareTo(retailer().dmrbalance));
    }

    @Test
    public void transferToBankDownFailsAndIsHeldForReinitiation() {
        logInAs(SENDER);
        SPAddBeneAndBeneDataTabsActivity tabs = openTabs(2);
        // The second beneficiary's bank fails on the backend.
        row(tabs, AllBeneficiariesFragment.class, 1).findViewById(R.id.trans).performClick();
        SPTransferActivity transfer = waitForNext(tabs, SPTransferActivity.class);
        setText(transfer, R.id.input_amt, "700");
        MessageDialog failed = clickAndConfirm(transfer.findViewById(R.id.btn_transfer));
        assertEquals(transfer.getString(R.string.oops), failed.titleText);
        assertTrue(failed.contentText, failed.contentText.contains("Re-initiate it from the history"));
        // The failed transfer is still debited and held: 2000 - 700 - 10 = 1290.
        assertEquals(0, new BigDecimal("1290").compareTo(retailer().dmrbalance));
        // Reopening the tabs reloads history, with the new failure first and its re-initiate
        // button shown.
        SPAddBeneAndBeneDataTabsActivity again = openTabs(2);
        waitUntil(() -> rows(again, TransactionListFragment.class) == 2);
        View newest = row(again, TransactionListFragment.class, 0);
        assertTrue(visibleTexts(newest).contains("Amount : \u20B9 700.00"));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.re_initi).getVisibility());
    }
}
