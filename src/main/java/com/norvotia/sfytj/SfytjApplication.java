package com.norvotia.sfytj;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

/**
 * Keeps the application context for the models and utilities, and the device's ANDROID_ID, which
 * login sends as loginSign.
 */
public class SfytjApplication extends Application {
    private static Context mContext;
    public static String ANDROID_ID;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive.
        mContext = getApplicationContext();
        // ANDROID_ID stays null until onCreate has run.
        ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Context getmContext() {
        return mContext;
    }
}
