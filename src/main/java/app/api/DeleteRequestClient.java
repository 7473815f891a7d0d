package app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import session.SessionStore;
import logging.ErrorLogger;
import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

/**
 * This Class is Used to Send Request To
 * Server For Delete Service
 */
public class DeleteRequestClient implements Response.Listener<String>,
        Response.ErrorListener {
    /**
     * The constant TAG(Class Reference ID)
     */
    public static final String TAG = DeleteRequestClient.class.getSimpleName();

    /**
     * Declare the Instance
     */
    public static DeleteRequestClient instance;
    public static SessionStore session;

    public Context context;
    public RequestQueue requestQueue;

    /**
     * Constructor
     */
    public DeleteRequestClient(Context context) {

        // For Volley Initialization for Handle Server Request
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();

    }

    /**
     * INSTANCE METHOD
     * Get the Instance
     *
     * @param context the context
     * @return the instance
     */
    public static DeleteRequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new DeleteRequestClient(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Set Callback
     */

    public ResponseListener callback;

    /**
     * ERROR :: Volley ErrorListener
     *
     * @param error volley error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());

    }

    /**
     * SUCCESS :: Volley ResponseListener
     *
     * @param response string response
     */
    @Override
    public void onResponse(String response) {

        try {

            JSONObject jsonObj = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Code block to process the data
                String status = jsonObj.getString("status");
                String message = jsonObj.getString("message");
                String response_type_id = jsonObj.getString("response_type_id");
                String response_status_id = jsonObj.getString("response_status_id");

                if (status.equals("0") && response_type_id.equals("27") && response_status_id.equals("0")) {

                    // send callback
                    callback.onResult("DEL", message);

                } else {
                    // send callback
                    callback.onResult(status, message);
                }
            } else {
                // send callback
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(response);
            ErrorLogger.getInstance().logException(e);

            // send callback
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);

    }

    // TO SEND REQUEST TO SERVER

    /**
     * Send request.
     *
     * @param callback  the callback
     * @param serverUrl the server url
     * @param params    the params
     */
    public void sendRequest(ResponseListener callback, String serverUrl, Map<String, String> params) {
        // initialize potential callback
        this.callback = callback;

        // initialize request
        final Request<String> request = new PostParamsRequest(serverUrl, params, this, this);

        if (AppConfig.enabled) {
            Log.e(TAG, serverUrl.toString() + params.toString());
        }


        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));

        // add request to queue
        requestQueue.add(request);
    }
}
