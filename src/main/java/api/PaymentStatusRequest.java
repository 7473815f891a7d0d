/*
 * Sends a payment-status query through the shared Volley queue and passes the JSON reply to a
 * ResponseListener as a code and a message. Callers get the singleton from getInstance and call
 * sendRequest, which stores the listener. Volley then calls onResponse or onErrorResponse, and
 * each of them reports to that stored listener. A SUCCESS status is reported as SIPAY, PENDING as
 * PIPAY, and any other status passes through as it is.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import listener.ResponseListener;

import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class PaymentStatusRequest implements Response.Listener<String>, Response.ErrorListener {

    /**
     * There is one shared instance, and each sendRequest replaces its callback, so a reply goes to
     * whichever listener was set last.
     */
    public static PaymentStatusRequest instance = null;
    public static final String TAG = "PaymentStatusRequest";
    public RequestQueue requestQueue;
    public Context context;
    public ResponseListener callback;

    public static SessionStore sessionStore;

    public PaymentStatusRequest(Context appContext){
        this.context = appContext;
        requestQueue = RequestQueueHolder.getInstance(appContext).getRequestQueue();
    }

    /**
     * The instance and the static SessionStore are built only on the first call; the Context
     * passed on later calls is ignored.
     */
    public static PaymentStatusRequest getInstance(Context context){
        if(instance == null) {
            instance = new PaymentStatusRequest(context);
            sessionStore = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every transport failure gets this same fixed text, whether it is a timeout, a lost
        // connection or any HTTP error status; the VolleyError itself is only logged.
        callback.onResult("ERROR",
                "Please Check The Internet Connection.. Internet Connection is slow.");
        if(AppConfig.enabled) Log.e(TAG, "onErrorResponse  :: " + error.toString());

    }


    @Override
    public void onResponse(String response) {

        try {

            // Parsing runs before the emptiness checks, so an empty body, "null" or "[]" makes
            // this constructor throw, and the catch block reports it.
            JSONObject jsonObject = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // If either key is missing, getString throws, and the catch block reports that
                // too.
                String stts = jsonObject.getString("status");
                String remark = jsonObject.getString("remark");

                if(stts.equals("SUCCESS")){
                    callback.onResult("SIPAY", remark);
               }else if(stts.equals("PENDING")){
                    callback.onResult("PIPAY", remark);
               }else{
                    callback.onResult(stts, remark);
               }

            }else{
                callback.onResult("ELSE","Server not Responding!");
            }


        } catch (Exception e) {
            // The raw body is logged before the exception, so the crash report shows which reply
            // failed to parse.
            FirebaseCrashlytics.getInstance().log(response);
            FirebaseCrashlytics.getInstance().recordException(e);
            callback.onResult("ERROR","Something wrong happening!!");
            if(AppConfig.enabled)
                Log.e(TAG, e.toString());
        }

        if(AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener response, String url, Map<String, String> params) {

        callback = response;
        Request<String> jsonObjReq = new PostParamsRequest(url,params, this,this);
        if(AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        // The timeout is 300000 ms (five minutes) with zero retries, so each status query is tried
        // once and the backoff multiplier has no effect.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                1.0f));
        requestQueue.add(jsonObjReq);
    }
}
