/*
 * Holds one list entry of eleven string fields, covering ids, names, an amount, a payment mode, a
 * bank, an account number, a timestamp and a type, with a getter and setter each and no other
 * logic.
 */
package com.quabevex.model;

public class RequestsListBean extends BaseSerializable {
    /**
     * Each field is set to null explicitly, the same as Java's default, so any getter returns null
     * until its setter runs; there are no empty-string or "0.0" fallbacks as in the report bean.
     */
    private String prid = null;
    private String username = null;
    private String name = null;
    /**
     * Payment mode and bank are each kept as a text field plus an id field; nothing here keeps a
     * pair in step, so setting one leaves the other unchanged.
     */
    private String paymentmode = null;
    private String paymentmodeid = null;
    private String timestamp = null;
    private String type = null;
    /**
     * The amount is text, not a number; any parsing is left to the caller.
     */
    private String amt = null;
    private String bankid = null;
    private String bank = null;
    private  String accountnumber = null;

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getAmt() {
        return amt;
    }

    public String getBank() {
        return bank;
    }

    public String getBankid() {
        return bankid;
    }

    public String getName() {
        return name;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public String getPaymentmodeid() {
        return paymentmodeid;
    }

    public String getPrid() {
        return prid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public void setPaymentmodeid(String paymentmodeid) {
        this.paymentmodeid = paymentmodeid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
