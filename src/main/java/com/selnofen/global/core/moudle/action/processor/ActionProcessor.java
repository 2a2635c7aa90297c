/*
 * Defines the contract every JS action handler implements: processAction takes the raw action JSON
 * string and answers through a ResultCallBack. DEFAULT_PROCESSOR is the fallback for unrecognised
 * actions. It passes the raw string unchanged to the game's activity-detail callback held in
 * SdkState.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.cache.SdkState;

public interface ActionProcessor {

    /**
     * Wraps the static processDefault in a lambda so the fallback can be stored and passed
     * wherever an ActionProcessor is expected.
     */
    ActionProcessor DEFAULT_PROCESSOR = (context, jsActionStr, resultCallBack) -> processDefault(context, jsActionStr, resultCallBack);

    // 未知 action 交给游戏的 detailCallback 处理
    static void processDefault(@NonNull Context context, @NonNull String jsActionStr, @NonNull ResultCallBack resultCallBack) {
        IGlobalSdkAPICallback.IGetActivityDetailCallback detailCallback = SdkState.getInstance().getActivityDetailCallback();
        // With no detail callback registered in SdkState, the action is dropped. resultCallBack is
        // not used on either branch, so the fallback never replies to JS itself.
        if (detailCallback != null) {
            AppLog.debug("IProcessor Default processAction : detailCallback.onJsAction");
            detailCallback.onJsAction(jsActionStr);
        }
    }

    /**
     * Implementations in this package either reply at once or reply later from an SDK callback, so
     * callers must not assume the reply has arrived when this returns.
     */
    void processAction(@NonNull Context context, @NonNull String jsActionStr, @NonNull ResultCallBack resultCallBack);
}
