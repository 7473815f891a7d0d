/*
 * Holds one row of a balance report as text: a user, a role name, and money figures running from
 * opening balance through closing balance, expected closing and difference. Every field is a
 * String. Each getter and setter stores or returns the value as given, with no parsing, rounding
 * or null check. The amount fields start as "0.0" and the user and role fields start empty, so a
 * row built without setters still reads as zero figures.
 */
package com.quabevex.model;

public class ReportDmrBean extends  BaseSerializable {
    private String user = "";
    /**
     * The field name is capitalized, so setRolename assigns it without this. (the lowercase
     * parameter name differs only in case).
     */
    private String Rolename = "";
    /**
     * Amounts are kept as decimal text rather than numbers, so any code that totals or compares
     * them must parse each value itself. A setter can replace the "0.0" default with null or
     * non-numeric text.
     */
    private String openingbal = "0.0";
    private String addbalance = "0.0";
    private String baltransfer = "0.0";
    private String addoldrefund = "0.0";
    private String commission = "0.0";
    private String surcharge = "0.0";
    private String totalrecharge = "0.0";
    private String closingbalance = "0.0";
    private String expectedclosing = "0.0";
    private String diff = "0.0";

    public String getAddbalance() {
        return addbalance;
    }

    public String getAddoldrefund() {
        return addoldrefund;
    }

    public String getBaltransfer() {
        return baltransfer;
    }

    public String getClosingbalance() {
        return closingbalance;
    }

    public String getCommission() {
        return commission;
    }

    public String getDiff() {
        return diff;
    }

    public String getExpectedclosing() {
        return expectedclosing;
    }

    public String getOpeningbal() {
        return openingbal;
    }

    public String getRolename() {
        return Rolename;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public String getTotalrecharge() {
        return totalrecharge;
    }

    public String getUser() {
        return user;
    }

    public void setAddbalance(String addbalance) {
        this.addbalance = addbalance;
    }

    public void setAddoldrefund(String addoldrefund) {
        this.addoldrefund = addoldrefund;
    }

    public void setBaltransfer(String baltransfer) {
        this.baltransfer = baltransfer;
    }

    public void setClosingbalance(String closingbalance) {
        this.closingbalance = closingbalance;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setExpectedclosing(String expectedclosing) {
        this.expectedclosing = expectedclosing;
    }

    public void setOpeningbal(String openingbal) {
        this.openingbal = openingbal;
    }

    public void setRolename(String rolename) {
        // A null argument is stored as-is, so getRolename then returns null instead of the empty
        // default.
        Rolename = rolename;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setTotalrecharge(String totalrecharge) {
        this.totalrecharge = totalrecharge;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
