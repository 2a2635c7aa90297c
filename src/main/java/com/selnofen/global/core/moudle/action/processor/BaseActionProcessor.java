/*
 * Template for processors that decode the JS action JSON into a typed JsActionBean before handling
 * it. processAction asks the subclass for a Gson Type. A null type skips parsing, and handleAction
 * is called with a null param. A parse that yields null, or a bean with no data, makes
 * processAction reply code -1 with the escaped error message. So whenever getParamType is
 * non-null, handleAction only ever receives a non-null param.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public abstract class BaseActionProcessor<T> implements ActionProcessor {

    @Override
    public void processAction(@NonNull Context context, @NonNull String jsActionStr, @NonNull ResultCallBack resultCallBack) {
        // 无参数类型的 action 不解析 data，直接处理
        Type paramType = getParamType();
        if (null == paramType) {
            handleAction(context, null, resultCallBack);
            return;
        }

        // paramType must describe the whole JsActionBean<T> wrapper, not T alone, because getData
        // unwraps the payload below.
        JsActionBean<T> jsAction = JsonUtil.fromJsonType(jsActionStr, paramType);
        if (null == jsAction) {
            AppLog.error(getTag() + "jsonToObject return null");
            resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "\u53c2\u6570\u9519\u8bef"));
            return;
        }

        // A well-formed action whose data field is absent lands here and gets the same -1 reply as
        // unparseable JSON.
        T param = jsAction.getData();
        if (null == param) {
            AppLog.error(getTag() + "jsAction.getData() is null");
            resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "\u53c2\u6570\u9519\u8bef"));
            return;
        }

        handleAction(context, param, resultCallBack);
    }

    /**
     * Prefix prepended to this class's error log lines to identify the subclass.
     */
    @NonNull
    protected abstract String getTag();

    protected abstract void handleAction(@NonNull Context context, @Nullable T param, @NonNull ResultCallBack resultCallBack);

    /**
     * Return null for actions that carry no data. Otherwise return a TypeToken for
     * JsActionBean<T>, which the parse step relies on.
     */
    protected abstract Type getParamType();
}
