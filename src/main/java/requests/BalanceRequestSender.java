/*
 * Fetches the user's settlement bank accounts and settlement balance and reports the outcome to a
 * ResponseListener as a tag and a message. sendRequest stores the listener and queues a
 * form-parameter POST. On a successful answer, onResponse replaces AppData.settlementList with the
 * parsed accounts, saves the balance in the session store and sends SETTLEMENT. Other status
 * codes, network errors and parse failures go to the listener with their own tags. findList and
 * parseList locate the account array and turn it into beans.
 */
package requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.google.gson.Gson;
import com.quabevex.model.SettlementBean;

import data.AppData;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eko settlement: loads the user's Eko settlement bank accounts (ekoGetSettlementAccountsUrl)
 * into AppData.settlementList, stores the Eko settlement balance and tells the listener
 * "SETTLEMENT"; otherwise the server's statuscode (FAILED when no account was added yet) and status.
 */
public class BalanceRequestSender implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "BalanceRequestSender";
    public static BalanceRequestSender instance;
    public static SessionStore session;
    public RequestQueue requestQueue;
    public Context context;
    public ResponseListener listener;
    public String lastRequest = "blank";

    public BalanceRequestSender(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Lazy singleton without locking; the session store that onResponse uses is created only
     * together with the first instance.
     */
    public static BalanceRequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceRequestSender(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                // Known HTTP codes map to fixed messages, e.g. 404 gives the not-found message;
                // any other code gives the internal error text.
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
            } else {
                listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
            }
            if (AppConfig.enabled) {
                Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Recorded after every error path, with the URL and parameters of the last request.
        ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response == null || response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else {
                // A bare JSON array has no status fields, so an empty object is used instead and
                // every optString below falls back to its default.
                JSONObject jsonObject = response.trim().startsWith("[") ? new JSONObject() : new JSONObject(response);
                // A missing statuscode counts as SUCCESS, so a plain array answer like [{...}] is
                // taken as success with balance "0".
                String statusCode = jsonObject.optString("statuscode", "SUCCESS");
                if (statusCode.equals("SUCCESS")) {
                    // parseList runs before the assignment, so if Gson throws, the catch reports
                    // ERROR and the previous list stays in place.
                    AppData.settlementList = parseList(findList(response, jsonObject));
                    String balance = jsonObject.optString("balance", "0");
                    // Without balancestr the display text is built from the prefix and the
                    // balance, e.g. balance "250" gives rupeePrefix + "250"; with neither key it
                    // is rupeePrefix + "0".
                    session.saveEkoOstBalance(balance, jsonObject.optString("balancestr", AppConfig.rupeePrefix + balance));
                    listener.onResult("SETTLEMENT", jsonObject.optString("status"));
                } else {
                    listener.onResult(statusCode, jsonObject.optString("status"));
                }
            }
        } catch (Exception e) {
            // Reached on invalid JSON, or on a list that Gson cannot map.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    // The list may come as the whole answer or under "data"; the beans are filled by Gson from their JSON keys.
    public final JSONArray findList(String response, JSONObject jsonObject) throws Exception {
        if (response.trim().startsWith("[")) {
            return new JSONArray(response);
        }
        // optJSONArray gives null when data is missing or not an array; that null becomes an empty
        // array, so parseList always gets a list.
        JSONArray list = jsonObject.optJSONArray("data");
        return list != null ? list : new JSONArray();
    }

    public final List<SettlementBean> parseList(JSONArray list) {
        SettlementBean[] items = new Gson().fromJson(list.toString(), SettlementBean[].class);
        // A null Gson result becomes an empty list; otherwise the fixed-size Arrays.asList view is
        // copied into a resizable ArrayList.
        return items == null ? new ArrayList<SettlementBean>() : new ArrayList<>(Arrays.asList(items));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // The listener is kept on the shared instance, so every later answer goes to the most
        // recent caller's listener.
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(TAG, url + params.toString());
        }
        lastRequest = url + params.toString();
        // A 300000 ms timeout with one retry at backoff 1, so the retry allows up to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
