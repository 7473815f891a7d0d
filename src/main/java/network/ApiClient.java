/*
 * Sends JSON requests through OkHttp for OTP callers: post and get both go through sendRequest,
 * which builds a new OkHttpClient for each call with 15-second connect and read timeouts, a
 * Chucker inspector when an app context exists, the locator's hostname verifier and certificate
 * pins for one host. The body is first rewritten by prepareBody. The request carries the caller's
 * headers plus a no-cache directive, and it is enqueued with a ResponseCallback that holds the
 * listener. init must run before any request, because sendRequest reads the locator that init
 * stores.
 */
package network;

import android.content.Context;
import android.util.Base64;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.phonepe.intent.sdk.core.ObjectFactoryInitializationStrategy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;

import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.Charsets;

public final class ApiClient implements ObjectFactoryInitializationStrategy, OtpApiClient {

    public ServiceLocator serviceLocator;

    /**
     * Any failure while building the client or the request, including a JSONException from
     * prepareBody, is rethrown unchecked through sneakyThrow; in that case nothing is enqueued and
     * the listener is never reached.
     */
    public final void sendRequest(ResponseListener listener, String endPoint, String body, Map<String, String> headers, boolean isPost) {
        try {
            ChuckerInterceptor interceptor;
            Context context;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // 15000 in milliseconds gives a 15-second limit for connecting and the same limit for
            // each read.
            builder.connectTimeout(15000L, timeUnit);
            builder.readTimeout(15000L, timeUnit);
            // Chucker is attached only when both the locator and its static app context are
            // present; otherwise the client runs without the inspector.
            if (this.serviceLocator == null || (context = ServiceLocator.appContext) == null) {
                interceptor = null;
            } else {
                ChuckerInterceptor.Builder interceptorBuilder = new ChuckerInterceptor.Builder(context);
                // Makes Chucker read the response body even if the caller does not consume it, so
                // the body still shows up in the inspector.
                interceptorBuilder.alwaysReadResponseBody(true);
                interceptor = interceptorBuilder.build();
            }
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
            ServiceLocator locator = this.serviceLocator;
            builder.hostnameVerifier(locator.get(TrustedHostnameVerifier.class));
            // OkHttp refuses a connection to pinnedHost unless the server's chain contains a
            // certificate matching at least one of these SHA-256 pins; other hosts are not pinned.
            CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
            String pinnedHost = "pinned-host.example";
            pinnerBuilder.add(pinnedHost, "sha256/47DEQpj8HBSa+/TImW+5JCeuQeRkm5NMpJWZG3hSuFU=");
            pinnerBuilder.add(pinnedHost, "sha256/9Bwm9kIBsrAcvjMPTDjBzKtSD8OnnsGZPwlTJDMKteA=");
            pinnerBuilder.add(pinnedHost, "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=");
            pinnerBuilder.add(pinnedHost, "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=");
            CertificatePinner pinner = pinnerBuilder.build();
            builder.certificatePinner(pinner);
            OkHttpClient client = builder.build();
            Headers.Builder headersBuilder = new Headers.Builder();
            // A null header value is sent as an empty string rather than skipped, so every key in
            // the map appears on the request.
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    value = "";
                }
                headersBuilder.add(key, value);
            }
            Headers requestHeaders = headersBuilder.build();
            // The body is built even for GET, where it is never attached; a null body becomes an
            // empty string.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), prepareBody(body));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(endPoint);
            requestBuilder.headers(requestHeaders);
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            // Tells OkHttp not to accept a cached response without revalidating it with the
            // server.
            cacheBuilder.noCache();
            requestBuilder.cacheControl(cacheBuilder.build());
            if (isPost) {
                requestBuilder.post(requestBody);
            } else {
                requestBuilder.get();
            }
            Request request = requestBuilder.build();
            // enqueue returns at once; OkHttp later calls ResponseCallback on one of its worker
            // threads.
            client.newCall(request).enqueue(new ResponseCallback(listener));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void post(String endPoint, Map<String, String> headers, String body, ResponseListener listener) {
        sendRequest(listener, endPoint, body, headers, true);
    }

    @Override
    public final void get(String endPoint, Map<String, String> headers, ResponseListener listener) {
        sendRequest(listener, endPoint, null, headers, false);
    }

    /**
     * Must be called before post or get, since sendRequest reads this locator to get the hostname
     * verifier.
     */
    @Override
    public final void init(ServiceLocator serviceLocator, ServiceLocator.Bundle bundle) {
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final boolean isCachingAllowed() {
        return false;
    }

    // Adds a decoded copy of the Base64 "request" field next to it; a missing body becomes empty.
    private final String prepareBody(String body) throws JSONException {
        if (body == null) {
            return "";
        }
        // For example, {"request":"<Base64 of {\"a\":1}>"} comes back with the same fields plus
        // xSPNVdecodedRequest set to {"a":1}.
        JSONObject jsonObject = new JSONObject(body);
        if (jsonObject.has("request")) {
            String request = jsonObject.getString("request");
            // Flag 0 is Base64.DEFAULT; if the decoded text is not a JSON object, the JSONObject
            // constructor throws and sendRequest stops before any request is made.
            byte[] decoded = Base64.decode(request, 0);
            jsonObject.put("xSPNVdecodedRequest", new JSONObject(new String(decoded, Charsets.UTF_8)));
        }
        return jsonObject.toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
