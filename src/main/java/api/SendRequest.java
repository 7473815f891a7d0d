/*
 * Submits a send request through the shared Volley queue and reports the outcome to a
 * ResponseListener. getInstance creates the single shared object and the static SessionStore the
 * first time it is called. submitSend stores the listener, records URL plus parameters as a log
 * key, and queues the request with this object as both listeners. onResponse reports a "TXN"
 * statuscode as "SEND" and passes any other code through unchanged, while onErrorResponse maps
 * HTTP failures to "ERROR" with a configured message.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import response.OtpResponseModel;
import logging.ErrorLogger;
import listener.ResponseListener;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class SendRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String LOG_TAG = "SendRequest";
    public OtpResponseModel statusResponse;
    public String lastRequestKey = "blank";
    public ResponseListener callback;

    public static SendRequest instance;
    public static SessionStore store;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Not synchronized; the context of the first call is the one kept, and only that call creates
     * the static store.
     */
    public static SendRequest getInstance(Context context) {
        if (instance == null) {
            instance = new SendRequest(context);
            store = new SessionStore(context);
        }
        return instance;
    }
    public SendRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Replacing callback on each call means a reply to an older request still pending is delivered
     * to the newest listener.
     */
    public void submitSend(ResponseListener listener, String servletUrl, Map<String, String> params) {
        callback = listener;
        Request<String> stringRequest = new PostParamsRequest(servletUrl, params, this, this);
        if (AppConfig.enabled) Log.e(LOG_TAG, servletUrl.toString() + params.toString());
        // The parameter map is part of the key, so ErrorLogger messages show the request's
        // parameter values.
        lastRequestKey = servletUrl.toString() + params.toString();
        // 300000 ms for the first attempt and at most one retry, whose timeout Volley raises to
        // 600000 ms with multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // Only a response with a body has its status mapped; for example, 500 gives
            // serverErrorMessage. A timeout or connection failure has no networkResponse and gets
            // internalErrorText.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                switch (volleyError.networkResponse.statusCode) {
                    case 404:
                        callback.onResult("ERROR", AppConfig.notFoundMessage);
                        break;
                    case 500:
                        callback.onResult("ERROR", AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        callback.onResult("ERROR", AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        callback.onResult("ERROR", AppConfig.internalErrorText);
                        break;
                }
                if (AppConfig.enabled) Log.e(LOG_TAG, "onErrorResponse  :: " + volleyError.getMessage());
            } else {
                callback.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Logged after every error path, with URL, parameters and Volley's error text.
        ErrorLogger.getInstance().logException(new Exception(lastRequestKey + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String data) {
        try {
            statusResponse = new OtpResponseModel();
            // The body is parsed before the emptiness check, so an empty, "[]" or "null" body
            // throws here and is reported from the catch block.
            JSONObject obj = new JSONObject(data);
            if (data.equals("null") || data.equals("") || data.equals("[]")) {
                callback.onResult("ERROR", "Something wrong happening!!");
            } else {
                String statuscode = obj.getString("statuscode");
                String status = obj.getString("status");
                // Only "TXN" is renamed; for example, a reply with statuscode "ERR" reaches the
                // listener as "ERR" with its status text.
                if (statuscode.equals("TXN")) {
                    callback.onResult("SEND", status);
                } else {
                    callback.onResult(statuscode, status);
                }
            }
        } catch (Exception e) {
            // A missing statuscode or status key also lands here and is reported as a generic
            // "ERROR".
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().logException(new Exception(lastRequestKey + " " + data));
            if (AppConfig.enabled) Log.e(LOG_TAG, e.toString());
        }
        if (AppConfig.enabled) Log.e(LOG_TAG, "Response  :: " + data);
    }
}
