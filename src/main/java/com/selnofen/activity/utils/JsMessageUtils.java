package com.selnofen.activity.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON helpers of the bridge messages and of the app's answers.
 */
public class JsMessageUtils {

    /**
     * {"type":type,"data":data}; data that is JSON goes in as JSON, anything else as a string.
     */
    public static String buildMessage(String type, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            Object value = TextUtils.isEmpty(data) ? new JSONObject() : data;
            try {
                value = new JSONTokener(data).nextValue();
            } catch (Exception ignored) {
                // not JSON: sent as a string
            }
            message.put("data", value);
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return message.toString();
    }

    public static String buildMessage(String type, HashMap<String, Object> data) {
        return buildMessage(type, mapToJson(data));
    }

    public static String mapToJson(HashMap<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /**
     * A JSON object, as it is or still escaped (see isEscapedJson).
     */
    public static boolean isJson(String text) {
        return parseObject(text) != null || isEscapedJson(text);
    }

    /**
     * An app result already in the page's shape, with "code" and "message".
     */
    public static boolean isValidResult(String result) {
        JSONObject json = parseObject(result);
        return json != null && json.has("code") && json.has("message");
    }

    /**
     * Wraps an app result that lacks code and message: {"code":0,"message":"成功","result":...}.
     */
    public static String toDefaultResult(String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("message", "成功");
            json.put("result", parseObject(isEscapedJson(result) ? unescapeJson(result) : result));
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return json.toString();
    }

    /**
     * True for a JSON object written with escaped quotes, e.g. {\"code\":0} or the quoted string
     * "{\"code\":0}", which only parses once unescaped.
     */
    public static boolean isEscapedJson(String text) {
        return parseObject(text) == null && text != null && text.contains("\\\"")
                && parseObject(unescapeJson(text)) != null;
    }

    public static String unescapeJson(String text) {
        String s = text.trim();
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.replace("\\\"", "\"").replace("\\\\", "\\");
    }

    /**
     * A JSON object as a map of strings (nested values as their JSON text), or null.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        JSONObject object = parseObject(json);
        if (object == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
