/*
 * Holds one recent-transaction row: twelve exposed String fields, plain accessors, and two getters
 * that map raw refund flags to the labels shown for a refund action.
 */
package com.quabevex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.annotations.Expose;

public class LastTenBean extends BaseSerializable {
    public SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date date = null;

    @Expose
    private String providername = null, mn = null, amt = null, deduction = null, balance = null, optranid = null, status = null;
    @Expose
    private String timestamp = null, isrefundrequest = null, isrefundprocessed = null, reqid = null, tranid = null;

    public String getAmt() {
        return amt;
    }

    public String getBalance() {
        return balance;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getIsrefundprocessed() {
        // Traces: "0" with request "true" gives "Pending...", "1" gives "Accepted", "2" gives
        // "Decliened", and any other value, or "0" with request not "true", gives "Request
        // Refund". A null processed value throws NullPointerException.
        if (isrefundprocessed.equals("0") && isrefundrequest.equals("true"))
            return "Pending...";
        else if (isrefundprocessed.equals("1"))
            return "Accepted";
        else if (isrefundprocessed.equals("2"))
            return "Decliened";
        else
            return "Request Refund";
    }

    public String getIsrefundrequest() {
        // Only the exact text "true" yields "Pending"; every other non-null value yields "Request
        // Refund", and null throws NullPointerException.
        if (isrefundrequest.equals("true"))
            return "Pending";
        else
            return "Request Refund";
    }

    public String getMn() {
        return mn;
    }

    public String getOptranid() {
        return optranid;
    }

    public String getProvidername() {
        return providername;
    }

    public String getReqid() {
        return reqid;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTranid() {
        return tranid;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public void setIsrefundprocessed(String isrefundprocessed) {
        this.isrefundprocessed = isrefundprocessed;
    }

    public void setIsrefundrequest(String isrefundrequest) {
        this.isrefundrequest = isrefundrequest;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setOptranid(String optranid) {
        this.optranid = optranid;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }
}
