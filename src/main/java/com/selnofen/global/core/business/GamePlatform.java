/*
 * Static entry points for device tokens, the login routes (guest, token, new guest, phone, third
 * party, share code), account binding and deletion, terms and privacy pages, share codes and QR
 * scanning. Most methods first pass an initialization gate from SdkConfigChecker, some also a
 * repeated-click filter, then record a reporting event and either open a UI flow through
 * ThirdAssistPlatform or LoginAssist, or send a request through ApiServiceManager with a callback
 * object. State is shared through the SdkState singleton: login state, current user, cached
 * third-party info, API host tag and the login and QR callbacks. Methods that read the current
 * user return early when no login has happened. Guest, token and new-guest login failures show a
 * retry dialog that calls the same method again with isFirstTry false.
 */
package com.selnofen.global.core.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ClickFilter;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.account.ThirdAssistPlatform;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.ShareCode;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.permission.newapi.PermissionUtil;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.CheckUserCallback;
import com.selnofen.global.core.net.observer.DeleteAccountCallback;
import com.selnofen.global.core.net.observer.GuestLoginCallback;
import com.selnofen.global.core.net.observer.NewGuestLoginCallback;
import com.selnofen.global.core.net.observer.ShareCodeLoginCallback;
import com.selnofen.global.core.net.observer.ThirdBindCallback;
import com.selnofen.global.core.net.observer.ThirdLoginCallback;
import com.selnofen.global.core.net.observer.TokenLoginCallback;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.ui.ActivityLogin;
import com.selnofen.global.core.ui.ActivityPhone;
import com.selnofen.global.core.ui.FragmentLegalTerms;
import com.selnofen.global.core.ui.FragmentPhone;
import com.selnofen.global.core.ui.FragmentQrScan;
import com.selnofen.global.core.ui.FragmentTitleWebView;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.DialogUtil;
import com.selnofen.global.core.utils.LanguageUtil;
import com.selnofen.global.core.utils.SdkConfigChecker;

import java.util.LinkedHashMap;
import java.util.List;

public class GamePlatform {
    /**
     * 获取设备token
     *
     * @param context   Application or Activity or Service
     * @param callback  回调
     */
    public static void getDeviceTokens(Context context, final IGlobalSdkAPICallback.IGetDeviceTokenCallback callback) {
        // This only logs; it does not stop the call. The checkInitialized gate below decides
        // whether anything runs.
        if (!SdkState.getInstance().isInitialized()) {
            AppLog.error("---GamePlatform---getDeviceTokens must call after init finished");
        }

        if (!SdkConfigChecker.checkInitialized(context, "getDeviceTokens")) {
            return;
        }

        // Both reporting events are sent before the branch, so they go out even when the token
        // request waits for the terms to be agreed.
        RecordServices.getRecordReporter().getDeviceTokens();
        RecordServices.getRecordReporter().loginBegin();

        // 状态为1时需先同意条款
        if (SdkState.getInstance().getLoginState() == 1) {
            requestDeviceTokensAfterTerms(context, callback);
        } else {
            // Any other login state fetches the tokens at once.
            LoginAssist.getDeviceTokens(context, callback);
        }
    }

