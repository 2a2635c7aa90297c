/*
 * Opens the chat SDK's FAQ or Elva screens on request, and initialises that SDK on first use.
 * Every public entry point returns at once when the chat SDK class is not on the classpath. An
 * open call records a pending flag, the locale tag, the caller's callback and the screen
 * parameters in shared static fields. If the privacy flag in SdkState is already set, the screen
 * opens at once. Otherwise a loading dialog appears, the server config is fetched and the SDK is
 * initialised. The SDK's init callback then hands off to finishInit on the main thread, which
 * opens whatever is still pending.
 */
package com.selnofen.global.core.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.LibDependsUtil;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.AIHelpConfigBean;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.ConfigObserver;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.LanguageUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AIHelpAssistPlatform {

    /**
     * Copied first into both the Elva and FAQ maps, so any key the builders set afterwards
     * overrides a caller-supplied key of the same name.
     */
    private static Map<String, String> commonParams;
    private static ShowElvaParams elvaParams;
    private static HashMap<String, Object> faqParams;
    /**
     * Set by openElva and openFaq and cleared by showElva and showFaq. This is why finishInit can
     * call both show methods but opens only the screens actually requested.
     */
    private static volatile boolean elvaPending;
    private static volatile boolean faqPending;
    private static volatile boolean initInProgress;
    /**
     * Locale tag captured at open time. applyLanguage pushes it to the SDK once and then nulls it.
     */
    private static String pendingLanguage;
    /**
     * Weak, so this static field does not keep the dialog reachable after its window is gone.
     */
    private static WeakReference<LoadingDialog> loadingDialogRef;
    /**
     * One-shot listener. Whichever of notifyOpenSuccess or notifyOpenFail runs first consumes it,
     * and later notifications do nothing.
     */
    private static IGlobalSdkAPICallback.IOpenAIHelpCallback openCallback;

    /**
     * Ignored when the chat SDK is absent. Takes effect only for maps built after this call,
     * because both builders read the field at build time.
     */
    public static void setCommonParams(Map<String, String> params) {
        if (!LibDependsUtil.isClassAvailable("com.ljoy.chatbot.sdk.ELvaChatServiceSdk")) {
            return;
        }
        commonParams = params;
    }

    /**
     * Initialises the SDK up front from the config already cached in SdkState, without opening any
     * screen. No network call is made here.
     */
    public static void initFromConfig(Activity activity, String uid, String userName) {
        if (!LibDependsUtil.isClassAvailable("com.ljoy.chatbot.sdk.ELvaChatServiceSdk")) {
            return;
        }
        // Devices below Android 9 (API 28) only get an error log and no init.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppLog.error("--AIHelperAssistPlatform--PhoneSystemVersion is less android 9.0");
            return;
        }
        AIHelpConfigBean config = SdkState.getInstance().getAIHelpConfig();
        // Skips when no AIHelp config is cached yet, when an earlier call already started init, or
        // when finishInit has already set the privacy flag (meaning the SDK reported it is
        // initialised).
        if (config == null || initInProgress || SdkState.getInstance().isPrivacyAgreed()) {
            return;
        }
        initInProgress = true;
        AIHelpInitParams initParams = new AIHelpInitParams(config.getAppSecret(), config.getDomain(), config.getAppId(), uid, userName);
        initSdk(activity, initParams);
    }

    /**
     * Opens the Elva screen. The showElva call later receives appKey, then the showContactFlag
     * argument, then the appId argument, in the order held by ShowElvaParams.
     */
    public static void openElva(Activity activity, String showContactFlag, String params, String appKey, String appId, IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        if (!LibDependsUtil.isClassAvailable("com.ljoy.chatbot.sdk.ELvaChatServiceSdk")) {
            return;
        }
        elvaPending = true;
        Locale locale = LanguageUtil.getCurrentLocale(activity);
        pendingLanguage = LanguageUtil.getLocaleTag(locale);
        openCallback = callback;

        elvaParams = new ShowElvaParams();
        elvaParams.appKey = appKey;
        elvaParams.appId = showContactFlag;
        elvaParams.secret = appId;
        // Left null until the AIHelp config is in SdkState; finishInit fills it after the fetch.
        AIHelpConfigBean aiHelpConfig = SdkState.getInstance().getAIHelpConfig();
        elvaParams.showContactFlag = aiHelpConfig == null ? null : aiHelpConfig.getShowVip();
        // The string passed as params ends up under the "roleId" key of the Elva map.
        elvaParams.params = buildElvaParams(activity, params);
        // The privacy flag is set only by finishInit, so here the SDK is already initialised. The
        // callback fires before the screen opens.
        if (SdkState.getInstance().isPrivacyAgreed()) {
            notifyOpenSuccess();
            showElva(elvaParams);
            return;
        }

        // The dialog is shown before the fetch starts, so every outcome of fetchConfigAndInit must
        // dismiss it. Both failure branches and finishInit do this.
        loadingDialogRef = new WeakReference<>(LoadingDialogUtil.showLoadingDialog(activity));
        fetchConfigAndInit(activity, showContactFlag, appKey);
    }

    /**
     * Opens the FAQ screen. It follows the same immediate-or-deferred rule as openElva and passes
     * uid and userName on as the SDK user.
     */
    public static void openFaq(Activity activity, String uid, String roleID, String userName, String serverId, IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        if (!LibDependsUtil.isClassAvailable("com.ljoy.chatbot.sdk.ELvaChatServiceSdk")) {
            return;
        }
        faqPending = true;
        Locale locale = LanguageUtil.getCurrentLocale(activity);
        pendingLanguage = LanguageUtil.getLocaleTag(locale);
        openCallback = callback;

        // Reads the AIHelp config from SdkState; if it is not cached yet, finishInit fills the flag.
        faqParams = buildFaqParams(activity, uid, userName, roleID, serverId);
        if (SdkState.getInstance().isPrivacyAgreed()) {
            notifyOpenSuccess();
            showFaq(faqParams);
            return;
        }

        loadingDialogRef = new WeakReference<>(LoadingDialogUtil.showLoadingDialog(activity));
        fetchConfigAndInit(activity, uid, userName);
    }

    private static void fetchConfigAndInit(Activity activity, String uid, String userName) {
        if (!LibDependsUtil.isClassAvailable("com.ljoy.chatbot.sdk.ELvaChatServiceSdk")) {
            return;
        }
        // Fetches the server config and, on success, initialises the SDK. Success continues in
        // onSdkInitialized, and failure ends the open attempt with notifyOpenFail.
        ApiServiceManager.fetchConfig(activity, false).subscribe(new ConfigObserver(activity, new ConfigObserver.ConfigCallback() {
            @Override
            public void onFailure(int code, String errorMsg) {
                // Only code -1 shows the "service not configured" toast. Every failure still
                // dismisses the dialog and reports failure.
                if (code == -1) {
                    ToastUtil.showToast(ResourceHelper.getString(LanguageUtil.applyLocale(activity, LanguageUtil.getCurrentLocale(activity)), "global_lib_service_not_config"));
                }
                dismissLoading();
                notifyOpenFail();
            }

            @Override
            public void onSuccess(GetConfigBean config) {
                // Refreshes SdkState and the local cache first, so the AIHelp config read next
                // comes from this response.
                InitAssistPlatform.updateConfigData(activity, config);
                InitAssistPlatform.saveConfig(activity, config);
                AIHelpConfigBean aiHelpConfig = SdkState.getInstance().getAIHelpConfig();
                // The SDK cannot be initialised without app id, secret and domain. If any is null
                // or empty, the open fails with a toast.
                if (aiHelpConfig == null || TextUtils.isEmpty(aiHelpConfig.getAppId()) || TextUtils.isEmpty(aiHelpConfig.getAppSecret()) || TextUtils.isEmpty(aiHelpConfig.getDomain())) {
                    dismissLoading();
                    notifyOpenFail();
                    ToastUtil.showToast(ResourceHelper.getString(LanguageUtil.applyLocale(activity, LanguageUtil.getCurrentLocale(activity)), "global_lib_service_not_config"));
                    return;
                }
                AIHelpInitParams initParams = new AIHelpInitParams(aiHelpConfig.getAppSecret(), aiHelpConfig.getDomain(), aiHelpConfig.getAppId(), uid, userName);
                initSdk(activity, initParams);
            }
        }));
    }

    /**
     * Runs only while a FAQ request is pending. The flag is cleared before the SDK call, so a
     * second call opens nothing.
     */
    private static void showFaq(HashMap<String, Object> params) {
        if (faqPending) {
            faqPending = false;
            applyLanguage();
            ELvaChatServiceSdk.showFAQs(params);
        }
    }

    /**
     * Same one-shot guard as showFaq, applied to the Elva screen.
     */
    private static void showElva(ShowElvaParams showElvaParams) {
        if (elvaPending) {
            elvaPending = false;
            applyLanguage();
            ELvaChatServiceSdk.showElva(showElvaParams.appKey, showElvaParams.appId, showElvaParams.secret, showElvaParams.showContactFlag, showElvaParams.params);
        }
    }

    /**
     * Pushes the user id and name and then starts SDK init. Completion arrives through
     * onSdkInitialized.
     */
    private static void initSdk(Activity activity, AIHelpInitParams initParams) {
        // Registered before init is called, so the SDK's completion callback has a target when it
        // fires.
        ELvaChatServiceSdk.setOnInitializedCallback(AIHelpAssistPlatform::onSdkInitialized);
        ELvaChatServiceSdk.setUserId(initParams.userId);
        ELvaChatServiceSdk.setUserName(initParams.userName);
        ELvaChatServiceSdk.init(activity, initParams.appSecret, initParams.domain, initParams.appId);
    }

    /**
     * Posts finishInit to the main looper, so the dialog dismissal and screen opening happen on
     * the main thread whichever thread the SDK calls back on.
     */
    private static void onSdkInitialized() {
        new Handler(Looper.getMainLooper()).post(AIHelpAssistPlatform::finishInit);
    }

    /**
     * Marks the SDK as ready through the privacy flag, which lets later open calls skip the fetch.
     * It completes any request parked by openElva or openFaq.
     */
    private static void finishInit() {
        SdkState.getInstance().setPrivacyAgreed(true);
        AIHelpConfigBean aiHelpConfig = SdkState.getInstance().getAIHelpConfig();
        // The contact flag is filled only where it was left null at open time, using the config
        // that the fetch has stored by now.
        if (aiHelpConfig != null && elvaParams != null && elvaParams.showContactFlag == null) {
            elvaParams.showContactFlag = aiHelpConfig.getShowVip();
        }
        if (aiHelpConfig != null && faqParams != null && faqParams.get("showContactButtonFlag") == null) {
            faqParams.put("showContactButtonFlag", aiHelpConfig.getShowVip());
        }
        // The dialog is dismissed and the callback notified before the screens open. If an
        // immediate open already consumed the callback, notifyOpenSuccess does nothing.
        dismissLoading();
        notifyOpenSuccess();
        showElva(getElvaParams());
        showFaq(faqParams);
        AppLog.error("--AIHelperAssistPlatform--AIHelp init success");
    }

    /**
     * Substitutes an empty instance for a null field so showElva never reads through null. The
     * pending flag still decides whether anything opens.
     */
    private static ShowElvaParams getElvaParams() {
        return elvaParams == null ? new ShowElvaParams() : elvaParams;
    }

    /**
     * Builds the extra map for Elva: common params first, then version, device and udid entries,
     * with contactFlag stored as "roleId".
     */
    private static HashMap<String, Object> buildElvaParams(Context context, String contactFlag) {
        HashMap<String, Object> map = new HashMap<>();
        if (commonParams != null) {
            map.putAll(commonParams);
        }
        map.put("sdkVersion", "2.3.1");
        map.put("versionCode", DeviceUtil.getAppVersionCode(context));
        map.put("roleId", contactFlag);
        map.put("ndid", DeviceUtil.getDeviceIdentifier(context));
        map.put("udid", DeviceUtil.getDfgaUdid(context));
        AppLog.debug("--AIHelperAssistPlatform-- elva : " + map.toString());
        return map;
    }

    /**
     * Builds the FAQ map. The contact-button flag is null when no AIHelp config is cached, and
     * finishInit fills it in later.
     */
    private static HashMap<String, Object> buildFaqParams(Context context, String uid, String userName, String roleID, String serverId) {
        HashMap<String, Object> map = new HashMap<>();
        if (commonParams != null) {
            map.putAll(commonParams);
        }
        AIHelpConfigBean aiHelpConfig = SdkState.getInstance().getAIHelpConfig();
        map.put("showContactButtonFlag", aiHelpConfig == null ? null : aiHelpConfig.getShowVip());
        map.put("playerUid", uid);
        map.put("playerName", userName);
        map.put("serverId", serverId);
        map.put("sdkVersion", "2.3.1");
        map.put("versionCode", DeviceUtil.getAppVersionCode(context));
        map.put("roleId", roleID);
        map.put("ndid", DeviceUtil.getDeviceIdentifier(context));
        map.put("udid", DeviceUtil.getDfgaUdid(context));
        AppLog.debug("--AIHelperAssistPlatform-- faq : " + map.toString());
        return map;
    }

    /**
     * Converts the captured tag with LanguageUtil.normalizeLanguageTag before handing it to the
     * SDK. It does nothing when no open call has stored a tag since the last apply.
     */
    private static void applyLanguage() {
        String currentLang = pendingLanguage;
        if (currentLang == null) {
            return;
        }
        String language = LanguageUtil.normalizeLanguageTag(currentLang);
        AppLog.debug("--AIHelperAssistPlatform--set AIHelp language (sdk type): " + pendingLanguage);
        AppLog.debug("--AIHelperAssistPlatform--set AIHelp language (AIHelp type): " + language);
        ELvaChatServiceSdk.setSDKLanguage(language);
        // Cleared so a later show without a fresh open call leaves the SDK language as it is.
        pendingLanguage = null;
    }

    /**
     * The reference is cleared only when the dialog was still reachable. After the dialog has been
     * collected, this call does nothing.
     */
    private static void dismissLoading() {
        if (loadingDialogRef != null && loadingDialogRef.get() != null) {
            LoadingDialogUtil.dismissLoadingDialog(loadingDialogRef.get());
            loadingDialogRef = null;
        }
    }

    /**
     * Reads the callback into a local, invokes it, then clears the field, so each open request
     * gets at most one result.
     */
    private static void notifyOpenSuccess() {
        IGlobalSdkAPICallback.IOpenAIHelpCallback callback = openCallback;
        if (callback != null) {
            callback.onOpenSuccess();
            openCallback = null;
        }
    }

    private static void notifyOpenFail() {
        IGlobalSdkAPICallback.IOpenAIHelpCallback callback = openCallback;
        if (callback != null) {
            callback.onOpenFail();
            openCallback = null;
        }
    }

    /**
     * Values handed from the config and caller to initSdk: secret, domain and app id for init,
     * plus user id and name.
     */
    static class AIHelpInitParams {
        String appSecret;
        String domain;
        String appId;
        String userId;
        String userName;

        private AIHelpInitParams(String appSecret, String domain, String appId, String userId, String userName) {
            this.appSecret = appSecret;
            this.domain = domain;
            this.appId = appId;
            this.userId = userId;
            this.userName = userName;
        }
    }

    /**
     * Holds the arguments of ELvaChatServiceSdk.showElva in call order, so finishInit can replay a
     * deferred open.
     */
    static class ShowElvaParams {
        String appKey;
        String appId;
        String secret;
        String showContactFlag;
        HashMap<String, Object> params;

        private ShowElvaParams() {
        }
    }

}
