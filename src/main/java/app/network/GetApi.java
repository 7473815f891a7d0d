/*
 * Performs an HTTPS GET with retries and reports the outcome to a ResponseListener, optionally
 * appending an Exportable's map as query parameters. The execute method runs the flow: start
 * callback, offline check, then a retry loop that builds the URL, opens and configures a
 * connection, applies headers, logs the exchange and dispatches the body to onResponse or onError.
 * The shared cancelled flag and the connection field let cancel, called from elsewhere, stop the
 * current attempt and the next loop pass.
 */
package app.network;

import app.events.Exportable;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class GetApi extends BaseApi {
    /**
     * Holds the most recent attempt's connection so cancel can disconnect it; it is not cleared
     * after the finally block disconnects it.
     */
    public HttpsURLConnection connection = null;

    @Override
    public void cancel()
    {
        // Disconnecting aborts an in-flight attempt, and the flag stops the next loop pass from
        // starting another one.
        if (connection != null) {
            logCancel(connection.getURL().toString(), HttpMethod.GET);
            connection.disconnect();
        }

        cancelled = true;
    }

    @Override
    public String getName()
    {
        return "GETApi";
    }

    @Override
    public void execute(String urlString, ContentType contentType, Map<String, String> headers, Exportable outputData, NetworkChecks networkCheck, ResponseListener responseListener)
    {
        // Reset on every call, so a cancel issued before execute starts has no effect on this
        // request.
        cancelled = false;

        responseListener.onStart();

        if (isOffline(networkCheck, responseListener)) {
            return;
        }

        RetryCounter retryCounter = new RetryCounter();

        // Cancellation is only seen at the top of each pass, so a cancel during an attempt shows
        // up after that attempt ends or throws.
        while (retryCounter.canRetry()) {
            if (cancelled) {
                responseListener.onRequestCancelled();
                responseListener.onFinish();

                return;
            }

            try {
                URL url = outputData != null ? buildUrl(urlString, outputData.toMap()) : new URL(urlString);

                connection = (HttpsURLConnection)url.openConnection();
                connection.setRequestMethod(HttpMethod.GET.name());
                connection.setDoInput(true);
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);

                Map<String, String> encoderHeaders = contentType.getEncoder().getHeaders();
                // Encoder headers go first so that caller headers with the same key replace them
                // below.
                for (String key : encoderHeaders.keySet()) {
                    connection.setRequestProperty(key, encoderHeaders.get(key));
                }

                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.get(key));
                    }
                }

                logRequest(connection.getURL().toString(), contentType, outputData, connection, HttpMethod.GET);

                int responseCode = connection.getResponseCode();

                // Only codes 200 through 206 count as success; any other code reads the error
                // stream instead.
                if ((responseCode >= HttpURLConnection.HTTP_OK) && (responseCode <= HttpURLConnection.HTTP_PARTIAL)) {
                    byte[] response = readBytes(connection.getInputStream());

                    logResponse(connection.getURL().toString(), response, responseCode, connection, HttpMethod.GET);

                    responseListener.onResponse(response);
                } else {
                    byte[] response = readBytes(connection.getErrorStream());

                    logResponse(connection.getURL().toString(), response, responseCode, connection, HttpMethod.GET);

                    responseListener.onError(response);
                }

                // A completed exchange ends the loop whether the server reported success or error;
                // only exceptions lead to another pass.
                break;
            } catch(Exception ex) {
                try {
                    Logger.getInstance().error(getName(), ex.getMessage());
                    // If retry itself throws, the listener gets onErrorAfterRetry instead of
                    // another attempt.
                    retryCounter.retry();
                } catch (Exception retryEx) {
                    Logger.getInstance().error(getName(), retryEx.getMessage());

                    responseListener.onErrorAfterRetry();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        responseListener.onFinish();
    }

    public final URL buildUrl(String urlString, Map<String, String> params) throws URISyntaxException, UnsupportedEncodingException, MalformedURLException
    {
        StringBuilder encodedParams = new StringBuilder();
        Boolean firstParam = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                if (firstParam) {
                    firstParam = false;
                } else {
                    encodedParams.append("&");
                }

                encodedParams.append(entry.getKey()).
                        append("=").
                        append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }

        URI uri = new URI(urlString);
        String query = uri.getRawQuery();
        if (encodedParams.length() > 0) {
            query = (query == null || query.isEmpty()) ? encodedParams.toString() : query + "&" + encodedParams;
        }
        return new URL(uri.getScheme() + "://" + uri.getRawAuthority() + uri.getRawPath() + (query != null ? "?" + query : ""));
    }
}
