// Stand-in for the Cashfree PG SDK (not served on Maven Central): a request for the UPI-intent checkout.
package com.cashfree.pg.ui.api.upi.intent;

import com.cashfree.pg.core.api.CFSession;

public class CFUPIIntentCheckoutPayment {

    public final CFSession session;
    public final CFUPIIntentCheckout checkout;
    public final CFIntentTheme theme;

    public CFUPIIntentCheckoutPayment(CFSession session, CFUPIIntentCheckout checkout, CFIntentTheme theme) {
        this.session = session;
        this.checkout = checkout;
        this.theme = theme;
    }

    public CFSession getSession() {
        return session;
    }

    public static class CFUPIIntentPaymentBuilder {
        private CFSession session;
        private CFUPIIntentCheckout checkout;
        private CFIntentTheme theme;

        public CFUPIIntentPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        public CFUPIIntentPaymentBuilder setCfUPIIntentCheckout(CFUPIIntentCheckout checkout) {
            this.checkout = checkout;
            return this;
        }

        public CFUPIIntentPaymentBuilder setCfIntentTheme(CFIntentTheme theme) {
            this.theme = theme;
            return this;
        }

        public CFUPIIntentCheckoutPayment build() {
            if (session == null) {
                throw new IllegalArgumentException("session is missing in the request.");
            }
            return new CFUPIIntentCheckoutPayment(session, checkout, theme);
        }
    }
}
