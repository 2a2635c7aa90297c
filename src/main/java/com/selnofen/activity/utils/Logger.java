package com.selnofen.activity.utils;

import com.selnofen.tool.console.log.PLog;

/**
 * Log of the activity SDK. It writes through the console's PLog under the SDK's tag, so while
 * logging is on, every line also reaches the debug console as an "sdk" log.
 */
public class Logger {

    /**
     * Turns the log (and its console feed) on or off.
     */
    public static void setDebug(boolean debug) {
        PLog.init(debug, Const.LOG_TAG);
    }

    public static void verbose(String msg) {
        PLog.v(Const.LOG_TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        PLog.v(tag, msg);
    }

    public static void debug(String msg) {
        PLog.d(Const.LOG_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        PLog.d(tag, msg);
    }

    public static void debug(String format, Object... args) {
        PLog.d(format, args);
    }

    public static void info(String msg) {
        PLog.i(Const.LOG_TAG, msg);
    }

    public static void info(String tag, String msg) {
        PLog.i(tag, msg);
    }

    public static void warn(String msg) {
        PLog.w(Const.LOG_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        PLog.w(tag, msg);
    }

    public static void error(String msg) {
        PLog.e(Const.LOG_TAG, msg);
    }
}
