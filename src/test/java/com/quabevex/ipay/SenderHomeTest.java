/*
 * Exercises the money-transfer sender flows against the backend. A lookup by mobile number routes
 * by sender status to the sender home, a registration form, a re-registration form or an OTP
 * check. From the sender home it also runs the KYC upload and a beneficiary transfer. Each test
 * logs in through logInIpay and starts the lookup with lookUp or a hand-built MoneyIPayActivity,
 * and next and waitForNext follow each screen to the one it starts. Results are checked on screen
 * through MessageDialog texts and view texts, and in the backend's remitter records reached
 * through dmr().
 */
package com.quabevex.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quabevex.R;
import com.quabevex.ipaydmr.activity.IPayCreateSenderActCodeActivity;
import com.quabevex.ipaydmr.activity.IPayCreateSenderActivity;
import com.quabevex.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.quabevex.ipaydmr.activity.IPayKycActivity;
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

/**
 * The shared SENDER number and helpers such as lookUp, setText, clickForDialog, rowOf and dmr come
 * from IPayTestBase; every test runs on a 400dp by 2000dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SenderHomeTest extends IPayTestBase {

    /** Each lookup answer opens its screen: known, unknown (RNF), incomplete (IRN), unverified; the lookup screen's coins animate. */
    @Test
    public void lookupRoutesBySenderStatus() {
        logInIpay();
        // SENDER is a registered sender, so the lookup lands on the sender home.
        lookUp(SENDER, IPayTabsActivity.class);
        // An unknown number opens registration, whose form fields are kept in DmrHolder in server
        // order.
        lookUp("9123400099", IPayCreateSenderActivity.class);
        assertEquals("field1", DmrHolder.formFields.get(0).getName());
        lookUp("9123400002", IPayCreateSenderIsVerifiedActivity.class);

        // The IRN case runs from a hand-built lookup screen because its answer is a dialog, not a
        // screen change. The coin animation must already be running right after setup.
        MoneyIPayActivity money = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        assertTrue(((AnimationDrawable) money.findViewById(R.id.coin12).getBackground()).isRunning());
        setText(money, R.id.customer_no, "9123400003");
        // The dialog title carries the status code, and confirming it opens the activation-code
        // screen.
        MessageDialog irn = clickForDialog(money.findViewById(R.id.validate));
        assertEquals("IRN", irn.titleText);
        irn.confirmButton.performClick();
        next(money, IPayCreateSenderActCodeActivity.class);
    }

    /** An incompletely registered (IRN) sender submits the registration fields again and is activated. */
    @Test
    public void incompleteSenderResubmitsRegistration() {
        logInIpay();
        MoneyIPayActivity money = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        setText(money, R.id.customer_no, "9123400003");
        clickForDialog(money.findViewById(R.id.validate)).confirmButton.performClick();
        IPayCreateSenderActCodeActivity act = next(money, IPayCreateSenderActCodeActivity.class);
        // The three registration fields are filled in order, and the third is the pincode the
        // backend then stores.
        setText(act, R.id.input_field1, "Rekha");
        setText(act, R.id.input_field2, "Gowda");
        setText(act, R.id.input_field3, "560041");
        act.findViewById(R.id.btn_sendotp).performClick();
        waitForNext(act, IPayTabsActivity.class);
        // Activation leaves the remitter's actcode empty and keeps the pincode that was submitted
        // again.
        assertEquals("", dmr().remitterOf("ipay", "9123400003").actcode);
        assertEquals("560041", dmr().remitterOf("ipay", "9123400003").pincode);
    }

    /** The unverified sender enters the OTP sent on lookup and reaches the sender home. */
    @Test
    public void unverifiedSenderVerifiesByOtp() {
        logInIpay();
        IPayCreateSenderIsVerifiedActivity verify = lookUp("9123400002", IPayCreateSenderIsVerifiedActivity.class);
        // The OTP is read from the backend's record for remitter R5002, the one issued when the
        // lookup ran.
        setText(verify, R.id.input_otp, dmr().otp("remitter", "ipay", "R5002"));
        MessageDialog ok = clickForDialog(verify.findViewById(R.id.btn_add));
        assertEquals("Sender verified successfully", ok.contentText);
        // isVerified is stored as the string 1, not as a boolean.
        assertEquals("1", dmr().remitterOf("ipay", "9123400002").isVerified);
        ok.confirmButton.performClick();
        next(verify, IPayTabsActivity.class);
    }

    /** The sender home shows the sender, the monthly limit and the beneficiaries. */
    @Test
    public void senderHomeShowsLimitsAndBeneficiaries() {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        // The limit comes from a separate transfer-limit request, so the check waits until the
        // backend has seen that request's parameters.
        waitUntil(() -> backend.lastParams(app.common.AppConfig.ipayTransferLimitUrl) != null);
        assertShows(tabs.findViewById(R.id.sendername).getRootView(), "Anil Sharma");
        // Only the presence of 25000 is checked, which leaves the limit text's format free.
        assertTrue(text(tabs, R.id.totallimit), text(tabs, R.id.totallimit).contains("25000"));
        // rowOf looks for the beneficiary row that shows this name and also holds a trans view.
        rowOf(tabs.getWindow().getDecorView(), "Name : KIRAN NAIK", R.id.trans);
        assertShows(tabs.getWindow().getDecorView(), "Name : ANIL SHARMA");
    }

    /** From the sender home the sender's Aadhaar, OTP and Aadhaar photo are submitted for KYC. */
    @Test
    public void senderKycUploadsAadhaar() throws Exception {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        tabs.findViewById(R.id.ipaykyc).performClick();
        IPayKycActivity kyc = next(tabs, IPayKycActivity.class);
        setText(kyc, R.id.input_aadhaar, "234567890123");
        // Before an OTP is sent the photo group is hidden, so neither the front-photo view nor its
        // camera button is shown.
        assertFalse(kyc.findViewById(R.id.aadhaar_front_photo).isShown() || kyc.findViewById(R.id.camera2).isShown());
        MessageDialog sent = clickForDialog(kyc.findViewById(R.id.btn_continue));
        assertEquals("OTP sent to " + SENDER, sent.contentText);
        sent.confirmButton.performClick();
        // the photo group shows with the OTP field: its Camera button takes the picture
        shadowOf(kyc.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(kyc.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(kyc.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(kyc.findViewById(R.id.camera2));
        // The camera button starts a chooser for result with request code 102, and the capture
        // intent sits in the chooser's EXTRA_INTENT.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(102, chooser.requestCode);
        // the camera app is handed a content URI (a file URI is refused since Android 7) and writes the photo through it
        android.net.Uri output = ((android.content.Intent) chooser.intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        setText(kyc, R.id.input_otp, dmr().otp("kyc", "ipay", "R5001"));
        // The test writes a 40x30 PNG through the content URI, as a camera app would, so the app
        // finds real image bytes there.
        try (java.io.OutputStream out = kyc.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // onActivityResult is called directly with null data because the photo is already at
        // EXTRA_OUTPUT.
        kyc.onActivityResult(102, android.app.Activity.RESULT_OK, null);
        MessageDialog done = clickForDialog(kyc.findViewById(R.id.btn_submit));
        assertEquals("KYC documents submitted for verification", done.contentText);
        done.confirmButton.performClick();
        next(kyc, IPayTabsActivity.class);
        // The backend marks the documents UPLOADED and stores the Aadhaar number typed on the KYC
        // screen.
        assertEquals("UPLOADED", dmr().remitterOf("ipay", SENDER).kycdocs);
        assertEquals("234567890123", dmr().remitterOf("ipay", SENDER).kycAadhaar);
    }

    /** A transfer from the beneficiary list debits amount and fee and shows the new balance. */
    @Test
    public void transferDebitsDmrBalance() {
        logInIpay();
        IPayTabsActivity tabs = lookUp(SENDER, IPayTabsActivity.class);
        // The row is found by beneficiary name, and that row's own trans button is the one
        // clicked.
        rowOf(tabs.getWindow().getDecorView(), "Name : ANIL SHARMA", R.id.trans).findViewById(R.id.trans).performClick();
        IPayTransferActivity transfer = next(tabs, IPayTransferActivity.class);
        setText(transfer, R.id.input_amt, "500");
        // The first dialog asks for confirmation, and the SUCCESS dialog follows once the transfer
        // answer arrives.
        clickForDialog(transfer.findViewById(R.id.btn_transfer)).confirmButton.performClick();
        String remark = waitForDialog("SUCCESS").contentText;
        assertTrue(remark, remark.contains("New DMR balance ₹1490.00"));
        // setScale(2) lets BigDecimal.equals, which compares scale, match whatever scale the
        // backend keeps. If the wallet starts at the 2000.00 DMR balance the login test reads for
        // this user, then 1490.00 is 2000 minus the 500 transfer minus a 10.00 fee.
        assertEquals(new BigDecimal("1490.00"), backend.user("9876500001").dmrbalance.setScale(2));
        // The sender's consumed monthly limit grows by the 500 amount only, not by the fee.
        assertEquals(new BigDecimal("500.00"), dmr().remitterOf("ipay", SENDER).consumed.setScale(2));
    }
}
