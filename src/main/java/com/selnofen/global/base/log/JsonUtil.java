/*
 * Wraps one shared Gson instance for serializing and parsing, and logs failures through AppLog
 * instead of throwing. formatJson pretty-prints a JSON object and is the method AppLog.debugJson
 * calls.
 */
package com.selnofen.global.base.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonUtil {

    private static Gson gson = new Gson();

    /**
     * A null object or a failed serialization gives an empty string, so the two cases look the
     * same to callers.
     */
    public static String toJson(Object obj) {
        String objectStr = "";
        if (obj == null) {
            return objectStr;
        }
        try {
            objectStr = gson.toJson(obj);
        } catch (Exception e) {
            AppLog.errorWithThrowable("--JsonUtil--objectToJson is error!!", e);
        }
        return objectStr;
    }

    /**
     * Use this for generic targets such as a list of a given type, where a Class object cannot
     * carry the type arguments. Returns null on a parse error.
     */
    public static <T> T fromJsonType(String str, Type type) {
        T object = null;
        try {
            object = gson.fromJson(str, type);
        } catch (Exception e) {
            AppLog.errorWithThrowable("--JsonUtil--jsonToObject is error!!", e);
        }
        return object;
    }

    /**
     * Returns null when parsing fails, with the error logged.
     */
    public static <T> T fromJsonClass(String str, Class<T> cls) {
        T object = null;
        try {
            object = gson.fromJson(str, cls);
        } catch (Exception e) {
            AppLog.errorWithThrowable("--JsonUtil--jsonToObject is error!!", e);
        }
        return object;
    }

    public static String formatJson(String jsonStr) {
        try {
            // Only a JSON object is accepted; an array or a primitive fails getAsJsonObject and
            // goes to the error branch.
            JsonObject el = new JsonParser().parse(jsonStr).getAsJsonObject();
            // serializeNulls keeps members whose value is null in the output, so the log shows
            // every member that was in the input.
            return new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(el);
        } catch (Exception e) {
            // This calls AppLog.debug and not debugJson, so the error path cannot loop back into
            // this method.
            AppLog.debug("--JsonUtil--" + jsonStr);
            return "{json异常:" + e.getMessage() + "}";
        }
    }
}
