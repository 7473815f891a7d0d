// Stand-in for the Cashfree PG SDK (not served on Maven Central): which UPI apps the UPI-intent
// checkout offers, in order.
package com.cashfree.pg.ui.api.upi.intent;

import java.util.ArrayList;
import java.util.List;

public class CFUPIIntentCheckout {

    public enum CFUPIApps {
        BHIM,
        PHONEPE,
        YES_BANK,
        IDFC_BANK,
        AMAZON_PAY,
        GOOGLE_PAY,
        ICICI_IMOBILE,
        AXIS_PAY,
        CRED
    }

    public final List<CFUPIApps> order;

    public CFUPIIntentCheckout(List<CFUPIApps> order) {
        this.order = order;
    }

    public static class CFUPIIntentBuilder {
        private List<CFUPIApps> order = new ArrayList<>();

        public CFUPIIntentBuilder setOrder(List<CFUPIApps> order) {
            this.order = new ArrayList<>(order);
            return this;
        }

        public CFUPIIntentCheckout build() {
            return new CFUPIIntentCheckout(order);
        }
    }
}
