// Stand-in for AppUpdater (not served on Maven Central): why the latest version could not be found.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
