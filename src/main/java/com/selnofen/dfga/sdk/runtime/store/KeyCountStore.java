/*
 * Keeps persistent integer counts per key name in the "discarded_key" preferences file. Every
 * method is synchronized on the class and opens the file lazily from the first Context it is
 * given.
 */
package com.selnofen.dfga.sdk.runtime.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class KeyCountStore {
    private static SharedPreferences prefs;

    public static synchronized Map<String, Integer> getAllCounts(Context ctx) {
        initPrefs(ctx);
        // SharedPreferences.getAll() returns Map<String, ?> loosely; we only store ints
        @SuppressWarnings("unchecked")
        Map<String, Integer> unchecked = (Map<String, Integer>) (Map<?, ?>) prefs.getAll();
        return unchecked;
    }

    public static synchronized void increment(Context ctx, String keyName) {
        initPrefs(ctx);
        // A missing key reads as 0, so the first increment stores 1; commit writes to disk before
        // returning.
        int current = prefs.getInt(keyName, 0);
        int updated = current + 1;
        prefs.edit().putInt(keyName, updated).commit();
    }

    public static synchronized void clearAll(Context ctx) {
        initPrefs(ctx);
        prefs.edit().clear().commit();
    }

    private static synchronized void initPrefs(Context ctx) {
        // Later contexts are ignored once prefs is set.
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("discarded_key", Context.MODE_PRIVATE);
        }
    }
}
