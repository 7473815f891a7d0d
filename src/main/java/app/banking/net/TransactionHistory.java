/*
 * Downloads a list of past transfers over HTTP POST and republishes it in BeneficiaryCache. The
 * reply body is a bare JSON array; onResponse turns each element into an RblTransaction, puts the
 * parsed list in two cache fields and reports RGH0, while an empty-looking body reports RGH1. HTTP
 * failures come through onErrorResponse, which picks an ERROR message by status code and records
 * the failure with lastRequest. getInstance hands out one shared instance whose listener is
 * replaced by each sendRequest call.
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
import model.RblTransaction;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionHistory implements Response.Listener<String>, Response.ErrorListener {

  public final static String logTag="d";
  public Context context;
  public static TransactionHistory instance=null;
  public RequestQueue requestQueue;

  public ResponseListener listener;
  public static SessionStore sessionStore;

  /**
   * Reset to a new list at the start of each onResponse, so it never carries entries from an
   * earlier reply.
   */
  public List<RblTransaction> transactions;
  public String lastRequest="blank";

  public static TransactionHistory getInstance(Context context){
    if(instance==null){
      instance=new TransactionHistory(context);
      sessionStore=new SessionStore(context);
    }
    return instance;
  }

  public  TransactionHistory(Context context){
    this.context=context;
    requestQueue= RequestQueueHolder.getInstance(context).getRequestQueue();
  }

  /**
   * Status 404, 500, 503 or 504 chooses a specific AppConfig message; any other status, or no
   * response body at all, falls back to internalErrorText. ErrorLogger is called afterwards in
   * every case.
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
    ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

  }

  @Override
  public void onResponse(String response) {


    try {
      transactions=new ArrayList<>();


      // The literal texts "null", "" and "[]" are checked before parsing, so an empty array gives
      // RGH1 with a not-found message and leaves the cached history untouched.
      if(response.equals("null") || response.equals("") || response.equals("[]")) listener.onResult("RGH1","transaction record not found!");
      else{
        // Parsed as an array, not an object; a reply that is a JSON object throws and ends in
        // ERROR.
        JSONArray jsonArray=new JSONArray(response);
        // Each element needs all eleven keys read below, with the casing shown (status, amount,
        // timestamp, tranid and transfertype in lower case); one missing key aborts the loop and
        // the cache keeps its previous list.
        for(int ii=0;ii<jsonArray.length();ii++){
          JSONObject jsonObject=jsonArray.getJSONObject(ii);

          RblTransaction transaction=new RblTransaction();

          transaction.setBankAccountNumber(jsonObject.getString("BankAccountNumber"));
          transaction.setBankIfscode(jsonObject.getString("BankIfscode"));
          transaction.setBankName(jsonObject.getString("BankName"));
          transaction.setUtr(jsonObject.getString("UTR"));
          transaction.setStatus(jsonObject.getString("status"));
          transaction.setAmount(jsonObject.getString("amount"));
          transaction.setTimestamp(jsonObject.getString("timestamp"));
          transaction.setTranId(jsonObject.getString("tranid"));
          transaction.setAckNo(jsonObject.getString("AckNo"));
          transaction.setTransferType(jsonObject.getString("transfertype"));
          transaction.setBeneficiaryCode(jsonObject.getString("BeneficiaryCode"));
          transactions.add(transaction);
        }
        // Reached only after every element parsed; both cache fields then reference the same list
        // object.
        BeneficiaryCache.transactions=BeneficiaryCache.historyList=transactions;
        // Success carries an empty message; the listener reads the data from BeneficiaryCache.
        listener.onResult("RGH0","");

      }

    }
    catch (Exception e){
      e.printStackTrace();
      // Also reached when the body is not JSON; the raw body is reported together with
      // lastRequest.
      listener.onResult("ERROR", "Something wrong happening!!");
      ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));

      if(AppConfig.enabled) Log.e(logTag,e.toString());
    }

    if(AppConfig.enabled)Log.e(logTag,"Response  :: "+response);

  }

  /**
   * Stores the listener and the request text, then queues the POST with a 300000 ms timeout and
   * one retry; with backoff 1 the retry is allowed 600000 ms.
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
