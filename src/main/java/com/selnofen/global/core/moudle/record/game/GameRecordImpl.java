/*
 * Implements the game reporting API by sending each role event to two sinks, and resource and
 * generic events to the tracking sink only. AdFacade receives ad events in an Object map, and
 * DfgaPlatform receives tracking events in a String map; both are stamped with the app's
 * versionCode. Login, update and logout first write role id, server, vip, level and, when
 * non-empty, host and port into the shared GameInfo held by SdkState, which the automatic
 * role-login receiver reads later. A role create is reported once per uid, role and server,
 * remembered in a preference string set.
 */
package com.selnofen.global.core.moudle.record.game;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.AccessType;
import com.selnofen.dfga.sdk.DfgaConfig;
import com.selnofen.dfga.sdk.DfgaPlatform;
import com.selnofen.framework.base.device.MiitSDKListener;
import com.selnofen.global.ad.AdFacade;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.GameInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.pay.PayTypeHelper;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.DomainUtils;
import com.selnofen.global.core.utils.SdkConfigChecker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.validator.routines.InetAddressValidator;

public class GameRecordImpl implements GameRecord {

    /**
     * The "appId" string resource must hold a decimal integer, or Integer.parseInt throws
     * NumberFormatException before anything is configured. That value fills both the app id and
     * the one-level app id, and the gateway pay type fills both channel and media id.
     * miitSDKListener must not be null, because the method reference is evaluated here.
     */
    @Override
    public void initAppInfo(Context context, MiitSDKListener miitSDKListener) {
        //获取项目id
        int projectId = Integer.parseInt(ResourceHelper.getString(context, "appId"));
        // Task id 3 matches the literal 3 passed to every DfgaPlatform upload, login and error
        // call later in this class.
        DfgaConfig.Builder dfgaConfig = new DfgaConfig.Builder()
                /*
                  服务id
                 */
                .setTaskId(3)
                /**
                 * 应用级别ID，区分不同款的游戏
                 */
                .setAppId(projectId)
                /**
                 * one级别appid
                 */
                .setOneAppId(projectId)
                /**
                 * 渠道ID(cpId)，区分不同渠道
                 */
                .setChannelId(PayTypeHelper.getGatewayPayType(context))
                /**
                 * 区分Gateway(PayType)
                 */
                .setPlatform(PayTypeHelper.getGatewayPayFlag(context))
                /**
                 * 区分Gateway(PayType)
                 */
                .setMediaId(PayTypeHelper.getGatewayPayType(context))
                /**
                 * 任务版本号，用户定位问题
                 */
                .setTaskVersion(DeviceUtil.getAppVersionName(context))
                /**
                 * 接入渠道；OVERSEA代表海外
                 */
                .setAccessType(AccessType.OVERSEA)
                /**
                 * 设置adid
                 */
                .setAdId(PreferenceUtil.getString(context, "preference_param_advertising_id"))
                /**
                 * 设置afid
                 */
                .setAfId(PreferenceUtil.getString(context, "preference_param_appsflyer_id"))
                /**
                 * 服务器地址
                 */
                .setClientLogDomain(DomainUtils.getDfgaClientDomains())
                .setLogxDomain(DomainUtils.getDfgaLogxDomains())
                .setMiitSDKListener(miitSDKListener::onMiitSDKFinishValidation)
                /**
                 * 是否开启debug模式
                 */
                .setDebugMode(AppLog.isLogEnabled());
        DfgaPlatform.getInstance().initAppInfo(context, dfgaConfig.builder());
    }

