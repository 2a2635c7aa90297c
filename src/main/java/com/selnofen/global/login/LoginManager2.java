package com.selnofen.global.login;

import android.content.Context;
import android.content.Intent;

import com.selnofen.global.login.platform.BaseLoginPlatform;
import com.selnofen.global.login.platform.PlatformFactory;

/**
 * 所有第三方登录, 逻辑入口类
 */
public class LoginManager2 {


    /**
     * Only one platform is tracked at a time. A new login replaces it, and logout clears it.
     */
    private BaseLoginPlatform currentPlatform;

    public static LoginManager2 getInstance() {
        return LoginManager2.SingletonHolder.INSTANCE;
    }

    public void login(Context context, String loginPlatformType, final ThirdLoginListener listener) {
        // An unknown type, a missing SDK or a failed instantiation gives null. In that case the
        // listener is told the login failed.
        final BaseLoginPlatform platform = PlatformFactory.create(loginPlatformType);
        currentPlatform = platform;
        if (currentPlatform == null) {
            listener.onLoginFail(new IllegalArgumentException("Unsupported login platform: " + loginPlatformType));
            return;
        }
        currentPlatform.start(context, new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo thirdLoginInfo) {
                listener.onLoginSuccess(thirdLoginInfo);
                // Every outcome ends the session: the caller is told first, then the platform, if
                // it is still the current one, is signed out and dropped.
                finish(platform);
            }

            @Override
            public void onLoginCancel() {
                listener.onLoginCancel();
                finish(platform);
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                listener.onLoginFail(throwable);
                finish(platform);
            }
        });
    }

    private void finish(BaseLoginPlatform platform) {
        if (currentPlatform == platform) {
            logout();
        }
    }

    /**
     * The account screens start a login under these names.
     */
    public void startLogin(Context context, String loginPlatformType, ThirdLoginListener listener) {
        login(context, loginPlatformType, listener);
    }

    public void authorize(Context context, String loginPlatformType, ThirdLoginListener listener) {
        login(context, loginPlatformType, listener);
    }

    public void authThird(Context context, String loginPlatformType, ThirdLoginListener listener) {
        login(context, loginPlatformType, listener);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 需要在 Activity 的 onActivityResult 中调用
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results that arrive with no login in progress, or after logout, are ignored.
        if (currentPlatform != null) {
            currentPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登出
     */
    public void logout() {
        if (currentPlatform != null) {
            currentPlatform.logout();
            currentPlatform = null;
        }
    }

    /**
     * The holder class delays creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {
        private static LoginManager2 INSTANCE = new LoginManager2();
    }
}
