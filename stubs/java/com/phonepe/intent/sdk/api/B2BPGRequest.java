// Stand-in for the PhonePe intent SDK (not served on Maven Central): a PG pay request as the
// merchant server prepared it (Base64 body, X-VERIFY checksum, API endpoint).
package com.phonepe.intent.sdk.api;

public class B2BPGRequest {

    public final String data;
    public final String checksum;
    public final String url;

    public B2BPGRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUrl() {
        return url;
    }
}