    /**
     * Caches the role info, then sends the create-role ad event, the Create_role tracking event
     * and a non-automatic login report, but only when this uid, role and server combination was
     * not recorded before. A repeat login of a known role sends nothing. If uid, role or server is
     * empty the combination is never stored, so these reports go out on every call.
     */
    @Override
    public void reportRoleLogin(Context context, String uid, String roleId, String serverId, String vip, String level, String ip, String port) {
        //保存游戏信息中转站
        setRoleInfo(roleId, serverId, vip, level, ip, port);
        boolean hasCalled = hasCalledRoleCreate(context, uid, roleId, serverId);
        if (!hasCalled) {
            //ad日志
            sendRoleCreate(uid, roleId, serverId, vip, level);
            //数据埋点
            sendRoleCreateMap(context, uid, roleId, serverId, vip, level, ip, port);
            //SDK日志上报（成功）
            reportRoleLoginSdk(context, uid, roleId, serverId, vip, level, ip, port, false);
        }
    }


    /**
     * Reports a successful login three ways: the RoleLogin ad event, the roleLoginSDK tracking
     * event, and DfgaPlatform's login-correct call with the address built from ip and port. auto
     * true, as sent by the scheduled receiver, adds auto=1 to both event maps.
     */
    @Override
    public void reportRoleLoginSdk(Context context, String uid, String roleId, String serverId, String vip, String level, String ip, String port, boolean auto) {
        setRoleInfo(roleId, serverId, vip, level, ip, port);
        //广告日志上报
        sendRoleLogin(uid, roleId, serverId, vip, level, ip, port, auto);
        //日志衡量
        sendRoleLoginSdk(uid, roleId, serverId, vip, level, ip, port, auto);
        //登录成功上报
        DfgaPlatform.getInstance().gameLoginCorrect(context, 3, getDomainForDfga(ip, port));

    }

    /**
     * Unlike the success path, this leaves the cached role info untouched. The DfgaPlatform
     * login-error call gets empty strings for its last two arguments.
     */
    @Override
    public void reportRoleLoginError(Context context, String uid, String roleId, String serverId, String vip, String level, String ip, String port) {
        //ad日志
        sendRoleLoginError(uid, roleId, serverId, vip, level, ip, port);
        //SDK日志上报（失败）
        sendRoleLoginErrorSdk(uid, roleId, serverId, vip, level, ip, port);
        //异常上报
        DfgaPlatform.getInstance().gameLoginError(context, 3, getDomainForDfga(ip, port), "", "");
    }

    /**
     * Role, server, vip and level become null, which makes the scheduled receiver skip its report.
     * Host and port are passed as null, so the last cached ones stay. The events still carry the
     * ids passed in.
     */
    @Override
    public void reportRoleLogout(Context context, String uid, String roleId, String serverId, String vip, String level) {
        //清除游戏信息中转站
        setRoleInfo(null, null, null, null, null, null);
        //ad日志
        sendRoleLogoutEvent(uid, roleId, serverId, vip, level);
        //SDK日志上报
        sendRoleLogoutSdk(uid, roleId, serverId, vip, level);
    }

    @Override
    public void reportRoleUpdate(Context context, String uid, String roleId, String serverId, String vip, String level) {
        // The ad event name uses the level padded to at least two characters. "5" gives Level05,
        // "12" gives Level12, and "123" gives Level123. A null or empty level gives Level00.
        String Slevel = !TextUtils.isEmpty(level) ? (level.length() < 2 ? "0" + level : level) : "00";
        // Empty host and port leave the previously cached ones in place.
        setRoleInfo(roleId, serverId, vip, level, "", "");
        //ad日志
        sendLevelEvent(uid, roleId, serverId, vip, level, Slevel);
        //SDK日志上报
        sendRoleUpdateSdk(uid, roleId, serverId, vip, level);
    }

    /**
     * When any of the four SdkConfigChecker checks returns true, nothing is uploaded from here.
     * Only names passing all four checks go out as a plain tracking event with the caller's map.
     */
    @Override
    public void reportEvent(Context context, String eventName, Map<String, String> map) {
        if (SdkConfigChecker.checkGameResReqEvent(context, eventName)) {
            return;
        }
        if (SdkConfigChecker.checkGameServerListEvent(context, eventName)) {
            return;
        }
        if (SdkConfigChecker.checkGameResDecEvent(context, eventName)) {
            return;
        }
        if (SdkConfigChecker.checkGameUpdateAssetEvent(context, eventName)) {
            return;
        }
        //普通的埋点
        uploadEvent(eventName, map);
    }

