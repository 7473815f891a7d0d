/*
 * Sends a parameter request through the shared Volley queue and turns the JSON reply into one
 * ResponseListener callback. A successful reply gives either the masterIfscCode field or the
 * server's own status pair. getInstance builds a single shared object. sendRequest stores the
 * caller's listener in view and the request text in lastRequest, then queues a request whose
 * success and error callbacks are this same object. onErrorResponse maps HTTP failures to
 * configured messages, and it also records every failure with ErrorLogger.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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
import response.OtpResponseModel;
import session.SessionStore;

public class IfscLookup implements Response.Listener<String>, Response.ErrorListener {
    public Context context;
    public RequestQueue requestQueue;
    public static IfscLookup instance;
    public OtpResponseModel ifscResult;
    public ResponseListener view;
    public static SessionStore dbHelper;
    public String lastRequest = "blank";
    public IfscLookup(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }
    /**
     * Lazily creates the shared instance. Only the first call's context is kept, and dbHelper is
     * built at that moment too, so later calls with another context receive the same object and
     * store.
     */
    public static IfscLookup getInstance(Context context) {
        if (instance == null) {
            instance = new IfscLookup(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }
    public final static String TAG = "IfscLookup";

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                switch (response.statusCode) {
                    case 404:
                        view.onResult("ERROR", AppConfig.notFoundMessage);
                        break;
                    case 500:
                        view.onResult("ERROR", AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        view.onResult("ERROR", AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        view.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        view.onResult("ERROR", AppConfig.internalErrorText);
                        break;
                }
                if(AppConfig.enabled)Log.e(TAG, "onErrorResponse "+" :: " + error.getMessage());
            } else {
                view.onResult("ERROR", AppConfig.internalErrorText);
            }
        }catch (Exception exception){
            exception.printStackTrace();
            view.onResult("ERROR", AppConfig.internalErrorText);
        }

        // Runs for every error, after the listener has been called. lastRequest holds the URL and
        // params of the most recent sendRequest call.
        ErrorLogger.getInstance().log(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            ifscResult = new OtpResponseModel();
            // org.json throws on a non-object body or a missing key, here and below. Any reply
            // that is not an object with statuscode and status (plus masterIfscCode when the code
            // is TXN) therefore ends in the catch branch with a generic ERROR.
            JSONObject TRANSACTION = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statuscode = TRANSACTION.getString("statuscode");
                String status = TRANSACTION.getString("status");
                // Example: {"statuscode":"TXN","status":"ok","masterIfscCode":"ABC"} gives
                // onResult("IFSCCODE","ABC"), while {"statuscode":"ERR","status":"bad"} gives
                // onResult("ERR","bad").
                if(statuscode.equals("TXN")){
                    String masterIfscCode = TRANSACTION.getString("masterIfscCode");
                    view.onResult("IFSCCODE", masterIfscCode);
                }
                else{
                    view.onResult(statuscode, status);
                }
            }
        }catch (Exception e) {
            view.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(lastRequest+" "+response));
            if(AppConfig.enabled)Log.e(TAG, e.toString());
        }

        // Logged after both outcomes, but only when AppConfig.enabled is set.
        if(AppConfig.enabled)Log.e(TAG, "Response "+" :: " + response);
    }

    /**
     * view is replaced on every call, so responses still pending from earlier calls are delivered
     * to the most recent listener.
     */
    public void sendRequest(ResponseListener responseListener,String url, Map<String, String> params) {
        view = responseListener;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        lastRequest = url.toString() + params.toString();
        // The timeout is 300000 ms with one retry. With a backoff multiplier of 1, Volley doubles
        // the timeout to 600000 ms for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1));
        requestQueue.add(stringRequest);
    }
}
