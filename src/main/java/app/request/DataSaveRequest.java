/*
 * Posts parameters and saves the raw reply body as the operator key through SessionStore. send
 * queues a PostParamsRequest on the shared instance with itself as both callbacks; onResponse
 * writes through the static storage, and failures are logged and recorded to Crashlytics.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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

public class DataSaveRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "DataSaveRequest";

    public static DataSaveRequest instance;

    public ResponseListener listener;

    public Context context;

    public RequestQueue requestQueue;

    public static SessionStore storage;

    public String lastRequest = "blank";

    public DataSaveRequest(Context context) {

        this.context = context;

        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static DataSaveRequest getInstance(Context context) {

        if (instance == null) {

            instance = new DataSaveRequest(context);

            // storage is static and created only here, so onResponse relies on getInstance having
            // run before a reply arrives.
            storage = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onResponse(String response) {

        try {

            // A reply of "null", "" or "[]" is not saved, leaving any previously stored key in
            // place.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // The body is stored whole, with no parsing or trimming.
                storage.saveOperatorKey(response);
            }

        } catch (Exception e) {

            // Reached when the checks or the save throw; the body and lastRequest go to
            // Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));

            if (AppConfig.enabled) Log.e(TAG, e.toString());
        }

        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response.toString());
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {

            NetworkResponse networkResponse = error.networkResponse;

            // Logs only when an HTTP reply arrived; timeouts and lost connections reach
            // Crashlytics below without a log line.
            if (networkResponse != null && networkResponse.data != null) {

                if (AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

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
