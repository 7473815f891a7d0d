/*
 * Sends a virtual-debit request as a form POST through the shared Volley queue and reports a tag
 * and message to a ResponseListener. A JSON object reply needs ResponseCode and ResponseMessage,
 * and an optional SessionID is saved only when it holds a real value. Code "0" gives "VDB0" and
 * other codes give "VDB1". HTTP failures are translated by status into AppConfig messages. One
 * shared instance holds the session store and the latest listener for every caller.
 */
package app.banking.net;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import listener.ResponseListener;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class VirtualDebitCallback implements Listener<String>, ErrorListener {

    public static final String TAG = "VirtualDebitCallback";
    public static VirtualDebitCallback instance;
    public static SessionStore sessionStore;
    public RequestQueue requestQueue;
    public Context context;
    public String lastRequest = "blank";
    /**
     * Replaced by each sendRequest, so replies still pending are reported to the newest listener.
     */
    public ResponseListener callback;


    public VirtualDebitCallback(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();

    }

    public static VirtualDebitCallback getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualDebitCallback(context);
            // sessionStore is created here only, on the first getInstance call.
            sessionStore=new SessionStore(context);
        }
        return instance;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // No networkResponse means no status (timeout, no connection), so the generic text is
            // used. A 503 maps to AppConfig.maintenanceMessage.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int StatusCode = error.networkResponse.statusCode;
                if (StatusCode == 404) {
                    callback.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (StatusCode == 500) {
                    callback.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (StatusCode == 503) {
                    callback.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (StatusCode == 504) {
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
        // Runs after every error branch. Only the URL is included, because sendRequest stores no
        // parameters here.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        String msg, rbSessionId = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");

            } else {
                // An absent SessionID leaves rbSessionId as "" and the store untouched.
                if (jsonObject.has("SessionID")) {
                    rbSessionId = jsonObject.getString("SessionID");
                }
                String responseCode = jsonObject.getString("ResponseCode");
                msg = jsonObject.getString("ResponseMessage");

                if (responseCode.equals("0")) {
                    // Example: {"ResponseCode":"0","SessionID":"d9","ResponseMessage":"debited"}
                    // saves d9 and reports ("VDB0","debited"). A SessionID of "" or "null" is not
                    // saved.
                    if (rbSessionId.length()!=0 && !rbSessionId.equals("null"))
                    sessionStore.saveRblSession(rbSessionId);
                    callback.onResult("VDB0", msg);

                } else {
                    if (rbSessionId.length()!=0 && !rbSessionId.equals("null"))
                    sessionStore.saveRblSession(rbSessionId);
                    callback.onResult("VDB1", msg);
                }

            }
        } catch (Exception e) {
            // Reached on unparsable JSON or a missing required key, and the raw body is reported
            // to Crashlytics.
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        // Only the URL is recorded, so the debit parameters are left out of crash reports.
        lastRequest = url.toString();
        // One retry with multiplier 1 means 300000 ms, then up to 600000 ms, so the debit request
        // can be posted twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1f));
        requestQueue.add(stringRequest);
    }
}
