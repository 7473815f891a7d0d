/*
 * Sends a recharge status request by POSTing form parameters through the shared Volley queue. It
 * forwards the JSON reply's "statuscode" and "status" to a ResponseListener and keeps no parsed
 * data. Callers use getInstance, then sendRequest, which saves the listener and request text.
 * Volley later calls onResponse or onErrorResponse on the same instance, and the listener from the
 * latest sendRequest receives the result.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import app.common.AppConfig;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

public class RechargeStatusClient implements Response.Listener<String>, Response.ErrorListener
{
    /**
     * Lazily created once; any context passed after the first getInstance call is ignored.
     */
    public static RechargeStatusClient instance;
    public static SessionStore helper;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    public static final String TAG = "RechargeStatusClient";
    /**
     * Latest URL plus parameters, prefixed to exceptions sent to ErrorLogger.
     */
    public String lastRequest="blank";

    public RechargeStatusClient(Context context) {
        this.context=context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static RechargeStatusClient getInstance(Context context){
        if(instance==null) {
            instance = new RechargeStatusClient(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Without a response or body there is no status code to inspect, so the generic
            // internal text is sent.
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
        // Records the error with the latest request after the listener has been called.
        ErrorLogger.getInstance().logException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // These three bodies are treated as no answer and reported as "ELSE".
            if(response.equals("null")|| response.equals("") || response.equals("[]")){
                listener.onResult("ELSE","Server not Responding!");
            }
            else {
                JSONObject object = new JSONObject(response);
                // getString throws if either key is absent, turning the reply into "ERROR".
                String statuscode = object.getString("statuscode");
                String status = object.getString("status");
                if(statuscode.equals("SUCCESS")) {
                    listener.onResult(statuscode, status);
                }
                else if(!statuscode.equals("FAILED")){
                    listener.onResult(statuscode, "Server not Responding!");
                }
                else {
                    listener.onResult(statuscode,status);
                }
            }
        }catch (Exception e) {listener.onResult("ERROR", "Something wrong happening!!");if(AppConfig.enabled)Log.e(TAG,e.toString());ErrorLogger.getInstance().logException(new Exception(lastRequest+" "+response));}
        if(AppConfig.enabled)
            Log.e(TAG,"Response  :: "+response);
    }

    /**
     * url and params must be non-null, because both are dereferenced by toString.
     */
    public void sendRequest(ResponseListener listener,String url, Map<String, String> params) {
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url,params,this,this);
        if(AppConfig.enabled)
            Log.e(TAG, ""+url.toString()+params.toString());
        lastRequest=url.toString()+params.toString();
        // The first attempt waits 300000 ms. With a single retry and multiplier 1, Volley extends
        // the retry timeout to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
