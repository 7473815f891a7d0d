/*
 * Requests a QR code link by POST and reads a JSON object reply with "statuscode", "status" and an
 * optional "qrcodelink". send stores the listener on the shared instance and queues the request.
 * onResponse reports ("QR", link) on SUCCESS and the server's code and message otherwise;
 * onErrorResponse gives one fixed connection message for every network failure.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class QrCodeRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "QrCodeRequest";

    public static QrCodeRequest instance;

    public ResponseListener listener;

    public Context context;

    public RequestQueue requestQueue;

    public static SessionStore storage;

    public String lastRequest = "blank";

    public QrCodeRequest(Context context) {

        this.context = context;

        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static QrCodeRequest getInstance(Context context) {

        if (instance == null) {

            instance = new QrCodeRequest(context);

            storage = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onResponse(String response) {

        try {

            // A body that is not a JSON object throws here, reporting "ERROR" and sending the body
            // to Crashlytics.
            JSONObject jsonObject = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String statusCode = jsonObject.getString("statuscode");

                String message = jsonObject.getString("status");

                // Defaults to "", so a SUCCESS reply without the key still reports "QR" with an
                // empty link.
                String qrCodeLink = "";

                if (jsonObject.has("qrcodelink")) {

                    qrCodeLink = jsonObject.getString("qrcodelink");
                }

                if (statusCode.equals("SUCCESS")) {

                    // Only the link is passed on; the server's status message is dropped.
                    listener.onResult("QR", qrCodeLink);

                } else if (statusCode.equals("FAILED")) {

                    listener.onResult(statusCode, message);

                } else {

                    // E.g. {"statuscode":"PENDING","status":"Wait"} gives ("PENDING", "Wait Server
                    // not Responding!").
                    listener.onResult(statusCode, message + " Server not Responding!");
                }

            } else {

                listener.onResult("ELSE", "Server not Responding!");

                // Recorded although nothing threw, so empty replies also appear in Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            }

        } catch (Exception e) {

            listener.onResult("ERROR", "Something wrong happening!!");

            if (AppConfig.enabled) Log.e(TAG, e.toString());

            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }

        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The status code is not inspected: timeouts and HTTP error replies all get this text.
        listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");

        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());

        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    public void send(ResponseListener listener, String requestUrl, Map<String, String> params) {

        this.listener = listener;

        PostParamsRequest request = new PostParamsRequest(requestUrl, params, this, this);

        if (AppConfig.enabled) Log.e(TAG, requestUrl.toString() + params.toString());

        lastRequest = requestUrl.toString() + params.toString();

        // One retry after a 300000 ms timeout; with multiplier 1 the second attempt may wait
        // 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1));

        requestQueue.add(request);
    }
}
