// Stand-in for the Cashfree PG SDK (not served on Maven Central): a request for the SDK's
// drop-in (all payment methods) checkout.
package com.cashfree.pg.ui.api;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;

public class CFDropCheckoutPayment {

    public final CFSession session;
    public final CFTheme theme;

    public CFDropCheckoutPayment(CFSession session, CFTheme theme) {
        this.session = session;
        this.theme = theme;
    }

    public CFSession getSession() {
        return session;
    }

    public static class CFDropCheckoutPaymentBuilder {
        private CFSession session;
        private CFTheme theme;

        public CFDropCheckoutPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        public CFDropCheckoutPaymentBuilder setCFNativeCheckoutUITheme(CFTheme theme) {
            this.theme = theme;
            return this;
        }

        public CFDropCheckoutPayment build() {
            if (session == null) {
                throw new IllegalArgumentException("session is missing in the request.");
            }
            return new CFDropCheckoutPayment(session, theme != null ? theme : new CFTheme.CFThemeBuilder().build());
        }
    }
}
