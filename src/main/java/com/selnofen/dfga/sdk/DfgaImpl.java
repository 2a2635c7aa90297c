/*
 * Concrete platform that, after the base class reports each call, validates arguments and forwards
 * them to the tracking, storage and device-identity components. initAppInfo drives startup: it
 * validates the config, persists and caches it, and runs one-time setup in initSdk (crash handler,
 * event store, pending key-count and device-info uploads, package broadcast receiver). It then
 * resolves a device identity, and that step sets the enabled flag and notifies the config's
 * listener. Upload methods drop calls with a null context or a task id below 1. The WithoutTaskId
 * variants take the task id from the stored active channel id, and process-wide session flags
 * record whether setup ran (isInit) and whether an identity was delivered (hasFinishedInit).
 */
package com.selnofen.dfga.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.selnofen.dfga.sdk.config.UploadManager;
import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.net.InitConfigTracker;
import com.selnofen.dfga.sdk.receiver.DfgaReceiver;
import com.selnofen.dfga.sdk.runtime.CrashHandler;
import com.selnofen.dfga.sdk.runtime.DeviceInfoManager;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.SessionFlags;
import com.selnofen.dfga.sdk.runtime.TaskInfoCache;
import com.selnofen.dfga.sdk.runtime.WriteEventCache;
import com.selnofen.dfga.sdk.runtime.request.DataCollectSwitch;
import com.selnofen.dfga.sdk.runtime.store.KeyCountStore;
import com.selnofen.dfga.sdk.track.Tracker;
import com.selnofen.dfga.sdk.utils.AppContextHolder;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.MiitController;
import com.selnofen.dfga.sdk.utils.device.DeviceInfoCache;
import com.selnofen.dfga.sdk.utils.device.DeviceInfoCollector;
import com.selnofen.framework.base.ad.BaseframeworkAccessType;
import com.selnofen.framework.base.device.DeviceUtils;
import com.selnofen.framework.base.device.MiitSDKListener;

import java.util.HashMap;
import java.util.Map;

final class DfgaImpl extends AbstractDfgaPlatform {
    /**
     * Package broadcast receiver registered by initSdk and unregistered and cleared by dispose.
     */
    private DfgaReceiver receiver;

    DfgaImpl() {
    }

    /**
     * Creates the receiver if needed and registers it for package added, replaced and removed
     * broadcasts. The package data scheme is required because those broadcasts carry a package
     * URI, and a filter without a matching scheme would not receive them. It registers on the
     * holder's context, the same one dispose unregisters from.
     */
    private void ensureReporter() {
        if (this.receiver == null) {
            this.receiver = new DfgaReceiver();
        }
        IntentFilter f = new IntentFilter();
        f.addAction("android.intent.action.PACKAGE_ADDED");
        f.addAction("android.intent.action.PACKAGE_REPLACED");
        f.addAction("android.intent.action.PACKAGE_REMOVED");
        f.addDataScheme("package");
        AppContextHolder.getAppContext().registerReceiver(this.receiver, f);
    }

    /**
     * Collects on a new thread so the caller is not blocked. It uploads only when the fresh map
     * differs from the cached one, replacing the cache first, so an unchanged device sends no
     * event on later starts. The upload goes through uploadEvent and is dropped when taskId is
     * below 1.
     */
    private void uploadChangedDeviceInfo(final Context context, final int taskId) {
        new Thread(new Runnable() { // from class: com.selnofen.dfga.sdk.DfgaImpl.1
            @Override
            public void run() {
                Map<String, String> latestInfo = DeviceInfoCollector.collect(context);
                Map<String, String> cacheInfo = DeviceInfoCache.read(context);
                if (!latestInfo.equals(cacheInfo)) {
                    DeviceInfoCache.clear(context);
                    DeviceInfoCache.write(context, latestInfo);
                    DfgaImpl.this.uploadEvent(context, taskId, "getemn", latestInfo);
                }
            }
        }).start();
    }

