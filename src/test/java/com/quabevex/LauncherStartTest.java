package com.quabevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabevex.activity.LoginActivity;
import com.quabevex.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest extends AppTestBase {

    @Test
    public void launcherShowsTheSplashThenTheLoginFormWithoutASession() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.splash_version)).getText().toString().endsWith("1.0"));

        LoginActivity login = waitForNext(splash, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.input_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.input_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }
}
