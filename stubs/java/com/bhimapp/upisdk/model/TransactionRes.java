// Stand-in for the BHIM UPI SDK (not served on Maven Central): the callback URL's answer to a
// reported transaction (or the error that stopped the report).
package com.bhimapp.upisdk.model;

import java.io.Serializable;

public class TransactionRes implements Serializable {

    public String message;
    public String orderId;

    public TransactionRes(String message, String orderId) {
        this.message = message;
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "TransactionRes{message='" + message + "', orderId='" + orderId + "'}";
    }
}
