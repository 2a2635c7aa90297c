package com.selnofen.global.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application set at SDK start, for code that has no context of its own.
 */
public class AppContext {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication == null ? null : sApplication.getApplicationContext();
    }
}
