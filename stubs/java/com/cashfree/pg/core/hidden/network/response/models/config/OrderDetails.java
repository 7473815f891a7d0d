// Stand-in for the Cashfree PG SDK (not served on Maven Central): the order part of the checkout
// configuration the gateway sends.
package com.cashfree.pg.core.hidden.network.response.models.config;

public class OrderDetails {

    public String orderCurrency = "INR";
    public double orderAmount;

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public double getOrderAmount() {
        return orderAmount;
    }
}