    @Override
    public void reportGameResReq(Context context, String eventName, String url, String code, String error) {
        sendGameResReq(context, eventName, url, code, error);
    }

    @Override
    public void reportGameUpdateAsset(Context context, String eventName, String url, String code, String error) {
        sendGameUpdateAsset(context, eventName, url, code, error);
    }

    @Override
    public void reportGameResDec(Context context, String eventName, String error) {
        sendGameResDec(context, eventName, error);
    }

    @Override
    public void reportGameServerList(Context context, String eventName, String url, String code, String error) {
        sendGameServerList(context, eventName, url, code, error);
    }

    /**
     * A null map becomes an empty one. versionCode is added as the raw value from DeviceUtil, not
     * a string, and overwrites any caller entry of that name.
     */
    private void sendAdEvent(String name, HashMap<String, Object> keyThemMap) {
        if (keyThemMap == null) {
            keyThemMap = new HashMap<>(1);
        }
        keyThemMap.put("versionCode", DeviceUtil.getAppVersionCode(AppContext.getContext()));
        AdFacade.getInstance().logEvent(name, keyThemMap);
    }

    private void sendRoleCreate(String uid, String roleId, String serverId, String vip, String level) {
        HashMap<String, Object> keyThemMap = new HashMap<>(6);
        keyThemMap.put("uid", uid);
        keyThemMap.put("roleid", roleId);
        keyThemMap.put("serverid", serverId);
        keyThemMap.put("vip", vip);
        keyThemMap.put("level", level);
        sendAdEvent("Create_role", keyThemMap);
    }

    private void sendRoleLogin(String uid, String roleId, String serverId, String vip, String level, String ip, String port, boolean auto) {
        HashMap<String, Object> keyThemMap = new HashMap<>(9);
        keyThemMap.put("uid", uid);
        keyThemMap.put("roleid", roleId);
        keyThemMap.put("serverid", serverId);
        keyThemMap.put("vip", vip);
        keyThemMap.put("level", level);
        keyThemMap.put("ip", ip);
        keyThemMap.put("port", port);
        if (auto) {
            keyThemMap.put("auto", "1");
        }
        sendAdEvent("RoleLogin", keyThemMap);
    }

    private void sendRoleLoginError(String uid, String roleId, String serverId, String vip, String level, String ip, String port) {
        HashMap<String, Object> keyThemMap = new HashMap<>(6);
        keyThemMap.put("uid", uid);
        keyThemMap.put("roleid", roleId);
        keyThemMap.put("serverid", serverId);
        keyThemMap.put("vip", vip);
        keyThemMap.put("level", level);
        keyThemMap.put("ip", ip);
        keyThemMap.put("port", port);
        sendAdEvent("roleLoginErrorSDK", keyThemMap);
    }

    /**
     * Slevel only forms the event name; the map carries the raw level.
     */
    private void sendLevelEvent(String uid, String roleId, String serverId, String vip, String level, String Slevel) {
        HashMap<String, Object> keyThemMap = new HashMap<>(6);
        keyThemMap.put("uid", uid);
        keyThemMap.put("roleid", roleId);
        keyThemMap.put("serverid", serverId);
        keyThemMap.put("vip", vip);
        keyThemMap.put("level", level);
        sendAdEvent("Level" + Slevel, keyThemMap);
    }

    private void sendRoleLogoutEvent(String uid, String roleId, String serverId, String vip, String level) {
        HashMap<String, Object> keyThemMap = new HashMap<>(6);
        keyThemMap.put("uid", uid);
        keyThemMap.put("roleid", roleId);
        keyThemMap.put("serverid", serverId);
        keyThemMap.put("vip", vip);
        keyThemMap.put("level", level);
        sendAdEvent("RoleLogout", keyThemMap);
    }

