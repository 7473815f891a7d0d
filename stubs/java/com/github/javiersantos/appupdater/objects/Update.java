// Stand-in for AppUpdater (not served on Maven Central): the latest version found in the store.
package com.github.javiersantos.appupdater.objects;

public class Update {

    public final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
