/*
 * Fetches offer settings with a form POST and saves the enableoffer, title and content strings in
 * the shared SessionStore. The listener passed to sendRequest is stored, but neither onResponse
 * nor onErrorResponse calls it, so the caller is not told about success or failure and reads the
 * offer from the session later. Network errors and unparsable replies are only recorded through
 * ErrorLogger with lastRequest attached.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import app.common.AppConfig;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class OfferLoader implements Listener<String>, ErrorListener {

    public static final String TAG = "OfferLoader";
    public static OfferLoader instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    public String lastRequest = "blank";

    public OfferLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the loader and the static session on first use; onResponse depends on that session,
     * so requests must go through this method.
     */
    public static OfferLoader getInstance(Context context) {
        if (instance == null) {
            instance = new OfferLoader(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure while recording is caught and only printed, so nothing is thrown out of the
        // error callback.
        try {
            ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {

        try {
            // Parsing runs first, so "", "null" or "[]" throw here and are recorded as failures
            // instead of being skipped silently.
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String enableoffer = jsonObject.getString("enableoffer");
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");

                // Runs only when all three keys are present; if one is missing, getString throws
                // before this save and the session is left untouched.
                session.saveOffers(enableoffer, title, content);

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + response));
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
        lastRequest = url + params.toString();
        // 300000 ms timeout with no retry, so the multiplier of 1 is never used.
        postParamsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        requestQueue.add(postParamsRequest);
    }
}
