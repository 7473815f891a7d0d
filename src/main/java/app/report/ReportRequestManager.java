/*
 * Sends POST requests through a shared Volley queue and turns the JSON reply into
 * AepsMatmTransaction objects for one ResponseListener. sendRequest stores the listener and a
 * request key, then queues the request with this object as both success and error handler.
 * onResponse parses a SUCCESS reply into a list, publishes it in AppData.transactionList and
 * AppData.reportList, and reports A101. Other status codes report A102, and parse failures report
 * ERROR. onErrorResponse reports ERROR with an AppConfig message chosen by HTTP status. Listener
 * and request key are single fields on a shared instance, so a later sendRequest replaces the
 * target of any reply still pending.
 */
package app.report;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

import session.SessionStore;
import app.common.AppConfig;
import data.AppData;

import listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRequestManager implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "ReportRequestManager";
    /**
     * Created on the first getInstance call and kept together with the Context of that first call.
     */
    public static ReportRequestManager instance = null;
    public Context context;
    public RequestQueue requestQueue;
    public List<AepsMatmTransaction> transactions;
    public static SessionStore dbHelper;
    /**
     * Receives every result and error from the queued requests. It stays null until sendRequest is
     * first called.
     */
    public ResponseListener listener;
    // URL and parameters of the last request, attached to error reports
    public String requestKey = "blank";

    /**
     * Reuses the queue held by RequestQueueHolder instead of creating a new one.
     */
    public ReportRequestManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance lazily. Later calls ignore their context argument and return the first
     * instance.
     */
    public static ReportRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportRequestManager(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The listener always gets code ERROR. With an HTTP body present, 404, 500, 503 and 504
        // map to their AppConfig messages, and any other status, e.g. 401, maps to
        // internalErrorText. A missing response or body, as with a timeout, also gives
        // internalErrorText.
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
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
                if (AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after whichever branch reported, so every error is recorded in Crashlytics tagged
        // with requestKey.
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Fresh for each reply. A reply of "null", "" or "[]" publishes nothing, and the
            // listener gets no call at all.
            transactions = new ArrayList<>();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statusCode = "";
                String status = "";
                // Defaults to "[]", so a SUCCESS reply without a data key parses as an empty list
                // and still reports A101.
                String data = "[]";
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("statuscode"))
                    statusCode = jsonObject.getString("statuscode");
                if (jsonObject.has("status"))
                    status = jsonObject.getString("status");
                // An exact match with "SUCCESS" is required. A missing statuscode key leaves the
                // value empty and leads to A102.
                if (statusCode.equals("SUCCESS")) {
                    if (jsonObject.has("data"))
                        data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws when a key is missing, so one record lacking any of
                        // these keys sends the whole reply to the ERROR branch. JSON null values
                        // come back as the text "null", which the adapter checks for.
                        JSONObject object = jsonArray.getJSONObject(i);
                        AepsMatmTransaction transaction = new AepsMatmTransaction();
                        transaction.setUsername(object.getString("username"));
                        transaction.setFirstName(object.getString("FirstName"));
                        transaction.setMiddleName(object.getString("MiddleName"));
                        transaction.setLastName(object.getString("LastName"));
                        transaction.setOutletName(object.getString("outletname"));
                        transaction.setId(object.getString("id"));
                        transaction.setAmt(object.getString("amt"));
                        transaction.setSettledAmount(object.getString("settledamt"));
                        transaction.setOpStatus(object.getString("ogstatus"));
                        transaction.setStatus(object.getString("status"));
                        transaction.setPgRefNo(object.getString("pgrefno"));
                        transaction.setBankName(object.getString("aeps_matm_bank"));
                        transaction.setCardNumber(object.getString("aeps_aadhaar_matm_card"));
                        transaction.setType(object.getString("aeps_matm_type"));
                        transaction.setAepsMobile(object.getString("aeps_matm_mobile"));
                        transaction.setIstTime(object.getString("ist"));
                        transaction.setCommission(object.getString("comm"));
                        transaction.setPgMode(object.getString("pgmode"));
                        transaction.setPgName(object.getString("pgname"));
                        transaction.setUname(object.getString("uname"));
                        transaction.setTimestamp(object.getString("timestamp"));
                        transaction.setDeclineReason(object.getString("declinereason"));
                        transaction.setPrintUrl(object.getString("printurl"));
                        transaction.setPdfUrl(object.getString("pdfurl"));
                        transaction.setUname(object.getString("uname"));
                        transactions.add(transaction);
                    }
                    // Both AppData fields end up referring to the same list object, and A101
                    // carries an empty message.
                    AppData.transactionList = AppData.reportList = transactions;
                    listener.onResult("A101", "");
                } else {
                    // Both fields are set to the new empty list before A102, so rows from an
                    // earlier reply are not kept there.
                    AppData.transactionList = AppData.reportList = transactions;
                    listener.onResult("A102", "transaction record not found!");
                }
            }
        } catch (Exception e) {
            // The raw reply is recorded in Crashlytics with requestKey so the failing input can be
            // seen.
            listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestKey + " " + response));
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener listener, String params, Map<String, String> jsonParams) {
        this.listener = listener;
        Request<String> postParamsRequest = new PostParamsRequest(params, jsonParams, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, params.toString() + jsonParams.toString());
        requestKey = params.toString() + jsonParams.toString();
        // Volley's DefaultRetryPolicy with a 300000 ms (five minute) first timeout, one retry and
        // backoff multiplier 1.0. The retry's timeout doubles to 600000 ms, so a request can wait
        // about 15 minutes before onErrorResponse runs.
        postParamsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(postParamsRequest);
    }

}
