// Stand-in for the Cashfree PG SDK (not served on Maven Central): the error a failed checkout reports.
package com.cashfree.pg.core.api.utils;

public class CFErrorResponse {

    public final String status;
    public final String code;
    public final String message;

    public CFErrorResponse(String status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{\"status\":\"" + status + "\",\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
    }
}
