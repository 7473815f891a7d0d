package app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.ActionListener;
import session.SessionStore;
import logging.ErrorLogger;
import data.AppData;
import model.payment.StatusRecord;
import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

public class TransferLimitClient implements Response.Listener<String>, Response.ErrorListener {
    /**
     * The constant TAG(Class Reference ID).
     */
    public static final String TAG = TransferLimitClient.class.getSimpleName();

    /**
     * * Declare the Instance.
     */
    public static TransferLimitClient instance;
    public static SessionStore session;

    public Context context;
    public RequestQueue requestQueue;

    /**
     * Constructor.
     */
    public TransferLimitClient(Context context) {
        // For Volley Initialization for Handle Server Request
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * INSTANCE METHOD
     * Get the Instance
     *
     * @param context the context
     * @return the instance
     */
    public static TransferLimitClient getInstance(Context context) {
        if (instance == null) {
            instance = new TransferLimitClient(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * The Storing List.
     */

    public List<StatusRecord> limits;
    public ActionListener callback;

    /**
     * ERROR :: Volley ErrorListener
     *
     * @param error volley error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    /**
     * SUCCESS :: Volley ResponseListener
     *
     * @param response string response
     */
    @Override
    public void onResponse(String response) {

        try {
            // Resetting List for preventing list duplication
            limits = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Code block to process the data
                String status = jsonObj.getString("status");
                String message = jsonObj.getString("message");
                String response_type_id = jsonObj.getString("response_type_id");
                String response_status_id = jsonObj.getString("response_status_id");

                if (status.equals("463") && response_type_id.equals("-1") && response_status_id.equals("1")) {
                    // nothing to do

                } else {
                    // Checking The status Code
                    // If The Status Code Are Longed Iterate The Array And Format
                    if (status.equals("0") && response_type_id.equals("33") && response_status_id.equals("0")) {
                        JSONObject jsonObj3 = new JSONObject(jsonObj.getString("data"));
                        JSONArray jsonArray = jsonObj3.getJSONArray("limit");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectInArray = jsonArray.getJSONObject(i);
                            //Making the Sequence as Key and Value
                            StatusRecord record = new StatusRecord();
                            record.setRemaining(objectInArray.getString("remaining"));
                            record.setStatus(objectInArray.getString("status"));
                            record.setPriority(objectInArray.getString("priority"));
                            record.setName(objectInArray.getString("name"));
                            record.setUsed(objectInArray.getString("used"));
                            record.setPipe(objectInArray.getString("pipe"));
                            limits.add(record);
                        }
                        // Sending The List Into AppData Fot Global Implementation
                        AppData.limitList = AppData.limits = limits;

                        if (callback != null)
                            callback.onAction(session, null, "1", "2");

                    }


                }
            }
        } catch (Exception e1) {
            ErrorLogger.getInstance().log(response);
            ErrorLogger.getInstance().logException(e1);
            if (AppConfig.enabled) {
                Log.e(TAG, e1.toString());
            }
        }

        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);

    }

    //send request
    public void fetchLimits() {
        // initialize potential callback
        this.callback = AppConfig.actionListener;

        final Map<String, String> params = new HashMap<>();
        params.put(AppConfig.apiTokenKey, session.getApiToken());
        params.put(AppConfig.custIdKey, session.getCustomerId());
        params.put(AppConfig.formatKey, AppConfig.jsonKey);

        // initialize request
        final Request<String> request = new PostParamsRequest(AppConfig.ekoGetCustomersUrl, params, this, this);

        if (AppConfig.enabled) {
            // only the parameter names are logged, the values hold the api token
            Log.e(TAG, AppConfig.ekoGetCustomersUrl + params.keySet().toString());
        }
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        // add request to queue
        requestQueue.add(request);

    }
}
