/*
 * Posts form parameters to a server URL through a shared Volley queue and turns the JSON reply
 * into one result code and text for the listener given to sendRequest. getInstance keeps a single
 * process-wide client. That client is both the success and the error listener of each request it
 * sends, so the callback field holds whichever listener the latest sendRequest set. An account
 * reply is parsed into StatusRecord limits, published to AppData and saved with customer fields
 * through the shared SessionStore. Other replies are reduced to a status and message. Call
 * getInstance, then sendRequest.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.ResponseListener;
import session.SessionStore;
import logging.ErrorLogger;
import data.AppData;
import model.payment.StatusRecord;
import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

/**
 * This Class Is Used To Get AccountInfo From
 * Server And Get Transfer Limit And Customer Settings
 */

public class AccountInfoClient implements Response.Listener<String>, Response.ErrorListener {
    /**
     * The constant TAG(Class Reference ID)
     */
    public static final String TAG = AccountInfoClient.class.getSimpleName();

    /**
     * Declare the Instance
     */
    public static AccountInfoClient instance;
    /**
     * Static and created only inside the first getInstance call, so it stays null for a client
     * built directly with the constructor.
     */
    public static SessionStore session;

    public Context context;
    public RequestQueue requestQueue;

    /**
     * Constructor
     */
    public AccountInfoClient(Context context) {

        // initialize volley
        this.context = context;
        // Requests go to the queue held by RequestQueueHolder, not to a queue this class creates.
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * INSTANCE METHOD
     * Get the Instance
     *
     * @param context the context
     * @return the instance
     */
    public static AccountInfoClient getInstance(Context context) {
        // Later calls return the existing instance and ignore the context they pass.
        if (instance == null) {
            instance = new AccountInfoClient(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Set Callback
     */

    public ResponseListener callback;

    /**
     * The Storing List.
     */

    public List<StatusRecord> limits;

    /**
     * ERROR :: Volley ErrorListener
     *
     * @param error volley error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Any Volley failure, including the timeout set in sendRequest, reaches the listener as
        // "ERROR" with a fixed connection message; the error detail is only logged.
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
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

        // A parse error or a missing key anywhere below ends in the catch, which reports "ERROR".
        try {
            // Resetting List for preventing list duplication
            limits = new ArrayList<>();

            // Getting The Response
            JSONObject jsonObj = new JSONObject(response);

            // The body is parsed above this check, so text that is not a JSON object, such as an
            // empty body, throws there and is reported through the catch.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Code block to process the data
                String status = jsonObj.getString("status");
                String message = jsonObj.getString("message");
                String response_type_id = jsonObj.getString("response_type_id");
                String response_status_id = jsonObj.getString("response_status_id");

                // All three codes must match; status "463" with other type or status ids falls to
                // the final else and is forwarded the same way.
                if (status.equals("463") && response_type_id.equals("-1") && response_status_id.equals("1")) {

                    callback.onResult(status, message);

                } else {

                    // Code block to process the data
                    if (status.equals("0") && response_type_id.equals("33") && response_status_id.equals("0")) {
                        // Kept as the text "true" or "false" because it is passed as the
                        // callback's second string.
                        String pipe_flag = "false";
                        // Iterating The Response According To The Request Format
                        JSONObject jsonObj3 = new JSONObject(jsonObj.getString("data"));
                        JSONArray jsonArray = jsonObj3.getJSONArray("limit");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectInArray = jsonArray.getJSONObject(i);
                            //Making the Sequence as Key and Value
                            StatusRecord record = new StatusRecord();
                            record.setIsRegistered(objectInArray.getString("is_registered"));
                            record.setRemaining(objectInArray.getString("remaining"));
                            record.setStatus(objectInArray.getString("status"));
                            record.setPriority(objectInArray.getString("priority"));
                            record.setName(objectInArray.getString("name"));
                            record.setUsed(objectInArray.getString("used"));
                            record.setPipe(objectInArray.getString("pipe"));
                            // Example: entries with pipes "3", "9" and "5" give "true"; once set
                            // it is not reset within one reply.
                            if (objectInArray.getString("pipe").equals("9"))
                                pipe_flag = "true";
                            // Records keep server order, and both AppData fields are then pointed
                            // at this same list object.
                            limits.add(record);
                        }

                        // Sending The List Into AppData Fot Global Implementation
                        AppData.limitList = AppData.limits = limits;

                        // These reads can still throw after AppData already holds the new limits,
                        // in which case nothing is saved. The listener then gets "00" before the
                        // session is written, so code inside onResult still reads the previous
                        // customer settings.
                        String balance = jsonObj3.getString("balance");
                        String name = jsonObj3.getString("name");
                        String state = jsonObj3.getString("state");
                        String customer_id_type = jsonObj3.getString("customer_id_type");
                        String customer_id = jsonObj3.getString("customer_id");
                        String state_desc = jsonObj3.getString("state_desc");
                        String currency = jsonObj3.getString("currency");
                        String mobile = jsonObj3.getString("mobile");

                        // send callback
                        callback.onResult("00", pipe_flag);

                        // Saving Customer Details
                        session.saveCustomerId(customer_id);

                        // Saving Customer Details
                        session.saveCustomerSettings(
                                balance,
                                name,
                                state,
                                customer_id_type,
                                customer_id,
                                state_desc,
                                currency,
                                mobile
                        );

                    } else if (status.equals("0") && response_type_id.equals("37")) {

                        // Type 37 needs only status "0", and response_status_id is not checked;
                        // the name from data is returned under code "01".
                        JSONObject jsonObj3 = new JSONObject(jsonObj.getString("data"));
                        String name = jsonObj3.getString("name");

                        callback.onResult("01", name);

                    } else {

                        // Any other combination, including an unmatched "463", forwards the
                        // server's own status and message.
                        callback.onResult(status, message);

                    }


                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }


        } catch (Exception e) {

            // The raw body is logged before the exception so the reply that failed can be matched
            // with its error.
            ErrorLogger.getInstance().log(response);
            ErrorLogger.getInstance().logException(e);

            // send callback
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }

        // Runs after both the success path and the catch whenever logging is enabled.
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    // TO SEND REQUEST TO SERVER
    public void sendRequest(ResponseListener callback, String serverUrl, Map<String, String> params) {

        // initialize potential callback
        this.callback = callback;

        // initialize request
        final Request<String> request = new PostParamsRequest(serverUrl, params, this, this);

        if (AppConfig.enabled) {
            // Logs the URL together with every request parameter.
            Log.e(TAG, serverUrl.toString() + params.toString());
        }


        // Initial timeout of 300000 ms, which is five minutes, with at most one retry and a
        // backoff multiplier of 1.0, so a slow server is waited on a long time before
        // onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));

        // add request to queue
        requestQueue.add(request);
    }
}
