// Stand-in for the Cashfree PG SDK (not served on Maven Central): the payment modes of a checkout.
package com.cashfree.pg.core.api.state;

public enum PaymentMode {
    NET_BANKING,
    WALLET
}
