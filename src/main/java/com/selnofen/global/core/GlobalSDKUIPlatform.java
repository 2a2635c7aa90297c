/*
 * Singleton subclass that adds SDK-drawn login, user-center and account-switch screens, each
 * posted to the main thread and handed to UIPlatform. Getting the instance also turns on the
 * static isUiPlatform flag for the whole base class.
 */
package com.selnofen.global.core;

import android.app.Activity;
import android.content.Context;

import com.selnofen.global.core.business.UIPlatform;

public final class GlobalSDKUIPlatform extends GlobalSDKPlatform {

    private GlobalSDKUIPlatform() {
    }

    public static GlobalSDKUIPlatform getInstance() {
        // Set on every call, before the return, so the flag is on even when the holder was already
        // loaded. Because it is static, it affects base-class calls made through any instance.
        isUiPlatform = true;
        return InstanceHolder.INSTANCE;
    }

    /**
     * SDK界面登录
     *
     * @param context
     */
    public void loginBySdkView(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIPlatform.showLogin(context);
            }
        });
    }

    /**
     * 弹出Sdk用户中心
     *
     * @param context
     * @param callback
     */
    public void openUserCenterBySdkView(final Context context, final IGlobalSdkAPICallback.IOpenUserCenterCallback
            callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIPlatform.openUserCenter(context, callback);

            }
        });
    }

    /**
     * 账号切换(UI界面形式)
     *
     * @param context
     */
    public void uiSwitchAccount(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIPlatform.switchAccount(context);
            }
        });
    }

    /**
     * The holder class loads only on first access, so the instance is created lazily and once,
     * relying on the JVM's class-initialization locking rather than explicit synchronization.
     */
    private static class InstanceHolder {
        private static GlobalSDKUIPlatform INSTANCE = new GlobalSDKUIPlatform();
    }
}
