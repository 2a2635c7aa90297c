/*
 * Reports an SDK error code by uploading it straight away instead of storing it. The constructor
 * fills the extras map with the MIIT error code and the described task infos. report then posts
 * one JSON object through UploadManager.uploadType, with a "device" member built by getTaskInfo
 * and an "event" member built by buildEventMap.
 */
package com.selnofen.dfga.sdk.track;

import android.content.Context;

import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.model.EventBase;
import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.TaskInfoCache;
import com.selnofen.dfga.sdk.upload.UploadManager;
import com.selnofen.dfga.sdk.utils.AppUtils;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.dfga.sdk.utils.StringUtils;
import com.selnofen.framework.base.device.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DeviceEventTask extends BaseEvent {
    private String errorMessage;
    private Map<String, String> extras;

    /**
     * The given extras map is used as is, so the two added entries also appear in the caller's
     * map; a null map is replaced by a new one.
     */
    public DeviceEventTask(Context context, int appId, String code, String errorMessage, Map<String, String> extras) {
        super(context, appId, code);
        this.errorMessage = errorMessage;
        if (extras == null) {
            extras = new HashMap<>();
        }
        this.extras = extras;
        this.extras.put("miitErrorCode",
                DeviceUtils.getCoreMiitErrorCode(context));
        this.extras.put("taskInfo", TaskInfoCache.getInstance().describeTaskInfos());
    }

    private Map<String, Object> buildEventMap(EventBase eventBean) {
        Map<String, Object> evt = new HashMap<>();
        // An EventBase that is not an Event yields an empty map, so the uploaded "event" object
        // then has no members.
        if (eventBean instanceof Event) {
            Event event = (Event) eventBean;
            evt.put("aid", event.getAppId());
            evt.put("chn", event.getChannel());
            evt.put("code", event.getEventKey());
            evt.put("hint", extras);
            evt.put("msg", errorMessage);
            evt.put("snid", event.getSessionId());
            evt.put("tid", event.getTaskId());
            evt.put("ts", event.getTimestamp());
            evt.put("tvn", event.getTaskVersion());
            evt.put("vc", AppUtils.getVersionTag(context));
            String oneAppId = event.getOneAppId();
            // oaid is included only when the one-app id is non-empty.
            if (!StringUtils.isEmpty(oneAppId)) {
                evt.put("oaid", String.valueOf(oneAppId));
            }
        }
        return evt;
    }

    private Map<String, String> getTaskInfo() {
        Map<String, String> taskInfo = new HashMap<>();
        taskInfo.put("dmd", DeviceInfo.getModel());
        taskInfo.put("dss", DeviceInfo.getOsVersion());
        taskInfo.put("dtp", DeviceInfo.getManufacturer());
        taskInfo.put("jb", Constant.DefaultValue.NULL);
        taskInfo.put("os", DeviceInfo.getApiVersion());
        taskInfo.put("pn", context.getPackageName());
        taskInfo.put("sdk", "2.8.1");
        taskInfo.put("udid", DeviceInfo.getDfgaUdid(context, PreferencesTools.getAdId(context),
                PreferencesTools.getAfId(context)));
        // Locale.toString yields values such as "en_US".
        taskInfo.put("lag", Locale.getDefault().toString());
        return taskInfo;
    }

    @Override
    protected String buildContent(int appId) {
        return null;
    }

    @Override
    protected void report(EventBase eventBeau) {
        Map<String, Object> eventExtMap = new HashMap<>();
        eventExtMap.put("device", getTaskInfo());
        eventExtMap.put("event", buildEventMap(eventBeau));
        UploadManager.getInstance().uploadType(context, JsonUtil.toJson(eventExtMap));
    }

    @Override
    protected String getType() {
        return null;
    }

    @Override
    protected String getDomain() {
        return null;
    }
}
