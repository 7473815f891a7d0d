/*
 * Handles the reply to a Retrofit order request: it stores the body in UpiPaymentHelper's shared
 * state, checks the status code and hash, reports problems to the UpiPaymentListener and starts
 * the UPI payment. When the order lists several payee addresses, a UpiSelectionDialog asks the
 * user to pick one before launchUpi runs. Otherwise the single payee goes straight to launchUpi.
 * Later steps read the order back from UpiPaymentHelper, not from the local response.
 */
package upi.payment;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.UpiPaymentListener;

import ui.UpiSelectionDialog;

import java.util.List;

import com.google.gson.Gson;

public class OrderResponseCallback implements Callback<OrderUpiResponse> {

    /**
     * These are kept from construction so the asynchronous callbacks can pass them on to launchUpi
     * and the dialog.
     */
    private final OrderUpiRequest request;
    private final UpiPaymentListener listener;
    private final AppCompatActivity activity;
    private final FragmentManager fragmentManager;

    public OrderResponseCallback(OrderUpiRequest request, UpiPaymentListener listener, AppCompatActivity activity, FragmentManager supportFragmentManager) {
        this.request = request;
        this.listener = listener;
        this.activity = activity;
        this.fragmentManager = supportFragmentManager;
    }

    @Override
    public void onResponse(Call<OrderUpiResponse> call, Response<OrderUpiResponse> response) {
        // The body is stored even when it is null, replacing any earlier order held by the helper.
        UpiPaymentHelper.setOrderResponse(response.body());
        if (UpiPaymentHelper.getOrderResponse() != null) {
            if (UpiPaymentHelper.getOrderResponse().getStatusCode().equals("SUCCESS")) {
                // The expected hash covers the API token and the returned order id joined by a
                // pipe. For example, token abc and order 42 give "abc|42", and the response hash
                // must equal computeHash of that string.
                String data = request.getApiToken() + "|" + UpiPaymentHelper.getOrderResponse().getOrderId();
                String hash = UpiPaymentHelper.computeHash(data);
                if (UpiPaymentHelper.getOrderResponse().getHash().equals(hash)) {
                    Log.d("MyTag", "" + UpiPaymentHelper.getOrderResponse().toString());
                    listener.onOrderResponse(UpiPaymentHelper.getOrderResponse());

                    List<String> payees = UpiPaymentHelper.getOrderResponse().getIntentParams().getPa();

                    // Two or more payees need a user choice, and the dialog receives them as a
                    // JSON array string.
                    if (payees.size() > 1) {
                        UpiPaymentHelper.setUpiDialog(UpiSelectionDialog.newInstance(new Gson().toJson(payees)));
                        UpiPaymentHelper.getUpiDialog().setOnUpiSelectedListener(new UpiSelectionDialog.OnUpiSelectedListener() {
                            @Override
                            public void onCancel() {
                                // Dismissing the dialog without a choice is reported as a
                                // cancelled transaction, not an error.
                                UpiPaymentHelper.reportTransaction(new TransactionResponse("Cancelled", "Transaction cancelled"), listener);
                            }

                            @Override
                            public void onUpiSelected(String payeeVpa) {
                                UpiPaymentHelper.launchUpi(activity, UpiPaymentHelper.getOrderResponse(), request, listener, payeeVpa);
                            }
                        });

                        UpiPaymentHelper.getUpiDialog().show(fragmentManager, "upiSelectionDialog");
                    } else {
                        UpiPaymentHelper.launchUpi(activity, UpiPaymentHelper.getOrderResponse(), request, listener, payees.get(0));
                    }

                } else {
                    listener.onError("Something went wrong. Request hash done not match. Please try again!");
                }
            } else {
                Log.d("MyTag", "" + UpiPaymentHelper.getOrderResponse().toString());
                listener.onError(UpiPaymentHelper.getOrderResponse().getStatus());
            }
        } else {
            listener.onError("Something went wrong. Order response is null. Please try again!");
        }
    }

    @Override
    public void onFailure(Call<OrderUpiResponse> call, Throwable t) {
        t.printStackTrace();
        listener.onError(t.getMessage());
    }
}
