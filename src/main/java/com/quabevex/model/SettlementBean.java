/*
 * Holds one settlement bank account: id, bank name, account number, IFSC and status. All are
 * strings that start empty and are filled by the setters.
 */
package com.quabevex.model;

/*
 * A settlement bank account.
 */
public class SettlementBean extends BaseSerializable {

    public String id = "";
    public String bankName = "";
    public String accountNumber = "";
    public String ifsc = "";
    /**
     * Status is stored as received text; no values are checked or mapped here.
     */
    public String status = "";

    public SettlementBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getStatus() {
        return status;
    }
}
