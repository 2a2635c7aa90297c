package com.selnofen.dfga.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    /**
     * Scheme, host and port of the url, e.g. "http://a.b:8080/x/y?z" gives "http://a.b:8080".
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
