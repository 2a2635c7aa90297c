// Stand-in for AIHelp's chat SDK (not served), the screens of an outside help-desk service: init
// keeps the settings and reports that it is ready; showElva and showFAQs remember what was asked
// for.
package com.ljoy.chatbot.sdk;

import android.app.Activity;

import java.util.HashMap;

public class ELvaChatServiceSdk {
    static InitCallback initCallback;
    public static String userId;
    static String userName;
    public static String language;
    static String appId;
    public static String shown;
    public static HashMap<String, Object> shownParams;

    public interface InitCallback {
        void onInitialized();
    }

    public static void setOnInitializedCallback(InitCallback callback) {
        initCallback = callback;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
    }

    public static void init(Activity activity, String appSecret, String domain, String id) {
        appId = id;
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    public static void showElva(String appKey, String appId, String secret, String showContactFlag, HashMap<String, Object> params) {
        shown = "elva";
        shownParams = params;
    }

    public static void showFAQs(HashMap<String, Object> params) {
        shown = "faqs";
        shownParams = params;
    }
}
