/*
 * Opens a URL sent from JS through openUrlByGame and replies success immediately. The context must
 * be an Activity for the cast to succeed.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsOpenWebParam;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public class OpenWebActionProcessor extends BaseActionProcessor<JsOpenWebParam> {

    @Override
    protected Type getParamType() {
        return new TypeToken<JsActionBean<JsOpenWebParam>>() {}.getType();
    }

    @Override
    protected void handleAction(@NonNull Context context, @Nullable JsOpenWebParam param, @NonNull ResultCallBack resultCallBack) {
        // Only isNeedNavigationBar == 1 requests the navigation bar. A value of 0, 2 or anything
        // else passes false.
        GlobalSDKUIPlatform.getInstance().openUrlByGame((Activity) context, param.getUrl(), param.getIsNeedNavigationBar() == 1);
        // Sent as soon as openUrlByGame returns. It does not reflect whether the page loaded.
        resultCallBack.onResult(ActivitySdkManager.createJsResult(0, "success"));
    }

    @NonNull
    @Override
    protected String getTag() {
        return "-OpenWebActionProcessor-";
    }
}