    /**
     * Converts stored per-key counts to strings, e.g. {a=3} becomes {a="3"}, uploads them as one
     * delkey event, and only then clears the store; with no stored counts nothing is sent or
     * cleared.
     */
    private void reportDeletedKeys(Context context, int taskId) {
        Map<String, Integer> delKeysCountInfo = KeyCountStore.getAllCounts(context);
        if (delKeysCountInfo.size() > 0) {
            Map<String, String> delEventContent = new HashMap<>();
            for (Map.Entry<String, Integer> entry : delKeysCountInfo.entrySet()) {
                delEventContent.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            uploadEvent(context, taskId, "delkey", delEventContent);
            KeyCountStore.clearAll(context);
        }
    }

    /**
     * Runs its body only while the session flag is unset. The flag is marked before any work, so a
     * later initAppInfo, even with a different config, skips setup. It relies on this.context,
     * which the base initAppInfo has already set.
     */
    public void initSdk(DfgaConfig dfgaConfig) {
        Log.e("DfgaImpl", "singleInit() [[[IN]]] Thread:" + Thread.currentThread());
        if (!SessionFlags.getInstance().isInitialized()) {
            SessionFlags.getInstance().markInitialized();
            Log.e("DfgaImpl", "singleInit() Thread:" + Thread.currentThread());
            CrashHandler.getInstance().setContext(this.context);
            // The event store is opened with the configured size before the two upload steps below
            // run.
            EventStore.getInstance().init(this.context, dfgaConfig.dbSize);
            reportDeletedKeys(this.context, dfgaConfig.taskId);
            uploadChangedDeviceInfo(this.context, dfgaConfig.taskId);
            ensureReporter();
        }
    }

    @Override
    public void initAppInfo(Context context, DfgaConfig dfgaConfig) {
        // The base call runs first, even for a null config: it sets this.context and creates the
        // reporter, which every later step and every other method's reporting depend on.
        super.initAppInfo(context, dfgaConfig);
        // initSdk's receiver registration and dispose both read the context back from this holder.
        AppContextHolder.setAppContext(context);
        if (dfgaConfig == null) {
            Log.e("DfgaPlatform", "DfgaConfig can not be null");
            return;
        }
        // Debug logging can be switched on here but never off: once it is on, later configs cannot
        // change it.
        if (!Logger.isDebug()) {
            Logger.setDebug(dfgaConfig.debugMode);
        }
        // Rejects a task id below 1 or an appId of 0, e.g. taskId 0, before anything is saved or
        // initialized; the base class has already reported the call.
        if (dfgaConfig.taskId < 1 || dfgaConfig.appId == 0) {
            Logger.warn("illegal param taskId = " + dfgaConfig.taskId + "appId = " + dfgaConfig.appId);
            return;
        }
        InitConfigTracker.track(dfgaConfig);
        PreferencesTools.saveConfig(this.context, dfgaConfig);
        TaskInfoCache.getInstance().cacheTaskInfo(this.context, dfgaConfig);
        DeviceInfoManager.getInstance().setAccessType(dfgaConfig.accessType);
        UploadManager.getInstance().init(this.context, dfgaConfig.taskId);
        // The count is used only in the log line below.
        long eventCount = EventStore.getInstance().countEvents(this.context, "1");
        // Device identity is resolved on every valid initAppInfo, even when initSdk skips its
        // one-time setup.
        initSdk(dfgaConfig);
        resolveDeviceIdentity(dfgaConfig);
        Logger.info("DfgaSDK initAppInfo: taskId = %d, appId = %d, channelId = %d, taskVersion = %s, AccessType = %s, eventCount = %s", Integer.valueOf(dfgaConfig.taskId), Integer.valueOf(dfgaConfig.appId), Integer.valueOf(dfgaConfig.channelId), dfgaConfig.taskVersion, String.valueOf(dfgaConfig.accessType), String.valueOf(eventCount));
    }

    /**
     * MAIN_LAND goes to fetchDeviceIdentityOnLoad; every other access type takes the oversea path.
     */
    private void resolveDeviceIdentity(DfgaConfig config) {
        if (config.accessType == AccessType.MAIN_LAND) {
            fetchDeviceIdentityOnLoad(config);
        } else {
            fetchOverseaDeviceIdentity(config);
        }
    }

    /**
     * Without an adId, a uuid already stored is delivered at once and a fresh lookup is still
     * started. Its callback delivers a re-read uuid only when none existed before, so the listener
     * is not told twice. With an adId, the uuid is read synchronously and delivered directly.
     */
    private void fetchOverseaDeviceIdentity(final DfgaConfig config) {
        if (TextUtils.isEmpty(config.adId)) {
            final String uuid = DeviceUtils.getExistDeviceUUID(this.context);
            if (!TextUtils.isEmpty(uuid)) {
                notifyMiitFinished(config, uuid);
            }
            DeviceUtils.getDeviceUUID(this.context, BaseframeworkAccessType.OVERSEA, new MiitSDKListener() { // from class: com.selnofen.dfga.sdk.DfgaImpl.2
                @Override
                public void onMiitSDKFinishValidation(String ignore) {
                    // The callback's argument is ignored; the uuid is read again from storage.
                    if (TextUtils.isEmpty(uuid)) {
                        String uuidNew = DeviceUtils.getExistDeviceUUID(DfgaImpl.this.context);
                        DfgaImpl.this.notifyMiitFinished(config, uuidNew);
                    }
                }
            });
            return;
        }
        String uuid1 = DeviceUtils.getDeviceUUID_v2(this.context);
        notifyMiitFinished(config, uuid1);
    }

    /**
     * There are three outcomes. When the interval check passes and the controller is ready, the
     * uuid is read and delivered synchronously. When the check passes but the controller is not
     * ready, the asynchronous mainland lookup delivers it later. When the check fails, the uuid is
     * read and delivered without that lookup.
     */
    private void fetchDeviceIdentityOnLoad(DfgaConfig config) {
        if (UploadManager.getInstance().isIntervalValid(this.context)) {
            if (MiitController.getInstance(this.context).isReady()) {
                String uuid = DeviceUtils.getDeviceUUID_v2(this.context);
                notifyMiitFinished(config, uuid);
                return;
            }
            fetchMainlandMiitIdentity(config);
            return;
        }
        Logger.info("notify result directly without loading miit, due to flag STOP_TO_LOAD_MIIT_SDK has set.");
        String uuid2 = DeviceUtils.getDeviceUUID_v2(this.context);
        notifyMiitFinished(config, uuid2);
    }

    /**
     * The only place in this class that sets the enabled flag, so hasFinishedInit turns true only
     * once some path has delivered a uuid; the listener is optional.
     */
    private void notifyMiitFinished(DfgaConfig config, String uuid) {
        SessionFlags.getInstance().setEnabled(true);
        if (config.miitSDKListener != null) {
            config.miitSDKListener.onMiitSDKFinishValidation(uuid);
        }
    }

    /**
     * On completion the flag and listener are updated before the controller starts. A miitSDKInfo
     * event is uploaded only when the stored oaid is empty or equals DeviceUtils.NULL.
     */
    private void fetchMainlandMiitIdentity(final DfgaConfig config) {
        DeviceUtils.getDeviceUUID(this.context, BaseframeworkAccessType.MAIN_LAND, new MiitSDKListener() { // from class: com.selnofen.dfga.sdk.DfgaImpl.3
            @Override
            public void onMiitSDKFinishValidation(String uuid) {
                Logger.info("DfgaImpl#initAppInfo() tid:" + config.taskId + ", uuid:" + uuid);
                DfgaImpl.this.notifyMiitFinished(config, uuid);
                MiitController.getInstance(DfgaImpl.this.context).start();
                String oaid = DeviceUtils.getMiitOAID(DfgaImpl.this.context);
                if (TextUtils.isEmpty(oaid) || DeviceUtils.NULL.equals(oaid)) {
                    DfgaImpl.this.uploadMiitInfo(DfgaImpl.this.context, config.taskId, oaid, uuid);
                }
            }
        });
    }

    /**
     * The error code is read with the platform's own context, not the parameter. The event goes
     * through uploadEvent, so it is dropped when the task id is below 1.
     */
    private void uploadMiitInfo(Context context, int taskId, String oaid, String uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", DeviceUtils.getCoreMiitErrorCode(this.context));
        map.put("cachedOaid", oaid);
        map.put("uuid", uuid);
        uploadEvent(context, taskId, "miitSDKInfo", map);
    }

    @Override
    @Deprecated
    public void setGooglePlayAdId(Context context, String gpid) {
        // The base reports the id before the null check, so a call with a null context is still
        // reported when the reporter exists, but nothing is saved.
        super.setGooglePlayAdId(context, gpid);
        if (context == null) {
            return;
        }
        PreferencesTools.saveAdId(context, gpid);
    }

    @Override
    @Deprecated
    public void setAfId(Context context, String afId) {
        super.setAfId(context, afId);
        if (context == null) {
            return;
        }
        PreferencesTools.saveAfId(context, afId);
    }

    @Override
    public void setGpuInfo(Context context, String gpuInfo) {
        PreferencesTools.saveGpuInfo(context, gpuInfo);
    }

    @Override
    public void setCpuInfo(Context context, String cpuInfo) {
        PreferencesTools.saveCpuInfo(context, cpuInfo);
    }

    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        // The base result is always null and is discarded. This override never returns null: it
        // returns an empty map when the context is null or no device uuid has been stored yet, and
        // the manager's map otherwise.
        super.getDeviceInfo(context);
        if (context == null) {
            return new HashMap<>();
        }
        String uuid = DeviceUtils.getExistDeviceUUID(context);
        if (!TextUtils.isEmpty(uuid)) {
            return DeviceInfoManager.getInstance().getDeviceInfoMap(context);
        }
        return new HashMap<>();
    }

