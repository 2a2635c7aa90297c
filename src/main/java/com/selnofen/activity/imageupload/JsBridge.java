/*
 * Process-wide singleton that JavaScript-facing code calls into; it holds one JsLifecycle
 * implementation and forwards each request to it. init picks the implementation, NoopJsImpl when
 * no WebDialogFragment is given and otherwise an ImageChooser tied to that dialog, and stores the
 * application context that HTTP requests use. init must run before any other method, since jsImpl
 * is assigned only there and every forwarding method dereferences it.
 */
package com.selnofen.activity.imageupload;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnofen.activity.ActivitySDK;
import com.selnofen.activity.dialog.WebDialogFragment;
import com.selnofen.activity.models.AjaxInfo;
import com.selnofen.activity.models.BaseInfo;
import com.selnofen.activity.models.DatabaseInfo;
import com.selnofen.activity.models.ShareInfo;
import com.selnofen.activity.models.UploadInfo;
import com.selnofen.jsbridge.JsCallback;

import java.util.Map;

public class JsBridge{

    /**
     * volatile, so a call on another thread sees the implementation most recently assigned by
     * init.
     */
    private volatile  JsLifecycle jsImpl;
    /**
     * The application context, not the caller's, so the singleton does not hold on to an activity.
     * Only sendHttpRequest uses it.
     */
    private Context appContext;

    private JsBridge(){

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder{
        private static JsBridge instance = new JsBridge();
    }

    public static JsBridge getInstance(){
        return InstanceHolder.instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        jsImpl.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 根据参数决定使用的js接口具体实现
     * @param context 上下文
     * @param dialog
     */
    public void init(Context context, WebDialogFragment dialog){
        this.appContext = context.getApplicationContext();
        // Calling init again replaces the implementation. The previous one is not destroyed here.
        if(dialog == null) {
            jsImpl = new NoopJsImpl();
        } else {
            jsImpl = new ImageChooser(dialog);
        }
    }

    /**
     * 打开外部链接
     * @param context
     * @param baseInfo
     * @param callback
     */
    public void openOuterUrl(Context context, BaseInfo baseInfo, JsCallback callback){
        jsImpl.openOuterUrl(context, baseInfo, callback);
    }

    /**
     * 清理cookie
     * @param base
     * @param callback
     * @param webView
     * @param domain
     */
    public void clearCookie(BaseInfo base, JsCallback callback, View webView, String domain){
        jsImpl.clearCookie(base, callback, webView, domain);
    }

    public void showConsole(View webView){
        jsImpl.showConsole(webView);
    }

    public void addConsoleLog(BaseInfo base){
        jsImpl.addConsoleLog(base);
    }

    public void handleCustomAction(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener){
        jsImpl.handleAction(base, callback, onJsActionListener);
    }

    public void handleAction(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener){
        jsImpl.handleCustomAction(base, callback, onJsActionListener);
    }
    public void handleShare(ShareInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener){
        jsImpl.handleShare(base, callback, onJsActionListener);
    }
    public void handleCache(DatabaseInfo base, JsCallback callback, View webView){
        jsImpl.handleCache(base, callback, webView);
    }
    public void getHeaderInfo(JsCallback callback, View webView,String url,String id, String channel){
        jsImpl.getHeaderInfo(callback, webView,url,id,channel);
    }
    public void sendHttpRequest(String secretKey, AjaxInfo base, Map<String,String> headers, String id, String channel, JsCallback callback){
        // Passes the stored application context instead of taking one from the caller.
        jsImpl.sendHttpRequest(appContext, secretKey, base,headers,id, channel, callback);
    }

    public void reset(){
        jsImpl.reset();
    }
    public void stopService(Context context, BaseInfo base, JsCallback callback) {
        // The cast to UploadInfo happens here, so a base of another type fails with
        // ClassCastException before reaching the implementation.
        jsImpl.stopService(context, (UploadInfo)base, callback);
    }

    public void onDestroy() {
        jsImpl.onDestroy();
    }

    public void startService(Context context, BaseInfo base, JsCallback callback) {
        jsImpl.startService(context, (UploadInfo)base, callback);
    }
}
