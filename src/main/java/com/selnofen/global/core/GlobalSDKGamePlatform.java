/*
 * A singleton entry point through which a game starts login, binding, privacy, account deletion
 * and share-code actions. Each public method casts the given context to an Activity and posts one
 * GamePlatform call onto that Activity's UI thread. The call gets the method's arguments and
 * callback, though some calls add a fixed true flag and the bind methods reorder their arguments.
 * When called off the UI thread, each method returns before the posted call has run.
 */
package com.selnofen.global.core;

import android.app.Activity;
import android.content.Context;

import com.selnofen.global.core.business.GamePlatform;

public final class GlobalSDKGamePlatform extends GlobalSDKPlatform {

    /**
     * The constructor is private, so the only instance is the one made by SingletonHolder.
     */
    private GlobalSDKGamePlatform() {
    }

    /**
     * The JVM loads the holder class on the first getInstance call, so the instance is made
     * lazily. Class initialization makes sure it is created once, even across threads.
     */
    private static class SingletonHolder {
        private static final GlobalSDKGamePlatform instance = new GlobalSDKGamePlatform();
    }

    public static GlobalSDKGamePlatform getInstance() {
        // Each call resets the inherited isUiPlatform flag to false before returning the shared
        // instance.
        isUiPlatform = false;
        return GlobalSDKGamePlatform.SingletonHolder.instance;
    }

    /**
     * The context must be an Activity, as in every method here; any other Context throws
     * ClassCastException.
     */
    public void getDeviceTokens(final Context context,
        final IGlobalSdkAPICallback.IGetDeviceTokenCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                // runOnUiThread runs this at once when the caller is already on the UI thread.
                // Otherwise it queues the Runnable and this method returns first.
                GamePlatform.getDeviceTokens(context, callback);
            }
        });
    }

    public void guestLoginByGame(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                // The true flag is fixed here, so callers cannot choose it.
                GamePlatform.guestLogin(context, true);
            }
        });
    }

    public void loginByGame(final Context context, final String userId,
        final String channel, final String token) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.loginByToken(context, userId, channel, token, true);
            }
        });
    }

    public void thirdLoginByGame(final Context context, final String channel,
        final boolean isRegisterToLogin) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.thirdLogin(context, channel, isRegisterToLogin);
            }
        });
    }

    /**
     * Forwards to the same GamePlatform.bindThird call as bindThirdByGame, so the two behave
     * alike.
     */
    @Deprecated
    public void guestBindThirdByGame(final Context context, final String channel,
        final String userId, final String token, final boolean isRegisterToLogin,
        final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                // The caller's order of channel, userId and token becomes userId, token and
                // channel for GamePlatform.bindThird.
                GamePlatform.bindThird(context, userId, token, channel, isRegisterToLogin, callback);
            }
        });
    }

    public void bindThirdByGame(final Context context, final String channel,
        final String userId, final String token, final boolean isRegisterToLogin,
        final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.bindThird(context, userId, token, channel, isRegisterToLogin, callback);
            }
        });
    }

    /**
     * isGuestLink is not declared final but is never reassigned, so the inner Runnable can still
     * capture it.
     */
    public void checkThirdUserByGame(final Context context, final String channel,
        boolean isGuestLink, final IGlobalSdkAPICallback.ICheckThirdUserCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.checkThirdUser(context, channel, isGuestLink, callback);
            }
        });
    }

    public void newGuestLoginByGame(final Context context, final String uuid,
        final String device, final IGlobalSdkAPICallback.INewGuestLoginCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                // The game's uuid and device are passed on with a fixed true flag.
                GamePlatform.newGuestLogin(context, uuid, device, true, callback);
            }
        });
    }

    public void loginByMobilePhone(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.loginByMobilePhone(context);
            }
        });
    }

    /**
     * Does the same as bindMobilePhone; both forward to GamePlatform.bindMobilePhone.
     */
    @Deprecated
    public void guestBindMobilePhone(final Context context,
        final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.bindMobilePhone(context, callback);
            }
        });
    }

    public void bindMobilePhone(final Context context,
        final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.bindMobilePhone(context, callback);
            }
        });
    }

    public void openPPTipsByGame(final Context context,
        final IGlobalSdkAPICallback.IPrivacyCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.openPrivacyTips(context, callback);
            }
        });
    }

    /**
     * Takes no callback, so the caller gets no result from this method.
     */
    public void openTermsByGame(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.openTerms(context);
            }
        });
    }

    public void deleteAccountByGame(final Context context,
        final IGlobalSdkAPICallback.IDelAccountCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.deleteAccount(context, callback);
            }
        });
    }

    /**
     * shareCodeNo and exp are forwarded as given, with no checks here.
     */
    public void createShareCode(final Context context, final String shareCodeNo,
        final String exp, final IGlobalSdkAPICallback.IGenerateShareCodeCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.createShareCode(context, shareCodeNo, exp, callback);
            }
        });
    }

    public void getShareCode(final Context context, final IGlobalSdkAPICallback.IGetShareCodeCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.getShareCode(context, callback);
            }
        });
    }

    public void loginByShareCode(final Context context, final String shareCodeNo) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.loginByShareCode(context, shareCodeNo);
            }
        });
    }

    /**
     * The callback is handed to GamePlatform.scanQrCode, and this method itself returns nothing.
     */
    public void scanQRCode(final Context context, final IGlobalSdkAPICallback.IQrScanResultCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.scanQrCode(context, callback);
            }
        });
    }

    /**
     * This is named invalidate but forwards to GamePlatform.disableShareCode with the callback
     * unchanged.
     */
    public void invalidateShareCode(final Context context,
        final IGlobalSdkAPICallback.IDisableShareCodeCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                GamePlatform.disableShareCode(context, callback);
            }
        });
    }
}
