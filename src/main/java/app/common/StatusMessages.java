/*
 * Turns a numeric status-code string from the server into a fixed upper-case label for display. It
 * is a single static lookup and has no state.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

/*
* We are using StatusMessages class to fetch status messages.
* */
public class StatusMessages extends Activity {

    /**
     * Compares the code by exact string match, so surrounding spaces or a numeric form give no
     * match. Codes not listed, such as "1001" or "1012", fall through and return null, so callers
     * must handle null. A null code throws from equals. The context argument is not read.
     */
    public static String getStatusMessage(Context context, String appStatusCode) {

        String status = null;
        if (appStatusCode.equals("1000")) {
            status = "SUCCESS";
        } else if (appStatusCode.equals("1002")) {
            status = "LOGIN FAILED";
        } else if (appStatusCode.equals("1003")) {
            status = "ACCESS DENIED";
        } else if (appStatusCode.equals("1004")) {
            status = "API NOT ASSIGNED";
        } else if (appStatusCode.equals("1005")) {
            status = "INVALID MOBILE NUMBER";
        } else if (appStatusCode.equals("1006")) {
            status = "INVALID AMOUNT";
        } else if (appStatusCode.equals("1007")) {
            status = "DUPLICATE REQID";
        } else if (appStatusCode.equals("1008")) {
            status = "NETWORK ERROR";
        } else if (appStatusCode.equals("1009")) {
            status = "FREQUEST RECHARGE";
        } else if (appStatusCode.equals("1010")) {
            status = "RECHARGE PENDING";
        } else if (appStatusCode.equals("1011")) {
            status = "INTERNAL ERROR";
        } else if (appStatusCode.equals("1013")) {
            status = "OPERATOR DOWN";
        } else if (appStatusCode.equals("1014")) {
            status = "REFUND";
        } else if (appStatusCode.equals("1015")) {
            status = "INSUFFICIENT BALANCE";
        } else if (appStatusCode.equals("1016")) {
            status = "INSUFFICIENT MINIMUM BALANCE";
        } else if (appStatusCode.equals("1017")) {
            status = "REFUND DECLINED";
        }
        return status;
    }
}
