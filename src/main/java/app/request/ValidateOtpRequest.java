package app.request;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import i3.DefaultRetryPolicy;
import i3.Request;
import i3.RequestQueue;
import i3.Response;
import i3.VolleyError;
import listener.ResponseListener;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class ValidateOtpRequest implements Response.Listener<String>, Response.ErrorListener {

    public static ValidateOtpRequest instance;
    public static SessionStore session;
    public Context context;
    public RequestQueue requestQueue;
    public static final String TAG = "z";

    public String lastRequest = "blank";
    public ResponseListener callback;

    public  ValidateOtpRequest(Context context){
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static ValidateOtpRequest getInstance(Context context){

        if(instance == null){
            instance = new ValidateOtpRequest(context);
            session = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error){

        try{
            if (error.networkResponse != null && error.networkResponse.data != null) {

                if (error.networkResponse.statusCode == 404) {
                    this.callback.onFinish("ERROR", AppConfig.notFoundMessage);

                } else if (error.networkResponse.statusCode == 500) {
                    this.callback.onFinish("ERROR", AppConfig.serverErrorMessage);

                } else if (error.networkResponse.statusCode == 503) {
                    this.callback.onFinish("ERROR", AppConfig.maintenanceMessage);

                } else if (error.networkResponse.statusCode == 504) {
                    this.callback.onFinish("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.callback.onFinish("ERROR", AppConfig.internalErrorText);
                }

                if(AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " +error.getMessage());
            }

        }catch (Exception e){
            e.printStackTrace();
            this.callback.onFinish("ERROR", AppConfig.internalErrorText);
        }
        // Trace error messages.
        hc.g_2.a().d(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            JSONObject jObj = new JSONObject(response);

            if(response.equals("null") || response.equals("") || response.equals("[]")){
                this.callback.onFinish("ELSE", "Server not Responding!");

            }else{
                String statuscode = jObj.getString("statuscode");
                String status = jObj.getString("status");

                if (statuscode.equals("SUCCESS")) {
                    this.callback.onFinish("S",status);
                }else if (statuscode.equals("FAILED")) {
                    this.callback.onFinish("F",status);
                }else {
                    this.callback.onFinish(statuscode,"Server not Responding!");
                }
                }
        } catch (Exception e) {

            this.callback.onFinish("ERROR", "Something wrong happening!!");
            // Trace error messages.
            hc.g_2.a().d(new Exception(lastRequest + " " + response));
            if(AppConfig.enabled)
                Log.e(TAG, e.toString());

        }

        if(AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void fetchStatus(ResponseListener callback, String url, Map<String, String> params){

        this.callback=callback;

        Request<String> events = new PostParamsRequest(url, params, this, this);

        if(AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString() );

        this.lastRequest = url.toString() + params.toString();
        events.setRetryPolicy(new DefaultRetryPolicy(300000, 1, (float) 1));
        this.requestQueue.add(events);

    }
}
