/*
 * Lets the request code ask, before connecting, whether a network is available.
 */
package app.network;

public interface NetworkChecks {
    boolean isNetworkConnected();
}
