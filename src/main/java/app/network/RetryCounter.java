package app.network;

/**
 * Counts the attempts of a network call: canRetry() while attempts are left, retry() waits the
 * retry delay before the next attempt and throws once the attempts are used up.
 */
public class RetryCounter {
    public final int maxRetries;
    public final long retryDelayMs;
    public int attempts = 0;

    public RetryCounter() {
        this(NetworkDefaults.MAX_RETRIES, NetworkDefaults.RETRY_DELAY_MS);
    }

    public RetryCounter(int maxRetries, long retryDelayMs) {
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;
    }

    public boolean canRetry() {
        return attempts < maxRetries;
    }

    public void retry() throws Exception {
        attempts++;
        if (!canRetry()) {
            throw new Exception("Request failed after " + maxRetries + " attempts");
        }
        Thread.sleep(retryDelayMs);
    }
}
