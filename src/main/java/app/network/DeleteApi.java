/*
 * Sends an HTTPS DELETE request and reports the outcome through a ResponseListener. A request is
 * retried only when an exception is thrown, under a RetryCounter. Any HTTP status that comes back
 * ends the loop. cancel() may be called from another thread: it disconnects the open connection
 * and sets a flag. The loop checks that flag before each attempt.
 */
package app.network;

import app.events.Exportable;
import logging.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class DeleteApi extends BaseApi {
    /**
     * Holds the connection of the current attempt so that cancel() can disconnect it; it is
     * replaced on every retry.
     */
    public HttpsURLConnection connection = null;

    @Override
    public void cancel()
    {
        // A cancel that arrives before any attempt only sets the flag, and the loop acts on it at
        // its next check.
        if (connection != null) {
            logCancel(connection.getURL().toString(), HttpMethod.DELETE);
            connection.disconnect();
        }

        cancelled = true;
    }

    @Override
    public String getName()
    {
        return "DELETEApi";
    }

    @Override
    public void execute(String urlString, ContentType contentType, Map<String, String> headers, Exportable outputData, NetworkChecks networkCheck, ResponseListener responseListener)
    {
        // Clears a cancel left over from an earlier run on this instance.
        cancelled = false;

        responseListener.onStart();

        if (isOffline(networkCheck, responseListener)) {
            return;
        }

        RetryCounter retryCounter = new RetryCounter();

        while (retryCounter.canRetry()) {
            if (cancelled) {
                responseListener.onRequestCancelled();
                responseListener.onFinish();

                return;
            }

            try {
                URL url = new URL(urlString);
                connection = (HttpsURLConnection)url.openConnection();

                connection.setRequestMethod(HttpMethod.DELETE.name());
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);

                // Encoder headers are set first, so a caller header with the same key replaces
                // them.
                Map<String, String> encoderHeaders = contentType.getEncoder().getHeaders();
                for (String key : encoderHeaders.keySet()) {
                    connection.setRequestProperty(key, encoderHeaders.get(key));
                }

                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }

                logRequest(urlString, contentType, outputData, connection, HttpMethod.DELETE);

                int responseCode = connection.getResponseCode();

                // Codes 200 through 206 count as success and are read from the input stream; any
                // other code is read from the error stream.
                if ((responseCode >= HttpURLConnection.HTTP_OK) && (responseCode <= HttpURLConnection.HTTP_PARTIAL)) {
                    byte[] response = readBytes(connection.getInputStream());

                    logResponse(urlString, response, responseCode, connection, HttpMethod.DELETE);

                    responseListener.onResponse(response);
                } else {
                    byte[] response = readBytes(connection.getErrorStream());

                    logResponse(urlString, response, responseCode, connection, HttpMethod.DELETE);

                    responseListener.onError(response);
                }

                // Any status received, error codes included, ends the loop; only exceptions lead
                // to another attempt.
                break;
            } catch(Exception ex) {
                try {
                    Logger.getInstance().error(getName(), ex.getMessage());
                    // When retry() throws, the listener gets onErrorAfterRetry.
                    retryCounter.retry();
                } catch (Exception retryEx) {
                    Logger.getInstance().error(getName(), retryEx.getMessage());

                    responseListener.onErrorAfterRetry();
                }
            } finally {
                // Each attempt disconnects its own connection, whether it succeeded or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        responseListener.onFinish();
    }
}
