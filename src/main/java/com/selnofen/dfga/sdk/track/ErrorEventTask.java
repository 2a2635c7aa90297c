/*
 * Builds a stored event for a named code with a string map of fields. Builder gathers context, app
 * id, name, flags, priority and fields. The constructor adds the MIIT error code for every name
 * except "getemn", getDomain serializes the fields to JSON, and report updates key bookkeeping
 * before passing the event to saveEvent.
 */
package com.selnofen.dfga.sdk.track;

import android.content.Context;

import com.selnofen.dfga.sdk.model.EventBase;
import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.runtime.store.EventKeyCache;
import com.selnofen.dfga.sdk.runtime.store.KeyCountStore;
import com.selnofen.framework.base.device.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

final class ErrorEventTask extends BaseEvent {
    private Map<String, String> errorFields;

    private ErrorEventTask(Builder builder) {
        super(builder.context, builder.appId, builder.eventName, builder.flags, builder.priority);
        // The caller's map is kept, not copied, so the added miitErrorCode entry shows up in it
        // too; a null map becomes a new empty one.
        errorFields = builder.properties == null ? new HashMap<String, String>() : builder.properties;
        if (!"getemn".equals(builder.eventName)) {
            errorFields.put("miitErrorCode",
                    DeviceUtils.getCoreMiitErrorCode(builder.context));
        }
    }

    @Override
    protected String buildContent(int appId) {
        return null;
    }

    @Override
    protected void report(EventBase eventBean) {
        // When tryAdd returns false the key count is incremented; the event is saved either way.
        if (!EventKeyCache.tryAdd(eventBean)) {
            KeyCountStore.increment(context, eventBean.buildKey());
        }
        saveEvent(eventBean);
    }

    @Override
    protected String getType() {
        return "1";
    }

    @Override
    protected String getDomain() {
        return JsonUtil.mapToJson(errorFields);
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
        private Map<String, String> properties;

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

        public Builder setProperties(Map<String, String> properties) {
            this.properties = properties;
            return this;
        }

        public ErrorEventTask build() {
            return new ErrorEventTask(this);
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
