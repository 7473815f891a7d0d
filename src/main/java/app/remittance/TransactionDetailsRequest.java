package app.remittance;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;

import data.AppData;

import hc.g_2;

import i3.e_2;
import i3.n_2;
import i3.o_2;
import i3.p_2;
import i3.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.ResponseListener;

import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import session.SessionStore;

import transactionmodel.TransactionBean2;

public class TransactionDetailsRequest implements p_2.b_2<String>, p_2.a_2 {

    public static final String TAG = "d";
    public static TransactionDetailsRequest instance;
    public o_2 requestQueue;
    public static SessionStore session;
    public List<TransactionBean2> transactions;
    public ResponseListener listener;
    public Context context;
    public String lastRequest = "blank";

    public TransactionDetailsRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static TransactionDetailsRequest getInstance(Context context){
        if(instance==null){
            instance = new TransactionDetailsRequest(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void b(u_2 error) {

        try {
            if (error.q != null) {
                if (error.q != null && error.q.b != null) {
                    if (error.q.a == 404) {
                        listener.handleResult("ERROR", AppConfig.notFoundMessage);
                    } else if (error.q.a == 500) {
                        listener.handleResult("ERROR", AppConfig.serverErrorMessage);
                    } else if (error.q.a == 503) {
                        listener.handleResult("ERROR", AppConfig.maintenanceMessage);
                    } else if (error.q.a == 504) {
                        listener.handleResult("ERROR", AppConfig.gatewayTimeoutMessage);
                    } else {
                        listener.handleResult("ERROR", AppConfig.internalErrorText);
                    }
                    if (AppConfig.enabled) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.handleResult("ERROR", AppConfig.internalErrorText);
        }

        g_2.a().d(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void a(String response) {
        try {

            transactions = new ArrayList<>();

            JSONObject json = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // fails the whole response when the status code is missing
                json.getString("statuscode");
                String msgmessage = json.getString("status");


                JSONArray transArray = json.getJSONArray("transdetails");

                for (int i = 0; i < transArray.length(); i++) {
                    JSONObject transOBJ = transArray.getJSONObject(i);
                    TransactionBean2 trans = new TransactionBean2();
                    trans.setAgentTransId(transOBJ.getString("AgentTransId"));
                    trans.setMrTransId(transOBJ.getString("MrTransId"));
                    trans.setTopupTransId(transOBJ.getString("TopupTransId"));
                    trans.setTransDateTime(transOBJ.getString("TransDateTime"));
                    trans.setAmount(transOBJ.getString("Amount"));
                    trans.setStatus(transOBJ.getString("Status"));
                    trans.setReinitiate(transOBJ.getString("Reinitiate"));
                    trans.setBenefAccNo(transOBJ.getString("BenefAccNo"));
                    trans.setOriginalTransId(transOBJ.getString("OriginalTransId"));
                    trans.setRemark(transOBJ.getString("Remark"));
                    transactions.add(trans);
                }

                AppData.transactionDetails = transactions;

                listener.handleResult("TD", msgmessage);


            }

        }catch(Exception e){
            g_2.a().d(new Exception(lastRequest+" "+response));
            listener.handleResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled) Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);

    }

    public void sendRequest(final ResponseListener listener, final String path, final Map<String, String> map){

        this.listener = listener;

        n_2<String> request = new PostParamsRequest(path,map, this, this);
        if (AppConfig.enabled) Log.e(TAG, path.toString()+map.toString());
        lastRequest = path.toString()+map.toString();


        int socketTimeout = 300000; // 5 minutes
        e_2 policy = new e_2(socketTimeout, 1, 1.0F);
        request.d0(policy);
        requestQueue.a(request);

    }

}
