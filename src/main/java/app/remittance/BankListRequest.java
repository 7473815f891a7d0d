/*
 * Fetches a list of banks by POSTing form parameters through a shared Volley queue and stores the
 * parsed list in AppData.spaisaBanks. A caller gets the single instance from getInstance and then
 * calls sendRequest with a ResponseListener, a path and a parameter map. Volley later calls
 * onResponse or onErrorResponse on this same object. Each sendRequest overwrites listener and
 * lastRequest, so callbacks go to the most recent listener and crash reports carry the most recent
 * request text.
 */
package app.remittance;

import android.content.Context;
import android.util.Log;

import com.quabevex.model.BankListBean;

import app.common.AppConfig;

import data.AppData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.ResponseListener;

import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import session.SessionStore;

public class BankListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "BankListRequest";
    /**
     * Created on the first getInstance call and reused after that, so the Context it holds is the
     * one from that first call.
     */
    public static BankListRequest instance;
    public RequestQueue requestQueue;
    public static SessionStore session;
    public ResponseListener listener;
    public List<BankListBean> bankList;
    public Context context;
    /**
     * Holds the path and parameter-map text of the last request sent. It stays "blank" until
     * sendRequest runs, and it prefixes every Crashlytics record below.
     */
    public String lastRequest = "blank";

    public BankListRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static BankListRequest getInstance(Context context){
        if(instance==null){
            instance = new BankListRequest(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Picks a message from the HTTP status: 404, 500, 503 and 504 each have their own AppConfig
     * text, and any other code gets internalErrorText. An error with no network response also gets
     * internalErrorText. When a response exists but its data is null, the listener is not called
     * and only Crashlytics records the error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            if (error.networkResponse != null) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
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
            e.printStackTrace();
            // Also reached when the listener itself throws, so the listener can be called a second
            // time, with the generic text.
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after the branches above and records the request text together with the Volley
        // error.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));


    }

    /**
     * Expects a JSON array of objects, each with string fields bankname and ifsc. A missing field
     * or text that is not an array throws and is reported as ERROR.
     */
    @Override
    public void onResponse(String response) {
        try {

            // Reset on each reply, so after a failed parse it holds only the entries read before
            // the failure, while AppData keeps its previous value.
            bankList = new ArrayList<>();
            // For the literal texts "null", "" and "[]", parsing is skipped: bankList stays empty
            // and AppData.spaisaBanks is not touched.
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                JSONArray bankArray = new JSONArray(response);
                for (int i = 0; i < bankArray.length(); i++) {
                    JSONObject bankObject = bankArray.getJSONObject(i);
                    BankListBean bank = new BankListBean();
                    bank.setBankname(bankObject.getString("bankname"));
                    bank.setIfsc(bankObject.getString("ifsc"));

                    bankList.add(bank);

                }
                // Assigned only after every element has parsed. A successful result is published
                // only through this shared field; the listener is called only when parsing fails.
                AppData.spaisaBanks = bankList;
            }

        }catch(Exception e){
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
            if (AppConfig.enabled) Log.e(TAG, e.toString());
        }
        // Logs the raw reply after both success and failure, when AppConfig.enabled is set.
        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);

    }

    /**
     * Stores the listener before the request is queued, so the later callbacks on this shared
     * instance reach it.
     */
    public void sendRequest(final ResponseListener listener, final String path, final Map<String, String> map){

        this.listener = listener;

        Request<String> request = new PostParamsRequest(path,map, this, this);
        if (AppConfig.enabled) Log.e(TAG, path.toString()+map.toString());
        lastRequest = path.toString()+map.toString();


        int socketTimeout = 300000; // 5 minutes
        // With DefaultRetryPolicy(300000, 1, 1.0F), Volley waits 300000 ms, then retries once with
        // the timeout grown by 300000 × 1.0 to 600000 ms. A silent server can therefore hold the
        // request for about 900000 ms before onErrorResponse runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        requestQueue.add(request);

    }

}
