package com.rallarex.android.common;

import android.content.Context;

/**
 * 应用入口 (android:name in the manifest); keeps the application context for helpers that get
 * no Context (DBUtil, IMGUtil, baseCache, Window).
 */
public class Application extends android.app.Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
