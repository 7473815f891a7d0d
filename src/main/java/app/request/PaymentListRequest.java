/*
 * Fetches account entries by POST and turns the JSON array reply into PaymentBean objects carrying
 * credit, debit, balance, summary and timestamp. send stores the listener on the shared instance
 * and queues the request; onResponse rebuilds the list, publishes it through three AppData fields
 * and then calls the listener with "PAYMENT", "ELSE" or "ERROR". onErrorResponse maps HTTP status
 * codes to AppConfig messages.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.PaymentBean;

import data.AppData;
import app.common.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "PaymentListRequest";

    public static PaymentListRequest instance;

    public ResponseListener listener;

    public Context context;

    public RequestQueue requestQueue;

    /**
     * Replaced on every reply; after a successful or empty reply the AppData fields point to this
     * same object.
     */
    public List<PaymentBean> payments;

    public static SessionStore storage;

    /**
     * Latest URL and parameters, attached to Crashlytics reports.
     */
    public String lastRequest = "blank";

    public PaymentListRequest(Context context) {

        this.context = context;

        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static PaymentListRequest getInstance(Context context) {

        if (instance == null) {

            instance = new PaymentListRequest(context);

            storage = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onResponse(String response) {

        try {

            // Built before the check so the empty branch below can publish it.
            payments = new ArrayList<>();

            // E.g. a body of "[]" skips parsing, publishes an empty list and reports ("ELSE",
            // "Account fills not found!").
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                JSONArray jsonArray = new JSONArray(response);

                for (int count = 0; count < jsonArray.length(); count++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(count);

                    PaymentBean paymentBean = new PaymentBean();

                    // All six keys go through getString, which throws on a missing key and returns
                    // numbers as text; a throw reports "ERROR" and AppData keeps its old list,
                    // since assignment follows the loop.
                    paymentBean.setId(jsonObject.getString("id"));

                    paymentBean.setCredit(jsonObject.getString("credit"));

                    paymentBean.setDebit(jsonObject.getString("debit"));

                    paymentBean.setBalance(jsonObject.getString("balance"));

                    paymentBean.setSummary(jsonObject.getString("summary"));

                    paymentBean.setTimestamp(jsonObject.getString("timestamp"));

                    payments.add(paymentBean);
                }

                // The three AppData fields share one list object, so a change through one shows in
                // the others.
                AppData.paymentList = AppData.payments = AppData.accountFillsList = payments;

                listener.onResult("PAYMENT", "Load");

            } else {

                // An empty reply does clear what AppData holds, while a failed parse leaves it as
                // it was.
                AppData.paymentList = AppData.payments = AppData.accountFillsList = payments;

                listener.onResult("ELSE", "Account fills not found!");
            }

        } catch (Exception e) {

            listener.onResult("ERROR", "Something wrong happening!!");

            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));

            if (AppConfig.enabled) Log.e(TAG, e.toString());
        }

        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {

            NetworkResponse networkResponse = error.networkResponse;

            // A null networkResponse, as on a timeout or lost connection, skips the mapping and
            // reports the generic text.
            if (networkResponse != null && networkResponse.data != null) {

                // Only 404, 500, 503 and 504 have their own messages; e.g. a 502 reports
                // internalErrorText.
                switch (networkResponse.statusCode) {

                    case 404: {

                        listener.onResult("ERROR", AppConfig.notFoundMessage);

                        break;
                    }
                    case 500: {

                        listener.onResult("ERROR", AppConfig.serverErrorMessage);

                        break;
                    }
                    case 503: {

                        listener.onResult("ERROR", AppConfig.maintenanceMessage);

                        break;
                    }
                    case 504: {

                        listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);

                        break;
                    }
                    default: {

                        listener.onResult("ERROR", AppConfig.internalErrorText);
                    }
                }

                if (AppConfig.enabled)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {

                listener.onResult("ERROR", AppConfig.internalErrorText);
            }

        } catch (Exception e) {

            // Any throw above, including one from the listener, leads here and to a second
            // listener call.
            e.printStackTrace();

            listener.onResult("ERROR", AppConfig.internalErrorText);
        }

        // Every failure is recorded with lastRequest, whatever its status.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    public void send(ResponseListener listener, String requestUrl, Map<String, String> params) {

        this.listener = listener;

        PostParamsRequest request = new PostParamsRequest(requestUrl, params, this, this);

        if (AppConfig.enabled) Log.e(TAG, requestUrl.toString() + params.toString());

        lastRequest = requestUrl.toString() + params.toString();

        // One retry after a 300000 ms timeout; with multiplier 1 the second attempt may wait
        // 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1));

        requestQueue.add(request);
    }
}
