/*
 * Carries the details of one bill in a form Gson maps to and from JSON: amounts, bill number,
 * date, customer name, period, due date, status message and two payment-acceptance values. Each
 * field is a public String marked with @Expose and @SerializedName, and its getter and setter read
 * and write that same field. Nothing is parsed or checked, so amounts and dates stay as text, and
 * any key absent from the JSON leaves its field null.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewBillBean extends BaseSerializable {

    @Expose
    @SerializedName("maxBillAmount")
    public String maxBillAmount;
    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;
    @Expose
    @SerializedName("billAmount")
    public String billAmount;
    @Expose
    @SerializedName("billnumber")
    public String billnumber;
    /**
     * billnumber and billdate use lowercase keys, while billAmount and dueDate use camel case.
     * Each must match the JSON key exactly, including case, or Gson leaves the field null.
     */
    @Expose
    @SerializedName("billdate")
    public String billdate;
    @Expose
    @SerializedName("customername")
    public String customername;
    @Expose
    @SerializedName("billperiod")
    public String billperiod;
    @Expose
    @SerializedName("dueDate")
    public String dueDate;
    /**
     * Both acceptance values are Strings rather than booleans, so any test on them must compare
     * text; no allowed set of values is enforced here.
     */
    @Expose
    @SerializedName("acceptPayment")
    public String acceptPayment;
    @Expose
    @SerializedName("acceptPartPay")
    public String acceptPartPay;

    /**
     * Because the fields are also public, code can bypass these accessors; both paths read and
     * write the same field.
     */
    public String getAcceptPartPay() {
        return acceptPartPay;
    }

    public String getAcceptPayment() {
        return acceptPayment;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getBillperiod() {
        return billperiod;
    }

    public String getCustomername() {
        return customername;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMaxBillAmount() {
        return maxBillAmount;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAcceptPartPay(String acceptPartPay) {
        this.acceptPartPay = acceptPartPay;
    }

    public void setAcceptPayment(String acceptPayment) {
        this.acceptPayment = acceptPayment;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public void setBillperiod(String billperiod) {
        this.billperiod = billperiod;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setMaxBillAmount(String maxBillAmount) {
        this.maxBillAmount = maxBillAmount;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
