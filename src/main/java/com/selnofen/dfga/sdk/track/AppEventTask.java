/*
 * Turns one custom analytics event into an AppEvent, serializes its data to JSON and stores it.
 * Builder gathers the context, app id, name, flags, priority and property map; complete() calls
 * buildEvent, which stamps startTime before getTaskInfo so the event id, sequence number and
 * client time all read the same instant. complete() then updates stats and hands the event to
 * report unless its data exceeds 102400 bytes or client uploading is stopped; report updates key
 * bookkeeping and saveEvent writes through EventStore. The properties map is the caller's own map,
 * and mergeProperties removes the H5 marker key from it.
 */
package com.selnofen.dfga.sdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.config.UploadManager;
import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.model.AppEvent;
import com.selnofen.dfga.sdk.model.DeviceInfo;
import com.selnofen.dfga.sdk.model.EventBase;
import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.runtime.DeviceInfoManager;
import com.selnofen.dfga.sdk.runtime.EventProperties;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.store.EventKeyCache;
import com.selnofen.dfga.sdk.runtime.store.KeyCountStore;
import com.selnofen.dfga.sdk.runtime.store.SdkStatsStore;
import com.selnofen.dfga.sdk.utils.HashUtils;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.PresetProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

final class AppEventTask extends BaseEvent {
    /**
     * Never null after construction; merged on top of the event and user properties in
     * getTaskInfo, following mergeProperties' rules.
     */
    private Map<String, Object> properties;
    /**
     * Stays 0 until buildEvent sets it, so buildEventId and sequenceNumber depend on buildEvent
     * having run first.
     */
    private long startTime;

    private AppEventTask(Builder builder) {
        super(builder.context, builder.appId, builder.eventName, builder.flags, builder.priority);
        properties = builder.properties == null ? new HashMap<String, Object>() : builder.properties;
    }

    @Override
    protected String buildContent(int appId) {
        return null;
    }

    /**
     * The random UUID in the hashed input makes the id differ between two events sharing device,
     * project, start time and key.
     */
    private String buildEventId(DeviceInfo deviceInfo) {
        return HashUtils.hash(deviceInfo.getNewDeviceId() + PreferencesTools.getProjectName(context) + startTime
                + eventKey + UUID.randomUUID().toString());
    }

