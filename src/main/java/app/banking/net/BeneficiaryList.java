/*
 * Fetches a customer's beneficiary list over HTTP POST through a shared Volley queue and
 * republishes it in BeneficiaryCache. sendRequest stores the caller's listener and a text copy of
 * the request, then queues a PostParamsRequest whose success and error callbacks both come back to
 * this object. onResponse parses the JSON reply, saves the returned session id in the shared
 * SessionStore and reports a result code to the listener. onErrorResponse turns HTTP failures into
 * ERROR results. getInstance hands out one shared instance, so the listener and lastRequest fields
 * belong to whichever call ran last.
 */
package app.banking.net;

import android.content.Context;
import android.util.Log;

import cache.BeneficiaryCache;
import listener.ResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.AppConfig;
import logging.ErrorLogger;
import rblmodel.RBLBeneficiary;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneficiaryList implements Response.Listener<String>, Response.ErrorListener {

  public final static String logTag="f";
  public Context context;
  /**
   * Created lazily by getInstance and reused; it keeps the Context from the first call.
   */
  public static BeneficiaryList instance=null;
  public RequestQueue requestQueue;

  public ResponseListener listener;
  /**
   * Static, and assigned only inside getInstance together with the first instance.
   */
  public static SessionStore sessionStore;

  /**
   * Rebuilt at the start of every onResponse; after a parse failure it can hold a partial list
   * that never reaches the cache.
   */
  public List<RBLBeneficiary> beneficiaries;
  /**
   * Text of the last queued request (url followed by the parameter map), prefixed to every
   * exception sent to ErrorLogger.
   */
  public String lastRequest="blank";

  /**
   * Not synchronized; the first caller's Context fixes both the instance and the SessionStore, and
   * Contexts passed later are ignored.
   */
  public static BeneficiaryList getInstance(Context context){
    if(instance==null){
      instance=new BeneficiaryList(context);
      sessionStore=new SessionStore(context);
    }
    return instance;
  }

  public  BeneficiaryList(Context context){
    this.context=context;
    requestQueue= RequestQueueHolder.getInstance(context).getRequestQueue();
  }

  /**
   * Maps an HTTP failure to an ERROR result: 404, 500, 503 and 504 get their own AppConfig
   * messages, any other status gets internalErrorText, and an error with no response or no body,
   * such as a timeout or lost connection, also gets internalErrorText.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    try {
      NetworkResponse errorResponse = error.networkResponse;

      if (errorResponse != null && errorResponse.data != null) {
        switch (errorResponse.statusCode) {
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
        if (AppConfig.enabled) Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
      } else {
        listener.onResult("ERROR", AppConfig.internalErrorText);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      listener.onResult("ERROR", AppConfig.internalErrorText);
    }

    // Runs after the listener has been told, whichever branch was taken, so every network error is
    // reported together with the request that caused it.
    ErrorLogger.getInstance().recordException(new Exception(
      lastRequest+" "+error.toString()
    ));

  }

  /**
   * A reply must carry ResponseCode, SessionID and ResponseMessage at the top level, and a
   * ResponseCode of "0" also needs BeneficiaryDetails holding a BeneficiaryDetail array; any
   * missing key throws a JSONException that ends in the catch with ERROR.
   */
  @Override
  public void onResponse(String response) {


    try {
      beneficiaries=new ArrayList<>();
      JSONObject jsonObject=new JSONObject(response);


      if(response.equals("null") || response.equals("") || response.equals("[]")) listener.onResult("ELSE","Server not Responding!");
      else{
        String ResponseCode=jsonObject.getString("ResponseCode");
        String sessionId=jsonObject.getString("SessionID");
        String Message=jsonObject.getString("ResponseMessage");

        if(ResponseCode.equals("0")){

          // getString followed by a fresh parse accepts BeneficiaryDetails either as a nested
          // object or as a JSON string holding one.
          JSONObject jsonObject1=new JSONObject(jsonObject.getString("BeneficiaryDetails"));
          JSONArray beneficiariesJsonArray=new JSONArray(jsonObject1.getString("BeneficiaryDetail"));
          // Each entry must have all eleven keys read below; one missing key aborts the loop, so
          // the cache keeps its previous list and the listener gets ERROR.
          for(int ii=0;ii<beneficiariesJsonArray.length();ii++){
            JSONObject jsonObject3=beneficiariesJsonArray.getJSONObject(ii);
            RBLBeneficiary beneficiaryDetail=new RBLBeneficiary();
            beneficiaryDetail.setName(jsonObject3.getString("Name"));
            beneficiaryDetail.setBankName(jsonObject3.getString("BankName"));
            beneficiaryDetail.setBankBranch(jsonObject3.getString("BankBranch"));
            beneficiaryDetail.setBankCity(jsonObject3.getString("BankCity"));
            beneficiaryDetail.setBankIfscode(jsonObject3.getString("BankIfscode"));
            beneficiaryDetail.setBankAccountNumber(jsonObject3.getString("BankAccountNumber"));
            beneficiaryDetail.setBeneficiaryType(jsonObject3.getString("BeneficiaryType"));
            beneficiaryDetail.setBeneficiaryCode(jsonObject3.getString("BeneficiaryCode"));
            beneficiaryDetail.setStatus(jsonObject3.getString("Status"));
            beneficiaryDetail.setOrgTransRefNum(jsonObject3.getString("OrgTransRefNum"));
            beneficiaryDetail.setOrgAckNo(jsonObject3.getString("OrgAckNo"));
            beneficiaries.add(beneficiaryDetail);
          }

          // Saved before the cache update and the listener call, so the new session id is already
          // stored when the listener runs.
          sessionStore.saveRblSession(sessionId);
          // The chained assignment makes both cache fields point to the same list object, so a
          // change made through one is seen through the other.
          BeneficiaryCache.beneficiaries=BeneficiaryCache.beneficiaryList=beneficiaries;
          // Both branches report BDL0; the listener tells success from failure only by the message
          // text and the cached list.
          listener.onResult("BDL0",Message);
        }
        else {
          // An unsuccessful response publishes an empty list
          BeneficiaryCache.beneficiaries=BeneficiaryCache.beneficiaryList=beneficiaries;

          sessionStore.saveRblSession(sessionId);
          listener.onResult("BDL0", Message);

        }

      }

    }
    catch (Exception e){
      e.printStackTrace();
      // Any parse error, including a body that is not JSON, ends here with a fixed message; the
      // raw body is then sent to ErrorLogger with lastRequest.
      listener.onResult("ERROR", "Something wrong happening!!");


      ErrorLogger.getInstance().recordException(new Exception(
        lastRequest+" "+response
      ));
      if(AppConfig.enabled) Log.e(logTag,e.toString());
    }

    // Logged after either outcome, and only when AppConfig.enabled is set.
    if(AppConfig.enabled)Log.e(logTag,"Response  :: "+response);

  }

  /**
   * Overwrites the shared listener, so if two calls overlap, both replies reach the listener
   * passed by the later call.
   */
  public  void sendRequest(ResponseListener listener, String url, Map<String,String>param){
     this.listener = listener;
    Request<String> request=new PostParamsRequest(url, param,this,this);

    if(AppConfig.enabled){
    Log.e(logTag,url.toString()+param.toString());
    }
    // Recorded before queueing so that any callback, success or failure, can attach it to an error
    // report.
    lastRequest=url.toString()+param.toString();

    // Volley's DefaultRetryPolicy with a 300000 ms (five minute) first timeout, one retry and
    // backoff multiplier 1, so the retry is allowed 300000 + 300000 × 1 = 600000 ms before
    // onErrorResponse runs.
    request.setRetryPolicy(new DefaultRetryPolicy(


      300000,
      1,
      1f));
    // Returns at once; onResponse or onErrorResponse runs later, when Volley delivers the result.
    requestQueue.add(request);
  }

}
