/*
 * Submits a recharge with a single POST through Volley and parses the JSON object reply into a
 * RechargeBean. It reports the bean to a RechargeListener, then hands it to the ActionListener
 * taken from AppConfig. sendRequest captures both callbacks before queuing; Volley then calls
 * onResponse or onErrorResponse on the shared instance. The listener gets the mode "RECHARGE" with
 * the bean's status and the bean itself, or "ELSE" or "ERROR" with a message and a null bean.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.quabevex.model.RechargeBean;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.ErrorLogger;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import listener.ActionListener;
import listener.RechargeListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;
import app.common.AppConfig;

public class RechargeRequest implements Response.Listener<String>,
        Response.ErrorListener {

    public static final String TAG = "RechargeRequest";
    public RequestQueue requestQueue;
    public static RechargeRequest instance = null;
    public static SessionStore dbHelper;
    /**
     * Bean from the latest reply; every successful parse replaces it.
     */
    public RechargeBean recharge;
    public Context context;
    public String lastRequestKey = "blank";


    /**
     * Receives every outcome of the most recent sendRequest.
     */
    public RechargeListener listener;
    /**
     * Read from AppConfig.actionListener each time sendRequest runs; it may be null, in which case
     * onResponse skips it.
     */
    public ActionListener callback;

    public RechargeRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    public static RechargeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeRequest(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }



    /**
     * Uses the same status mapping as the other request classes, but every failure passes a null
     * RechargeBean, so the bean is non-null only when the mode is RECHARGE.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                switch (networkResponse.statusCode) {
                    case 404:
                        listener.onRechargeResult("ERROR",AppConfig.notFoundMessage,null);
                        break;
                    case 500:
                        listener.onRechargeResult("ERROR",AppConfig.serverErrorMessage,null);
                        break;
                    case 503:
                        listener.onRechargeResult("ERROR",AppConfig.maintenanceMessage,null);
                        break;
                    case 504:
                        listener.onRechargeResult("ERROR",AppConfig.gatewayTimeoutMessage,null);
                        break;
                    default:
                        listener.onRechargeResult("ERROR",AppConfig.internalErrorText,null);
                        break;

                }

                if(AppConfig.enabled){
                    Log.e(TAG,"onErrorResponse  :: "+error.getMessage());
                }
            } else {
                listener.onRechargeResult("ERROR",AppConfig.internalErrorText,null);
            }
        } catch (Exception err) {
            err.printStackTrace();
            listener.onRechargeResult("ERROR",AppConfig.internalErrorText,null);

        }

        ErrorLogger.getInstance().log(new Exception(lastRequestKey + " " + error.toString()));
    }

    /**
     * A body of "null", "" or "[]" yields ELSE. Otherwise all seven string keys must be present,
     * or the parse throws into the catch.
     */
    @Override
    public void onResponse(String response) {
        try {

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // wrap the single response object in an array
                StringBuffer sb = new StringBuffer();
                // Example: {"reqid":"7","status":"ok",...} becomes
                // [{"reqid":"7","status":"ok",...}], a one-element array, so the loop runs once.
                // If the array held several objects, each would overwrite the same bean and the
                // last one would win.
                sb.append("[");
                sb.append(response);
                sb.append("]");
                JSONArray jsonArray = new JSONArray(sb.toString());
                recharge = new RechargeBean();

                for (int i = 0; i <jsonArray.length() ; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    recharge.setReqid(jsonObject.getString("reqid"));
                    recharge.setStatus(jsonObject.getString("status"));
                    recharge.setRemark(jsonObject.getString("remark"));
                    recharge.setBalance(jsonObject.getString("balance"));
                    recharge.setMn(jsonObject.getString("mn"));
                    recharge.setField1(jsonObject.getString("field1"));
                    recharge.setEc(jsonObject.getString("ec"));
                }
                // The listener is told before the callback runs. If the callback throws, the catch
                // below also reports ERROR to the listener after RECHARGE was already sent.
                listener.onRechargeResult("RECHARGE",recharge.getStatus(),recharge);
                if(callback!=null){
                // Passes the shared SessionStore and the parsed bean to the action callback.
                callback.onAction(dbHelper,recharge,"1","2");

                }

            }else{
                listener.onRechargeResult("ELSE","Server not Responding!",null);

            }
        } catch (Exception e) {
            listener.onRechargeResult("ERROR","Something wrong happening!!",null);
            ErrorLogger.getInstance().log(new Exception(lastRequestKey+" "+response));
            if(AppConfig.enabled){
                Log.e(TAG,e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
    /**
     * Records both callbacks and queues a POST with a 300000 ms timeout and a retry count of 0.
     * Volley therefore sends the recharge once and reports a timeout instead of resending it.
     */
    public void sendRequest(RechargeListener listener, String URL, Map<String, String> param) {
        this.listener = listener;
        this.callback = AppConfig.actionListener;

        Request<String> request = new PostParamsRequest(URL,param, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, URL.toString() + param.toString());
        }
        // Set before queuing so that error logs name this request.
        lastRequestKey = URL.toString() + param.toString();
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                0f));
        requestQueue.add(request);
    }
}
