/*
 * Sends a POST through the shared Volley queue and parses the JSON reply as a sender account
 * record. On ResponseCode "0" it fills an OtpResponseModel, publishes it to BeneficiaryCache,
 * saves the session id, sender name, available limit and gender in SessionStore, then calls the
 * listener with "QR0". Errors and malformed replies are only logged, with the last request text
 * attached. The static sessionStore is set only inside getInstance, so onResponse depends on the
 * instance having been obtained that way.
 */
package app.banking.net;

import android.content.Context;
import android.util.Log;

import cache.BeneficiaryCache;
import listener.ResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.AppConfig;
import logging.ErrorLogger;
import response.OtpResponseModel;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class AccountInquiry implements Response.Listener<String>, Response.ErrorListener {

  public final static String logTag="a";
  public Context context;
  public static AccountInquiry instance=null;
  public RequestQueue requestQueue;

  public ResponseListener listener;
  public static SessionStore sessionStore;

  public OtpResponseModel accountInfo;

  public String lastRequest="blank";

  public static AccountInquiry getInstance(Context context){
    if(instance==null){
      instance=new AccountInquiry(context);
      sessionStore=new SessionStore(context);
    }
    return instance;
  }

  public AccountInquiry(Context context){
    this.context=context;
    requestQueue= RequestQueueHolder.getInstance(context).getRequestQueue();
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Errors are only reported, the listener is not notified
    ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

  }

  @Override
  public void onResponse(String response) {

    try {
      // A fresh model replaces the field on every reply. It reaches BeneficiaryCache only after
      // every field below has parsed.
      accountInfo=new OtpResponseModel();
      // Parsing comes first, so any text that is not a JSON object goes straight to the catch
      // block.
      JSONObject jsonObject=new JSONObject(response);


      if(response.equals("null") || response.equals("") || response.equals("[]")) ;
      else{
        // getString throws when a key is absent, so a reply missing any of these keys is logged
        // and nothing is stored.
        String ResponseCode=jsonObject.getString("ResponseCode");
        String sessionId=jsonObject.getString("SessionID");
        String Message=jsonObject.getString("ResponseMessage");
        // Only "0" counts as success. Any other code falls through without storing anything or
        // notifying the listener.
        if(ResponseCode.equals("0")){

          String SenderName=jsonObject.getString("Name");
          String AvialBalnce=jsonObject.getString("AvailLimit");
          String Guender=jsonObject.getString("Gender");
          accountInfo.setTransactionRefNo(jsonObject.getString("TransactionRefNo"));
          accountInfo.setQueryRefNo(jsonObject.getString("QueryRefNo"));
          accountInfo.setProductCode(jsonObject.getString("ProductCode"));
          accountInfo.setName(jsonObject.getString("Name"));
          accountInfo.setFirstName(jsonObject.getString("FirstName"));
          accountInfo.setMiddleName(jsonObject.getString("MiddleName"));

          accountInfo.setLastName(jsonObject.getString("LastName"));
          accountInfo.setGender(jsonObject.getString("Gender"));
          accountInfo.setMobile(jsonObject.getString("Mobile"));
          accountInfo.setEmail(jsonObject.getString("Email"));
          accountInfo.setAddress1(jsonObject.getString("Address1"));

          accountInfo.setAddress2(jsonObject.getString("Address2"));
          accountInfo.setMotherMaidenName(jsonObject.getString("MotherMaidenName"));
          accountInfo.setCity(jsonObject.getString("City"));
          accountInfo.setState(jsonObject.getString("State"));

          accountInfo.setPinCode(jsonObject.getString("PinCode"));
          accountInfo.setDateOfBirth(jsonObject.getString("DateOfBirth"));
          accountInfo.setTransactionStatus(jsonObject.getString("TransactionStatus"));
          accountInfo.setAvailLimit(jsonObject.getString("AvailLimit"));

          // The cache and session are written before the listener runs, so its callback can
          // already read them.
          BeneficiaryCache.accountInfo=accountInfo;
          sessionStore.saveRblSession(sessionId);
          sessionStore.saveSenderNameAndLimit(SenderName,AvialBalnce);
          sessionStore.saveGender(Guender);
          listener.onResult("QR0",Message);
        }

      }

    }
    catch (Exception e){
      // The raw response is logged with the request that produced it, to trace which call failed.
      ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+response));
      if(AppConfig.enabled) Log.e(logTag,e.toString());
    }

    if(AppConfig.enabled)Log.e(logTag,"Response  :: "+response);

  }

  /**
   * The listener and lastRequest are single fields on a shared instance. A second call before the
   * first reply arrives redirects that reply's callback and error text to the newer call.
   */
  public  void sendRequest(ResponseListener listener, String url, Map<String,String>param){
     this.listener = listener;
    Request<String> request=new PostParamsRequest(url, param,this,this);
    if(AppConfig.enabled){
    Log.e(logTag,url.toString()+param.toString());
    }
    lastRequest=url.toString()+param.toString();
    // Volley adds the timeout times the multiplier after a timeout. The first try waits 300000 ms
    // and the one retry waits 600000 ms, so the worst case is about 15 minutes.
    request.setRetryPolicy(new DefaultRetryPolicy(


      300000,
      1,
      1f));
    requestQueue.add(request);
  }

}
