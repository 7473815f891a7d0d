/*
 * Holds a transaction status for a user together with limit figures for a pipe, all as strings in
 * a mutable object that extends BaseSerializable.
 */
package model.payment;

import com.quabevex.model.BaseSerializable;

public class StatusRecord extends BaseSerializable {


    /**
     * Having no initialiser, these stay null until set, while the fields declared further down
     * start as empty strings.
     */
    public String userId, txnId, status, timestamp, bankCode, name, code;


    public String getCode() {
        return code;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * remaining, used and priority are kept as text, so comparing limits or ordering by priority
     * needs the caller to parse them first.
     */
    public String isRegistered = "", remaining = "", priority = "", used = "", pipe = "";

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setPipe(String pipe) {
        this.pipe = pipe;
    }

    // the limit still available on this pipe
    public String getLimit() {
        // There is no separate limit field: this returns remaining, so setRemaining is the only
        // way to change what getLimit reports.
        return remaining;
    }
}
