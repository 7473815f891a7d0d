/*
 * Fetches transaction details with a form POST on the shared Volley queue and parses the
 * transdetails array into TransactionBean2 objects. The list is published in
 * AppData.transactionDetails before the listener is told TD with the status text. getInstance
 * returns one shared instance, and sendRequest sets the listener and the request text that the
 * Volley callbacks on this object later use. A missing field in any entry aborts the whole parse,
 * so the listener gets ERROR and AppData keeps its previous list.
 */
package app.remittance;

import android.content.Context;
import android.util.Log;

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

import transactionmodel.TransactionBean2;

public class TransactionDetailsRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "TransactionDetailsRequest";
    /**
     * Created once by getInstance; later calls reuse it and its first Context.
     */
    public static TransactionDetailsRequest instance;
    public RequestQueue requestQueue;
    public static SessionStore session;
    /**
     * Rebuilt on each reply. After a failed parse it may hold only the entries read before the
     * failure.
     */
    public List<TransactionBean2> transactions;
    public ResponseListener listener;
    public Context context;
    /**
     * Latest request text for Crashlytics records, or "blank" before any send.
     */
    public String lastRequest = "blank";

    public TransactionDetailsRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static TransactionDetailsRequest getInstance(Context context){
        if(instance==null){
            instance = new TransactionDetailsRequest(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * A reply with data maps 404, 500, 503 and 504 to specific AppConfig texts and every other
     * status to internalErrorText. No reply gives internalErrorText. A reply with null data skips
     * the listener and is only recorded in Crashlytics.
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
            // Also reached if the listener threw, which means a second call with the generic text.
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));
    }

    /**
     * Expects a JSON object with statuscode, status and a transdetails array. The value of
     * statuscode does not change the outcome: TD is reported whenever the array parses.
     */
    @Override
    public void onResponse(String response) {
        try {

            transactions = new ArrayList<>();

            JSONObject json = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // fails the whole response when the status code is missing
                json.getString("statuscode");
                String msgmessage = json.getString("status");


                // Must be present and must be an array; otherwise getJSONArray throws and the
                // whole reply becomes ERROR.
                JSONArray transArray = json.getJSONArray("transdetails");

                for (int i = 0; i < transArray.length(); i++) {
                    // Each entry needs all ten keys read below. getString throws on any missing
                    // key, and values such as Amount and TransDateTime are kept as text.
                    JSONObject transOBJ = transArray.getJSONObject(i);
                    TransactionBean2 trans = new TransactionBean2();
                    trans.setAgentTransId(transOBJ.getString("AgentTransId"));
                    trans.setMrTransId(transOBJ.getString("MrTransId"));
                    trans.setTopupTransId(transOBJ.getString("TopupTransId"));
                    trans.setTransDateTime(transOBJ.getString("TransDateTime"));
                    trans.setAmount(transOBJ.getString("Amount"));
                    trans.setStatus(transOBJ.getString("Status"));
                    trans.setReinitiate(transOBJ.getString("Reinitiate"));
                    trans.setBenefAccNo(transOBJ.getString("BenefAccNo"));
                    trans.setOriginalTransId(transOBJ.getString("OriginalTransId"));
                    trans.setRemark(transOBJ.getString("Remark"));
                    transactions.add(trans);
                }

                // Set only after every entry has parsed, and before the listener runs, so the
                // listener sees the new list.
                AppData.transactionDetails = transactions;

                listener.onResult("TD", msgmessage);


            }

        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest+" "+response));
            // Missing keys or malformed JSON end here with a fixed message; the Crashlytics record
            // is made first and holds the raw reply.
            listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);

    }

    public void sendRequest(final ResponseListener listener, final String path, final Map<String, String> map){

        this.listener = listener;

        Request<String> request = new PostParamsRequest(path,map, this, this);
        if (AppConfig.enabled) Log.e(TAG, path.toString()+map.toString());
        lastRequest = path.toString()+map.toString();


        int socketTimeout = 300000; // 5 minutes
        // One retry at multiplier 1.0: 300000 ms for the first attempt and 600000 ms for the
        // retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        requestQueue.add(request);

    }

}
