/*
 * Fetches transaction history as a JSON array and converts each element into a TransactionItem. On
 * a non-empty reply the items are published on DmrHolder and the listener receives IPAYH0. An
 * empty reply publishes an empty list and sends IPAYH1. sendRequest sets the shared listener and
 * lastRequest before queueing a request that calls back into this singleton. onErrorResponse maps
 * HTTP failures to configured messages and logs every one through ErrorLogger.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppConfig;
import dmr.DmrHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import model.TransactionItem;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

public class TransactionHistory implements Response.Listener<String>, Response.ErrorListener {
    public Context context;
    public RequestQueue requestQueue;
    public static TransactionHistory instance;
    public ResponseListener view;
    /**
     * Replaced by a new list at the start of each response, then shared by reference with
     * DmrHolder.
     */
    public List<TransactionItem> transactions;
    public static SessionStore dbHelper;
    public String lastRequest = "blank";
    public TransactionHistory(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }
    /**
     * Lazily creates the shared instance. Only the first call's context is used, and dbHelper is
     * created at that point.
     */
    public static TransactionHistory getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionHistory(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }
    public final static String TAG = "TransactionHistory";

    @Override
    public void onErrorResponse(VolleyError error) {
        try{
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                switch (response.statusCode) {
                    case 404:
                        view.onResult("ERROR", AppConfig.notFoundMessage);
                        break;
                    case 500:
                        view.onResult("ERROR", AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        view.onResult("ERROR", AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        view.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        view.onResult("ERROR", AppConfig.internalErrorText);
                        break;
                }
                if(AppConfig.enabled)Log.e(TAG, "onErrorResponse "+" :: " + error.getMessage());
            } else {
                view.onResult("ERROR", AppConfig.internalErrorText);
            }
        }catch (Exception exception){
            exception.printStackTrace();
            view.onResult("ERROR", AppConfig.internalErrorText);
        }

        // Logged for every failure after the listener has run, tagged with the most recent
        // request's URL and params.
        ErrorLogger.getInstance().log(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            // A new list per response means a list published by an earlier response is never
            // modified afterwards.
            transactions = new ArrayList<>();
            // This test runs before any parsing, so a body of exactly "", "null" or "[]" takes the
            // else branch instead of throwing. A body with whitespace, such as "[ ]", parses to
            // zero elements and reports IPAYH0 with an empty list.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // The body must be a JSON array of objects. Each element needs all eighteen keys,
                // and one missing key aborts the whole response.
                JSONArray TRANSACTION = new JSONArray(response);
                for (int j = 0; j < TRANSACTION.length(); j++) {
                    JSONObject temp = TRANSACTION.getJSONObject(j);
                    TransactionItem currTransaction = new TransactionItem();
                    currTransaction.setAcno(temp.getString("acno"));
                    currTransaction.setIfsc(temp.getString("ifsc"));
                    currTransaction.setBank(temp.getString("bank"));
                    currTransaction.setOptxn(temp.getString("optxn"));
                    currTransaction.setStatus(temp.getString("status"));
                    currTransaction.setAmount(temp.getString("amount"));
                    currTransaction.setTimestamp(temp.getString("timestamp"));
                    currTransaction.setTranid(temp.getString("tranid"));
                    currTransaction.setIpayId(temp.getString("ipay_id"));
                    currTransaction.setCustId(temp.getString("cust_id"));
                    currTransaction.setType(temp.getString("type"));
                    currTransaction.setBeneName(temp.getString("bene_name"));
                    currTransaction.setOpcode(temp.getString("opcode"));
                    currTransaction.setSource(temp.getString("source"));
                    currTransaction.setDmttxnid(temp.getString("dmttxnid"));
                    currTransaction.setGroupId(temp.getString("groupid"));
                    currTransaction.setUniqueTxnId(temp.getString("uniquetxnid"));
                    currTransaction.setAllowRefund(temp.getString("allowrefund"));
                    transactions.add(currTransaction);
                }
                // transactions and state refer to one list. For example, an array of two complete
                // objects publishes a two-item list and calls onResult("IPAYH0", "").
                DmrHolder.transactions = DmrHolder.state = transactions;
                view.onResult("IPAYH0", "");
            } else {
                // Here DmrHolder is set to the empty list. The catch branch, by contrast, leaves
                // previously published history in place.
                DmrHolder.transactions = DmrHolder.state = transactions;
                view.onResult("IPAYH1", "transaction record not found!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the body is not a JSON array of objects or an element lacks a key. The
            // faulty body is logged together with lastRequest.
            view.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(lastRequest+" "+response));
            if(AppConfig.enabled)Log.e(TAG, e.toString());
        }

        if(AppConfig.enabled)Log.e(TAG, "Response "+" :: " + response);
    }

    /**
     * view is shared and overwritten on each call, so replies still pending are delivered to the
     * most recent listener.
     */
    public void sendRequest(ResponseListener responseListener,String url, Map<String, String> params) {
        view = responseListener;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        lastRequest = url.toString() + params.toString();
        // The timeout is 300000 ms with one retry. A multiplier of 1 makes Volley double the
        // timeout to 600000 ms for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1));
        requestQueue.add(stringRequest);
    }
}
