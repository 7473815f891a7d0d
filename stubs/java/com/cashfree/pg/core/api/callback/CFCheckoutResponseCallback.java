// Stand-in for the Cashfree PG SDK (not served on Maven Central): the callback through which the
// gateway hands the result of a checkout back to the app.
package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface CFCheckoutResponseCallback {

    /** The checkout finished: the app must verify the order's state with its own server. */
    void onPaymentVerify(String orderID);

    /** The checkout failed or was left by the user. */
    void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderID);
}
