package com.selnofen.activity.jsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.selnofen.activity.ActivityConfig;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.activity.dfga.AnalyticsManager;
import com.selnofen.activity.imageupload.JsBridge;
import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.utils.DomainChecker;
import com.selnofen.activity.utils.JsMessageUtils;
import com.selnofen.activity.utils.Logger;
import com.selnofen.jsbridge.JsBridgeUtil;
import com.selnofen.jsbridge.JsCallback;
import com.selnofen.jsbridge.JsHandler;
import com.selnofen.jsbridge.JsMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************************************************************************************
 * WebViewJS和Java 交互抽象类
 ***********************************************************************************************/
abstract class BaseWebViewBridge {
    /**
     * Messages waiting for the first valid page finish. It is null afterwards, which queueMessage
     * reads as a signal to dispatch immediately.
     */
    private List<JsMessage> messageQueue = new ArrayList<>();
    /**
     * Set true only by onPageFinished for a valid URL and reset to false by init; nativeToJs
     * refuses to send while it is false.
     */
    private boolean pageLoaded = false;
    /**
     * Pre-incremented before use, so the first callback id carries 1.
     */
    private long messageId = 0; // 消息id,用于校验回调.
    ActivityConfig config; // SDK初始化配置
    WebView webView; // 当前WebView
    /**
     * Keys are either JAVA_CB_ ids from sendMessage or function names from loadJs; each entry is
     * removed once its response arrives.
     */
    Map<String, JsCallback> callbacks = new HashMap<>(); // 回调集合
    /**
     * Filled by registerHandler; fetchQueue looks up page requests here by handler name, and a
     * request whose name has no entry gets no reply.
     */
    Map<String, JsHandler> handlers = new HashMap<>(); // 处理集合

    /**
     * Tag passed to AnalyticsManager with each page start, finish and error.
     */
    protected abstract String getBridgeName();

    /**
     * 发送消息到js
     */
    private void sendMessage(String handlerName, String data, JsCallback cb) {
        // An empty data or handler name leaves that field unset rather than setting it to an empty
        // string.
        JsMessage message = new JsMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (cb != null) {
            // Joins a running counter with the thread CPU time; for example, the first message at
            // 1234 ms gives JAVA_CB_1_1234. The page echoes this id back as the responseId that
            // fetchQueue uses to find the callback.
            String callbackStr = String.format("JAVA_CB_%s", ++messageId + "_" + SystemClock.currentThreadTimeMillis());
            callbacks.put(callbackStr, cb);
            message.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        queueMessage(message);
    }

    /**
     * 设置消息队列
     */
    private void setMessageQueue(List<JsMessage> messageQueue) {
        this.messageQueue = messageQueue;
    }

    /**
     * 分发消息
     */
    private void dispatchMessage(JsMessage message) {
        // The JSON is placed inside a single-quoted JavaScript string, so it is escaped in three
        // passes. Backslashes not followed by u, t, r or n are doubled, then unescaped double and
        // single quotes get a backslash; for example, {"k":"v"} becomes {\"k\":\"v\"}.
        String messageJson = message.toJson();

        // escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");

        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        // only executed on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (webView == null) {
                throw new NullPointerException("UniWebView can't be null!!!");
            }
            // evaluateJavascript exists from API 19 and reports the script's return value; older
            // releases load the javascript: URL instead, which gives no result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascriptCommand, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        logResult(s);
                    }

