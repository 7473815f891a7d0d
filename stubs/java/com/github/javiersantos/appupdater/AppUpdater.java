// Stand-in for AppUpdater (com.github.javiersantos.appupdater, not served on Maven Central):
// AppUpdater, which checks the store for a newer version and announces it (here: in a dialog).
//
// The Play Store can't be reached here: the store's version is the one AppUpdaterUtils knows (the
// installed one unless a test published another). Like the library, start() shows an "update
// available" dialog (its button opens the store page) when it is newer, else an "up to date"
// dialog only when showAppUpdated(true) was asked for.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private Display display = Display.DIALOG;
    private boolean showAppUpdated;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater showAppUpdated(boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public void start() {
        String latest = AppUpdaterUtils.latestVersion(context);
        if (AppUpdaterUtils.isNewer(latest, AppUpdaterUtils.installedVersion(context)) && display == Display.DIALOG) {
            new AlertDialog.Builder(context)
                    .setTitle("Update available")
                    .setMessage("Version " + latest + " is available on Google Play.")
                    .setPositiveButton("Update", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (showAppUpdated && display == Display.DIALOG) {
            new AlertDialog.Builder(context)
                    .setTitle("You have the latest version available")
                    .setMessage("Version " + AppUpdaterUtils.installedVersion(context) + " is the latest on "
                            + (updateFrom == UpdateFrom.GOOGLE_PLAY ? "Google Play" : updateFrom.name()) + ".")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
