/*
 * Declares the tracking calls a Dfga recorder must answer: an initSdk setup taking a
 * MiitSDKListener, a restart hook, and many void methods. Each names a screen, button, login
 * outcome, game-facing API call, store step, push-terms choice, OBB check or share-code step.
 * Parameters are plain strings or String maps. No method returns a value, so callers get no
 * feedback on whether an event was delivered. DfgaEventRecorder implements it by mapping each call
 * to a fixed event name.
 */
package com.selnofen.global.core.moudle.record.recorder;

import com.selnofen.framework.base.device.MiitSDKListener;

import java.util.Map;

public interface SdkEventRecorder {

    /**
     * In DfgaEventRecorder the listener's onMiitSDKFinishValidation is handed to the platform
     * config as its validation callback.
     */
    void initSdk(MiitSDKListener listener);

    void onRestart();

    void startSdk();

    void startGame();

    void loginSdk(String uid);

    void loginBegin();

    void clickEnterGameButton();

    /**
     * click agreee all button
     */
    void clickAgreeAllButton();

    void showLoginView();

    /**
     * eventDesc is used as the event name itself, not as a parameter.
     */
    void trackEvent(String eventDesc);

    void openPhoneLoginView();

    void clickAreaButtonOnPhoneLoginView();

    void clickSendButtonOnPhoneLoginView();

    void clickLoginButtonOnPhoneLoginView();

    void openPhoneBindingView();

    void clickAreaButtonOnPhoneBingingView();

    void clickSendButtonOnPhoneBindingView();

    void clickLoginButtonOnPhoneBindingView();

    void clickDeviceButton();

    void clickTermsButton();

    void clickHelpButton();

    void showBindView();

    void clickOtherSettingsButton();

    void openOtherSettingsView();

    void clickDeleteAccountButtonOnOtherSettingsView();

    void clickRestoreAccountButtonOnRestoreAccountView();

    void clickDeleteNowButtonOnRestoreAccountView();

    void clickSetMigrateCodeButton();

    void clickSaveButtonOnMigrateCodeView();

    void clickLoginButtonOnMigrateCodeLoginView();

    void clickLoginButtonOnMigrateCodeLoginTipsView();

    void clickCancelButtonOnMigrateCodeLoginTipsView();

    void loginSuccess(String loginWay, String uid, String loginMethod);

    void loginFail(String loginWay, String loginMethod, String errorCode);

    void showNewGuest(String loginWay, String uid);

    void clickCreate(String loginWay, String uid, String result);

    void clickCancel(String loginWay, String uid);

    void openDeviceView();

    void clickDeleteDevice(String result);

    void showFastLoginView();

    void openFastLoginListView();

    void clickFastLoginButton();

    void clickFastOtherLoginButton();

    void clickDeleteTokenButton();

    void clickNewLoginButton();

    void showUserCenterView();

    void clickChangeAccountButton();

    void clickBindAccountButton();

    void clickNewGuestButton();

    void getLocalLanguages();

    void setLanguage();

    void openUserCenterBySdk();

    void recordSwitchAccount();

    void logout();

    /**
     * Only records that the call happened; it returns nothing and hands back no user data.
     */
    void getUserInfo();

    void getDeviceTokens();

    void loginByGame();

    void guestLoginByGame();

    void newGuestLoginByGame();

    void thirdLoginByGame();

    void guestBindThirdByGame();

    void checkThirdUserByGame();

    void openPPTipsByGame();

    void openTermsByGame();

    void openTermsSubpage(String url, String isWeb);

    void openHelpView();

    void shareOtherPlatforms(String type);

    void reportShareResult(String type, String result);

    void openAIHelpFaqs();

    void openAIHelpElva();

    void agreePushTerms(String uid);

    void disagreePushTerms(String uid);

    void reportNewLogin(String uid);

    /**
     * eventKey is the event name to send, and result becomes its only extra.
     */
    void reportResult(String eventKey, String result);

    /**
     * The current user's uid is added when one is signed in; DfgaEventRecorder writes it and
     * versionCode into the given map.
     */
    void reportEventWithUser(String eventKey, Map<String, String> params);

    void reportEvent(String eventKey, Map<String, String> params);

    /**
     * Same as reportNetError with no extra parameters.
     */
    void reportNetErrorWithoutParams(String url, String errorCode);

    void reportNetError(String url, String errorCode, Map<String, String> params);

    void clickPPTipsOnLoginPage();

    void openTermsViewWhenLogin(String url, String tipIsShow);

    /**
     * DfgaEventRecorder requires params to be non-null and writes url, errorCode and errorMsg into
     * it.
     */
    void reportNetworkError(String url, String errorCode, String errorMsg, Map<String, String> params);

    void getAdid(String adid, String isActiver);

    /**
     * Same non-null requirement as reportNetworkError; url is written into params.
     */
    void reportSlowRequest(String url, Map<String, String> params);

    /**
     * platform selects the event-name suffix in DfgaEventRecorder: exactly "Huawei" gives the
     * Huawei variant, and any other value gives the Flexion one.
     */
    void beginGetProducts(String platform, String products);

    void finishGetProducts(String platform, String products);

    void invalidProductId(String platform, String products);

    void queryProductError(String platform, String products, String result);

    void payTo(String platform, String productId, String uid, String orderId, String result, String errorCode);

    void conformOrder(String platform, String productId, String uid, String result, String errorMsg);

    void deleteTo(String platform, String productId, String uid, String orderId, String result, String errorCode);

    void supplementOrder(String platform, String productId, String uid);

    void queryNoConsumeError(String platform, String productId, String result);

    void slowPay(String platform, String productId, String uid);

    void showTermsTips();

    void getObb();

    void obbMatch();

    void obbUnmatch(String result);

    void loginByShareCode();

    void createShareCode(String shareCode, String type);

    void getShareCode(String shareCode, String type);

    void invalidateShareCode();
}
