/*
 * Decodes an event name and info map from a JS action and forwards them to
 * GlobalSDKUIPlatform.trackEventAD. It replies success as soon as that call returns. An empty
 * event name is rejected with code -1 and the escaped error message before anything is tracked.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsEventParam;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EventADActionProcessor extends BaseActionProcessor<JsEventParam>{

    @Override
    protected Type getParamType() {
        return new TypeToken<JsActionBean<JsEventParam>>() {}.getType();
    }

    @Override
    protected void handleAction(@NonNull Context context, @Nullable JsEventParam param, @NonNull ResultCallBack resultCallBack) {
        // param is non-null here because getParamType is non-null and the base class rejects
        // missing data. TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(param.getEventName())) {
            AppLog.error("-EventADActionProcessor-eventName is empty");
            resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "\u53c2\u6570\u9519\u8bef"));
            return;
        }

        // Copied into a HashMap<String, Object> because that is the map type passed to
        // trackEventAD. The copy keeps the tracking call separate from the decoded bean's own map.
        HashMap<String, Object> eventInfo = new HashMap<>(param.getInfo());
        GlobalSDKUIPlatform.getInstance().trackEventAD(context, param.getEventName(), eventInfo);
        // Success does not depend on any outcome of the tracking call. JS is told 0 even if
        // tracking later fails inside the SDK.
        resultCallBack.onResult(ActivitySdkManager.createJsResult(0, "success"));
    }

    @NonNull
    @Override
    protected String getTag() {
        return "-EventADActionProcessor-";
    }
}
