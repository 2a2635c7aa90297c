package com.selnofen.dfga.sdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selnofen.dfga.sdk.serialization.SkipSerializationStrategy;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.Map;

/**
 * Gson with the SDK's rules: @SerializedName names, @SkipSerialization fields left out. The
 * readers return null for empty or malformed input.
 */
public class JsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new SkipSerializationStrategy())
            .disableHtmlEscaping()
            .create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.warn("fromJson failed: " + e);
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type.getType());
        } catch (Exception e) {
            Logger.warn("fromJson failed: " + e);
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static String mapToJson(Map<String, String> map) {
        return map == null ? Constant.DefaultValue.NULL_MAP : GSON.toJson(map);
    }
}
