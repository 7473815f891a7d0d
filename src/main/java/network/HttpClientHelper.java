package network;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One shared OkHttp client for the payment callbacks: post() prepares a JSON POST to a URL
 * (e.g. {"orderId": ...} to the order's callback URL) and returns the Call for the screen to enqueue.
 */
public class HttpClientHelper {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final long TIMEOUT_SECONDS = 60L;

    public static HttpClientHelper instance;

    public final OkHttpClient client;

    public HttpClientHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }
        return instance;
    }

    public Call post(String url, String json) {
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return client.newCall(request);
    }
}
