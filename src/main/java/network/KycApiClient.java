/*
 * Runs one blocking HTTP call configured from a service-locator bundle. init() must run first: it
 * copies the URL, the POST flag, the cache flag, the headers map and the body into fields.
 * execute() then opens the connection, writes the body for a POST and returns the status code, a
 * 2xx success flag and the response text in an AsyncApiClient.Result. read() drains whichever
 * stream execute() picks.
 */
package network;

import com.phonepe.intent.sdk.core.ObjectFactoryInitializationStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import locator.ServiceLocator;

/**
 * One blocking HTTP request of the payment network layer. It is created by the ServiceLocator with a
 * bundle holding "url", "isPost", "useCache", "defaultCache", "headers" and "body"; execute() sends it
 * and returns the status code and body as an AsyncApiClient.Result.
 */
public class KycApiClient implements ObjectFactoryInitializationStrategy {
    public static final int TIMEOUT_MS = 15000;

    public String url;
    public boolean isPost;
    public boolean useCache;
    public Map<String, String> headers = new HashMap<>();
    public String body;

    @Override
    @SuppressWarnings("unchecked")
    public void init(ServiceLocator serviceLocator, ServiceLocator.Bundle bundle) {
        url = (String) bundle.get("url");
        isPost = bundle.get("isPost", Boolean.FALSE);
        // Caching is on when either useCache or defaultCache is true; both count as false when
        // missing from the bundle.
        useCache = bundle.get("useCache", Boolean.FALSE) || bundle.get("defaultCache", Boolean.FALSE);
        Object headerMap = bundle.get("headers");
        // A headers value that is not a Map is ignored and the empty map is kept.
        if (headerMap instanceof Map) {
            headers = (Map<String, String>) headerMap;
        }
        body = (String) bundle.get("body");
    }

    @Override
    public boolean isCachingAllowed() {
        return false;
    }

    public AsyncApiClient.Result execute() {
        AsyncApiClient.Result result = new AsyncApiClient.Result();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(useCache);
            connection.setRequestMethod(isPost ? "POST" : "GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
            if (isPost) {
                connection.setDoOutput(true);
                // Set after the caller's headers, so this Content-Type replaces any the caller
                // gave; a null body is sent as zero bytes.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                byte[] payload = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(payload);
                }
            }
            result.statusCode = connection.getResponseCode();
            result.success = result.statusCode >= 200 && result.statusCode < 300;
            // A non-2xx answer is read from the error stream, e.g. a 404 yields success false,
            // statusCode 404 and the server's error text.
            result.response = read(result.success ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            // On an I/O failure the result carries only the exception message; statusCode is not
            // set here.
            result.success = false;
            result.response = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Returns "" for a null stream, which getErrorStream can give; otherwise reads 4096-byte
     * chunks until end of stream, decodes them as UTF-8 and closes the stream.
     */
    public final String read(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            inputStream.close();
        }
    }
}
