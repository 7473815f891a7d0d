/*
 * Posts form parameters to a history endpoint through the shared Volley queue and turns the JSON
 * array reply into HistoryBean objects. A caller gets the shared object from getInstance and then
 * calls sendRequest with a ResponseListener. Volley later calls onResponse or onErrorResponse on
 * the same object, and each reports back through that listener with a tag such as HISTORY, ELSE or
 * ERROR. A parsed list is published to static lists in AppData. requestInfo keeps the last URL and
 * parameters so that crash reports name the request that failed.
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
import com.quabevex.model.HistoryBean;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRequest implements Listener<String>, ErrorListener {
    public static final String TAG = "HistoryRequest";
    /**
     * Holds the URL and parameters of the latest sendRequest and is added to every Crashlytics
     * report; it reads "blank" until the first send.
     */
    public String requestInfo = "blank";
    public Context context;
    public static HistoryRequest instance;
    public static SessionStore prefs;
    public RequestQueue requestQueue;
    /**
     * Replaced by each sendRequest, so with one shared instance every reply goes to the listener
     * passed most recently, including a reply to an earlier request that was still in flight.
     */
    public ResponseListener callback;
    public List<HistoryBean> histories;

    public HistoryRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    //returns the single instance of this class
    public static HistoryRequest getInstance(Context context) {
        // Only the first call builds the object and the SessionStore; later calls return that
        // object and ignore the context they pass.
        if (instance == null) {
            instance = new HistoryRequest(context);
            prefs = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Only errors that carry a server reply with a body are told apart by HTTP status;
            // errors raised before any reply, such as a timeout, have no networkResponse and get
            // the generic text in the else branch.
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
            } else {
                callback.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            // Also reached if the listener itself throws, in which case the listener is called a
            // second time with the generic text.
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Sits outside the try, so every error is recorded together with the stored URL and
        // parameters.
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            histories = new ArrayList<>();
            // These literal bodies mean no records: histories becomes empty, but the AppData lists
            // keep whatever they held before.
            if (response.equals("null") || response.equals("") || response.equals("[]"))
                callback.onResult("ELSE", "No record found!");
            else {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject block = jsonArray.getJSONObject(i);
                    HistoryBean historyBean = new HistoryBean();
                    // getString throws on a missing key, so one incomplete element sends the whole
                    // reply to the catch and nothing is published.
                    historyBean.setSummary(block.getString("summary"));
                    historyBean.setDeduction(block.getString("deduction"));
                    historyBean.setBalance(block.getString("balance"));
                    historyBean.setStatus(block.getString("status"));
                    historyBean.setTimestamp(block.getString("timestamp"));
                    historyBean.setIsrefundrequest(block.getString("isrefundrequest"));
                    historyBean.setIsrefundprocessed(block.getString("isrefundprocessed"));
                    historyBean.setTranid(block.getString("tranid"));
                    histories.add(historyBean);
                }
                // The chained assignment makes all three AppData fields point at one list object,
                // so a change made through one field shows through the others.
                AppData.histories = AppData.historyList = AppData.userSession = histories;
                callback.onResult("HISTORY", "History Load");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + response));
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        // Runs after the try, so success and failure bodies are both logged.
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> param) {
        this.callback = callback;
        Request<String> stringRequest = new PostParamsRequest(url, param, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + param.toString());
        requestInfo = url.toString() + param.toString();
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(300);
        // Allows one retry with Volley's default backoff multiplier of 1. The first attempt waits
        // up to 300000 ms, and the retry adds 300000 × 1 for 600000 ms, so an unresponsive server
        // can delay onErrorResponse by about 900 seconds in total.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
