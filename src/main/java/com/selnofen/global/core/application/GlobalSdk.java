/*
 * Sets up the SDK at startup in four steps: the shared application context, the log tag, a
 * Crashlytics version key, then AppsFlyer with a dev key read from string resources. Any exception
 * from reading the key or setting up AppsFlyer is caught and logged, so init still returns
 * normally.
 */
package com.selnofen.global.core.application;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selnofen.global.ad.AdFacade;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;

public class GlobalSdk {

    private static final String SDK_VERSION = "sdk_version";

    public static void init(Application application) {
        AppContext.init(application);
        AppLog.setTag("SelnoFen");
        FirebaseCrashlytics.getInstance().setCustomKey(SDK_VERSION, "2.3.1");
        try {
            String appsFlyerDevKey = ResourceHelper.getString(application, "af_dev_key");
            AdFacade.getInstance().initAppsFlyer(application, appsFlyerDevKey);
        } catch (Exception e) {
            AppLog.error("get af_dev_key error");
        }
    }
}
