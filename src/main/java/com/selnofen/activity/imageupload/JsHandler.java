/*
 * Declares the operations the JavaScript bridge can request: opening links, HTTP requests,
 * upload-service control, console logging, cookie and cache handling, header info, and share and
 * custom actions. Most take the parsed request as a BaseInfo plus a JsCallback for the answer, and
 * BaseJsImpl casts BaseInfo to the concrete model each operation needs.
 */
package com.selnofen.activity.imageupload;

import android.content.Context;
import android.view.View;

import com.selnofen.activity.ActivitySDK;
import com.selnofen.activity.models.BaseInfo;
import com.selnofen.activity.models.DatabaseInfo;
import com.selnofen.activity.models.UploadInfo;
import com.selnofen.jsbridge.JsCallback;

import java.util.Map;

public interface JsHandler {


    void openOuterUrl(Context context,BaseInfo base,JsCallback callback);

    void startService(Context context, UploadInfo base, JsCallback callback);

    /**
     * A non-empty secretKey makes BaseJsImpl sign the request. id and channel feed the device info
     * it may attach.
     */
    void sendHttpRequest(Context context, String secretKey, BaseInfo base, Map<String,String> headers, String id, String channel, JsCallback callback);

    void showConsole(View webView);

    void addConsoleLog(BaseInfo base);

    void clearCookie(BaseInfo base, JsCallback callback, View webView, String url);

    void handleCustomAction(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener);

    void handleCache(DatabaseInfo base, JsCallback callback, View webView);

    void getHeaderInfo(JsCallback callback, View webView, String url, String id, String channel);

    void reset();
    void stopService(Context context, UploadInfo base, JsCallback callback);

    void handleAction(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener);

    void handleShare(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener);
}
