/*
 * Gathers device and app identity into one object: the Build values are read when the object is
 * constructed, create fills in the Android id, package name and version from the Context, and
 * toString joins them all into one line.
 */
package service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * A snapshot of the device and app the services run on: Android id, maker, model, OS version
 * and the app's package and version.
 */
public class DeviceInfo2 {
    public String deviceId = "";
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;
    public int sdkInt = Build.VERSION.SDK_INT;
    public String packageName = "";
    public String appVersion = "";

    @SuppressLint("HardwareIds")
    public static DeviceInfo2 create(Context context) {
        DeviceInfo2 info = new DeviceInfo2();
        // The steps run in order inside one try, so a failure keeps what was set before it: if the
        // package lookup throws, deviceId and packageName are kept and appVersion stays empty.
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            info.deviceId = androidId != null ? androidId : "";
            info.packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.appVersion = packageInfo.versionName != null ? packageInfo.versionName : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public String toString() {
        return manufacturer + " " + model + " (Android " + osVersion + ", SDK " + sdkInt + ") " + packageName + " " + appVersion + " id=" + deviceId;
    }
}
