/*
 * Persists four SDK usage counters in one private preferences file: API calls, generated events,
 * events saved to the database and uploaded events. Each increment reads the current value, adds
 * to it and commits synchronously. All methods are synchronized on the class, so concurrent
 * updates from this process are not lost. Getters return 0 for a counter that was never written.
 */
package com.selnofen.dfga.sdk.runtime.store;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkStatsStore {
    private static SharedPreferences prefs;

    public static synchronized void incrementCalledApi(Context ctx) {
        initPrefs(ctx);
        // These key names must match the getters, which read the same strings.
        int current = prefs.getInt("key_called_sdk_api_SDK_TYPE_GAME", 0);
        int updated = current + 1;
        prefs.edit().putInt("key_called_sdk_api_SDK_TYPE_GAME", updated).commit();
    }

    /**
     * Adds count in one step rather than once per event; a count of 0 still rewrites the stored
     * value.
     */
    public static synchronized void addUploadedEvents(Context ctx, int count) {
        initPrefs(ctx);
        int current = prefs.getInt("key_events_uploaded_events_SDK_TYPE_GAME", 0);
        int updated = current + count;
        prefs.edit().putInt("key_events_uploaded_events_SDK_TYPE_GAME", updated).commit();
    }

    public static synchronized int getCalledApiCount(Context ctx) {
        initPrefs(ctx);
        return prefs.getInt("key_called_sdk_api_SDK_TYPE_GAME", 0);
    }

    public static synchronized void incrementGeneratedEvents(Context ctx) {
        initPrefs(ctx);
        int current = prefs.getInt("key_generated_events_SDK_TYPE_GAME", 0);
        int updated = current + 1;
        prefs.edit().putInt("key_generated_events_SDK_TYPE_GAME", updated).commit();
    }

    public static synchronized int getGeneratedEventCount(Context ctx) {
        initPrefs(ctx);
        return prefs.getInt("key_generated_events_SDK_TYPE_GAME", 0);
    }

    public static synchronized void incrementSavedToDb(Context ctx) {
        initPrefs(ctx);
        int current = prefs.getInt("key_saved_to_db_SDK_TYPE_GAME", 0);
        int updated = current + 1;
        prefs.edit().putInt("key_saved_to_db_SDK_TYPE_GAME", updated).commit();
    }

    public static synchronized int getSavedToDbCount(Context ctx) {
        initPrefs(ctx);
        return prefs.getInt("key_saved_to_db_SDK_TYPE_GAME", 0);
    }

    public static synchronized int getUploadedEventCount(Context ctx) {
        initPrefs(ctx);
        return prefs.getInt("key_events_uploaded_events_SDK_TYPE_GAME", 0);
    }

    private static synchronized void initPrefs(Context ctx) {
        // Opened once from the first Context passed in; later calls reuse it.
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("generated_keys_SDK_TYPE_GAME", Context.MODE_PRIVATE);
        }
    }
}
