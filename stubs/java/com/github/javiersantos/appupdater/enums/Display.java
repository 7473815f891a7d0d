// Stand-in for AppUpdater (not served on Maven Central): how an available update is announced.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
