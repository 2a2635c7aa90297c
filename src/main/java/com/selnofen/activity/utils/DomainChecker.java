package com.selnofen.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Url, security-domain and network checks.
 */
public class DomainChecker {

    /**
     * An http or https url with a host.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        return !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    /**
     * True when the url's host is one of the domains or a subdomain of one; no domains means no
     * restriction.
     */
    public static boolean isInSecurityDomains(String url, String[] domains) {
        if (domains == null || domains.length == 0) {
            return true;
        }
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain) && (host.equalsIgnoreCase(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The domain check runs whenever there is a context to run it in.
     */
    public static boolean isCheckEnabled(Context context) {
        return context != null;
    }

    /**
     * A valid url inside the security domains.
     */
    public static boolean isAllowed(String url, String[] domains) {
        return isValidUrl(url) && isInSecurityDomains(url, domains);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The raw value of a query parameter (only %xx escapes are decoded, so base64 "+" and "="
     * stay), or null.
     */
    public static String getUrlParam(String url, String name) {
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return null;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }
}
