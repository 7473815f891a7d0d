// Stand-in for Chucker (com.chuckerteam.chucker, not served on Maven Central): ChuckerInterceptor,
// an OkHttp interceptor that records each HTTP call for an in-app inspector.
//
// The inspector UI is left out: calls pass through unchanged and are written to the log (tag
// "Chucker") with their status and time, and with the response body when alwaysReadResponseBody(true).
package com.chuckerteam.chucker.api;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ChuckerInterceptor implements Interceptor {

    public static final String TAG = "Chucker";
    public static final long MAX_LOGGED_BODY = 250_000L;

    private final boolean alwaysReadResponseBody;

    private ChuckerInterceptor(Builder builder) {
        this.alwaysReadResponseBody = builder.alwaysReadResponseBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long started = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.i(TAG, request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - started) / 1_000_000L;
        String line = request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + " ms)";
        if (alwaysReadResponseBody && response.body() != null) {
            line += "\n" + response.peekBody(MAX_LOGGED_BODY).string();
        }
        Log.i(TAG, line);
        return response;
    }

    public static final class Builder {
        private final Context context;
        private boolean alwaysReadResponseBody;

        public Builder(Context context) {
            // The context is kept but never read here; Chucker uses it to store each recorded call
            // for its inspector.
            this.context = context;
        }

        public Builder alwaysReadResponseBody(boolean enable) {
            this.alwaysReadResponseBody = enable;
            return this;
        }

        public ChuckerInterceptor build() {
            return new ChuckerInterceptor(this);
        }
    }
}
