package app.api;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import hc.g_2;
import i3.e_2;
import i3.n_2;
import i3.o_2;
import i3.p_2;
import i3.u_2;
import model.payment.PaymentRecord;
import listener.ResponseListener;
import session.SessionStore;
import data.AppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountListHandler implements p_2.b_2<String>, p_2.a_2 {
    public static final String TAG = "m";
    public static BankAccountListHandler instance;
    public o_2 requestQueue;

    public Context context;

    public static SessionStore store;
    public ResponseListener callback;
    public List<PaymentRecord> accounts;

    public BankAccountListHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static BankAccountListHandler getInstance(Context context) {
        if (instance == null) {
            instance = new BankAccountListHandler(context);
            store = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void b(u_2 error) {
        callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    @Override
    public void a(String response) {
        try {
            accounts = new ArrayList<>();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONArray temp = new JSONArray(response);
                for (int t = 0; t < temp.length(); t++) {
                    JSONObject obj = temp.getJSONObject(t);
                    PaymentRecord item = new PaymentRecord();
                    item.setOrderId(obj.getString("acno"));
                    item.setIfsc(obj.getString("ifsc"));
                    item.setBank(obj.getString("bank"));
                    item.setNarration(obj.getString("optxn"));
                    item.setStatus(obj.getString("status"));
                    item.setAmount(obj.getString("amount"));
                    item.setTimestamp(obj.getString("timestamp"));
                    item.setReference(obj.getString("t_id"));
                    accounts.add(item);
                }
                AppData.bankAccounts = accounts;
                callback.onResult("TD", "Load");
            }
        } catch (Exception e) {
            g_2.a().c(response);
            g_2.a().d(e);
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.enabled)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.enabled)
            Log.e(TAG, "Response  :: " + response);
    }

    public void sendRequest(ResponseListener responseHolder, String url, final Map<String, String> params) {
        callback = responseHolder;
        n_2<String> strRequest = new PostParamsRequest(url, params, this, this);
        if (AppConfig.enabled)
            Log.e(TAG, url.toString() + params.toString());
        strRequest.d0(new e_2(300000, 1, 1f));
        requestQueue.a(strRequest);
    }

}