                    private void logResult(String value) {
                        Logger.debug("evaluateJavascript() value :: " + value);
                    }
                });
            } else {
                webView.loadUrl(javascriptCommand);
            }
            Logger.debug("dispatchMessage() :: main thread" + javascriptCommand);
        }
        // Runs on any thread; off the main thread the command is only logged and not executed.
        Logger.debug("dispatchMessage() :: " + javascriptCommand);
    }

    /**
     * 处理消息
     */
    private void handleResponse(String url) {
        // The function name parsed from the return URL must match the key loadJs stored, or the
        // response is ignored. A matched callback runs once and is then removed.
        String calledHandler = JsBridgeUtil.getFunctionFromReturnUrl(url);
        final JsCallback callback = callbacks.get(calledHandler);
        String responseData = JsBridgeUtil.getDataFromReturnUrl(url);
        if (callback != null) {
            callback.onCallback(responseData);
            callbacks.remove(calledHandler);
        }
    }

    /**
     * 执行相应JS方法
     */
    private void loadJs(String data, JsCallback cb) {
        if(webView != null) {
            webView.loadUrl(data);
            callbacks.put(JsBridgeUtil.parseFunctionName(data), cb);
        } else {
            throw new NullPointerException("UniWebView can't be null!!!");
        }
    }

    /**
     * 获取消息队列
     */
    private List<JsMessage> getMessageQueue() {
        return messageQueue;
    }

    /**
     * 向队列中添加消息
     */
    private void queueMessage(JsMessage message) {
        // A non-null queue means no valid page has finished yet, so the message waits for
        // onPageFinished to flush it.
        if (messageQueue != null) {
            Logger.debug("BaseWebViewBridge queueMessage() :: startupMessage");
            messageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /**
     * 获取WebAPP消息
     */
    private void fetchQueue() {
        // 当前线程必须为UI线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Requests from a page outside the configured security domains are refused before the
            // page queue is read.
            if (!isBridgeAllowed()) {
                Logger.error("bridge call from url outside security domains: " + webView.getUrl());
                return;
            }
            loadJs("javascript:WebViewJavascriptBridge._fetchQueue();", new JsCallback() {

                @Override
                public void onCallback(String data) {
                    List<JsMessage> bridgeList = null;
                    try {
                        // WebAPP传回的的消息列表
                        bridgeList = JsMessage.parseList(data);
                    } catch (Exception ex) {
                        // A payload that fails to parse is printed and the whole batch is dropped.
                        ex.printStackTrace();
                        return;
                    }
                    if (bridgeList == null || bridgeList.size() == 0) {
                        return;
                    }
                    // 遍历消息列表,逐一处理消息
                    for (int i = 0; i < bridgeList.size(); i++) {
                        JsMessage message = bridgeList.get(i);
                        // A responseId marks the page's reply to a native message sent with a
                        // JAVA_CB_ id. The stored callback is taken out of the map and given the
                        // response data.
                        final String oldCallbackId = message.getResponseId();
                        if (!TextUtils.isEmpty(oldCallbackId)) {// 若已经设置了唯一标示,则直接回调,处理结果
                            JsCallback responseCallback = callbacks.remove(oldCallbackId);
                            if (responseCallback != null) {
                                responseCallback.onCallback(message.getResponseData());
                            }
                        } else {
                            final String callbackId = message.getCallbackId();
                            // When the page asked for a reply, the handler's result is queued back
                            // as a message whose responseId is the page's callbackId; otherwise
                            // the result is discarded.
                            JsCallback callback = !TextUtils.isEmpty(callbackId) ? new JsCallback() {

                                @Override
                                public void onCallback(String data) {
                                    JsMessage response = new JsMessage();
                                    response.setResponseId(callbackId);
                                    response.setResponseData(data);
                                    queueMessage(response);
                                }

                            } : new JsCallback() {

                                @Override
                                public void onCallback(String data) {
                                }

                            };

                            // 处理消息
                            JsHandler handler = null;
                            if (!TextUtils.isEmpty(message.getHandlerName())) {
                                handler = handlers.get(message.getHandlerName());
                            }

                            // A message naming no registered handler is skipped.
                            if (handler != null) {
                                handler.handle(message.getData(), callback);
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * 当前页面是否允许调用Bridge
     */
    private boolean isBridgeAllowed() {
        // Allows the call when the check cannot be made or is switched off, and when DomainChecker
        // does not treat the current URL as valid. Only a valid URL outside
        // config.mWebSecurityDomains is refused.
        if (webView == null || config == null || !DomainChecker.isCheckEnabled(webView.getContext())) {
            return true;
        }
        String url = webView.getUrl();
        return !DomainChecker.isValidUrl(url) || DomainChecker.isInSecurityDomains(url, config.mWebSecurityDomains);
    }

    /**
     * 注册消息处理
     */
    public void registerHandler(String handlerName, JsHandler handler) {
        // A null handler is ignored; registering the same name again replaces the earlier handler.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * 处理消息,有子类实现
     */
    protected abstract void handleMessage(String data, JsCallback callback);

    /**
     * Does nothing here; SdkWebBridge overrides it to forward results to JsBridge.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Resets pageLoaded but not messageQueue, so once an earlier page has finished, messages sent
     * during a later load are dispatched at once rather than queued.
     */
    public void init(WebView webView, ActivityConfig config) {
        this.webView = webView;
        this.config = config;
        pageLoaded = false;
        // Every page request named callWmNative reaches the subclass's handleMessage, together
        // with the reply callback built in fetchQueue.
        registerHandler("callWmNative", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                handleMessage(data, jsCallback);
            }
        });
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Below API 24 no URL is intercepted by this overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            try {
                // The URL is decoded before the prefix test, so percent-encoded data in a return
                // URL reaches handleResponse in plain form; if decoding fails, the raw URL is
                // kept.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (url.startsWith("yy://return/")) { // 如果是返回数据
                handleResponse(url);
                return true;
            } else if (url.startsWith("yy://")) {
                fetchQueue();
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same routing as the request overload, but with no API level check.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String decodeUrl = url;
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (decodeUrl.startsWith("yy://return/")) { // 如果是返回数据
            handleResponse(decodeUrl);
            return true;
        } else if (decodeUrl.startsWith("yy://")) {
            fetchQueue();
            return true;
        }
        return false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        AnalyticsManager.getInstance().onPageStart(url, getBridgeName());
        Logger.debug("url = " + url);

        // Only a web page outside the security domains, while the check is on, closes the view.
        if (!DomainChecker.isCheckEnabled(webView.getContext())
                || DomainChecker.isInSecurityDomains(url, config.mWebSecurityDomains) || !DomainChecker.isValidUrl(url)) {
            return;
        }
        // Tells the user why the page is closing before the close listener runs.
        Toast.makeText(webView.getContext(), LocalizedStrings.getString(webView.getContext(), "wp_act_security_domain_tip"), Toast.LENGTH_SHORT).show();

        if (config.mOnWebCloseListener != null) {
            Logger.debug("onWebClose");
            config.mOnWebCloseListener.onWebClose();
        }
    }

    public void release() {
        JsBridge.getInstance().onDestroy();
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.error("code = " + error.getErrorCode());
        Logger.error("description = " + error.getDescription());
        Logger.error("url = " + request.getUrl().toString());
        if (!request.getUrl().toString().equals("https://__bridge_loaded__/")) {
            // The error payload is built as JSON text by hand, for example {"code":-2,
            // "description":"..."}.
            AnalyticsManager.getInstance().onPageError(request.getUrl().toString(), getBridgeName(), "{\"code\":" + error.getErrorCode() + ", \"description\":\"" + error.getDescription().toString() + "\"}");
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (config != null) {
            // The URL is recorded even when it is invalid; the clearCookie and getDeviceInfo
            // actions read config.mUrl.
            config.mUrl = url;
        }
        // For a URL that DomainChecker rejects, the bridge is not injected, pageLoaded stays false
        // and queued messages keep waiting.
        if (!DomainChecker.isValidUrl(url)) {
            return;
        }

        pageLoaded = true;
        AnalyticsManager.getInstance().onPageFinish(url, getBridgeName());
        Logger.info("url = " + url);

        // Bridge端注入JS,对底层WebView进行劫持.
        JsBridgeUtil.loadBridgeJs(view, "");
        // The script is injected before the queue is flushed so that the page's
        // WebViewJavascriptBridge object exists to receive the messages. Setting the queue to null
        // afterwards switches queueMessage to direct dispatch.
        if (getMessageQueue() != null) {
            for (JsMessage messageQueueMsg : getMessageQueue()) {
                dispatchMessage(messageQueueMsg);
            }
            setMessageQueue(null);
        }

        // In debug mode the console is shown and, after a 1000 ms delay, the page is asked to open
        // its JS console.
        if(webView != null && config.mDebug) {
            JsBridge.getInstance().showConsole(webView);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nativeToJs("{\"type\":\"openJsConsole\",\"data\":{}}");
                }
            }, 1000);
        }
    }

    public void nativeToJs(String json) {
        Logger.debug("json: " + json);
        // Sends only after a valid page finish; earlier calls are logged and dropped, not queued.
        if (pageLoaded) {
            // The page's reply to the nativeToJs message is passed to the app's
            // OnJsActionListener, and the listener's own result is only logged.
            sendMessage("nativeToJs", json, new JsCallback() {
                @Override
                public void onCallback(String data) {
                    if (config != null && config.mOnJsActionListener != null) {
                        config.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                            @Override
                            public void onResult(String result) {
                                Logger.debug("activitysdk_log_wpsdk", "BaseWebViewBridge onResult String: " + result);
                            }

                            @Override
                            public void onResultMap(HashMap<String, Object> hashMap) {
                                if (hashMap != null && hashMap.size() > 0) {
                                    Logger.debug("activitysdk_log_wpsdk", "BaseWebViewBridge onResult HashMap: " + hashMap);

                                    JsMessageUtils.mapToJson(hashMap);
                                } else {
                                    Logger.info("activitysdk_log_wpsdk", "BaseWebViewBridge onResult HashMap: NULL");
                                }
                            }
                        });
                    }
                }
            });
        } else {
            Logger.error("activity url is loading... please invoke nativeToJs OR nativeToJsUseJSON after onPageFinished()!!!");
        }
    }
}
