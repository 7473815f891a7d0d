// Stand-in for the Cashfree PG SDK (not served on Maven Central): names of the SDK's analytics events.
package com.cashfree.pg.core.hidden.analytics;

public enum UserEvents {
    cfevent_payment_method_select
}
