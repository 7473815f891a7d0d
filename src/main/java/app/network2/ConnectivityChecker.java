package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
            if (wifiInfo.isConnected() || mobileInfo.isConnected()) {
                return true;

            }
        } catch (Exception e) {
            if (AppConfig.enabled)
                Log.e("CheckConnectivity: ", e.getMessage());
        }

        return false;
    }
}