    @Override
    @Deprecated
    public void getDeviceInfo(Context context, DeviceInfoListener listener) {
        // The listener always receives an empty map; an uninitialized SDK only adds an error log
        // before that same result.
        super.getDeviceInfo(context, listener);
        if (listener == null) {
            return;
        }
        if (!SessionFlags.getInstance().isEnabled()) {
            Logger.error("init sdk first!!!!!!");
        }
        listener.onDeviceInfoComplete(new HashMap());
    }

    @Override
    public void uploadEvent(Context context, int taskId, String eventName, Map<String, String> eventData) {
        // Delegates with report type 2, the value every upload path in this class passes.
        uploadEvent(context, taskId, eventName, eventData, 2);
    }

    @Override
    public void uploadEvent(Context context, int taskId, String eventName, Map<String, String> eventData, int reportType) {
        // The base reports every call, including ones rejected just below, e.g. taskId 0 or an
        // empty event name; it flags an empty name with its own message event.
        super.uploadEvent(context, taskId, eventName, eventData);
        if (context == null || taskId < 1) {
            return;
        }
        if (!TextUtils.isEmpty(eventName)) {
            Tracker.getInstance().trackEvent(context, taskId, eventName, eventData, reportType);
        }
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String eventName, Map<String, String> eventData) {
        uploadEventWithoutTaskId(context, eventName, eventData, 2);
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String eventName, Map<String, String> eventData, int reportType) {
        // The active channel id serves as the task id. A value of 0 returns before any reporting,
        // while a negative id, e.g. -1, is reported by the base and then dropped by the check
        // below.
        int taskId = PreferencesTools.getActiveChannelId(context);
        if (taskId == 0) {
            return;
        }
        super.uploadEvent(context, taskId, eventName, eventData);
        if (context == null || taskId < 1) {
            return;
        }
        if (!TextUtils.isEmpty(eventName)) {
            Tracker.getInstance().trackEvent(context, taskId, eventName, eventData, reportType);
        }
    }

