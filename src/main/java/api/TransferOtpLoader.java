/*
 * Sends a request that may or may not need an OTP and tells the ResponseListener which case
 * applies. requestOtp stores the listener and request key on the shared instance and queues the
 * request. onResponse combines statuscode with data.otp to choose the result. onErrorResponse maps
 * HTTP failures to AppConfig messages.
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

import listener.ResponseListener;
import app.common.AppConfig;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import response.OtpResponseModel;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class TransferOtpLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "TransferOtpLoader";
    public static TransferOtpLoader instance;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore dbHelper;
    public ResponseListener listener;
    public OtpResponseModel otpResponse;

    public String requestKey = "blank";

    public static TransferOtpLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TransferOtpLoader(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }


    public TransferOtpLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * HTTP 404, 500, 503 and 504 have their own AppConfig messages. Any other status, or a failure
     * with no response, reports internalErrorText.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {

                if (response.statusCode == 404) {
                    listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (response.statusCode == 500) {
                    listener.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (response.statusCode == 503) {
                    listener.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (response.statusCode == 504) {
                    listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConfig.internalErrorText);
                }

                if (AppConfig.enabled) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        ErrorLogger.getInstance().log(new Exception(requestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            otpResponse = new OtpResponseModel();
            JSONObject jsonResponse = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statusCode = jsonResponse.getString("statuscode");
                String status = jsonResponse.getString("status");
                // Both otp and otpReference must be present whatever the statuscode. A reply
                // without them reports "ERROR".
                JSONObject data = new JSONObject(jsonResponse.getString("data"));
                String otp = data.getString("otp");
                String otpRef = data.getString("otpReference");
                // "OTP" and "TXN" are treated alike. An otp of "1" reports "SEND" with the
                // reference, and an otp of "0" reports code "0" with the status text. For example,
                // statuscode "TXN" with otp "0" gives onResult("0", status).
                if (statusCode.equals("OTP") && otp.equals("1")) {
                    listener.onResult("SEND", otpRef);
                } else if (statusCode.equals("TXN") && otp.equals("1")) {
                    listener.onResult("SEND", otpRef);
                } else if (statusCode.equals("OTP") && otp.equals("0")) {
                    listener.onResult("0", status);
                } else if (statusCode.equals("TXN") && otp.equals("0")) {
                    listener.onResult("0", status);
                } else {
                    // Any other statuscode, or an otp value other than "0" or "1", is passed
                    // through with the server's status text.
                    listener.onResult(statusCode, status);
                }
            }

        } catch (Exception e) {
            // The listener gets a fixed message, and the raw body is logged with the request key.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(requestKey + " " + response));

            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }

        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * The reply is routed to whichever listener the most recent requestOtp call set on the shared
     * instance.
     */
    public void requestOtp(final ResponseListener listener, String url, Map<String, String> params) {

        this.listener = listener;

        Request<String> request = new PostParamsRequest(url, params, this, this);

        if (AppConfig.enabled) {
            Log.e(TAG, url.toString() + params.toString());
        }
        requestKey = url.toString() + params.toString();
        // The first attempt waits up to 300000 ms. With multiplier 1.0, Volley doubles the timeout
        // to 600000 ms for the single retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));

        requestQueue.add(request);
    }
}
