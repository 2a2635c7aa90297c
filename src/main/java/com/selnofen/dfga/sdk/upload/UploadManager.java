package com.selnofen.dfga.sdk.upload;

import android.content.Context;

import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.model.EventBase;
import com.selnofen.dfga.sdk.model.OpsResult2;
import com.selnofen.dfga.sdk.net.InitConfigTracker;
import com.selnofen.dfga.sdk.net.NetService;
import com.selnofen.dfga.sdk.runtime.store.SdkStatsStore;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.Collections;
import java.util.List;

/**
 * Sends events to the collector. Stored events go in batches and are deleted only after the
 * collector accepted them; an event sent at once that fails is stored, so the next batch retries
 * it.
 */
public class UploadManager {

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * One batch of client (type "1") or monitor (type "2") events.
     */
    public synchronized void uploadByFlag(Context context, boolean isClient) {
        com.selnofen.dfga.sdk.config.UploadManager config = com.selnofen.dfga.sdk.config.UploadManager.getInstance();
        int batchSize = isClient ? config.getClientBatchSize(context) : config.getMonitorBatchSize(context);
        List<Event> events = EventStore.getInstance().queryEvents(context, isClient ? "1" : "2", batchSize);
        if (events.isEmpty()) {
            return;
        }
        OpsResult2 result = isClient ? NetService.uploadEventsWithDevice(context, events)
                : NetService.uploadEventsSync(context, InitConfigTracker.buildUrl(InitConfigTracker.getMonitorBaseUrl()), events, true);
        if (NetService.isSuccess(result)) {
            EventStore.getInstance().deleteEvents(context, events);
            SdkStatsStore.addUploadedEvents(context, events.size());
        } else {
            Logger.warn("upload " + events.size() + " events failed, kept for retry: " + result);
        }
    }

    public void uploadAll(Context context) {
        uploadByFlag(context, true);
        uploadByFlag(context, false);
    }

    public void uploadRecord(Context context, EventBase eventBase) {
        if (!(eventBase instanceof Event)) {
            return;
        }
        Event event = (Event) eventBase;
        OpsResult2 result = NetService.uploadEventsSync(context,
                InitConfigTracker.buildUrl(InitConfigTracker.getMonitorBaseUrl()), Collections.singletonList(event), true);
        if (!NetService.isSuccess(result)) {
            Logger.warn("upload " + event.getEventKey() + " failed, stored for retry");
            EventStore.getInstance().insertEvent(context, event);
        }
    }

    /**
     * Sends an error report (JSON with "device" and "event") as it is.
     */
    public void uploadType(Context context, String json) {
        OpsResult2 result = NetService.requestSync(context, InitConfigTracker.getErrorUrl(), json);
        if (!NetService.isSuccess(result)) {
            Logger.warn("error report failed: " + result);
        }
    }

    private static class Holder {
        private static final UploadManager INSTANCE = new UploadManager();
    }
}
