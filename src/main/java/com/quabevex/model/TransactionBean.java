/*
 * Holds one transaction as Gson-exposed string fields and turns its two refund fields into display
 * labels. Most getters return fields as stored, but getIsrefundprocessed and getIsrefundrequest
 * map raw codes to text such as "Accepted" or "Request Refund", so callers get labels, not the
 * stored values.
 */
package com.quabevex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.annotations.Expose;

public class TransactionBean extends BaseSerializable {
    @Expose
    private String mn;
    @Expose
    private String reqid;
    @Expose
    private String amt;
    @Expose
    private String timestamp;
    @Expose
    private String status;
    @Expose
    private String tranid;
    @Expose
    private String optranid;
    @Expose
    private String providername;
    @Expose
    private String isrefundprocessed;
    @Expose
    private String isrefundrequest;

    public SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date date = null;

    public String getAmt() {
        return amt;
    }
    /**
     * Checks in order: processed "0" with request "true" gives "Pending...", then "1" gives
     * "Accepted", then "2" gives "Declined", and anything else gives "Request Refund". Example:
     * processed "0" with request "false" falls through to "Request Refund". isrefundprocessed must
     * be non-null, and so must isrefundrequest when processed is "0", because equals is called on
     * them.
     */
    public String getIsrefundprocessed() {
        if(isrefundprocessed.equals("0")&&isrefundrequest.equals("true"))
        {
            return "Pending...";
        }
        else if(isrefundprocessed.equals("1"))
        {
            return "Accepted";
        }
        else if(isrefundprocessed.equals("2"))
        {
            return "Declined";
        }
        else
            return "Request Refund";
    }
    /**
     * Returns "Pending" only for the exact, case-sensitive text "true"; any other value gives
     * "Request Refund", and a null field fails at the equals call.
     */
    public String getIsrefundrequest()
    {

        if(isrefundrequest.equals("true"))
        {
            return "Pending";
        }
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
