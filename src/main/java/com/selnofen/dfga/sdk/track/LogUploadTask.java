/*
 * Base for log events of type "2" whose fields are sent as a JSON map. report drops the event when
 * reporting is stopped or when EventKeyCache.tryAdd returns false. Otherwise "NetCorrect" events
 * are saved locally and events with any other key are uploaded at once through
 * UploadManager.uploadRecord.
 */
package com.selnofen.dfga.sdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.model.EventBase;
import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.store.EventKeyCache;
import com.selnofen.dfga.sdk.upload.UploadManager;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.Map;

public abstract class LogUploadTask extends BaseEvent {
    private Map<String, String> properties;

    public LogUploadTask(Context context, int appId, String eventKey, Map<String, String> properties, int priority) {
        super(context, appId, eventKey, priority);
        this.properties = properties;
    }

    @Override
    protected String getType() {
        return "2";
    }

    @Override
    protected String getDomain() {
        return JsonUtil.mapToJson(properties);
    }

    @Override
    protected void report(EventBase eventBean) {
        if (PreferencesTools.isStopReporting(context)) {
            Logger.error("handleEvent() uploading logx was banned!!!");
        } else if (EventKeyCache.tryAdd(eventBean)) {
            if (TextUtils.equals(eventBean.getEventKey(), "NetCorrect")) {
                saveEvent(eventBean);
            } else {
                UploadManager.getInstance().uploadRecord(context, eventBean);
            }
        }
    }
}
