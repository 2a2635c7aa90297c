/*
 * Sends activation analytics events to DfgaPlatform. Every public method routes through
 * uploadEvent, which adds the app versionCode to the parameters, logs the event and uploads it.
 * Parameterless events start from an empty map. The two verify events also carry the uid and the
 * key that was entered.
 */
package com.selnofen.global.core.cdk.track;

import android.content.Context;

import com.selnofen.dfga.sdk.DfgaPlatform;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class CdkEventTracker {
    public static CdkEventTracker getInstance() {
        return CdkEventTrackerHolder.INSTANCE;
    }

    public void trackOpenKeyView(Context context) {
        trackSimpleEvent(context, "openCDKeyView");
    }

    public void trackSubmitClick(Context context) {
        trackSimpleEvent(context, "clickCDKeySubmitButton");
    }

    public void trackOpenRetryView(Context context, String errorMsg) {
        trackSimpleEvent(context, "openCDKeyRetryView");
    }

    public void trackRetryClick(Context context) {
        trackSimpleEvent(context, "clickCDKeyRetryButton");
    }

    public void trackCloseClick(Context context) {
        trackSimpleEvent(context, "clickCDKeyCloseButton");
    }

    public void trackVerifySuccess(Context context, String uid, String cdKey) {
        // Capacity 3 leaves room for uid, cdkey and the versionCode that uploadEvent adds.
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("cdkey", cdKey);
        uploadEvent(context, "verifyCDKeySuccess", params);
    }

    public void trackVerifyFail(Context context, String uid, String cdKey) {
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("cdkey", cdKey);
        uploadEvent(context, "verifyCDKeyFail", params);
    }

    /**
     * The map is modified in place, so the caller's map gains versionCode. A null map is replaced
     * by a new one.
     */
    private void uploadEvent(Context context, String eventName, Map<String, String> event_params) {
        if (event_params == null) {
            event_params = new HashMap<>(1);
        }
        event_params.put("versionCode", String.valueOf(DeviceUtil.getAppVersionCode(context)));
        AppLog.debug("dfga event name: " + eventName + ", params: " + event_params);
        DfgaPlatform.getInstance().uploadEvent(context, 4, eventName, event_params);
    }

    private void trackSimpleEvent(Context context, String event) {
        // The map is new and mutable because uploadEvent writes versionCode into it.
        uploadEvent(context, event, new HashMap<String, String>());
    }

    private static class CdkEventTrackerHolder {
        /**
         * Created lazily on the first getInstance call.
         */
        public static final CdkEventTracker INSTANCE = new CdkEventTracker();
    }

}
