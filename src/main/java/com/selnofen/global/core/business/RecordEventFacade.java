package com.selnofen.global.core.business;

import android.app.Activity;
import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.account.AIHelpAssistPlatform;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.utils.SdkConfigChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录事件相关管理
 */
public class RecordEventFacade {

    /**
     * 游戏角色创建
     *
     * @param context       Application or Activity or Service
     * @param zoneId        服务器ID
     * @param zoneName      服务器名称
     * @param roleId        角色ID
     * @param roleName      角色名称
     * @param roleLevel     角色等级
     * @param vipLevel      vip等级
     */
    public static void trackRoleCreate(Context context, String zoneId, String zoneName, String roleId, String roleName, String roleLevel, String vipLevel) {
        // Each role event needs init and a logged-in user and sends that user's uid.
        if (!SdkConfigChecker.checkInitialized(context, "trackEventRoleCreate")) {
            return;
        }

        if (getCurrentUser() == null) {
            AppLog.error("---RecordPlatform---must call after login");
            return;
        }

        RecordServices.getGameRecord().reportRoleLogin(context, getCurrentUser().getUid(), zoneId, zoneName, roleId, roleName, roleLevel, vipLevel);
    }

    /**
     * 游戏角色登录
     *
     * @param context       Application or Activity or Service
     * @param zoneId        服务器ID
     * @param zoneName      服务器名称
     * @param roleId        角色ID
     * @param roleName      角色名称
     * @param roleLevel     角色等级
     * @param vipLevel      vip等级
     */
    public static void trackRoleLogin(Context context, String zoneId, String zoneName, String roleId, String roleName, String roleLevel, String vipLevel) {
        if (!SdkConfigChecker.checkInitialized(context, "trackEventRoleLogin")) {
            return;
        }

        if (getCurrentUser() == null) {
            AppLog.error("---RecordPlatform---must call after login");
            return;
        }

        // ai help
        String uid = getCurrentUser().getUid();
        // AIHelp is started with an empty token; only the uid is sent.
        String token = "";
        // The cast needs an Activity context; any other Context type throws ClassCastException
        // here.
        AIHelpAssistPlatform.initFromConfig((Activity) context, uid, token);

        // The final false is passed to trackRoleLogin on every call.
        RecordServices.getGameRecord().reportRoleLoginSdk(context, getCurrentUser().getUid(), zoneId, zoneName, roleId, roleName, roleLevel, vipLevel, false);
    }

    /**
     * 游戏角色登录失败
     *
     * @param context       Application or Activity or Service
     * @param zoneId        服务器ID
     * @param zoneName      服务器名称
     * @param roleId        角色ID
     * @param roleName      角色名称
     * @param roleLevel     角色等级
     * @param vipLevel      vip等级
     */
    public static void trackRoleLoginError(Context context, String zoneId, String zoneName, String roleId, String roleName, String roleLevel, String vipLevel) {
        if (!SdkConfigChecker.checkInitialized(context, "trackEventRoleLoginError")) {
            return;
        }

        if (getCurrentUser() == null) {
            AppLog.error("---RecordPlatform---must call after login");
            return;
        }

        RecordServices.getGameRecord().reportRoleLoginError(context, getCurrentUser().getUid(), zoneId, zoneName, roleId, roleName, roleLevel, vipLevel);
    }

    /**
     * 游戏角色更新
     *
     * @param context       Application or Activity or Service
     * @param zoneId        服务器ID
     * @param zoneName      服务器名称
     * @param roleId        角色ID
     * @param roleName      角色名称
     */
    public static void trackRoleUpdate(Context context, String zoneId, String zoneName, String roleId, String roleName) {
        if (!SdkConfigChecker.checkInitialized(context, "trackEventRoleUpdate")) {
            return;
        }

        if (getCurrentUser() == null) {
            AppLog.error("---RecordPlatform---must call after login");
            return;
        }

        RecordServices.getGameRecord().reportRoleUpdate(context, getCurrentUser().getUid(), zoneId, zoneName, roleId, roleName);
    }

