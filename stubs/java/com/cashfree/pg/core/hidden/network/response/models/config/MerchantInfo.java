// Stand-in for the Cashfree PG SDK (not served on Maven Central): the merchant part of the checkout
// configuration (name and logo URL shown in the checkout header).
package com.cashfree.pg.core.hidden.network.response.models.config;

public class MerchantInfo {

    public String merchantName;
    public String merchantLogo;

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }
}
