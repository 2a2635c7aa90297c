/*
 * Handles the Unity web page's callWmNative requests in two steps. First the payload is parsed
 * with InfoFactory, and every function name except getUserMes gets a native action or a check
 * here, which may answer with error code -2. Then the raw data of every payload goes to
 * config.mOnJsActionListener, whose string or map result is turned into JSON and sent as the
 * reply. With no listener set, the reply is code -4.
 */
package com.selnofen.activity.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.activity.dfga.AnalyticsManager;
import com.selnofen.activity.imageupload.JsBridge;
import com.selnofen.activity.manager.AppContextManager;
import com.selnofen.activity.models.AjaxInfo;
import com.selnofen.activity.models.BaseInfo;
import com.selnofen.activity.models.CustomInfo;
import com.selnofen.activity.models.DatabaseInfo;
import com.selnofen.activity.models.InfoFactory;
import com.selnofen.activity.models.JsLogInfo;
import com.selnofen.activity.models.OpenOutInfo;
import com.selnofen.activity.models.ShareInfo;
import com.selnofen.activity.utils.DomainChecker;
import com.selnofen.activity.utils.JsMessageUtils;
import com.selnofen.activity.utils.Logger;
import com.selnofen.jsbridge.JsCallback;
import com.selnofen.tool.console.ConsoleManager;

import java.util.HashMap;

/**
 * Bridge named unityweb, created by WebViewBridgeManager when no dialog fragment is given.
 */
final class UniWebViewBridge extends BaseWebViewBridge {

    @Override
    protected String getBridgeName() {
        return "unityweb";
    }

    @Override
    protected void handleMessage(String data, final JsCallback callback) {
        loadJs(data, callback);
    }

