/*
 * Carries one history row whose exposed String fields mirror a serialized record, with two getters
 * that turn raw refund flags into display labels instead of returning the raw text.
 */
package com.quabevex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.annotations.Expose;

public class HistoryBean extends BaseSerializable
{
    /**
     * The pattern reads a four-digit year, month and day, a literal T, then 24-hour time to the
     * second with no zone. SimpleDateFormat is not thread-safe, so each instance's formatter
     * should stay on one thread.
     */
    public SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date date = null;

    @Expose
    private String timestamp = null, summary = null, deduction = null, balance = null, status = null, isrefundrequest = null, isrefundprocessed = null, tranid = null;

    public String getBalance() {
        return balance;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getIsrefundprocessed() {
        // Traces: processed "0" with request "true" gives "Pending...", "1" gives "Accepted", "2"
        // gives "Complain Solved", and anything else gives "Complain", including "0" with request
        // "false". A null processed value throws NullPointerException, and request is read only
        // when processed is "0".
        if (isrefundprocessed.equals("0") && isrefundrequest.equals("true"))
            return "Pending...";
        else if (isrefundprocessed.equals("1"))
            return "Accepted";
        else if (isrefundprocessed.equals("2"))
            return "Complain Solved";
        else
            return "Complain";
    }

    public String getIsrefundrequest() {
        // The match is exact and case-sensitive: "true" gives "Pending", "TRUE" or "false" give
        // "Complain", and null throws NullPointerException.
        if (isrefundrequest.equals("true"))
            return "Pending";
        else
            return "Complain";
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTranid() {
        return tranid;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }
}
