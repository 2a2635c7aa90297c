package com.selnofen.activity.dfga;

import android.content.Context;

import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.utils.Logger;

import org.json.JSONObject;

/**
 * Page and event analytics of the web pages. Without an analytics implementation the events are
 * only logged.
 */
public class AnalyticsManager {
    private IDfgaInterface dfgaInterface;
    private Context appContext;
    private String sdkVersion;

    private AnalyticsManager() {
    }

    private static final class Holder {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }

    public static AnalyticsManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setDfgaInterface(IDfgaInterface dfgaInterface) {
        this.dfgaInterface = dfgaInterface;
    }

    public void initAppInfo(Context context, String sdkVersion) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.sdkVersion = sdkVersion;
    }

    public void onPageStart(String url, String bridgeName) {
        track("pageStart", bridgeName + " " + url);
    }

    public void onPageFinish(String url, String bridgeName) {
        track("pageFinish", bridgeName + " " + url);
    }

    public void onPageError(String url, String bridgeName, String error) {
        track("pageError", bridgeName + " " + url + " " + error);
    }

    public void reportEvent(String event, JSONObject data) {
        track(event, String.valueOf(data));
    }

    private void track(String event, String detail) {
        Logger.debug("activitysdk_log_wpsdk", "dfga " + sdkVersion + " " + event + ": " + detail);
        if (dfgaInterface == null) {
            Logger.debug("activitysdk_log_wpsdk", LocalizedStrings.getString(appContext, "wp_act_dfga_not_impl"));
        }
    }
}
