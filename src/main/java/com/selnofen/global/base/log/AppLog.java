/*
 * Puts one static front over an ILog logger made by LogFactory, and copies every message to the
 * Crashlytics log first. Console and file output are two flags that together drive a single on/off
 * switch on the logger. All state is static and shared by every caller.
 */
package com.selnofen.global.base.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selnofen.log.ILog;
import com.selnofen.log.LogFactory;

public class AppLog {

    /**
     * Stays null until setTag is called, and all later messages use whatever tag was set last.
     */
    private static String tag;
    private static ILog logger = LogFactory.createLog();

    public static void setTag(String tag) {
        AppLog.tag = tag;
    }

    public static boolean isLogEnabled() {
        return logger.getLogSwitch();
    }

    /**
     * The logger has only one switch, so these flags are combined in applyLogSwitch instead of
     * being passed on separately.
     */
    private static boolean console = false, file = false;

    public static void setConsoleEnabled(boolean enabled) {
        console = enabled;
        applyLogSwitch();
    }

    public static void setFileEnabled(boolean enabled) {
        file = enabled;
        applyLogSwitch();
    }

    private static void applyLogSwitch() {
        // Logging stays on while either flag is set; for example, turning the console off while
        // file output is on leaves the logger on.
        logger.setLogSwitch(console || file);
    }

    public static void debug(String content) {
        // Crashlytics gets the text whatever the logger switch is, so its log keeps messages even
        // when local logging is off.
        FirebaseCrashlytics.getInstance().log(content);
        logger.d(tag, content);
    }

    public static void error(String content) {
        FirebaseCrashlytics.getInstance().log(content);
        logger.e(tag, content);
    }

    public static void errorWithThrowable(String content, Throwable t) {
        FirebaseCrashlytics.getInstance().log(content);
        logger.e(tag, content, t);
    }

    public static void debugJson(String json) {
        // Input that is not a JSON object becomes the error text from JsonUtil.formatJson, and
        // that text is what gets logged.
        json = JsonUtil.formatJson(json);
        FirebaseCrashlytics.getInstance().log(json);
        logger.d(tag, json);
    }

    public static void debugObject(Object obj, String info) {
        // obj must not be null, because its class name is read. For example, a Foo with info "ok"
        // logs "--Foo-->ok".
        debug("--" + obj.getClass().getSimpleName() + "-->" + info);
    }

    public static void flush() {
        logger.flushLog(null);
    }
}
