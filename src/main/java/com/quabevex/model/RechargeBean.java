/*
 * Holds one recharge result as string fields with a getter and setter each, extending
 * BaseSerializable. Every field carries Gson's @Expose, so a Gson instance built to exclude
 * unexposed fields still reads and writes all seven.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;

public class RechargeBean extends BaseSerializable {

    @Expose
    private String status = "";
    @Expose
    private String balance;
    @Expose
    private String mn;
    @Expose
    private String ec;
    @Expose
    private String reqid;
    @Expose
    private String remark;
    @Expose
    private String field1;

    public String getBalance() {
        return balance;
    }

    public String getEc() {
        return ec;
    }

    public String getField1() {
        return field1;
    }

    public String getMn() {
        return mn;
    }

    public String getRemark() {
        return remark;
    }

    public String getReqid() {
        return reqid;
    }

    public String getStatus() {
        return status;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
