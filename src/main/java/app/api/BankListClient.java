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
import model.payment.TransferRecord;
import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

/**
 * This Class is Used to Send Request To
 * Server For Get AllBank List Service
 */
public class BankListClient implements Response.Listener<String>,
        Response.ErrorListener {
    /**
     * The constant TAG(Class Reference ID)
     */
    public static final String TAG = BankListClient.class.getSimpleName();

    /**
     * Declare the Instance
     */
    public static BankListClient instance;
    public static SessionStore session;

    public Context context;
    public RequestQueue requestQueue;

    /**
     * Constructor
     */
    public BankListClient(Context context) {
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
    public static BankListClient getInstance(Context context) {
        if (instance == null) {
            instance = new BankListClient(context);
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

    public List<TransferRecord> banks;

    /**
     * ERROR :: Volley ErrorListener
     *
     * @param error volley error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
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
            banks = new ArrayList<>();

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Code block to process the data
                JSONArray jsonObj = new JSONArray(response);

                // Iterating The Response According To The Request Format
                for (int i = 0; i < jsonObj.length(); i++) {
                    JSONObject objectInArray = jsonObj.getJSONObject(i);

                    //Making the Sequence as Key and Value
                    TransferRecord record = new TransferRecord();
                    record.setBankName(objectInArray.getString("Bank_Name"));
                    record.setBankCode(objectInArray.getString("bank_code"));
                    record.setBankId(objectInArray.getString("bank_id"));
                    record.setNeftAvailability(objectInArray.getString("NEFT_availability"));
                    record.setImpsAvailability(objectInArray.getString("IMPS_availability"));
                    record.setAccountVerificationAvailable(objectInArray.getString("Account_VerficationAvailable"));

                    // Adding The Data To The List
                    banks.add(record);
                }
                // Sending The List Into AppData Fot Global Implementation
                AppData.bankList = banks;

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

        // initialize request
        final Request<String> request = new PostParamsRequest(serverUrl, params, this, this);

        if (AppConfig.enabled) {
            Log.e(TAG, serverUrl.toString() + params.toString());
        }


        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));

        // add request to queue
        requestQueue.add(request);
    }
}
