/*
 * Sends a form POST and passes the reply's statuscode and status fields straight through as the
 * tag and message of the caller's ResponseListener callback, so the server decides the tag.
 * sendRequest stores the listener and lastRequest and queues the request with this object as both
 * handlers, and the listener from the most recent call receives the result. The exact empty bodies
 * give ELSE. Replies that fail to parse or lack either key give ERROR, and HTTP errors map to
 * configured messages by status code. Failures are recorded through ErrorLogger with lastRequest
 * attached.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import app.common.AppConfig;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class StatusLoader implements Listener<String>, ErrorListener {

    public static final String TAG = "StatusLoader";
    public static StatusLoader instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    /**
     * Url and params text of the latest send, used only to label recorded failures; "blank" until
     * the first send.
     */
    public String lastRequest = "blank";

    public StatusLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Lazily builds the shared loader and static session; later contexts are ignored.
     */
    public static StatusLoader getInstance(Context context) {
        if (instance == null) {
            instance = new StatusLoader(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // When Volley got no HTTP reply there is no status code to inspect, so
            // internalErrorText is sent.
            if (error.networkResponse!=null) {
                if (error.networkResponse.data != null) {

                    int status = error.networkResponse.statusCode;
                    // 404, 500, 503 and 504 each have a configured message; any other status gets
                    // internalErrorText.
                    if (status == 404) {
                        listener.onResult("ERROR", AppConfig.notFoundMessage);
                    } else if (status==500){
                        listener.onResult("ERROR", AppConfig.serverErrorMessage);
                    } else if (status==503){
                        listener.onResult("ERROR", AppConfig.maintenanceMessage);
                    } else if (status==504){
                        listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                    } else {
                        listener.onResult("ERROR", AppConfig.internalErrorText);
                    }

                    if (AppConfig.enabled) {
                        Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                    }
                }
            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Here the check runs before parsing, so "", "null" and "[]" produce ELSE instead of a
            // parse error.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                    String statuscode = jsonObject.getString("statuscode");
                    String status = jsonObject.getString("status");
                    // The server's statuscode becomes the tag:
                    // {"statuscode":"SUCCESS","status":"Done"} calls onResult("SUCCESS", "Done"),
                    // so listeners must match on the server's values.
                    listener.onResult(statuscode, status);
                }

            } else {
                listener.onResult("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(final ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        PostParamsRequest postParamsRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, url.toString() + params.toString());
        }
        lastRequest = url+params.toString();
        // 300000 ms timeout and one retry; multiplier 1.0 doubles the retry's timeout to 600000
        // ms.
        postParamsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(postParamsRequest);
    }
}
