/*
 * Reports SDK usage to the Dfga platform. initSdk builds a DfgaConfig from app resources, pay-type
 * settings, stored advertising and AppsFlyer ids and domain lists, and hands it to DfgaPlatform
 * with the application context captured at construction. Each tracking method maps a UI action,
 * game-facing API call, login result, store operation or share-code step to a fixed event name
 * plus a few string extras. It then funnels them into sendEvent, which adds versionCode, logs the
 * payload and uploads it under task id 4, the same task id set in the config. Network failures
 * take a separate path through sendNetError to uploadNetError.
 */
package com.selnofen.global.core.moudle.record.recorder;

import android.content.Context;

import com.selnofen.dfga.sdk.AccessType;
import com.selnofen.dfga.sdk.DfgaConfig;
import com.selnofen.dfga.sdk.DfgaPlatform;
import com.selnofen.framework.base.device.MiitSDKListener;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.pay.PayTypeHelper;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.DomainUtils;

import java.util.HashMap;
import java.util.Map;

public class DfgaEventRecorder implements SdkEventRecorder {

    /**
     * Whatever AppContext returns at construction is kept for the object's lifetime and used for
     * resource and preference reads, version lookups and every DfgaPlatform call.
     */
    private Context context;

    public DfgaEventRecorder() {
        this.context = AppContext.getContext();
    }

    @Override
    public void initSdk(MiitSDKListener listener) {
        // The appId string resource must hold a decimal integer; anything else makes
        // Integer.parseInt throw NumberFormatException before the config is built. The parsed
        // value is used as both the app id and the one-app id.
        int appId = Integer.parseInt(ResourceHelper.getString(context, "appId"));
        // Task id 4 here matches the literal passed to uploadEvent and uploadNetError below, so
        // keep the three equal. Channel and media ids both come from getGatewayPayType, the
        // platform from getGatewayPayFlag. The advertising and AppsFlyer ids are read from
        // preferences at this moment, so values saved later reach the config only when initSdk
        // runs again. The listener is bridged by a method reference to its
        // onMiitSDKFinishValidation, and debug mode follows AppLog.isLogEnabled as it stands at
        // init.
        DfgaConfig dfgaConfig = new DfgaConfig.Builder()
                .setTaskId(4)
                .setAppId(appId)
                .setOneAppId(appId)
                .setChannelId(PayTypeHelper.getGatewayPayType(context))
                .setPlatform(PayTypeHelper.getGatewayPayFlag(context))
                .setMediaId(PayTypeHelper.getGatewayPayType(context))
                .setTaskVersion("2.3.1")
                .setAccessType(AccessType.OVERSEA)
                .setAdId(PreferenceUtil.getString(context, "preference_param_advertising_id"))
                .setAfId(PreferenceUtil.getString(context, "preference_param_appsflyer_id"))
                .setClientLogDomain(DomainUtils.getDfgaClientDomains())
                .setLogxDomain(DomainUtils.getDfgaLogxDomains())
                .setMiitSDKListener(listener::onMiitSDKFinishValidation)
                .setDebugMode(AppLog.isLogEnabled())
                .build();
        // This is the only place the config reaches the platform; every event method below calls
        // the same DfgaPlatform singleton.
        DfgaPlatform.getInstance().initAppInfo(context, dfgaConfig);
    }

    @Override
    public void onRestart() {
        // Forwards the restart lifecycle step with the context stored at construction.
        DfgaPlatform.getInstance().onRestart(context);
    }

    @Override
    public void startSdk() {
        sendSimpleEvent("startSDK");
    }

    @Override
    public void startGame() {
        sendSimpleEvent("startGame");
    }