    // Only evaluates the preset properties; the result is not used.
    public static void validateRequiredProperties(String title, Map<String, Object> properties) {
        if (!TextUtils.isEmpty(String.valueOf(properties.get("$os")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$os_version")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$screen_height")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$screen_width")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$is_wifi")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$network_carrier_code")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$network_type")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$lib")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$lib_version")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$device_name")))
                && !TextUtils.isEmpty(String.valueOf(properties.get("$device_brand")))) {
            TextUtils.isEmpty(String.valueOf(properties.get("$device_model")));
        }
    }

    /**
     * Entries from a source marked with the fromH5Event key go through isPropertyAcceptable; other
     * entries are copied when their string form is non-empty, so a null value (text "null") is
     * copied and only empty values are dropped. The marker is removed before iterating, so it
     * never reaches destination.
     */
    private void mergeProperties(Map<String, Object> destination, Map<String, Object> source) {
        boolean isSource = source.containsKey(PresetProperties.fromH5Event);
        source.remove(PresetProperties.fromH5Event);
        Iterator<Map.Entry<String, Object>> it = source.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> property = it.next();
            if (isSource ? isPropertyAcceptable(destination, property) : !TextUtils.isEmpty(String.valueOf(property.getValue()))) {
                destination.put(property.getKey(), property.getValue());
            }
        }
    }

    /**
     * Reserved keys may only fill a missing, null or empty slot, so a preset value already in
     * destination wins; other existing keys are replaced only by a non-empty value, and new keys
     * are always accepted.
     */
    private boolean isPropertyAcceptable(Map<String, Object> destination, Map.Entry<String, Object> property) {
        if (PresetProperties.reservedKeySet.contains(property.getKey())) {
            return destination.get(property.getKey()) == null
                    || TextUtils.isEmpty(String.valueOf(destination.get(property.getKey())));
        }
        if (destination.containsKey(property.getKey())) {
            return !TextUtils.isEmpty(String.valueOf(property.getValue()));
        }
        return true;
    }

    private String getTaskInfo() {
        Map<String, Object> taskInfo = new HashMap<>();
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(context);
        taskInfo.put(PresetProperties.deviceId, deviceInfo.getNewDeviceId());
        taskInfo.put(PresetProperties.time, String.valueOf(sequenceNumber()));
        taskInfo.put(PresetProperties.clientTime, String.valueOf(startTime));
        taskInfo.put(PresetProperties.md5, buildEventId(deviceInfo));
        taskInfo.put(PresetProperties.event, eventKey);
        taskInfo.put(PresetProperties.project, PreferencesTools.getProjectName(context));
        taskInfo.put("$login_id", EventProperties.getInstance().getCurrentUserId());
        Map<String, Object> properties = new HashMap<>();
        // complete only calls buildEvent for a non-empty eventKey; a null key would make this
        // String switch throw NullPointerException.
        switch (eventKey) {
            // User profile events carry no event or user properties, only the task's own.
            case "user_add":
            case "user_set":
                taskInfo.put(PresetProperties.type, "userinfo");
                break;
            case "$AppSDKNetworkError":
                taskInfo.put(PresetProperties.type, "sdkerror");
                // falls through to "track"
            default:
                taskInfo.put(PresetProperties.type, "track");
                // User properties are added after event properties, so on a shared key the user
                // value wins.
                properties.putAll(EventProperties.getInstance().getEventProperties());
                validateRequiredProperties("superProperties", EventProperties.getInstance().getEventProperties());
                properties.putAll(EventProperties.getInstance().getUserProperties());
                validateRequiredProperties("userProperties", EventProperties.getInstance().getUserProperties());
                break;
        }
        mergeProperties(properties, this.properties);
        taskInfo.put(PresetProperties.properties, properties);
        return JsonUtil.toJson(taskInfo);
    }

    /**
     * Shifts the start time by the delta stored in preferences; for example startTime 1000 and a
     * delta of 250 give 1250.
     */
    private long sequenceNumber() {
        return startTime + PreferencesTools.getDeltaTime(context);
    }

    @Override
    protected String getType() {
        return "1";
    }

    @Override
    protected String getDomain() {
        return properties.toString();
    }

    @Override
    public EventBase complete() {
        EventBase event = null;
        if (!TextUtils.isEmpty(eventKey)) {
            event = buildEvent();
        }
        Logger.log("tag_request", "completeEvent() generated this: " + this);
        // Generated and saved counts are only kept when cacheMode is 0.
        if (cacheMode == 0) {
            SdkStatsStore.incrementGeneratedEvents(context);
        }
        // Event data longer than 102400 bytes, measured in the platform default charset, is
        // returned without being reported or saved.
        if (event != null && ((AppEvent) event).getEventData().getBytes().length > 102400) {
            return event;
        }
        // getType is fixed at "1" in this final class, so only the client stop flag is consulted
        // here.
        if ("1".equals(getType())) {
            if (UploadManager.getInstance().isClientStopped(context)) {
                return event;
            }
        } else if ("2".equals(getType())) {
            if (UploadManager.getInstance().isMonitorStopped(context)) {
                return event;
            }
        }
        if (event != null) {
            report(event);
        }
        if (cacheMode == 0) {
            SdkStatsStore.incrementSavedToDb(context);
        }
        return event;
    }

    @Override
    protected void report(EventBase eventBeau) {
        // When tryAdd returns false the count for the event's key is incremented; the event is
        // saved in both cases.
        if (!EventKeyCache.tryAdd(eventBeau)) {
            KeyCountStore.increment(context, eventBeau.buildKey());
        }
        saveEvent(eventBeau);
        Logger.log("tag_request", "handleEvent() event: " + eventBeau);
    }

    @Override
    protected EventBase buildEvent() {
        // Must precede getTaskInfo, which reads startTime for the client time, the sequence number
        // and the event id.
        startTime = System.currentTimeMillis();
        return new AppEvent()
                .setDeviceId(com.selnofen.dfga.sdk.utils.DeviceInfo.getDeviceUuid(context))
                .setEventData(getTaskInfo())
                .setEventKey(eventKey)
                .setTimestamp(String.valueOf(startTime))
                .setEventUrl(getUrl())
                .setPriority(priority)
                .setSourceType(String.valueOf(cacheMode));
    }

    @Override
    protected void saveEvent(EventBase eventBean) {
        if (eventBean instanceof AppEvent) {
            AppEvent appEvent = (AppEvent) eventBean;
            Logger.debug("DfgaSDK save appEvent begin----------" + appEvent);
            boolean isSaveSuccess = EventStore.getInstance().saveAppEvent(context, appEvent);
            // A failed save is logged and attempted one more time.
            if (!isSaveSuccess) {
                Logger.error("DfgaSDK save appEvent error!----------" + appEvent);
                EventStore.getInstance().saveAppEvent(context, appEvent);
            } else {
                Logger.debug("DfgaSDK save appEvent success----------" + appEvent);
            }
        }
    }

    public static class Builder {
        private Context context;
        private int appId;
        private String eventName;
        private int flags;
        /**
         * Stays 1 unless setPriority is called.
         */
        private int priority = 1;
        private Map<String, Object> properties;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setProperties(Map<String, Object> properties) {
            this.properties = properties;
            return this;
        }

        public AppEventTask build() {
            return new AppEventTask(this);
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }
}