    /**
     * 上报 数据埋点日志
     */
    private void sendRoleCreateMap(Context context, String uid, String roleid, String serverId, String vip, String level, String ip, String port) {
        // Same fields as the Create_role ad event plus host and port, sent to the tracking
        // platform under the same event name.
        Map<String, String> map = new HashMap<>(8);
        /**
         * 用户Id
         */
        map.put("uid", uid);
        /**
         * 角色ID
         */
        map.put("roleid", roleid);
        /**
         * 游戏服务器
         */
        map.put("serverid", serverId);
        /**
         * vip
         */
        map.put("vip", vip);
        /**
         * 角色等级
         */
        map.put("level", level);
        /**
         * IP地址
         */
        map.put("ip", ip);
        /**
         * 端口
         */
        map.put("port", port);
        uploadEvent("Create_role", map);
    }


    /**
     * 上报 数据埋点日志
     */
    public void sendRoleLoginSdk(String uid, String roleid, String serverId, String vip, String level, String ip, String port, boolean auto) {
        Map<String, String> map = new HashMap<>(9);
        /**
         * 用户Id
         */
        map.put("uid", uid);
        /**
         * 角色ID
         */
        map.put("roleid", roleid);
        /**
         * 游戏服务器
         */
        map.put("serverid", serverId);
        /**
         * 角色等级
         */
        map.put("level", level);
        /**
         * vip
         */
        map.put("vip", vip);
        /**
         * IP地址
         */
        map.put("ip", ip);
        /**
         * 端口
         */
        map.put("port", port);
        /**
         * 是否是定时器上报的
         */
        if (auto) {
            map.put("auto", "1");
        }
        uploadEvent("roleLoginSDK", map);
    }

    private void sendRoleLoginErrorSdk(String uid, String roleid, String serverId, String vip, String level, String ip, String port) {
        Map<String, String> map = new HashMap<>(6);
        /**
         * 用户Id
         */
        map.put("uid", uid);
        /**
         * 角色ID
         */
        map.put("roleid", roleid);
        /**
         * 游戏服务器
         */
        map.put("serverid", serverId);
        /**
         * vip
         */
        map.put("vip", vip);
        /**
         * 角色等级
         */
        map.put("level", level);
        /**
         * IP地址
         */
        map.put("ip", ip);
        /**
         * 端口
         */
        map.put("port", port);

        uploadEvent("roleLoginErrorSDK", map);
    }
    private void sendRoleUpdateSdk(String uid, String roleid, String serverId, String vip, String level) {
        Map<String, String> map = new HashMap<>(6);
        /**
         * 用户Id
         */
        map.put("uid", uid);
        /**
         * 角色ID
         */
        map.put("roleid", roleid);
        /**
         * 游戏服务器
         */
        map.put("serverid", serverId);
        /**
         * vip
         */
        map.put("vip", vip);
        /**
         * 角色等级
         */
        map.put("level", level);
        uploadEvent("roleUpdateSDK", map);
    }

    private void sendRoleLogoutSdk(String uid, String roleid, String serverId, String vip, String level) {
        Map<String, String> map = new HashMap<>(6);
        /**
         * 用户Id
         */
        map.put("uid", uid);
        /**
         * 角色ID
         */
        map.put("roleid", roleid);
        /**
         * 游戏服务器
         */
        map.put("serverid", serverId);
        /**
         * vip
         */
        map.put("vip", vip);
        /**
         * 角色等级
         */
        map.put("level", level);
        uploadEvent("roleLogoutSDK", map);
    }

