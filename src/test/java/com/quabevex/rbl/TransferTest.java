/*
 * Tests RBL money transfers and refunds end to end. It covers a transfer started from the sender's
 * tabs, the amount checks on the transfer form, a refund of a held transfer using the sender's
 * OTP, and a refund of a held beneficiary verification. Each test starts from tabs opened through
 * RblTestBase and follows button clicks into the next activity. It then checks both the dialog
 * text and the backend state: the retailer's DMR balance, the stored transfers and the sender's
 * limit. The expected balances fit a DMR balance of 2000.00 and a fee of 10.00 on a transfer, e.g.
 * 2000 − 1000 − 10 = 990.
 */
package com.quabevex.rbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLRefundActivity;
import com.quabevex.qualetia.activity.RBLTabsActivity;
import com.quabevex.qualetia.activity.RBLTransferActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.AppConfig;
import dialog.MessageDialog;
import rbl.beneficiary.AddBeneficiaryFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TransferTest extends RblTestBase {

    /**
     * Opens the tabs, clicks the transfer button on the named beneficiary's row and returns the
     * transfer activity that click starts.
     */
    RBLTransferActivity transferTo(String name) {
        RBLTabsActivity tabs = tabs();
        rowOf(tabs.getWindow().getDecorView(), name, R.id.trans).findViewById(R.id.trans).performClick();
        return next(tabs, RBLTransferActivity.class);
    }

    /**
     * Scans the backend's stored transfers for the given tranid and returns null when none
     * matches.
     */
    JsonObject transfer(String tranid) {
        for (JsonObject t : rbl().transfers) {
            if (t.get("tranid").getAsString().equals(tranid)) {
                return t;
            }
        }
        return null;
    }

    /** A transfer debits the DMR balance (amount + fee) and the sender's monthly limit. */
    @Test
    public void transfer() {
        RBLTransferActivity pay = transferTo("Meena Patil");
        // The transfer form shows the account number of the beneficiary whose row was clicked.
        assertEquals("50100123456789", text(pay, R.id.acno));
        setText(pay, R.id.input_amt, "1000");
        // The first dialog is the confirmation; the server's answer arrives as a further dialog,
        // which waitForNewDialog returns.
        clickForDialog(pay.findViewById(R.id.btn_transfer)).confirmButton.performClick();
        MessageDialog done = waitForNewDialog();
        assertEquals("SUCCESS", done.titleText);
        // The last stored transfer is the one just made, and its UTR must appear in the success
        // message.
        JsonObject t = rbl().transfers.get(rbl().transfers.size() - 1);
        assertEquals("₹1000.00 sent to Meena Patil, UTR " + t.get("UTR").getAsString(), done.contentText);
        assertEquals("RB100001_AK100001", backend.lastParams(AppConfig.rblRechargeUrl).get(AppConfig.field1Key).getAsString());
        // 2000.00 less the 1000.00 amount and the 10.00 fee leaves 990.00.
        assertEquals(new BigDecimal("990.00"), backend.user(RETAILER).dmrbalance.setScale(2));
        // The limit label refreshes after the answer, 23500 − 1000 = 22500, hence the wait rather
        // than a direct check.
        waitUntil(() -> text(pay, R.id.limit).equals("Available Monthly Limit ₹ 22500.0"));
    }

    /** For a FEMALE sender both screens show her image, name and limit. */
    @Test
    public void femaleSenderShownOnTransferAndRefund() {
        logInAs(SENDER);
        // The gender is changed in the backend record and lookUp re-reads the sender, so every
        // screen opened afterwards sees FEMALE.
        rbl().senders.get(SENDER).addProperty("Gender", "FEMALE");
        lookUp();
        RBLTabsActivity tabs = openTabs();
        rowOf(tabs.getWindow().getDecorView(), "Meena Patil", R.id.trans).findViewById(R.id.trans).performClick();
        RBLTransferActivity pay = next(tabs, RBLTransferActivity.class);
        // A fresh tabs activity is opened to reach the history page and from there the refund
        // screen.
        tabs = openTabs();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        rowOf(tabs.getWindow().getDecorView(), "RBL100001", R.id.refund).findViewById(R.id.refund).performClick();
        RBLRefundActivity refund = next(tabs, RBLRefundActivity.class);
        // Both screens must show a gender image and the same sender name and limit.
        for (Activity a : new Activity[]{pay, refund}) {
            assertNotNull(((ImageView) a.findViewById(R.id.gender)).getDrawable());
            assertEquals("Anil Kumar", text(a, R.id.sendername));
            assertEquals("Available Monthly Limit ₹ 23500.0", text(a, R.id.limit));
        }
    }

    /** Rules: below the minimum and over the sender's limit stay on the screen; the server refuses a short balance. */
    @Test
    public void transferRules() {
        RBLTransferActivity pay = transferTo("Meena Patil");
        // 50 is refused on the form itself, with the per-transaction message shown in the amount
        // error.
        setText(pay, R.id.input_amt, "50");
        pay.findViewById(R.id.btn_transfer).performClick();
        assertEquals("Transfer up to 25000 per transaction.", text(pay, R.id.errorinputAmt));
        // 24000 is within 25000 per transaction but over the 23500 monthly limit, so the form
        // shows the limit instead.
        setText(pay, R.id.input_amt, "24000");
        pay.findViewById(R.id.btn_transfer).performClick();
        assertEquals("Available Monthly Limit ₹ 23500", text(pay, R.id.errorinputAmt));
        // 2000 passes the form, but with the 10.00 fee it needs 2010.00 against 2000.00, so the
        // server refuses it and the balance stays unchanged.
        setText(pay, R.id.input_amt, "2000");
        clickForDialog(pay.findViewById(R.id.btn_transfer)).confirmButton.performClick();
        MessageDialog refused = waitForNewDialog();
        assertEquals("FAILED", refused.titleText);
        assertEquals("Insufficient DMR balance: ₹2010.00 needed, ₹2000.00 available", refused.contentText);
        assertEquals(new BigDecimal("2000.00"), backend.user(RETAILER).dmrbalance.setScale(2));
    }

    /** A held transfer refunded with the sender's OTP; the DMR balance and the limit come back. */
    @Test
    public void refundHeldTransfer() {
        RBLTabsActivity tabs = tabs();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        rowOf(tabs.getWindow().getDecorView(), "RBL100001", R.id.refund).findViewById(R.id.refund).performClick();
        RBLRefundActivity refund = next(tabs, RBLRefundActivity.class);
        // The refund screen shows the held transfer's amount of 1500.00.
        assertEquals(AppConfig.rupeePrefix + "1500.00", text(refund, R.id.amt));
        // re_otp asks for an OTP to the sender's mobile; the test then reads it back from the
        // backend's store under refund:RBL100001.
        assertEquals("OTP sent to the sender's mobile " + SENDER, clickForDialog(refund.findViewById(R.id.re_otp)).contentText);
        setText(refund, R.id.input_otp, rbl().otps.get("refund:RBL100001"));
        MessageDialog done = clickForDialog(refund.findViewById(R.id.btn_submit));
        assertEquals("₹1500.00 refunded to your wallet", done.contentText);
        assertEquals("REFUNDED", transfer("RBL100001").get("status").getAsString());
        // The refund gives back amount and fee: 2000 + 1500 + 10 = 3510.
        assertEquals(new BigDecimal("3510.00"), backend.user(RETAILER).dmrbalance.setScale(2));
        // The limit returns to 23500 + 1500 = 25000 once the screen refreshes.
        waitUntil(() -> text(refund, R.id.limit).equals("Available Monthly Limit ₹ 25000.0"));
    }

    /** A verification held at a bank that is down is refunded at once from the history (no beneficiary, no OTP). */
    @Test
    public void refundHeldVerification() {
        RBLTabsActivity tabs = tabs();
        AddBeneficiaryFragment add = addTab(tabs);
        add.inputName.setText("Kiran");
        add.inputMobile.setText("9123400064");
        add.inputAccountnumber.setText("777700001111");
        add.inputIfsc.setText("ICIC0000001");
        // Validating the new account costs 1.00; its bank is down, so the answer comes back
        // PENDING and 1999.00 is left.
        clickForDialog(add.rootView.findViewById(R.id.btn_validate)).confirmButton.performClick();
        assertEquals("PENDING", waitForNewDialog().titleText);
        // The verification is stored as the latest transfer, and its tranid is the text of its
        // history row.
        String tranid = rbl().transfers.get(rbl().transfers.size() - 1).get("tranid").getAsString();
        assertEquals(new BigDecimal("1999.00"), backend.user(RETAILER).dmrbalance.setScale(2));

        // A fresh tabs activity is needed so the history shows the new held verification; its
        // refund needs no OTP and gives the 1.00 back.
        tabs = openTabs();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        View row = rowOf(tabs.getWindow().getDecorView(), tranid, R.id.refund);
        assertEquals("₹1.00 refunded to your wallet", clickForDialog(row.findViewById(R.id.refund)).contentText);
        assertEquals(new BigDecimal("2000.00"), backend.user(RETAILER).dmrbalance.setScale(2));
    }
}
