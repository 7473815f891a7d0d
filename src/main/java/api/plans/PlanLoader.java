/*
 * Posts form parameters and parses the JSON reply into DthPlan objects. It takes every entry of
 * the "Plan" array under "records" first, then every entry of the "Add-On Pack" array, and labels
 * each plan with the name of its array. Each plan's "rs" object supplies four period prices. The
 * resulting list replaces ItemRegistry.dthPlans and secondItems, which end up as the same list,
 * and the listener stored by sendRequest is told "SUCCESS", "ELSE" or "ERROR". The loader is
 * shared through getInstance, so listener, plans and lastPlan hold whatever the latest call left.
 */
package api.plans;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import app.registry.ItemRegistry;
import session.SessionStore;
import model.DthPlan;

/**
 * Loads DTH plans and add-on packs and stores them in {@link ItemRegistry#dthPlans}.
 */
public class PlanLoader implements Response.Listener<String>,Response.ErrorListener {
    public  RequestQueue queue;
    public Context context;
    public static final String TAG = "PlanLoader";
    public static SessionStore store;
    public static PlanLoader instance;
    public ResponseListener listener;
    /**
     * Query plus params of the latest request, prefixed to crash reports from both callbacks.
     */
    public String lastRequest="blank";
    public DthPlan lastPlan;
    /**
     * Holds the list built by the latest response; after a parsed reply, ItemRegistry points at
     * this same instance.
     */
    public List<DthPlan> plans;

    public PlanLoader(Context context) {
        this.context = context;
        queue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    /**
     * Creates the loader and the SessionStore only on the first call; later calls ignore their
     * context and return the same object.
     */
    public  static PlanLoader getInstance(Context context)
    {
        if(instance==null)
        {
            instance=new PlanLoader(context);
            store=new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            // Known status codes get their own message. Other codes, or no network response as on
            // a timeout, get the internal error text.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                switch (error.networkResponse.statusCode) {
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
                if(AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());

            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR",AppConfig.internalErrorText);

        }
        // Recorded after every error path, with the request summary in front of the Volley error
        // text.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest +" "+error.toString()));
    }
    @Override
    public void onResponse(String response) {
        try {
            // A fresh list for each response. It is published to ItemRegistry only when the reply
            // text parses as a JSON object.
            plans  = new ArrayList<>();
            if(response.equals("null")||response.equals("")||response.equals("[]")) {

                listener.onResult("ELSE", "No Record Found!");

            }else{

                JSONObject jsonObject=new JSONObject(response);
                String records = "";
                if(jsonObject.has("records")){
                    records = jsonObject.getString("records");
                }
                String status = "";
                if(jsonObject.has("status")){
                     status = jsonObject.getString("status");
                }

                // Only a status whose text is "1" leads to reading records. Any other or missing
                // status skips parsing, yet the code below still publishes the empty list and
                // reports SUCCESS, unlike the FAILED branch in PlanCategoryLoader.
                if(status.equals("1")){

                    // With status "1", records must be present and be a JSON object, or the
                    // JSONException ends in "ERROR". The "Plan" and "Add-On Pack" keys are each
                    // optional.
                    JSONObject recordObj=new JSONObject(jsonObject.getString("records"));
                    if(recordObj.has("Plan")){
                        JSONArray jarr=new JSONArray(recordObj.getString("Plan"));
                        for(int i=0;i<jarr.length();i++){
                            JSONObject record=jarr.getJSONObject(i);

                            String oneMonth = "0";
                            String threeMonths = "0";
                            String sixMonths = "0";
                            String oneYear = "0";

                            // rs, when present, must be an object mapping period labels to prices.
                            // A missing period or a missing rs leaves "0". Example: rs {"1
                            // MONTHS":"250","1 YEAR":"2600"} gives oneMonth "250", threeMonths
                            // "0", sixMonths "0" and oneYear "2600".
                            if(record.has("rs")){
                                JSONObject rs=new JSONObject(record.getString("rs"));
                                oneMonth = rs.has("1 MONTHS") ? rs.getString("1 MONTHS") : "0";
                                threeMonths = rs.has("3 MONTHS") ? rs.getString("3 MONTHS") : "0";
                                sixMonths = rs.has("6 MONTHS") ? rs.getString("6 MONTHS") : "0";
                                oneYear = rs.has("1 YEAR") ? rs.getString("1 YEAR") : "0";
                            }

                            // desc, plan_name and last_update default to "" when absent, so only a
                            // malformed rs or record can fail a plan entry.
                            String desc = record.has("desc") ? record.getString("desc") : "";
                            String plan_name = record.has("plan_name") ? record.getString("plan_name") : "";
                            String last_update = record.has("last_update") ? record.getString("last_update") : "";

                            // The last argument records which array the plan came from, so plans
                            // and add-ons can be told apart within the one list.
                            lastPlan = new DthPlan(oneMonth, threeMonths, sixMonths, oneYear, desc, plan_name, last_update,"Plan");
                            plans.add(lastPlan);
                        }

                    }
                    // Parsed the same way as the Plan block. These entries are appended after all
                    // plans, so the list holds plans first, then add-ons.
                    if(recordObj.has("Add-On Pack")){
                        JSONArray jarr=new JSONArray(recordObj.getString("Add-On Pack"));
                        for(int i=0;i<jarr.length();i++){
                            JSONObject record=jarr.getJSONObject(i);

                            String oneMonth = "0";
                            String threeMonths = "0";
                            String sixMonths = "0";
                            String oneYear = "0";

                            if(record.has("rs")){
                                JSONObject rs=new JSONObject(record.getString("rs"));
                                oneMonth = rs.has("1 MONTHS") ? rs.getString("1 MONTHS") : "0";
                                threeMonths = rs.has("3 MONTHS") ? rs.getString("3 MONTHS") : "0";
                                sixMonths = rs.has("6 MONTHS") ? rs.getString("6 MONTHS") : "0";
                                oneYear = rs.has("1 YEAR") ? rs.getString("1 YEAR") : "0";
                            }
                            String desc = record.has("desc") ? record.getString("desc") : "";
                            String plan_name = record.has("plan_name") ? record.getString("plan_name") : "";
                            String last_update = record.has("last_update") ? record.getString("last_update") : "";

                            lastPlan = new DthPlan(oneMonth, threeMonths, sixMonths, oneYear, desc, plan_name, last_update,"Add-On Pack");
                            plans.add(lastPlan);
                        }
                    }

                }
                // Both registry fields get the same list instance, even when it is empty.
                ItemRegistry.dthPlans = ItemRegistry.secondItems = plans;

                listener.onResult("SUCCESS","Load");
            }


        }catch (Exception e)
        {
            listener.onResult("ERROR","Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest +" "+response));
            if(AppConfig.enabled)
                Log.e(TAG,e.toString());
        }

        if(AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }
    public void sendRequest(ResponseListener listener, String query, Map<String, String> params) {
        this.listener=listener;
        Request<String> request=new PostParamsRequest(query,params,this,this);
        if(AppConfig.enabled)
            Log.e(TAG,query.toString()+params.toString());
        lastRequest=query.toString()+params.toString();
        // Five-minute timeout with one retry. The backoff multiplier of 1.0 makes Volley double
        // the timeout for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 300,
                1, 1.0f));
        queue.add(request);
    }
}
