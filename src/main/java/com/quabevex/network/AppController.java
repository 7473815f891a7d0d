/*
 * Application subclass that turns on vector drawable loading from resources when the class loads,
 * and at startup stores itself in the static instance field before passing itself to
 * AepsApplication.Companion.init.
 */
package com.quabevex.network;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import app.aeps.AepsApplication;

public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();

    public static AppController instance;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        AepsApplication.Companion.init(this);
    }


}
