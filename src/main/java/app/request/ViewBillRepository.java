/*
 * Fetches a list of bills by POSTing form parameters on the shared Volley queue, parses the JSON
 * reply into ViewBillBean and AddInfo lists, and publishes them through static fields on AppData.
 * It then tells the ResponseListener with the code "BILL". fetchBills clears the published bill
 * list and records the listener, and the Volley callbacks then fill the lists or map the failure
 * to an "ERROR" result. The listener and both lists are instance fields of one shared static
 * instance, so only the most recent request's listener receives results.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.quabevex.model.AddInfo;
import com.quabevex.model.ViewBillBean;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import data.AppData;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import listener.ResponseListener;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewBillRepository implements Response.Listener<String>, Response.ErrorListener {

    public static ViewBillRepository instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public static final String TAG = "ViewBillRepository";

    public String lastRequest = "blank";
    public ResponseListener callback;
    /**
     * Rebuilt on every reply, and AppData ends up pointing at these same list objects rather than
     * at copies.
     */
    public List<ViewBillBean> bills;
    /**
     * A flat list of every AddInfo entry across all bills in a reply, with no entry tied to the
     * bill it came from.
     */
    public List<AddInfo> addInfos;

    public ViewBillRepository(Context context){
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static ViewBillRepository getInstance(Context context){

        // The instance and the session are created together once, so the Context from the first
        // call is the one kept.
        if(instance == null){
            instance = new ViewBillRepository(context);
            session = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error){

        try{
            // The HTTP status mapping runs only when a response with a body exists; errors without
            // a networkResponse, such as a timeout, get the generic internal error text, and every
            // error is then recorded in Crashlytics with lastRequest.
            if (error.networkResponse != null && error.networkResponse.data != null) {

                if (error.networkResponse.statusCode == 404) {
                    this.callback.onResult("ERROR", AppConfig.notFoundMessage);

                } else if (error.networkResponse.statusCode == 500) {
                    this.callback.onResult("ERROR", AppConfig.serverErrorMessage);

                } else if (error.networkResponse.statusCode == 503) {
                    this.callback.onResult("ERROR", AppConfig.maintenanceMessage);

                } else if (error.networkResponse.statusCode == 504) {
                    this.callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.callback.onResult("ERROR", AppConfig.internalErrorText);
                }

                if(AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " +error.getMessage());
            } else {
                this.callback.onResult("ERROR", AppConfig.internalErrorText);
            }

        }catch (Exception e){
            e.printStackTrace();
            this.callback.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Trace error messages.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            bills = new ArrayList<>();
            addInfos = new ArrayList<>();

            // This is checked before parsing, so an empty body, the text null or an empty array
            // reports ("BILL", "null") and leaves AppData untouched, which means billList stays
            // null from fetchBills.
            if(response.equals("null") || response.equals("") || response.equals("[]")){
                this.callback.onResult("BILL", "null");

            }else{
                JSONObject jObj = new JSONObject(response);
                // getString also converts a JSON boolean, so both true and "true" match below; any
                // other value parses no bills and publishes empty lists.
                String resp = jObj.getString("success");

                    if(resp.equals("true")) {

                        JSONArray jobjResp = jObj.getJSONArray("data");

                        for (int i = 0; i < jobjResp.length(); i++) {

                            JSONObject jobjData = jobjResp.getJSONObject(i);
                            ViewBillBean bean = new ViewBillBean();

                            // Every one of these keys must exist in each entry, because a missing
                            // one throws and the whole reply becomes an ERROR result with AppData
                            // left unset.
                            bean.setDueDate(jobjData.getString("dueDate"));
                            bean.setBillAmount(jobjData.getString("billAmount"));
                            bean.setStatusMessage(jobjData.getString("statusMessage"));
                            bean.setAcceptPayment(jobjData.getString("acceptPayment"));
                            bean.setAcceptPartPay(jobjData.getString("acceptPartPay"));
                            bean.setMaxBillAmount(jobjData.getString("maxBillAmount"));
                            bean.setCustomername(jobjData.getString("customername"));
                            bean.setBillnumber(jobjData.getString("billnumber"));
                            bean.setBilldate(jobjData.getString("billdate"));
                            bean.setBillperiod(jobjData.getString("billperiod"));

                            // AddInfo is required only on this success path, and each entry's name
                            // and value are appended to the shared addInfos list. For example, two
                            // bills with 2 and 1 AddInfo entries give bills a size of 2 and
                            // addInfos a size of 3.
                            JSONArray jobjAddInfo = jobjData.getJSONArray("AddInfo");

                            if(jobjAddInfo.length()>0){

                                for(int j=0;j<jobjAddInfo.length();j++){

                                    JSONObject jobjData1 = jobjAddInfo.getJSONObject(j);
                                    AddInfo addInfo = new AddInfo();

                                    addInfo.setName(jobjData1.getString("name"));
                                    addInfo.setValue(jobjData1.getString("value"));

                                    addInfos.add(addInfo);
                                }

                            }

                            bills.add(bean);
                        }
                    }else if(resp.equals("false")) {

                        // A false reply still carries bill data, which is parsed the same way but
                        // without AddInfo, so addInfos stays empty.
                        JSONArray jobjResp = jObj.getJSONArray("data");

                        for (int i = 0; i < jobjResp.length(); i++) {

                            JSONObject jobjData = jobjResp.getJSONObject(i);
                            ViewBillBean bean = new ViewBillBean();

                            bean.setDueDate(jobjData.getString("dueDate"));
                            bean.setBillAmount(jobjData.getString("billAmount"));
                            bean.setStatusMessage(jobjData.getString("statusMessage"));
                            bean.setAcceptPayment(jobjData.getString("acceptPayment"));
                            bean.setAcceptPartPay(jobjData.getString("acceptPartPay"));
                            bean.setMaxBillAmount(jobjData.getString("maxBillAmount"));
                            bean.setCustomername(jobjData.getString("customername"));
                            bean.setBillnumber(jobjData.getString("billnumber"));
                            bean.setBilldate(jobjData.getString("billdate"));
                            bean.setBillperiod(jobjData.getString("billperiod"));


                            bills.add(bean);
                        }
                    }

                    // Both AppData names in each pair are set to the same list, so either can be
                    // read, and the listener is called only after they are assigned, with the raw
                    // success value as its message.
                    AppData.billList=AppData.viewBillList=bills;
                    AppData.addInfoList=AppData.additionalInfoList=addInfos;
                    this.callback.onResult("BILL", resp);
                }

            } catch (Exception e) {
            // Lists parsed before the failure stay in the bills and addInfos fields but are not
            // published to AppData.
            this.callback.onResult("ERROR", "Something wrong happening!!");
            if(AppConfig.enabled)
                Log.e(TAG, e.toString());
            // Trace error messages.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
        }

        if(AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void fetchBills(ResponseListener callback, String url, Map<String, String> params){
        // Only the bill lists are cleared here, so addInfoList keeps the previous reply's value
        // until a new reply is parsed.
        AppData.billList=AppData.viewBillList=null;
        this.callback=callback;

        Request<String> events = new PostParamsRequest(url, params, this, this);

        if(AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString() );

        this.lastRequest = url.toString() + params.toString();
        // The first attempt times out after 300000 ms with one retry, and a multiplier of 1
        // doubles the timeout so the retry waits up to 600000 ms.
        events.setRetryPolicy(new DefaultRetryPolicy(300000, 1, (float) 1));
        this.requestQueue.add(events);

    }
}
