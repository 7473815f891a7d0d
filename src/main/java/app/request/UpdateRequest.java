/*
 * Sends an update POST and reports the result to a ResponseListener as a code and a message.
 * getInstance returns a lazily built singleton. Each sendRequest stores the listener and the URL,
 * and Volley later calls onResponse or onErrorResponse, which use them. A SUCCESS statuscode is
 * reported as UPDATE with the server's status text, FAILED passes through with that text, and any
 * other statuscode passes through with a fixed "Server not Responding!" message.
 */
package app.request;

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

import listener.ResponseListener;

import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class UpdateRequest implements Response.Listener<String>, Response.ErrorListener {

  public static UpdateRequest instance = null;
  public static final String TAG = "UpdateRequest";
  /**
   * The URL of the latest send, used only in crash reports; it reads "blank" until the first send.
   */
  public String lastRequest = "blank";
  public RequestQueue requestQueue;
  public Context context;
  public ResponseListener callback;

  public static SessionStore sessionStore;

  public UpdateRequest(Context appContext) {
    this.context = appContext;
    requestQueue = RequestQueueHolder.getInstance(appContext).getRequestQueue();
  }

  /**
   * The instance and the static SessionStore are created on the first call only; later Context
   * arguments have no effect.
   */
  public static UpdateRequest getInstance(Context context) {
    if (instance == null) {
      instance = new UpdateRequest(context);
      sessionStore = new SessionStore(context);
    }
    return instance;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    try {
      NetworkResponse response = error.networkResponse;
      // A response object exists only if the server replied. Timeouts and failed connections have
      // none and get internalErrorText.
      if (response != null && response.data != null) {
        int responseCode = response.statusCode;
        // For example, a 504 maps to gatewayTimeoutMessage, and a code outside the four listed
        // maps to internalErrorText.
        if (responseCode == 404) {
          callback.onResult("ERROR", AppConfig.notFoundMessage);
        } else if (responseCode == 500) {
          callback.onResult("ERROR", AppConfig.serverErrorMessage);
        } else if (responseCode == 503) {
          callback.onResult("ERROR", AppConfig.maintenanceMessage);
        } else if (responseCode == 504) {
          callback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
        } else {
          callback.onResult("ERROR", AppConfig.internalErrorText);
        }

        if (AppConfig.enabled) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
      } else {
        callback.onResult("ERROR", AppConfig.internalErrorText);
      }
    } catch (Exception e) {
      e.printStackTrace();
      callback.onResult("ERROR", AppConfig.internalErrorText);
    }
    // This runs after every error branch and records the last URL with the error's string form.
    FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
  }

  @Override
  public void onResponse(String response) {

    try {
      // Parsed before the checks below, so an empty body or "null" throws here and reaches the
      // catch block.
      JSONObject jsonObject = new JSONObject(response);

      if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

        // Both keys must be present; otherwise getString throws into the catch block.
        String statuscode = jsonObject.getString("statuscode");
        String status = jsonObject.getString("status");

        // For example, a statuscode of "PENDING" fails both tests and is reported as code PENDING
        // with the fixed text.
        if (statuscode.equals("SUCCESS")) {
          callback.onResult("UPDATE", status);
        } else if (statuscode.equals("FAILED")) {
          callback.onResult(statuscode, status);
        } else
          callback.onResult(statuscode, "Server not Responding!");

      } else {
        callback.onResult("ELSE", "Server not Responding!");
      }
    } catch (Exception e) {
      callback.onResult("ERROR", "Something wrong happening!!");
      if (AppConfig.enabled) Log.e(TAG, e.toString());
      // The raw body is attached so the report shows the reply that failed.
      FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
    }

    if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);
  }

  public void sendRequest(ResponseListener response, String url, Map<String, String> params) {

    callback = response;
    Request<String> jsonObjReq = new PostParamsRequest(url, params, this, this);
    if (AppConfig.enabled) Log.e(TAG, url.toString() + params.toString());
    lastRequest = url.toString();
    // One retry with multiplier 1.0: the first attempt waits 300000 ms, and Volley doubles the
    // timeout to 600000 ms for the retry.
    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
        300000,
        1,
        1.0f));
    requestQueue.add(jsonObjReq);
  }
}
