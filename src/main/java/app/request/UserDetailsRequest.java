/*
 * Fetches a user's details by form POST and hands the caller a compact JSON string with four
 * profile fields. sendRequest records the request and queues it for a single attempt. onResponse
 * unwraps the data object from a SUCCESS reply, fills missing fields with empty strings, and
 * rebuilds them into a new JSON object passed under code 200. Other replies are reported as 201,
 * the server's own code, ELSE or ERROR. onErrorResponse maps HTTP failures to configured messages
 * and reports each one to Crashlytics.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import com.google.gson.JsonObject;
import session.SessionStore;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UserDetailsRequest implements Listener<String>, ErrorListener {
    public static final String TAG = "UserDetailsRequest";
    public String requestInfo = "blank";
    public Context context;
    public static UserDetailsRequest instance;
    public static SessionStore prefs;
    public RequestQueue requestQueue;
    /**
     * Replaced on every send; replies on the shared instance always go to the latest listener.
     */
    public ResponseListener callback;

    public UserDetailsRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    //returns the single instance of this class
    public static UserDetailsRequest getInstance(Context context) {
        // Creates the instance and SessionStore only once; the context from later calls is not
        // used.
        if (instance == null) {
            instance = new UserDetailsRequest(context);
            prefs = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Without a reply body the status code is not examined and the generic internal text
            // is used.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404)
                    callback.onResult("ERROR", AppConfig.notFoundMessage);
                else if (error.networkResponse.statusCode == 500)
                    callback.onResult("ERROR", AppConfig.serverErrorMessage);
                else if (error.networkResponse.statusCode == 503)
                    callback.onResult("ERROR", AppConfig.maintenanceMessage);
                else if (error.networkResponse.statusCode == 504)
                    callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                else
                    callback.onResult("ERROR", AppConfig.internalErrorText);
                if (AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else
                callback.onResult("ERROR", AppConfig.internalErrorText);
        } catch (Exception e) {
            // Also runs when the listener throws inside the try, which leads to a second call to
            // the listener.
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Parsed before the sentinel check, so only "{}" among those sentinels can reach the
            // ELSE branch; the others fail here and report ERROR.
            JSONObject jsonObject = new JSONObject(response);
            String statuscode, status;
            if (response.equals("null") || response.equals("") || response.equals("[]") || response.equals("{}"))
                callback.onResult("ELSE", "Server not Responding!");
            else {
                // Both keys must be present even for a SUCCESS reply, or the catch reports ERROR.
                statuscode = jsonObject.getString("statuscode");
                status = jsonObject.getString("status");
                if (statuscode.equals("SUCCESS")) {
                    if (jsonObject.has("data")) {
                        // The data value is read as text and parsed again as its own object; a
                        // value that is not an object throws into the catch.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        // Each field defaults to an empty string, so a partial data object still
                        // produces all four keys.
                        String username = data.has("username")?data.getString("username"):"";
                        String firstname = data.has("firstname")?data.getString("firstname"):"";
                        String lastname = data.has("lastname")?data.getString("lastname"):"";
                        String outletname = data.has("outletname")?data.getString("outletname"):"";

                        // For example, data {"username":"u1","firstname":"Ann"} produces
                        // {"firstname":"Ann","lastname":"","username":"u1","outletname":""}, and
                        // the listener receives it as a string under code 200.
                        JsonObject jsonPayload = new JsonObject();
                        jsonPayload.addProperty("firstname", firstname);
                        jsonPayload.addProperty("lastname", lastname);
                        jsonPayload.addProperty("username", username);
                        jsonPayload.addProperty("outletname", outletname);
                        callback.onResult("200", jsonPayload.toString());
                    } else
                        callback.onResult("201", "Server not Responding!");
                } else
                    callback.onResult(statuscode, status);
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + response));
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> param) {
        this.callback = callback;
        // Stored before the request is built, so a crash report for this call carries its details.
        requestInfo = url.toString() + param.toString();
        Request<String> stringRequest = new PostParamsRequest(url, param, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url + param.toString());
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(300);
        // Zero retries and zero backoff give exactly one attempt, lasting up to 300000 ms, before
        // the error callback runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0.0F);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
