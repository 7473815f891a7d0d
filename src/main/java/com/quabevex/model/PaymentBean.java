/*
 * Holds one account statement row: id, credit, debit, running balance, summary and timestamp. All
 * are kept as strings that start empty and are filled by the setters.
 */
package com.quabevex.model;

/*
 * An account statement row (PaymentListRequest).
 */
public class PaymentBean extends BaseSerializable {

    /**
     * id has a setter but no getter here, so it is read through the public field.
     */
    public String id = "";
    public String credit = "";
    public String debit = "";
    public String balance = "";
    public String summary = "";
    public String timestamp = "";

    public PaymentBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getBalance() {
        return balance;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