    /**
     * 执行相应JS方法
     */
    private void loadJs(String data, final JsCallback callback) {
        Logger.debug(data);
        // Without config nothing is answered, so the page's callback never fires.
        if (config == null) {
            Logger.error("config can't be null!!! please invoke ActivitySDK#init first!!!");
            return;
        }
        BaseInfo baseInfo = InfoFactory.create(data);
        Logger.debug(baseInfo.toString() + "-" + baseInfo.getFuncname());

        // getUserMes skips the local step and is answered only by the listener below.
        if (!"getUserMes".equals(baseInfo.getFuncname())) {
            if ("custom".equals(baseInfo.getFuncname())) {
                CustomInfo customInfo = (CustomInfo) baseInfo;
                // A custom message needs a type. The report type is sent to analytics, other types
                // do nothing here, and an empty type is answered with -2.
                if (!TextUtils.isEmpty(customInfo.getmType())) {
                    if ("report".equals(customInfo.getmType())) {
                        AnalyticsManager.getInstance().reportEvent(customInfo.getmEvent(), customInfo.getData());
                    }
                } else {
                    // result json错误
                    callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
                }
            } else if ("share".equals(baseInfo.getFuncname())) {
                // A share is answered with -2 only when url, img and content are all unusable; one
                // usable field is enough to pass.
                ShareInfo shareInfo = (ShareInfo) baseInfo;

                // 检测url是否可以加载
                if (!DomainChecker.isValidUrl(shareInfo.getUrl())
                        && TextUtils.isEmpty(shareInfo.getImg())
                        && TextUtils.isEmpty(shareInfo.getContent())) {
                    // 分享的特定字段丢失，返回给活动错误json，代码-2
                    callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
                }
            } else if ("safariOpen".equals(baseInfo.getFuncname())) {
                OpenOutInfo openOutInfo = (OpenOutInfo) baseInfo;
                // Only a valid URL with type openOuter launches an ACTION_VIEW intent. A valid URL
                // with another type does nothing here, and an invalid one gets -2.
                final String url = openOutInfo.getUrl();
                // 检测url是否可以加载
                if (DomainChecker.isValidUrl(url)) {
                    if ("openOuter".equals(openOutInfo.getType())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // The activity is started from the WebView's context, so nothing opens
                        // when webView is null.
                        if (webView != null) {
                            webView.getContext().startActivity(intent);
                        }
                    }
                } else {
                    // url格式错误，返回给活动错误json，代码-2
                    callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
                }
            } else if ("close".equals(baseInfo.getFuncname())) {
                // Closing frees the console, blanks the page with empty HTML and clears history so
                // Back cannot return to it, then notifies the app.
                ConsoleManager.getInstance().release();
                if (webView != null) {
                    Logger.debug("clear webview");
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.clearHistory();
                }
                if (config.mOnWebCloseListener != null) {
                    Logger.debug("onWebClose");
                    config.mOnWebCloseListener.onWebClose();
                }
            } else if ("log".equals(baseInfo.getFuncname())) {
                JsLogInfo jsLogInfo = (JsLogInfo) baseInfo;
                ConsoleManager.getInstance().addLog(jsLogInfo.getLog(), jsLogInfo.getLevel(), baseInfo.getFuncname());
            } else if ("ajax".equals(baseInfo.getFuncname())) {
                AjaxInfo ajaxInfo = (AjaxInfo) baseInfo;
                // The app id is looked up in config.mSignatureInfo using the request's signature.
                String appId = config.mSignatureInfo.get(ajaxInfo.getSignature());
                JsBridge.getInstance().sendHttpRequest(appId, ajaxInfo, config.mHeaderInfo, config.mChannelId, config.mMediaId, callback);
            } else if ("database".equals(baseInfo.getFuncname())) {
                DatabaseInfo databaseInfo = (DatabaseInfo) baseInfo;
                JsBridge.getInstance().handleCache(databaseInfo, callback, webView);
            } else if ("clearCookie".equals(baseInfo.getFuncname())) {
                JsBridge.getInstance().clearCookie(baseInfo, callback, webView, config.mUrl);
            } else if ("getDeviceInfo".equals(baseInfo.getFuncname())) {
                JsBridge.getInstance().getHeaderInfo(callback, webView, config.mUrl, config.mChannelId, config.mMediaId);
            } else if ("showConsole".equals(baseInfo.getFuncname())) {
                JsBridge.getInstance().showConsole(webView);
            }
        }
        // Runs for every parsed payload, whether or not a branch above has already replied.
        if (config.mOnJsActionListener != null) {
            config.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                @Override
                public void onResult(String result) {
                    Logger.debug("activitysdk_log_wpsdk", "UniWebviewBridge onResult String: " + result);
                    // A JSON string is passed through when isValidResult accepts it and is
                    // rewritten by toDefaultResult otherwise; text that is not JSON is answered
                    // with -2.
                    if (JsMessageUtils.isJson(result)) {
                        String jsCallbackMsg;
                        if (JsMessageUtils.isValidResult(result)) {
                            jsCallbackMsg = result;
                        } else {
                            // result返回值不正确，返回默认返回值
                            jsCallbackMsg = JsMessageUtils.toDefaultResult(result);
                        }
                        // 回调Web通信结果
                        callback.onCallback(jsCallbackMsg);
                    } else {
                        // 格式错误的json文件, 返回给活动错误json，代码-2
                        Logger.info("activitysdk_log_wpsdk", "UniWebviewBridge onJsAction() result is not valid json String.");
                        callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
                    }
                }

                @Override
                public void onResultMap(HashMap<String, Object> hashMap) {
                    // A null or empty map is answered with {} rather than an error.
                    if (hashMap != null && hashMap.size() > 0) {
                        Logger.debug("activitysdk_log_wpsdk", "UniWebviewBridge onResult HashMap: " + hashMap);
                        String jsCallbackMsg = JsMessageUtils.mapToJson(hashMap);
                        callback.onCallback(jsCallbackMsg);
                    } else {
                        // 回传结果为空，返回空json
                        Logger.info("activitysdk_log_wpsdk", "UniWebviewBridge onResult HashMap: NULL");
                        callback.onCallback("{}");
                    }
                }
            });
        } else {
            // With no listener registered, the reply is code -4.
            callback.onCallback(AppContextManager.getInstance().getResultJson(-4));
        }
    }
}
