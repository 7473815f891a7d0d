/*
 * Fetches a list of account and payment records. It POSTs form parameters through a shared Volley
 * queue and turns the JSON array reply into PaymentRecord objects. sendRequest stores the caller's
 * ResponseListener, and then onResponse or onErrorResponse reports back to it with a status tag
 * and a message. On success the parsed list is also published to AppData.bankAccounts. The handler
 * is a lazily created singleton, so callback and accounts are replaced by each call and each
 * reply.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import model.payment.PaymentRecord;
import listener.ResponseListener;
import session.SessionStore;
import data.AppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountListHandler implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "BankAccountListHandler";
    public static BankAccountListHandler instance;
    public RequestQueue requestQueue;

    public Context context;

    public static SessionStore store;
    public ResponseListener callback;
    /**
     * Rebuilt at the start of every reply, so it holds only records from the latest response, and
     * only part of them if parsing stopped early.
     */
    public List<PaymentRecord> accounts;

    public BankAccountListHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static BankAccountListHandler getInstance(Context context) {
        if (instance == null) {
            instance = new BankAccountListHandler(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley failure, whether a timeout, a missing connection or an HTTP error status,
        // gets the same connection message under the "ERROR" tag.
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    @Override
    public void onResponse(String response) {
        try {
            accounts = new ArrayList<>();
            // These three bodies are checked before any parsing, so they report "ELSE" rather than
            // reaching the JSON parser.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONArray temp = new JSONArray(response);
                for (int t = 0; t < temp.length(); t++) {
                    JSONObject obj = temp.getJSONObject(t);
                    PaymentRecord item = new PaymentRecord();
                    // Keys map to differently named setters: acno goes into orderId, optxn into
                    // narration and t_id into reference. Each getString throws on a missing key,
                    // which jumps to the catch block.
                    item.setOrderId(obj.getString("acno"));
                    item.setIfsc(obj.getString("ifsc"));
                    item.setBank(obj.getString("bank"));
                    item.setNarration(obj.getString("optxn"));
                    item.setStatus(obj.getString("status"));
                    item.setAmount(obj.getString("amount"));
                    item.setTimestamp(obj.getString("timestamp"));
                    item.setReference(obj.getString("t_id"));
                    accounts.add(item);
                }
                // Replaced only after every element has parsed, so a reply that fails partway
                // leaves the previous AppData list in place.
                AppData.bankAccounts = accounts;
                callback.onResult("TD", "Load");
            }
        } catch (Exception e) {
            // The raw body is recorded along with the exception so the malformed reply can be
            // inspected later.
            FirebaseCrashlytics.getInstance().log(response);
            FirebaseCrashlytics.getInstance().recordException(e);
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        // Runs after both the success path and the failure path, and logs only when
        // AppConfig.enabled is set.
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener responseHolder, String url, final Map<String, String> params) {
        // Replaced on every call, so if a second request is sent before the first one answers,
        // both replies reach the newer listener.
        callback = responseHolder;
        Request<String> strRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        // 300000 ms is a five-minute timeout, with one retry and a backoff multiplier of 1, so the
        // retry also waits up to five minutes.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(strRequest);
    }

}
