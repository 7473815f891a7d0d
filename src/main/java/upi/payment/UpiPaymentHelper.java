/*
 * Creates a UPI payment order, launches the payment screen and posts the final transaction result
 * to a callback URL. requestOrder stores the request in the static orderRequest, validates it and
 * sends its getter values to createOrder. startUpiPayment builds a UpiPaymentLauncher from an
 * order response and starts the payment activity. submitTransaction reads orderRequest and
 * orderResponse, so both must be set before it runs, and it signs the result with a SHA-512 hash.
 * Every outcome, including HTTP and network errors, reaches the listener as one TransactionRes.
 */
package upi.payment;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import api.ApiClient;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TRANSACTION_MODE;
import com.bhimapp.upisdk.model.TransactionRes;
import com.bhimapp.upisdk.model.TransactionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.UpiPaymentListener;

import ui.Constants;
import ui.UpiSelectionDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

public class UpiPaymentHelper {

    /**
     * Static state shared by all calls. requestOrder stores orderRequest before validating it, so
     * a rejected request still replaces the previous one.
     */
    public static OrderUpiRequest orderRequest;
    public static OrderUpiResponse orderResponse;
    public static UpiSelectionDialog upiDialog;

    public static OrderUpiResponse getOrderResponse() {
        return orderResponse;
    }

    public static OrderUpiResponse setOrderResponse(OrderUpiResponse orderResponse) {
        UpiPaymentHelper.orderResponse = orderResponse;
        return UpiPaymentHelper.orderResponse;
    }

    public static String computeHash(String hashData) {
        return sha512Hex(hashData);
    }

    public static UpiSelectionDialog getUpiDialog() {
        return upiDialog;
    }

    public static UpiSelectionDialog setUpiDialog(UpiSelectionDialog upiDialog) {
        UpiPaymentHelper.upiDialog = upiDialog;
        return UpiPaymentHelper.upiDialog;
    }

    public static void launchUpi(AppCompatActivity activity, OrderUpiResponse orderUpiResponse, OrderUpiRequest orderUpiRequest, UpiPaymentListener listener, String payeeVpa) {
        startUpiPayment(activity, orderUpiResponse, orderUpiRequest, listener, payeeVpa);
    }

    public static void reportTransaction(TransactionResponse request, UpiPaymentListener listener) {
        submitTransaction(request, listener);
    }

    public static void submitTransaction(TransactionResponse request, UpiPaymentListener listener) {
        /*callback response generation*/
        try {
            // Concatenating a null String writes the four characters null, so the fourth hash
            // field is always that text.
            String zero = null;

            request.setOrderId(orderResponse.getOrderId());
            request.setFormat("json");

            request.setAmt(orderRequest.getAmt());
            request.setGeneratedUri(null);

            // Pipe-joined hash input, for example order A1, token T, amount 10.00 and status
            // SUCCESS give A1|T|10.00|null|SUCCESS.
            String data = orderResponse.getOrderId() + "|" + orderRequest.getApiToken() + "|" + 
            orderRequest.getAmt() + "|" + zero + "|" + request.getStatus();

            String hash = computeHash(data);

            Log.d("MyTag", "Generated has = "+URLEncoder.encode(hash));

            Log.d(Constants.TAG, "Transaction Response = " + request.toString());
            HashMap rest = toGetterMap(request);
            Log.d(Constants.TAG, "Transaction Response = " + rest.toString());

            // enqueue returns at once and the listener is called later from one of the two
            // callbacks below.
            ApiClient.forCallback(orderResponse.getCallback())
                    .sendTransaction(request, hash).enqueue(new Callback<TransactionRes>() {
                @Override
                public void onResponse(Call<TransactionRes> call, Response<TransactionRes> response) {
                    TransactionRes transaction = response.body();
                    // Retrofit leaves body null for an unsuccessful status, so the code and
                    // message are wrapped in a TransactionRes and the listener gets one type on
                    // every path.
                    if (transaction == null) {
                        Log.d("MyTag Failure = ", "http error = " + response.code());
                        listener.onTransactionResponse(new TransactionRes("HTTP " + response.code() + " " + response.message(), getOrderResponse().getOrderId()));
                        return;
                    }
                    Log.d("MyTag Success = ", transaction.toString());
                    listener.onTransactionResponse(transaction);
                }

                @Override
                public void onFailure(Call<TransactionRes> call, Throwable t) {
                    Log.d("MyTag Failure = ", "network exception = " + t.getMessage());
                    listener.onTransactionResponse(new TransactionRes(t.getMessage(),getOrderResponse().getOrderId()));
                }
            });
        } catch (Exception e) {
            // Catches failures before the call is queued, such as a reflection error in
            // toGetterMap, and reports them the same way as network errors.
            Log.d("MyTag", "exception = " + e.getMessage());
            listener.onTransactionResponse(new TransactionRes(e.getMessage(), orderResponse.getOrderId()));
        }
    }

