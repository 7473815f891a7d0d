/*
 * Covers transfer reports and sender registration through the live DMR screens. The first test
 * makes a transfer that the bank fails, then follows it through two report screens opened from
 * ReportServicesActivity tiles. It checks the PDF intent by opening its URL against the backend,
 * and completes a refund through the OTP screen, reading the backend's balances and transfer
 * records at each step. The second test walks the create-sender form through a pincode rejected by
 * a dialog, one rejected under the field and one accepted. It then enters the OTP the backend
 * issued for the new remitter's id.
 */
package com.quabevex.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quabevex.R;
import com.quabevex.activity.DMRHistoryActivity;
import com.quabevex.activity.GetDMRHistoryActivity;
import com.quabevex.activity.ReportServicesActivity;
import com.quabevex.ipaydmr.activity.IPayCreateSenderActivity;
import com.quabevex.ipaydmr.activity.IPayOTPActivity;
import com.quabevex.ipaydmr.activity.IPayTabsActivity;
import com.quabevex.ipaydmr.activity.IPayTransferActivity;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppConfig;
import dialog.MessageDialog;

/**
 * The qualifiers give a 400dp-wide, 2000dp-tall screen, so rows and fields checked with isShown or
 * found by text are laid out within the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HistoryTest extends IPayTestBase {

    /**
     * A transfer failed at the bank shows in the money-transfer report (reports tile 1066, which loads
     * today's transfers once by itself); the row's PDF button views the invoice URL, served as a PDF; the refund
     * sends the sender an OTP, and the OTP puts amount and fee back on the DMR balance.
     */
    @Test
    public void failedTransferIsRefundedFromTheMoneyTransferReport() throws Exception {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        rowOf(tabs.getWindow().getDecorView(), "Name : KIRAN NAIK", R.id.trans).findViewById(R.id.trans).performClick();
        IPayTransferActivity transfer = next(tabs, IPayTransferActivity.class);
        setText(transfer, R.id.input_amt, "1000");
        clickForDialog(transfer.findViewById(R.id.btn_transfer)).confirmButton.performClick();
        // The transfer's outcome arrives as a dialog titled FAILED. waitForDialog takes the last
        // such dialog, since later answers may show others over it.
        waitForDialog("FAILED");
        // A 1000 transfer leaves 990.00: the refund below restores 2000.00 by returning amount and
        // fee, so the fee is 10.00.
        assertEquals(new BigDecimal("990.00"), backend.user("9876500001").dmrbalance.setScale(2));

        // The reports screen is built on its own, and the report activities are reached through
        // its tiles.
        ReportServicesActivity services = Robolectric.buildActivity(ReportServicesActivity.class).setup().get();
        // The DMR wallet history (tile 3) lists today's transfer with the DMR transfers
        DMRHistoryActivity dmrHistory = clickServiceTile(services, 3, DMRHistoryActivity.class);
        // Both date fields take today in dd-MM-yyyy form, so the search covers only the transfer
        // just made.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        setText(dmrHistory, R.id.inputDate1, today);
        setText(dmrHistory, R.id.inputDate2, today);
        dmrHistory.findViewById(R.id.icon_search).performClick();
        // The row is found by name, sender mobile, account and amount, and its status view is then
        // checked.
        View held = rowOf(dmrHistory.getWindow().getDecorView(), "KIRAN NAIK " + SENDER + " 0123101012345 Rs 1000.00", R.id.trans_status);
        // The wallet history shows this failed transfer as PENDING, unlike the FAILED status in
        // the transfer report below.
        assertShows(held, "PENDING");
        // The transfer appears in the DMR history but adds no DMT-typed entry to the retailer's
        // main transaction list.
        assertTrue(backend.user("9876500001").transactions.stream().noneMatch(t -> t.has("type") && t.get("type").getAsString().equals("DMT")));

        GetDMRHistoryActivity history = clickServiceTile(services, 1066, GetDMRHistoryActivity.class);
        // No date search is made here, because this report loads today's transfers by itself.
        View row = rowOf(history.getWindow().getDecorView(), "A/C No. 0123101012345", R.id.refund);
        assertShows(row, "FAILED");
        // The backend's first transfer is the one just made, and its tranid is the part of the
        // invoice URL that varies.
        String tranid = dmr().transfers.get(0).get("tranid").getAsString();
        row.findViewById(R.id.pdf).performClick();
        // Robolectric records the started intent instead of launching a viewer, so the URL can be
        // checked and then fetched directly.
        Intent pdf = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The URL is AppConfig.invoiceUrl, then the tranid, then AppConfig.pdfQuery.
        assertEquals(AppConfig.invoiceUrl + tranid + AppConfig.pdfQuery, pdf.getDataString());
        HttpURLConnection c = (HttpURLConnection) new URL(pdf.getDataString()).openConnection();
        assertEquals("application/pdf", c.getContentType());
        // ISO-8859-1 maps every byte to one char, so the PDF's binary bytes decode without failure
        // and the plain text inside can be searched.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1).contains("Transaction " + tranid));

        row.findViewById(R.id.refund).performClick();
        IPayOTPActivity otp = waitForNext(history, IPayOTPActivity.class);
        // For a refund the beneficiary_id extra carries the key under which the backend holds the
        // refund OTP.
        String ipayId = otp.getIntent().getStringExtra("beneficiary_id");
        setText(otp, R.id.input_otp, dmr().otp("refund", "ipay", ipayId));
        clickForDialog(otp.findViewById(R.id.btn_otc)).confirmButton.performClick();
        next(otp, IPayTabsActivity.class);
        // Amount and fee are both returned: 990.00 + 1000.00 + 10.00 = 2000.00.
        assertEquals(new BigDecimal("2000.00"), backend.user("9876500001").dmrbalance.setScale(2));
        // The backend marks the same first transfer REFUNDED.
        assertEquals("REFUNDED", dmr().transfers.get(0).get("status").getAsString());
    }

    /** A new sender registers through the server's fields (only those show), the server checks each, then the OTP (shown once sent) verifies it. */
    @Test
    public void newSenderRegistersWithOtp() {
        logInIpay();
        IPayCreateSenderActivity create = lookUp("9123400099", IPayCreateSenderActivity.class);
        // The form shows only the fields the server sent, so field4 is visible and field5 is not.
        assertTrue(create.findViewById(R.id.input_field4).isShown());
        assertFalse(create.findViewById(R.id.input_field5).isShown());
        // The OTP input stays hidden until an OTP has been sent.
        assertFalse(create.findViewById(R.id.input_otp).isShown());
        setText(create, R.id.input_field1, "Ravi");
        setText(create, R.id.input_field2, "Kumar");
        setText(create, R.id.input_field3, "060001");
        // This six-digit pincode is refused with a dialog.
        assertEquals("Invalid Pincode", clickForDialog(create.findViewById(R.id.btn_sendotp)).contentText);
        setText(create, R.id.input_field3, "5600");
        // A four-digit pincode opens no dialog and sets an error under field 3 instead, so a plain
        // click is used here.
        create.findViewById(R.id.btn_sendotp).performClick();
        assertEquals("Please enter the Pincode", text(create, R.id.errorinputfield3));
        setText(create, R.id.input_field3, "560001");
        clickForDialog(create.findViewById(R.id.btn_sendotp)).confirmButton.performClick();
        // Once the OTP is sent, the OTP field appears on the same screen without a new activity.
        assertTrue(create.findViewById(R.id.input_otp).isShown());
        // The remitter exists in the backend once the OTP is sent, and its id keys that OTP.
        String id = dmr().remitterOf("ipay", "9123400099").id;
        setText(create, R.id.input_otp, dmr().otp("remitter", "ipay", id));
        clickForDialog(create.findViewById(R.id.btn_add)).confirmButton.performClick();
        next(create, IPayTabsActivity.class);
        // The OTP marks the new remitter verified.
        assertEquals("1", dmr().remitterOf("ipay", "9123400099").isVerified);
    }
}
