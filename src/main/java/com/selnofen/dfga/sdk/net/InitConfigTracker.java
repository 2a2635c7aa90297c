package com.selnofen.dfga.sdk.net;

import android.text.TextUtils;

import com.selnofen.dfga.sdk.DfgaConfig;
import com.selnofen.dfga.sdk.net.type.ApiType;

/**
 * Holds the collector domains from the config and builds the endpoint urls on them. Custom events
 * and the init and client config go to the client log domain; monitor (net) events, error reports
 * and the monitor config go to the first logx domain. A domain list in one string is
 * comma-separated, and its first entry is used.
 */
public class InitConfigTracker {
    private static volatile String clientDomain = "";
    private static volatile String logxDomain = "";

    private static String first(String domains) {
        if (TextUtils.isEmpty(domains)) {
            return "";
        }
        String domain = domains.split(",")[0].trim();
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }

    /**
     * A config without domains keeps the ones an earlier init gave.
     */
    public static void track(DfgaConfig config) {
        if (!TextUtils.isEmpty(config.clientLogDomain)) {
            clientDomain = first(config.clientLogDomain);
        }
        if (config.logxDomain != null && config.logxDomain.length > 0 && !TextUtils.isEmpty(config.logxDomain[0])) {
            logxDomain = first(config.logxDomain[0]);
        }
    }

    public static String getClientUrl() {
        return clientDomain + "/config/client";
    }

    public static String getMonitorUrl() {
        return logxDomain + "/config/monitor";
    }

    public static String getUrl(ApiType type) {
        return clientDomain + (type == ApiType.INIT ? "/config/init" : "/event/app");
    }

    public static String getBaseUrl() {
        return clientDomain;
    }

    public static String getMonitorBaseUrl() {
        return logxDomain;
    }

    /**
     * The event batch endpoint on the given domain.
     */
    public static String buildUrl(String baseUrl) {
        return baseUrl + "/event/upload";
    }

    public static String getTrackingUrl() {
        return buildUrl(clientDomain);
    }

    public static String getErrorUrl() {
        return logxDomain + "/event/error";
    }
}
