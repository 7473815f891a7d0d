// Stand-in for AppUpdater (com.github.javiersantos.appupdater, not served on Maven Central):
// AppUpdaterUtils, which looks up the app's latest version in the store and tells an UpdateListener.
//
// The Play Store can't be reached here, so the latest version is the installed one: onSuccess is
// called (on the main thread, after start() returns) with that version and "no update".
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(new Update(installed), false);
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
