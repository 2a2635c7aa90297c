package com.selnofen.dfga.sdk.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * SDK log. Debug, info and verbose lines are written only in debug mode; warnings and errors
 * always. A message with arguments is formatted when it holds a '%', otherwise it is a tag that the
 * arguments follow.
 */
public class Logger {
    private static final String TAG = "DfgaSDK";
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg != null && msg.contains("%")) {
            return String.format(msg, args);
        }
        String rest = args.length == 1 ? String.valueOf(args[0]) : Arrays.toString(args);
        return "[" + msg + "] " + rest;
    }

    public static void debug(String msg, Object... args) {
        if (debug) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void verbose(String msg, Object... args) {
        if (debug) {
            Log.v(TAG, format(msg, args));
        }
    }

    public static void info(String msg, Object... args) {
        if (debug) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String msg) {
        error(msg);
    }
}
