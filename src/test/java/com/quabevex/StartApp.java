package com.quabevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.common.AppConfig;
import backend.StandInBackend;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the stand-in backend at the address AppConfig.BASE_URL names,
 * launches the app from its launcher under Robolectric, follows the screens it opens by itself and
 * prints the one it reaches. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start(URI.create(AppConfig.BASE_URL).getPort());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = Robolectric.buildActivity(launcherClass(next), next).setup().get();
                    end = System.currentTimeMillis() + 5000;
                }
                Thread.sleep(20);
            }
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppTestBase.visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> launcherClass(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
