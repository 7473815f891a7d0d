/*
 * Posts a request through the shared Volley queue and, when the JSON reply has ResponseCode "0",
 * stores its SessionID as the current session in SessionStore. Replies that are not JSON objects
 * are logged with the request text. Replies lacking any of the three expected keys are ignored.
 * Network errors are only logged. As in the other singleton, sessionStore exists only after
 * getInstance has run.
 */
package app.banking.net;

import android.content.Context;
import android.util.Log;

import listener.ResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.AppConfig;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.Map;

import org.json.JSONObject;

public class SessionRefresh implements Response.Listener<String>, Response.ErrorListener {

  public final static String logTag="e";
  public Context context;
  public static SessionRefresh instance=null;
  public RequestQueue requestQueue;

  public ResponseListener listener;
  public static SessionStore sessionStore;

  
  public String lastRequest="blank";

  public static SessionRefresh getInstance(Context context){
    if(instance==null){
      instance=new SessionRefresh(context);
      sessionStore=new SessionStore(context);
    }
    return instance;
  }

  public SessionRefresh(Context context){
    this.context=context;
    requestQueue= RequestQueueHolder.getInstance(context).getRequestQueue();
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    ErrorLogger.getInstance().recordException(new Exception(lastRequest+" "+error.toString()));

  }

  @Override
  public void onResponse(String response) {


    try {

      JSONObject jsonObject=new JSONObject(response);


      if(response.equals("null") || response.equals("") || response.equals("[]")) ;
      else{
        // The has checks make a reply with missing keys a silent no-op instead of an exception
        // that reaches the logger.
        if(jsonObject.has("ResponseCode") && jsonObject.has("SessionID") && jsonObject.has("ResponseMessage")){
        String ResponseCode=jsonObject.getString("ResponseCode");
        String sessionId=jsonObject.getString("SessionID");
        jsonObject.getString("ResponseMessage");

        // Only a successful response carries a valid session id to keep
        if(ResponseCode.equals("0")){
          sessionStore.saveRblSession(sessionId);
        }

      }

    }
    }
    catch (Exception e){
      ErrorLogger.getInstance().recordException(new Exception(
        lastRequest+" "+response
      ));
      if(AppConfig.enabled) Log.e(logTag,e.toString());
    }


    if(AppConfig.enabled)Log.e(logTag,"Response  :: "+response);


  }

  public  void sendRequest(ResponseListener listener, String url, Map<String,String>param){
     this.listener = listener;
    Request<String> request=new PostParamsRequest(url, param,this,this);

    if(AppConfig.enabled){
    Log.e(logTag,url.toString()+param.toString());
    }
    lastRequest=url.toString()+param.toString();

    // A 300000 ms timeout with one retry and multiplier 1 gives waits of 300000 ms and then 600000
    // ms.
    request.setRetryPolicy(new DefaultRetryPolicy(


      300000,
      1,
      1f));
    requestQueue.add(request);
  }

}
