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
import model.payment.AccountDetails;
import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

/**
 * Fetches the recipient list and publishes it to AppData.recipientList; on network or parse errors
 * that list keeps its previous value.
 */
public class RecipientListClient implements Response.Listener<String>,
        Response.ErrorListener {
    /**
     * The constant TAG(Class Reference ID)
     */
    public static final String TAG = RecipientListClient.class.getSimpleName();
    /**
     * Declare the Instance
     */
    public static RecipientListClient instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Constructor
     */
    public RecipientListClient(Context context) {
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
    public static RecipientListClient getInstance(Context context) {
        if (instance == null) {
            instance = new RecipientListClient(context);
            session = new SessionStore(context);
        }
        return instance;
    }
    /**
     * The Storing List.
     */
    public List<AccountDetails> recipients;
    public ResponseListener callback;

    /**
     * ERROR :: Volley ErrorListener
     *
     * @param error volley error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // On network failure AppData.recipientList is not touched, so it still holds the last
        // successful list.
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

        try {
            // Resetting List for preventing list duplication
            recipients = new ArrayList<>();
            // A body that is not a JSON object fails here, goes to the catch, and leaves
            // AppData.recipientList unchanged.
            JSONObject jsonObj = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Code block to process the data
                String status = jsonObj.getString("status");
                String message = jsonObj.getString("message");
                String response_type_id = jsonObj.getString("response_type_id");
                String response_status_id = jsonObj.getString("response_status_id");

                // Checking the status Recipient Is Available Or Not
                if (status.equals("463")) {

                    // Status 463 means no recipients. In this branch the callback runs before
                    // AppData.recipientList is replaced with the empty list, so the listener still
                    // sees the previous list.
                    callback.onResult(status, message);
                    // Sending The List Into AppData Fot Global Implementation
                    AppData.recipientList = recipients;

                } else {

                    // Checking The status Code
                    // If The Status Code Are Longed Iterate The Array And Format
                    if (status.equals("0") && response_type_id.equals("23") && response_status_id.equals("0")) {
                        // Iterating The Response According To The Request Format
                        JSONObject jsonObj3 = new JSONObject(jsonObj.getString("data"));
                        // recipient_list must be an array; an empty one yields an empty list with
                        // a normal success callback.
                        JSONArray jsonArray = jsonObj3.getJSONArray("recipient_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectInArray = jsonArray.getJSONObject(i);
                            //Making the Sequence as Key and Value
                            AccountDetails record = new AccountDetails();
                            // Every key below is read with getString, so one missing field in any
                            // record throws and discards the whole batch, and AppData keeps its
                            // earlier list.
                            record.setIsVerified(objectInArray.getString("is_verified"));
                            record.setIsOtpRequired(objectInArray.getString("is_otp_required"));
                            record.setRecipientId(objectInArray.getString("recipient_id"));
                            record.setRecipientMobile(objectInArray.getString("recipient_mobile"));
                            record.setRecipientName(objectInArray.getString("recipient_name"));
                            record.setRecipientIdType(objectInArray.getString("recipient_id_type"));
                            record.setAllowedChannel(objectInArray.getString("allowed_channel"));
                            record.setIsSelfAccount(objectInArray.getString("is_self_account"));
                            record.setIsRblbcRecipient(objectInArray.getString("is_rblbc_recipient"));
                            record.setAccount(objectInArray.getString("account"));
                            record.setIfscStatus(objectInArray.getString("ifsc_status"));
                            record.setBank(objectInArray.getString("bank"));
                            record.setChannel(objectInArray.getString("channel"));
                            record.setIsImpsScheduled(objectInArray.getString("is_imps_scheduled"));
                            record.setAvailableChannel(objectInArray.getString("available_channel"));
                            record.setIfsc(objectInArray.getString("ifsc"));
                            record.setAccountType(objectInArray.getString("account_type"));
                            recipients.add(record);
                        }
                        // Sending The List Into AppData Fot Global Implementation
                        AppData.recipientList = recipients;
                        // send callback
                        callback.onResult(status, message);
                    } else {
                        // Sending The List Into AppData Fot Global Implementation
                        AppData.recipientList = recipients;
                        // send callback
                        callback.onResult(status, message);
                    }
                }
            } else {
                // If Response Is Null send callback
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(response);
            ErrorLogger.getInstance().logException(e);
            // When The Exceptions Are Occurs send callback
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }

        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);

    }

    // TO SEND REQUEST TO SERVER

    /**
     * Send request.
     *
     * @param callback  the callback
     * @param serverUrl the server url
     * @param params    the params
     */
    public void sendRequest(ResponseListener callback, String serverUrl, Map<String, String> params) {
        // initialize potential callback
        this.callback = callback;
        // initialize request with a handler bound to this caller
        final RecipientListClient handler = new RecipientListClient(context);
        // Each request gets its own handler, so a response goes to the callback passed with it
        // even if a later sendRequest replaces this.callback. Results reach other code through
        // AppData.recipientList, not through this instance's recipients field.
        handler.callback = callback;
        final Request<String> request = new PostParamsRequest(serverUrl, params, handler, handler);
        if (AppConfig.enabled) {
            Log.e(TAG, serverUrl.toString() + params.toString());
        }
        // 300000 ms timeout with one retry at 600000 ms, so up to 15 minutes before the error
        // callback.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        // add request to queue
        requestQueue.add(request);
    }
}
