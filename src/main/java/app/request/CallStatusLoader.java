/*
 * Sends a form POST through the shared Volley queue and turns the JSON reply into one onResult
 * call on the caller's ResponseListener. sendRequest stores the listener and a text form of the
 * request, then queues a PostParamsRequest with this object as both success and error handler. The
 * later reply therefore goes to the listener stored most recently. A statuscode of SUCCESS or
 * FAILED passes the status text on under the CALL tag. Other outcomes become fixed messages, and
 * failures are recorded through ErrorLogger with lastRequest attached.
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

public class CallStatusLoader implements Listener<String>, ErrorListener {

    public static final String TAG = "CallStatusLoader";
    public static CallStatusLoader instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    /**
     * Holds the url and params text of the latest sendRequest so that recorded failures name the
     * request; it reads "blank" until the first send.
     */
    public String lastRequest = "blank";

    public CallStatusLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Lazily creates the single shared loader. Only the first caller's context is kept, and the
     * static session is built only at that moment.
     */
    public static CallStatusLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CallStatusLoader(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.enabled) {
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        }
        ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Parsing comes before the emptiness check, so a body of "", "null" or "[]" throws
            // here and is reported by the catch block as ERROR.
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statuscode = jsonObject.getString("statuscode");
                String statusmessage = jsonObject.getString("status");
                if (statuscode.equals("SUCCESS")) {
                    listener.onResult("CALL", statusmessage);
                } else if (statuscode.equals("FAILED")) {
                    listener.onResult("CALL", statusmessage);
                } else {
                    listener.onResult("CALL", "Server not Responding!");
                }

            } else {
                listener.onResult("ELSE", "Server not Responding!");
                ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
            ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));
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
        // Volley waits 300000 ms and allows one retry. With backoff multiplier 1 the retry's
        // timeout grows to 300000 + 300000 = 600000 ms.
        postParamsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(postParamsRequest);
    }
}
