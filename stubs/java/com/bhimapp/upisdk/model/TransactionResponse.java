// Stand-in for the BHIM UPI SDK (not served on Maven Central): the outcome of a UPI payment that
// the SDK reports to the order's callback URL.
package com.bhimapp.upisdk.model;

import java.io.Serializable;

public class TransactionResponse implements Serializable {

    public String status;
    public String message;
    public String orderId;
    public String format;
    public String amt;
    public String generatedUri;

    public TransactionResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setGeneratedUri(String generatedUri) {
        this.generatedUri = generatedUri;
    }

    @Override
    public String toString() {
        return "TransactionResponse{status='" + status + "', message='" + message + "', orderId='" + orderId
                + "', format='" + format + "', amt='" + amt + "', generatedUri='" + generatedUri + "'}";
    }
}
