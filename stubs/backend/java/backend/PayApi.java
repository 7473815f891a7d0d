package backend;

import app.common.AppConfig;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.StandInBackend.failed;
import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;
import static backend.StandInBackend.status;

/**
 * Stand-in backend endpoints of add money / UPI / QR: the add-money orders (UPI native
 * "MobRob", UPI v3, Cashfree, PhonePe), the callback that confirms an order, the ICICI QR of a user,
 * the user lookup by username and the wallet-to-wallet transfer of scan and pay.
 *
 * An order is kept with the keys orderid, gateway, username, type (main / dmr), amount, status
 * (CREATED, then SUCCESS once credited) and paid. The gateway stand-in reports an order paid only
 * after the test's own call pay(backend, orderid); until then the callback answers PENDING and
 * credits nothing. A credited order adds one entry to user.transactions with type "ADDMONEY";
 * a scan-and-pay transfer adds one with type "W2W" to each side (credit / debit / balance).
 */
public final class PayApi {

    private static final Map<State, Map<String, JsonObject>> ORDERS = new WeakHashMap<>();

    private PayApi() {
    }

    public static void register(StandInBackend b) {
        String callback = b.baseUrl() + URI.create(AppConfig.upiNativeCallbackUrl).getRawPath().substring(1);
        b.route(AppConfig.generateUpiNativeMgUrl, call -> order(call, "UPI", callback));
        b.route(AppConfig.generateUpiNativeV3Url, call -> order(call, "UPIV3", callback));
        b.route(AppConfig.cashfreeOrderUrl, call -> order(call, "CASHFREE", callback));
        b.route(AppConfig.phonePeSdkOrderUrl, call -> order(call, "PHONEPE", callback));
        b.route(AppConfig.upiNativeCallbackUrl, PayApi::callback);
        b.route(AppConfig.generateIciciQrUrl, call -> iciciQr(call, b.baseUrl()));
        b.route("/qr/icici/", PayApi::iciciQrImage);
        b.route(AppConfig.nameByUsernameUrl, PayApi::nameByUsername);
        b.route(AppConfig.addBalanceQrCodeUrl, PayApi::walletTransfer);
    }

    /** the orders of the backend, by orderid (live records) */
    public static Map<String, JsonObject> orders(StandInBackend b) {
        synchronized (b.state) {
            return ORDERS.computeIfAbsent(b.state, k -> new LinkedHashMap<>());
        }
    }

    /** the gateway stand-in takes the payment of the order (the only way an order becomes paid) */
    public static void pay(StandInBackend b, String orderId) {
        synchronized (b.state) {
            orders(b).get(orderId).addProperty("paid", true);
        }
    }

    /** OrderRequestHandler / PaymentRequestHandler / CashfreeLoader: type (main / dmr), amount */
    static Object order(StandInBackend.Call call, String gateway, String callback) {
        State s = call.state;
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        BigDecimal amt = amount(call.param(AppConfig.amountKey));
        JsonObject flags = AccountApi.loginJson(s, me, "SUCCESS", "", "");
        String limits = gateway.startsWith("UPI") ? "pgupinative" : "pg";
        BigDecimal min = amount(flags.get(limits + "minamt").getAsString());
        BigDecimal max = amount(flags.get(limits + "maxamt").getAsString());
        if (amt == null || amt.compareTo(min) < 0 || amt.compareTo(max) > 0) {
            return failed("Amount must be between Rs " + State.money(min) + " and Rs " + State.money(max) + ".");
        }
        String type = "dmr".equals(call.param(AppConfig.typeKey)) ? "dmr" : "main";
        String orderId = "ORD" + s.randomDigits(12);
        JsonObject o = new JsonObject();
        o.addProperty("orderid", orderId);
        o.addProperty("gateway", gateway);
        o.addProperty("username", me.username);
        o.addProperty("type", type);
        o.addProperty("amount", State.money(amt));
        o.addProperty("status", "CREATED");
        o.addProperty("paid", false);
        o.addProperty("timestamp", State.now());
        ORDERS.computeIfAbsent(s, k -> new LinkedHashMap<>()).put(orderId, o);

        JsonObject r = ok("Order " + orderId + " created.");
        r.addProperty("orderid", orderId);
        r.addProperty("callback", callback);
        r.addProperty("environment", "sandbox");
        r.addProperty("deeplink", "upi://pay?pa=wallet." + me.username + "@standin&pn=" + me.fullName().replace(' ', '+')
                + "&am=" + State.money(amt) + "&tr=" + orderId + "&cu=INR");
        if (gateway.equals("CASHFREE")) {
            r.addProperty("cf_order_id", "CF" + orderId.substring(3));
            r.addProperty("order_token", s.randomHex(16));
        } else if (gateway.equals("PHONEPE")) {
            JsonObject body = new JsonObject();
            body.addProperty("merchantTransactionId", orderId);
            body.addProperty("amount", amt.movePointRight(2).intValue());
            body.addProperty("merchantUserId", me.username);
            String base64 = Base64.getEncoder().encodeToString(body.toString().getBytes(StandardCharsets.UTF_8));
            r.addProperty("redirectUrl", callback + "?orderId=" + orderId);
            r.addProperty("apiendpoint", "/pg/v1/pay");
            r.addProperty("base64body", base64);
            // the checksum is the hex of the Java string hash of base64 body plus endpoint,
            // followed by "###1"; PhonePe's pay API instead expects the SHA-256 of the base64
            // body, the endpoint and the merchant's salt key, followed by "###" and the salt
            // index, so this value would not pass PhonePe's own check.
            r.addProperty("checksum", Integer.toHexString((base64 + "/pg/v1/pay").hashCode()) + "###1");
            r.addProperty("appid", "standin-app");
            r.addProperty("mid", "STANDINMID");
        }
        return r;
    }

