/*
 * Looks up a remitter and, depending on the reply, saves the remitter's profile to SessionStore
 * and publishes beneficiaries, limits and registration form fields through DmrHolder's static
 * fields. fetchRemitter queues the request on the shared Volley queue with this object as both
 * listeners. onResponse then branches on statuscode: "TXN" with an unverified remitter saves
 * little more than the id, and "TXN" with a verified one parses everything. "RNF" parses only the
 * registration fields, and any other code is reported as "ELSE". On the TXN and RNF paths,
 * DmrHolder is updated before the listener is called. Failures report "ERROR" and go to
 * ErrorLogger.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import logging.ErrorLogger;
import model.Beneficiary;
import model.FormField;
import model.RemitterLimit;
import dmr.DmrHolder;
import listener.ResponseListener;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemitterLookup2 implements Response.Listener<String>, Response.ErrorListener {
    public static final String LOG_TAG = "RemitterLookup2";
    public ResponseListener callback;
    public List<Beneficiary> beneficiaries;
    public List<RemitterLimit> remitterLimits;
    public List<FormField> registrationFields;
    public String lastRequestKey = "blank";

    public static RemitterLookup2 instance;
    public static SessionStore store;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Lazy, unsynchronized singleton; the static store is created only on the first call, with
     * that call's context.
     */
    public static RemitterLookup2 getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterLookup2(context);
            store = new SessionStore(context);
        }
        return instance;
    }
    public RemitterLookup2(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * callback is overwritten on each call, so overlapping lookups deliver every result to the
     * listener of the latest call.
     */
    public void fetchRemitter(ResponseListener listener, String servletUrl, Map<String, String> params) {
        callback = listener;
        Request<String> stringRequest = new PostParamsRequest(servletUrl, params, this, this);
        if (AppConfig.enabled) Log.e(LOG_TAG, servletUrl.toString() + params.toString());
        // The key combines the URL and parameters and prefixes every ErrorLogger message from this
        // object.
        lastRequestKey = servletUrl.toString() + params.toString();
        // Five-minute first timeout and one retry; with multiplier 1.0, Volley doubles the timeout
        // to ten minutes for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A 404, 500, 503 or 504 response with a body gets its own configured message. Any
            // other code, or no response at all (timeout, no connection), gets internalErrorText.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                switch (volleyError.networkResponse.statusCode) {
                    case 404:
                        callback.onResult("ERROR", AppConfig.notFoundMessage);
                        break;
                    case 500:
                        callback.onResult("ERROR", AppConfig.serverErrorMessage);
                        break;
                    case 503:
                        callback.onResult("ERROR", AppConfig.maintenanceMessage);
                        break;
                    case 504:
                        callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                        break;
                    default:
                        callback.onResult("ERROR", AppConfig.internalErrorText);
                        break;
                }
                if (AppConfig.enabled) Log.e(LOG_TAG, "onErrorResponse  :: " + volleyError.getMessage());
            } else {
                callback.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Runs after every error path, so each network failure is logged with the request key and
        // Volley's error text.
        ErrorLogger.getInstance().logException(new Exception(lastRequestKey + " " + volleyError.toString()));
    }



    @Override
    public void onResponse(String data) {
        String statuscode;
        String status;
        String actcode;
        try {
            // New lists for each response, so lists that an earlier response published to
            // DmrHolder are not modified by this one.
            beneficiaries = new ArrayList<>();
            remitterLimits = new ArrayList<>();
            registrationFields = new ArrayList<>();

            // Parsing happens before the emptiness check, so a body that is not a JSON object,
            // including an empty one, throws here and ends in the catch block as "ERROR".
            JSONObject obj = new JSONObject(data);
            if (data.equals("null") || data.equals("") || data.equals("[]")) {
                statuscode = "ELSE";
                callback.onResult(statuscode, "Server not Responding!");
            } else {
                statuscode = obj.getString("statuscode");
                status = obj.getString("status");
                // actcode is read for every non-empty reply, so a reply without it fails as
                // "ERROR" even when statuscode is "RNF" or a failure code.
                actcode = obj.getString("actcode");
                //SUCCESS
                if (statuscode.equals("TXN")) {

                    JSONObject dataObj = new JSONObject(obj.getString("data"));
                    JSONObject remitter = new JSONObject(dataObj.getString("remitter"));
                    // Compared as the string "0"; any other value, such as "1", takes the full
                    // parsing branch.
                    String is_verified = remitter.getString("is_verified");

                    if (is_verified.equals("0")) {
                        String r_id = remitter.getString("id");
                        // Saves only the id, with blanks elsewhere, "0" for KYC status and both
                        // limits, and "REQUIRED" for the docs field. No lists are parsed, so
                        // DmrHolder later receives the empty lists created above.
                        store.saveIpayCustomer(r_id, "", "", "", "", "", "", "0", "REQUIRED", "0",
                                "0", is_verified, "", "", "");
                    } else {
                        String r_id = remitter.getString("id");
                        // getString throws if any of these remitter keys is missing, which sends
                        // the whole reply to the catch block before any list is parsed or anything
                        // is saved.
                        String name = remitter.getString("name");
                        String mobile = remitter.getString("mobile");
                        String address = remitter.getString("address");
                        String pincode = remitter.getString("pincode");
                        String city = remitter.getString("city");
                        String state = remitter.getString("state");
                        String kyc_status = remitter.getString("kycstatus");
                        String kyc_docs = remitter.getString("kycdocs");
                        String consumedlimit = remitter.getString("consumedlimit");
                        String remaininglimit = remitter.getString("remaininglimit");
                        String perm_txn_limit = remitter.getString("perm_txn_limit");
                        String firstname = remitter.getString("firstname");
                        String lastname = remitter.getString("lastname");

                        // Android's getString gives a nested array's JSON text, so "beneficiary"
                        // may be an array or a string holding one.
                        JSONArray beneficiary = new JSONArray(dataObj.getString("beneficiary"));
                        for (int i = 0; i < beneficiary.length(); i++) {
                            JSONObject bene = beneficiary.getJSONObject(i);
                            Beneficiary beneficiary2 = new Beneficiary();
                            beneficiary2.setId(bene.getString("id"));
                            beneficiary2.setName(bene.getString("name"));
                            beneficiary2.setMobile(bene.getString("mobile"));
                            beneficiary2.setAccount(bene.getString("account"));
                            beneficiary2.setBank(bene.getString("bank"));
                            beneficiary2.setIfsc(bene.getString("ifsc"));
                            beneficiary2.setStatus(bene.getString("status"));
                            beneficiary2.setImps(bene.getString("imps"));
                            beneficiary2.setLastSuccessDate(bene.getString("last_success_date"));
                            beneficiary2.setLastSuccessName(bene.getString("last_success_name"));
                            beneficiary2.setLastSuccessImps(bene.getString("last_success_imps"));
                            // Keeps the full element text, including any keys not copied into the
                            // setters above.
                            beneficiary2.setRawJson(bene.toString());
                            if (AppConfig.enabled) Log.e("HELLOLLOLOLOLOLO", bene.toString());
                            beneficiaries.add(beneficiary2);
                        }

                        // No per-entry store write happens here, unlike in LimitRequest; the
                        // remitter's own consumedlimit and remaininglimit are saved through
                        // saveIpayCustomer below.
                        JSONArray remlimit = new JSONArray(dataObj.getString("remitter_limit"));

                        for (int i = 0; i < remlimit.length(); i++) {

                            JSONObject limit = remlimit.getJSONObject(i);
                            RemitterLimit remitterLimit = new RemitterLimit();
                            remitterLimit.setCode(limit.getString("code"));
                            remitterLimit.setStatus(limit.getString("status"));

                            JSONObject mode = new JSONObject(limit.getString("mode"));
                            RemitterLimit.ModeLimit modeLimit = new RemitterLimit.ModeLimit();
                            modeLimit.setImps(mode.getString("imps"));
                            modeLimit.setNeft(mode.getString("neft"));
                            remitterLimit.setMode(modeLimit);

                            JSONObject limitdata = new JSONObject(limit.getString("limit"));
                            RemitterLimit.LimitAmounts limits = new RemitterLimit.LimitAmounts();
                            limits.setTotal(limitdata.getString("total"));
                            limits.setConsumed(limitdata.getString("consumed"));
                            limits.setRemaining(limitdata.getString("remaining"));
                            remitterLimit.setLimit(limits);
                            remitterLimits.add(remitterLimit);
                        }

                        // Read from the top-level object, not from "data", unlike the beneficiary
                        // and limit arrays.
                        JSONArray regfields = new JSONArray(obj.getString("registrationfields"));

                        for (int i = 0; i < regfields.length(); i++) {

                            JSONObject field = regfields.getJSONObject(i);
                            FormField formField = new FormField();
                            formField.setName(field.getString("name"));
                            formField.setTitle(field.getString("title"));
                            formField.setType(field.getString("type"));
                            // getBoolean and getInt throw when a key is missing or its value
                            // cannot be converted, which fails the whole reply.
                            formField.setMandatory(field.getBoolean("ismandatory"));
                            formField.setMinLength(field.getInt("minlength"));
                            formField.setMaxLength(field.getInt("maxlength"));
                            formField.setValueFormat(field.getString("valueformat"));
                            formField.setDefaultValue(field.getString("defaultvalue"));
                            formField.setEnabled(field.getBoolean("enabled"));
                            formField.setParameterName(field.getString("parametername"));
                            formField.setValidationRegex(field.getString("validationregex"));
                            registrationFields.add(formField);
                        }

                        // Runs only after all three lists parsed without error, so a failure
                        // anywhere above leaves the stored customer unchanged.
                        store.saveIpayCustomer(r_id, name, mobile, address, pincode, city, state, kyc_status, kyc_docs,
                                consumedlimit, remaininglimit, is_verified, perm_txn_limit, firstname, lastname);
                    }

                    // Chained assignment makes each of these DmrHolder names refer to the same
                    // list object, so a change through one name is seen through the others.
                    DmrHolder.beneficiaries = DmrHolder.clientsList = beneficiaries;
                    DmrHolder.remitterLimits = remitterLimits;
                    DmrHolder.registrationFields = DmrHolder.formFields = DmrHolder.formFieldList = registrationFields;

                    // On the TXN path only actcode decides the reported tag: "IRN" is passed on,
                    // and every other actcode, including for an unverified remitter, is reported
                    // as "TXN".
                    if (actcode.equals("IRN")) {
                        callback.onResult("IRN", status);
                    } else {
                        callback.onResult("TXN", status);
                    }
                } else {
                    //FAILED
                    if (statuscode.equals("RNF")) {

                        // Only the registration fields are parsed and published on this path;
                        // DmrHolder's beneficiary and limit fields keep the lists an earlier
                        // response set.
                        JSONArray regfields = new JSONArray(obj.getString("registrationfields"));

                        for (int i = 0; i < regfields.length(); i++) {

                            JSONObject field = regfields.getJSONObject(i);
                            FormField formField = new FormField();
                            formField.setName(field.getString("name"));
                            formField.setTitle(field.getString("title"));
                            formField.setType(field.getString("type"));
                            formField.setMandatory(field.getBoolean("ismandatory"));
                            formField.setMinLength(field.getInt("minlength"));
                            formField.setMaxLength(field.getInt("maxlength"));
                            formField.setValueFormat(field.getString("valueformat"));
                            formField.setDefaultValue(field.getString("defaultvalue"));
                            formField.setEnabled(field.getBoolean("enabled"));
                            formField.setParameterName(field.getString("parametername"));
                            formField.setValidationRegex(field.getString("validationregex"));
                            registrationFields.add(formField);
                        }

                        DmrHolder.registrationFields = DmrHolder.formFields = DmrHolder.formFieldList = registrationFields;
                        callback.onResult("RNF", status);
                    } else {
                        // Any statuscode other than "TXN" or "RNF" is reported as "ELSE" with the
                        // server's status text.
                        callback.onResult("ELSE", status);
                    }
                }
            }
        } catch (Exception e) {
            // Covers JSON errors from any branch. The listener gets a generic "ERROR", and the raw
            // body is logged with the request key.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().logException(new Exception(lastRequestKey + " " + data));
            if (AppConfig.enabled) Log.e(LOG_TAG, e.toString());
        }
        if (AppConfig.enabled) Log.e(LOG_TAG, "Response  :: " + data);
    }
}
