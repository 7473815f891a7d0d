/*
 * Drives the beneficiary screens end to end under Robolectric. senderHome logs in, looks up the
 * fixed sender and waits for a beneficiary row. addTab moves the pager to page 2 and polls until
 * the add fragment is on screen, and each test then fills that fragment and follows its dialogs or
 * OTP screen. Results are checked against the backend's remitter record through dmr() and against
 * the retailer's DMR balance. Each OTP is fetched from the backend with the id the OTP screen got
 * in its intent, so that screen must be open before the fetch.
 */
package com.quabevex.ipay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quabevex.R;
import com.quabevex.ipaydmr.activity.IPayOTPActivity;
import com.quabevex.ipaydmr.activity.IPayTabsActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.beneficiary.AddBeneficiaryFragment;
import backend.DmrApi;
import dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BeneficiaryTest extends IPayTestBase {

    /** the "Add" tab of the sender home, once the dashboard answers have arrived */
    AddBeneficiaryFragment addTab(IPayTabsActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(2);
        // A one-element array lets the polling lambda hand its result out, since a lambda can only
        // capture effectively final locals.
        AddBeneficiaryFragment[] add = new AddBeneficiaryFragment[1];
        waitUntil(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                // The fragment must have a view that is actually shown, so one that exists but is
                // not yet laid out on the current page is not returned.
                if (f instanceof AddBeneficiaryFragment && f.getView() != null && f.getView().isShown()) {
                    add[0] = (AddBeneficiaryFragment) f;
                }
            }
            return add[0] != null;
        });
        return add[0];
    }

    IPayTabsActivity senderHome() {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        // Finding a beneficiary row by its text is how this helper knows the dashboard answers
        // have been drawn before it settles and returns.
        rowOf(tabs.getWindow().getDecorView(), "Name : KIRAN NAIK", R.id.trans);
        settle();
        return tabs;
    }

    /** Bank from the list, IFSC looked up, account verified by penny drop, added at once. */
    @Test
    public void addVerifiedBeneficiary() {
        IPayTabsActivity tabs = senderHome();
        AddBeneficiaryFragment add = addTab(tabs);
        add.numberInput.setText("50100123456789");
        add.searchIcon.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.banklist) != null);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        // Picks the list row at position 1, and the wait that follows only passes once the chosen
        // bank's IFSC has been filled in.
        banks.performItemClick(null, 1, 1);
        waitUntil(() -> add.ifscInput.getText().toString().equals("HDFC0000001"));
        // The bank list dialog is closed first, so the dialog awaited after the validate click is
        // the confirmation and not this list.
        ShadowDialog.getLatestDialog().dismiss();
        clickForDialog(add.validateButton).confirmButton.performClick();
        waitUntil(() -> add.nameInput.getText().toString().equals("MEENA PATIL"));
        // The add button's dialog is the final result here: with a verified account no OTP screen
        // opens, unlike in beneficiaryOtpSteps.
        MessageDialog done = clickForDialog(add.rootView.findViewById(R.id.btn_add));
        assertEquals("Transaction Successful", done.contentText);
        done.confirmButton.performClick();
        next(tabs, IPayTabsActivity.class);
        DmrApi.Remitter r = dmr().remitterOf("ipay", SENDER);
        // The sender starts with two beneficiaries (the delete in beneficiaryOtpSteps brings three
        // back to two), so the new one sits at index 2.
        assertEquals(3, r.beneficiaries.size());
        assertEquals("1", r.beneficiaries.get(2).get("status").getAsString());
        // BigDecimal.equals compares scale too, so the balance is scaled to 2 places to match
        // "1997.00". Only validation and add ran, so any debit comes from those steps.
        assertEquals(new BigDecimal("1997.00"), backend.user("9876500001").dmrbalance.setScale(2));
    }

    /** An unverified account is added with the sender's OTP; a beneficiary is deleted with OTP. */
    @Test
    public void beneficiaryOtpSteps() {
        IPayTabsActivity tabs = senderHome();
        AddBeneficiaryFragment add = addTab(tabs);
        add.numberInput.setText("30099999999");
        add.bankIdInput.setText("State Bank of India");
        // The bank is typed rather than picked from the list, so the id the list would store is
        // set on the fragment by hand.
        add.selectedBankId = "1";
        add.ifscInput.setText("SBIN0000001");
        add.nameInput.setText("Suresh Rao");
        // Without a validate step the add goes through the sender's OTP, so an OTP screen opens
        // instead of a result dialog.
        add.rootView.findViewById(R.id.btn_add).performClick();
        IPayOTPActivity otp = waitForNext(tabs, IPayOTPActivity.class);
        // The beneficiary_id extra is the key under which the backend holds this add's OTP.
        String beneId = otp.getIntent().getStringExtra("beneficiary_id");
        setText(otp, R.id.input_otp, dmr().otp("bene", "ipay", beneId));
        clickForDialog(otp.findViewById(R.id.btn_otc)).confirmButton.performClick();
        next(otp, IPayTabsActivity.class);
        assertEquals("1", dmr().remitterOf("ipay", SENDER).beneficiaries.get(2).get("status").getAsString());

        View row = rowOf(tabs.getWindow().getDecorView(), "Name : KIRAN NAIK", R.id.trans);
        // The delete button first asks for confirmation, and confirming it opens the OTP screen
        // awaited next.
        clickForDialog(row.findViewById(R.id.del)).confirmButton.performClick();
        IPayOTPActivity del = waitForNext(tabs, IPayOTPActivity.class);
        // Deletion keys its OTP by the otpReference extra, not by a beneficiary id as the add
        // does.
        String ref = del.getIntent().getStringExtra("otpReference");
        setText(del, R.id.input_otp, dmr().otp("remove", "ipay", ref));
        clickForDialog(del.findViewById(R.id.btn_otc)).confirmButton.performClick();
        next(del, IPayTabsActivity.class);
        // After the add above made three beneficiaries, the confirmed delete leaves two.
        assertEquals(2, dmr().remitterOf("ipay", SENDER).beneficiaries.size());
    }
}
