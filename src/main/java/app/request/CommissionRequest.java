/*
 * Fetches commission data with a POST through Volley and turns the JSON array reply into
 * Commission, DataOuter and Slab objects. It publishes the parsed list through AppData before
 * telling the caller. A caller gets the shared instance from getInstance and calls sendRequest
 * with a ResponseListener; Volley later calls onResponse or onErrorResponse on this same object.
 * Each outcome reaches the listener as a mode string and a message: "COMM" on success, "ERROR" on
 * failure. Every sendRequest call overwrites the listener and lastRequestKey fields, so callbacks
 * go to the most recent caller.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.quabevex.model.Commission;
import com.quabevex.model.DataOuter;
import com.quabevex.model.Slab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.ErrorLogger;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;
import app.common.AppConfig;
import data.AppData;

public class CommissionRequest implements Response.Listener<String>,
        Response.ErrorListener {

    /**
     * Log tag; anything tagged with it is written only when AppConfig.enabled is true.
     */
    public static final String TAG = "CommissionRequest";
    public RequestQueue requestQueue;
    /**
     * Lazily created shared instance; it keeps the Context passed on the first getInstance call.
     */
    public static CommissionRequest instance = null;
    /**
     * Set only by getInstance, at the same moment the shared instance is created.
     */
    public static SessionStore dbHelper;
    /**
     * Working lists rebuilt at the start of every onResponse; they keep the last parsed data until
     * the next reply.
     */
    public List<DataOuter> dataOuters;
    public List<Commission> commissions;
    public List<Slab> slabs;
    public Context context;
    /**
     * URL plus parameter text of the latest request, used to prefix ErrorLogger entries; it stays
     * "blank" until the first sendRequest.
     */
    public String lastRequestKey = "blank";


    public ResponseListener listener;

    /**
     * Looks up the request queue once; every sendRequest on this object adds to that queue.
     */
    public CommissionRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    /**
     * Creates the instance and the SessionStore on the first call only; later calls ignore their
     * context argument and return the same object.
     */
    public static CommissionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CommissionRequest(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }



    /**
     * Maps a failure to a user message: 404, 500, 503 and 504 each have their own AppConfig text,
     * and any other status gets internalErrorText. When Volley supplies no response or no body, as
     * on a timeout or a lost connection, internalErrorText is sent too.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                switch (networkResponse.statusCode) {
                    case 404:
                        listener.onResult("ERROR",AppConfig.notFoundMessage);
                        break;
                    case 500:
                        listener.onResult("ERROR",AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        listener.onResult("ERROR",AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        listener.onResult("ERROR",AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        listener.onResult("ERROR",AppConfig.internalErrorText);
                        break;

                }

                if(AppConfig.enabled){
                    Log.e(TAG,"onErrorResponse  :: "+error.getMessage());
                }
            } else {
                listener.onResult("ERROR",AppConfig.internalErrorText);
            }
        } catch (Exception err) {
            err.printStackTrace();
            listener.onResult("ERROR",AppConfig.internalErrorText);

        }

        // Runs after every error path, so each failure is recorded together with the request text
        // that caused it.
        ErrorLogger.getInstance().log(new Exception(lastRequestKey + " " + error.toString()));
    }

    /**
     * Builds the commission tree from the body. A body of "null", "" or "[]" counts as no data and
     * yields ERROR with "Server not Responding!". A missing key or a wrong type makes an org.json
     * getter throw, which ends in the catch with ERROR and a logged entry, and nothing is
     * published to AppData.
     */
    @Override
    public void onResponse(String response) {
        try {
            // Fresh lists on each call, so data from an earlier reply is not mixed into this one.
            commissions = new ArrayList<>();
            dataOuters = new ArrayList<>();
            slabs = new ArrayList<>();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // wrap the bare array in an object so it can be read by key
                StringBuffer sb = new StringBuffer();
                // Example: a body [{"providertype":"A",...}] becomes
                // {"listview":[{"providertype":"A",...}]}, which JSONObject can parse and
                // getJSONArray then reads back as the original array.
                sb.append("{");
                sb.append("\"listview\":");
                sb.append(response);
                sb.append("}");
                JSONObject object = new JSONObject(sb.toString());
                JSONArray jsonArray = object.getJSONArray("listview");
                for (int i = 0; i <jsonArray.length() ; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                   Commission commission = new Commission();
                    commission.setProvidertype(jsonObject.getString("providertype"));
                    commission.setIcon(jsonObject.getString("icon"));
                    // providerscount is stored as sent; the inner loop sizes itself from the
                    // length of data, not from this count.
                    commission.setProviderscount(jsonObject.getInt("providerscount"));
                    JSONArray array = jsonObject.getJSONArray("data");

                    for (int j = 0; j < array.length(); j++) {
                        JSONObject commObject = array.getJSONObject(j);

                        DataOuter dataOuter = new DataOuter();
                        dataOuter.setProvidername(commObject.getString("providername"));
                        dataOuter.setProvidercode(commObject.getString("providercode"));
                        dataOuter.setIspercent(commObject.getBoolean("ispercent"));
                        dataOuter.setCommission(commObject.getString("commission"));
                        dataOuter.setIsslab(commObject.getBoolean("isslab"));
                        // slabcount is stored as sent; the slab array is read only when isslab is
                        // true, and then the key must exist or the parse fails.
                        dataOuter.setSlabcount(commObject.getInt("slabcount"));
                        if(commObject.getBoolean("isslab")){

                            JSONArray slabArray = commObject.getJSONArray("slab");
                            for (int k = 0; k < slabArray.length(); k++) {
                                JSONObject slabObj = slabArray.getJSONObject(k);
                                Slab slab = new Slab();
                                slab.setMin(slabObj.getInt("min"));
                                slab.setMax(slabObj.getInt("max"));
                                slab.setIspercent(slabObj.getBoolean("ispercent"));
                                slab.setCommission(slabObj.getString("commission"));
                                slabs.add(slab);
                                dataOuter.setSlab(slabs);
                            }

                        }


                       dataOuters.add(dataOuter);
                       commission.setData(dataOuters);

                    }
                    commissions.add(commission);

                }

                // Both AppData fields point to the same list object, so a change through one is
                // seen through the other.
                AppData.commissions=AppData.commissionTypes=commissions;
                // The message is the literal text "null"; the parsed data travels through AppData,
                // not through the callback.
                listener.onResult("COMM","null");
            }else{
                listener.onResult("ERROR","Server not Responding!");
            }
        } catch (Exception e) {
            listener.onResult("ERROR","Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(lastRequestKey+" "+response));
            if(AppConfig.enabled){
                Log.e(TAG,e.toString());
            }
        }
        // The raw body is logged after either outcome when logging is enabled.
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
    /**
     * Clears AppData.dataOuters, records the listener and queues a POST of param to URL, with this
     * object handling both outcomes. The policy sets a 300000 ms (five minute) timeout and one
     * retry. With a backoff multiplier of 1, Volley doubles the timeout for the retry, so the
     * second try waits up to 600000 ms.
     */
    public void sendRequest(ResponseListener listener, String URL, Map<String, String> param) {
        AppData.dataOuters=null;
        this.listener = listener;

        Request<String> request = new PostParamsRequest(URL,param, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, URL.toString() + param.toString());
        }
        // Saved before queuing so that a later error or bad reply can be logged with this URL and
        // parameter text.
        lastRequestKey = URL.toString() + param.toString();
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1f));
        requestQueue.add(request);
    }
}
