// Stand-in for the Cashfree PG SDK (not served on Maven Central): one bank or wallet offered by
// the checkout configuration.
package com.cashfree.pg.core.hidden.network.response.models.config;

public class PaymentOption {

    public String nick;
    public int code;
    public String display;

    public String getNick() {
        return nick;
    }

    public int getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }

    /** The display name without the SDK's suffixes (" Bank Ltd", " Wallet", ...) and spare spaces. */
    public String getSanitizedName() {
        String name = display == null ? "" : display.trim();
        for (String suffix : new String[]{" Limited", " Ltd.", " Ltd", " Wallet"}) {
            if (name.endsWith(suffix)) {
                name = name.substring(0, name.length() - suffix.length()).trim();
            }
        }
        return name.replaceAll("\\s+", " ");
    }
}
