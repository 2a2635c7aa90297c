/*
 * Wraps the Firebase, Facebook and AppsFlyer SDKs for event logging. The Builder makes a manager
 * on the application context and runs the chosen init steps. Each step marks its SDK in
 * AdConstant's static set, so the set of enabled SDKs is shared across the whole process. logEvent
 * checks the name and fans it out through dispatchEvent to every enabled SDK with that SDK's
 * prefix. trackPurchase goes to Facebook only and trackRevenue to AppsFlyer only. initSdk and
 * getAppsFlyerUid are static and work on the AppsFlyer singleton without needing a manager.
 */
package com.selnofen.global.ad;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnofen.global.base.log.AppLog;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdManager {

    private Context context;
    private String tag = "Advertise";
    private boolean debug = false;
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger facebookLogger;
    private AppsFlyerLib appsFlyer;

    /**
     * This constructor is package-private: managers come from Builder, which passes the
     * application context.
     */
    AdManager(Context app) {
        context = app;

    }

    public void setTag(String tag) {

        // The tag is used as the prefix of debug messages; an empty tag silences them.
        this.tag = tag;
    }

    public void setDebug(boolean isDebug) {

        debug = isDebug;
    }

    /**
     * Called on the built manager: turns on Firebase analytics, the one SDK that needs no key.
     */
    public void init() {
        // A second call keeps the existing FirebaseAnalytics instance.
        initFirebase();
    }

    private void initFirebase() {

        if (firebaseAnalytics == null) {

            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        // Enabling is idempotent in AdConstant, so repeated init calls keep a single entry.
        AdConstant.enable(3);

    }

    private void initFacebook(String facebookId) {

        if (TextUtils.isEmpty(facebookId)) {

            // A null or empty id throws before anything is created or enabled.
            throw new IllegalArgumentException("facebookid  can't be null!");
        }

        if (facebookLogger == null) {

            // The logger is created once per manager; later initFacebook calls reuse it.
            facebookLogger = AppEventsLogger.newLogger(context);
        }

        AdConstant.enable(2);


    }

    private void initAppsFlyer(String afKey, String customerUserId) {

        if (TextUtils.isEmpty(afKey)) {

            throw new IllegalArgumentException("afkey can't be null!");
        }

        if (appsFlyer == null) {

            appsFlyer = AppsFlyerLib.getInstance();
        }

        // The customer user id is set only when it is non-empty; a null or empty id leaves the
        // SDK's value unchanged.
        if (!TextUtils.isEmpty(customerUserId)) {

            appsFlyer.setCustomerUserId(customerUserId);
        }


        AdConstant.enable(5);
    }

    private void dispatchEvent(String eventName, Map<String, Object> params) {

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (params == null) {
            // A null map becomes an empty one, so each SDK gets a map.
            params = new HashMap<>();
        }

        // The order is AppsFlyer, Facebook, then Firebase, all with the same params: with all
        // three enabled, Create_role goes out as af_Create_role, fb_Create_role and
        // ge_Create_role.
        if (AdConstant.isEnabled(5)) {
            logAppsFlyer(AdConstant.buildEventName(eventName, 5), params);
        }

        if (AdConstant.isEnabled(2)) {
            logFacebook(AdConstant.buildEventName(eventName, 2), params);

        }

        if (AdConstant.isEnabled(3)) {
            logFirebase(AdConstant.buildEventName(eventName, 3), params);

        }

    }

    private void logAppsFlyer(String eventName, Map<String, Object> params) {

        if (AdConstant.isEnabled(5)) {

            debugLog("appsflyer ad event name: " + eventName + ", params : " + params);

            // Logging goes through the AppsFlyerLib singleton, not the appsFlyer field.
            AppsFlyerLib.getInstance().logEvent(context, eventName, params);
        } else {

            debugLog("do not support appsflyer ad sdk!");
        }
    }

    protected void logFacebook(String eventName, Map<String, Object> params) {

        if (!AdConstant.isEnabled(2)) {

            debugLog("do not supprt facebook ad sdk!");

            return;
        }

        Bundle bundle = new Bundle();
        if (params != null) {

            final Set<Map.Entry<String, Object>> entries = params.entrySet();

            for (Map.Entry<String, Object> entry : entries) {

                // Each value is sent as a string: 3 becomes "3", and null becomes the text "null".
                bundle.putString(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }

        debugLog("facebook ad event name: " + eventName + ", params : " + params);

        facebookLogger.logEvent(eventName, bundle);
    }

    private void logFirebase(String eventName, Map<String, Object> params) {

        if (!AdConstant.isEnabled(3)) {

            debugLog("do not support firebase analysis!");

            return;
        }

        Bundle bundle = new Bundle();
        if (params != null) {

            final Set<Map.Entry<String, Object>> entries = params.entrySet();

            for (Map.Entry<String, Object> entry : entries) {

                bundle.putString(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }


        // Even when type 3 is enabled, only a manager holding its own FirebaseAnalytics instance
        // sends the event; otherwise it logs the miss.
        if (firebaseAnalytics != null) {

            debugLog("firebase ad event name: " + eventName + ", params : " + params);

            firebaseAnalytics.logEvent(eventName, bundle);
        } else {
            debugLog("firebaseEvent error : mFirebaseAnalytics is null ; " + eventName);
        }
    }

    public void logEvent(String eventName, Map<String, Object> params) {

        // Prefixed names are refused because dispatchEvent adds the prefix itself: ge_Create_role
        // would go out as af_ge_Create_role.
        if (TextUtils.isEmpty(eventName)) {

            throw new IllegalArgumentException("eventName can't be null!");
        } else if (eventName.startsWith("af_") || eventName.startsWith("fb_") || eventName.startsWith("ge_")) {

            throw new IllegalArgumentException("eventName can't include ad sdk pre tag,must orignal event name ," +
                    "for example:'Create_role',not like 'ge_Create_role'! ");
        }

        dispatchEvent(eventName, params);
    }

    public void trackPurchase(String orderAmount, String orderCurrency, Map<String, Object> params) {

        Bundle bundleVal = new Bundle();
        if (params != null) {
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();


            for (Map.Entry<String, Object> entry : entrySet) {

                // Non-null values are sent by toString; null stays null.
                bundleVal.putString(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }

        try {
            debugLog("facebook ad event name: fb_mobile_purchase" + ", params : " + params);

            // The amount string is parsed as a double, so "9.99" becomes 9.99. A non-numeric
            // amount or a code that Currency does not know throws, and any exception is caught and
            // logged with the tag.
            facebookLogger.logPurchase(BigDecimal.valueOf(Double.valueOf(orderAmount)), Currency.getInstance(orderCurrency), bundleVal);
        } catch (Exception e) {

            AppLog.errorWithThrowable(tag, e);
        }
    }

    public void trackRevenue(String eventValue, String currencyCode, Map<String, Object> params) {

        if (params == null) {
            params = new HashMap<>();
        }

        // The revenue stays a string, and both keys overwrite any values the caller set.
        params.put("af_revenue", eventValue);
        params.put("af_currency", currencyCode);

        // The event is sent only if AppsFlyer is enabled; no Firebase or Facebook copy is made.
        logAppsFlyer("af_purchase", params);
    }

    public static String getAppsFlyerUid(Context context) {

        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public static void initSdk(Application context, String afKey) {

        Log.d("---Advertise---", "appsflyer start init---");
        // The listener only writes attribution results to Logcat; nothing is stored.
        AppsFlyerConversionListener getConversionData = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

                Log.d("---Advertise---", "onConversionDataSuccess: " + map.toString());
            }

            @Override
            public void onConversionDataFail(String s) {

                Log.d("---Advertise---", "onConversionDataFail: " + s);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

                Log.d("---Advertise---", "onAppOpenAttribution: " + map.toString());

            }

            @Override
            public void onAttributionFailure(String s) {

                Log.d("---Advertise---", "onAttributionFailure: message = " + s);

            }

        };
        // init registers the key and listener on the application context, and then start begins
        // tracking.
        AppsFlyerLib.getInstance().init(afKey, getConversionData, context.getApplicationContext());
        AppsFlyerLib.getInstance().start(context);
        Log.d("---Advertise---", "appsflyer end init---");

    }


    private void debugLog(String message) {

        // Messages appear only with debug on and a non-empty tag, and the tag prefixes each of
        // them.
        if (debug && !TextUtils.isEmpty(tag)) {

            AppLog.debug(tag + "Advertise: " + message);
        }
    }


    /**
     * builder
     */
    public static class Builder {


        /**
         * The manager is created in the constructor and returned by build, so enable calls made
         * after build still change that same manager.
         */
        private AdManager manager;

        public Builder(Context context) {

            this.manager = new AdManager(context.getApplicationContext());
        }

        public Builder enableFirebase() {

            this.manager.initFirebase();

            return this;
        }

        public Builder enableFacebook(String facebookId) {

            this.manager.initFacebook(facebookId);

            return this;
        }

        public Builder enableAppsFlyer(String afKey,
                                       String customerUserId) {

            this.manager.initAppsFlyer(afKey, customerUserId);

            return this;
        }

        public AdManager build() {

            return manager;
        }
    }
}
