package com.quabevex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import td.a_2;

public class TransactionBean extends BaseSerializable {
    @a_2
    private String mn;
    @a_2
    private String reqid;
    @a_2
    private String amt;
    @a_2
    private String timestamp;
    @a_2
    private String status;
    @a_2
    private String tranid;
    @a_2
    private String optranid;
    @a_2
    private String providername;
    @a_2
    private String isrefundprocessed;
    @a_2
    private String isrefundrequest;

    public SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date date = null;

    public String getAmt() {
        return amt;
    }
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
