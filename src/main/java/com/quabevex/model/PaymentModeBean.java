/*
 * Holds a payment mode name and its id as plain strings, each null until its setter runs.
 */
package com.quabevex.model;

public class PaymentModeBean extends BaseSerializable {

    /**
     * No constructor sets these, so callers must fill both through the setters.
     */
    private String id, paymentmode;

    public String getId() {
        return id;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }
}
