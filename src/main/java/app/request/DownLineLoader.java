/*
 * Loads downline transaction records from a server endpoint and publishes them in shared
 * application data. Callers use the shared instance from getInstance and call sendRequest with a
 * listener, URL and parameters. The network queue then calls onResponse or onErrorResponse on the
 * same object, and those report through the listener saved by the last sendRequest. On success the
 * parsed list is placed in two AppData fields and the listener gets "DOWN", so the listener
 * signals readiness while the data itself is read from AppData.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.DownLineBean;
import data.AppData;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownLineLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String LOG_TAG = "DownLineLoader";
    /**
     * Single shared loader; its listener, requestInfo and list fields are shared by every caller.
     */
    public static DownLineLoader instance;
    public static SessionStore prefs;
    public Context context;
    /**
     * Latest URL plus parameters, used as a prefix in logged exceptions.
     */
    public String requestInfo = "blank";
    public List<DownLineBean> downLineList;
    public RequestQueue requestQueue;
    public ResponseListener listener;

    public DownLineLoader(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static DownLineLoader getInstance(Context context) {
        // The loader and the static prefs are built only on the first call, so the first Context
        // is kept for as long as the instance lives.
        if (instance == null) {
            instance = new DownLineLoader(context);
            prefs = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A null networkResponse, for example from a timeout or a missing connection, goes
            // straight to the generic error text.
            if (!(volleyError.networkResponse == null || volleyError.networkResponse.data == null)) {
                if (volleyError.networkResponse.statusCode == 404) {
                    this.listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (volleyError.networkResponse.statusCode == 500) {
                    this.listener.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (volleyError.networkResponse.statusCode == 503) {
                    this.listener.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (volleyError.networkResponse.statusCode == 504) {
                    this.listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.listener.onResult("ERROR", AppConfig.internalErrorText);
                }
                if (AppConfig.enabled) {
                    Log.e(LOG_TAG, "onErrorResponse  :: " + volleyError.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Logged after both the mapped and the caught paths, so every failed request leaves one
        // record.
        ErrorLogger.getInstance().logException(new Exception(this.requestInfo + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            this.downLineList = new ArrayList<>();
            // An empty result reports "ELSE" and leaves AppData untouched, so screens that read
            // the shared lists keep the previous records.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "No Record Found User!");
            } else {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    DownLineBean downLineBean = new DownLineBean();
                    // Each getString throws JSONException if its key is missing. One incomplete
                    // record therefore fails the whole batch, and the catch reports ERROR instead
                    // of publishing a partial list.
                    downLineBean.setUsername(item.getString("username"));
                    downLineBean.setUname(item.getString("uname"));
                    downLineBean.setAmountcharged(item.getString("amountcharged"));
                    downLineBean.setMn(item.getString("mn"));
                    downLineBean.setAmt(item.getString("amt"));
                    downLineBean.setStatus(item.getString("status"));
                    downLineBean.setProvidername(item.getString("providername"));
                    downLineBean.setProvidertype(item.getString("providertype"));
                    downLineBean.setOptranid(item.getString("optranid"));
                    downLineBean.setTimestamp(item.getString("timestamp"));
                    downLineBean.setReqid(item.getString("reqid"));
                    downLineBean.setTranid(item.getString("tranid"));
                    this.downLineList.add(downLineBean);
                }
                // Both AppData fields get the same list instance, so a change made through either
                // name shows in the other.
                AppData.downLineList = AppData.downLines = this.downLineList;
                // Called only after the list is published, so a listener reading AppData on "DOWN"
                // sees the new records.
                this.listener.onResult("DOWN", "Load");
            }
        } catch (Exception e) {
            this.listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) {
                Log.e(LOG_TAG, e.toString());
            }
            // The raw response is logged here, not the exception, so the server text that failed
            // to parse is kept.
            ErrorLogger.getInstance().logException(new Exception(this.requestInfo + " " + response));
        }
        if (AppConfig.enabled) {
            Log.e(LOG_TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener responseListener, String url, Map<String, String> map) {
        // Each call replaces the stored listener and request description that the callbacks use,
        // so an earlier request still in flight reports to the newest listener.
        this.listener = responseListener;
        Request<String> request = new PostParamsRequest(url, map, this, this);
        if (AppConfig.enabled) {
            Log.e(LOG_TAG, url + map.toString());
        }
        this.requestInfo = url + map.toString();
        // 5 minute timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(request);
    }
}
