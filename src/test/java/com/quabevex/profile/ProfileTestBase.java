package com.quabevex.profile;

import android.app.Activity;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.ReportServicesActivity;

import dialog.MessageDialog;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the profile tests: open a tile of the services screen, pick an image, count requests. */
public abstract class ProfileTestBase extends AppTestBase {

    /**
     * These must match a user the backend knows; the tests change and read that user's record.
     */
    static final String USER = "9876500001", PASSWORD = "retail@123";

    /** Logs in (remembered), opens the services screen from the home screen's report button and taps the tile. */
    <T extends Activity> T openTile(int tabId, Class<T> next) {
        // A fresh login screen; filling and tapping wait until the button is clickable.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(login.findViewById(R.id.btn_login)::isClickable);
        ((TextView) login.findViewById(R.id.input_username)).setText(USER);
        ((TextView) login.findViewById(R.id.input_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        CustomActivity home = waitForNext(login, CustomActivity.class);
        home.findViewById(R.id.fab_report).performClick();
        ReportServicesActivity services = waitForNext(home, ReportServicesActivity.class);
        return clickServiceTile(services, tabId, next);
    }

    /** Picks an image (the app's launcher icon) through the image picker stand-in, as the user would. */
    static void pick(Activity activity, int clickId) {
        // The image is supplied before the click so that this click's picker returns it; the URI
        // points at a resource by package and id.
        ImagePicker.supplyNextImage(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.mipmap.ic_launcher));
        activity.findViewById(clickId).performClick();
        waitUntil(() -> true);
    }

    int requestsTo(String url) {
        // Only the path is compared, so host and query are ignored; every request to that path
        // during the test is counted.
        String path = Uri.parse(url).getPath();
        return (int) backend.requests().stream().filter(r -> r.get("path").getAsString().equals(path)).count();
    }

    static String dialogText() {
        // The cast fails if the latest dialog is not a MessageDialog, so callers wait for one
        // first.
        return ((MessageDialog) ShadowDialog.getLatestDialog()).contentText;
    }
}
