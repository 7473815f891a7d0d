// Stand-in for the Cashfree PG SDK (not served on Maven Central): the customer part of the checkout
// configuration.
package com.cashfree.pg.core.hidden.network.response.models.config;

public class Customer {

    public String phone;

    public String getPhone() {
        return phone;
    }
}
