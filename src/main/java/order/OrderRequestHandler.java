/*
 * Posts a form-parameter request that asks the server to create a payment order and reports the
 * outcome to a ResponseListener as a tag and a message. sendRequest stores the listener and queues
 * the request on the shared Volley queue. Volley then calls onResponse with the body or
 * onErrorResponse with the failure. A body whose statuscode is SUCCESS is passed whole with the
 * tag ORDERID, and any other parsed body is passed as its statuscode and status. Network and parse
 * failures are passed as ERROR with a text message, and an exception is recorded.
 */
package order;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a payment order for adding money to the wallet (UPI intent / PhonePe PG:
 * generateUpiNativeMgUrl, generateUpiNativeV3Url, phonePeSdkOrderUrl with typeKey and
 * amountKey). When the server created the order (statuscode SUCCESS) the raw JSON (orderid,
 * deeplink, callback, redirectUrl, apiendpoint, checksum, base64body, ...) is handed to the
 * listener with the tag "ORDERID"; otherwise its statuscode and status.
 */
public class OrderRequestHandler implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "OrderRequestHandler";
    public static OrderRequestHandler instance;
    public static SessionStore session;
    public RequestQueue requestQueue;
    public Context context;
    public ResponseListener listener;
    public String lastRequest = "blank";

    public OrderRequestHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Lazy singleton without locking: the first caller's context is kept for the queue, and the
     * session store is made only at that point.
     */
    public static OrderRequestHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OrderRequestHandler(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                // Known HTTP codes map to fixed messages, e.g. 503 gives the maintenance message;
                // any other code gives the internal error text.
                switch (networkResponse.statusCode) {
                    case 404:
                        listener.onResult("ERROR", AppConfig.notFoundMessage);
                        break;
                    case 500:
                        listener.onResult("ERROR", AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        listener.onResult("ERROR", AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        listener.onResult("ERROR", AppConfig.internalErrorText);
                        break;
                }
            } else {
                // No network response means no HTTP answer arrived, as with a timeout or a lost
                // connection.
                listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
            }
            if (AppConfig.enabled) {
                Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after every error path, including one handled in the catch, recording the last
        // request together with the error.
        ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // The literal texts null and [] count as no answer, the same as an empty body.
            if (response == null || response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String statusCode = jsonObject.optString("statuscode");
                String status = jsonObject.optString("status");
                if (statusCode.equals("SUCCESS")) {
                    listener.onResult("ORDERID", response);
                } else {
                    // A missing statuscode reads as "", so the listener gets an empty tag with the
                    // status text.
                    listener.onResult(statusCode, status);
                }
            }
        } catch (Exception e) {
            // Reached when the body is not a JSON object, such as a JSON array, or when the
            // listener throws.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // The listener is kept on the shared instance, so any answer arriving after this call,
        // even one for an earlier request, goes to this listener.
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, url + params.toString());
        }
        lastRequest = url + params.toString();
        // A 300000 ms timeout with one retry and backoff 1, so the retry waits up to 300000 +
        // 300000 × 1 = 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
