// Stand-in for the Cashfree PG SDK (not served on Maven Central): CFPaymentGatewayService, the
// entry point that starts a checkout.
//
// The real service opens Cashfree's checkout screens; nobody can pay here, so this stand-in only
// checks the request as the gateway does (callback set, order id and payment session id present),
// answers a bad request at once through onPaymentFailure, and otherwise keeps the checkout open
// (getOpenCheckout()). It never reports a checkout as finished by itself: a test ends it with
// finishOpenCheckout() (the user went through the gateway; the app then verifies the order with its
// own server, which decides whether anything was paid) or cancelOpenCheckout(message).
package com.cashfree.pg.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.upi.intent.CFUPIIntentCheckoutPayment;

public final class CFPaymentGatewayService {

    /** A checkout that was started and not yet ended. */
    public static final class OpenCheckout {
        public final String mode; // "DROP" or "UPI_INTENT"
        public final String orderId;
        public final String paymentSessionId;
        public final CFSession.Environment environment;

        OpenCheckout(String mode, CFSession session) {
            this.mode = mode;
            this.orderId = session.getOrderId();
            this.paymentSessionId = session.getPaymentSessionID();
            this.environment = session.getEnvironment();
        }
    }

    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();

    private CFCheckoutResponseCallback callback;
    private OpenCheckout openCheckout;

    private CFPaymentGatewayService() {
    }

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) {
        this.callback = callback;
    }

    public void doPayment(Activity activity, CFDropCheckoutPayment payment) {
        start(activity, "DROP", payment == null ? null : payment.getSession());
    }

    public void doPayment(Activity activity, CFUPIIntentCheckoutPayment payment) {
        start(activity, "UPI_INTENT", payment == null ? null : payment.getSession());
    }

    private synchronized void start(Activity activity, String mode, CFSession session) {
        if (callback == null) {
            throw new IllegalStateException("setCheckoutCallback() must be called before doPayment().");
        }
        if (activity == null) {
            throw new IllegalArgumentException("context is missing in the request.");
        }
        String orderId = session == null ? null : session.getOrderId();
        if (session == null) {
            deliverFailure(new CFErrorResponse("FAILED", "request_invalid", "session is missing in the request."), null);
        } else if (isBlank(session.getOrderId())) {
            deliverFailure(new CFErrorResponse("FAILED", "order_id_missing", "orderId is missing in the request."), orderId);
        } else if (isBlank(session.getPaymentSessionID())) {
            deliverFailure(new CFErrorResponse("FAILED", "payment_session_id_missing",
                    "payment_session_id is missing in the request."), orderId);
        } else if (openCheckout != null) {
            deliverFailure(new CFErrorResponse("FAILED", "payment_in_progress",
                    "A payment is already in progress for order " + openCheckout.orderId), orderId);
        } else {
            openCheckout = new OpenCheckout(mode, session);
        }
    }

    /** The checkout the app started and that is still open, or null. */
    public static synchronized OpenCheckout getOpenCheckout() {
        return INSTANCE.openCheckout;
    }

    /** Test hook: the user went through the gateway; the app is told to verify the order. */
    public static synchronized void finishOpenCheckout() {
        OpenCheckout checkout = INSTANCE.openCheckout;
        if (checkout == null) {
            throw new IllegalStateException("no checkout is open");
        }
        INSTANCE.openCheckout = null;
        final CFCheckoutResponseCallback target = INSTANCE.callback;
        final String orderId = checkout.orderId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPaymentVerify(orderId);
            }
        });
    }

    /** Test hook: the user left the gateway, or the payment failed there. */
    public static synchronized void cancelOpenCheckout(String message) {
        OpenCheckout checkout = INSTANCE.openCheckout;
        if (checkout == null) {
            throw new IllegalStateException("no checkout is open");
        }
        INSTANCE.openCheckout = null;
        INSTANCE.deliverFailure(new CFErrorResponse("FAILED", "action_cancelled",
                message == null ? "payment cancelled by user" : message), checkout.orderId);
    }

    private void deliverFailure(final CFErrorResponse error, final String orderId) {
        final CFCheckoutResponseCallback target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPaymentFailure(error, orderId);
            }
        });
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
