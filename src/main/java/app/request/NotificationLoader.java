/*
 * Fetches notification messages with a form POST and publishes them to the shared
 * AppData.notifications field before telling the caller's ResponseListener to reload. sendRequest
 * stores the listener and lastRequest and queues the request with this object as both handlers.
 * onResponse turns each JSON array element into a MessageBean. An empty reply still replaces
 * AppData.notifications with an empty list and sends the same ND/Load signal, so callers read the
 * data from AppData, not from the callback. HTTP errors map to configured messages by status code
 * and are recorded through ErrorLogger.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import beans.MessageBean;
import listener.ResponseListener;
import app.common.AppConfig;
import logging.ErrorLogger;
import data.AppData;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationLoader implements Listener<String>, ErrorListener {

    public static final String TAG = "NotificationLoader";
    public static NotificationLoader instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;

    /**
     * Replaced by a new list on every response; the list that is published is the same object
     * referenced by AppData.notifications.
     */
    public List<MessageBean> messages;
    public String lastRequest = "blank";

    public NotificationLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static NotificationLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationLoader(context);
            // The session is created only together with the first instance and is shared as a
            // static field.
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Both a missing response and a response without data fall back to internalErrorText;
            // only a response carrying data is classified by status code.
            if (error.networkResponse!=null) {
                if (error.networkResponse.data != null) {

                    int status = error.networkResponse.statusCode;
                    // 404, 500, 503 and 504 get their own configured messages; any other code,
                    // such as 403, gets internalErrorText.
                    if (status == 404) {
                        listener.onResult("ERROR", AppConfig.notFoundMessage);
                    } else if (status==500){
                        listener.onResult("ERROR", AppConfig.serverErrorMessage);
                    } else if (status==503){
                        listener.onResult("ERROR", AppConfig.maintenanceMessage);
                    } else if (status==504){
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
            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Created before the emptiness check so both branches publish a non-null list.
            messages = new ArrayList<>();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // Each element needs id, message and timestamp keys. If one is missing, getString
                // throws and the catch reports ERROR, and AppData.notifications keeps its previous
                // list because it is assigned only after the loop.
                JSONArray messageArray = new JSONArray(response);

                for (int i = 0; i < messageArray.length(); i++) {
                    JSONObject jsonObject = messageArray.getJSONObject(i);
                    MessageBean messageBean = new MessageBean();
                    messageBean.setId(jsonObject.getString("id"));
                    messageBean.setMessage(jsonObject.getString("message"));
                    messageBean.setTimestamp(jsonObject.getString("timestamp"));
                    messages.add(messageBean);
                }

                AppData.notifications = messages;
                listener.onResult("ND", "Load");
            } else {
                AppData.notifications = messages;
                listener.onResult("ND", "Load");
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(final ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        PostParamsRequest postParamsRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, url.toString() + params.toString());
        }
        lastRequest = url+params.toString();
        // 300000 ms timeout and one retry; multiplier 1.0 gives the retry 600000 ms.
        postParamsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(postParamsRequest);
    }
}
