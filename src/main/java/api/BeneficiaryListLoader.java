/*
 * Fetches beneficiaries and, for one request type, adds them to DmrHolder.beneficiaries.
 * fetchBeneficiaries stores the listener, a request type and a request key on the shared instance
 * before queueing. When the reply arrives, onResponse reads requestType to decide whether to parse
 * the list. Every parsed reply reports the server's statuscode and status unchanged, so parsing is
 * a side effect for "ADD_BEN" requests. Failures go through the same HTTP-status mapping as the
 * other loaders.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import listener.ResponseListener;
import app.common.AppConfig;
import dmr.DmrHolder;
import logging.ErrorLogger;
import model.Beneficiary;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneficiaryListLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "BeneficiaryListLoader";
    public static BeneficiaryListLoader instance;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore dbHelper;
    public ResponseListener listener;
    public List<Beneficiary> beneficiaries;

    public String requestKey = "blank";
    /**
     * Set by each fetchBeneficiaries call and read in onResponse. A later call made before a reply
     * arrives changes how that reply is handled.
     */
    public String requestType = "";


    public static BeneficiaryListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryListLoader(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }


    public BeneficiaryListLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * HTTP 404, 500, 503 and 504 map to their own AppConfig messages. Other codes, and failures
     * without a response, get internalErrorText. Each failure is logged with requestKey.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {

                if (response.statusCode == 404) {
                    listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (response.statusCode == 500) {
                    listener.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (response.statusCode == 503) {
                    listener.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (response.statusCode == 504) {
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
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        ErrorLogger.getInstance().log(new Exception(requestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            beneficiaries = new ArrayList<>();
            JSONObject jsonResponse = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statusCode = jsonResponse.getString("statuscode");
                String status = jsonResponse.getString("status");
                Beneficiary beneficiary;
                // Parsing needs both "TXN" and a request type of "ADD_BEN". A TXN reply to a
                // request of any other type reaches the next branch and adds nothing.
                if (statusCode.equals("TXN") && requestType.equals("ADD_BEN")) {
                    JSONObject data = new JSONObject(jsonResponse.getString("data"));
                    // "beneficiary" is read as text and reparsed, so it may arrive as a JSON array
                    // or as a string holding one. An empty array adds nothing but still reports
                    // TXN.
                    JSONArray benes = new JSONArray(data.getString("beneficiary"));

                    for (int i = 0; i < benes.length(); i++) {
                        JSONObject bankObj = benes.getJSONObject(i);
                        // Each element must carry all eleven keys. One missing key throws before
                        // addAll, so none of this reply's beneficiaries are added.
                        beneficiary = new Beneficiary();
                        beneficiary.setId(bankObj.getString("id"));
                        beneficiary.setName(bankObj.getString("name"));
                        beneficiary.setMobile(bankObj.getString("mobile"));
                        beneficiary.setAccount(bankObj.getString("account"));
                        beneficiary.setBank(bankObj.getString("bank"));
                        beneficiary.setIfsc(bankObj.getString("ifsc"));
                        beneficiary.setStatus(bankObj.getString("status"));
                        beneficiary.setImps(bankObj.getString("imps"));
                        beneficiary.setLastSuccessDate(bankObj.getString("last_success_date"));
                        beneficiary.setLastSuccessName(bankObj.getString("last_success_name"));
                        beneficiary.setLastSuccessImps(bankObj.getString("last_success_imps"));
                        beneficiary.setRawJson(bankObj.toString());
                        beneficiaries.add(beneficiary);
                    }
                    // Appends the whole batch to the shared list; entries from earlier replies
                    // stay.
                    DmrHolder.beneficiaries.addAll(beneficiaries);
                    listener.onResult(statusCode, status);
                } else if (statusCode.equals("TXN")) {

                    listener.onResult(statusCode, status);
                } else {
                    listener.onResult(statusCode, status);
                }
            }

        } catch (Exception e) {
            // The listener gets a fixed message, and ErrorLogger receives the raw body rather than
            // the exception.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(requestKey + " " + response));

            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }

        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Unlike the other loaders, this method takes a requestType. It must be "ADD_BEN" for the
     * reply's beneficiaries to be added to DmrHolder.
     */
    public void fetchBeneficiaries(final ResponseListener listener, String url, Map<String, String> params, String requestType) {

        this.listener = listener;
        this.requestType = requestType;

        Request<String> request = new PostParamsRequest(url, params, this, this);


        if (AppConfig.enabled) {
            Log.e(TAG, url.toString() + params.toString());
        }
        requestKey = url.toString() + params.toString();
        request.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));

        requestQueue.add(request);
    }
}
