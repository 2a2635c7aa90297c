package com.selnofen.tool.console.log;

import android.text.TextUtils;
import android.util.Log;

import com.selnofen.tool.console.ConsoleManager;
import com.selnofen.tool.console.utils.Const;

import java.util.Locale;

/**
 * Internal log console.
 */

public class PLog {

    /**
     * Off by default, so every logging call returns without output until init(true, ...) is
     * called.
     */
    private static boolean isShowLog = false;

    /**
     * Used whenever a call passes a null or empty tag. init only replaces it with a non-empty
     * alias.
     */
    private static String TAG = "wp_log_console" + '_' + "wpsdk";

    public static void init(boolean showLog) {
        init(showLog, "");
    }

    /**
     * Initialize dynamic logging and custom aliases.
     *
     * @param showLog      Whether to display detailed logs
     * @param name Log alias
     */
    public static void init(boolean showLog, String name) {
        isShowLog = showLog;
        // An empty or null alias keeps the current tag instead of clearing it.
        if (!TextUtils.isEmpty(name)) {
            TAG = name;
        }
    }

    /**
     * Print detailed logs with the customized alias
     */
    public static void v(String msg) {
        doLog(Log.VERBOSE, null, msg);
    }

    /**
     * Print basic logs information with the customized alias
     */
    public static void d(String msg) {
        doLog(Log.DEBUG, null, msg);
    }

    /**
     * Print normal logs with the customized alias
     */
    public static void i(String msg) {
        doLog(Log.INFO, null, msg);
    }

    /**
     * Print warning logs with the customized alias
     */
    public static void w(String msg) {
        doLog(Log.WARN, null, msg);
    }

    /**
     * Print error logs with the customized alias
     */
    public static void e(String msg) {
        doLog(Log.ERROR, null, msg);
    }

    /**
     * Print detailed logs
     */
    public static void v(String TAG, String msg) {
        doLog(Log.VERBOSE, TAG, msg);
    }

    /**
     * Print basic logs
     */
    public static void d(String TAG, String msg) {
        doLog(Log.DEBUG, TAG, msg);
    }

    /**
     * Print normal logs
     */
    public static void i(String TAG, String msg) {
        doLog(Log.INFO, TAG, msg);
    }

    /**
     * Print warning logs
     */
    public static void w(String TAG, String msg) {
        doLog(Log.WARN, TAG, msg);
    }

    /**
     * Print error logs
     */
    public static void e(String TAG, String msg) {
        doLog(Log.ERROR, TAG, msg);
    }

    /**
     * Print detailed logs with the customized alias and format parameters
     */
    public static void v(String format, Object... arg) {
        // Formatting uses the device default locale, so numbers and dates in the output follow the
        // user's locale. A format string that does not match its arguments throws before anything
        // is logged.
        doLog(Log.VERBOSE, null, String.format(Locale.getDefault(), format, arg));
    }

    /**
     * Print basic logs with the customized alias and format parameters
     */
    public static void d(String format, Object... arg) {
        doLog(Log.DEBUG, null, String.format(Locale.getDefault(), format, arg));
    }

    /**
     * Print normal logs with the customized alias and format parameters
     */
    public static void i(String format, Object... arg) {
        doLog(Log.INFO, null, String.format(Locale.getDefault(), format, arg));
    }

    /**
     * Print warning logs with the customized alias and format parameters
     */
    public static void w(String format, Object... arg) {
        doLog(Log.WARN, null, String.format(Locale.getDefault(), format, arg));
    }

    /**
     * Print error logs with the customized alias and format parameters
     */
    public static void e(String format, Object... arg) {
        doLog(Log.ERROR, null, String.format(Locale.getDefault(), format, arg));
    }

    /**
     * Printing implementation
     *
     * @param logLevel Log level
     * @param name Log alias
     * @param msg      Log information
     */
    private static void doLog(int logLevel, String name, String msg) {
        // Returning here also skips the console copy, so hidden logs never reach ConsoleManager.
        if (!isShowLog) {
            return;
        }
        // Index 4 is the caller of the public v/d/i/w/e method, counting getStackTrace,
        // currentThread.getStackTrace, doLog and the public wrapper. Adding or removing a wrapper
        // layer shifts this index and reports the wrong caller.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        String className = traces[4].getFileName();
        String methodName = traces[4].getMethodName();
        int lineNum = traces[4].getLineNumber();

        // Rebinding the parameter picks a per-call tag when given, otherwise the global alias.
        name = TextUtils.isEmpty(name) ? TAG : name;
        // Capitalises the first letter, e.g. "onCreate" becomes "OnCreate". An empty method name
        // would throw here.
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        StringBuilder builder = new StringBuilder();
        // The result looks like "[(MainActivity.java:42)#OnCreate]message".
        builder.append("[(").append(className)
                .append(":").append(lineNum).append(")#").append(methodName).append("]").append(msg);
        String type;
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(name, builder.toString());
                type = Const.LOG_TAG_VERBOSE;
                break;
            case Log.DEBUG:
                Log.d(name, builder.toString());
                type = Const.LOG_TAG_DEBUG;
                break;
            case Log.INFO:
                Log.i(name, builder.toString());
                type = Const.LOG_TAG_INFO;
                break;
            case Log.WARN:
                Log.w(name, builder.toString());
                type = Const.LOG_TAG_WARN;
                break;
            case Log.ERROR:
                Log.e(name, builder.toString());
                type = Const.LOG_TAG_ERROR;
                break;
            // An unknown level writes nothing to logcat but is still sent to the console with an
            // empty type.
            default:
                type = "";
                break;
        }
        //addSdkLog
        ConsoleManager.getInstance().addSdkLog(builder.toString(), type);
    }

}
