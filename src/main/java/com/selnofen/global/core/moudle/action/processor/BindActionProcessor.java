/*
 * Opens the account-bind UI and holds the JS callback in a static field. The callback waits there
 * until invokePendingCallback replies success once and clears it. The JS reply is therefore
 * decoupled from this call and arrives whenever that static method is triggered.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.core.business.UIPlatform;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public class BindActionProcessor extends BaseActionProcessor<Object> {

    /**
     * Holds only the latest callback. A second bind request before invokePendingCallback replaces
     * the first, and the first then gets no reply.
     */
    private static ResultCallBack pendingCallback;

    @Override
    protected void handleAction(@NonNull Context context, @Nullable Object param, @NonNull ResultCallBack resultCallBack) {
        // Stored before the UI is shown, so a completion that fires during showAccountBind still
        // finds the callback.
        pendingCallback = resultCallBack;
        UIPlatform.showAccountBind(context);
    }

    @Override
    @NonNull
    protected String getTag() {
        return "---BindActionProcessor---";
    }

    @Override
    protected Type getParamType() {
        return null;
    }

    /**
     * Nulling the field after replying means a repeated call, or a call with no pending bind, does
     * nothing.
     */
    public static void invokePendingCallback() {
        if (null != pendingCallback) {
            pendingCallback.onResult(ActivitySdkManager.createJsResult(0, "success"));
            pendingCallback = null;
        }
    }
}
