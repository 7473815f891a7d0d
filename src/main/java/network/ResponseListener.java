package network;

/**
 * Result of an ApiClient / AsyncApiClient call: the response body on success, or the body
 * (or error message) with the HTTP status code on failure.
 */
public interface ResponseListener {
    void onSuccess(String response);

    void onFailure(String response, int statusCode);
}
