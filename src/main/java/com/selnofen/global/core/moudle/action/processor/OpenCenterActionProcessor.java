/*
 * Opens the SDK's user-center view. The SDK's open success or failure becomes a 0 "success" or -1
 * "failure" JS reply. clearPendingCallbacks holds no callbacks of its own; its whole effect is to
 * close the activity through ActivitySdkManager.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public class OpenCenterActionProcessor extends BaseActionProcessor<Object> {

    @Override
    protected void handleAction(@NonNull Context context, @Nullable Object param, @NonNull ResultCallBack resultCallBack) {
        // The reply comes from this callback once the open attempt has finished, not when
        // handleAction returns.
        GlobalSDKUIPlatform.getInstance().openUserCenterBySdkView(context, new IGlobalSdkAPICallback.IOpenUserCenterCallback() {
            @Override
            public void onOpenSuccess() {
                AppLog.debug(getTag() + "processAction onOpenSuccess");
                resultCallBack.onResult(ActivitySdkManager.createJsResult(0, "success"));
            }

            @Override
            public void onOpenFail() {
                // Failure is logged at error level, while success is logged at debug level, so
                // failed opens stand out in logs.
                AppLog.error(getTag() + "processAction onOpenFail");
                resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
            }
        });
    }

    @NonNull
    @Override
    protected String getTag() {
        return "---OpenCenterActionProcessor---";
    }

    @Override
    protected Type getParamType() {
        // Null means the action's data is never parsed and handleAction receives a null param.
        return null;
    }

    public static void clearPendingCallbacks() {
        ActivitySdkManager.closeActivity();
    }
}
