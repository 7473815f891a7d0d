package com.quabevex.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quabevex.R;
import com.quabevex.ipaydmr.activity.IPayCreateSenderActCodeActivity;
import com.quabevex.ipaydmr.activity.IPayCreateSenderActivity;
import com.quabevex.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.quabevex.ipaydmr.activity.IPayTabsActivity;
import com.quabevex.ipaydmr.activity.IPayTransferActivity;
import com.quabevex.ipaydmr.activity.MoneyIPayActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dialog.MessageDialog;
import dmr.DmrHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SenderHomeTest extends IPayTestBase {

    /** D1: each lookup answer opens its screen: known, unknown (RNF), incomplete (IRN), unverified. */
    @Test
    public void lookupRoutesBySenderStatus() {
        logInIpay();
        lookUp(SENDER, IPayTabsActivity.class);
        lookUp("9123400099", IPayCreateSenderActivity.class);
        assertEquals("field1", DmrHolder.formFields.get(0).getName());
        lookUp("9123400002", IPayCreateSenderIsVerifiedActivity.class);

        MoneyIPayActivity money = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        setText(money, R.id.customer_no, "9123400003");
        MessageDialog irn = clickForDialog(money.findViewById(R.id.validate));
        assertEquals("IRN", irn.titleText);
        irn.confirmButton.performClick();
        next(money, IPayCreateSenderActCodeActivity.class);
    }

    /** D4: the unverified sender enters the OTP sent on lookup and reaches the sender home. */
    @Test
    public void unverifiedSenderVerifiesByOtp() {
        logInIpay();
        IPayCreateSenderIsVerifiedActivity verify = lookUp("9123400002", IPayCreateSenderIsVerifiedActivity.class);
        setText(verify, R.id.input_otp, dmr().otp("remitter", "ipay", "R5002"));
        MessageDialog ok = clickForDialog(verify.findViewById(R.id.btn_add));
        assertEquals("Sender verified successfully", ok.contentText);
        assertEquals("1", dmr().remitterOf("ipay", "9123400002").isVerified);
        ok.confirmButton.performClick();
        next(verify, IPayTabsActivity.class);
    }

    /** D6: the sender home shows the sender, the monthly limit and the beneficiaries. */
    @Test
    public void senderHomeShowsLimitsAndBeneficiaries() {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        waitUntil(() -> backend.lastParams(app.common.AppConfig.ipayTransferLimitUrl) != null);
        assertShows(tabs.findViewById(R.id.sendername).getRootView(), "Anil Sharma");
        assertTrue(text(tabs, R.id.totallimit), text(tabs, R.id.totallimit).contains("25000"));
        rowOf(tabs.getWindow().getDecorView(), "Name : KIRAN NAIK", R.id.trans);
        assertShows(tabs.getWindow().getDecorView(), "Name : ANIL SHARMA");
    }

    /** D9: a transfer from the beneficiary list debits amount and fee and shows the new balance. */
    @Test
    public void transferDebitsDmrBalance() {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        rowOf(tabs.getWindow().getDecorView(), "Name : ANIL SHARMA", R.id.trans).findViewById(R.id.trans).performClick();
        IPayTransferActivity transfer = next(tabs, IPayTransferActivity.class);
        setText(transfer, R.id.input_amt, "500");
        clickForDialog(transfer.findViewById(R.id.btn_transfer)).confirmButton.performClick();
        String remark = waitForDialog("SUCCESS").contentText;
        assertTrue(remark, remark.contains("New DMR balance ₹1490.00"));
        assertEquals(new BigDecimal("1490.00"), backend.user("9876500001").dmrbalance.setScale(2));
        assertEquals(new BigDecimal("500.00"), dmr().remitterOf("ipay", SENDER).consumed.setScale(2));
    }
}
