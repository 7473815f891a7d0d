package app.network2;

/**
 * Network settings shared by the request clients: the request timeout, retry count and back-off
 * used for their retry policies.
 */
public class NetworkPreferences {
    public int timeoutMs = 300000;
    public int maxRetries = 1;
    public float backoffMultiplier = 1f;
}
