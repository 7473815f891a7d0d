/*
 * Sends a transfer POST through the shared Volley queue and reduces the JSON reply to a code and
 * message for one ResponseListener. getInstance returns a single shared handler. sendRequest
 * stores the caller's listener and queues a PostParamsRequest with no retry, whose result reaches
 * onResponse or onErrorResponse. A "SUCCESS" status is reported as "TRANS" with the remark text.
 * Any other status is passed as the code, with the remark as the message. Transport failures
 * become "ERROR" with a message picked by HTTP status.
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

public class TransferHandler implements Listener<String>, ErrorListener {
    public static TransferHandler instance = null;
    /**
     * Replaced by each sendRequest; the latest listener gets the next reply.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore store;
    public static final String logTag = "k";
    public String lastRequest = "blank";

    public TransferHandler(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the handler and its SessionStore; later calls ignore the Context.
     */
    public static TransferHandler getInstance(Context context) {
        if (instance == null) {
            instance = new TransferHandler(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    /**
     * 404, 500, 503 and 504 map to their own AppConfig messages. Other statuses, and errors with
     * no response or no body, get internalErrorText.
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
        // This report carries only the error text, not lastRequest as the response path does.
        FirebaseCrashlytics.getInstance().recordException(new Exception(error.toString()));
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
                // The status field decides success, and the remark field supplies the caller's
                // message in both branches.
                status = jsonObject.getString("status");
                statuscode = jsonObject.getString("remark");
                if(status.equals("SUCCESS")){
                    // The caller sees "TRANS" in place of SUCCESS.
                    callback.onResult("TRANS", statuscode);
                }
                else {
                    callback.onResult(status, statuscode);
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) {
                Log.e(logTag, ex.toString());
            }
        }
        // Placed after the try block, so the body is logged on every path.
        if (AppConfig.enabled) {
            Log.e(logTag, "Response  :: " + response);
        }
    }

    /**
     * Overwrites the stored callback, so replies to overlapping requests go to the last caller.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(logTag, url.toString() + params.toString());
        }
        lastRequest = url.toString() + params.toString();
        // Zero retries means a single attempt with a 300000 ms timeout. Volley does not resend
        // this request after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

}
