/*
 * Holds shared network constants for timeouts, retry limits and delays, plus a null placeholder
 * value.
 */
package app.network;

public final class NetworkDefaults {
    public static final Integer TIMEOUT_MS = 10000;
    public static final Integer DEFAULT_TIMEOUT_MS = TIMEOUT_MS;

    public static final Integer MAX_RETRIES = 5;
    public static final Integer RETRY_DELAY_MS = 2000;
    public static final Integer NO_VALUE = null;
}
