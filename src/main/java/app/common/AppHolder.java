package app.common;

import app.network2.ConnectivityChecker;
import app.network2.NetworkPreferences;
import data.AppData;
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
    public static AppData cache = new AppData();
    public static NetworkPreferences preferences = new NetworkPreferences();
}
