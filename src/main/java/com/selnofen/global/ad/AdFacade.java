/*
 * A singleton facade over one AdManager. Setup goes through the AdChain: init creates a shared
 * static AdManager.Builder, and each SDK step enables that SDK on the builder only if its main
 * class is on the classpath. build then stores the resulting manager. Every logging and setting
 * method on the facade does nothing until build has stored a manager, and after that it forwards
 * to it. initAppsFlyer and getAppsFlyerUid skip the chain and call AdManager's static methods
 * after their own class check.
 */
package com.selnofen.global.ad;

import android.app.Application;
import android.content.Context;

import com.selnofen.global.base.log.AppLog;

import java.util.Map;

public class AdFacade {

    private static String TAG = "---IAdvertise----";


    /**
     * The holder class creates the instance on first use, and JVM class initialization makes that
     * thread-safe.
     */
    public static AdFacade getInstance() {

        return Holder.INSTANCE;
    }

    public AdChain getBuilder() {

        // This is always the same AdChain, and its state is the static builder, so every chain
        // configures one shared builder.
        return AdChain.INSTANCE;
    }

    private static class Holder {


        private static final AdFacade INSTANCE = new AdFacade();
    }

    private static AdManager.Builder builder;

    private static AdManager manager;

    public static class AdChain {


        private static final AdChain INSTANCE = new AdChain();

        private AdChain() {

        }

        public AdChain init(Context context) {
            // Only the first call creates the builder; contexts passed in later calls are ignored.
            if (null == builder) {
                builder = new AdManager.Builder(context);
            }

            return this;
        }


        public AdChain appsFlyer(String afKey, String uid) {

            // Before init, each SDK step returns without any effect.
            if (!isInitialized()) {

                return this;
            }

            // The builder only touches AppsFlyer classes when they are on the classpath; otherwise
            // the step is skipped with an error log.
            if (!isClassAvailable("com.appsflyer.AppsFlyerLib")) {

                return this;
            }


            // An empty afKey makes this throw IllegalArgumentException out of the chain.
            builder.enableAppsFlyer(afKey, uid);

            return this;
        }

        public AdChain firebase() {

            if (!isInitialized()) {

                return this;
            }

            if (!isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")) {

                return this;
            }


            builder.enableFirebase();

            return this;
        }

        public AdChain facebook(String fbId) {

            if (!isInitialized()) {

                return this;
            }

            if (!isClassAvailable("com.facebook.appevents.AppEventsLogger")) {

                return this;
            }


            // An empty fbId makes this throw IllegalArgumentException out of the chain.
            builder.enableFacebook(fbId);

            return this;
        }

        public AdManager build() {

            if (!isInitialized()) {

                // Without init, this returns the manager from an earlier build, or null.
                return manager;
            }

            // The builder hands back the same AdManager on every build, so repeated builds return
            // one instance.
            manager = builder.build();

            return manager;
        }

        /**
         * The names AdEventRecorderImpl builds the chain with.
         */
        public AdChain setContext(Context context) {
            return init(context);
        }

        public AdChain setAppsFlyer(String afKey, String uid) {
            return appsFlyer(afKey, uid);
        }

        public AdChain setFacebookAppId(String fbId) {
            return facebook(fbId);
        }

        private boolean isInitialized() {

            return null != builder;
        }

        private boolean isClassAvailable(String classReference) {

            try {

                Class.forName(classReference);
                return true;

            } catch (ClassNotFoundException cnf) {

                AppLog.error(TAG + classReference + "not found");
            }

            return false;
        }

    }


    /**
     * 设置Tag
     *
     * @param tag 打印日志时作为TAG
     */
    public void setTag(String tag) {

        // Before build, manager is null, so setTag and setDebug do nothing.
        if (!isInitialized()) {

            return;
        }
        manager.setTag(tag);
    }

    /**
     * 设置Debug
     *
     * @param isLog_open 是否打印日志
     */
    public void setDebug(boolean isLog_open) {

        if (!isInitialized()) {

            return;
        }
        manager.setDebug(isLog_open);
    }


    /**
     * 记录事件
     *
     * @param eventName 事件名称
     * @param params    事件参数
     */
    public void logEvent(String eventName, Map<String, Object> params) {

        if (!isInitialized()) {

            return;
        }
        // The manager throws IllegalArgumentException for an empty name or for one that already
        // starts with af_, fb_ or ge_.
        manager.logEvent(eventName, params);
    }

    /**
     * 记录注册事件，路由至Facebook
     *
     * @param params 事件参数
     */
    public void logRegistration(Map<String, Object> params) {

        if (!isInitialized()) {

            return;
        }

        // The event goes to Facebook only; it is dropped with a debug log if Facebook was not
        // enabled.
        manager.logFacebook("fb_mobile_complete_registration", params);
    }

    /**
     * 记录发起结账事件，路由至Facebook
     *
     * @param params 事件参数
     */
    public void logCheckout(Map<String, Object> params) {

        if (!isInitialized()) {

            return;
        }

        manager.logFacebook("fb_mobile_initiated_checkout", params);
    }

    /**
     * Facebook的付费事件，使用前请注意渠道号和币种号等参数
     *
     * @param value        币钟数量
     * @param currencyCode 币种，例如人民币：CNY
     * @param params       备用参数，不需要可以置null
     */
    public void logPurchase(String value, String currencyCode, Map<String, Object> params) {

        if (!isInitialized()) {

            return;
        }

        // Errors in parsing the amount or the currency are caught and logged inside the manager.
        manager.trackPurchase(value, currencyCode, params);
    }

    /**
     * AppsFlyer的付费事件，使用前请注意渠道号和币种号等参数
     *
     * @param value        币钟数量
     * @param currencyCode 币种，例如人民币：CNY
     * @param params       备用参数，不需要可以置null
     */
    public void logRevenue(String value, String currencyCode, Map<String, Object> params) {

        if (!isInitialized()) {

            return;
        }

        // A non-null params map gets af_revenue and af_currency added to it in place.
        manager.trackRevenue(value, currencyCode, params);
    }

    /**
     * 初始化Appsflyer
     *
     * @param appsflyer_key AppsFlyer的key
     */
    public void initAppsFlyer(Application context, String appsflyer_key) {
        try {
            // The class check comes first because AdManager.initSdk calls AppsFlyerLib directly.
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException cnf) {
            AppLog.error(TAG + "com.appsflyer.AppsFlyerLib" + "not found");
            return;
        }

        AdManager.initSdk(context, appsflyer_key);

    }

    /**
     * 获取AppsFlyer的UID
     *
     * @param context 上下文
     * @return UID，找不到AppsFlyer时为空字符串
     */
    public String getAppsFlyerUid(Context context) {
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException cnf) {
            AppLog.error(TAG + "com.appsflyer.AppsFlyerLib" + "not found");

            return "";
        }


        return AdManager.getAppsFlyerUid(context);
    }

    private boolean isInitialized() {

        return null != manager;
    }
}
