/*
 * Holds one request row as eight String fields with plain getters and setters; amt and the ids are
 * text, so any numeric use is left to callers.
 */
package com.quabevex.model;

public class MyRequestsListBean extends BaseSerializable {
    private String prid = null, amt = null, paymentmode = null, paymentmodeid = null, paymentinfo = null, timestamp = null, type = null, status = null;

    public String getAmt() {
        return amt;
    }

    public String getPaymentinfo() {
        return paymentinfo;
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

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    /**
     * Any text is stored, so an amount that is empty or not a number is kept as given.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setPaymentinfo(String paymentinfo) {
        this.paymentinfo = paymentinfo;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
