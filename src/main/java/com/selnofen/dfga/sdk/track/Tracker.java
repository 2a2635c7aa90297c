/*
 * Single entry point that turns each track call into an event task, tags it "tag_request" and
 * queues it. The one instance, created lazily by the holder class, builds a GenerateRequestQueue
 * and starts its dispatchers. Every track method funnels into submit, which drops the event while
 * the data collection switch is off and otherwise enqueues it for those dispatchers.
 */
package com.selnofen.dfga.sdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.d.net.NetCorrectEvent;
import com.selnofen.dfga.sdk.d.net.NetErrorEvent;
import com.selnofen.dfga.sdk.d.net.NetErrorReportEvent;
import com.selnofen.dfga.sdk.runtime.queue.GenerateRequestQueue;
import com.selnofen.dfga.sdk.runtime.request.DataCollectSwitch;
import com.selnofen.dfga.sdk.utils.AppContextHolder;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.Map;

public class Tracker {

    private Tracker() {
        uploader = new GenerateRequestQueue();
        uploader.startDispatchers();
    }

    /**
     * The JVM initializes InstanceHolder only on the first call, so the queue and its dispatchers
     * start lazily and exactly once.
     */
    public static Tracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Created and started once in the private constructor and shared by every submit call.
     */
    GenerateRequestQueue uploader;


    public void trackWithRetry(Context context, int appId, String targetUrl, String event, int interval,
                               Map<String, String> extras, int priority) {
        submit(new NetCorrectEvent.Builder()
                .setContext(context).setTaskId(appId).setUrl(targetUrl).setResultCode(event)
                .setDelay(interval).setHeaders(extras).setPriority(priority)
                .build().setTag("tag_request"));
    }


    public void trackFull(Context context, int appId, String source, String resultCode,
                          String errorCode, String errorLabel, String logVersion, Map<String, String> extras,
                          int priority) {
        submit(new NetErrorReportEvent.Builder()
                .setContext(context).setTaskId(appId).setUrl(source).setResultCode(resultCode)
                .setErrorCode(errorCode).setErrorLabel(errorLabel).setLogVersion(logVersion).setHeaders(extras)
                .setPriority(priority)
                .build().setTag("tag_request"));
    }

    public void trackError(Context context, int appId, String code, String message,
                           Map<String, String> extras) {
        // An empty code throws in debug builds; otherwise it is only logged, and the event is
        // still created and submitted.
        if (TextUtils.isEmpty(code)) {
            if (Logger.isDebug()) {
                throw new NullPointerException("error code can't be null!!!");
            }
            Logger.error("error code can't be null!!!");
        }
        BaseEvent dee = new DeviceEventTask(context, appId, code, message, extras);
        // Code "2004" is raised to priority 1; the isEmpty check keeps a null code from reaching
        // equals.
        if (!TextUtils.isEmpty(code) && code.equals(String.valueOf(2004))) {
            dee.setPriority(1);
        }
        submit(dee.setTag("tag_request"));
    }

    public void trackEvent(Context context, int appId, String code,
                           Map<String, String> properties, int flags) {
        // Passes its flags argument as trackEventWithFlags' priority parameter and 0 as its flags
        // parameter.
        trackEventWithFlags(context, appId, code, properties, flags, 0);
    }

    public void trackEventWithFlags(Context context, int appId, String code,
                                    Map<String, String> properties, int priority, int flags) {
        // priority feeds setFlags and flags feeds setPriority, so trackEvent(..., 5) builds a task
        // with flags 5 and priority 0.
        submit(new ErrorEventTask.Builder()
                .setContext(context).setAppId(appId).setEventName(code).setProperties(properties)
                .setFlags(priority).setPriority(flags).build().setTag("tag_request"));
    }

    public void trackLog(Context context, String source, int appId, String url, String param,
                         String errorMessage, int flags) {
        submit(new NetErrorEvent.Builder()
                .setContext(context).setPath(source).setTaskId(appId).setUrl(url).setParam(param)
                .setErrorMessage(errorMessage).setPriority(flags).build().setTag("tag_request"));
    }

    public void submit(BaseEvent event) {
        // Nothing is taken while data collection is disabled.
        if (!DataCollectSwitch.getInstance().isEnabled()) {
            return;
        }
        uploader.enqueue(event);
    }

    public void trackAppEvent(String eventName, Map<String, Object> customProperties, int flags) {
        // Same mapping as trackEvent: flags becomes the priority argument and 0 the flags
        // argument.
        trackAppEventWithFlags(eventName, customProperties, flags, 0);
    }

    public void trackAppEventWithFlags(String eventName, Map<String, Object> customProperties,
                                       int priority, int flags) {
        // Uses the application context and Constant.unsetValue as app id; priority feeds setFlags
        // and flags feeds setPriority, replacing the builder's default priority of 1.
        submit(new AppEventTask.Builder()
                .setContext(AppContextHolder.getAppContext()).setAppId(Constant.unsetValue).setEventName(eventName)
                .setProperties(customProperties).setFlags(priority).setPriority(flags)
                .build().setTag("tag_request"));
    }

    private static class InstanceHolder {
        private static final Tracker INSTANCE = new Tracker();
    }
}
