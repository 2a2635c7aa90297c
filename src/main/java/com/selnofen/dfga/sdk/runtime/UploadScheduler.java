/*
 * Drives periodic uploads through a singleton that owns an UploadRequestQueue, whose processors
 * start when the instance is created, and schedules upload actions through ServiceDispatcher. init
 * fixes the policy once and schedules a first action after 2 s. The first onServiceAction then
 * schedules the policy's actions after 5 s, and each later one reschedules the given action using
 * the interval from UploadManager.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;
import android.os.Build;

import com.selnofen.dfga.sdk.config.UploadManager;
import com.selnofen.dfga.sdk.runtime.queue.UploadRequestQueue;
import com.selnofen.dfga.sdk.runtime.request.UploadRequest;
import com.selnofen.dfga.sdk.service.UploadPolicy;
import com.selnofen.dfga.sdk.utils.AppContextHolder;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.concurrent.TimeUnit;

public class UploadScheduler {
    private boolean initialized = false;
    private UploadRequestQueue dispatcher;
    private UploadPolicy serviceType;
    private Context appContext;

    /**
     * Static count of handled first actions; only whether it is zero matters, deciding whether
     * onServiceAction calls startAlarm.
     */
    private static int initCount = 0;

    public static UploadScheduler getInstance() {
        return UploadSchedulerHolder.instance;
    }

    private UploadScheduler() {
        dispatcher = new UploadRequestQueue();
        dispatcher.startProcessors(AppContextHolder.getAppContext());
    }

    private static class UploadSchedulerHolder {
        private static final UploadScheduler instance = new UploadScheduler();
    }

    private void startAlarm() {
        long serviceDalay = 5000;
        Logger.info("startAlarm action:" + serviceType+", upload service interval = "+serviceDalay);

        // CLIENT_OR_MONITOR is split into separate CLIENT and MONITOR schedules, while
        // CLIENT_AND_MONITOR is scheduled as one action; if init never set serviceType, nothing is
        // scheduled.
        if (serviceType == UploadPolicy.CLIENT_OR_MONITOR) {
            ServiceDispatcher.schedule(UploadPolicy.CLIENT, serviceDalay);
            ServiceDispatcher.schedule(UploadPolicy.MONITOR, serviceDalay);
        } else if (serviceType == UploadPolicy.CLIENT) {
            ServiceDispatcher.schedule(UploadPolicy.CLIENT, serviceDalay);
        } else if (serviceType == UploadPolicy.MONITOR) {
            ServiceDispatcher.schedule(UploadPolicy.MONITOR, serviceDalay);
        } else if (serviceType == UploadPolicy.CLIENT_AND_MONITOR) {
            ServiceDispatcher.schedule(UploadPolicy.CLIENT_AND_MONITOR, serviceDalay);
        }
    }

    private void scheduleFromConfig(UploadPolicy uploadPolicy) {
        // Below Android 4.4 no follow-up action is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int interval = 0;
        // Both client policies use the client interval, given in seconds; a configured 30
        // schedules the next action in 30,000 ms.
        switch (uploadPolicy) {
            case CLIENT:
            case CLIENT_AND_MONITOR:
                interval = UploadManager.getInstance().getClientInterval(appContext);
                break;
            case MONITOR:
                interval = UploadManager.getInstance().getMonitorInterval(appContext);
                break;
            default:
                break;
        }
        // Zero or negative intervals, including the default branch, schedule nothing.
        if (interval > 0) {
            ServiceDispatcher.schedule(uploadPolicy, TimeUnit.SECONDS.toMillis(interval));
            Logger.info("action:" + uploadPolicy +", upload service interval = "+TimeUnit.SECONDS.toMillis(interval));
        }
    }

    public synchronized void init(Context context, UploadPolicy uploadPolicy) {
        // The context is replaced on every call, even when the rest is skipped.
        appContext = context;
        Logger.info("isInit = " + initialized
                + ", currentTime = " + DeviceInfo.getTimestamp() + ", type = " + uploadPolicy);
        // Only the first call with a non-null policy takes effect; a null policy leaves the
        // scheduler uninitialized, so a later call can still set it.
        if (initialized || uploadPolicy == null) {
            return;
        }
        initialized = true;

        this.serviceType = uploadPolicy;
        ServiceDispatcher.schedule(uploadPolicy, 2000L);
    }

    public void enqueueRequest(UploadRequest request) {
        Logger.info("enqueueRequest() request:"+request);
        dispatcher.enqueue(request);
    }

    // The first action starts the fixed-delay alarm; later ones use the configured interval.
    public void onServiceAction(UploadPolicy action) {
        if (initCount == 0) {

            startAlarm();

            ++initCount;

        } else {

            scheduleFromConfig(action);
        }
    }

}
