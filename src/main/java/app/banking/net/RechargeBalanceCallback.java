/*
 * Posts form parameters through the shared Volley queue and turns the reply into one RechargeBean
 * for a RechargeListener, or into an error message. sendRequest stores the listener, reads the
 * action listener from AppConfig.httpClientThird and queues the request with this object as both
 * handlers, so onResponse or onErrorResponse later reports back through those stored fields. One
 * instance lives in a static field, and the static sessionStore is created with it, so callers go
 * through getInstance.
 */
package app.banking.net;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.quabevex.model.RechargeBean;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import listener.ActionListener;
import listener.RechargeListener;
import session.SessionStore;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeBalanceCallback implements Listener<String>, ErrorListener {

    public static final String TAG = "RechargeBalanceCallback";
    /**
     * Filled on the first getInstance call and returned for every later call, whatever context is
     * passed.
     */
    public static RechargeBalanceCallback instance;
    public static SessionStore sessionStore;
    public ActionListener transferListener;
    public RequestQueue requestQueue;
    public Context context;
    public String lastRequest = "blank";
    /**
     * Only one listener is held, so a reply to an earlier request still in flight goes to the
     * listener stored by the latest sendRequest.
     */
    public RechargeListener callback;
    public RechargeBean rechargeBean;


    public RechargeBalanceCallback(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();

    }

    public static RechargeBalanceCallback getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeBalanceCallback(context);
            // sessionStore is set only here, so an object built with the constructor alone relies
            // on an earlier getInstance call for it.
            sessionStore=new SessionStore(context);
        }
        return instance;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A timeout or lost connection carries no networkResponse and falls to the generic
            // message below. Example: a 503 reports AppConfig.maintenanceMessage, while a 401 gets
            // internalErrorText.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int StatusCode = error.networkResponse.statusCode;
                if (StatusCode == 404) {
                    callback.onRechargeResult("ERROR", AppConfig.notFoundMessage, null);
                } else if (StatusCode == 500) {
                    callback.onRechargeResult("ERROR", AppConfig.serverErrorMessage, null);
                } else if (StatusCode == 503) {
                    callback.onRechargeResult("ERROR", AppConfig.maintenanceMessage, null);
                } else if (StatusCode == 504) {
                    callback.onRechargeResult("ERROR", AppConfig.gatewayTimeoutMessage, null);
                } else {
                    callback.onRechargeResult("ERROR", AppConfig.internalErrorText, null);
                }

                if (AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onRechargeResult("ERROR", AppConfig.internalErrorText, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onRechargeResult("ERROR", AppConfig.internalErrorText, null);
        }
        // Runs after every error path, so each failure is reported together with the request text
        // it belongs to.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {


            // These three bodies count as no answer and are reported with the "ELSE" tag before
            // any parsing.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onRechargeResult("ELSE", "Server not Responding!", null);
            } else {

                // the server sends a single object; wrap it so it parses as an array
                StringBuffer buf = new StringBuffer("[" + response + "]");

                JSONArray jArray = new JSONArray(buf.toString());
                rechargeBean = new RechargeBean();
                // Wrapping {"reqid":...,"ec":...} gives a one-element array, so the loop runs
                // once. A missing key makes getString throw, and the reply ends in the ERROR
                // branch.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    rechargeBean.setReqid(jsonObject.getString("reqid"));
                    rechargeBean.setStatus(jsonObject.getString("status"));
                    rechargeBean.setRemark(jsonObject.getString("remark"));
                    rechargeBean.setBalance(jsonObject.getString("balance"));
                    rechargeBean.setMn(jsonObject.getString("mn"));
                    rechargeBean.setField1(jsonObject.getString("field1"));
                    rechargeBean.setEc(jsonObject.getString("ec"));
                }

                // The listener gets the "RVB0" tag with the parsed status as its message. After
                // that, the action listener, when AppConfig supplied one, receives the same bean
                // and the session store.
                callback.onRechargeResult("RVB0", rechargeBean.getStatus(), rechargeBean);
                if (transferListener != null)
                    transferListener.onAction(sessionStore,rechargeBean,"1","2");


            }
        } catch (Exception e) {
            callback.onRechargeResult("ERROR", "Something wrong happening!!", null);
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(RechargeListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        transferListener = AppConfig.httpClientThird;
        Request<String> stringRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        lastRequest = url.toString() + params.toString();
        // 5 * 60 * 1000 = 300000 ms with zero retries means one attempt only, so a slow reply ends
        // as a timeout error instead of being posted again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, 1f));
        requestQueue.add(stringRequest);
    }

}
