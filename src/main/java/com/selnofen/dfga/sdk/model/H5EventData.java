/*
 * Describes an event handed in from a web page as JSON, with a string data map, a timestamp, a key
 * and a text priority level that getPriority turns into the SDK's numeric level.
 */
package com.selnofen.dfga.sdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class H5EventData {
    //高优先级
    final String priorityHigh = "high";
    //中优先级
    final String priorityMiddle = "middle";
    //低优先级
    final String priorityLow = "low";
    //预留优先级
    final String priorityReserve = "reserve";
    @Expose
    @SerializedName("data")
    private HashMap<String, String> eventData;
    @Expose
    @SerializedName("ts")
    private long timeStamp;
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("priorityLevel")
    private String priorityLevel;

    public H5EventData() {
    }

    public HashMap<String, String> getEventData() {
        return eventData;
    }

    /**
     * @return SDK内部优先级Level（1 高，2 中，3 低）
     */
    public int getPriority() {
        // Maps "high" and "reserve" to 1 and "low" to 3; "middle", any other text, null and empty
        // all give 2. Matching is exact, so "LOW" yields 2. The case labels compile because the
        // final fields are initialised with string literals, which makes them constants.
        if (!TextUtils.isEmpty(priorityLevel)) {
            switch (priorityLevel) {
                case priorityHigh:
                case priorityReserve:
                    return 1;
                case priorityLow:
                    return 3;
                case priorityMiddle:
                default:
                    return 2;
            }
        }
        return 2;
    }

    @Override
    public String toString() {
        return "H5EventData{" +
                "mEventData=" + eventData +
                ", mTimeStamp=" + timeStamp +
                ", mKey='" + key + '\'' +
                ", mPriority='" + priorityLevel + '\'' +
                '}';
    }
}
