/*
 * Supplies shared pieces for the HTTPS request classes, which implement execute, cancel and
 * getName. Before sending, a request calls isOffline; readBytes drains a response stream; the
 * three log helpers print the request, the response or a cancellation to logcat under one tag. The
 * cancelled flag is volatile, so a cancel written on another thread is seen by the thread running
 * the request.
 */
package app.network;

import android.util.Log;

import app.events.Exportable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Base of the HttpsURLConnection based network calls (GET / POST / DELETE / pinned POST):
 * timeouts, the cancel flag, the offline check, stream reading and request / response logging.
 */
public abstract class BaseApi {
    public static final String TAG = "BaseApi";

    public static final int CONNECT_TIMEOUT = NetworkDefaults.TIMEOUT_MS;
    public static final int READ_TIMEOUT = NetworkDefaults.TIMEOUT_MS;

    public volatile boolean cancelled = false;
    public boolean ignoreSsl = false;
    /**
     * Certificate pin hashes. It is a set, so adding the same hash twice keeps one entry.
     */
    public final Set<String> pinnedHashes = new HashSet<>();

    public abstract void cancel();

    public abstract String getName();

    public abstract void execute(String urlString, ContentType contentType, Map<String, String> headers, Exportable outputData, NetworkChecks networkCheck, ResponseListener responseListener);

    // Reports a missing network connection to the listener; true when the request must not be sent.
    public boolean isOffline(NetworkChecks networkCheck, ResponseListener responseListener) {
        // A null networkCheck skips the check and lets the request go ahead. When offline,
        // onFinish follows onNetworkNotConnected so the listener still gets its finish callback.
        if (networkCheck != null && !networkCheck.isNetworkConnected()) {
            responseListener.onNetworkNotConnected();
            responseListener.onFinish();
            return true;
        }
        return false;
    }

    public byte[] readBytes(InputStream inputStream) throws IOException {
        // A null stream gives an empty array instead of an exception.
        if (inputStream == null) {
            return new byte[0];
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1. The finally block closes the input
            // stream even when a read throws, and try-with-resources closes the output buffer.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toByteArray();
        } finally {
            inputStream.close();
        }
    }

    public void logRequest(String url, ContentType contentType, Exportable outputData, HttpsURLConnection connection, HttpMethod method) {
        StringBuilder builder = new StringBuilder();
        builder.append(getName()).append(" ").append(method.name()).append(" ").append(url);
        builder.append(" [").append(contentType.name()).append("]");
        if (outputData != null) {
            builder.append(" body: ").append(outputData.toMap());
        }
        Log.d(TAG, builder.toString());
    }

    public void logResponse(String url, byte[] response, int responseCode, HttpsURLConnection connection, HttpMethod method) {
        // A null response is logged with an empty body; the bytes are decoded as UTF-8.
        String body = response == null ? "" : new String(response, StandardCharsets.UTF_8);
        Log.d(TAG, getName() + " " + method.name() + " " + url + " -> " + responseCode + " : " + body);
    }

    public void logCancel(String url, HttpMethod method) {
        Log.d(TAG, getName() + " " + method.name() + " " + url + " cancelled");
    }
}
