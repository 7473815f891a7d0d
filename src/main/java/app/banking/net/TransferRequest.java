/*
 * Submits a fund transfer over HTTP POST and reports the server's verdict to a ResponseListener as
 * BR0 or BR1. On success it copies the reference number, acknowledgement number and beneficiary
 * code into a TransferAck, publishes it through two BeneficiaryCache fields and saves the returned
 * session id in the shared SessionStore. HTTP failures arrive in onErrorResponse, which chooses an
 * ERROR message by status code and records the failure with lastRequest. getInstance keeps one
 * shared instance, so each sendRequest replaces the listener that later replies are delivered to.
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
import model.TransferAck;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class TransferRequest implements Response.Listener<String>, Response.ErrorListener {

  public final static String logTag="b";
  public Context context;
  /**
   * Created on the first getInstance call; later calls return it unchanged, whatever Context they
   * pass.
   */
  public static TransferRequest instance=null;
  public RequestQueue requestQueue;
  /**
   * Replaced with an empty TransferAck at the start of each onResponse; only a ResponseCode of "0"
   * fills it and copies it to the cache.
   */
  public TransferAck transferAck;
  public String lastRequest="blank";

  public ResponseListener listener;
  public static SessionStore sessionStore;
  
  public static TransferRequest getInstance(Context context){
    if(instance==null){
      instance=new TransferRequest(context);
      sessionStore=new SessionStore(context);
    }
    return instance;
  }

  public TransferRequest(Context context){
    this.context=context;
    requestQueue= RequestQueueHolder.getInstance(context).getRequestQueue();
  }

  /**
   * 404, 500, 503 and 504 each pick their own AppConfig message; other statuses and failures
   * without a response body report internalErrorText, and every failure is then logged with
   * lastRequest.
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


    }catch(Exception e){
      e.printStackTrace();
      listener.onResult("ERROR", AppConfig.internalErrorText);
    }
    ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

  }

  @Override
  public void onResponse(String response) {


    try {
      transferAck = new TransferAck();
      JSONObject jsonObject=new JSONObject(response);


      if(response.equals("null") || response.equals("") || response.equals("[]")) listener.onResult("ELSE","Server not Responding!");
      else{
        // All three keys are required in every reply, including failures; a missing SessionID
        // turns what would be BR1 into ERROR.
        String ResponseCode=jsonObject.getString("ResponseCode");
        String sessionId=jsonObject.getString("SessionID");
        String Message=jsonObject.getString("ResponseMessage");

        if(ResponseCode.equals("0")){
          // These three fields are read before the session and the cache are updated, so a missing
          // one leaves both unchanged.
          transferAck.setTransactionRefNo(jsonObject.getString("TransactionRefNo"));
          transferAck.setAckNo(jsonObject.getString("AckNo"));
          transferAck.setBeneficiaryCode(jsonObject.getString("BeneficiaryCode"));

          sessionStore.saveRblSession(sessionId);
          // The chained assignment points both cache fields at the same TransferAck object.
          BeneficiaryCache.transferAck=BeneficiaryCache.transactionRefs=transferAck;
          listener.onResult("BR0",Message);
        }
        else {
          // A failed transfer still refreshes the session but leaves the cached acknowledgement
          // from any earlier transfer in place.
          sessionStore.saveRblSession(sessionId);
          listener.onResult("BR1", Message);

        }

      }

    }
    catch (Exception e){
      // No stack trace here; the raw body and lastRequest go to ErrorLogger.
      listener.onResult("ERROR", "Something wrong happening!!");
      ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));

      if(AppConfig.enabled) Log.e(logTag,e.toString());
    }

    if(AppConfig.enabled)Log.e(logTag,"Response  :: "+response);

  }

  /**
   * The POST gets a 300000 ms timeout and one retry with backoff 1 (600000 ms for the retry), so a
   * reply can arrive long after this returns, and it goes to whichever listener is stored at that
   * time.
   */
  public  void sendRequest(ResponseListener listener, String url, Map<String,String>param){
    this.listener = listener;
    Request<String> request=new PostParamsRequest(url, param,this,this);
    if(AppConfig.enabled){
    Log.e(logTag,url.toString()+param.toString());
    }
    lastRequest=url.toString()+param.toString();
    request.setRetryPolicy(new DefaultRetryPolicy(


      300000,
      1,
      1f));
    requestQueue.add(request);
  }

}