    /**
     * 游客登录
     *
     * @param context   Application or Activity or Service
     * @param isFirstTry    是否第一次执行
     */
    public static void guestLogin(final Context context, final boolean isFirstTry) {
        // When the gate fails the method returns without a request and without calling back.
        if (!SdkConfigChecker.checkInitialized(context, "guestLoginByGame")) {
            return;
        }

        // Retries from the dialog pass false, so the report is sent once per user action, not once
        // per attempt.
        if (isFirstTry) {
            RecordServices.getRecordReporter().guestLoginByGame();
        }

        // The host tag is written to SdkState before the request is made.
        SdkState.getInstance().setApiHost("guest");

        // On failure a retry dialog is shown; its click handler calls guestLogin again with
        // isFirstTry false, which repeats the gate and host tag but skips the report.
        ApiServiceManager.guestLogin(context, new GuestLoginCallback(context, new IGlobalSdkAPICallback.IFailCallback() {
            @Override
            public void onFail2(int code, String message) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        guestLogin(context, false);
                    }
                };

                DialogUtil.showRetryDialog(context, code, message, clickListener);
            }
        }), false);
    }

    /**
     * 通过token登录
     *
     * @param context   Application or Activity or Service
     */
    public static void loginByToken(final Context context, final String uid, final String token, final String deviceToken, final boolean isFirstTry) {
        if (!SdkConfigChecker.checkInitialized(context, "loginByGame")) {
            return;
        }

        if (isFirstTry) {
            RecordServices.getRecordReporter().loginByGame();
        }

        // The deviceToken string is turned into the login type that both the request and the
        // TokenLoginCallback receive.
        final int tokenType = ConvertUtil.toLoginType(deviceToken);
        SdkState.getInstance().setApiHost("token");

        // The retry handler captures uid, token and deviceToken, so a retry resends exactly the
        // original values.
        ApiServiceManager.tokenLogin(context, token, uid, tokenType, new TokenLoginCallback(context, tokenType, new IGlobalSdkAPICallback.IFailCallback() {
            @Override
            public void onFail2(int code, String message) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginByToken(context, uid, token, deviceToken, false);
                    }
                };

                DialogUtil.showRetryDialog(context, code, message, clickListener);
            }
        }), false);
    }

    /**
     * 新入口guest登录功能
     *
     * @param context   Application or Activity or Service
     * @param extra     扩展信息
     * @param isFirstTry    是否第一次执行
     * @param callback  回调
     */
    public static void newGuestLogin(final Context context, final String extra, final String thirdLoginType, final boolean isFirstTry, final IGlobalSdkAPICallback.INewGuestLoginCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "newGuestLoginByGame")) {
            return;
        }

        if (isFirstTry) {
            RecordServices.getRecordReporter().newGuestLoginByGame();
        }

        // The caller's callback is handed to NewGuestLoginCallback; on failure the dialog retry
        // reuses the same extra, thirdLoginType and callback with isFirstTry false.
        ApiServiceManager.newGuest(context, thirdLoginType, extra, new NewGuestLoginCallback(context, callback, new IGlobalSdkAPICallback.IFailCallback() {
            @Override
            public void onFail2(int code, String message) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newGuestLogin(context, extra, thirdLoginType, false, callback);
                    }
                };

                DialogUtil.showRetryDialog(context, code, message, clickListener);
            }
        }));
    }

    /**
     * 手机号登录
     *
     * @param context   Application or Activity or Service
     */
    public static void loginByMobilePhone(final Context context) {
        if (!SdkConfigChecker.checkInitialized(context, "loginByMobilePhone")) {
            return;
        }

        SdkState.getInstance().setApiHost("phone");

        // Opens the phone verification flow; the result arrives only through the listener below.
        ThirdAssistPlatform.showPhoneVerify(context, new FragmentPhone.PhoneResultListener() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                AppLog.debug("---GamePlatform---loginByMobilePhone onSuccess");

                // A value of 1 sends the user into account recovery instead of saving the login;
                // any other value, such as 0, saves the login bean.
                if (loginBean.getClientDeleted() == 1) {
                    LoginAssist.startAccountRecovery(context, loginBean);
                } else {
                    LoginAssist.saveLoginBean(context, loginBean);
                }
            }

            @Override
            public void onCancel() {
                AppLog.debug("---GamePlatform---loginByMobilePhone onCancel");

                // A login callback may not be registered in SdkState, so cancellation is forwarded
                // only when one exists.
                if (SdkState.getInstance().getLoginCallback() != null) {
                    SdkState.getInstance().getLoginCallback().onLoginCancel();
                }
            }
        });
    }

    /**
     * 关联手机号
     *
     * @param context   Application or Activity or Service
     * @param callback  回调
     */
    public static void bindMobilePhone(Context context, final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "bindMobilePhone")) {
            return;
        }

        // Binding uses the phone login screen, not the verification screen that loginByMobilePhone
        // opens.
        ThirdAssistPlatform.showPhoneLogin(context, new FragmentPhone.PhoneResultListener() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                AppLog.debug("---GamePlatform---bindMobilePhone onSuccess");

                // Memory is updated before the database, and the callback then reads uid and token
                // back from SdkState, so it reports whatever updateUserInfo left there.
                SdkState.getInstance().updateUserInfo(loginBean);
                DbManager.getInstance().updateLogin(loginBean);
                callback.onBindSuccess(SdkState.getInstance().getUserInfo().getUid(), SdkState.getInstance().getUserInfo().getToken());
            }

            @Override
            public void onCancel() {
                AppLog.debug("---GamePlatform---bindMobilePhone onCancel");
                // Cancellation is reported as a bind failure with code 101 and the message
                // third_auth_cancel.
                callback.onBindFail(101, "third_auth_cancel");
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param context   Application or Activity or Service
     * @param thirdLoginType   第三方登录类型
     * @param isFirstTry    是否第一次执行
     */
    public static void thirdLogin(final Context context, final String thirdLoginType, final boolean isFirstTry) {
        // The repeated-click filter runs before the init gate, so a repeated call returns silently
        // with no report.
        if (ClickFilter.isRepeatedClick("thirdLoginByGame")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "thirdLoginByGame")) {
            return;
        }

        // Unlike guestLogin, this report is sent on every call, including retries.
        RecordServices.getRecordReporter().thirdLoginByGame();

        int thirdLoginTypeInt = ConvertUtil.toLoginType(thirdLoginType);
        SdkState.getInstance().setApiHost("third");

        // A fresh third-party authorization runs on the first try, when no ThirdInfo is cached, or
        // when the cached type differs from the requested one. Only a retry whose cached type
        // equals thirdLoginType skips the authorization screen and reuses the cached ThirdInfo.
        if (isFirstTry || SdkState.getInstance().getThirdInfo() == null
                || !SdkState.getInstance().getThirdInfo().getThirdType().equals(thirdLoginType)) {
            ThirdAssistPlatform.thirdLogin(context, thirdLoginTypeInt);
        } else {
            ThirdInfo thirdInfo = SdkState.getInstance().getThirdInfo();
            // In this branch the cached type equals thirdLoginType, so the request and the
            // callback get the same converted login type.
            ApiServiceManager.thirdLogin(context, ConvertUtil.toLoginType(thirdInfo.getThirdType()), thirdInfo, new ThirdLoginCallback(context, ConvertUtil.toLoginType(thirdLoginType)));
        }
    }

    /**
     * 关联第三方平台
     *
     * @param context   Application or Activity or Service
     * @param uid       用户id
     * @param token     用户token
     * @param thirdLoginType   第三方登录类型
     * @param isFirstTry    是否第一次执行
     * @param callback  回调
     */
    public static void bindThird(final Context context, final String uid, final String token, final String thirdLoginType, final boolean isFirstTry, final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        if (ClickFilter.isRepeatedClick("bindThirdByGame")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "bindThirdByGame")) {
            return;
        }

        // Reported on every call that passes the two gates.
        RecordServices.getRecordReporter().guestBindThirdByGame();

        int thirdLoginTypeInt = ConvertUtil.toLoginType(thirdLoginType);

        // Same reuse rule as thirdLogin: only a retry with a matching cached type skips
        // authorization.
        if (isFirstTry || SdkState.getInstance().getThirdInfo() == null
                || !SdkState.getInstance().getThirdInfo().getThirdType().equals(thirdLoginType)) {
            ThirdAssistPlatform.bindThird(context, thirdLoginTypeInt, token, uid, callback);
        } else {
            ThirdInfo thirdInfo = SdkState.getInstance().getThirdInfo();
            // The cached ThirdInfo is sent with the caller's token and uid; the result goes to the
            // caller through ThirdBindCallback.
            ApiServiceManager.bindThird(context, token, uid, ConvertUtil.toLoginType(thirdInfo.getThirdType()), thirdInfo, new ThirdBindCallback(context, callback));
        }
    }

    /**
     * 验证第三方用户
     *
     * @param context   Application or Activity or Service
     * @param thirdLoginType   第三方登录类型
     * @param isFirstTry    是否第一次执行
     * @param callback  回调
     */
    public static void checkThirdUser(final Context context, final String thirdLoginType, final boolean isFirstTry, final IGlobalSdkAPICallback.ICheckThirdUserCallback callback) {
        if (ClickFilter.isRepeatedClick("checkThirdUserByGame")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "checkThirdUserByGame")) {
            return;
        }

        RecordServices.getRecordReporter().checkThirdUserByGame();

        // Needs a logged-in user; without one the method returns after a debug log and the
        // callback is not invoked.
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.debug("---GamePlatform---checkThirdUserByGame must call after login");
            return;
        }

        int thirdLoginTypeInt = ConvertUtil.toLoginType(thirdLoginType);

        if (isFirstTry || SdkState.getInstance().getThirdInfo() == null
                || !SdkState.getInstance().getThirdInfo().getThirdType().equals(thirdLoginType)) {
            ThirdAssistPlatform.checkThirdUser(context, thirdLoginTypeInt, callback);
        } else {
            ThirdInfo thirdInfo = SdkState.getInstance().getThirdInfo();
            // The server check uses the token of the current user, not a token from the caller.
            ApiServiceManager.thirdGetUserInfo(context, ConvertUtil.toLoginType(thirdInfo.getThirdType()), userInfo.getToken(), thirdInfo, new CheckUserCallback(context, callback));
        }
    }

    /**
     * 游戏内打开 条款和政策
     *
     * @param context   Application or Activity or Service
     */
    public static void openTerms(final Context context) {
        if (ClickFilter.isRepeatedClick("openTermsByGame")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "openTermsByGame")) {
            return;
        }

        RecordServices.getRecordReporter().openTermsByGame();

        // A non-empty SDK version in SdkState opens the terms web page; an empty or null one shows
        // a localized prompt toast instead.
        if (!TextUtils.isEmpty(SdkState.getInstance().getSdkVersion())) {
            // 新的服务条款
            Bundle bundle = new Bundle();
            // This show type is read by the web view fragment to pick which page to load.
            bundle.putInt("webview_show_type", 1002);
            Intent intent = ActivityLogin.getIntent(context, FragmentTitleWebView.class, bundle);
            context.startActivity(intent);
        } else {
            // The locale is applied to a new context so the toast text comes from the current
            // language's resources.
            Context languageContext = LanguageUtil.applyLocale(context, LanguageUtil.getCurrentLocale(context));
            ToastUtil.show(ResourceHelper.getString(languageContext, "global_lib_warm_prompt_hint"));
        }
    }

    /**
     * 游戏内打开 隐私政策和个人信息收集和使用规则
     *
     * @param context   Application or Activity or Service
     * @param callback  回调
     */
    public static void openPrivacyTips(final Context context, final IGlobalSdkAPICallback.IPrivacyCallback callback) {
        if (ClickFilter.isRepeatedClick("openPPTipsByGame")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "openPPTipsByGame")) {
            return;
        }

        RecordServices.getRecordReporter().openPPTipsByGame();

        // Only agreement is forwarded; this method passes no other outcome to the callback.
        LoginAssist.checkLegalTerms(context, new FragmentLegalTerms.LegalTermsCallback() {
            @Override
            public void onAgreed() {
                callback.onAgree();
            }
        });
    }

    /**
     * 账号注销
     *
     * @param context   Application or Activity or Service
     * @param callback  回调
     */
    public static void deleteAccount(final Context context, final IGlobalSdkAPICallback.IDelAccountCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "deleteAccountByGame")) {
            return;
        }

        // Deletion needs a logged-in user; without one the callback is not invoked.
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.error("---GamePlatform---deleteAccountByGame must call after login");
            return;
        }

        // The request carries the current uid and token plus this device's identifier.
        ApiServiceManager.deleteUser(context, userInfo.getUid(), userInfo.getToken(), DeviceUtil.getDeviceIdentifier(context), new DeleteAccountCallback(context, callback));
    }

    /**
     * Used when login state is 1: device tokens are requested only after the user agrees to the
     * legal terms.
     */
    private static void requestDeviceTokensAfterTerms(final Context context, final IGlobalSdkAPICallback.IGetDeviceTokenCallback callback) {
        LoginAssist.checkLegalTerms(context, new FragmentLegalTerms.LegalTermsCallback() {
            @Override
            public void onAgreed() {
                LoginAssist.getDeviceTokens(context, callback);
            }
        });
    }

    /**
     * Requires a logged-in user. On error the report is sent with empty share id and image URL
     * before the failure callback; on success with no ShareCode the failure is reported as -1 with
     * network error, and no report is sent.
     */
    public static void createShareCode(final Context context, final String shareCodeType, final String externalInput, final IGlobalSdkAPICallback.IGenerateShareCodeCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "createShareCode")) {
            return;
        }

        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.error("---GamePlatform---generateShareCode must call after login");
            return;
        }

        ApiServiceManager.generateShareCode(context, userInfo.getUid(), userInfo.getToken(), shareCodeType, externalInput, new GameObserver(context) {
            @Override
            protected String setTag() {
                // Returns the same string that LifecycleFacade.release passes to
                // HttpClientManager.cancelRequests for this context.
                return context.toString();
            }

            @Override
            protected void onSuccess(Object data) {
                // The response data is cast to ShareCode; a null body reaches the null branch of
                // handleShareCode.
                handleShareCode((ShareCode) data);
            }

            @Override
            protected void onError(int code, String message) {
                String shareId = "";
                String imageUrl = "";
                RecordServices.getRecordReporter().createShareCode(shareId, imageUrl);
                callback.onFail(code, message);
            }

            protected void handleShareCode(ShareCode shareCode) {
                String shareId = "";
                String imageUrl = "";
                if (shareCode != null) {
                    shareId = shareCode.getShareCode();
                    imageUrl = shareCode.getImageUrl();
                    RecordServices.getRecordReporter().createShareCode(shareId, imageUrl);
                    callback.onSuccess(shareCode);
                } else {
                    callback.onFail(-1, "network error");
                }
            }
        });
    }

    /**
     * Same flow as createShareCode, except that a null ShareCode also sends the report with empty
     * values before failing with -1.
     */
    public static void getShareCode(final Context context, final IGlobalSdkAPICallback.IGetShareCodeCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "getShareCode")) {
            return;
        }

        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.error("---GamePlatform---generateShareCode must call after login");
            return;
        }

        ApiServiceManager.getShareCode(context, userInfo.getUid(), userInfo.getToken(), new GameObserver(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(Object data) {
                handleShareCode((ShareCode) data);
            }

            @Override
            protected void onError(int code, String message) {
                String shareId = "";
                String imageUrl = "";
                RecordServices.getRecordReporter().getShareCode(shareId, imageUrl);
                callback.onFail(code, message);
            }

            protected void handleShareCode(ShareCode shareCode) {
                String shareId = "";
                String imageUrl = "";
                if (shareCode != null) {
                    shareId = shareCode.getShareCode();
                    imageUrl = shareCode.getImageUrl();
                    RecordServices.getRecordReporter().getShareCode(shareId, imageUrl);
                    callback.onSuccess(shareCode);
                } else {
                    String shareId2 = "";
                    String imageUrl2 = "";
                    RecordServices.getRecordReporter().getShareCode(shareId2, imageUrl2);
                    callback.onFail(-1, "network error");
                }
            }
        });
    }

    /**
     * No login or repeated-click check and no retry dialog; the outcome is handled by
     * ShareCodeLoginCallback.
     */
    public static void loginByShareCode(final Context context, final String shareCode) {
        if (!SdkConfigChecker.checkInitialized(context, "loginByShareCode")) {
            return;
        }

        RecordServices.getRecordReporter().loginByShareCode();

        // Sets the host tag in SdkState before the request, as the other login routes do.
        SdkState.getInstance().setApiHost("share");
        ApiServiceManager.loginShareCode(context, shareCode, new ShareCodeLoginCallback(context));
    }

    /**
     * 扫描二维码
     *
     * @param context   Application or Activity or Service
     * @param callback  回调
     */
    public static void scanQrCode(final Context context, final IGlobalSdkAPICallback.IQrScanResultCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "scanQRCode")) {
            return;
        }

        // Only the camera permission is requested; the map pairs it with its localized rationale.
        LinkedHashMap<String, String> permissionList = new LinkedHashMap<>();
        Context languageContext = LanguageUtil.applyLocale(context, LanguageUtil.getCurrentLocale(context));
        permissionList.put("android.permission.CAMERA", ResourceHelper.getString(languageContext, "global_lib_scan_camera"));

        // The three messages are localized with the same locale context as the rationale text.
        String[] messages = new String[]{
                ResourceHelper.getString(languageContext, "global_lib_scan_permission"),
                ResourceHelper.getString(languageContext, "global_lib_scan_permission_retry"),
                ResourceHelper.getString(languageContext, "global_lib_scan_permission_denied")
        };

        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        PermissionUtil.requestPermission((Activity)context, true, messages, permissionList, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> permissionGranted, List<String> permissionRejected, List<String> permissionPermanentDenied) {
                // Only the camera was requested, so a non-empty granted list means camera access
                // was given.
                if (permissionGranted.size() > 0) {
                    // The callback is stored in SdkState before the scan screen starts, so it is
                    // in place when that screen runs; it is not called from here on success.
                    SdkState.getInstance().setQrScanCallback(callback);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("activity_phone_transparent_key", true);
                    Intent intent = ActivityPhone.getIntent(context, FragmentQrScan.class, bundle);
                    context.startActivity(intent);
                } else {
                    // Rejected and permanently denied both end here with code 501.
                    callback.onFail(501, "No camera permission");
                }
            }
        });
    }

    /**
     * 失效邀请码
     *
     * @param context   Application or Activity or Service
     * @param callback  回调
     */
    public static void disableShareCode(final Context context, final IGlobalSdkAPICallback.IDisableShareCodeCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "invalidateShareCode")) {
            return;
        }

        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.error("---GamePlatform---generateShareCode must call after login");
            return;
        }

        // The report is sent before the request, so it records the attempt whatever the result.
        RecordServices.getRecordReporter().invalidateShareCode();
        ApiServiceManager.disableShareCode(context, userInfo.getUid(), userInfo.getToken(), new GameObserver<Object>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onError(int code, String message) {
                callback.onFail(code, message);
            }

            @Override
            protected void onSuccess(Object data) {
                callback.onSuccess();
            }
        });
    }
}
