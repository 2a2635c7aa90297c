package com.selnofen.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the yy:// bridge protocol: parsing the page's return urls and injecting the page-side
 * script (assets/WebViewJavascriptBridge.js).
 */
public class JsBridgeUtil {
    static final String YY_RETURN_DATA = "yy://return/";
    static final String JS_FILE = "WebViewJavascriptBridge.js";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    /**
     * "yy://return/_fetchQueue/[...]" gives "_fetchQueue".
     */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.substring(YY_RETURN_DATA.length());
        int end = temp.indexOf('/');
        return end < 0 ? temp : temp.substring(0, end);
    }

    /**
     * Everything after "yy://return/<function>/", kept verbatim ("/" inside the data stays).
     */
    public static String getDataFromReturnUrl(String url) {
        String temp = url.substring(YY_RETURN_DATA.length());
        int start = temp.indexOf('/');
        return start < 0 ? null : temp.substring(start + 1);
    }

    /**
     * "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue".
     */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);?$", "");
    }

    /**
     * Injects the page-side bridge; an empty path means the script shipped in the assets.
     */
    public static void loadBridgeJs(WebView view, String path) {
        String js = readAsset(view.getContext(), TextUtils.isEmpty(path) ? JS_FILE : path);
        if (!TextUtils.isEmpty(js)) {
            view.loadUrl("javascript:" + js);
        }
    }

    private static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
