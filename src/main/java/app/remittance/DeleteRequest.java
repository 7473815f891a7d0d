/*
 * Sends a delete call as a form POST through the shared Volley queue and turns the JSON reply into
 * a listener callback. getInstance hands out one lazily created instance. sendRequest records the
 * listener and the request text, then queues a PostParamsRequest whose success and error callbacks
 * are this object. A statuscode of "0" is reported as DEL with the OTCReferenceCode, and any other
 * code is passed on with its status text. Because listener is a single field, a second sendRequest
 * before the first reply sends both replies to the newer listener.
 */
package app.remittance;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import listener.ResponseListener;

import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

import org.json.JSONObject;

import session.SessionStore;

public class DeleteRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "DeleteRequest";
    /**
     * Shared by all callers. The static session is created alongside it, on the first call only.
     */
    public static DeleteRequest instance;
    public RequestQueue requestQueue;
    public static SessionStore session;
    public ResponseListener listener;
    public Context context;
    /**
     * Holds the path and parameters of the latest call for Crashlytics records; it is "blank"
     * before any call.
     */
    public String lastRequest = "blank";

    public DeleteRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static DeleteRequest getInstance(Context context){
        if(instance==null){
            instance = new DeleteRequest(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * When there is no reply (networkResponse is null), the listener gets internalErrorText. A
     * reply with data selects the message by status: 404 notFound, 500 serverError, 503
     * maintenance, 504 gatewayTimeout, and internalErrorText for anything else. A reply whose data
     * is null reaches neither branch, so only Crashlytics records it.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            if (error.networkResponse != null) {
                if (error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {
                        listener.onResult("ERROR", AppConfig.notFoundMessage);
                    } else if (error.networkResponse.statusCode == 500) {
                        listener.onResult("ERROR", AppConfig.serverErrorMessage);
                    } else if (error.networkResponse.statusCode == 503) {
                        listener.onResult("ERROR", AppConfig.maintenanceMessage);
                    } else if (error.networkResponse.statusCode == 504) {
                        listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                    } else {
                        listener.onResult("ERROR", AppConfig.internalErrorText);
                    }
                    if (AppConfig.enabled) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            // The listener may be called twice here if its first call threw.
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    /**
     * The reply must be a JSON object with statuscode, status and OTCReferenceCode. It is parsed
     * as an object before the emptiness check, so text that is not an object goes to the catch.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String statuscode = json.getString("statuscode");
                String message = json.getString("status");
                // Read before statuscode is checked, so a reply without this key fails through the
                // catch even when the code is not "0".
                String otc_ref_code = json.getString("OTCReferenceCode");
                // Example: statuscode "0" gives onResult("DEL", reference code), while statuscode
                // "2" gives onResult("2", status text).
                if(statuscode.equals("0")) {
                    listener.onResult("DEL", otc_ref_code);
                }
                else
                    listener.onResult(statuscode, message);
            }else{

                listener.onResult("ELSE", "Server not Responding!");
            }
        }catch(Exception e){
            // Missing keys or malformed JSON end here with a fixed message and a Crashlytics
            // record of both the request and the reply.
            listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) Log.e(TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
        }
        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);

    }

    public void sendRequest(final ResponseListener listener, final String path, final Map<String, String> map){

        this.listener = listener;

        Request<String> request = new PostParamsRequest(path,map, this, this);
        if (AppConfig.enabled) Log.e(TAG, path.toString()+map.toString());
        lastRequest = path.toString()+map.toString();


        int socketTimeout = 300000; // 5 minutes
        // The first attempt times out after 300000 ms. The single retry, at multiplier 1.0, waits
        // 600000 ms, so the call can take up to 900000 ms in all.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        requestQueue.add(request);

    }

}
