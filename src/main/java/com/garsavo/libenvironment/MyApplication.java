/*
 * Caches the application Context statically at startup and passes it to AppPushInitializer, so
 * code without a Context can fetch it.
 */
package com.garsavo.libenvironment;

import android.app.Application;
import android.content.Context;

import unnamed.AppPushInitializer;

/**
 * Application
 */

public class MyApplication extends Application {


    private static Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();


        appContext = getApplicationContext();
        AppPushInitializer.initialize(appContext);
    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
