/*
 * Sends a recharge POST, maps the reply into a RechargeBean for a RechargeListener, and may pass
 * the same bean to a second ActionListener taken from AppConfig. sendRequest stores both listeners
 * and the URL in fields of the singleton, and onResponse or onErrorResponse reads them when Volley
 * answers. HTTP errors are turned into configured messages chosen by status code. Every error and
 * every parse failure is also recorded to Crashlytics, tagged with the last URL sent.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quabevex.model.RechargeBean;

import listener.ActionListener;
import listener.RechargeListener;

import session.SessionStore;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeRequest implements Response.Listener<String>, Response.ErrorListener {

  public static RechargeRequest instance = null;
  public static final String TAG = "RechargeRequest";
  /**
   * Holds the URL of the latest sendRequest so crash reports can name it; until the first send it
   * reads "blank".
   */
  public String lastRequest = "blank";
  public RequestQueue requestQueue;
  public Context context;
  public RechargeListener callback;
  public static SessionStore sessionStore;

  /**
   * Set again from AppConfig.httpClientThird on each send. When it is null, only the
   * RechargeListener hears the result.
   */
  public ActionListener paymentCallback;

  /**
   * Replaced on every reply that reaches the parsing step, so it holds the bean from the most
   * recent reply.
   */
  public RechargeBean rechargeBean;


  public RechargeRequest(Context appContext) {
    this.context = appContext;
    requestQueue = RequestQueueHolder.getInstance(appContext).getRequestQueue();
  }

  /**
   * The instance and the static SessionStore are created once; the Context passed on later calls
   * is ignored.
   */
  public static RechargeRequest getInstance(Context context) {
    if (instance == null) {
      instance = new RechargeRequest(context);
      sessionStore = new SessionStore(context);
    }
    return instance;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    try {
      // networkResponse exists only when the server actually answered. Timeouts and connection
      // failures arrive without it and get the generic text in the else branch.
      NetworkResponse response = error.networkResponse;
      if (response != null && response.data != null) {
        int responseCode = response.statusCode;
        // Only 404, 500, 503 and 504 have their own texts. For example, a 401 or a 502 falls
        // through to internalErrorText.
        if (responseCode == 404) {
          callback.onRechargeResult("ERROR", AppConfig.notFoundMessage, null);
        } else if (responseCode == 500) {
          callback.onRechargeResult("ERROR", AppConfig.serverErrorMessage, null);
        } else if (responseCode == 503) {
          callback.onRechargeResult("ERROR", AppConfig.maintenanceMessage, null);
        } else if (responseCode == 504) {
          callback.onRechargeResult("ERROR", AppConfig.gatewayTimeoutMessage, null);
        } else {
          callback.onRechargeResult("ERROR", AppConfig.internalErrorText, null);
        }

        if (AppConfig.enabled) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
      } else {
        callback.onRechargeResult("ERROR", AppConfig.internalErrorText, null);
      }
    } catch (Exception e) {
      e.printStackTrace();
      callback.onRechargeResult("ERROR", AppConfig.internalErrorText, null);
    }
    // This runs on every error path after the listener has been told, and it records the last URL
    // followed by the error's string form.
    FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
  }


  @Override
  public void onResponse(String response) {

    try {
      if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

        // the response is a single object, wrapped into an array for parsing
        StringBuffer sb = new StringBuffer("["+response+"]");
        JSONArray array = new JSONArray(sb.toString());

        rechargeBean = new RechargeBean();
        // Because of the wrapping, the array holds one element. If it held more, each later object
        // would overwrite the bean's fields. A missing key makes getString throw.
        for (int i = 0; i < array.length(); i++) {
          JSONObject object = array.getJSONObject(i);
          rechargeBean.setReqid(object.getString("reqid"));
          rechargeBean.setStatus(object.getString("status"));
          rechargeBean.setRemark(object.getString("remark"));
          rechargeBean.setBalance(object.getString("balance"));
          rechargeBean.setMn(object.getString("mn"));
          rechargeBean.setField1(object.getString("field1"));
          rechargeBean.setEc(object.getString("ec"));
        }

        // In this branch the code is always RVB0, and the server's status travels as the message,
        // so the listener must read it to tell success from failure.
        callback.onRechargeResult("RVB0", rechargeBean.getStatus(), rechargeBean);
        if (null != paymentCallback) {
          // The second listener receives the shared session store and the parsed bean, plus two
          // fixed string arguments.
          paymentCallback.onAction(sessionStore, rechargeBean, "1", "2");
        }

      } else {
        callback.onRechargeResult("ELSE", "Server not Responding!", null);
      }
    } catch (Exception e) {
      // This catches malformed JSON, a missing key, and any exception thrown from inside either
      // listener.
      callback.onRechargeResult("ERROR", "Something wrong happening!!", null);
      FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
      if (AppConfig.enabled) Log.e(TAG, e.toString());
    }

    if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);
  }

  /*Send recharge request*/
  public void sendRequest(RechargeListener response, String url, Map<String, String> params) {
    callback = response;
    paymentCallback = AppConfig.httpClientThird;

    Request<String> jsonObjReq = new PostParamsRequest(url, params, this, this);
    if (AppConfig.enabled) Log.e(TAG, url.toString() + params.toString());
    lastRequest = url.toString();
    // Five-minute timeout and no retries, so each recharge is attempted exactly once.
    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
        300000,
        0,
        1.0f));
    requestQueue.add(jsonObjReq);
  }


}
