/*
 * Decodes role and server details from JS and opens the FAQ view through openAIHelpFAQS. The SDK's
 * open result becomes a 0 or -1 JS reply. Apart from the SDK method called, it matches
 * OpenElvaActionProcessor step for step.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsElvaParam;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;

public class OpenFAQSActionProcessor extends BaseActionProcessor<JsElvaParam> {

    @Override
    protected Type getParamType() {
        // Shares the JsElvaParam bean with the Elva processor, so JS sends the same role and
        // server fields for both actions.
        return new TypeToken<JsActionBean<JsElvaParam>>() {}.getType();
    }

    @Override
    protected void handleAction(@NonNull Context context, @Nullable JsElvaParam param, @NonNull ResultCallBack resultCallBack) {
        // Only works when the processor is given an Activity context; the cast fails for any other
        // Context. roleId, roleName and serverId go to the SDK exactly as decoded.
        GlobalSDKUIPlatform.getInstance().openAIHelpFAQS((Activity) context, param.getRoleId(), param.getRoleName(),
                param.getServerId(), new IGlobalSdkAPICallback.IOpenAIHelpCallback() {

                    @Override
                    public void onOpenSuccess() {
                        // Both replies are sent only from the SDK callback, so JS waits until the
                        // FAQ view has opened or failed.
                        resultCallBack.onResult(ActivitySdkManager.createJsResult(0, "success"));
                    }

                    @Override
                    public void onOpenFail() {
                        resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
                    }
                });
    }

    @NonNull
    @Override
    protected String getTag() {
        return "-OpenFQASActionProcessor-";
    }
}