    /**
     * Every checked getter must return non-null, because equals is called on the result. An empty
     * token or amount rejects the request, while an empty type or format is filled in on the
     * request itself.
     */
    public static boolean validateRequest(OrderUpiRequest request) {

        if (request.getApiToken().equals("")) {
            return false;
        }

        if (request.getAmt().equals("")) {
            return false;
        }

        if (request.getType().equals("")) {
            request.setType("main");
        }

        if (request.getFormat().equals("")) {
            request.setFormat("json");
        }

        return true;
    }

    /**
     * Invokes every public no-argument-style get method, inherited ones included, except names
     * starting with getClass. The key drops the get prefix, so getApiToken becomes ApiToken, and
     * null values become empty strings. A get method that takes parameters makes invoke throw.
     */
    public static HashMap<String, Object> toGetterMap(Object obj) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method[] allMethods = obj.getClass().getMethods();
        HashMap<String, Object> propertyMap = new HashMap<>();

        for (Method m : allMethods) {
            if (!m.getName().startsWith("get") || m.getName().startsWith("getClass"))
                continue;
            Object value = m.invoke(obj);
            String name = m.getName().substring(3);
            propertyMap.put(name, value == null ? "" : value);
        }
        return propertyMap;
    }

    /**
     * The order response goes to OrderResponseCallback. Validation or reflection errors go to
     * listener.onError instead.
     */
    public static void requestOrder(AppCompatActivity activity, UpiPaymentListener listener, OrderUpiRequest request, FragmentManager supportFragmentManager) {
        orderRequest = request;
        if (!validateRequest(request)) {
            listener.onError("Please check order upi request parameters.");
            return;
        }
        try {
            ApiClient.forDomain(request.getDomainName())
                    .createOrder(toGetterMap(request))
                    .enqueue(new OrderResponseCallback(request, listener, activity, supportFragmentManager));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * BigInteger with signum 1 reads the 64 digest bytes as unsigned, and toString(16) drops
     * leading zeros, so padding restores the full 128 hex digits. Returns null if SHA-512 is
     * unavailable. The input bytes use the default charset.
     */
    public static String sha512Hex(String data) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] hash = md.digest(data.getBytes());
            BigInteger bigInt = new BigInteger(1, hash);
            digest = bigInt.toString(16);
            // Left-pad with zeros to at least 128 hex digits.
            while (digest.length() < 128) {
                digest = "0" + digest;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static void startUpiPayment(AppCompatActivity activity, OrderUpiResponse orderUpiResponse, OrderUpiRequest orderUpiRequest, UpiPaymentListener listener, String payeeVpa) {
        orderUpiResponse.setApiToken(orderUpiRequest.getApiToken());
        orderUpiResponse.setAllowedApiAppList(orderUpiRequest.getAllowedApiAppList());

        // Ten characters of a random UUID plus UPI, for example 3f2a9c1e-4bUPI. The hyphen at
        // index 8 is always included.
        String transactionId = UUID.randomUUID().toString().substring(0, 10) + "UPI";
        String transactionRefId = UUID.randomUUID().toString().substring(0, 10);

        // Each builder setter throws IllegalStateException on bad input, such as a VPA without @
        // or a blank tn description.
        UpiPaymentLauncher upiPayment = new UpiPaymentLauncher.UpiPaymentBuilder(activity, orderUpiResponse)
                .payeeVpa(payeeVpa) // required
                .payeeName(orderUpiResponse.getIntentParams().getPn().length() == 0 ? "Sample Merchant Co" : orderUpiResponse.getIntentParams().getPn()) // required
                .txnId(transactionId)
                .txnRefId(transactionRefId)
                .description(orderUpiResponse.getIntentParams().getTn())
                .amount(String.valueOf(Double.parseDouble(orderUpiRequest.getAmt())))// in decimal format, required
                .mode(TRANSACTION_MODE.DEFAULT)
                .build();

        // The listener goes into the shared registry before the activity starts, so the activity
        // can look it up.
        upiPayment.registerListener(listener);
        upiPayment.launchActivity();
    }
}
