package com.quabevex.network;

import android.app.Application;

import e.d_2;

import app.aeps.AepsApplication;

public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();

    public static AppController instance;

    static {
        d_2.B(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        AepsApplication.Companion.init(this);
    }


}
