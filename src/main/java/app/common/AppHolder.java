package app.common;

import app.network2.ConnectivityChecker;
import app.network2.NetworkPreferences;
import cache.CacheStore;
import validation.InputValidator;

/*
* AppHolder class holds instances of different classes
* as we need global reference for class
*
* */
public class AppHolder {

    public static InputValidator session = new InputValidator();
    public static StatusMessages statusMessages = new StatusMessages();
    public static ConnectivityChecker apiClient = new ConnectivityChecker();
    public static CacheStore cache = new CacheStore();
    public static NetworkPreferences preferences = new NetworkPreferences();
}
