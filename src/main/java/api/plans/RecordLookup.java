/*
 * Sends form-parameter POST requests through a shared Volley queue and turns the JSON reply into a
 * list of CategoryItem entries. One shared instance serves as both success and error callback for
 * every request it queues. sendRequest stores the caller's listener and a text of the URL and
 * params, then queues the request. onResponse builds the list, publishes it to ItemRegistry and
 * reports SUCCESS. onErrorResponse maps the HTTP status to a message and sends it to the same
 * listener.
 */
package api.plans;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import app.registry.ItemRegistry;
import session.SessionStore;
import model.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordLookup implements Response.Listener<String>, Response.ErrorListener {

    public Context context;
    public static RecordLookup instance;
    public RequestQueue requestQueue;
    /**
     * Holds the URL plus params of the latest request so crash reports can name the call that
     * failed.
     */
    public String lastRequest = "blank";
    public static SessionStore store;
    public static final String logTag = "e";
    /**
     * Replaced on each sendRequest, so any reply arriving afterwards goes to the most recently
     * supplied listener.
     */
    public ResponseListener listener;
    public CategoryItem lastRecord;
    public List<CategoryItem> records;

    public RecordLookup(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the instance and the session store; later calls return that
     * instance and ignore their context.
     */
    public static RecordLookup getInstance(Context context) {
        if (instance == null) {
            instance = new RecordLookup(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    /**
     * 請求失敗處理
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {

            NetworkResponse networkResponse = error.networkResponse;

            // A failure with no response body, such as a timeout, skips the status switch and gets
            // the generic internal error text.
            if (networkResponse != null && networkResponse.data != null) {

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

                if (AppConfig.enabled) {
                    Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception exception) {

            exception.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }

        // Runs after the listener has been told, whichever branch was taken, so every failure
        // reaches Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {

            // A fresh list on each reply keeps records from an earlier call out of the registry.
            records = new ArrayList<>();

            // An empty body, "null" or "[]" gives ELSE and leaves ItemRegistry untouched.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {

                listener.onResult("ELSE", "No Record Found!");

            } else {


                JSONObject jsonObj = new JSONObject(response);

                String tel = "";
                // This local string shadows the records field, so the list is reached below
                // through this.records.
                String records = "";
                String status = "";
                String operator= "";

                if (jsonObj.has("tel")) {

                    tel = jsonObj.getString("tel");
                }

                if (jsonObj.has("operator")) {

                    operator = jsonObj.getString("operator");
                }


                if (jsonObj.has("records")) {

                    records = jsonObj.getString("records");
                }

                if (jsonObj.has("status")) {

                    status = jsonObj.getString("status");
                }

                // Entries are parsed only when status is "1"; any other status still publishes an
                // empty list and reports SUCCESS.
                if (status.equals("1") && jsonObj.has("records")) {

                    JSONArray recordsArr = new JSONArray(jsonObj.getString("records"));

                    for (int i = 0; i < recordsArr.length(); i++) {

                        JSONObject jsonObject2 = recordsArr.getJSONObject(i);


                        // Each entry must carry rs, or the exception path reports ERROR and the
                        // registry is not updated; desc is optional.
                        String rs = jsonObject2.getString("rs");

                        String desc = "";

                        if (jsonObject2.has("desc")) {

                            desc = jsonObject2.getString("desc");
                        }

                        // The last argument labels each item, for example operator "A" and tel "5"
                        // give "A ( 5 ) ".
                        lastRecord = new CategoryItem(rs, desc , "", "", operator + " ( " + tel + " ) ");
                        this.records.add(lastRecord);

                    }

                }

                // Both registry fields end up pointing at the same list object.
                ItemRegistry.fourthItems = ItemRegistry.offerItems = this.records;
                listener.onResult("SUCCESS", "Load");


            }

        } catch (Exception exception) {

            listener.onResult("ERROR", "Something wrong happening!!");
            // The raw response is attached so the failing payload can be seen beside the request
            // that produced it.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled) {
                Log.e(logTag, exception.toString());
            }
        }

        if (AppConfig.enabled) {
            Log.e(logTag, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {


        this.listener = listener;
        // This object is passed twice, receiving both the parsed body and any VolleyError.
        Request<String> request = new PostParamsRequest(url, params, this, this);

        if (AppConfig.enabled) {
            Log.e(logTag, url.toString() + params.toString());
        }

        lastRequest = url.toString() + params.toString();

        // Allows 300000 ms for the first attempt and one retry; with multiplier 1 Volley doubles
        // the timeout, so the retry may wait 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1f));

        requestQueue.add(request);
    }
}
