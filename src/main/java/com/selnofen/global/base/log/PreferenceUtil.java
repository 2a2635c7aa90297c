package com.selnofen.global.base.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's own key-value store (keys "preference_param_*"). Numbers are read as whatever number
 * was stored, so a value put as long can be read with getInt and the other way round.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "global_sdk_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static long getLong(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static int getInt(Context context, String key) {
        return (int) getLong(context, key);
    }

    /**
     * A copy of the stored set, or null when the key was never written.
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> set = prefs(context).getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, Set<String> value) {
        prefs(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void save(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void putValue(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        put(context, key, value);
    }

    public static void saveStringSet(Context context, String key, Set<String> value) {
        put(context, key, value);
    }
}
