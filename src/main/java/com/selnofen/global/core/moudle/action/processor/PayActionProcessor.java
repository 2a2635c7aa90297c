/*
 * Starts an in-game purchase from JS parameters through GlobalSDKGamePlatform.gameAddCash. Each of
 * the three payment outcomes becomes a JS reply: 0 "success", -1 "failure" or -2 "cancel". The
 * reply is sent only from the payment callback, so JS waits until the payment flow ends. Every
 * reply is logged at debug level before it is delivered.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.GlobalSDKGamePlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsPayParamBean;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public class PayActionProcessor extends BaseActionProcessor<JsPayParamBean> {

    @Override
    protected Type getParamType() {
        return new TypeToken<JsActionBean<JsPayParamBean>>() {
        }.getType();
    }

    @Override
    protected void handleAction(@NonNull Context context, @Nullable JsPayParamBean param, @NonNull ResultCallBack resultCallBack) {
        // All seven arguments come straight from the decoded JsPayParamBean. None is checked here,
        // so empty or missing IDs reach gameAddCash as decoded.
        GlobalSDKGamePlatform.getInstance().gameAddCash(context, param.getProductId(), param.getOrderId(), param.getRoleId(),
                param.getServiceId(), param.getPaySuccessUrl(), param.getExtraInfo(), new IGlobalSdkAPICallback.IPayCallback() {

                    @Override
                    public void onPaySuccess() {
                        String ret = ActivitySdkManager.createJsResult(0, "success");
                        AppLog.debug(getTag() + "pay result " + ret);
                        resultCallBack.onResult(ret);
                    }

                    @Override
                    public void onPayFail(int errorCode, @NonNull String errorMsg) {
                        String ret = ActivitySdkManager.createJsResult(-1, "failure");
                        AppLog.debug(getTag() + "pay result " + ret);
                        resultCallBack.onResult(ret);
                    }

                    @Override
                    public void onPayCancel() {
                        // A separate -2 code lets JS tell a user cancel apart from a failed
                        // payment.
                        String ret = ActivitySdkManager.createJsResult(-2, "cancel");
                        AppLog.debug(getTag() + "pay result " + ret);
                        resultCallBack.onResult(ret);
                    }
                });
    }

    @NonNull
    @Override
    protected String getTag() {
        return "--PayActionProcessor--";
    }
}
