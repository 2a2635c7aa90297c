package com.selnofen.dfga.sdk.report;

import android.content.Context;

import java.util.Map;

/**
 * Records the SDK's own API calls and reports misuse of them.
 */
public interface Reporter {
    /**
     * Sends a diagnostic report for a call that was made wrongly.
     */
    void sendEvent(String taskId, int code, String msg, Map<String, String> params);

    void addCommonFields(Map<String, String> params);

    void reportEvent(Context context, int taskId, int code, Map<String, String> params);

    /**
     * Keeps the call among the recent ones that a diagnostic report carries.
     */
    void reportRecord(int taskId, int code, Map<String, String> params);

    void release();
}
