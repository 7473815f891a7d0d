package com.quabevex;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.aeps.AepsApplication;
import com.quabevex.network.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndHandsItsContextToTheAepsModule() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppController);
        assertSame(app, AppController.instance);
        assertSame(app, AepsApplication.Companion.getContext());
        assertSame(AepsApplication.Companion.getInstance(), AepsApplication.Companion.getInstance());
    }
}
