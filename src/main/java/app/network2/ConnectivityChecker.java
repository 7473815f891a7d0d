/*
 * Reports whether the device has network access through the system ConnectivityManager. isOnline
 * checks the Wi-Fi and mobile network entries, isConnected checks the active network and, on API
 * 23 and later, its internet capability, and isNetworkAvailable combines the two. Each check
 * stores the manager in the shared public field before using it.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import app.common.AppConfig;

public class ConnectivityChecker {

    public ConnectivityManager connectivityManager;
    public NetworkInfo wifiInfo, mobileInfo;

    public Boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either transport being connected is enough; if getNetworkInfo returns null for a
            // type, calling isConnected on it throws, the catch below handles it, and the method
            // returns false.
            if (wifiInfo.isConnected() || mobileInfo.isConnected()) {
                return true;

            }
        } catch (Exception e) {
            // Logging depends on the app-wide flag; no exception leaves this method, any failure
            // simply yields false.
            if (AppConfig.enabled)
                Log.e("CheckConnectivity: ", e.getMessage());
        }

        return false;
    }

    /* true when the device has an active, connected network */
    public boolean isConnected(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()) {
                return true;
            }
            // If the active info is absent or disconnected, Android M and later get a second check
            // that the active Network's capabilities include internet access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            if (AppConfig.enabled)
                Log.e("CheckConnectivity: ", String.valueOf(e.getMessage()));
        }

        return false;
    }

    /* true when any network (active, wifi or mobile) is connected */
    public boolean isNetworkAvailable(Context context) {
        // isOnline only runs when isConnected returns false; Boolean.TRUE.equals turns a null
        // boxed result into false.
        return isConnected(context) || Boolean.TRUE.equals(isOnline(context));
    }
}
