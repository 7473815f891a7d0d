// Stand-in for the BHIM UPI SDK (com.bhimapp.upisdk, not served on Maven Central): ApiClient, the
// SDK's Retrofit service factory. forDomain(domain) talks to the merchant server named by the order
// request (POST <domain>/upi/createorder, the request's getters as form fields, answering an
// OrderUpiResponse); forCallback(url) reports a payment's outcome to the order's callback URL (the
// TransactionResponse as JSON, with its hash as the "hash" query parameter, answering a
// TransactionRes). Both read and write JSON with Gson.
package api;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.bhimapp.upisdk.model.TransactionResponse;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public final class ApiClient {

    /** The merchant server's order API. */
    public interface OrderService {
        @FormUrlEncoded
        @POST("upi/createorder")
        Call<OrderUpiResponse> createOrder(@FieldMap Map<String, Object> fields);
    }

    /** Posts to a full URL (the order's callback). */
    public interface CallbackService {
        @POST
        Call<TransactionRes> sendTransaction(@Url String url, @Body TransactionResponse transaction, @Query("hash") String hash);
    }

    /** The callback of one order: sendTransaction posts to its URL. */
    public static final class CallbackClient {
        private final CallbackService service;
        private final String callbackUrl;

        CallbackClient(CallbackService service, String callbackUrl) {
            this.service = service;
            this.callbackUrl = callbackUrl;
        }

        public Call<TransactionRes> sendTransaction(TransactionResponse transaction, String hash) {
            return service.sendTransaction(callbackUrl, transaction, hash);
        }
    }

    private ApiClient() {
    }

    public static OrderService forDomain(String domainName) {
        return retrofit(root(domainName)).create(OrderService.class);
    }

    public static CallbackClient forCallback(String callbackUrl) {
        String url = withScheme(callbackUrl);
        HttpUrl parsed = HttpUrl.get(url);
        String root = parsed.scheme() + "://" + parsed.host() + ":" + parsed.port() + "/";
        return new CallbackClient(retrofit(root).create(CallbackService.class), url);
    }

    private static Retrofit retrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static String withScheme(String url) {
        String value = url == null ? "" : url.trim();
        return value.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? value : "https://" + value;
    }

    private static String root(String domainName) {
        String value = withScheme(domainName);
        return value.endsWith("/") ? value : value + "/";
    }
}
