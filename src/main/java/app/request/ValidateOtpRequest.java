/*
 * Sends a POST with form parameters through the shared Volley queue and turns the server's JSON
 * reply, or the network failure, into one call on a ResponseListener with a short code and a
 * message. fetchStatus stores the listener and a text of the request in fields that the two Volley
 * callbacks later read. A second call made before the first reply arrives therefore sends both
 * replies to the newer listener. One instance is kept in a static field and reused.
 */
package app.request;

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
import listener.ResponseListener;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class ValidateOtpRequest implements Response.Listener<String>, Response.ErrorListener {

    public static ValidateOtpRequest instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public static final String TAG = "ValidateOtpRequest";

    /**
     * Holds the URL and parameters of the latest request so that Crashlytics reports can name it,
     * and stays "blank" until fetchStatus runs.
     */
    public String lastRequest = "blank";
    public ResponseListener callback;

    public  ValidateOtpRequest(Context context){
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static ValidateOtpRequest getInstance(Context context){

        // The instance and the session are created together on the first call only, so the Context
        // passed then is the one kept and later Contexts are ignored.
        if(instance == null){
            instance = new ValidateOtpRequest(context);
            session = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error){

        try{
            // The status mapping runs only for replies that carry an HTTP status and a body;
            // errors without a networkResponse, such as a timeout, get the generic internal error
            // text. Whichever branch runs, the error is also recorded in Crashlytics along with
            // lastRequest.
            if (error.networkResponse != null && error.networkResponse.data != null) {

                if (error.networkResponse.statusCode == 404) {
                    this.callback.onResult("ERROR", AppConfig.notFoundMessage);

                } else if (error.networkResponse.statusCode == 500) {
                    this.callback.onResult("ERROR", AppConfig.serverErrorMessage);

                } else if (error.networkResponse.statusCode == 503) {
                    this.callback.onResult("ERROR", AppConfig.maintenanceMessage);

                } else if (error.networkResponse.statusCode == 504) {
                    this.callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.callback.onResult("ERROR", AppConfig.internalErrorText);
                }

                if(AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " +error.getMessage());
            } else {
                this.callback.onResult("ERROR", AppConfig.internalErrorText);
            }

        }catch (Exception e){
            e.printStackTrace();
            this.callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Trace error messages.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            JSONObject jObj = new JSONObject(response);

            if(response.equals("null") || response.equals("") || response.equals("[]")){
                this.callback.onResult("ELSE", "Server not Responding!");

            }else{
                // Both keys are required, and if either is missing getString throws and the catch
                // reports ERROR. For example, {"statuscode":"SUCCESS","status":"Verified"} gives
                // onResult("S","Verified"), while a statuscode of "PENDING" gives
                // onResult("PENDING","Server not Responding!").
                String statuscode = jObj.getString("statuscode");
                String status = jObj.getString("status");

                if (statuscode.equals("SUCCESS")) {
                    this.callback.onResult("S",status);
                }else if (statuscode.equals("FAILED")) {
                    this.callback.onResult("F",status);
                }else {
                    this.callback.onResult(statuscode,"Server not Responding!");
                }
                }
        } catch (Exception e) {

            this.callback.onResult("ERROR", "Something wrong happening!!");
            // Trace error messages.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            if(AppConfig.enabled)
                Log.e(TAG, e.toString());

        }

        if(AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void fetchStatus(ResponseListener callback, String url, Map<String, String> params){

        // This must be set before the request is queued, because the Volley callbacks read this
        // field rather than a captured listener.
        this.callback=callback;

        Request<String> events = new PostParamsRequest(url, params, this, this);

        if(AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString() );

        this.lastRequest = url.toString() + params.toString();
        // The first attempt times out after 300000 ms and there is one retry; a multiplier of 1
        // doubles the timeout, so the retry waits up to 600000 ms before onErrorResponse fires.
        events.setRetryPolicy(new DefaultRetryPolicy(300000, 1, (float) 1));
        this.requestQueue.add(events);

    }
}
