/*
 * Holds the fields of a login response as ten exposed Strings with plain getters and setters; no
 * value is parsed or checked here.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;

public class LoginBean extends BaseSerializable {

    @Expose
    private String status, statuscode, apiToken, addunitid, balance, lastlogin, lastactivity, email, otpstatus, showad;

    public String getAddunitid() {
        return addunitid;
    }

    /**
     * Returns the token text exactly as stored, or null if nothing has filled it.
     */
    public String getApiToken() {
        return apiToken;
    }

    public String getBalance() {
        return balance;
    }

    public String getEmail() {
        return email;
    }

    public String getLastactivity() {
        return lastactivity;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public String getOtpstatus() {
        return otpstatus;
    }

    public String getShowad() {
        return showad;
    }

    public String getStatus() {
        return status;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setAddunitid(String addunitid) {
        this.addunitid = addunitid;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastactivity(String lastactivity) {
        this.lastactivity = lastactivity;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public void setOtpstatus(String otpstatus) {
        this.otpstatus = otpstatus;
    }

    public void setShowad(String showad) {
        this.showad = showad;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Any text is accepted, including a code that is not numeric.
     */
    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }
}