    /** the gateway's callback {"orderId"}: credits the wallet once the gateway reports the order paid */
    static Object callback(StandInBackend.Call call) {
        State s = call.state;
        JsonObject o = ORDERS.computeIfAbsent(s, k -> new LinkedHashMap<>()).get(call.param("orderId"));
        if (o == null) {
            return failed("No order " + call.param("orderId") + ".");
        }
        if (o.get("status").getAsString().equals("SUCCESS")) {
            return ok("Order " + o.get("orderid").getAsString() + " was already credited.");
        }
        if (!o.get("paid").getAsBoolean()) {
            return status("PENDING", "Payment of order " + o.get("orderid").getAsString() + " not received yet.");
        }
        User u = s.user(o.get("username").getAsString());
        BigDecimal amt = new BigDecimal(o.get("amount").getAsString());
        boolean dmr = o.get("type").getAsString().equals("dmr");
        if (dmr) {
            u.dmrbalance = u.dmrbalance.add(amt);
        } else {
            u.balance = u.balance.add(amt);
        }
        o.addProperty("status", "SUCCESS");
        JsonObject t = new JsonObject();
        t.addProperty("type", "ADDMONEY");
        t.addProperty("tranid", o.get("orderid").getAsString());
        t.addProperty("providername", o.get("gateway").getAsString());
        t.addProperty("wallet", o.get("type").getAsString());
        t.addProperty("timestamp", State.now());
        t.addProperty("amt", State.money(amt));
        t.addProperty("credit", State.money(amt));
        t.addProperty("debit", "0.00");
        t.addProperty("balance", State.money(dmr ? u.dmrbalance : u.balance));
        u.transactions.add(t);
        return ok("Rs " + State.money(amt) + " added to your wallet.");
    }

    /** QrCodeRequest: type -> qrcodelink, a UPI QR of the user's collect address */
    static Object iciciQr(StandInBackend.Call call, String base) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        String type = "dmr".equals(call.param(AppConfig.typeKey)) ? "dmr" : "main";
        JsonObject r = ok("QR code generated.");
        r.addProperty("qrcodelink", base + "qr/icici/" + me.username + "/" + type + ".png");
        return r;
    }

    /** the PNG of a user's ICICI QR: a UPI collect request to the user's wallet (main / dmr) */
    static Object iciciQrImage(StandInBackend.Call call) throws Exception {
        String[] parts = call.path.substring("/qr/icici/".length()).replace(".png", "").split("/");
        User u = call.state.user(parts[0]);
        if (u == null || parts.length < 2) {
            return new StandInBackend.Reply(404, "text/plain", new byte[0]);
        }
        String upi = "upi://pay?pa=icici." + parts[1] + "." + u.username + "@standin&pn=" + u.fullName().replace(' ', '+') + "&cu=INR";
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(upi, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new StandInBackend.Reply(200, "image/png", out.toByteArray());
    }

    /** UserDetailsRequest: uid -> data {username, firstname, lastname, outletname} */
    static Object nameByUsername(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        User u = call.state.userByLogin(call.param(AppConfig.uidKey));
        if (u == null) {
            return failed("No user " + call.param(AppConfig.uidKey) + ".");
        }
        JsonObject data = new JsonObject();
        data.addProperty("username", u.username);
        data.addProperty("firstname", u.firstname);
        data.addProperty("lastname", u.lastname);
        data.addProperty("outletname", u.outletname);
        JsonObject r = ok("User found.");
        r.add("data", data);
        return r;
    }

    /** WalletTransferRequest (scan and pay): uid, amount, paymentInfo; my wallet -> the user's */
    static Object walletTransfer(StandInBackend.Call call) {
        State s = call.state;
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        User to = s.userByLogin(call.param(AppConfig.uidKey));
        if (to == null || to == me) {
            return failed("No user " + call.param(AppConfig.uidKey) + " to pay.");
        }
        BigDecimal amt = amount(call.param(AppConfig.amountKey));
        if (amt == null) {
            return failed("Please enter a valid amount.");
        }
        if (amt.compareTo(me.balance) > 0) {
            return failed("Insufficient balance: you have Rs " + State.money(me.balance) + ".");
        }
        me.balance = me.balance.subtract(amt);
        to.balance = to.balance.add(amt);
        String tranid = "QR" + s.randomDigits(10);
        for (User u : new User[]{me, to}) {
            User side = u == me ? to : me;
            JsonObject t = new JsonObject();
            t.addProperty("type", "W2W");
            t.addProperty("tranid", tranid);
            t.addProperty("timestamp", State.now());
            t.addProperty("from", me.username);
            t.addProperty("to", to.username);
            t.addProperty("username", side.username);
            t.addProperty("name", side.fullName());
            t.addProperty("paymentinfo", call.param(AppConfig.paymentInfoKey));
            t.addProperty("amt", State.money(amt));
            t.addProperty("credit", State.money(u == to ? amt : BigDecimal.ZERO));
            t.addProperty("debit", State.money(u == me ? amt : BigDecimal.ZERO));
            t.addProperty("balance", State.money(u.balance));
            u.transactions.add(t);
        }
        return ok("Rs " + State.money(amt) + " paid to " + to.fullName() + " (" + to.username + ").");
    }

    /** a positive amount, or null */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text);
            return v.signum() > 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