    @Override
    public void uploadNetCorrect(Context context, int taskId, String netUrl, String responseCode, int netDelay, Map<String, String> eventData) {
        super.uploadNetCorrect(context, taskId, netUrl, responseCode, netDelay, eventData);
        if (context == null || taskId < 1) {
            return;
        }
        // Unlike the base report, the tracker also receives eventData.
        Tracker.getInstance().trackWithRetry(context, taskId, netUrl, responseCode, netDelay, eventData, 2);
    }

    @Override
    public void uploadNetCorrectWithoutTaskId(Context context, String netUrl, String responseCode, int netDelay, Map<String, String> eventData) {
        // Same active-channel lookup and handling of 0 versus negative ids as
        // uploadEventWithoutTaskId.
        int taskId = PreferencesTools.getActiveChannelId(context);
        if (taskId == 0) {
            return;
        }
        super.uploadNetCorrect(context, taskId, netUrl, responseCode, netDelay, eventData);
        if (context == null || taskId < 1) {
            return;
        }
        Tracker.getInstance().trackWithRetry(context, taskId, netUrl, responseCode, netDelay, eventData, 2);
    }

    @Override
    public void uploadNetError(Context context, int taskId, String netUrl, String responseCode, String netErrCode, String libName, String libVersion, Map<String, String> eventData) {
        super.uploadNetError(context, taskId, netUrl, responseCode, netErrCode, libName, libVersion, eventData);
        if (context == null || taskId < 1) {
            return;
        }
        // Network errors go to trackFull together with the library name and version.
        Tracker.getInstance().trackFull(context, taskId, netUrl, responseCode, netErrCode, libName, libVersion, eventData, 2);
    }

