/*
 * Keeps per-key daily call counts in a private SharedPreferences store and decides which calls
 * pass a downsampling gate. checkAndIncrement first runs resetIfExpired, which wipes the whole
 * store when the stored "dc_date" day differs from today. It then increments and persists the
 * key's count and decides from the new count. One instance is shared per process, and its reads
 * and writes go through synchronized methods.
 */
package com.selnofen.dfga.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CallCounter {
    private static CallCounter instance;

    private SharedPreferences prefs;

    private CallCounter(Context context) {
        prefs = context.getSharedPreferences("down_converter",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public static synchronized CallCounter getInstance(Context context) {
        if (instance == null) {
            // The first context passed here picks the preferences used for the rest of the
            // process; contexts passed later are ignored.
            instance = new CallCounter(context);
        }
        return instance;
    }

    public static String buildKey(String event, int second) {
        // For example, buildKey("login", 30) gives "login_30".
        return event + "_" + second;
    }

    private synchronized void putCount(String key, int count) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, count);
        editor.commit();
    }

    private synchronized boolean hasDcDate() {
        return prefs.contains("dc_date");
    }

    /**
     * 判断日期是否过期，并决定是否清空之前的标记计除
     */
    private synchronized void resetIfExpired() {
        long date = System.currentTimeMillis();
        if (hasDcDate()) {
            if (!DateUtils.isSameDay(getDcDate(), date)) {
                SharedPreferences.Editor editor = getEditor();
                // Clearing removes every count together with the old "dc_date", so today's date
                // has to be written again afterwards.
                editor.clear();
                editor.commit();

                editor = getEditor();
                editor.putLong("dc_date", date);
                editor.commit();
            }
        } else {
            SharedPreferences.Editor editor = getEditor();
            editor.putLong("dc_date", date);
            editor.commit();
        }
    }

    private synchronized long getDcDate() {
        return prefs.getLong("dc_date", -1);
    }

    public synchronized int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * 判断给定的key是否在下采样的范围内
     *
     * @param key 事件key
     */
    public synchronized boolean checkAndIncrement(String key) {
        resetIfExpired();

        // The count is saved before the decision, so calls that are rejected still advance it.
        int count = getCount(key) + 1;
        putCount(key, count);

        if (count <= 100) {
            return true;
        }

        // For example, calls 101 to 199 return false, call 200 returns true, and then call 300
        // does.
        return (count % 100) == 0;
    }
}
