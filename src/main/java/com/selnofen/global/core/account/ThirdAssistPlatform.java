/*
 * Starts third-party sign-in through LoginManager2 and, once the user authorizes, sends the result
 * to the server for one of three purposes: logging in, binding the account to an existing user, or
 * checking that account's status. Each success path first stores a ThirdInfo in SdkState, and the
 * server request then reads it back from there. An app-not-installed failure can show a toast, and
 * each failure or cancel is reported with code 102 or 101. The remaining methods open the phone
 * and migration-code screens and hand their listeners over through SdkState.
 */
package com.selnofen.global.core.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.CheckUserCallback;
import com.selnofen.global.core.net.observer.ThirdBindCallback;
import com.selnofen.global.core.net.observer.ThirdLoginCallback;
import com.selnofen.global.core.ui.ActivityMigrationCodeLogin;
import com.selnofen.global.core.ui.ActivityPhone;
import com.selnofen.global.core.ui.FragmentMigrationCodeLogin;
import com.selnofen.global.core.ui.FragmentPhone;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.ThirdLoginListener;

public class ThirdAssistPlatform {

    /**
     * Converts the login result and tags it with the type name. It overwrites the ThirdInfo held
     * in SdkState, which the server calls below read.
     */
    public static void saveThirdInfo(String thirdName, LoginInfo loginInfo) {
        ThirdInfo thirdInfo = ConvertUtil.toThirdInfo(loginInfo);
        thirdInfo.setThirdType(thirdName);
        SdkState.getInstance().setThirdInfo(thirdInfo);
    }

