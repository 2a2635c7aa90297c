package com.selnofen.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of the SDK (game user info and the page's database action).
 */
public class DataStore {
    private static volatile DataStore instance;
    private final SharedPreferences preferences;

    private DataStore(Context context) {
        preferences = context.getSharedPreferences("activitysdk_data", Context.MODE_PRIVATE);
    }

    public static DataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DataStore.class) {
                if (instance == null) {
                    instance = new DataStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * "" when the key is absent.
     */
    public String load(String key) {
        return preferences.getString(key, "");
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
