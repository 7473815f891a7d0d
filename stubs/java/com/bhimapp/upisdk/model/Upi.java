// Stand-in for the BHIM UPI SDK (not served on Maven Central): the UPI payment the SDK's payment
// screen launches (payee, amount, note, ids), passed to it as an Intent extra.
package com.bhimapp.upisdk.model;

import java.io.Serializable;

/**
 * A plain serializable holder whose setters and getters only store and return public fields; mode
 * starts as DEFAULT, and the organization and merchant ids have getters but no setters.
 */
public class Upi implements Serializable {

    public String vpa;
    public String name;
    public String txnId;
    public String txnRefId;
    public String amount;
    public String description;
    public TRANSACTION_MODE mode = TRANSACTION_MODE.DEFAULT;
    public String organizationId;
    public String merchantId;
    public String merchantStoreId;
    public String merchantTerminalId;

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public String getVpa() {
        return vpa;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setMode(TRANSACTION_MODE mode) {
        this.mode = mode;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantStoreId() {
        return merchantStoreId;
    }

    public String getMerchantTerminalId() {
        return merchantTerminalId;
    }
}
