package app.payment.methods;

/**
 * A payment method section of the checkout screen (net banking, wallets, ...): a header that
 * expands to the section's options.
 */
public abstract class PaymentSectionBase {

    /** True while the section's options are shown. */
    public abstract boolean isExpanded();

    /** Shows the section's options. */
    public abstract void expand();
}
