/*
 * Public contract of the platform: initialization, device info, event and network uploads, game
 * error reports, data-collection and reporting switches, and teardown. Deprecated entries remain
 * declared; DfgaImpl implements checkLogin and checkUpdate as no-ops, and its listener form of
 * getDeviceInfo always hands over an empty map.
 */
package com.selnofen.dfga.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface DfgaPlatform2 {
    @Deprecated
    void checkLogin(Context context, int taskId, String gameServerName, String userId, int type);

    @Deprecated
    void checkUpdate(Context context, int taskId, String userId, int type);

    void disableDataCollect(Context context);

    void dispose(Context context);

    void enableDataCollect(Context context);

    void gameLoginError(Context context, int taskId, String gameLoginUrl, String loginResCode, String gameLoginTransId);

    void gameUpdateError(Context context, int taskId, String mxsUpdateUrl, String mxsUpdateResCode, String mxsUpdateContent);

    /**
     * In DfgaImpl this never returns null; an empty map means no context or no stored uuid yet.
     */
    HashMap<String, String> getDeviceInfo(Context context);

    @Deprecated
    void getDeviceInfo(Context context, DeviceInfoListener deviceInfoListener);

    /**
     * Reports whether a device identity has been delivered, which can lag behind isInit.
     */
    boolean hasFinishedInit();

    /**
     * Should be called before the other methods, because it creates the reporter they use; until
     * then their base reports are skipped.
     */
    void initAppInfo(Context context, DfgaConfig dfgaConfig);

    boolean isInit();

    void onRestart(Context context);

    @Deprecated
    void setAfId(Context context, String afId);

    void setCpuInfo(Context context, String cpuInfo);

    @Deprecated
    void setGooglePlayAdId(Context context, String gpid);

    void setGpuInfo(Context context, String gpuInfo);

    void stopReporting(Context context, boolean stop);

    void uploadEvent(Context context, int taskId, String eventName, Map<String, String> eventData);

    void uploadEvent(Context context, int taskId, String eventName, Map<String, String> eventData, int reportType);

    /**
     * Variants without a task id take it from the stored active channel id and do nothing when
     * that id is 0.
     */
    void uploadEventWithoutTaskId(Context context, String eventName, Map<String, String> eventData);

    void uploadEventWithoutTaskId(Context context, String eventName, Map<String, String> eventData, int reportType);

    void uploadNetCorrect(Context context, int taskId, String netUrl, String responseCode, int netDelay, Map<String, String> eventData);

    void uploadNetCorrectWithoutTaskId(Context context, String netUrl, String responseCode, int netDelay, Map<String, String> eventData);

    void uploadNetError(Context context, int taskId, String netUrl, String responseCode, String netErrCode, String libName, String libVersion, Map<String, String> eventData);

    void uploadNetErrorWithoutTaskId(Context context, String netUrl, String responseCode, String netErrCode, String libName, String libVersion, Map<String, String> eventData);
}
