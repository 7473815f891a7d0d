/*
 * Fetches history records by POSTing form parameters through the shared Volley queue, turns the
 * JSON array reply into DMRHistoryBean objects and publishes the list to AppData. Callers get the
 * instance from getInstance and call sendRequest, which saves the listener and request text.
 * Volley then calls onResponse or onErrorResponse on this same object, and both report only
 * through that saved listener, tagged "HISTORY", "ELSE" or "ERROR". A later sendRequest replaces
 * the listener that pending replies will reach.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.DMRHistoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppConfig;
import data.AppData;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

public class DmrHistoryClient implements Response.Listener<String>, Response.ErrorListener
{
    /**
     * Created on the first getInstance call and reused afterwards; the context passed on later
     * calls is ignored.
     */
    public static DmrHistoryClient instance;
    public static SessionStore helper;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    /**
     * Replaced by a new list on every reply, so it holds only the records parsed from the latest
     * response.
     */
    public List<DMRHistoryBean> history;
    public static final String TAG = "DmrHistoryClient";
    /**
     * URL plus parameters of the most recent sendRequest, prefixed to logged errors; "blank" until
     * the first request.
     */
    public String lastRequest="blank";

    public DmrHistoryClient(Context context) {
        this.context=context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static DmrHistoryClient getInstance(Context context){
        if(instance==null) {
            instance = new DmrHistoryClient(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A failure with no network response or no body data takes the else branch and gets
            // the generic internal text; only 404, 500, 503 and 504 get their own messages.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    this.listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (error.networkResponse.statusCode == 500) {
                    this.listener.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (error.networkResponse.statusCode == 503) {
                    this.listener.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (error.networkResponse.statusCode == 504) {
                    this.listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.listener.onResult("ERROR", AppConfig.internalErrorText);
                }
                if (AppConfig.enabled) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception error2) {
            error2.printStackTrace();
            this.listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after the listener has been told, recording the error together with the latest
        // request text.
        ErrorLogger.getInstance().logException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            history = new ArrayList<>();
            // These three bodies count as no data: the listener gets "ELSE" and AppData keeps
            // whichever list it held before.
            if(response.equals("null")|| response.equals("") || response.equals("[]")){
                listener.onResult("ELSE", "Server not Responding!");
            }
            else {
                JSONArray array = new JSONArray(response);
                for(int i=0; i<array.length(); ++i){
                    JSONObject object = array.getJSONObject(i);
                    DMRHistoryBean bean = new DMRHistoryBean();
                    // getString throws when a key is absent, so one record lacking any of these
                    // eight keys sends the whole reply to the catch block as "ERROR", leaving
                    // AppData unchanged.
                    bean.setSummary(object.getString("summary"));
                    bean.setDeduction(object.getString("deduction"));
                    bean.setBalance(object.getString("balance"));
                    bean.setStatus(object.getString("status"));
                    bean.setTimestamp(object.getString("timestamp"));
                    bean.setIsrefundrequest(object.getString("isrefundrequest"));
                    bean.setIsrefundprocessed(object.getString("isrefundprocessed"));
                    bean.setTranid(object.getString("tranid"));
                    history.add(bean);
                }
                // The chained assignment makes both AppData fields refer to this one list object.
                AppData.dmrHistory=AppData.historyItems=history;
                listener.onResult("HISTORY","Load");
            }
        }catch (Exception e) {listener.onResult("ERROR", "Something wrong happening!!");if(AppConfig.enabled) Log.e(TAG,e.toString()); ErrorLogger.getInstance().logException(new Exception(lastRequest+" "+response));}
        // Logs the raw body after both the success and the failure paths when logging is enabled.
        if(AppConfig.enabled)
            Log.e(TAG,"Response  :: "+response);
    }

    /**
     * url and params must be non-null, because toString is called on both before the request is
     * queued.
     */
    public void sendRequest(ResponseListener listener,String url,Map<String, String> params) {
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url,params,this,this);
        if(AppConfig.enabled)
            Log.e(TAG, ""+url.toString()+params.toString());
        lastRequest=url.toString()+params.toString();
        // The first attempt times out after 300000 ms. With one retry and multiplier 1, Volley
        // adds timeout × 1 to the timeout, so the retry waits 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
