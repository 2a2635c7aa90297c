/*
 * Sends SDK error events through Tracker, taking the task id from preferences when none is given.
 * reportMessage is reportEvent with no detail map. reportException also prints and logs the
 * exception, and adds the method name and stack trace to the detail map.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.track.Tracker;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * error 上报类
 *
 */
@SuppressWarnings("unused")
public class ErrorReporter {

    /**
     * 上报错误信息
     */
    public static void reportMessage(Context context, String errorMsg) {
        reportEvent(context, errorMsg, null);
    }

    /**
     * 包含 Exception 的信息上报
     */
    public static void reportException(Context context, String methodName, String appId, int errorId, Exception e, Map<String, String> detailParams) {
        e.printStackTrace();
        Logger.error("m = " + methodName + ", msg = " + e.toString());
        // Printing and logging happen even when context is null; only the report is skipped.
        if (context == null) return;
        if (TextUtils.isEmpty(appId)) {
            // appId must hold a number, because Integer.parseInt below throws
            // NumberFormatException on anything else.
            appId = PreferencesTools.getTaskId(context) + "";
        }
        // When a map is passed in, the method and stackTrace entries are written into the caller's
        // own map, replacing earlier values under those keys.
        if (detailParams == null) {
            detailParams = new HashMap<>();
        }
        // 异常方法标记
        detailParams.put("method", methodName);
        // 异常堆栈
        detailParams.put("stackTrace", StringUtils.getStackTrace(e));
        Tracker.getInstance().trackError(context, Integer.parseInt(appId), String.valueOf(errorId), e.toString(), detailParams);
    }

    /**
     * 上报异常参数处理方式：参数包含 context errorMsg detail
     */
    public static void reportEvent(Context context, String errorMsg, Map<String, String> detail) {
        if (context == null) {
            Logger.error("Context is null");
            return;
        }
        // 使用缓存中的 taskId
        final int taskId = PreferencesTools.getTaskId(context);
        // detail may be null, as reportMessage passes, and goes to trackError as is.
        Tracker.getInstance().trackError(context, taskId, "2005", errorMsg, detail);
    }
}