    @Override
    public void loginSdk(String uid) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("uid", uid);
        // The payload is uid plus the string versionCode that sendEvent adds.
        sendEvent("loginSDK", extras);
    }

    @Override
    public void loginBegin() {
        sendSimpleEvent("loginBegin");
    }

    @Override
    public void showTermsTips() {
        sendSimpleEvent("showTermsTips");
    }

    @Override
    public void clickEnterGameButton() {
        sendSimpleEvent("clickEnterGameButton");
    }

    @Override
    public void clickAgreeAllButton() {
        sendSimpleEvent("clickAgreeAllButton");
    }

    @Override
    public void showLoginView() {
        sendSimpleEvent("showLoginView");
    }

    @Override
    public void trackEvent(String eventName) {
        // The caller's text becomes the event name itself; the payload holds only versionCode.
        sendSimpleEvent(eventName);
    }

    @Override
    public void openPhoneLoginView() {
        sendSimpleEvent("openPhoneLoginView");
    }

    @Override
    public void clickAreaButtonOnPhoneLoginView() {
        sendSimpleEvent("clickAreaButtonOnPhoneLoginView");
    }

    @Override
    public void clickSendButtonOnPhoneLoginView() {
        sendSimpleEvent("clickSendButtonOnPhoneLoginView");
    }

    @Override
    public void clickLoginButtonOnPhoneLoginView() {
        sendSimpleEvent("clickLoginButtonOnPhoneLoginView");
    }

    @Override
    public void openPhoneBindingView() {
        sendSimpleEvent("openPhoneBindingView");
    }

    @Override
    public void clickAreaButtonOnPhoneBingingView() {
        sendSimpleEvent("clickAreaButtonOnPhoneBingingView");
    }

    @Override
    public void clickSendButtonOnPhoneBindingView() {
        sendSimpleEvent("clickSendButtonOnPhoneBindingView");
    }

    @Override
    public void clickLoginButtonOnPhoneBindingView() {
        sendSimpleEvent("clickLoginButtonOnPhoneBindingView");
    }

    @Override
    public void loginSuccess(String loginWay, String uid, String loginMethod) {
        Map<String, String> extras = new HashMap<>(4);
        extras.put("type", loginWay);
        extras.put("uid", uid);
        // The keys cross the parameter names: loginWay is stored under "type" and loginMethod
        // under "loginway".
        extras.put("loginway", loginMethod);
        sendEvent("loginSuccessSDK", extras);
    }

    @Override
    public void loginFail(String loginWay, String loginMethod, String errorCode) {
        Map<String, String> extras = new HashMap<>(4);
        extras.put("type", loginWay);
        extras.put("loginway", loginMethod);
        // No uid is sent on failure; the error code goes under the key "error".
        extras.put("error", errorCode);
        sendEvent("loginFailSDK", extras);
    }

    @Override
    public void showFastLoginView() {
        sendSimpleEvent("showFastLoginView");
    }

    @Override
    public void openFastLoginListView() {
        sendSimpleEvent("openFastLoginListView");
    }

    @Override
    public void clickFastLoginButton() {
        sendSimpleEvent("clickFastLoginButton");
    }

    @Override
    public void clickFastOtherLoginButton() {
        sendSimpleEvent("clickFastOtherLoginButton");
    }

    @Override
    public void clickDeleteTokenButton() {
        sendSimpleEvent("clickDeleteTokenButton");
    }

    @Override
    public void clickNewLoginButton() {
        sendSimpleEvent("clickNewLoginButton");
    }

    @Override
    public void showUserCenterView() {
        sendSimpleEvent("showUserCenterView");
    }

    @Override
    public void clickChangeAccountButton() {
        sendSimpleEvent("clickChangeAccountButton");
    }

    @Override
    public void clickBindAccountButton() {
        sendSimpleEvent("clickBindAccountButton");
    }

    @Override
    public void clickNewGuestButton() {
        sendSimpleEvent("clickNewGuestButton");
    }

    @Override
    public void clickDeviceButton() {
        sendSimpleEvent("clickDeviceButton");
    }

    @Override
    public void clickTermsButton() {
        sendSimpleEvent("clickTermsButton");
    }

    @Override
    public void clickHelpButton() {
        sendSimpleEvent("clickHelpButton");
    }

    @Override
    public void showBindView() {
        sendSimpleEvent("showBindView");
    }

    @Override
    public void reportResult(String eventName, String result) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("result", result);
        // The event name comes from the caller, and the payload is just result plus versionCode.
        sendEvent(eventName, extras);
    }

    @Override
    public void showNewGuest(String loginWay, String uid) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("type", loginWay);
        extras.put("uid", uid);
        sendEvent("showNewGuestView", extras);
    }

    @Override
    public void clickCreate(String loginWay, String uid, String result) {
        Map<String, String> extras = new HashMap<>(4);
        extras.put("type", loginWay);
        extras.put("uid", uid);
        extras.put("result", result);
        sendEvent("clickCreateButton", extras);
    }

    @Override
    public void clickCancel(String loginWay, String uid) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("type", loginWay);
        extras.put("uid", uid);
        sendEvent("clickCancelButton", extras);
    }

    @Override
    public void openDeviceView() {
        sendSimpleEvent("openDeviceView");
    }

    @Override
    public void clickDeleteDevice(String result) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("result", result);
        sendEvent("clickDeleteDeviceButton", extras);
    }

    @Override
    public void getLocalLanguages() {
        // Events with the "call" prefix, here and in the methods that follow, only record that a
        // game-facing API was invoked; none of these methods performs the action its name
        // describes.
        sendSimpleEvent("callgetLocalLanguages");
    }

    @Override
    public void setLanguage() {
        sendSimpleEvent("callsetLanguage");
    }

    @Override
    public void openUserCenterBySdk() {
        sendSimpleEvent("callopenUserCenterBySdkView");
    }

    @Override
    public void recordSwitchAccount() {
        sendSimpleEvent("calluiSwitchAccount");
    }

    @Override
    public void logout() {
        sendSimpleEvent("calllogout");
    }

    @Override
    public void getUserInfo() {
        // Sends callgetUserInfo and nothing else; the method is void and reads no user data.
        sendSimpleEvent("callgetUserInfo");
    }

    @Override
    public void getDeviceTokens() {
        sendSimpleEvent("callgetDeviceTokens");
    }

    @Override
    public void loginByGame() {
        sendSimpleEvent("callloginByGame");
    }

    @Override
    public void guestLoginByGame() {
        sendSimpleEvent("callguestLoginByGame");
    }

    @Override
    public void newGuestLoginByGame() {
        sendSimpleEvent("callnewGuestLoginByGame");
    }

    @Override
    public void thirdLoginByGame() {
        sendSimpleEvent("callthirdLoginByGame");
    }

    @Override
    public void guestBindThirdByGame() {
        sendSimpleEvent("callguestBindThirdByGame");
    }

    @Override
    public void checkThirdUserByGame() {
        sendSimpleEvent("callcheckThirdUserByGame");
    }

    @Override
    public void openPPTipsByGame() {
        sendSimpleEvent("callopenPPTipsByGame");
    }

    @Override
    public void openTermsByGame() {
        sendSimpleEvent("callopenTermsByGame");
    }

    @Override
    public void openTermsSubpage(String url, String isWeb) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("url", url);
        extras.put("result", isWeb);
        sendEvent("openTermsSubpageView", extras);
    }

    @Override
    public void openHelpView() {
        sendSimpleEvent("openHelpView");
    }

    @Override
    public void shareOtherPlatforms(String type) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("type", type);
        sendEvent("callShareOtherPlatforms", extras);
    }

    @Override
    public void reportShareResult(String type, String result) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("type", type);
        extras.put("result", result);
        sendEvent("shareOtherPlatformsResult", extras);
    }

    @Override
    public void openAIHelpFaqs() {
        sendSimpleEvent("callopenAIHelpFAQS");
    }

    @Override
    public void openAIHelpElva() {
        sendSimpleEvent("callopenAIHelpElva");
    }

    @Override
    public void reportNewLogin(String uid) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("uid", uid);
        // Uses the same New_Login event name as AdEventRecorderImpl.recordNewLogin, but sends it
        // to Dfga with uid as a string.
        sendEvent("New_Login", extras);
    }

    @Override
    public void reportEventWithUser(String eventName, Map<String, String> extras) {
        UserInfo cUser = SdkState.getInstance().getUserInfo();
        // Unlike AdEventRecorderImpl.recordEventWithUser, a non-null map is used directly, so uid
        // and versionCode are written into the caller's map and a caller that reuses it sees them.
        extras = extras == null ? new HashMap<>() : extras;
        // Without a signed-in user the event still goes out, only without uid.
        if (cUser != null) extras.put("uid", cUser.getUid());
        sendEvent(eventName, extras);
    }

    @Override
    public void reportEvent(String eventKey, Map<String, String> params) {
        // A null params map is accepted, because sendEvent replaces it with a new map.
        sendEvent(eventKey, params);
    }

    @Override
    public void clickOtherSettingsButton() {
        sendSimpleEvent("clickOtherSettingsButton");
    }

    @Override
    public void openOtherSettingsView() {
        sendSimpleEvent("openOtherSettingsView");
    }

    @Override
    public void clickDeleteAccountButtonOnOtherSettingsView() {
        sendSimpleEvent("clickDeleteAccountButtonOnOtherSettingsView");
    }

    @Override
    public void clickRestoreAccountButtonOnRestoreAccountView() {
        sendSimpleEvent("clickRestoreAccountButtonOnRestoreAccountView");
    }

    @Override
    public void clickDeleteNowButtonOnRestoreAccountView() {
        sendSimpleEvent("clickDeleteNowButtonOnRestoreAccountView");
    }

    @Override
    public void agreePushTerms(String uid) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("uid", uid);
        sendEvent("agreePushTerms", extras);
    }

    @Override
    public void disagreePushTerms(String uid) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("uid", uid);
        sendEvent("disagreePushTerms", extras);
    }

    @Override
    public void clickSetMigrateCodeButton() {
        sendSimpleEvent("clickSetMigrateCodeButton");
    }

    @Override
    public void clickSaveButtonOnMigrateCodeView() {
        sendSimpleEvent("clickSaveButtonOnMigrateCodeView");
    }

    @Override
    public void clickLoginButtonOnMigrateCodeLoginView() {
        sendSimpleEvent("clickLoginButtonOnMigrateCodeLoginView");
    }

    @Override
    public void clickLoginButtonOnMigrateCodeLoginTipsView() {
        sendSimpleEvent("clickLoginButtonOnMigrateCodeLoginTipsView");
    }

    @Override
    public void clickCancelButtonOnMigrateCodeLoginTipsView() {
        sendSimpleEvent("clickCancelButtonOnMigrateCodeLoginTipsView");
    }

    @Override
    public void reportNetErrorWithoutParams(String url, String error) {
        // Null extras make sendNetError build its own map, so the upload carries only versionCode.
        reportNetError(url, error, null);
    }

    @Override
    public void reportNetError(String url, String error, Map<String, String> params) {
        // The error argument lands in sendNetError's errorCode position, and errorMsg is always
        // the empty string on this path.
        sendNetError(url, error, "", params);
    }

    @Override
    public void clickPPTipsOnLoginPage() {
        sendSimpleEvent("clickPPTipsOnLoginPage");
    }

    @Override
    public void openTermsViewWhenLogin(String url, String tipIsShow) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("url", url);
        extras.put("result", tipIsShow);
        sendEvent("openTermsViewWhenLogin", extras);
    }

    @Override
    public void reportNetworkError(String url, String code, String errorMsg, Map<String, String> params) {
        // params must be non-null: put on a null map throws NullPointerException before anything
        // is sent. The three keys overwrite same-named entries in the caller's map, which is
        // modified in place.
        params.put("url", url);
        params.put("errorCode", code);
        params.put("errorMsg", errorMsg);
        sendEvent("sdkNetworkError", params);
    }

    @Override
    public void getAdid(String adid, String isActiver) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("adid", adid);
        extras.put("time", isActiver);
        sendEvent("getAdid", extras);
    }

    @Override
    public void reportSlowRequest(String url, Map<String, String> params) {
        // Same non-null requirement and in-place write as reportNetworkError, here adding only url
        // before sendEvent adds versionCode.
        params.put("url", url);
        sendEvent("sdkSlowRequest", params);
    }

    @Override
    public void beginGetProducts(String platform, String products) {
        Map<String, String> extras = new HashMap<>(1);
        extras.put("products", products);
        // Only an exact, case-sensitive "Huawei" picks the Huawei event; any other value, for
        // example "huawei" or "Flexion", yields beginGetProductsToFlexion. A null platform throws
        // NullPointerException from equals. The store methods below name their events by the same
        // rule.
        sendEvent(platform.equals("Huawei") ? "beginGetProductsToHuawei" : "beginGetProductsToFlexion", extras);
    }

    @Override
    public void finishGetProducts(String platform, String products) {
        Map<String, String> extras = new HashMap<>(1);
        extras.put("products", products);
        sendEvent(platform.equals("Huawei") ? "finishGetProductsToHuawei" : "finishGetProductsToFlexion", extras);
    }

    @Override
    public void invalidProductId(String platform, String products) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("products", products);
        sendEvent(platform.equals("Huawei") ? "invalidProductIdToHuawei" : "invalidProductIdToFlexion", extras);
    }

    @Override
    public void queryProductError(String platform, String products, String result) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("products", products);
        extras.put("errorCode", result);
        sendEvent(platform.equals("Huawei") ? "queryProductErrorToHuawei" : "queryProductErrorToFlexion", extras);
    }

    @Override
    public void payTo(String platform, String productId, String uid, String orderId, String result, String errorCode) {
        Map<String, String> extras = new HashMap<>(6);
        extras.put("productid", productId);
        extras.put("uid", uid);
        extras.put("orderid", orderId);
        extras.put("result", result);
        extras.put("errorCode", errorCode);
        // The error code is passed through as given; sendEvent adds versionCode to these five
        // keys.
        sendEvent(platform.equals("Huawei") ? "payToHuawei" : "payToFlexion", extras);
    }

    @Override
    public void conformOrder(String platform, String productId, String uid, String result, String errorMsg) {
        Map<String, String> extras = new HashMap<>(5);
        extras.put("productid", productId);
        extras.put("uid", uid);
        extras.put("result", result);
        extras.put("errorMsg", errorMsg);
        sendEvent(platform.equals("Huawei") ? "conformOrderToHuawei" : "conformOrderToFlexion", extras);
    }

    @Override
    public void deleteTo(String platform, String productId, String uid, String orderId, String result, String errorCode) {
        Map<String, String> extras = new HashMap<>(6);
        extras.put("productid", productId);
        extras.put("uid", uid);
        extras.put("orderid", orderId);
        extras.put("result", result);
        extras.put("errorCode", errorCode);
        sendEvent(platform.equals("Huawei") ? "deleteToHuawei" : "deleteToFlexion", extras);
    }

    @Override
    public void supplementOrder(String platform, String productId, String uid) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("productid", productId);
        extras.put("uid", uid);
        sendEvent(platform.equals("Huawei") ? "supplementOrderToHuawei" : "supplementOrderToFlexion", extras);
    }

    @Override
    public void queryNoConsumeError(String platform, String productId, String result) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("productid", productId);
        // Here the result is stored under "error", whereas queryProductError uses "errorCode".
        extras.put("error", result);
        sendEvent(platform.equals("Huawei") ? "queryNoConsumeErrorToHuawei" : "queryNoConsumeErrorToFlexion", extras);
    }

    @Override
    public void slowPay(String platform, String productId, String uid) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("productid", productId);
        extras.put("uid", uid);
        sendEvent("slowPayToFlexion", extras);
    }

    @Override
    public void getObb() {
        // Passing null is allowed: sendEvent substitutes a new map, so getObb carries only
        // versionCode.
        sendEvent("getObb", null);
    }

    @Override
    public void obbMatch() {
        sendEvent("obbMatch", null);
    }

    @Override
    public void obbUnmatch(String result) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("result", result);
        sendEvent("obbUnmatch", extras);
    }

    @Override
    public void loginByShareCode() {
        sendEvent("loginByShareCode", null);
    }

    @Override
    public void createShareCode(String shareCode, String type) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("shareCode", shareCode);
        extras.put("imageUrl", type);
        sendEvent("createShareCode", extras);
    }

    @Override
    public void getShareCode(String shareCode, String type) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("shareCode", shareCode);
        extras.put("imageUrl", type);
        sendEvent("getShareCode", extras);
    }

    @Override
    public void invalidateShareCode() {
        sendEvent("invalidateShareCode", null);
    }

    private void sendEvent(String eventName, Map<String, String> extras) {
        // A null map is replaced with a fresh one; a non-null map belongs to the caller and is
        // modified in place.
        extras = extras == null ? new HashMap<>(1) : extras;
        // versionCode is stored as its decimal String because the extras map is String to String,
        // for example 12 becomes "12", and it overwrites any versionCode the caller supplied.
        extras.put("versionCode", String.valueOf(DeviceUtil.getAppVersionCode(context)));
        // The full payload is logged before the upload, so the debug line shows exactly what is
        // sent.
        AppLog.debug("dfga event name: " + eventName + ", params: " + extras);
        // 4 is the task id configured in initSdk.
        DfgaPlatform.getInstance().uploadEvent(context, 4, eventName, extras);
    }

    private void sendSimpleEvent(String eventName) {
        // A fresh map on each call, so simple events never share entries between calls.
        sendEvent(eventName, new HashMap<>(1));
    }

    private void sendNetError(String requestUrl, String errorCode, String errorMsg, Map<String, String> extra) {
        // Same null handling and in-place write as sendEvent, applied to the network-error path.
        Map<String, String> params = extra == null ? new HashMap<>(1) : extra;
        params.put("versionCode", String.valueOf(DeviceUtil.getAppVersionCode(context)));
        AppLog.debug("RecorderForBase--- eventKey : uploadNetError, params :" + params);
        // Network errors go to uploadNetError rather than uploadEvent, with no event name, the
        // fixed strings "retrofit" and "2.4.0", and task id 4.
        DfgaPlatform.getInstance().uploadNetError(context, 4, requestUrl, errorCode, errorMsg, "retrofit", "2.4.0", params);
    }

}