    /**
     * 游戏角色登出
     *
     * @param context       Application or Activity or Service
     * @param zoneId        服务器ID
     * @param zoneName      服务器名称
     * @param roleId        角色ID
     * @param roleName      角色名称
     */
    public static void trackRoleLogout(Context context, String zoneId, String zoneName, String roleId, String roleName) {
        if (!SdkConfigChecker.checkInitialized(context, "trackEventRoleLogout")) {
            return;
        }

        if (getCurrentUser() == null) {
            AppLog.error("---RecordPlatform---must call after login");
            return;
        }

        RecordServices.getGameRecord().reportRoleLogout(context, getCurrentUser().getUid(), zoneId, zoneName, roleId, roleName);
    }

    /**
     * AD埋点
     *
     * @param eventName  事件名
     * @param eventValueMap  事件数据
     */
    public static void trackAdEvent(String eventName, HashMap<String, Object> eventValueMap){
        // Checks only the init flag and not SdkConfigChecker, so it needs no context.
        if (!SdkState.getInstance().isInitialized()) {
            AppLog.error("---RecordPlatform---trackEventAD must call after init callback");
            return;
        }

        RecordServices.getRecordManager().recordEvent(eventName, eventValueMap);
    }

    /**
     * 游戏埋点
     *
     * @param context       Application or Activity or Service
     * @param eventId       事件ID
     * @param jsonValues    json数据
     */
    public static void trackSdkEvent(Context context, String eventId, Map<String, String> jsonValues) {
        if (!SdkConfigChecker.checkInitialized(context, "sdkTrackEvent")) {
            return;
        }

        RecordServices.getGameRecord().reportEvent(context, eventId, jsonValues);
    }

    /**
     * 游戏资源埋点
     *
     * @param context       Application or Activity or Service
     * @param moduleName    指定模块名称
     * @param moduleVersion 指定模块版本号
     * @param timeout       使用时限
     */
    public static void trackResRequest(Context context, String moduleName, String moduleVersion, String timeout) {
        if (!SdkConfigChecker.checkInitialized(context, "trackGameResReqEvent")) {
            return;
        }

        // An empty string is always passed in the fourth position.
        RecordServices.getGameRecord().reportGameResReq(context, moduleName, moduleVersion, "", timeout);
    }

    /**
     * 游戏资源埋点
     *
     * @param context               Application or Activity or Service
     * @param moduleName            指定模块名称
     * @param moduleVersion         指定模块版本号
     * @param updateTimeout         更新使用时限
     */
    public static void trackUpdateAsset(Context context, String moduleName, String moduleVersion, String updateTimeout) {
        if (!SdkConfigChecker.checkInitialized(context, "trackGameUpdateAssetEvent")) {
            return;
        }

        // An empty string is always passed in the fourth position, as in trackResRequest.
        RecordServices.getGameRecord().reportGameUpdateAsset(context, moduleName, moduleVersion, "", updateTimeout);
    }

    /**
     * 游戏资产埋点
     *
     * @param context       Application or Activity or Service
     * @param resourceId    指定资源id
     * @param resourceKey   指定资源密钥
     */
    public static void trackResDecrypt(Context context, String resourceId, String resourceKey) {
        if (!SdkConfigChecker.checkInitialized(context, "trackGameResDecEvent")) {
            return;
        }

        RecordServices.getGameRecord().reportGameResDec(context, resourceId, resourceKey);
    }

    /**
     * 游戏地区埋点
     *
     * @param context           Application or Activity or Service
     * @param regionUrl         区域URL
     * @param regionVersionCode 区域版本编码
     * @param regionId          区域id
     */
    public static void trackGetServerList(Context context, String regionUrl, String regionVersionCode, String regionId) {
        if (!SdkConfigChecker.checkInitialized(context, "trackGameGetServerListEvent")) {
            return;
        }

        // An empty string is always passed in the fourth position, before the region id.
        RecordServices.getGameRecord().reportGameServerList(context, regionUrl, regionVersionCode, "", regionId);
    }

    /**
     * Returns null before login; every caller checks for that before use.
     */
    static UserInfo getCurrentUser() {
        return SdkState.getInstance().getUserInfo();
    }
}
