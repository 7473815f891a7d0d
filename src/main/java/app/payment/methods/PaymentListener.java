package app.payment.methods;

import com.cashfree.pg.core.api.state.PaymentMode;

/**
 * Told when a payment method section of the checkout screen opens or closes, so that the screen
 * can close the other sections.
 */
public interface PaymentListener {

    void onSectionExpanded(PaymentMode paymentMode);

    void onSectionCollapsed(PaymentMode paymentMode);
}
