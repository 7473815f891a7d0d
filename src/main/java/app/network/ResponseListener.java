/*
 * Callbacks a request invokes on start, success, error, cancellation, lost network and finish.
 */
package app.network;

public interface ResponseListener {
    void onError(byte[] data);
    void onErrorAfterRetry();
    void onFinish();
    void onNetworkNotConnected();
    void onRequestCancelled();
    void onResponse(byte[] data);
    void onStart();
}
