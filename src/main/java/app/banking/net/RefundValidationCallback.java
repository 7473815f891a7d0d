/*
 * Posts the refund-validation form on the shared Volley queue, parses the bank's JSON reply and
 * reports it to a ResponseListener as a tag and message. getInstance creates the single instance
 * and the static SessionStore that onResponse writes the RBL session into, so the object must come
 * from getInstance. sendRequest stores the listener and queues the request with this object as
 * both callbacks. The reply is read field by field, and a reply without ResponseCode ends as
 * "ERROR".
 */
package app.banking.net;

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
 * RBL remittance refund, second step: validates the refund with the OTP
 * (rblValidateRefundTransactionUrl: original transaction ref / ack no, beneficiary, amount,
 * remittance type, OTP). The listener gets "VRT0" when the refund was accepted
 * (ResponseCode 0), else "VRT1", with the bank's ResponseMessage.
 */
public class RefundValidationCallback implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "RefundValidationCallback";
    public static RefundValidationCallback instance;
    public static SessionStore session;
    public RequestQueue requestQueue;
    public Context context;
    public ResponseListener listener;
    public String lastRequest = "blank";

    public RefundValidationCallback(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first context ever builds the instance; session exists only after this has run.
     */
    public static RefundValidationCallback getInstance(Context context) {
        if (instance == null) {
            instance = new RefundValidationCallback(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // No networkResponse means no HTTP status came back (timeout or no network). Statuses
            // 404, 500, 503 and 504 get their own texts, and any other status gets
            // internalErrorText.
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
        // Recorded after every error path; lastRequest holds only the URL here, so the report
        // carries no parameters.
        ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response == null || response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String sessionId = jsonObject.optString("SessionID");
                // getString throws if ResponseCode is absent, which sends the reply to the catch
                // and the listener to "ERROR"; the optString fields fall back to "" instead. A
                // numeric 0 is also read as "0".
                String responseCode = jsonObject.getString("ResponseCode");
                String message = jsonObject.optString("ResponseMessage");
                // the RBL session id is renewed with each answer
                if (sessionId.length() != 0 && !sessionId.equals("null")) {
                    session.saveRblSession(sessionId);
                }
                // Example: {"ResponseCode":"0","ResponseMessage":"Refund done","SessionID":"s1"}
                // saves s1 and gives "VRT0" with "Refund done". ResponseCode "1" with the same
                // message gives "VRT1".
                if (responseCode.equals("0")) {
                    listener.onResult("VRT0", message);
                } else {
                    listener.onResult("VRT1", message);
                }
            }
        } catch (Exception e) {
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
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, url + params.toString());
        }
        lastRequest = url;
        // Five-minute timeout and one retry, which Volley runs with the timeout doubled to 600000
        // ms by the 1f multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
