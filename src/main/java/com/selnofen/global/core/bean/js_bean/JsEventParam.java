package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Data of the sdkTrackEvent and trackEventAD actions.
 */
public class JsEventParam {
    @Expose
    @SerializedName("eventName")
    private String eventName;
    @Expose
    @SerializedName("info")
    private Map<String, String> info;

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getInfo() {
        return info;
    }
}
