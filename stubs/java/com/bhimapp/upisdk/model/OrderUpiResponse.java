// Stand-in for the BHIM UPI SDK (not served on Maven Central): the merchant server's answer to an
// order request (order id, hash, callback URL and the UPI intent parameters), read by Retrofit/Gson.
package com.bhimapp.upisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderUpiResponse implements Serializable {

    /** The UPI deep-link parameters: payee name, payee VPAs, transaction note. */
    public static class IntentParams implements Serializable {
        public String pn = "";
        public List<String> pa = new ArrayList<>();
        public String tn = "";

        public String getPn() {
            return pn;
        }

        public List<String> getPa() {
            return pa;
        }

        public String getTn() {
            return tn;
        }

        @Override
        public String toString() {
            return "IntentParams{pn='" + pn + "', pa=" + pa + ", tn='" + tn + "'}";
        }
    }

    public String statusCode;
    public String status;
    public String orderId;
    public String hash;
    public String callback;
    public IntentParams intentParams;
    public String apiToken;
    public String allowedApiAppList;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getHash() {
        return hash;
    }

    public String getCallback() {
        return callback;
    }

    public IntentParams getIntentParams() {
        return intentParams;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setAllowedApiAppList(String allowedApiAppList) {
        this.allowedApiAppList = allowedApiAppList;
    }

    @Override
    public String toString() {
        return "OrderUpiResponse{statusCode='" + statusCode + "', status='" + status + "', orderId='" + orderId
                + "', hash='" + hash + "', callback='" + callback + "', intentParams=" + intentParams + "}";
    }
}
