/*
 * Bundles one device description with a list of events as a single JSON object under the keys
 * "device" and "events", each Event serialising through its own exposed fields.
 */
package com.selnofen.dfga.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadInfo {
    @Expose
    @SerializedName("device")
    private SimpleDeviceInfo deviceInfo;
    @Expose
    @SerializedName("events")
    private List<Event> eventList;

    /**
     * Keeps the given list as is, so later changes to that list show up in this object.
     */
    public UploadInfo(SimpleDeviceInfo deviceInfo, List<Event> eventList) {
        this.deviceInfo = deviceInfo;
        this.eventList = eventList;
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "deviceInfo=" + deviceInfo +
                ", eventList=" + eventList +
                '}';
    }
}
