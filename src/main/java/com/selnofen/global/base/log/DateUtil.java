package com.selnofen.global.base.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock readings and formatting; millisecond values go to format, second values to formatDate.
 */
public class DateUtil {

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return currentTime() / 1000;
    }

    public static int getCurrentTime() {
        return (int) currentTimeSeconds();
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(int seconds, String pattern) {
        return format(seconds * 1000L, pattern);
    }
}
