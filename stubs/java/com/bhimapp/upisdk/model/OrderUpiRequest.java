// Stand-in for the BHIM UPI SDK (not served on Maven Central): the order request the SDK posts to
// the merchant domain (its getters are sent as the form fields).
package com.bhimapp.upisdk.model;

import java.io.Serializable;

public class OrderUpiRequest implements Serializable {

    public String apiToken = "";
    public String amt = "";
    public String type = "";
    public String format = "";
    public String domainName = "";
    public String allowedApiAppList = "";

    public String getApiToken() {
        return apiToken;
    }

    public String getAmt() {
        return amt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getAllowedApiAppList() {
        return allowedApiAppList;
    }
}
