/*
 * Singleton Volley listener that posts form parameters through PostParamsRequest and turns the
 * answer into a tag and message for one ResponseListener. sendRequest stores the listener and URL
 * and queues the request; Volley later calls onResponse or onErrorResponse, and both report
 * through that stored listener. A session id found in the answer is saved to the shared
 * SessionStore before the listener is told. The instance must come from getInstance, because only
 * getInstance creates the static sessionStore that onResponse writes to.
 */
package network;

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
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

/**
 * Validates an RBL refund (OTP + original transaction) before the refund is made.
 * Reports "VRT0" with the message when the bank accepted it, "VRT1" when it refused it,
 * "ELSE" on an empty answer and "ERROR" on network / parse errors.
 */
public class RefundValidationCallback implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "RefundValidationCallback";
    /**
     * Created once by getInstance and then kept, so it holds the first context passed in and later
     * contexts are ignored.
     */
    public static RefundValidationCallback instance;
    public static SessionStore sessionStore;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * URL of the latest request, without its parameters, prefixed to recorded errors; "blank"
     * until the first send.
     */
    public String lastRequest = "blank";
    /**
     * Each sendRequest replaces this, so the answers of all pending requests reach whichever
     * listener was set last.
     */
    public ResponseListener callback;

    public RefundValidationCallback(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static RefundValidationCallback getInstance(Context context) {
        if (instance == null) {
            instance = new RefundValidationCallback(context);
            sessionStore = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A status is mapped only when the server answered with a body; a timeout or lost
            // connection has no networkResponse and gets the generic text.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConfig.internalErrorText);
                }
                if (AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after every branch, so each failure is recorded as the URL followed by the error's
        // text.
        ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        String rblSessionId = "";
        try {
            // The literal strings "null" and "[]" count as no answer, the same as an empty body.
            if (response == null || response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("SessionID")) {
                    rblSessionId = jsonObject.getString("SessionID");
                }
                // getString throws when ResponseCode or ResponseMessage is missing, so such an
                // answer is caught and reported as ERROR; only SessionID is optional.
                String responseCode = jsonObject.getString("ResponseCode");
                String message = jsonObject.getString("ResponseMessage");
                // Skips an absent id, which stays "", and the text "null"; the save happens before
                // the listener is told, so the listener can read the new session.
                if (rblSessionId.length() != 0 && !rblSessionId.equals("null"))
                    sessionStore.saveRblSession(rblSessionId);
                // Only the exact string "0" counts as accepted; for example "00" or "1" gives
                // VRT1.
                if (responseCode.equals("0")) {
                    callback.onResult("VRT0", message);
                } else {
                    callback.onResult("VRT1", message);
                }
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url + params.toString());
        lastRequest = url;
        // Five-minute first timeout (5 * 60 * 1000 = 300000 ms), one retry, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1f));
        requestQueue.add(request);
    }
}
