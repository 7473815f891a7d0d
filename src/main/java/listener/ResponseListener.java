package listener;

/**
 * Callback of the request clients: each client reports the outcome of its request as a
 * status/type code (e.g. "TXN", "ERROR", or the request tag) and a message or raw response.
 */
public interface ResponseListener {
    void onResult(String type, String message);
}
