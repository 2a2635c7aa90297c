package com.selnofen.global.base.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock readings in seconds, as the server's timestamps and the account times are kept, and
 * formatting of such seconds.
 */
public class DateUtil {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long currentTime() {
        return currentTimeSeconds();
    }

    public static int getCurrentTime() {
        return (int) currentTimeSeconds();
    }

    public static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String formatDate(long seconds, String pattern) {
        return format(seconds, pattern);
    }
}
