/*
 * Registers this device for push notifications with the game server, using a Firebase instance-ID
 * token cached in preferences. registerPush applies the consent gates. With a channel code, a
 * first call shows an agreement screen and registers only on agreement; later calls need the terms
 * flag and the push setting. Without a channel code, only the push setting counts.
 * obtainTokenAndRegister uses the cached token or fetches and caches a new one before calling the
 * server.
 */
package com.selnofen.global.core.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.RegisterGlobalPushObserver;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.ui.ActivityTransparent;
import com.selnofen.global.core.ui.FragmentNotificationAgreeHint;

public class PushAssist {

    public static void registerPush(final Context context, final String uid, final String roleId, final String serverId, final int gameId) {

        if (!TextUtils.isEmpty(SdkState.getInstance().getChannelCode())) {
            if (PreferenceUtil.getBoolean(context, "preference_param_show_push_terms", true)) {
                // The listener is set statically before the screen starts, so the fragment can
                // report the user's choice. Declining only logs, and nothing is registered.
                FragmentNotificationAgreeHint.setAgreeStateListener(new FragmentNotificationAgreeHint.AgreeStateListener() {
                    @Override
                    public void onAgreed() {
                        AppLog.debug("NotificationAssistPlatformregisterSdkPushInternal onAgreed");
                        registerPushDirect(context, uid, roleId, serverId, gameId);
                    }

                    @Override
                    public void onDisagreed() {
                        AppLog.debug("NotificationAssistPlatformregisterSdkPushInternal onDisagreed");
                    }
                });
                context.startActivity(ActivityTransparent.getIntent(context, FragmentNotificationAgreeHint.class));
            } else if (PreferenceUtil.getFlag(context, "preference_param_push_terms")) {
                if (PreferenceUtil.getBoolean(context, "preference_param_settings_push_state", true)) {
                    registerPushDirect(context, uid, roleId, serverId, gameId);
                }
            }
        } else {
            if (PreferenceUtil.getBoolean(context, "preference_param_settings_push_state", true)) {
                registerPushDirect(context, uid, roleId, serverId, gameId);
            }
        }
    }

    /**
     * Passes ignoreTokenState false, so an empty cached token triggers a Firebase fetch before
     * registering.
     */
    public static void registerPushDirect(final Context context, final String uid, final String roleId, final String serverId, final int gameId) {
        obtainTokenAndRegister(context, uid, roleId, serverId, gameId, false, new RegisterGlobalPushObserver(context));
    }

    // register push for the current user and role
    public static void registerPushForCurrentUser(Context context, int gameId, GameObserver<Object> observer) {
        // Uses the user and role held in SdkState. If either is null, nothing is sent and the
        // observer is never called.
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        RoleInfo roleInfo = SdkState.getInstance().getRoleInfo();

        if (userInfo != null && roleInfo != null) {
            PushAssist.obtainTokenAndRegister(context, userInfo.getUid(), roleInfo.getRoleId(), roleInfo.getServerId(), gameId, true, observer);
        }
    }

    private static void obtainTokenAndRegister(final Context context, final String uid, final String roleId, final String serverId, final int gameId, final boolean ignoreTokenState, final GameObserver<Object> observer) {
        String token = PreferenceUtil.getString(context, "preference_param_push_token");

        // With ignoreTokenState true, the cached token is sent even when empty, and the flag is
        // passed to the server. Otherwise an empty token forces a Firebase fetch first.
        if (ignoreTokenState || !TextUtils.isEmpty(token)) {
            ApiServiceManager.registerGlobalPush(context, token, uid, roleId, serverId, gameId, ignoreTokenState, observer);
        } else {
            //token如果为空，直接从google服务申请下发一个新token，然后再注册
            AppLog.debug("NotificationAssistPlatformFirebase pushToken is empty, get token from FirebaseInstanceId.getInstanceId");
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // A failed task or a null result is only logged. No registration happens, and
                    // the observer is not notified.
                    if (!task.isSuccessful()) {
                        AppLog.error("NotificationAssistPlatformgetInstanceId failed: " + task.getException());
                        return;
                    }

                    if (task.getResult() == null) {
                        AppLog.error("NotificationAssistPlatformtask.getResult() == null");
                        return;
                    }

                    String token = task.getResult().getToken();

                    // The new token is cached before registering, so later calls skip the Firebase
                    // fetch.
                    PreferenceUtil.put(context, "preference_param_push_token", token);
                    ApiServiceManager.registerGlobalPush(context, token, uid, roleId, serverId, gameId, ignoreTokenState, observer);
                }
            });
        }
    }

}
