/*
 * Fetches fund-transfer records by form POST, parses a JSON array into FundTransferBean entries
 * and publishes them in AppData. One list object is assigned to AppData.fundTransfers,
 * fundTransferList and fundTransferItems before the listener receives tag "FUND". A textually
 * empty reply publishes an empty list and reports tag "ELSE", and failures report tag "ERROR". The
 * getInstance singleton holds the listener and lastRequest, which sendRequest replaces on every
 * call.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.FundTransferBean;

import app.common.AppConfig;
import data.AppData;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundTransferRequester implements Response.Listener<String>, Response.ErrorListener {

    //The static instance
    public static FundTransferRequester instance;
    public static SessionStore helper;
    public static final String TAG = "FundTransferRequester";
    public String lastRequest = "blank";
    //The request queue
    public RequestQueue requestQueue;
    //The response listener
    public ResponseListener listener;
    //The context
    public Context context ;
    /**
     * A new list is made for each response. On a parse failure it keeps whatever elements were
     * read before the error, but nothing is published.
     */
    public List<FundTransferBean> fundTransfers;

    //The constructor
    public FundTransferRequester(Context context){
        //Instantiate the request queue
        this.context = context;
        // The RequestQueue is obtained through RequestQueueHolder and is not created here.
        requestQueue  = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    //Get the instance
    public static  FundTransferRequester getInstance(Context context){
        // The constructor runs only when no instance exists yet, so the Context passed on later
        // calls is ignored.
        if(instance==null) {
            instance = new FundTransferRequester(context);
            helper = new SessionStore(context);
        }
        return instance;
    }


    //Error response
    @Override
    public void onErrorResponse(VolleyError error) {
        try{
            // Without a networkResponse, as after a timeout or when offline, no status code exists
            // and the else branch sends the generic text.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int errorCode = error.networkResponse.statusCode;
                // Status codes are matched exactly: 404, 500, 503 and 504 each have their own
                // message. Everything else, such as 400, gets internalErrorText.
                if (errorCode==HttpsURLConnection.HTTP_NOT_FOUND) {
                    listener.onResult("ERROR",AppConfig.notFoundMessage);

                }
                else if (errorCode==HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                    listener.onResult("ERROR",AppConfig.serverErrorMessage);
                }
                else if (errorCode==HttpsURLConnection.HTTP_UNAVAILABLE) {
                    listener.onResult("ERROR",AppConfig.maintenanceMessage);

                }
                else if (errorCode==HttpsURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    listener.onResult("ERROR",AppConfig.gatewayTimeoutMessage);

                }
                else {
                    listener.onResult("ERROR",AppConfig.internalErrorText);
                }


                if(AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " +  error.getMessage());

            } else {
                listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        }catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // This runs after both the branch and any catch, so every error is logged with the most
        // recent request's URL and parameters.
        ErrorLogger.getInstance().log(new Exception(lastRequest + " " + error.toString()));

    }

    //On response
    @Override
    public void onResponse(String response) {

        try{
            //read JSONArray
            fundTransfers = new ArrayList<>();
            // The text check runs before parsing, so "", "null" and "[]" never reach JSONArray.
            if(response.equals("null")||response.equals("")||response.equals("[]"))
            {
                // All three AppData fields alias one list object, so a change made through any of
                // them shows through the others. They are assigned before the listener is told.
                AppData.fundTransfers = AppData.fundTransferList = AppData.fundTransferItems = fundTransfers;
                listener.onResult("ELSE","No Record Found User!");
            } else
            {
                // Non-array JSON or malformed text throws here and goes to the catch.
                JSONArray jsonArray = new JSONArray(response);
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    FundTransferBean bean = new FundTransferBean();
                    // Each getString requires its key. A single record missing, for example,
                    // tranid throws and discards every record in the response.
                    bean.setCREDIT(jsonObject.getString("CREDIT"));
                    bean.setDEBIT(jsonObject.getString("DEBIT"));
                    bean.setUserId(jsonObject.getString("UserId"));
                    bean.setBalance(jsonObject.getString("Balance"));
                    bean.setPaymentinfo(jsonObject.getString("paymentinfo"));
                    bean.setTranid(jsonObject.getString("tranid"));
                    bean.setTimestamp(jsonObject.getString("timestamp"));
                    bean.setPaymentMode(jsonObject.getString("PaymentMode"));

                    // UserName and FirstName are required too, so a record without either aborts
                    // the whole parse.
                    bean.setUserName(jsonObject.getString("UserName"));
                    bean.setFirstName(jsonObject.getString("FirstName"));

                    fundTransfers.add(bean);

                }
                // Assignment happens only after the loop finishes, so a failed parse leaves the
                // previously published lists untouched.
                AppData.fundTransfers = AppData.fundTransferList = AppData.fundTransferItems = fundTransfers;
                listener.onResult("FUND", "Load");
            }
        }catch (Exception e)
        {
            // Any parsing exception reports tag "ERROR" and logs the body together with
            // lastRequest.
            listener.onResult("ERROR","Something wrong happening!!");
            if(AppConfig.enabled)
                Log.e(TAG, e.toString());
            ErrorLogger.getInstance().log(new Exception(lastRequest + " " + response));
        }


        // Logging of the raw body follows every path and comes after the listener has been called.
        if(AppConfig.enabled)

            Log.e(TAG, "Response  :: " + response);



    }


    //Send request
    public void sendRequest(ResponseListener listener, String requestURL, Map<String, String> postParams) {

        //Store the listener
        this.listener = listener;

        //Create a volley request
        Request<String> request =  new PostParamsRequest(requestURL, postParams, this, this);

        if(AppConfig.enabled)
            Log.e(TAG, requestURL.toString() + postParams.toString());
        // lastRequest reflects only the latest send. An earlier reply still pending is logged
        // under this newer text and delivered to the newer listener.
        lastRequest = requestURL.toString() + postParams.toString();
        // Volley waits 300000 ms, retries once, and raises the timeout by 300000 × 1.0 for a total
        // of 600000 ms on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));

        // The call returns immediately, and Volley invokes the callbacks on this object later.
        requestQueue.add(request);

    }
}
