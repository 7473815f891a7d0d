package listener;

/**
 * Holds the UpiPaymentListener of the running UPI payment so the payment screen can report back to it.
 */
public class UpiListenerRegistry {
    public static UpiListenerRegistry instance;

    public UpiPaymentListener listener;

    public static synchronized UpiListenerRegistry getInstance() {
        if (instance == null) {
            instance = new UpiListenerRegistry();
        }
        return instance;
    }

    public UpiPaymentListener getListener() {
        return listener;
    }

    public void setListener(UpiPaymentListener listener) {
        this.listener = listener;
    }

    public void detachListener() {
        this.listener = null;
    }
}
