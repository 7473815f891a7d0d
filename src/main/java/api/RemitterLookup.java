/*
 * Queries a remitter and, on a TXN reply, turns the nested JSON into a saved customer profile plus
 * three lists: beneficiaries, transfer limits and registration form fields. sendRequest records
 * the listener and request text, then queues a request that calls back into this shared object.
 * onResponse rebuilds the lists, saves the profile through dbHelper, and publishes the lists on
 * DmrHolder's static fields before telling the listener TXN0. The save and the publishing both run
 * only if every parse step succeeds. onErrorResponse maps HTTP failures to configured messages and
 * records each one with ErrorLogger.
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
import model.Beneficiary;
import model.FormField;
import model.RemitterLimit;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

public class RemitterLookup implements Response.Listener<String>, Response.ErrorListener {
    public Context context;
    public RequestQueue requestQueue;
    public static RemitterLookup instance;
    public ResponseListener view;
    /**
     * These three lists are created anew at the start of each onResponse. On success they are
     * shared by reference with DmrHolder.
     */
    public List<Beneficiary> beneficiaries;
    public List<RemitterLimit> remitterLimits;
    public List<FormField> registrationFields;
    public static SessionStore dbHelper;
    public String lastRequest = "blank";
    public RemitterLookup(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }
    /**
     * Lazily creates the shared instance. The first call's context and the dbHelper built then are
     * kept for all later calls.
     */
    public static RemitterLookup getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterLookup(context);
            dbHelper = new SessionStore(context);
        }
        return instance;
    }
    public final static String TAG = "RemitterLookup";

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

        // Runs after the listener for every error, tagged with the most recent request's URL and
        // params.
        ErrorLogger.getInstance().log(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            // Fresh lists are made for each response, so lists already handed to DmrHolder by an
            // earlier response are never refilled or cleared.
            beneficiaries = new ArrayList<>();
            remitterLimits = new ArrayList<>();
            registrationFields = new ArrayList<>();

            // A body that is not a JSON object makes this constructor throw, and the listener then
            // gets the generic ERROR from the catch branch.
            JSONObject TRANSACTION = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statuscode = TRANSACTION.getString("statuscode");
                String status = TRANSACTION.getString("status");
                // A missing actcode throws, just like a missing statuscode or status, and so ends
                // in the catch branch.
                String actcode = TRANSACTION.getString("actcode");
                if(statuscode.equals("TXN")){
                    // getString returns a nested object as its JSON text, so re-parsing accepts
                    // data whether it arrives as an object or as a string holding JSON. The same
                    // holds for remitter, mode and limit below.
                    JSONObject data = new JSONObject(TRANSACTION.getString("data"));
                    JSONObject remitter = new JSONObject(data.getString("remitter"));
                    String is_verified = remitter.getString("is_verified");
                    String id = remitter.getString("id");
                    // Any is_verified other than "0" takes the full path: it reads the profile,
                    // beneficiaries, limits and registration fields. "0" skips all of that and
                    // saves a placeholder, so the three lists stay empty.
                    if(!is_verified.equals("0")){
                        String name = remitter.getString("name");
                        String mobile = remitter.getString("mobile");
                        String address = remitter.getString("address");
                        String pincode = remitter.getString("pincode");
                        String city = remitter.getString("city");
                        String state = remitter.getString("state");
                        String kycstatus = remitter.getString("kycstatus");
                        String kycdocs = remitter.getString("kycdocs");
                        String consumedlimit = remitter.getString("consumedlimit");
                        String remaininglimit = remitter.getString("remaininglimit");
                        String perm_txn_limit = remitter.getString("perm_txn_limit");
                        String firstname = remitter.getString("firstname");
                        String lastname = remitter.getString("lastname");
                        // Each beneficiary element must carry all eleven keys. One missing key
                        // aborts the whole response, not just that entry.
                        JSONArray beneficiary = new JSONArray(data.getString("beneficiary"));
                        for (int j = 0; j < beneficiary.length(); j++) {
                            JSONObject temp = beneficiary.getJSONObject(j);
                            Beneficiary currBeneficiary = new Beneficiary();
                            currBeneficiary.setId(temp.getString("id"));
                            currBeneficiary.setName(temp.getString("name"));
                            currBeneficiary.setMobile(temp.getString("mobile"));
                            currBeneficiary.setAccount(temp.getString("account"));
                            currBeneficiary.setBank(temp.getString("bank"));
                            currBeneficiary.setIfsc(temp.getString("ifsc"));
                            currBeneficiary.setStatus(temp.getString("status"));
                            currBeneficiary.setImps(temp.getString("imps"));
                            currBeneficiary.setLastSuccessDate(temp.getString("last_success_date"));
                            currBeneficiary.setLastSuccessName(temp.getString("last_success_name"));
                            currBeneficiary.setLastSuccessImps(temp.getString("last_success_imps"));
                            // Keeps the element's complete JSON text alongside the parsed fields.
                            currBeneficiary.setRawJson(temp.toString());
                            beneficiaries.add(currBeneficiary);
                        }
                        // Each limit entry nests two objects: mode, with imps and neft, and limit,
                        // with total, consumed and remaining. Both are parsed into the
                        // RemitterLimit inner types.
                        JSONArray remitterlimit = new JSONArray(data.getString("remitter_limit"));
                        for (int k = 0; k < remitterlimit.length(); k++) {
                            JSONObject temp = remitterlimit.getJSONObject(k);
                            RemitterLimit currRemitterLimit = new RemitterLimit();

                            currRemitterLimit.setCode(temp.getString("code"));
                            currRemitterLimit.setStatus(temp.getString("status"));

                            JSONObject mode = new JSONObject(temp.getString("mode"));
                            RemitterLimit.ModeLimit modeLimit = new RemitterLimit.ModeLimit();
                            modeLimit.setImps(mode.getString("imps"));
                            modeLimit.setNeft(mode.getString("neft"));
                            currRemitterLimit.setMode(modeLimit);

                            JSONObject amounts = new JSONObject(temp.getString("limit"));
                            RemitterLimit.LimitAmounts limitAmounts = new RemitterLimit.LimitAmounts();
                            limitAmounts.setTotal(amounts.getString("total"));
                            limitAmounts.setConsumed(amounts.getString("consumed"));
                            limitAmounts.setRemaining(amounts.getString("remaining"));
                            currRemitterLimit.setLimit(limitAmounts);
                            remitterLimits.add(currRemitterLimit);
                        }
                        // registrationfields is read from the top-level reply, not from data.
                        JSONArray registration = new JSONArray(TRANSACTION.getString("registrationfields"));
                        for (int l = 0; l < registration.length(); l++) {
                            JSONObject temp = registration.getJSONObject(l);
                            FormField currField = new FormField();

                            currField.setName(temp.getString("name"));
                            currField.setTitle(temp.getString("title"));
                            currField.setType(temp.getString("type"));
                            // org.json coercion lets getBoolean accept "true" or "false" strings.
                            // It also lets getInt accept numeric strings, so minlength "10" yields
                            // 10.
                            currField.setMandatory(temp.getBoolean("ismandatory"));
                            currField.setMinLength(temp.getInt("minlength"));
                            currField.setMaxLength(temp.getInt("maxlength"));
                            currField.setValueFormat(temp.getString("valueformat"));
                            currField.setDefaultValue(temp.getString("defaultvalue"));
                            currField.setEnabled(temp.getBoolean("enabled"));
                            currField.setParameterName(temp.getString("parametername"));
                            currField.setValidationRegex(temp.getString("validationregex"));

                            registrationFields.add(currField);
                        }
                        // Reached only after all three arrays have parsed, so a malformed entry
                        // leaves the previously stored profile untouched.
                        dbHelper.saveIpayCustomer(id, name, mobile, address, pincode, city, state, kycstatus,
                                kycdocs, consumedlimit, remaininglimit, is_verified, perm_txn_limit, firstname, lastname);
                    }
                    else{
                        // unverified remitter: store a placeholder profile
                        dbHelper.saveIpayCustomer(id, "", "", "", "", "", "", "0",
                                "REQUIRED","0", "0", is_verified, "", "", "");
                    }

                    // Each chained assignment makes several names refer to one list object.
                    // beneficiaries and clientsList are one list, and registrationFields,
                    // formFields and formFieldList are one list. This runs for both the verified
                    // and the placeholder case.
                    DmrHolder.beneficiaries = DmrHolder.clientsList = beneficiaries;
                    DmrHolder.remitterLimits = remitterLimits;
                    DmrHolder.registrationFields = DmrHolder.formFields = DmrHolder.formFieldList = registrationFields;
                    // TXN0 signals success for both profile cases. A statuscode other than TXN is
                    // reported as ELSE with the server's status text.
                    view.onResult("TXN0", status);
                }
                else {
                    view.onResult("ELSE", status);
                }
            }else{
                view.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            // The lists may be partly filled at this point, but DmrHolder and the stored profile
            // keep their earlier values.
            view.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().log(new Exception(lastRequest+" "+response));
            if(AppConfig.enabled)Log.e(TAG, e.toString());
        }

        if(AppConfig.enabled)Log.e(TAG, "Response "+" :: " + response);
    }

    /**
     * view is shared and overwritten here, so pending responses go to whichever listener was set
     * last.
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
