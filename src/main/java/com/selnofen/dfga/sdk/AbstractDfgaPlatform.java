/*
 * Turns each platform API call into a diagnostic report before subclasses do their own work. Each
 * reporting method builds an ordered parameter map naming the method and its arguments, adds the
 * reporter's common fields, and hands the map to the reporter under a fixed event code. The
 * reporter is created only in initAppInfo, and every other reporting method returns early while it
 * is null, so calls made before initialization produce no reports. Some methods also send a
 * separate event with a message when a required argument is empty. DfgaImpl calls these super
 * methods first and then applies its own checks.
 */
package com.selnofen.dfga.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.report.Reporter;
import com.selnofen.dfga.sdk.report.ReporterImpl;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class AbstractDfgaPlatform implements DfgaPlatform2 {
    protected Context context;
    /**
     * Volatile so the double-checked creation in ensureReporter publishes a fully built instance
     * to other threads; stays null until initAppInfo runs.
     */
    private volatile Reporter reporter;

    /**
     * Creates the reporter at most once, even when several threads race here: the outer check
     * skips the lock once the field is set, and the inner check under the lock stops a second
     * thread from replacing the instance the first one built.
     */
    private void ensureReporter() {
        if (this.reporter == null) {
            synchronized (this) {
                if (this.reporter == null) {
                    this.reporter = new ReporterImpl(this.context);
                }
            }
        }
    }

    /**
     * Sends a message-bearing event with the task id as a string. It does not check for a null
     * reporter, so it is only called from paths that have already confirmed or created one.
     */
    private void dispatchEvent(int taskId, int eventCode, String msg, Map<String, String> params) {
        this.reporter.sendEvent(String.valueOf(taskId), eventCode, msg, params);
    }

    /**
     * Shared by the game error methods: records method, task id, domain, error code and message in
     * that insertion order, and reports them as both an event and a record under the caller's
     * event code. It then sends an extra event when the domain is empty or null, e.g. an empty
     * login URL.
     */
    public void reportErrorEvent(Context context, int taskId, String domain, String errorCode, String errorMessage, String methodName, int eventCode) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", methodName);
        paramMap.put("taskId", taskId + "");
        paramMap.put("domain", domain);
        paramMap.put("errorCode", errorCode);
        paramMap.put("errorMessage", errorMessage);
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, taskId, eventCode, paramMap);
        this.reporter.reportRecord(taskId, eventCode, paramMap);
        if (TextUtils.isEmpty(domain)) {
            dispatchEvent(taskId, eventCode, "domain or url is null!!!", paramMap);
        }
    }

    @Override
    public void initAppInfo(Context context, DfgaConfig dfgaConfig) {
        // Keeps the application context rather than the caller's, and must come before
        // ensureReporter, which builds the reporter from this field.
        this.context = context.getApplicationContext();
        ensureReporter();
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "initAppInfo");
        // A null config cannot supply a task id, so the one stored in preferences is used for the
        // error event instead; no record is written in this branch.
        if (dfgaConfig == null) {
            int taskId = PreferencesTools.getTaskId(this.context);
            paramMap.put("taskId", String.valueOf(taskId));
            dispatchEvent(taskId, 1000, "dfgaConfig is null!!!", paramMap);
        } else {
            paramMap.put("taskId", String.valueOf(dfgaConfig.taskId));
            paramMap.put("appId", String.valueOf(dfgaConfig.appId));
            paramMap.put("channel", String.valueOf(dfgaConfig.channelId));
            paramMap.put("taskVersion", dfgaConfig.taskVersion);
            paramMap.put("accessType", dfgaConfig.accessType.name());
            // Only the non-null branch writes a record under code 1000; an appId of 0 still
            // records the config and then sends an extra event flagging it.
            this.reporter.reportRecord(dfgaConfig.taskId, 1000, paramMap);
            if (dfgaConfig.appId == 0) {
                dispatchEvent(dfgaConfig.taskId, 1000, "appId is 0!!!", paramMap);
            }
        }
        this.reporter.addCommonFields(paramMap);
    }

    @Override
    public void setGooglePlayAdId(Context context, String gpid) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "setGooglePlayAdId");
        paramMap.put("adid", gpid);
        this.reporter.addCommonFields(paramMap);
        // Reported under task id 0 because the call carries no task id; setAfId does the same.
        this.reporter.reportEvent(context, 0, 1000, paramMap);
    }

    @Override
    public void setAfId(Context context, String afId) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "setAfId");
        paramMap.put("afid", afId);
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, 0, 1000, paramMap);
    }

    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        if (this.reporter == null) {
            return null;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "getDeviceInfo");
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, 0, 2000, paramMap);
        // Returns null in every case; DfgaImpl's override discards this value and builds its own
        // map.
        return null;
    }

    @Override
    public void getDeviceInfo(Context context, DeviceInfoListener deviceInfoListener) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "getDeviceInfo");
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, 0, 2000, paramMap);
    }

    @Override
    public void uploadEvent(Context context, int taskId, String eventName, Map<String, String> eventData) {
        if (this.reporter == null) {
            return;
        }
        // Only the event name is reported, not eventData; an empty or null name also triggers a
        // separate message event under code 1001.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "uploadEvent");
        paramMap.put("taskId", String.valueOf(taskId));
        paramMap.put("eventKey", eventName);
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, taskId, 1001, paramMap);
        this.reporter.reportRecord(taskId, 1001, paramMap);
        if (TextUtils.isEmpty(eventName)) {
            dispatchEvent(taskId, 1001, "eventKey is null!!!", paramMap);
        }
    }

    @Override
    public void uploadNetCorrect(Context context, int taskId, String netUrl, String responseCode, int netDelay, Map<String, String> eventData) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "uploadNetCorrect");
        paramMap.put("taskId", String.valueOf(taskId));
        paramMap.put("url", netUrl);
        paramMap.put("responseCode", responseCode);
        // The delay is stored as its decimal string, e.g. 250 becomes "250"; eventData is not part
        // of the report.
        paramMap.put("netDelay", String.valueOf(netDelay));
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, taskId, 1002, paramMap);
        this.reporter.reportRecord(taskId, 1002, paramMap);
    }

    @Override
    public void uploadNetError(Context context, int taskId, String netUrl, String responseCode, String netErrCode, String libName, String libVersion, Map<String, String> eventData) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "uploadNetError");
        paramMap.put("taskId", String.valueOf(taskId));
        paramMap.put("url", netUrl);
        paramMap.put("responseCode", responseCode);
        paramMap.put("netErrorCode", netErrCode);
        paramMap.put("netLib", libName);
        paramMap.put("netLibVersion", libVersion);
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, taskId, 1003, paramMap);
        this.reporter.reportRecord(taskId, 1003, paramMap);
    }

    @Override
    public void checkLogin(Context context, int taskId, String gameServerName, String userId, int type) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "checkLogin");
        paramMap.put("taskId", String.valueOf(taskId));
        paramMap.put("gameServerName", gameServerName);
        paramMap.put("userId", userId);
        paramMap.put("type", String.valueOf(type));
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, taskId, 1006, paramMap);
        this.reporter.reportRecord(taskId, 1006, paramMap);
        // Only an empty server name triggers the extra message event; an empty userId is reported
        // as is.
        if (TextUtils.isEmpty(gameServerName)) {
            dispatchEvent(taskId, 1006, "gameServerName is null!!!", paramMap);
        }
    }

    @Override
    public void checkUpdate(Context context, int taskId, String gameResCode, int isSuccess) {
        if (this.reporter == null) {
            return;
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("method", "checkUpdate");
        paramMap.put("taskId", String.valueOf(taskId));
        paramMap.put("userId", gameResCode);
        paramMap.put("type", String.valueOf(isSuccess));
        this.reporter.addCommonFields(paramMap);
        this.reporter.reportEvent(context, taskId, 1007, paramMap);
        this.reporter.reportRecord(taskId, 1007, paramMap);
    }

    @Override
    public void dispose(Context context) {
        // Nothing to release if initAppInfo never ran.
        if (this.reporter == null) {
            return;
        }
        this.reporter.release();
    }
}
