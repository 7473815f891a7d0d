package com.quabevex.model;

import td.a_2;
import td.c_2;

public class ViewBillBean extends BaseSerializable {

    @a_2
    @c_2("maxBillAmount")
    public String maxBillAmount;
    @a_2
    @c_2("statusMessage")
    public String statusMessage;
    @a_2
    @c_2("billAmount")
    public String billAmount;
    @a_2
    @c_2("billnumber")
    public String billnumber;
    @a_2
    @c_2("billdate")
    public String billdate;
    @a_2
    @c_2("customername")
    public String customername;
    @a_2
    @c_2("billperiod")
    public String billperiod;
    @a_2
    @c_2("dueDate")
    public String dueDate;
    @a_2
    @c_2("acceptPayment")
    public String acceptPayment;
    @a_2
    @c_2("acceptPartPay")
    public String acceptPartPay;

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
