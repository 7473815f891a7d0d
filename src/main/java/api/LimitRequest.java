/*
 * Requests a remitter's transfer limits and publishes the parsed entries for the rest of the app.
 * fetchLimits stores the listener, keeps the URL plus parameters as a log key, and queues the
 * request on the shared Volley queue, with this object handling both outcomes. On a "TXN" reply,
 * onResponse builds a RemitterLimit for each element of data.remitter_limit and writes each
 * entry's consumed and remaining amounts to the static SessionStore. It then stores the list in
 * DmrHolder.remitterLimits and calls the listener. Other codes become "ELSE", and parse or network
 * failures become "ERROR".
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
import logging.ErrorLogger;
import model.Beneficiary;
import model.FormField;
import model.RemitterLimit;
import dmr.DmrHolder;
import listener.ResponseListener;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String LOG_TAG = "LimitRequest";
    public ResponseListener callback;
    public List<Beneficiary> beneficiaries;
    public List<RemitterLimit> remitterLimits;
    public List<FormField> registrationFields;
    public String lastRequestKey = "blank";

    public static LimitRequest instance;
    public static SessionStore store;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Lazy singleton with no synchronization: the first caller's context is kept, and the static
     * store is created only then.
     */
    public static LimitRequest getInstance(Context context) {
        if (instance == null) {
            instance = new LimitRequest(context);
            store = new SessionStore(context);
        }
        return instance;
    }
    public LimitRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Each call overwrites callback, so a response to an earlier request still in flight is
     * delivered to the most recent listener.
     */
    public void fetchLimits(ResponseListener listener, String servletUrl, Map<String, String> params) {
        callback = listener;
        Request<String> stringRequest = new PostParamsRequest(servletUrl, params, this, this);
        if (AppConfig.enabled) Log.e(LOG_TAG, servletUrl.toString() + params.toString());
        // The key includes the parameter map, so ErrorLogger messages for this request carry the
        // parameter values as well as the URL.
        lastRequestKey = servletUrl.toString() + params.toString();
        // 300000 ms for the first attempt and one retry; with multiplier 1.0, Volley doubles the
        // timeout to 600000 ms for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // Without a server response (timeout, no connection) the listener gets
            // internalErrorText. Otherwise 404, 500, 503 and 504 get their own configured messages
            // and any other code, such as 403, gets internalErrorText.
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
        // Logged after every error path, together with the URL and parameters held in
        // lastRequestKey.
        ErrorLogger.getInstance().logException(new Exception(lastRequestKey + " " + volleyError.toString()));
    }


    @Override
    public void onResponse(String data) {
        try {
            beneficiaries = new ArrayList<>();
            remitterLimits = new ArrayList<>();
            registrationFields = new ArrayList<>();

            // Parsing comes first, so a body that is not a JSON object, including an empty one,
            // throws here and is reported as "ERROR" by the catch block.
            JSONObject obj = new JSONObject(data);
            if (data.equals("null") || data.equals("") || data.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                String statuscode = obj.getString("statuscode");
                String status = obj.getString("status");

                if (statuscode.equals("TXN")) {
                    // Android's getString returns a nested object's JSON text, so this works
                    // whether "data" holds an object or a string containing JSON.
                    JSONObject dataObj = new JSONObject(obj.getString("data"));
                    JSONArray remlimit = new JSONArray(dataObj.getString("remitter_limit"));
                    // A missing key in any element throws mid-loop; DmrHolder is then left
                    // unchanged, although the store may already hold values saved for earlier
                    // elements.
                    for (int i = 0; i < remlimit.length(); i++) {
                        JSONObject limit = remlimit.getJSONObject(i);
                        RemitterLimit remitterLimit = new RemitterLimit();
                        remitterLimit.setCode(limit.getString("code"));
                        remitterLimit.setStatus(limit.getString("status"));
                        JSONObject mode = new JSONObject(limit.getString("mode"));
                        RemitterLimit.ModeLimit modeLimit = new RemitterLimit.ModeLimit();
                        modeLimit.setImps(mode.getString("imps"));
                        modeLimit.setNeft(mode.getString("neft"));
                        remitterLimit.setMode(modeLimit);
                        JSONObject limitdata = new JSONObject(limit.getString("limit"));
                        RemitterLimit.LimitAmounts limits = new RemitterLimit.LimitAmounts();
                        limits.setTotal(limitdata.getString("total"));
                        limits.setConsumed(limitdata.getString("consumed"));
                        limits.setRemaining(limitdata.getString("remaining"));
                        remitterLimit.setLimit(limits);
                        // Called once per entry with that entry's amounts; with two entries, the
                        // second call comes last and carries the second entry's consumed and
                        // remaining values.
                        store.saveIpayLimits(limitdata.getString("consumed"), limitdata.getString("remaining"));
                        remitterLimits.add(remitterLimit);
                    }
                    // Published before the callback so the listener can read the new list; an
                    // empty remitter_limit array publishes an empty list and still reports "TXN".
                    DmrHolder.remitterLimits = remitterLimits;
                    callback.onResult(statuscode, status);
                } else {
                    // Every non-TXN statuscode is reported as "ELSE", so the listener sees only
                    // the status text, not the actual code.
                    callback.onResult("ELSE", status);
                }
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().logException(new Exception(lastRequestKey + " " + data));
            if (AppConfig.enabled) Log.e(LOG_TAG, e.toString());
        }
        if (AppConfig.enabled) Log.e(LOG_TAG, "Response  :: " + data);
    }
}
