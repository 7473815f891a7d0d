/*
 * Drives the Eko money-transfer screens end to end against the test backend: a retailer logs in, a
 * customer mobile is looked up on MoneyActivity, and each test follows the screens and dialogs
 * that lookup leads to. logInEko must run first so the transfer settings are loaded; lookUp and
 * recipientsOf then open the customer's screen, and row and next turn list rows into the
 * activities they start. Assertions read both the UI and the backend's Eko state (customers,
 * recipients, transfers, OTPs), as well as the retailer's DMR balance.
 */
package com.quabevex.eko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.KycActivity;
import com.quabevex.ekodmr.eko.AddBeneMain;
import com.quabevex.ekodmr.eko.CreateCustomerActivity;
import com.quabevex.ekodmr.eko.MoneyActivity;
import com.quabevex.ekodmr.eko.OTCActivity;
import com.quabevex.ekodmr.eko.ResendRf;
import com.quabevex.ekodmr.eko.TransferActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import app.beneficiary3.EkoTransactionFragment;
import backend.EkoApi;

import com.google.gson.JsonObject;
import backend.User;
import data.AppData;
import dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class EkoTest extends AppTestBase {

    /**
     * The customer the tests treat as verified with saved recipients; a lookup of it opens
     * AddBeneMain.
     */
    static final String CUSTOMER = "9123500001";

    EkoApi eko() {
        return EkoApi.of(backend);
    }

    User retailer() {
        return backend.state.userByLogin("9876500001");
    }

    /** the retailer on the home screen with the Eko settings loaded; kycDone marks its Eko KYC done first */
    void logInEko(boolean kycDone) {
        if (kycDone) {
            retailer().flags.addProperty("isekokycapproved", "true");
        }
        // Clearing the minimum amount first means the wait below ends only once this login has
        // loaded the settings again, not on a value left from an earlier load.
        AppData.transferSettings.setMinamt(null);
        logIn("9876500001", "retail@123", CustomActivity.class);
        waitUntil(() -> AppData.transferSettings.getMinamt() != null);
    }

    /** types the customer's mobile on MoneyActivity (as home tile 14 opens it) and waits for the screen the lookup opens */
    <T extends Activity> T lookUp(String mobile, Class<T> next) {
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        ((TextView) money.findViewById(R.id.customer_no)).setText(mobile);
        money.findViewById(R.id.validate).performClick();
        // The caller names the screen the customer's state should lead to and gets it back to keep
        // driving.
        return waitForNext(money, next);
    }

    /** the verified customer's recipient tabs, with the recipient list loaded */
    AddBeneMain recipientsOf(String mobile) {
        AddBeneMain main = lookUp(mobile, AddBeneMain.class);
        // Waits for the sticky list to exist, since row reads its adapter and would fail on a
        // missing view.
        waitUntil(() -> main.findViewById(R.id.activity_stickylistheaders_listview) != null);
        return main;
    }

    static View row(Activity a, int position) {
        StickyListHeadersListView list = a.findViewById(R.id.activity_stickylistheaders_listview);
        // Builds a fresh row view from the adapter, with no recycled view, so its buttons can be
        // clicked without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails with the expected screen's name when nothing was started or a different activity
        // was; otherwise the screen is built from that same intent, so its extras reach it.
        assertTrue("no " + type.getSimpleName() + " started", i != null && i.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void lookUpOpensTheScreenOfTheCustomersState() {
        logInEko(true);
        AddBeneMain main = lookUp(CUSTOMER, AddBeneMain.class);
        // The stored limit keeps the backend's two-decimal text, while the label is only checked
        // to contain 20000.0.
        assertEquals("20000.00", AppData.limits.get(0).getLimit());
        assertTrue(((TextView) main.findViewById(R.id.ekolimit)).getText().toString().contains("20000.0"));
        // An unknown mobile leads to registration and another known one leads to KYC, so each
        // customer state opens its own screen.
        lookUp("9123599999", CreateCustomerActivity.class);
        lookUp("9123500002", KycActivity.class);
    }

    @Test
    public void retailerKycByOtpFromMoneyScreen() {
        // Without the Eko KYC flag, opening MoneyActivity itself asks the retailer for a KYC OTP.
        logInEko(false);
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.input_otp)).setText("000000".equals(eko().otps.get("kyc:" + retailer().username)) ? "111111" : "000000");
        otp.findViewById(R.id.btn_submit).performClick();
        // A wrong code brings up a fresh OTP dialog; waiting for one that is not the first covers
        // the retry path before the right code is sent.
        waitUntil(() -> ShadowDialog.getLatestDialog() != otp && ShadowDialog.getLatestDialog().findViewById(R.id.input_otp) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.input_otp)).setText(eko().otps.get("kyc:" + retailer().username));
        MessageDialog done = clickForDialog(again.findViewById(R.id.btn_submit));
        assertEquals(money.getString(R.string.success), done.titleText);
        // A correct OTP sets the retailer's isekokycapproved flag on the backend.
        assertEquals("true", retailer().flag("isekokycapproved"));
    }

    @Test
    public void transferDebitsDmrBalanceAndServerRefusesOverLimit() {
        logInEko(true);
        AddBeneMain main = recipientsOf(CUSTOMER);
        row(main, 0).findViewById(R.id.trans).performClick();
        // Row 0's recipient is one whose transfers succeed, unlike row 1 in the refund test.
        TransferActivity transfer = next(main, TransferActivity.class);
        ((TextView) transfer.findViewById(R.id.input_amt)).setText("1000");
        transfer.findViewById(R.id.btn_transfer).performClick();
        // Tapping transfer shows a confirm dialog first; its confirm button sends the request and
        // yields the result dialog.
        MessageDialog done = clickForDialog(((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton);
        assertTrue(done.contentText, done.contentText.contains("New DMR balance ₹990.00"));
        // From the retailer's starting DMR balance of 2000, a 1000 transfer takes 1010: 2000 −
        // 1010 = 990.
        assertEquals(0, new BigDecimal("990").compareTo(retailer().dmrbalance));
        assertEquals("SUCCESS", eko().transfers.get(0).get("status").getAsString());

        // Raising the customer's used amount on the backend makes the next 600 exceed the limit
        // the server checks, without any real earlier transfers.
        eko().customers.get(CUSTOMER).used = new BigDecimal("24500");
        ((TextView) transfer.findViewById(R.id.input_amt)).setText("600");
        transfer.findViewById(R.id.btn_transfer).performClick();
        MessageDialog refused = clickForDialog(((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton);
        assertEquals("FAILED", refused.titleText);
        assertTrue(refused.contentText, refused.contentText.contains("exceeds the customer's limit"));
        // The refused transfer debits nothing, so the balance stays at 990.
        assertEquals(0, new BigDecimal("990").compareTo(retailer().dmrbalance));
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerCustomerAndVerifyByOtpWithResend() {
        logInEko(true);
        CreateCustomerActivity create = lookUp("9123500077", CreateCustomerActivity.class);
        // Field ids and their values are parallel arrays of the same length, filled in order.
        int[] ids = {R.id.inputCust_No, R.id.inputName, R.id.inputAddress, R.id.inputCity, R.id.inputState, R.id.inputDistrict, R.id.inputArea, R.id.inputPincode};
        String[] values = {"9123500077", "Kiran Rao", "12 MG Road", "Pune", "Maharashtra", "Pune", "Shivajinagar", "411005"};
        for (int i = 0; i < ids.length; i++) {
            setText(create, ids[i], values[i]);
        }
        create.findViewById(R.id.btn_reg_cust).performClick();
        OTCActivity otc = waitForNext(create, OTCActivity.class);
        // Registration leaves the backend customer in the otp state until a code is checked.
        assertEquals("otp", eko().customers.get("9123500077").state);
        String first = eko().otps.get("customer:9123500077");
        // After the resend, the backend may hold a new code under the same key.
        MessageDialog resent = clickForDialog(otc.findViewById(R.id.re_otc));
        assertTrue(resent.contentText, resent.contentText.contains("OTP sent again"));
        // Types a code meant to be wrong: the first code when the resend replaced it, and 000000
        // otherwise; the screen must answer with the oops title.
        setText(otc, R.id.input_otc, first.equals(eko().otps.get("customer:9123500077")) ? "000000" : first);
        assertEquals(otc.getString(R.string.oops), clickForDialog(otc.findViewById(R.id.btn_otc)).titleText);
        setText(otc, R.id.input_otc, eko().otps.get("customer:9123500077"));
        MessageDialog verified = clickForDialog(otc.findViewById(R.id.btn_otc));
        // Only the current code moves the customer to verified, and confirming the dialog opens
        // the recipient tabs.
        assertEquals("verified", eko().customers.get("9123500077").state);
        verified.confirmButton.performClick();
        waitForNext(otc, AddBeneMain.class);
    }

    @Test
    public void addRecipientWithBankPickAndIfsc() {
        logInEko(true);
        AddBeneMain main = recipientsOf(CUSTOMER);
        main.findViewById(R.id.mdi_bank).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView banks = picker.findViewById(R.id.banklist);
        // Picks the bank at position 1, whose form shows the IFSC field, so the wait below ends
        // once that field is visible.
        banks.performItemClick(null, 1, 1);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> main.findViewById(R.id.ifscshow).getVisibility() == View.VISIBLE);
        setText(main, R.id.input_username, CUSTOMER);
        setText(main, R.id.input_name, "Meena Iyer");
        setText(main, R.id.input_number, "998877665544");
        setText(main, R.id.input_ifsc, "KKBK0000958");
        setText(main, R.id.input_mobile, "9123500103");
        MessageDialog added = clickForDialog(main.findViewById(R.id.btn_addbenef));
        assertEquals(main.getString(R.string.success), added.titleText);
        // The customer already has two recipients, so the new one is the third entry; the backend
        // stores the typed IFSC and the bank id 56 for this pick.
        JsonObject r = eko().customers.get(CUSTOMER).recipients.get(2);
        assertEquals("KKBK0000958", r.get("ifsc").getAsString());
        assertEquals("56", r.get("bank_id").getAsString());
    }

    @Test
    public void accountCheckFillsTheBanksNameAndTakesTheFee() {
        logInEko(true);
        AddBeneMain main = recipientsOf(CUSTOMER);
        main.findViewById(R.id.mdi_bank).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.banklist)).performItemClick(null, 0, 0);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the bank at position 0 picked, the form waits for its validate button to appear.
        waitUntil(() -> main.findViewById(R.id.btn_validate).getVisibility() == View.VISIBLE);
        setText(main, R.id.input_username, CUSTOMER);
        setText(main, R.id.input_name, "Meena");
        setText(main, R.id.input_number, "30198765432");
        setText(main, R.id.input_mobile, "9123500103");
        // Two dialogs in a row: the check asks for confirmation first, then shows the bank's
        // answer.
        MessageDialog checked = clickForDialog(clickForDialog(main.findViewById(R.id.btn_validate)).confirmButton);
        assertTrue(checked.contentText, checked.contentText.contains("Name : Meena Kumari"));
        assertEquals("Meena Kumari", ((TextView) main.findViewById(R.id.input_name)).getText().toString());
        // The check costs the retailer 3 of 2000, leaving 1997, and fills the name field with the
        // name the bank returned.
        assertEquals(0, new BigDecimal("1997").compareTo(retailer().dmrbalance));
    }

    @Test
    public void listAndDeleteRecipients() {
        logInEko(true);
        AddBeneMain main = recipientsOf(CUSTOMER);
        // Row 1 is the second saved recipient, Arjun Singh; deleting it leaves the customer with
        // one.
        assertTrue(visibleTexts(row(main, 1)).contains("Name : Arjun Singh"));
        row(main, 1).findViewById(R.id.del).performClick();
        MessageDialog deleted = clickForDialog(((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton);
        assertTrue(deleted.contentText, deleted.contentText.contains("Arjun Singh deleted"));
        assertEquals(1, eko().customers.get(CUSTOMER).recipients.size());
    }

    @Test
    public void failedTransferShowsInHistoryAndIsRefundedWithOtp() {
        logInEko(true);
        AddBeneMain main = recipientsOf(CUSTOMER);
        // Row 1's recipient is one whose transfers fail on the backend.
        row(main, 1).findViewById(R.id.trans).performClick();
        TransferActivity transfer = next(main, TransferActivity.class);
        setText(transfer, R.id.input_amt, "500");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals("FAILED", clickForDialog(((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton).titleText);
        // A failed transfer still debits 510 from 2000, leaving 1490, until it is refunded.
        assertEquals(0, new BigDecimal("1490").compareTo(retailer().dmrbalance));

        // A new AddBeneMain is built so that its history fragment loads the failed transfer.
        AddBeneMain again = Robolectric.buildActivity(AddBeneMain.class).setup().get();
        EkoTransactionFragment history = (EkoTransactionFragment) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EkoTransactionFragment).findFirst().get();
        // The load creates the adapter, so the wait checks that it exists before counting one row.
        waitUntil(() -> history.adapter != null && history.adapter.getCount() == 1);
        View row = history.adapter.getView(0, null, history.listView);
        assertTrue(visibleTexts(row).contains("Status : Refund Pending"));
        row.findViewById(R.id.refund).performClick();
        ResendRf refund = next(again, ResendRf.class);
        // The refund OTP is stored under "refund:" plus the transfer's t_id, read from the backend
        // record.
        String tid = eko().transfers.get(0).get("t_id").getAsString();
        clickForDialog(refund.findViewById(R.id.re_otc));
        setText(refund, R.id.input_otc, eko().otps.get("refund:" + tid));
        MessageDialog done = clickForDialog(refund.findViewById(R.id.btn_otc));
        assertEquals(refund.getString(R.string.success), done.titleText);
        assertEquals("REFUNDED", eko().transfers.get(0).get("status").getAsString());
        // The refund returns the whole 510, bringing the balance back to 2000.
        assertEquals(0, new BigDecimal("2000").compareTo(retailer().dmrbalance));
    }
}