    /**
     * 第三方登录 gateway
     *
     * @param context
     * @param thirdType
     */
    public static void thirdLogin(final Context context, final int thirdType) {
        // The login library takes the type name, while the server call and the recorder take the
        // int type.
        LoginManager2.getInstance().login(context, ConvertUtil.toThirdTypeName(thirdType), new ThirdLoginListener() {
            /**
             * 第三方授权登录成功
             * @param loginInfo
             */
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                //全局变量保存第三方登录信息
                ThirdAssistPlatform.saveThirdInfo(ConvertUtil.toThirdTypeName(thirdType), loginInfo);
                // Read back from SdkState rather than kept in a local variable, so the server call
                // gets the object that saveThirdInfo just stored.
                ThirdInfo thirdInfo = SdkState.getInstance().getThirdInfo();
                //请求服务器登录
                ApiServiceManager.thirdLogin(context, thirdType, thirdInfo, new ThirdLoginCallback(context, thirdType));
            }

            /**
             * 第三方授权登录失败
             * @param throwable
             */
            @Override
            public void onLoginFail(Throwable throwable) {

                // The toast appears only for the app-not-installed error and only when this type
                // has a non-empty tip. The failure is reported either way.
                if (throwable instanceof AppUninstallException) {
                    if (!TextUtils.isEmpty(ConvertUtil.getUninstallTip(context, thirdType))) {
                        ToastUtil.show(ConvertUtil.getUninstallTip(context, thirdType));
                    }
                }
                // The failure goes to the login callback in SdkState along with the API host, so a
                // login callback must already be set. It is also recorded under the type's tag.
                SdkState.getInstance().getLoginCallback().onLoginFail(102, "third_auth_fail", SdkState.getInstance().getApiHost());
                RecordServices.getRecordReporter().loginFail(ConvertUtil.getThirdTag(thirdType), "user", "102:third_auth_fail : " + throwable.getMessage());
            }

            /**
             * 第三方授权登录点击取消
             */
            @Override
            public void onLoginCancel() {
                SdkState.getInstance().getLoginCallback().onLoginCancel();
                // A cancel is recorded as a login failure with code 101.
                RecordServices.getRecordReporter().loginFail(ConvertUtil.getThirdTag(thirdType), "user", "101:third_auth_cancel");
            }
        });
    }

    /**
     * bindThird
     * 游戏sdk绑定第三方授权登录
     * @param context
     * @param thirdType
     * @param uid
     * @param token
     * @param bindCallback
     */
    public static void bindThird(final Context context, final int thirdType, final String uid, final String token, final IGlobalSdkAPICallback.IThirdBindCallback bindCallback) {
        // Unlike thirdLogin, the results go to the supplied callback. The server binds with the
        // given uid and token, not the stored user.
        LoginManager2.getInstance().login(context, ConvertUtil.toThirdTypeName(thirdType), new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                ThirdAssistPlatform.saveThirdInfo(ConvertUtil.toThirdTypeName(thirdType), loginInfo);
                ThirdInfo thirdInfo = SdkState.getInstance().getThirdInfo();
                ApiServiceManager.bindThird(context, uid, token, thirdType, thirdInfo, new ThirdBindCallback(context, bindCallback));
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                AppLog.debug("---ThirdAssistPlatform---三方认证失败");
                if (throwable instanceof AppUninstallException) {
                    if (!TextUtils.isEmpty(ConvertUtil.getUninstallTip(context, thirdType))) {
                        ToastUtil.show(ConvertUtil.getUninstallTip(context, thirdType));
                    }
                }
                // App-not-installed and other auth failures both reach the caller as 102; only the
                // toast differs.
                bindCallback.onBindFail(102, "third_auth_fail");
            }

            @Override
            public void onLoginCancel() {
                bindCallback.onBindFail(101, "third_auth_cancel");
            }
        });
    }

    /**
     * checkThirdUser
     * 查询玩家该种第三方账号的有效状态
     *
     * @param context
     * @param thirdType
     * @param iCheckThirdUserCallback
     */
    public static void checkThirdUser(final Context context, final int thirdType, final IGlobalSdkAPICallback.ICheckThirdUserCallback iCheckThirdUserCallback) {
        LoginManager2.getInstance().login(context, ConvertUtil.toThirdTypeName(thirdType), new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                ThirdAssistPlatform.saveThirdInfo(ConvertUtil.toThirdTypeName(thirdType), loginInfo);
                // Dereferences the stored user for its token, so a logged-in user is required
                // before this call.
                ApiServiceManager.thirdGetUserInfo(context, thirdType, SdkState.getInstance().getUserInfo().getToken(),
                        SdkState.getInstance().getThirdInfo(), new CheckUserCallback(context, iCheckThirdUserCallback));
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                if (throwable instanceof AppUninstallException) {
                    if (!TextUtils.isEmpty(ConvertUtil.getUninstallTip(context, thirdType))) {
                        ToastUtil.show(ConvertUtil.getUninstallTip(context, thirdType));
                    }
                }
                iCheckThirdUserCallback.onCheckFail(102, "third_auth_fail");
            }

            @Override
            public void onLoginCancel() {
                // A cancel is passed to the caller as a check failure with code 101.
                iCheckThirdUserCallback.onCheckFail(101, "third_auth_cancel");
            }
        });
    }

    /**
     * 绑定手机号
     * @param context
     * @param phoneResultListener
     */
    public static void showPhoneLogin(Context context, FragmentPhone.PhoneResultListener phoneResultListener) {
        // Opens the phone screen with isPhoneLogin false and without transparency.
        ThirdAssistPlatform.startPhoneActivityVerify(context, false, phoneResultListener);
    }


    /**
     * 手机号验证码
     * @param context
     * @param phoneResultListener
     */
    public static void showPhoneVerify(Context context, FragmentPhone.PhoneResultListener phoneResultListener) {
        // Opens the phone screen with isPhoneLogin true and without transparency.
        ThirdAssistPlatform.startPhoneActivityVerify(context, true, phoneResultListener);
    }

    /**
     * 手机号透明显示
     * @param context
     * @param phoneResultListener
     */
    public static void showPhoneLoginTransparent(Context context, FragmentPhone.PhoneResultListener phoneResultListener) {
        // Opens the phone screen with isPhoneLogin true and transparent.
        ThirdAssistPlatform.startPhoneActivity(context, true, phoneResultListener);
    }

    private static void startPhoneActivity(Context context, boolean isPhoneLogin, FragmentPhone.PhoneResultListener phoneResultListener) {
        startPhoneActivity(context, isPhoneLogin, true, phoneResultListener);
    }

    private static void startPhoneActivityVerify(Context context, boolean isPhoneLogin, FragmentPhone.PhoneResultListener phoneResultListener) {
        startPhoneActivity(context, isPhoneLogin, false, phoneResultListener);
    }

    /**
     * The listener goes through SdkState, not the bundle, so a later call replaces it. The two
     * flags go in the bundle under these fixed keys.
     */
    private static void startPhoneActivity(Context context, boolean isPhoneLogin, boolean isTransparent, FragmentPhone.PhoneResultListener phoneResultListener) {
        SdkState.getInstance().setPhoneResultListener(phoneResultListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("activity_phone_transparent_key", isTransparent);
        bundle.putBoolean("fragment_phone_login_key", isPhoneLogin);
        Intent intent = ActivityPhone.getIntent(context, FragmentPhone.class, bundle);
        context.startActivity(intent);
    }


    /**
     * Follows the same pattern as the phone screen: the listener goes to SdkState and the
     * transparency flag goes into the bundle under is_transparent.
     */
    public static void showMigrationCodeLogin(Context context, boolean isTransparent, ActivityMigrationCodeLogin.MCodeLoginListener MCodeLoginListener) {
        SdkState.getInstance().setMCodeLoginListener(MCodeLoginListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_transparent", isTransparent);
        Intent intent = ActivityMigrationCodeLogin.getIntent(context, FragmentMigrationCodeLogin.class, bundle);
        context.startActivity(intent);
    }

}
