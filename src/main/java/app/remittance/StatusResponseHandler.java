/*
 * Sends a POST through the shared Volley queue and reduces the JSON reply to a code and message
 * for one ResponseListener. getInstance hands out a single shared handler. sendRequest records the
 * caller's listener and queues a PostParamsRequest that answers through onResponse or
 * onErrorResponse. Every statuscode is forwarded as the code. For code "23" the message is the
 * OTCReferenceCode field instead of the status text. Transport failures become "ERROR" with a
 * message chosen by HTTP status and are reported to Crashlytics with the last request.
 */
package app.remittance;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import app.common.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import org.json.JSONObject;
import session.SessionStore;

import java.util.Map;

public class StatusResponseHandler implements Listener<String>, ErrorListener {
    public static StatusResponseHandler instance = null;
    /**
     * Overwritten by each sendRequest; replies go to the listener stored last.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore store;
    public static final String logTag = "f";
    public String lastRequest = "blank";

    public StatusResponseHandler(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the handler and its SessionStore; later calls return it and
     * ignore the Context.
     */
    public static StatusResponseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new StatusResponseHandler(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    /**
     * 404, 500, 503 and 504 each have a dedicated AppConfig message. Any other status, or a
     * failure with no response or no body, gets internalErrorText. The Crashlytics report is sent
     * in all cases.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (error.networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (error.networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (error.networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConfig.internalErrorText);
                }

                if (AppConfig.enabled) {
                    Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode;
            String status;
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE" , "Server not Responding!");
            } else {
                statuscode = jsonObject.getString("statuscode");
                status = jsonObject.getString("status");

                // status code 23 passes the OTC reference code on instead of the status text
                if(statuscode.equals("23")){

                    // A code-23 reply must carry OTCReferenceCode. Without it getString throws,
                    // and the caller gets ERROR instead of code 23.
                    String otcCode = jsonObject.getString("OTCReferenceCode");

                    callback.onResult(statuscode, otcCode);
                }
                else {
                    // All other codes, success or not, arrive with the server's status text.
                    callback.onResult(statuscode, status);
                }
            }
        } catch (Exception ex) {
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled) {
                Log.e(logTag, ex.toString());
            }
        }
        // Logged after the try block, so the body is visible even when parsing failed.
        if (AppConfig.enabled) {
            Log.e(logTag, "Response  :: " + response);
        }
    }

    /**
     * Stores the listener before queueing, so overlapping requests deliver every reply to the last
     * caller.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(logTag, url.toString() + params.toString());
        }
        lastRequest = url.toString() + params.toString();
        // 300000 ms timeout with one retry. Volley's 1.0 multiplier makes the retry wait up to
        // 600000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

}
