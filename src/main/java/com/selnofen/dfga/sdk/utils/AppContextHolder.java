/*
 * Holds one application context for the whole process.
 */
package com.selnofen.dfga.sdk.utils;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public AppContextHolder() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The first call wins and later calls are ignored; it stores the application context rather
     * than the caller's context.
     */
    public static synchronized void setAppContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

    }
}
