package data;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import logging.ErrorLogger;

/*
 * ConfigSource gives the values the login calls send about the device.
 */
public class ConfigSource {
    public static final String TAG = "ConfigSource";

    public static class TokenSource {

        /*
         * The platform token sent as ipKey by the login, OTP and verify-token
         * calls: the device's IPv4 address (loopback when it has no network).
         */
        public static String getToken() {
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
            }
            return "127.0.0.1";
        }
    }
}
