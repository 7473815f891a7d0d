/*
 * Sends a form POST through the shared Volley request queue and hands the raw reply text to one
 * ResponseListener, tagged "DTHH", or reports an "ELSE" or "ERROR" outcome instead. sendRequest
 * stores the listener and a request summary in instance fields, and onResponse and onErrorResponse
 * read both later. A newer sendRequest call therefore redirects replies of requests still in
 * flight to the newer listener. Callers normally get the one shared loader through getInstance.
 */
package api.plans;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import listener.ResponseListener;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

/**
 * Posts form parameters and passes the raw response text to a {@link ResponseListener}
 * under the "DTHH" result type.
 */
public class DthLoader implements Response.Listener<String>,Response.ErrorListener {
    public  RequestQueue queue;
    public Context context;
    public static final String TAG = "DthLoader";
    public static SessionStore store;
    public static DthLoader instance;
    public ResponseListener listener;
    /**
     * Summary of the latest request (query text followed by the params map), attached to crash
     * reports from both callbacks; it stays "blank" until sendRequest runs.
     */
    public String lastRequest="blank";

    public DthLoader(Context context) {
        this.context = context;
        queue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    /**
     * Creates the loader and the SessionStore only on the first call; later calls return the same
     * object and ignore the context they pass.
     */
    public  static DthLoader getInstance(Context context)
    {
        if(instance==null)
        {
            instance=new DthLoader(context);
            store=new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            // A reply that carries a status code and body is mapped to a user message. No response
            // at all, as on a timeout or a lost connection, falls to the generic internal error
            // text.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                switch (error.networkResponse.statusCode) {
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
                if(AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());

            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR",AppConfig.internalErrorText);

        }
        // Runs after every branch above, including the catch, so each failed request is recorded
        // together with its request summary.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest +" "+error.toString()));
    }
    @Override
    public void onResponse(String response) {
        try {

            // An empty body or the literal texts "null" and "[]" count as no data and are reported
            // as "ELSE" instead of being passed on.
            if(response.equals("null")||response.equals("")||response.equals("[]")) {

                    listener.onResult("ELSE", "No Record Found!");

            }else{
                listener.onResult("DTHH",response);
            }


        }catch (Exception e)
        {
            listener.onResult("ERROR","Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest +" "+response));
            if(AppConfig.enabled)
                Log.e(TAG,e.toString());
        }

        if(AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }
    public void sendRequest(ResponseListener listener, String query, Map<String, String> params) {
        this.listener=listener;
        Request<String> request=new PostParamsRequest(query,params,this,this);
        if(AppConfig.enabled)
            Log.e(TAG,query.toString()+params.toString());
        lastRequest=query.toString()+params.toString();
        // Timeout of 300000 ms (five minutes) and no retries, so a slow or failed call is reported
        // once through onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 300,
                0, 0.0f));
        queue.add(request);
    }
}
