/*
 * Wraps a BaseApi so that a request is configured on the caller's thread and run on an executor.
 * The listener and network checks are set through setters, and the running task reads them, so
 * they must be set before execute. The overloads fill in defaults: no headers, SSL checks kept,
 * and no pins. Each then reaches the full form, which writes the SSL options onto the shared api
 * before handing off the call.
 */
package app.network;

import app.events.Describable;
import app.events.Exportable;
import logging.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NetworkRequest2 implements Describable {
    public final ExecutorService executorService;
    private final String identifier;
    private final ContentType contentType;
    private NetworkChecks networkChecks;
    private ResponseListener responseListener;
    public final BaseApi api;

    public NetworkRequest2(String identifier, ContentType contentType, BaseApi api, ExecutorService executorService)
    {
        this.identifier = identifier;
        this.contentType = contentType;
        this.api = api;
        this.executorService = executorService;
    }

    public void cancel() {
        // The cancel runs on a fresh single-thread executor, which keeps the connection disconnect
        // off the calling thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            if (api != null) {
                api.cancel();
            }
        });
    }

    public void execute(String url, Exportable data) {
        execute(url, data, Collections.emptyMap());
    }

    public void execute(String url, Exportable data, Map<String, String> headers) {
        execute(url, data, headers, false);
    }

    public void execute(String url, Exportable data, Map<String, String> headers, boolean ignoreSsl) {
        execute(url, data, headers, ignoreSsl, new HashSet<>());
    }

    public void execute(String url, Exportable data, Map<String, String> headers, boolean ignoreSsl, Set<String> ssl) {
        try {
            // These options are written onto the shared api object, so they apply to every later
            // request on it.
            api.ignoreSsl = ignoreSsl;

            if (!ssl.isEmpty()) {
                // Pins are only added here and never removed, so they pile up across calls on the
                // same api.
                api.pinnedHashes.addAll(ssl);
            }

            executorService.execute(() -> {
                // The listener and network checks are read from the fields when the task runs, not
                // when execute is called.
                api.execute(url, contentType, headers, data, networkChecks, responseListener);
            });
        } catch (Exception ex) {
            // A failure to submit is only logged, and the listener gets no callback for it.
            Logger.getInstance().error("NetworkRequest","Failed to execute network request for : " + getDescription());
        }
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public NetworkChecks getNetworkChecks()
    {
        return networkChecks;
    }

    public ResponseListener getResponseListener()
    {
        return responseListener;
    }

    public void setNetworkChecks(NetworkChecks networkChecks)
    {
        this.networkChecks = networkChecks;
    }

    public void setResponseListener(ResponseListener responseListener)
    {
        this.responseListener = responseListener;
    }
}
