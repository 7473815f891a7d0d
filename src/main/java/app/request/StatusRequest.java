/*
 * Queries a status with a POST through Volley and reports the statuscode and status fields of the
 * JSON object reply to a ResponseListener. Unlike the other request classes, sendRequest gives
 * each request its own StatusRequest object as its Volley listener. That object carries the call's
 * listener and lastRequestKey, so a later sendRequest does not redirect the callbacks of a request
 * still pending. The shared instance from getInstance only builds and queues requests.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import logging.ErrorLogger;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;
import app.common.AppConfig;

public class StatusRequest implements Response.Listener<String>,
        Response.ErrorListener {

    public static final String TAG = "StatusRequest";
    public RequestQueue requestQueue;
    /**
     * Shared instance created on the first getInstance call, keeping that call's Context.
     */
    public static StatusRequest instance = null;
    public static SessionStore dbHelper;

    public Context context;
    public String lastRequestKey = "blank";


    /**
     * Set on the shared instance by sendRequest, but replies are delivered to the per-request
     * handler's own copy.
     */
    public ResponseListener listener;

    public StatusRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    public static StatusRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusRequest(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }



    /**
     * Runs on the per-request handler. Codes 404, 500, 503 and 504 get their AppConfig messages
     * and anything else gets internalErrorText; the error is then logged with that handler's
     * lastRequestKey.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                switch (networkResponse.statusCode) {
                    case 404:
                        listener.onResult("ERROR",AppConfig.notFoundMessage);
                        break;
                    case 500:
                        listener.onResult("ERROR",AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        listener.onResult("ERROR",AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        listener.onResult("ERROR",AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        listener.onResult("ERROR",AppConfig.internalErrorText);
                        break;

                }

                if(AppConfig.enabled){
                    Log.e(TAG,"onErrorResponse  :: "+error.getMessage());
                }
            } else {
                listener.onResult("ERROR",AppConfig.internalErrorText);
            }
        } catch (Exception err) {
            err.printStackTrace();
            listener.onResult("ERROR",AppConfig.internalErrorText);

        }

        ErrorLogger.getInstance().log(new Exception(lastRequestKey + " " + error.toString()));
    }

    /**
     * SUCCESS and FAILED are both passed through as the mode, with the status text as the message;
     * any other code becomes the mode with "Server not Responding!". For
     * {"statuscode":"SUCCESS","status":"done"} the listener gets ("SUCCESS","done").
     */
    @Override
    public void onResponse(String response) {
        try {
            // Parsing comes before the emptiness check, so a body that is not a JSON object, an
            // empty one included, ends in the catch with ERROR.
            JSONObject jsonObject=new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String status_code=jsonObject.getString("statuscode");
                String status=jsonObject.getString("status");
               if(status_code.equals("SUCCESS")){
                   listener.onResult(status_code,status);
               }else if(status_code.equals("FAILED")){
                   listener.onResult(status_code,status);
               }else{
                   listener.onResult(status_code,"Server not Responding!");
               }

            }else{
                listener.onResult("ELSE","Server not Responding!");
            }
        } catch (Exception e) {
            listener.onResult("ERROR","Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(lastRequestKey+" "+response));
            if(AppConfig.enabled){
                Log.e(TAG,e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
    public void sendRequest(ResponseListener listener, String URL, Map<String, String> param) {
        this.listener = listener;
        // The new handler is built from the shared context, so its constructor asks
        // RequestQueueHolder with that same context. Only its listener and lastRequestKey fields
        // are set here, and dbHelper is static, so it is shared.
        StatusRequest handler = new StatusRequest(context);
        handler.listener = listener;

        Request<String> request = new PostParamsRequest(URL,param, handler, handler);
        if (AppConfig.enabled) {
            Log.e(TAG, URL.toString() + param.toString());
        }
        lastRequestKey = URL.toString() + param.toString();
        // Copied so that the handler's error logs name this request.
        handler.lastRequestKey = lastRequestKey;
        // Sets a 300000 ms timeout and one retry, whose timeout Volley doubles under the
        // multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1f));
        requestQueue.add(request);
    }
}
