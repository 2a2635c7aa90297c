package com.selnofen.activity.manager;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnofen.activity.ActivityConfig;

/**
 * WebView settings the bridge pages need.
 */
public class WebViewConfigManager {

    private WebViewConfigManager() {
    }

    private static final class Holder {
        private static final WebViewConfigManager INSTANCE = new WebViewConfigManager();
    }

    public static WebViewConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public void applyConfig(WebView webView, ActivityConfig config) {
        WebSettings settings = webView.getSettings();
        // The page side of the bridge is JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(config.mIsSupportDomStorage);
    }
}
