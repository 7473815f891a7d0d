/*
 * Robolectric tests drive the wallet's scan-and-pay, my-QR and add-money screens against the test
 * backend, then check balances, orders and the request parameters the backend recorded. Each test
 * logs in as the retailer, builds a screen, acts on its views and waits on dialogs or toasts,
 * because the screens answer from network callbacks. The helpers read shared Robolectric state,
 * the latest shown dialog and each activity's queue of started intents, so reading a queue
 * consumes it. Add-money tests follow one order: create the order, get a "not received yet"
 * answer, mark the order paid with PayApi.pay, deliver the result again, and wait for the HTTP
 * client to go idle before reading balances.
 */
package com.quabevex.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.common.AppConfig;
import backend.PayApi;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.QRCodeActivity;
import com.quabevex.activity.QRScannerActivity;
import com.quabevex.activity.ScanPayActivity;
import com.quabevex.qrcodescanner.QrCodeActivity;
import com.quabevex.usingupi.activity.AcceptPaymentActivity;
import com.quabevex.usingupi.activity.CashFreePgActivity;
import com.quabevex.usingupi.activity.PhonePePgActivity;
import com.quabevex.usingupi.activity.UsingUPIActivity;
import com.bhimapp.upisdk.model.OrderUpiRequest;
import upi.payment.UpiPaymentHelper;
import network.HttpClientHelper;
import com.quabevex.usingupi.activity.UsingMobRobUPIActivity;
import com.cashfree.pg.api.CFPaymentGatewayService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyQrTest extends AppTestBase {

    /**
     * The assertions below imply that the retailer starts with 5000.00 in the main wallet and
     * 2000.00 in the DMR wallet, and the dealer with 25000.00.
     */
    static final String RETAILER = "9876500001", DEALER = "9876500010";

    /**
     * Logs in before the screen is built so it starts with a session; setup() takes the activity
     * through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> screen) {
        logIn(RETAILER, "retail@123", CustomActivity.class);
        return Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
    }

    /** Waits for a dialog showing the text and answers its texts. */
    private List<String> waitDialog(String text) {
        String[] all = new String[1];
        // Polls until a dialog is showing and its visible texts contain the wanted text, then
        // reads that latest dialog's texts again to return them.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (all[0] = visibleTexts(d.getWindow().getDecorView()).toString()).contains(text);
        });
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void click(Dialog dialog, String text) {
        View v = dialog.getWindow().getDecorView();
        List<View> found = new java.util.ArrayList<>();
        // The cast is needed because findViewsWithText only accepts an ArrayList, and found is
        // one.
        v.findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match is clicked, so when several views carry the text, the one found last in
        // the view tree wins; no match throws IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
    }

    /** The payment callback's answer is shown from the main thread: the HTTP client gets its thread back. */
    private static void callbackThreadFreed() {
        // Zero running calls on the OkHttp dispatcher means the callback request has ended, so
        // balances read afterwards are final.
        waitUntil(() -> HttpClientHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
    }

    private String bal(String user) {
        // setScale(2) turns a balance such as 4850 into "4850.00"; a value with more than two
        // decimals would throw ArithmeticException, since no rounding mode is given.
        return backend.user(user).balance.setScale(2).toPlainString();
    }

    private String dmrBal(String user) {
        return backend.user(user).dmrbalance.setScale(2).toPlainString();
    }

    /** Scans a QR through the scanner stand-in and hands its answer back to ScanPayActivity. */
    private void scan(ScanPayActivity pay, String text) {
        // Camera permission is granted first, so the click leads straight to the scanner activity
        // checked on the next lines.
        shadowOf(pay.getApplication()).grantPermissions("android.permission.CAMERA");
        pay.findViewById(R.id.QRCODE_IMG).performClick();
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), started.getComponent().getClassName());
        // The scanner is built from the started intent plus the text to return; its result code
        // and result intent are then handed to the paying screen as its activity result.
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class,
                started.putExtra(QrCodeActivity.EXTRA_SCANNED_TEXT, text)).setup().get();
        shadowOf(pay).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanAndPayMovesMoneyToTheScannedUser() {
        ScanPayActivity pay = open(ScanPayActivity.class);
        scan(pay, "{\"userfirst\":\"Mohan\",\"username\":\"" + DEALER + "\",\"outletname\":\"x\"}");
        QRScannerActivity payee = waitForNext(pay, QRScannerActivity.class);
        List<String> texts = visibleTexts(payee.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(List.of("Rao Distributors", "Mohan Rao", DEALER)));
        payee.amountInput.setText("150");
        payee.infoInput.setText("rent");
        payee.payButton.performClick();
        click(ShadowDialog.getLatestDialog(), payee.getString(R.string.Send));
        assertTrue(waitDialog("paid to Mohan Rao").contains(payee.getString(R.string.success)));
        // Paying 150 moves 5000.00 to 4850.00 for the retailer and 25000.00 to 25150.00 for the
        // dealer.
        assertEquals("4850.00/25150.00", bal(RETAILER) + "/" + bal(DEALER));
        assertEquals("rent", backend.lastParams(AppConfig.addBalanceQrCodeUrl).get(AppConfig.paymentInfoKey).getAsString());
    }

    @Test
    public void scanAndPayRefusesUnknownUsersAndMoreThanTheBalance() {
        ScanPayActivity pay = open(ScanPayActivity.class);
        scan(pay, "{\"username\":\"9800000000\"}");
        waitDialog("No user 9800000000");
        // The payee screen is built directly from the opCode extra, because the unknown-user scan
        // stops at the error dialog.
        QRScannerActivity payee = Robolectric.buildActivity(QRScannerActivity.class, new Intent(context(), QRScannerActivity.class)
                .putExtra(AppConfig.opCodeKey, "{\"username\":\"" + DEALER + "\"}")).setup().get();
        payee.amountInput.setText("9000");
        payee.infoInput.setText("rent");
        payee.payButton.performClick();
        click(ShadowDialog.getLatestDialog(), payee.getString(R.string.Send));
        // 9000 exceeds the retailer's 5000.00, so both balances stay unchanged.
        waitDialog("Insufficient balance");
        assertEquals("5000.00/25000.00", bal(RETAILER) + "/" + bal(DEALER));
    }

    @Test
    public void scannedTextIsReadOnlyWhenItNamesATenDigitUsername() {
        ScanPayActivity pay = open(ScanPayActivity.class);
        // None of the three scans may reach the name lookup: the first has only a five-digit
        // username, the second is not JSON and the third is empty.
        scan(pay, "{\"firstname\":\"Mohan\",\"username\":\"98765\"}");
        scan(pay, "not json");
        scan(pay, "");
        // Idling the main looper runs any posted work, so a lookup that was sent would already
        // show in lastParams.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, backend.lastParams(AppConfig.nameByUsernameUrl));
    }

    @Test
    public void myQrCodeEncodesMyUserJson() throws Exception {
        ScanPayActivity pay = open(ScanPayActivity.class);
        pay.findViewById(R.id.my_QRCode).performClick();
        QRCodeActivity mine = waitForNext(pay, QRCodeActivity.class);
        assertTrue(visibleTexts(mine.findViewById(android.R.id.content)).containsAll(List.of("Ravi Kumar", RETAILER)));
        mine.findViewById(R.id.btn_QR).performClick();
        Bitmap qr = mine.qrBitmap;
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decoding the generated bitmap with ZXing shows that the image really holds the user
        // JSON, not just that a bitmap exists.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        JSONObject json = new JSONObject(text);
        assertEquals("Ravi/Kumar/" + RETAILER + "/Ravi Mobiles", json.getString("userfirst") + "/" + json.getString("userlast")
                + "/" + json.getString("username") + "/" + json.getString("outletname"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_share).getVisibility());
        // Sharing starts the chooser with the QR image as a PNG stream
        shadowOf(mine).clearNextStartedActivities();
        mine.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        // Checking chooser for null inside the assertion gives a failed assertion rather than a
        // NullPointerException.
        assertEquals(Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND + " image/png content", send.getAction() + " " + send.getType() + " " + stream.getScheme());
    }

    @Test
    public void upiAddMoneyCreditsTheWalletOnlyOncePaid() {
        UsingMobRobUPIActivity upi = open(UsingMobRobUPIActivity.class);
        upi.amountInput.setText("5");
        upi.findViewById(R.id.btn_add).performClick();
        // 5 is below the allowed range of 10.00 to 10000.00, so no order is made.
        waitDialog("between Rs 10.00 and Rs 10000.00");
        upi.amountInput.setText("500");
        upi.findViewById(R.id.btn_add).performClick();
        // orderId stays "0" until the server has created the order.
        waitUntil(() -> !upi.orderId.equals("0"));
        List<String> started = new java.util.ArrayList<>();
        // Drains every intent started for a result, recording each as request code plus data, so
        // the deep link is found whatever else was started.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(upi).getNextStartedActivityForResult()) != null; ) {
            started.add(i.requestCode + " " + i.intent.getDataString());
        }
        assertTrue(started.toString(), started.contains("4400 " + upi.deepLink));
        // The amount goes into the link with two decimals (500 becomes am=500.00) and the order id
        // as tr.
        assertTrue(upi.deepLink, upi.deepLink.startsWith("upi://pay?") && upi.deepLink.contains("am=500.00&tr=" + upi.orderId));
        // A result before payment must not credit the wallet; the balance stays 5000.00 until
        // PayApi.pay marks the order paid.
        upi.onActivityResult(4400, Activity.RESULT_OK, null);
        waitDialog("not received yet");
        assertEquals("5000.00", bal(RETAILER));
        PayApi.pay(backend, upi.orderId);
        upi.onActivityResult(4400, Activity.RESULT_OK, null);
        waitDialog("Rs 500.00 added");
        callbackThreadFreed();
        assertEquals("5500.00", bal(RETAILER));
        JsonObject order = PayApi.orders(backend).get(upi.orderId);
        assertEquals("UPI/main/SUCCESS", order.get("gateway").getAsString() + "/" + order.get("type").getAsString() + "/" + order.get("status").getAsString());
    }

    @Test
    public void cashfreeAddMoneyCreditsTheOrderTheGatewayPaid() {
        // only the DMR wallet may be loaded: the screen picks it, and the order is for it
        backend.user(RETAILER).flags.addProperty("enablepgdmr", "true");
        logIn(RETAILER, "retail@123", CustomActivity.class);
        CashFreePgActivity cf = Robolectric.buildActivity(CashFreePgActivity.class, new Intent(context(), CashFreePgActivity.class)
                .putExtra(AppConfig.typeKey, "intent")).setup().get();
        cf.amountView.setText("50");
        cf.findViewById(R.id.btn_load).performClick();
        // 50 is refused, and the screen tells that the default of 100 would be paid instead.
        assertEquals("Paying Default Amount \u20b9 100", cf.validView.getText().toString());
        cf.amountView.setText("200");
        cf.findViewById(R.id.btn_load).performClick();
        // The screen opens the checkout asynchronously after the server creates the order, so the
        // test polls for it.
        waitUntil(() -> CFPaymentGatewayService.getOpenCheckout() != null);
        CFPaymentGatewayService.OpenCheckout checkout = CFPaymentGatewayService.getOpenCheckout();
        JsonObject order = PayApi.orders(backend).get(checkout.orderId);
        // The "intent" type extra becomes mode UPI_INTENT, and with the DMR flag set the order is
        // of type dmr.
        assertEquals("UPI_INTENT/CASHFREE/dmr/200.00", checkout.mode + "/" + order.get("gateway").getAsString() + "/" + order.get("type").getAsString() + "/" + order.get("amount").getAsString());
        PayApi.pay(backend, checkout.orderId);
        CFPaymentGatewayService.finishOpenCheckout();
        waitDialog("Rs 200.00 added");
        callbackThreadFreed();
        // Only the DMR wallet grows, from 2000.00 to 2200.00; the main wallet stays at 5000.00.
        assertEquals("5000.00/2200.00", bal(RETAILER) + "/" + dmrBal(RETAILER));
    }

    @Test
    public void acceptPaymentShowsTheIciciQrOfTheWallet() {
        AcceptPaymentActivity accept = open(AcceptPaymentActivity.class);
        waitUntil(() -> accept.qrCodeData.length() > 0);
        assertEquals(backend.baseUrl() + "qr/icici/" + RETAILER + "/main.png", accept.qrCodeData);
        assertEquals("main", backend.lastParams(AppConfig.generateIciciQrUrl).get(AppConfig.typeKey).getAsString());
        // storage refused (Android 13 on never grants it): the QR stays, only Download needs storage
        accept.onRequestPermissionsResult(29, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(accept.isFinishing());
    }

    @Test
    public void upiRequestNeedsTokenAndAmountAndDefaultsTypeAndFormat() {
        OrderUpiRequest request = new OrderUpiRequest();
        // An empty request fails, a token alone still fails, and token plus amount passes; type
        // and format then read main and json.
        assertFalse(UpiPaymentHelper.validateRequest(request));
        request.apiToken = "t";
        assertFalse(UpiPaymentHelper.validateRequest(request));
        request.amt = "100";
        assertTrue(UpiPaymentHelper.validateRequest(request));
        assertEquals("main/json", request.getType() + "/" + request.getFormat());
    }

    private Intent startedForResult(Activity screen, int requestCode) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            // && binds tighter than ||, so a negative request code selects the first intent aimed
            // at the com.phonepe.app package instead of matching a code; intents before the match
            // are consumed.
            if (i.requestCode == requestCode || requestCode < 0 && "com.phonepe.app".equals(i.intent.getPackage())) {
                return i.intent;
            }
        }
        throw new AssertionError("nothing started for " + requestCode);
    }

    @Test
    public void upiV3AddMoneyOffersTheDeeplinkToAnyUpiApp() {
        UsingUPIActivity upi = open(UsingUPIActivity.class);
        upi.amountInput.setText("700");
        upi.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> !upi.orderId.equals("0"));
        Intent chooser = startedForResult(upi, 4400);
        assertEquals(upi.deepLink, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // the callback cannot be posted: the failure is told, and the client's thread is not kept
        String callback = upi.callbackUrl;
        // Port 1 on localhost refuses the connection, so the callback post fails and a toast
        // reports it; the real URL is restored before the paid retry.
        upi.callbackUrl = "http://localhost:1/";
        shadowOf(upi).receiveResult(chooser, Activity.RESULT_OK, null);
        waitUntil(() -> "Login failed......".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        callbackThreadFreed();
        upi.callbackUrl = callback;
        PayApi.pay(backend, upi.orderId);
        shadowOf(upi).receiveResult(chooser, Activity.RESULT_OK, null);
        waitDialog("Rs 700.00 added");
        callbackThreadFreed();
        assertEquals("5700.00", bal(RETAILER));
    }

    @Test
    public void phonePeAddMoneyOpensPhonePeWithTheOrderAndAsksTheServer() throws Exception {
        // only the DMR wallet may be loaded: the screen picks it, and the order is for it
        backend.user(RETAILER).flags.addProperty("enablepgdmr", "true");
        PhonePePgActivity pp = open(PhonePePgActivity.class);
        pp.amountInput.setText("300");
        pp.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> !pp.orderId.equals("0"));
        assertEquals("dmr", PayApi.orders(backend).get(pp.orderId).get("type").getAsString());
        Intent phonePe = startedForResult(pp, -1);
        // The request extra is Base64 of a JSON body; flag 0 is Base64.DEFAULT.
        JSONObject body = new JSONObject(new String(android.util.Base64.decode(phonePe.getStringExtra("request"), 0)));
        // The amount travels in hundredths: 300 × 100 = 30000.
        assertEquals(pp.orderId + "/30000", body.getString("merchantTransactionId") + "/" + body.getInt("amount"));
        // Even a cancelled result makes the screen ask the server, which answers "not received
        // yet" until the order is paid.
        shadowOf(pp).receiveResult(phonePe, Activity.RESULT_CANCELED, null);
        waitDialog("not received yet");
        PayApi.pay(backend, pp.orderId);
        shadowOf(pp).receiveResult(phonePe, Activity.RESULT_CANCELED, null);
        waitDialog("Rs 300.00 added");
        callbackThreadFreed();
        assertEquals("5000.00/2300.00", bal(RETAILER) + "/" + dmrBal(RETAILER));
    }
}
