package com.selnofen.gateway.core.util;

import android.util.Log;

/**
 * Logcat output of the gateway under one tag; info, warn and log are written only in debug mode,
 * errors always.
 */
public class DebugLog {
    private static String tag = "GateWay";
    private static boolean debugMode = false;

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void log(String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void info(String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void warn(String msg) {
        if (debugMode) Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }
}
