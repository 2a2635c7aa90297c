/*
 * Handles the SDK web dialog's callWmNative requests. Each payload is parsed with InfoFactory and
 * passed, by its function name, to the matching JsBridge operation along with values from the
 * shared ActivityConfig. Replies go back through the callback built in the base class's
 * fetchQueue, and a name with no branch is answered with result code -1.
 */
package com.selnofen.activity.jsbridge;

import android.content.Intent;

import com.selnofen.activity.imageupload.JsBridge;
import com.selnofen.activity.manager.AppContextManager;
import com.selnofen.activity.models.AjaxInfo;
import com.selnofen.activity.models.BaseInfo;
import com.selnofen.activity.models.CustomInfo;
import com.selnofen.activity.models.DatabaseInfo;
import com.selnofen.activity.models.InfoFactory;
import com.selnofen.activity.models.JsLogInfo;
import com.selnofen.activity.models.ShareInfo;
import com.selnofen.activity.utils.Logger;
import com.selnofen.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************************************************
 * SDK Web JS和Java 交互类
 ***********************************************************************************************/
final class SdkWebBridge extends BaseWebViewBridge {

    @Override
    protected String getBridgeName() {
        // Reported as the bridge name in analytics.
        return "sdkweb";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the shared JsBridge singleton.
        JsBridge.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleMessage(String data, JsCallback callback) {
        loadJs(data, callback);
    }

    /**
     * 是否包含某个方法
     */
    private boolean matchesFunc(BaseInfo baseInfo, String... target) {
        // Returns true as soon as any target equals the parsed function name, and false when there
        // are no targets. equals is called on the target, so a null function name never matches.
        boolean matches = false;
        for (String func : target) {
            matches = func.equals(baseInfo.getFuncname());
            if (matches) {
                break;
            }
        }
        return matches;
    }

    /**
     * 执行相应JS方法
     */
    private void loadJs(String data, JsCallback callback) {
        // Separate from the base class's private loadJs of the same name; this one never loads a
        // URL into the WebView.
        BaseInfo baseInfo = InfoFactory.create(data);
        Logger.debug(baseInfo.toString() + "-" + baseInfo.getFuncname());
        // Each cast below requires InfoFactory to have built the subclass that fits the function
        // name; otherwise a ClassCastException is thrown.
        if (matchesFunc(baseInfo, "ajax")) {
            AjaxInfo ajaxInfo = (AjaxInfo) baseInfo;
            // The app id is looked up in config.mSignatureInfo using the request's signature.
            String appId = config.mSignatureInfo.get(ajaxInfo.getSignature());
            JsBridge.getInstance().sendHttpRequest(appId, ajaxInfo, config.mHeaderInfo, config.mChannelId, config.mMediaId, callback);
        } else if (matchesFunc(baseInfo, "close")) {
            JsBridge.getInstance().reset();
        } else if (matchesFunc(baseInfo, "safariOpen")) {
            JsBridge.getInstance().openOuterUrl(webView.getContext(), baseInfo, callback);
        } else if (matchesFunc(baseInfo, "share")) {
            JsBridge.getInstance().handleShare((ShareInfo) baseInfo, callback, config.mOnJsActionListener);
        } else if (matchesFunc(baseInfo, "getUserMes")) {
            JsBridge.getInstance().handleCustomAction(baseInfo, callback, config.mOnJsActionListener);
        } else if (matchesFunc(baseInfo, "uploadImg", "uploadImgPicker")) {
            JsBridge.getInstance().stopService(webView.getContext(), baseInfo, callback);
        } else if (matchesFunc(baseInfo, "imgPicker")) {
            JsBridge.getInstance().startService(webView.getContext(), baseInfo, callback);
        } else if (matchesFunc(baseInfo, "custom")) {
            JsBridge.getInstance().handleAction((CustomInfo) baseInfo, callback, config.mOnJsActionListener);
            // Survey completion is reported only for custom messages of type finished-surveys when
            // a listener is set, and only after the action itself has been handled.
            if (config.mOnSurveyFinishListener != null && "finished-surveys".equals(((CustomInfo) baseInfo).getmType())) {
                Logger.debug("activitysdk_log_wpsdk", "Survey data is: " + baseInfo.toString());
                JSONObject surveyData = ((CustomInfo) baseInfo).getData();
                if (surveyData != null) {
                    try {
                        // Both survey_id and answerId must be present; if either is missing, the
                        // JSONException is printed and the listener is not called.
                        config.mOnSurveyFinishListener.onSurveyFinish(surveyData.getString("survey_id"), surveyData.getString("answerId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("activitysdk_log_wpsdk", "Survey data is null!");
                }
            }
        } else if (matchesFunc(baseInfo, "log")) {
            JsBridge.getInstance().addConsoleLog((JsLogInfo) baseInfo);
        } else if (matchesFunc(baseInfo, "showConsole")) {
            JsBridge.getInstance().showConsole(webView);
        } else if (matchesFunc(baseInfo, "database")) {
            JsBridge.getInstance().handleCache((DatabaseInfo) baseInfo, callback, webView);
        } else if (matchesFunc(baseInfo, "clearCookie")) {
            JsBridge.getInstance().clearCookie(baseInfo, callback, webView, config.mUrl);
        } else if (matchesFunc(baseInfo, "getDeviceInfo")) {
            JsBridge.getInstance().getHeaderInfo(callback, webView, config.mUrl, config.mChannelId, config.mMediaId);
        } else {
            // Unrecognised function names get the -1 result JSON.
            callback.onCallback(AppContextManager.getInstance().getResultJson(-1));
        }
    }
}
