/*
 * Holds the single active bridge and forwards WebView client and activity callbacks to it. init
 * must run before any other method, because each one delegates to mWebviewBridge and throws
 * NullPointerException while it is null. init picks SdkWebBridge when a dialog fragment is given
 * and UniWebViewBridge otherwise, and it also initialises the shared JsBridge.
 */
package com.selnofen.activity.jsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.selnofen.activity.ActivityConfig;
import com.selnofen.activity.dialog.WebDialogFragment;
import com.selnofen.activity.imageupload.JsBridge;

/***********************************************************************************************
 * WebViewBridge管理类
 ***********************************************************************************************/
public class WebViewBridgeManager {

    /**
     * volatile, so a bridge set by init on one thread is seen by callers on another; each call to
     * init replaces it.
     */
    private volatile BaseWebViewBridge mWebviewBridge;

    private WebViewBridgeManager() {
    }

    /**
     * The nested holder creates the instance on the first call to getInstance, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class Holder {
        private static final WebViewBridgeManager INSTANCE = new WebViewBridgeManager();
    }

    public static WebViewBridgeManager getInstance() {
        return Holder.INSTANCE;
    }

    @Deprecated
    public void init(WebView view, ActivityConfig config, WebDialogFragment dialogFragment) {
        if (dialogFragment == null) {
            mWebviewBridge = new UniWebViewBridge();
        } else {
            mWebviewBridge = new SdkWebBridge();
        }

        // view must be non-null, because its context is used below to initialise JsBridge.
        mWebviewBridge.init(view, config);

        // init JsBridge
        JsBridge.getInstance().init(view.getContext(), dialogFragment);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mWebviewBridge.shouldOverrideUrlLoading(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mWebviewBridge.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        mWebviewBridge.onPageFinished(view, url);
    }

    public void nativeToJs(String json) {
        mWebviewBridge.nativeToJs(json);
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mWebviewBridge.shouldOverrideUrlLoading(view, request);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebviewBridge.onActivityResult(requestCode, resultCode, data);
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mWebviewBridge.onReceivedError(view, request, error);
    }

    public void release() {
        mWebviewBridge.release();
    }
}
