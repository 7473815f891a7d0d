// Stand-in for AppUpdater (com.github.javiersantos.appupdater, not served on Maven Central): where
// the latest version is looked up.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
