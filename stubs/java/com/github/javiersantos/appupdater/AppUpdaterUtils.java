// Stand-in for AppUpdater (com.github.javiersantos.appupdater, not served on Maven Central):
// AppUpdaterUtils, which looks up the app's latest version in the store and tells an UpdateListener.
//
// The Play Store can't be reached here, so the latest version is the installed one, unless a test
// published a newer one with publishVersion(v) (as if it were released on the store): onSuccess is
// called (on the main thread, after start() returns) with that version and whether it is newer.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private static String storeVersion;

    /** Test hook: the version the store offers from now on (null: the installed one). */
    public static synchronized void publishVersion(String version) {
        storeVersion = version;
    }

    static synchronized String latestVersion(Context context) {
        return storeVersion != null ? storeVersion : installedVersion(context);
    }

    /** true when version a is higher than b (dotted numbers) */
    static boolean isNewer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final UpdateListener target = listener;
        if (target == null) {
            throw new IllegalArgumentException("You must provide a valid UpdateListener");
        }
        final String installed = installedVersion(context);
        final String latest = latestVersion(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(new Update(latest), isNewer(latest, installed));
            }
        });
    }

    static String installedVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "0.0.0.0";
        } catch (Exception e) {
            return "0.0.0.0";
        }
    }
}
