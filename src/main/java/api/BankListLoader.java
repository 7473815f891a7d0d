/*
 * Posts a bank-list request, converts the reply into BankModel objects stored in DmrHolder.banks,
 * and tells the ResponseListener "LOAD" or "LOAD2". fetchBanks sets the shared listener and
 * request key and queues the request on the single instance. onResponse and onErrorResponse report
 * back through that listener. Error mapping, logging and the retry policy follow the same pattern
 * as the other loaders here.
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
import model.BankModel;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "BankListLoader";
    public static BankListLoader instance;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore dbHelper;
    public ResponseListener listener;
    public List<BankModel> banks;

    public String requestKey = "blank";


    public static BankListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BankListLoader(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }


    public BankListLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * HTTP 404, 500, 503 and 504 get their own AppConfig text. Any other status, or an error
     * without a response, gets internalErrorText. Every failure is logged under requestKey.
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

            banks = new ArrayList<>();
            JSONObject jsonResponse = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ERROR", "Something wrong happening!!");
            } else {
                String statusCode = jsonResponse.getString("statuscode");
                String status = jsonResponse.getString("status");
                // "type" is required in every reply, TXN or not. If it is absent, the whole reply
                // goes to the catch.
                String type = jsonResponse.getString("type");
                BankModel bank;
                // Only a "TXN" reply fills the list. Any other statuscode leaves it empty, yet the
                // empty list is still stored and LOAD or LOAD2 is still reported with the server
                // status.
                if (statusCode.equals("TXN")) {


                    JSONArray banksAr = new JSONArray(jsonResponse.getString("data"));

                    for (int i = 0; i < banksAr.length(); i++) {
                        JSONObject bankObj = banksAr.getJSONObject(i);
                        // Each of the twelve keys is read with getString. A single bank missing
                        // one key throws before DmrHolder.banks is assigned, so the previously
                        // stored list is kept.
                        bank = new BankModel();
                        bank.setId(bankObj.getString("id"));
                        bank.setBankName(bankObj.getString("bank_name"));
                        bank.setImpsEnabled(bankObj.getString("imps_enabled"));
                        bank.setAepsEnabled(bankObj.getString("aeps_enabled"));
                        bank.setNeftEnabled(bankObj.getString("neft_enabled"));
                        bank.setBankSortName(bankObj.getString("bank_sort_name"));
                        bank.setBranchIfsc(bankObj.getString("branch_ifsc"));
                        bank.setIfscAlias(bankObj.getString("ifsc_alias"));
                        bank.setBankIin(bankObj.getString("bank_iin"));
                        bank.setIsDown(bankObj.getString("is_down"));
                        bank.setIfscRequired(bankObj.getString("ifscrequired"));
                        bank.setIsVerificationAvailable(bankObj.getString("isverificationavailable"));
                        banks.add(bank);
                    }

                }
                // Replaces the holder's list with this reply's list instead of appending to it.
                DmrHolder.banks = banks;
                // A type of "2" reports "LOAD2" and every other value reports "LOAD". For example,
                // type "1" gives onResult("LOAD", status).
                if (type.equals("2")) {
                    listener.onResult("LOAD2", status);
                } else {
                    listener.onResult("LOAD", status);
                }
            }

        } catch (Exception e) {
            // On any parse failure the listener gets a fixed message, and the raw body, not the
            // exception, is logged with the request key.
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
     * Stores the listener and request key on the shared instance, then queues the request with the
     * same 300000 ms, one-retry policy as the other loaders.
     */
    public void fetchBanks(final ResponseListener listener, String url, Map<String, String> params) {

        this.listener = listener;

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