    /**
     * SDK异常的上报接口
     * 上报 数据埋点日志
     */
    private void sendGameResReq(Context context, String eventName, String url, String code, String error) {
        // A null or empty stage reports nothing.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // begin, error and success become gameResReqBegin, gameResReqError and gameResReqSuccess.
        // Any other value is logged and then used unchanged as the event name.
        switch (eventName) {
            case "begin":
                eventName = "gameResReqBegin";
                break;
            case "error":
                eventName = "gameResReqError";
                break;
            case "success":
                eventName = "gameResReqSuccess";
                break;
            default:
                AppLog.error("dfgaGameResReqEvent unknown state : " + eventName);
                break;
        }
        // SdkConfigChecker decides from the mapped name and url whether to report. A false result
        // drops the event entirely, including the error call below.
        if (!SdkConfigChecker.checkEventUrlFirst(context, eventName, url)) {
            return;
        }
        // Only the error stage also reaches DfgaPlatform's update-error call, with a null url sent
        // as an empty string. code is used only there and is not in the tracking map.
        if ("gameResReqError".equals(eventName)) {
            //上报dfga相关模块异常
            DfgaPlatform.getInstance().gameUpdateError(AppContext.getContext(), 3, this.nullToEmpty(url), code, error);
        }
        Map<String, String> map = new HashMap<>(3);
        /**
         * 访问地址
         */
        map.put("url", url);
        /**
         * 错误信息
         */
        map.put("error", error);
        uploadEvent(eventName, map);
    }

