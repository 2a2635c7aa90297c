/*
 * Plain holder for a deep-link event name and its query parameters, filled by DeepLinkHandler and
 * possibly kept in SdkState until the SDK finishes initializing; params stays null when the link
 * had fewer than two query pairs.
 */
package com.selnofen.global.core.moudle.deeplink;

import java.util.Map;

/**
 * @desc DeepLinkEvent
 */
public class DeepLinkEvent {
    /**
     * deepLink 事件名
     */
    private String eventName;
    /**
     * deepLink 事件参数
     */
    private Map<String, String> params;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "DeepLinkEvent{" +
                "eventName='" + eventName + '\'' +
                ", params=" + params +
                '}';
    }
}
