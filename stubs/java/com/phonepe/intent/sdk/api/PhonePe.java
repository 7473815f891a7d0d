// Stand-in for the PhonePe intent SDK (not served on Maven Central): PhonePe, which is initialised
// with the merchant's ids and builds the Intent that opens the PhonePe payment page.
//
// The Intent built here carries the request's own values (ACTION_VIEW on the request's endpoint,
// plus the Base64 body, checksum, merchant id and environment as extras); nothing answers it on this
// machine, so the app's result callback sees a cancelled activity and then asks its own server for
// the order's status. No payment is ever reported as made by this stand-in.
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

public final class PhonePe {

    public static final String PHONEPE_PACKAGE_NAME = "com.phonepe.app";

    private static Context appContext;
    private static PhonePeEnvironment environment;
    private static String merchantId;
    private static String appId;

    private PhonePe() {
    }

    public static boolean init(Context context, PhonePeEnvironment phonePeEnvironment, String mid, String applicationId) {
        if (context == null || phonePeEnvironment == null) {
            return false;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        environment = phonePeEnvironment;
        merchantId = mid;
        appId = applicationId;
        return true;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * @param packageName the UPI / PhonePe app to open; empty for the PhonePe app itself
     */
    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String packageName) {
        if (!isInitialized()) {
            throw new IllegalStateException("PhonePe SDK is not initialised: call PhonePe.init() first");
        }
        if (request == null || isBlank(request.getData()) || isBlank(request.getChecksum()) || isBlank(request.getUrl())) {
            throw new IllegalArgumentException("B2BPGRequest needs data, checksum and url");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl()));
        intent.setPackage(isBlank(packageName) ? PHONEPE_PACKAGE_NAME : packageName);
        intent.putExtra("request", request.getData());
        intent.putExtra("checksum", request.getChecksum());
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("appId", appId);
        intent.putExtra("environment", environment.name());
        return intent;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