    /**
     * Same flow as the resource-request report, but with the gameUpdateAsset event names and the
     * second url check.
     */
    private void sendGameUpdateAsset(Context context, String eventName, String url, String code, String error) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        switch (eventName) {
            case "begin":
                eventName = "gameUpdateAssetBegin";
                break;
            case "error":
                eventName = "gameUpdateAssetError";
                break;
            case "success":
                eventName = "gameUpdateAssetSuccess";
                break;
            default:
                AppLog.error("dfgaGameUpdateAssetEvent unknown state : " + eventName);
                break;
        }
        if (!SdkConfigChecker.checkEventUrlSecond(context, eventName, url)) {
            return;
        }
        if ("gameUpdateAssetError".equals(eventName)) {
            //上报dfga相关模块异常
            DfgaPlatform.getInstance().gameUpdateError(context, 3, this.nullToEmpty(url), code, error);
        }
        Map<String, String> map = new HashMap<>(3);
        /**
         * 访问地址
         */
        map.put("url", url);
        /**
         * 错误信息
         */
        map.put("error", error);
        uploadEvent(eventName, map);
    }

    /**
     * Decoding stages map to gameResDec names like the other stage reports. There is no url check
     * and no DfgaPlatform error call; only the error text is sent.
     */
    private void sendGameResDec(Context context, String eventName, String error) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        switch (eventName) {
            case "begin":
                eventName = "gameResDecBegin";
                break;
            case "error":
                eventName = "gameResDecError";
                break;
            case "success":
                eventName = "gameResDecSuccess";
                break;
            default:
                AppLog.error("dfgaGameResDecEvent unknown state : " + eventName);
                break;
        }
        Map<String, String> map = new HashMap<>(2);
        /**
         * 错误信息
         */
        map.put("error", error);
        uploadEvent(eventName, map);
    }

    /**
     * Server-list stages map to gameGetServerList names and pass through the third url check. The
     * error stage also goes to DfgaPlatform's update-error call, as in the resource-request
     * report.
     */
    private void sendGameServerList(Context context, String eventName, String url, String code, String error) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        switch (eventName) {
            case "begin":
                eventName = "gameGetServerListBegin";
                break;
            case "error":
                eventName = "gameGetServerListError";
                break;
            case "success":
                eventName = "gameGetServerListSuccess";
                break;
            default:
                AppLog.error("dfgaGameGetServerListEvent unknown state : " + eventName);
                break;
        }
        if (!SdkConfigChecker.checkEventUrlThird(context, eventName, url)) {
            return;
        }
        if ("gameGetServerListError".equals(eventName)) {
            //上报dfga相关模块异常
            DfgaPlatform.getInstance().gameUpdateError(context, 3, this.nullToEmpty(url), code, error);
        }
        Map<String, String> map = new HashMap<>(3);
        /**
         * 访问地址
         */
        map.put("url", url);
        /**
         * 错误信息
         */
        map.put("error", error);
        uploadEvent(eventName, map);
    }


    /**
     * 上报 数据埋点日志
     */
    private void uploadEvent(String eventName, Map<String, String> paramsMap) {
        // A null map becomes empty, and versionCode is added as a string because the map holds
        // only strings. The caller's map is modified in place, which is why every caller builds a
        // fresh map.
        if (paramsMap == null) {
            paramsMap = new HashMap<>(1);
        }
        paramsMap.put("versionCode",
                String.valueOf(DeviceUtil.getAppVersionCode(AppContext.getContext())));
        AppLog.debug("---GameRecordImpl---dfga event name: " + eventName + ", params : " + paramsMap);
        DfgaPlatform.getInstance().uploadEvent(AppContext.getContext(), 3, eventName, paramsMap);
    }

    /**
     * 保存游戏角色信息
     */
    private void setRoleInfo(String role, String serviceId, String vip, String lv, String ip, String port) {
        // Writes into the GameInfo object held by SdkState, so every reader of that instance sees
        // the change, including the scheduled login receiver. Role, server, vip and level are
        // always overwritten, even with null; ip and port change only for non-empty values.
        GameInfo gameInfo = SdkState.getInstance().getGameInfo();
        gameInfo.setRoleId(role);
        gameInfo.setServerId(serviceId);
        gameInfo.setVip(vip);
        gameInfo.setLevel(lv);
        if (ip != null && !ip.isEmpty()) {
            gameInfo.setIp(ip);
        }
        if (port != null && !port.isEmpty()) {
            gameInfo.setPort(port);
        }
    }

    /**
     * 判断create_role 事件是否已经上报过
     */
    private boolean hasCalledRoleCreate(Context context, String uid, String role, String serviceId) {
        // Keys are "uid,role,server" strings such as "u1,r9,s2". The stored set is copied before
        // any change, so the instance returned by preferences is never modified; a new set is
        // saved instead.
        Set<String> set = PreferenceUtil.getStringSet(context, "preference_param_role_create_msg");
        if (set == null) {
            set = null;
        } else {
            set = new HashSet<>(set);
        }

        boolean res = false;
        // With no stored set yet, the first valid role is saved and counts as not yet reported.
        if (set == null) {
            if (isRoleValid(uid, role, serviceId)) {
                set = new HashSet<>(1);
                set.add(buildRoleKey(uid, role, serviceId));
                PreferenceUtil.saveStringSet(context, "preference_param_role_create_msg", set);
            }
        } else {
            // An invalid role, meaning an empty uid, role or server, is neither checked nor
            // stored, so it always counts as not yet reported.
            if (isRoleValid(uid, role, serviceId)) {
                res = set.contains(buildRoleKey(uid, role, serviceId));
                if (!res) {
                    // 超过上限则清空后重新保存
                    if (set.size() > 40) {
                        set.clear();
                    }
                    set.add(buildRoleKey(uid, role, serviceId));
                    PreferenceUtil.saveStringSet(context, "preference_param_role_create_msg", set);
                }
            }
        }
        AppLog.debug("---GameRecordImpl---hasCalledRoleCreate : " + res);
        return res;
    }

    private boolean isRoleValid(String uid, String role, String serviceId) {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(role) && !TextUtils.isEmpty(serviceId);
    }

    private String buildRoleKey(String uid, String role, String serviceId) {
        return new StringBuilder()
                .append(uid)
                .append(",")
                .append(role)
                .append(",")
                .append(serviceId)
                .toString();
    }

    private static String getDomainForDfga(String host, String port) {
        String domain;
        if (InetAddressValidator.getInstance().isValidInet6Address(host)) {
            domain = "[" + host + "]:" + port;
        } else {
            domain = host + ":" + port;
        }

        AppLog.debug("---GameRecordImpl---getDomainForDFGA = " + domain);
        return domain;
    }

    /**
     * Applied to the url passed to DfgaPlatform's update-error call.
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
