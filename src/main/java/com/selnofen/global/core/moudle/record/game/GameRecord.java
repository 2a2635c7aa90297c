/*
 * Declares the game-facing reporting API. It covers initializing the analytics platform with app
 * details and a device-identifier callback, and role lifecycle events: create or login, automatic
 * login, login failure, update and logout. It also covers free-form named events and begin, error
 * or success stages for resource requests, resource decoding, asset updates and server-list
 * fetches. Ids, vip, level, host and port are all passed as text.
 */
package com.selnofen.global.core.moudle.record.game;

import android.content.Context;

import com.selnofen.framework.base.device.MiitSDKListener;

import java.util.Map;

public interface GameRecord {
    void initAppInfo(Context context, MiitSDKListener miitSDKListener);

    void reportRoleUpdate(Context context, String uid, String role, String serviceId, String vip, String lv);

    void reportRoleLogin(Context context, String uid, String role, String serviceId, String vip, String lv, String ip, String port);

    void reportRoleLoginSdk(Context context, String uid, String role, String serviceId, String vip, String lv, String ip, String port, boolean autoLogin);

    void reportEvent(Context context, String eventName, Map<String, String> map);

    void reportGameResReq(Context context, String eventName, String url, String code, String error);

    void reportGameResDec(Context context, String eventName, String error);

    void reportGameUpdateAsset(Context context, String eventName, String url, String code, String error);

    void reportRoleLoginError(Context context, String uid, String role, String serviceId, String vip, String lv, String ip, String port);

    void reportRoleLogout(Context context, String uid, String role, String serviceId, String vip, String lv);

    void reportGameServerList(Context context, String eventName, String url, String code, String error);
}
