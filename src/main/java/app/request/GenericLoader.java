/*
 * Sends a form POST through the shared Volley queue. If the reply parses as a JSON object, the raw
 * body goes to the caller's ResponseListener under the DIS tag. sendRequest stores the listener
 * and queues the request with this object as both handlers, so the most recently supplied listener
 * receives the outcome. Network errors produce only a fixed connection message and are written to
 * the local log when AppConfig.enabled is set; they are not recorded through ErrorLogger.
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

public class GenericLoader implements Listener<String>, ErrorListener {

    public static final String TAG = "GenericLoader";
    public static GenericLoader instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;

    public GenericLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the shared loader and the static session on first use only; later contexts are
     * ignored.
     */
    public static GenericLoader getInstance(Context context) {
        if (instance == null) {
            instance = new GenericLoader(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same connection message is sent for every Volley error, whether it was a timeout, a
        // 404 or a 500.
        listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.enabled) {
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            // throws if the response is not a JSON object
            new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                listener.onResult("DIS", response);
            } else {
                listener.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            // On parse failure the raw body is logged first and then the exception, before the
            // listener receives the fixed ERROR message.
            ErrorLogger.getInstance().log(response);
            ErrorLogger.getInstance().recordException(e);
            listener.onResult("ERROR", "Something wrong happening!!");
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
        // 300000 ms timeout with zero retries. A slow reply ends in onErrorResponse after a single
        // attempt, and the multiplier of 0 never applies.
        postParamsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 0f));
        requestQueue.add(postParamsRequest);
    }
}
