package listener;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

/**
 * Listener of the UPI payment flow: the created order, the final transaction result, or an error.
 */
public interface UpiPaymentListener {
    void onOrderResponse(OrderUpiResponse orderResponse);

    void onTransactionResponse(TransactionRes transactionRes);

    void onError(String message);
}
