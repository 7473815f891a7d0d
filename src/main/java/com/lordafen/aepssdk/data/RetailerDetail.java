/*
 * Holds an API token and an Aadhar number, both fixed in the constructor and only readable
 * afterwards. Neither value is checked.
 */
package com.lordafen.aepssdk.data;

public final class RetailerDetail {

    private final String apiToken;
    private final String aadharNumber;

    public RetailerDetail(String apiToken, String aadharNumber) {
        this.apiToken = apiToken;
        this.aadharNumber = aadharNumber;
    }

    public final String getAadharNumber() {
        return aadharNumber;
    }

    public final String getApiToken() {
        return apiToken;
    }
}
