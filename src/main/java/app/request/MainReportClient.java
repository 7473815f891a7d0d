/*
 * Fetches one report by POSTing form parameters through the shared Volley queue, copies twelve
 * string fields of the JSON object reply into a ReportMainBean and stores it in
 * AppData.mainReport. Callers use getInstance, then sendRequest, which saves the listener and
 * request text. Volley calls back onResponse or onErrorResponse on the same instance, and results
 * reach whichever listener the latest sendRequest saved, tagged "RPM", "ELSE" or "ERROR".
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.ReportMainBean;

import java.util.Map;

import org.json.JSONObject;

import app.common.AppConfig;
import data.AppData;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

public class MainReportClient implements Response.Listener<String>, Response.ErrorListener
{
    /**
     * Created lazily by getInstance; the context from any later call is not used.
     */
    public static MainReportClient instance;
    public static SessionStore helper;
    public Context context;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    /**
     * Set to a new empty bean before parsing, so an empty or failed reply leaves this field
     * without the earlier report.
     */
    public ReportMainBean report;
    public static final String TAG = "MainReportClient";
    /**
     * Text of the latest request, prefixed to exceptions sent to ErrorLogger.
     */
    public String lastRequest="blank";

    public MainReportClient(Context context) {
        this.context=context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static MainReportClient getInstance(Context context){
        if(instance==null) {
            instance = new MainReportClient(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // When there is no network response or no body, the status code cannot be read, so the
            // generic internal text is sent.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    this.listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (error.networkResponse.statusCode == 500) {
                    this.listener.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (error.networkResponse.statusCode == 503) {
                    this.listener.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (error.networkResponse.statusCode == 504) {
                    this.listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.listener.onResult("ERROR", AppConfig.internalErrorText);
                }
                if (AppConfig.enabled) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception error2) {
            error2.printStackTrace();
            this.listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Always attempted after notifying the listener, so the request is logged alongside the
        // Volley error.
        ErrorLogger.getInstance().logException(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            report = new ReportMainBean();
            // These bodies are treated as no report: "ELSE" is sent and AppData.mainReport stays
            // unchanged.
            if(response.equals("null")|| response.equals("") || response.equals("[]")){
                listener.onResult("ELSE", "Server not Responding!");
            }
            else {
                JSONObject object = new JSONObject(response);
                ReportMainBean bean = new ReportMainBean();
                // All twelve keys are required; getString throws on the first missing one, and the
                // catch sends "ERROR" before AppData.mainReport is assigned.
                bean.setUser(object.getString("user"));
                // Key names are matched case-sensitively; this one is spelled "Rolename".
                bean.setRolename(object.getString("Rolename"));
                bean.setOpeningbal(object.getString("openingbal"));
                bean.setAddbalance(object.getString("addbalance"));
                bean.setBaltransfer(object.getString("baltransfer"));
                bean.setAddoldrefund(object.getString("addoldrefund"));
                bean.setCommission(object.getString("commission"));
                bean.setSurcharge(object.getString("surcharge"));
                bean.setTotalrecharge(object.getString("totalrecharge"));
                bean.setClosingbalance(object.getString("closingbalance"));
                bean.setExpectedclosing(object.getString("expectedclosing"));
                bean.setDiff(object.getString("diff"));
                this.report = bean;
                AppData.mainReport=bean;
                // No message is passed; the data itself is read from AppData.mainReport or report.
                listener.onResult("RPM","");
            }
        }catch (Exception e) {listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.getInstance().logException(new Exception(lastRequest+" "+response));
            if(AppConfig.enabled)
                Log.e(TAG,e.toString());}
        if(AppConfig.enabled)
            Log.e(TAG,"Response  :: "+response);
    }

    /**
     * url and params must not be null, since both have toString called on them.
     */
    public void sendRequest(ResponseListener listener,String url,Map<String, String> params) {
        this.listener = listener;
        Request<String> request = new PostParamsRequest(url,params,this,this);
        if(AppConfig.enabled)
            Log.e(TAG, ""+url.toString()+params.toString());
        lastRequest=url.toString()+params.toString();
        // The first attempt allows 300000 ms. With one retry and backoff multiplier 1, Volley
        // raises the timeout to 600000 ms for the second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        requestQueue.add(request);
    }
}
