/*
 * POSTs form parameters and forwards the status and message of a JSON object reply to the caller's
 * ResponseListener unchanged. The reply must carry status, message, response_type_id and
 * response_status_id. If any is missing, or the body is not a JSON object, the listener gets
 * "ERROR" instead. Volley failures are reported as "ERROR" with a connection message. The
 * singleton keeps one callback, which each sendRequest call replaces.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import listener.ResponseListener;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class StatusResponseHandler implements Response.Listener<String>, Response.ErrorListener  {
    public static final String TAG = "StatusResponseHandler";
    public static StatusResponseHandler instance;
    public RequestQueue requestQueue;

    public Context context;

    public static SessionStore store;
    public ResponseListener callback;

    public StatusResponseHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static StatusResponseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new StatusResponseHandler(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley failure, including timeouts and HTTP error statuses, maps to this one
        // message.
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject model = new JSONObject(response);
            String rawResponse = response;
            ResponseListener responseListener;
            responseListener = callback;
            String status = "ELSE";
            String message = "Server not Responding!";
            if (!rawResponse.equals("null") && !rawResponse.equals("") && !rawResponse.equals("[]")) {
                // All four keys are required by getString, so a reply lacking response_type_id or
                // response_status_id fails as "ERROR" even though only status and message are
                // reported.
                status = model.getString("status");
                message = model.getString("message");
                String responseTypeId = model.getString("response_type_id");
                String responseStatusCode = model.getString("response_status_id");
                // Every status is reported to the same listener
                if (status.equals("302")) {
                    responseListener = callback;
                } else {
                    if (status.equals("0")) {
                        responseListener = callback;
                    } else {
                        responseListener = callback;
                    }
                }
            }
            // The listener receives the server's values as-is. For example,
            // {"status":"302","message":"x",...} arrives as ("302", "x") and status "0" as ("0",
            // message).
            responseListener.onResult(status, message);
        } catch (Exception e) {
            // The raw body is sent to Crashlytics with the exception so unparseable replies can be
            // traced.
            FirebaseCrashlytics.getInstance().log(response);
            FirebaseCrashlytics.getInstance().recordException(e);
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener responseHolder, String url, final Map<String, String> params) {
        // Replaced on every call, so replies to earlier requests still in flight reach the newest
        // listener.
        callback = responseHolder;
        Request<String> strRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        // Five-minute timeout (300000 ms), one retry, backoff multiplier 1.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(strRequest);
    }

}
