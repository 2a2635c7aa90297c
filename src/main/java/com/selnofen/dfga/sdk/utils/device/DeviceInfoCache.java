package com.selnofen.dfga.sdk.utils.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The last map from DeviceInfoCollector, kept in its own preferences file.
 */
public class DeviceInfoCache {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dfga_device_info_cache", Context.MODE_PRIVATE);
    }

    public static Map<String, String> read(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static void write(Context context, Map<String, String> map) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    /**
     * The number of signs found in the cached probe.
     */
    public static int getEmulatorIndex(Context context) {
        int count = 0;
        for (String value : read(context).values()) {
            if ("1".equals(value)) {
                count++;
            }
        }
        return count;
    }
}
