package listener;

/**
 * Called when a payment request changed state (approved, rejected, updated) so the list can reload.
 */
public interface PaymentChangeListener {
    /**
     * Passes the new status, its message and the id of the transaction that changed.
     */
    void onPaymentChanged(String status, String message, String transactionId);
}
