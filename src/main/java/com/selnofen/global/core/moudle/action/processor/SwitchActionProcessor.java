/*
 * Triggers an account switch through uiSwitchAccount when JS asks for it, then closes the activity
 * through ActivitySdkManager. No data is decoded for this action.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public class SwitchActionProcessor extends BaseActionProcessor<Object> {

    @Override
    protected void handleAction(@NonNull Context context, @Nullable Object param, @NonNull ResultCallBack resultCallBack) {
        // No JS result is sent on this path. The activity is closed right after uiSwitchAccount
        // returns, and resultCallBack is not used.
        GlobalSDKUIPlatform.getInstance().uiSwitchAccount(context);
        AppLog.debug(getTag() + "processAction, onResult call success to js");
        ActivitySdkManager.closeActivity();
    }

    @NonNull
    @Override
    protected String getTag() {
        return "---SwitchActionProcessor---";
    }

    @Override
    protected Type getParamType() {
        // Null tells the base class to skip parsing, so handleAction always gets a null param.
        return null;
    }
}
