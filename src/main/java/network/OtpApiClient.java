package network;

import java.util.Map;

/**
 * The network driver of the payment SDK: sends a POST or GET to an end point with headers and
 * reports the outcome to a ResponseListener.
 */
public interface OtpApiClient {
    void post(String endPoint, Map<String, String> headers, String body, ResponseListener listener);

    void get(String endPoint, Map<String, String> headers, ResponseListener listener);
}
