/*
 * Fetches remittance details by POST through the shared Volley queue and copies the nested JSON
 * sections into a RemittanceDetails object published on AppData. getInstance returns one shared
 * handler. sendRequest stores the caller's ResponseListener and queues a PostParamsRequest that
 * reports back to onResponse or onErrorResponse. On a "SUCCESS" status the caller receives the
 * code "101" with the remark text; on any other status it receives that status with the remark.
 * Transport failures map to "ERROR" with an HTTP-status message and are reported to Crashlytics
 * with the last request's URL and parameters.
 */
package app.remittance;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import app.common.AppConfig;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import model.RemittanceDetails;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import org.json.JSONObject;
import session.SessionStore;

import java.util.Map;

public class RemittanceDetailsHandler implements Listener<String>, ErrorListener {
    public static RemittanceDetailsHandler instance = null;
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore store;
    public static final String logTag = "j";
    public String lastRequest = "blank";

    /**
     * Replaced by a fresh object at the start of each onResponse, before any parsing.
     */
    public RemittanceDetails remittance;


    public RemittanceDetailsHandler(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the handler and its SessionStore; later calls return the same
     * object and ignore the Context.
     */
    public static RemittanceDetailsHandler getInstance(Context context) {
        if (instance == null) {
            instance = new RemittanceDetailsHandler(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    /**
     * 404, 500, 503 and 504 have dedicated AppConfig messages. Other statuses, and errors with no
     * response or no body, get internalErrorText. The Crashlytics report follows in every case.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (error.networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (error.networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (error.networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConfig.internalErrorText);
                }

                if (AppConfig.enabled) {
                    Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Created before parsing, so after a failed parse this field holds an empty object
            // while AppData keeps its earlier value.
            remittance = new RemittanceDetails();
            JSONObject jsonObject = new JSONObject(response);
            String statuscode;
            String status;
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE" , response);
            } else {
                status = jsonObject.getString("status");
                // The remark text, not a numeric code, is what reaches the caller as the message
                // in both outcomes.
                statuscode = jsonObject.getString("remark");
                if(status.equals("SUCCESS")){
                    // each section may come back as the literal "null"
                    String json = jsonObject.getString("json");
                    // getJSONObject would throw on a null value. Comparing the text first lets a
                    // null section leave its fields unset instead of failing the whole reply.
                    if(!json.equals("null")) {
                        JSONObject json1 = jsonObject.getJSONObject("json");
                        String moneyRem = json1.getString("MoneyRemittance");
                        // Only the Message field is taken from this section.
                        if (!moneyRem.equals("null")) {
                            JSONObject moneyRemittanceObject = json1.getJSONObject("MoneyRemittance");

                            remittance.setMessage(moneyRemittanceObject.getString("Message"));
                        }

                        String bene = json1.getString("Beneficiary");
                        // A present Beneficiary section must hold all three keys; one missing key
                        // throws and the whole reply becomes ERROR.
                        if (!bene.equals("null")) {
                            JSONObject beneficiaryObject = json1.getJSONObject("Beneficiary");

                            remittance.setBeneficiaryName(beneficiaryObject.getString("BeneficiaryName"));
                            remittance.setAccountNo(beneficiaryObject.getString("AccountNo"));
                            remittance.setIfsc(beneficiaryObject.getString("IFSC"));
                        }

                        String bankdet = json1.getString("BankDetail");
                        // A present BankDetail section needs all five keys, under the same rule as
                        // Beneficiary.
                        if (!bankdet.equals("null")) {
                            JSONObject bankDetailObject = json1.getJSONObject("BankDetail");

                            remittance.setBankName(bankDetailObject.getString("BankName"));
                            remittance.setBranchName(bankDetailObject.getString("BranchName"));
                            remittance.setAddress(bankDetailObject.getString("Address"));
                            remittance.setState(bankDetailObject.getString("State"));
                            remittance.setCity(bankDetailObject.getString("City"));
                        }
                    }
                    // Runs even when "json" was null, publishing an empty RemittanceDetails. Both
                    // AppData fields get the same object.
                    AppData.remittance = AppData.accountDetails = remittance;
                    // The fixed code "101" stands in for SUCCESS when talking to the caller.
                    callback.onResult("101", statuscode);
                }
                else {
                    // Any status other than SUCCESS is forwarded as the code, with the remark as
                    // the message.
                    callback.onResult(status, statuscode);
                }
            }
        } catch (Exception ex) {
            callback.onResult("ERROR", "Something wrong happening!!");
            // Unlike onErrorResponse, this records the exception itself, without the request or
            // the body.
            FirebaseCrashlytics.getInstance().recordException(ex);
            if (AppConfig.enabled) {
                Log.e(logTag, ex.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(logTag, "Response  :: " + response);
        }
    }

    /**
     * The callback is overwritten before queueing, so overlapping requests deliver every reply to
     * the last caller.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled) {
            Log.e(logTag, url.toString() + params.toString());
        }
        lastRequest = url.toString() + params.toString();
        // 300000 ms timeout and one retry. With a 1.0 multiplier Volley's retry gets 300000 +
        // 300000 = 600000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

}