    @Override
    public void uploadNetErrorWithoutTaskId(Context context, String netUrl, String responseCode, String netErrCode, String libName, String libVersion, Map<String, String> eventData) {
        // Same task id lookup as the other WithoutTaskId variants: 0 returns before reporting.
        int taskId = PreferencesTools.getActiveChannelId(context);
        if (taskId == 0) {
            return;
        }
        super.uploadNetError(context, taskId, netUrl, responseCode, netErrCode, libName, libVersion, eventData);
        if (context == null || taskId < 1) {
            return;
        }
        Tracker.getInstance().trackFull(context, taskId, netUrl, responseCode, netErrCode, libName, libVersion, eventData, 2);
    }

    @Override
    public void gameLoginError(Context context, int taskId, String gameLoginUrl, String loginResCode, String gameLoginTransId) {
        // The login URL is passed as the domain, so an empty URL triggers the base class's
        // missing-domain event; the response code and transaction id fill the errorCode and
        // errorMessage fields.
        super.reportErrorEvent(context, taskId, gameLoginUrl, loginResCode, gameLoginTransId, "gameLoginError", 1005);
        if (context == null || taskId < 1) {
            return;
        }
        // The tag login separates these records from gameUpdateError's, which share trackLog.
        Tracker.getInstance().trackLog(context, "login", taskId, gameLoginUrl, loginResCode, gameLoginTransId, 2);
        logWarning("game login fail");
    }

    @Override
    public void gameUpdateError(Context context, int taskId, String mxsUpdateUrl, String mxsUpdateResCode, String mxsUpdateContent) {
        // Same flow as gameLoginError, under code 1014 and tag mxsupdate, with the update content
        // as the error message.
        super.reportErrorEvent(context, taskId, mxsUpdateUrl, mxsUpdateResCode, mxsUpdateContent, "gameUpdateError", 1014);
        if (context == null || taskId < 1) {
            return;
        }
        Tracker.getInstance().trackLog(context, "mxsupdate", taskId, mxsUpdateUrl, mxsUpdateResCode, mxsUpdateContent, 2);
        logWarning("resource update fail");
    }

    /**
     * Empty override: unlike the base, nothing is reported or tracked.
     */
    @Override
    @Deprecated
    public void checkLogin(Context context, int taskId, String gameUrl, String gameResCode, int isSuccess) {
    }

    /**
     * Empty override, so the base checkUpdate report never runs either.
     */
    @Override
    @Deprecated
    public void checkUpdate(Context context, int taskId, String gameResCode, int isSuccess) {
    }

    private void logWarning(String msg) {
        Log.i("DfgaPlatform", "====wmwarning====>" + msg);
    }

    @Override
    public void stopReporting(Context context, boolean stop) {
        // Only persists the flag in preferences; it does not touch the reporter or tracker
        // directly.
        PreferencesTools.saveOneStopReporting(context, stop);
    }

    @Override
    public void enableDataCollect(Context context) {
        // Toggles a process-wide switch; the context argument is unused, here and in
        // disableDataCollect.
        DataCollectSwitch.getInstance().enable();
    }

    @Override
    public void disableDataCollect(Context context) {
        DataCollectSwitch.getInstance().disable();
    }

    @Override
    public void dispose(Context context) {
        // Releases the base reporter before the receiver is unregistered.
        super.dispose(context);
        // Unregisters only if initSdk created the receiver. The field is cleared afterwards, so a
        // second dispose does not unregister again.
        if (this.receiver != null) {
            AppContextHolder.getAppContext().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    @Override
    public boolean hasFinishedInit() {
        // True only after notifyMiitFinished has run, which can be later than the return of
        // initAppInfo when the identity lookup is asynchronous.
        return SessionFlags.getInstance().isEnabled();
    }

    @Override
    public void onRestart(Context context) {
        // Resets only the write-event cache; no setup step is re-run on restart.
        WriteEventCache.getInstance().resetWriteEvent();
    }

    @Override
    public boolean isInit() {
        // True as soon as initSdk has marked the session, even while the device identity is still
        // pending.
        return SessionFlags.getInstance().isInitialized();
    }
}
