package ui;

/**
 * Constants of the UPI payment screens.
 */
public final class Constants {
    /** Log tag of the UPI payment flow. */
    public static final String TAG = "UpiPayment";

    private Constants() {
    }
}
