/*
 * Singleton Volley listener that posts form parameters and reduces the JSON answer to its
 * statuscode and status for one ResponseListener. serverRequest stores the listener and queues a
 * PostParamsRequest; Volley then calls onResponse or onErrorResponse. Failures are mapped to
 * AppConfig messages under the tag ERROR and are recorded with the request URL.
 */
package requestmanager;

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
 * Adds the bank account that AEPS / Eko settlements are paid to (addSettlementAccountUrl,
 * ekoAddSettlementAccountUrl: account number, IFSC, bank id, location). The listener gets the
 * server's statuscode (SUCCESS / FAILED ...) and status message.
 */
public class SettlementAddRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "SettlementAddRequest";
    /**
     * Built once by getInstance from the first context; later calls return the same object
     * unchanged.
     */
    public static SettlementAddRequest instance;
    public static SessionStore session;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Set by each serverRequest, replacing any earlier listener even while its requests may still
     * be pending.
     */
    public ResponseListener listener;
    /**
     * Latest request URL only, without parameters; prefixed to recorded errors.
     */
    public String lastRequest = "blank";

    public SettlementAddRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static SettlementAddRequest getInstance(Context context) {
        if (instance == null) {
            instance = new SettlementAddRequest(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // A null networkResponse means no HTTP answer came back, which gives the connection
            // message; when there is an answer, 404, 500, 503 and 504 each get their own text and
            // other codes get internalErrorText.
            if (networkResponse != null) {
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
                listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
            }
            if (AppConfig.enabled) {
                Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after all branches, so every error is recorded as the URL followed by the error's
        // text.
        ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // The literal strings "null" and "[]" are treated like an empty body.
            if (response == null || response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                // statuscode is required, and its absence throws and is reported as ERROR, while a
                // missing status becomes ""; for example {"statuscode":"SUCCESS","status":"Account
                // added"} yields ("SUCCESS", "Account added").
                listener.onResult(jsonObject.getString("statuscode"), jsonObject.optString("status"));
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            // Logs the tag, then records the URL and the raw body that could not be read.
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

    public void serverRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, url + params.toString());
        }
        lastRequest = url;
        // 300000 ms (five-minute) first timeout, one retry, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
