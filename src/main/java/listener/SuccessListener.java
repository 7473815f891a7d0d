package listener;

/**
 * Called after a transfer succeeded so the hosting screen can refresh.
 */
public interface SuccessListener {
    /**
     * Hosts can compare tag to tell which caller finished.
     */
    void onSuccess(String tag, String status, String message);
}
