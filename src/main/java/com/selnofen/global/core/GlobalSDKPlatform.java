/*
 * Public entry point a game calls into. Each method either answers at once on the caller's thread,
 * or wraps its work in Activity.runOnUiThread and hands it to BusinessPlatform, RecordEventFacade,
 * LifecycleFacade, SettingsFacade or ActivityFacade. For the posted calls, the public method can
 * return before the work runs, so results reach the game only through the IGlobalSdkAPICallback
 * listeners passed in. The one piece of shared state is the static isUiPlatform flag:
 * GlobalSDKUIPlatform.getInstance turns it on, and logout, gameAddCash and the activity list and
 * detail calls forward it. Nested classes hold string constants for languages, IDs, login and
 * logout methods, third-party types, recorder states and location keys.
 */
package com.selnofen.global.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnofen.activity.ActivityConfig;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.bean.ActivityBean;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.business.ActivityFacade;
import com.selnofen.global.core.business.BusinessPlatform;
import com.selnofen.global.core.business.LifecycleFacade;
import com.selnofen.global.core.business.RecordEventFacade;
import com.selnofen.global.core.business.SettingsFacade;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.pay.PayTypeHelper;
import com.selnofen.global.share.factory.ShareObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GlobalSDKPlatform {
    /**
     * Static, so one value is shared by every instance in the process, not kept per object.
     * GlobalSDKUIPlatform.getInstance sets it to true and nothing in this class sets it back, so
     * once the UI singleton has been fetched, later calls through any instance forward true.
     */
    protected static boolean isUiPlatform;

    /**
     * Package-private, so only code in com.selnofen.global.core can create or subclass this type;
     * GlobalSDKUIPlatform is that subclass and keeps its own single instance.
     */
    GlobalSDKPlatform() {
    }

    /**
     * 初始化SDK
     *
     * @param iInitCallback
     * @param iLoginCallback
     * @param iLogoutCallback
     */
    public void initSdk(final Activity activity, IGlobalSdkAPICallback.IInitCallback iInitCallback, IGlobalSdkAPICallback.ILoginCallback iLoginCallback, IGlobalSdkAPICallback.ILogoutCallback iLogoutCallback) {
        // runOnUiThread runs the task at once when already on the main thread and otherwise queues
        // it. So initSdk can return before BusinessPlatform.init has run, and the outcome has to
        // arrive through iInitCallback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login and logout listeners are passed only here; logout() below takes no
                // listener of its own, so the only logout listener that crosses this facade is the
                // one given at init.
                BusinessPlatform.init(activity, iInitCallback, iLoginCallback, iLogoutCallback);
            }
        });
    }

    /**
     * 退出所有登陆方式
     *
     * @param context
     */
    public void logout(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Picks the method from the static flag: through the UI singleton this yields
                // UI_LOGOUT ("ui_logout"), otherwise GAME_LOGOUT ("game_logout"). The cast of
                // context to Activity above means a Context that is not an Activity throws
                // ClassCastException on the caller's thread, before anything is queued.
                String logoutMethod = isUiPlatform ? GlobalSDKPlatform.LOGOUT_METHOD.UI_LOGOUT : GlobalSDKPlatform.LOGOUT_METHOD.GAME_LOGOUT;
                // Written to the shared SdkState singleton first, inside the same main-thread
                // task, so it is already stored when BusinessPlatform.logout starts.
                SdkState.getInstance().setLanguageCode(logoutMethod);
                BusinessPlatform.logout(context);
            }
        });
    }

    /**
     * 获取Userinfo
     *
     * @param context
     */
    public UserInfo getUserInfo(Context context) {
        // Synchronous, unlike the posted calls: it runs on the caller's thread and does no
        // Activity cast, so any Context is accepted here.
        return BusinessPlatform.getUserInfo(context);
    }

    /**
     * 获得当前的配置的语言
     *
     * @param context
     * @return
     */
    public List<Locale> getLocalLanguages(Context context) {
        // Also synchronous and cast-free. setLanguage below applies its change in a queued
        // main-thread task, so a read made here from a background thread right after setLanguage
        // may run before that change.
        return BusinessPlatform.getLocalLanguages(context);
    }

    /**
     * 手动设置语言
     *
     * @param context
     * @param language
     */
    public void setLanguage(Context context, Locale language) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Locale is forwarded as given; one can be built from the Languages constants
                // below, for example new Locale(Languages.AR).
                BusinessPlatform.setLanguage(context, language);
            }
        });
    }

    /**
     * 获得所有唯一标识
     *
     * @param context
     */
    public Map<String, String> getDFUniqueIDs(Context context) {
        // Returns on the caller's thread without the Activity cast, like getUserInfo, so it needs
        // no main-thread hop.
        return BusinessPlatform.getDFUniqueIDs(context);
    }

    /**
     * @param context
     * @param shareObj    分享对象
     * @param iShareCallback 分享结束后回调
     */
    public void shareOtherPlatforms(final Context context, final ShareObj shareObj, final IGlobalSdkAPICallback.IShareCallback iShareCallback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The share outcome is reported through iShareCallback as success, failure or
                // cancel, not by a return value, because the work runs in a queued task.
                BusinessPlatform.shareOtherPlatforms(context, shareObj, iShareCallback);
            }
        });
    }


    /**
     * 打开ElvaHelp页面
     *
     * @param activity
     */
    public void openAIHelpElva(final Activity activity, final String roleid, final String rolename, final String serId, final IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes the same arguments and listener type as openAIHelpFAQS below; only the
                // BusinessPlatform entry it calls differs.
                BusinessPlatform.openAIHelpElva(activity, roleid, rolename, serId, callback);
            }
        });
    }

    /**
     * 打开FAQ页面
     *
     * @param activity
     */
    public void openAIHelpFAQS(final Activity activity, final String roleid, final String rolename, final String serId, final IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Role id, role name and server id go through unchanged, and open success or
                // failure comes back on the IOpenAIHelpCallback.
                BusinessPlatform.openAIHelpFAQS(activity, roleid, rolename, serId, callback);
            }
        });
    }

    /**
     * 获取商品数据
     *
     * @param context
     * @param callback
     */
    public void getProductList(final Context context, final ArrayList<String> productIds,
                               final IGlobalSdkAPICallback.IGetProductsCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // productIds is captured by reference, not copied, so changing the list after this
                // call but before the queued task runs changes what is passed on.
                BusinessPlatform.getProductList(context, productIds, callback);

            }
        });
    }

    /**
     * 支付
     *
     * @param context
     * @param productId
     * @param gameOrderId
     * @param gameRoleId
     * @param gameServerId
     * @param gamePaySuccessUrl
     * @param gameExtraInfo
     * @param callback
     */
    public void gameAddCash(final Context context, final String productId, final String gameOrderId,
                            final String gameRoleId, final String gameServerId, final String gamePaySuccessUrl,
                            final String gameExtraInfo, final IGlobalSdkAPICallback.IPayCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All six order fields are Strings, so swapping two of them still compiles; keep
                // the order productId, gameOrderId, gameRoleId, gameServerId, gamePaySuccessUrl,
                // gameExtraInfo. isUiPlatform is read inside run(), so its value at the time the
                // task runs is what gets forwarded.
                BusinessPlatform.gameAddCash(context, productId, gameOrderId, gameRoleId,
                        gameServerId, gamePaySuccessUrl, gameExtraInfo, callback, isUiPlatform);
            }
        });

    }

    /**
     * 打开游戏内H5页面
     *
     * @param activity
     * @param url        H5链接地址
     * @param showNavbar 是否显示标题栏
     */
    public void openUrlByGame(final Activity activity, final String url, final boolean showNavbar) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes null in the ActivityConfig.Builder slot. The four-argument overload
                // further down takes a builder and goes through ActivityFacade instead of
                // BusinessPlatform.
                BusinessPlatform.openUrlByGame(activity, null, url, showNavbar);
            }
        });
    }

    /**
     * 获取活动列表
     *
     * @param context
     * @param callback
     */
    public void getActivityList(final Context context, final RoleInfo roleInfo, final IGlobalSdkAPICallback.IGetActivityListCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // roleInfo is forwarded as given, together with the UI flag read when the task
                // runs. The list arrives through callback.onSuccess, or the failure through onFail
                // with a code and message.
                BusinessPlatform.getActivityList(context, roleInfo, callback, isUiPlatform);
            }
        });

    }

    /**
     * 获取活动详情
     *
     * @param activity
     * @param roleInfo
     * @param activityBean
     * @param callback
     */
    public void getActivityDetails(final Activity activity, final RoleInfo roleInfo, final ActivityBean activityBean,
                                   final IGlobalSdkAPICallback.IGetActivityDetailCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null takes the place of the ActivityConfig.Builder here. The overload with a
                // builder routes to ActivityFacade.openActivityDetail, so detail handling runs
                // through two separate paths.
                BusinessPlatform.getActivityDetails(activity, null, roleInfo, activityBean, callback, isUiPlatform);
            }
        });
    }


    /**
     * 注册推送
     *
     * @param context
     * @param roleid
     * @param serid
     */
    public void registerSdkPush(final Context context, final String roleid, final String serid) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Role and server ids go straight through, and no listener is taken, so this
                // method gives the caller no report of whether registration worked.
                BusinessPlatform.registerSdkPush(context, roleid, serid);
            }
        });
    }

    /**
     * 请求权限
     *
     * @param context
     */
    public void requestPermission(final Activity context, final boolean isShowSetting, final String[] des,
                                  final LinkedHashMap<String, String> permissions, final IGlobalSdkAPICallback.IPermissionCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This method takes an Activity, so no cast is needed. The LinkedHashMap keeps
                // insertion order for any iteration over it. Results come back as the granted,
                // denied and denied-forever lists of IPermissionCallback.
                BusinessPlatform.requestPermissions(context, isShowSetting, des, permissions, callback);
            }
        });
    }

    /**
     * 获取渠道Id
     *
     * @param context
     * @return
     */
    public int getPayChannelId(final Context context) {
        return BusinessPlatform.getSdkVersion(context);
    }

    /**
     * 获取mediaid
     *
     * @param context
     * @return
     */
    public int getMediaId(final Context context) {
        return PayTypeHelper.getGatewayPayType(context);
    }


    /**
     * 打开游戏内社区
     *
     * @param context
     */
    public void openCommunityByGame(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the context is passed on, and no listener is taken, so this method reports
                // no open result to the caller.
                BusinessPlatform.openCommunityByGame(context);
            }
        });
    }

    /**
     * 获取IP所在地区域信息
     *
     * @param context
     */
    public void getUserLocationInfo(final Context context, final IGlobalSdkAPICallback.IGetUserLocationInfoCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result arrives only via onFinish; the listener interface has no separate
                // failure method.
                BusinessPlatform.getUserLocationInfo(context, callback);
            }
        });
    }

    /**
     * 游戏翻译接口
     *
     * @param activity
     * @param sourceString
     * @param callback
     */
    public void translateBySdk(final Activity activity, final String sourceString, final IGlobalSdkAPICallback.ITranslateCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // sourceString is forwarded as is; both onSuccess and onFail of ITranslateCallback
                // deliver a String.
                BusinessPlatform.translateBySdk(activity, sourceString, callback);
            }
        });
    }

    /**
     * Google OBB
     *
     * @param activity
     * @param base64publicKey
     * @param callback
     */
    public void getExternalFilesStatus(final Activity activity, final String base64publicKey, final IGlobalSdkAPICallback.IGetExternalFilesCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // base64publicKey is passed through untouched. Per-file status, the no-file case,
                // or an int error code come back through the three IGetExternalFilesCallback
                // methods.
                BusinessPlatform.getExternalFilesStatus(activity, base64publicKey, callback);
            }
        });
    }

    /**
     * cdk激活登录
     *
     * @param activity
     * @param serverId
     * @param callback
     */
    public void loginByCDKey(final Activity activity, final String serverId, final IGlobalSdkAPICallback.IActivateCodeCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The public name and the business entry differ: loginByCDKey calls
                // BusinessPlatform.activateCdKey, and the outcome is either cancel or finish on
                // IActivateCodeCallback.
                BusinessPlatform.activateCdKey(activity, serverId, callback);
            }
        });
    }

    /**
     * 角色创建
     *
     * @param context
     * @param roleId
     * @param serverId
     * @param vip
     * @param level
     * @param ip
     * @param port
     */
    public void trackEventRoleCreate(final Context context, final String roleId, final String serverId, final String vip, final String level, final String ip, final String port) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Role events go to RecordEventFacade, not BusinessPlatform. Create, login and
                // login-error share six String arguments, so keep the order roleId, serverId, vip,
                // level, ip, port when editing.
                RecordEventFacade.trackRoleCreate(context, roleId, serverId, vip, level, ip, port);
            }
        });
    }

    /**
     * 角色登录
     *
     * @param context
     * @param roleId
     * @param serverId
     * @param vip
     * @param level
     * @param ip
     * @param port
     */
    public void trackEventRoleLogin(final Context context, final String roleId, final String serverId, final String vip, final String level, final String ip, final String port) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same arguments, in the same order, as the role-create event above.
                RecordEventFacade.trackRoleLogin(context, roleId, serverId, vip, level, ip, port);
            }
        });

    }

    /**
     * 角色登录失败
     *
     * @param context
     * @param roleId
     * @param serverId
     * @param vip
     * @param level
     * @param ip
     * @param port
     */
    public void trackEventRoleLoginError(final Context context, final String roleId, final String serverId, final String vip, final String level, final String ip, final String port) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordEventFacade.trackRoleLoginError(context, roleId, serverId, vip, level, ip, port);
            }
        });

    }

    /**
     * 角色更新
     *
     * @param context
     * @param roleId
     * @param serverId
     * @param vip
     * @param level
     */
    public void trackEventRoleUpdate(final Context context, final String roleId, final String serverId, final String vip, final String level) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The update and logout events take only role, server, vip and level, with no ip
                // or port.
                RecordEventFacade.trackRoleUpdate(context, roleId, serverId, vip, level);
            }
        });

    }


    /**
     * 角色登出
     *
     * @param context
     * @param roleId
     * @param serverId
     * @param vip
     * @param level
     */
    public void trackEventRoleLogout(final Context context, final String roleId, final String serverId, final String vip, final String level) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordEventFacade.trackRoleLogout(context, roleId, serverId, vip, level);
            }
        });
    }

    /**
     * 广告事件上报
     *
     * @param context
     * @param name
     * @param parameters
     */
    public void trackEventAD(final Context context, final String name, final HashMap<String, Object> parameters) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // context serves only for the cast and the thread hop; trackAdEvent receives just
                // the name and the map. The map is captured by reference, so changes made to it
                // before the task runs are what get forwarded.
                RecordEventFacade.trackAdEvent(name, parameters);
            }
        });
    }

    /**
     * 游戏行为埋点（渠道埋点）
     */
    public void sdkTrackEvent(final Context context, final String eventName, final Map<String, String> parameters) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event name and string map are forwarded with the context. Any state value here
                // is a free-form String, so nothing limits it to the RecorderState constants.
                RecordEventFacade.trackSdkEvent(context, eventName, parameters);
            }
        });
    }


    /**
     * 资源请求接口埋点
     */
    public void trackGameResReqEvent(final Context context, final String state, final String url, final String errorMsg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // state, url and errorMsg keep this order in the asset-update and server-list
                // calls as well; all three are Strings, so a swap still compiles.
                RecordEventFacade.trackResRequest(context, state, url, errorMsg);
            }
        });
    }


    /**
     * 资源下载接口埋点
     */
    public void trackGameUpdateAssetEvent(final Context context, final String state, final String url, final String errorMsg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordEventFacade.trackUpdateAsset(context, state, url, errorMsg);
            }
        });
    }


    /**
     * 解压接口埋点
     */
    public void trackGameResDecEvent(final Context context, final String state, final String errorMsg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This one takes no url, only state and errorMsg.
                RecordEventFacade.trackResDecrypt(context, state, errorMsg);
            }
        });
    }

    /**
     * 区服列表接口埋点
     */
    public void trackGameGetServerListEvent(final Context context, final String state, final String url, final String errorMsg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordEventFacade.trackGetServerList(context, state, url, errorMsg);
            }
        });
    }

    /**
     * 唤起创建时候调用，监听intent
     *
     * @param context
     */
    public void onCreate(Activity context, Intent intent) {
        // Runs directly on the caller's thread with no runOnUiThread hop, like the other lifecycle
        // hooks below; Android already calls an Activity's lifecycle methods on the main thread.
        LifecycleFacade.handleNewIntent(context, intent);
    }

    /**
     * 游戏的onNewIntent中调用，监听intent
     *
     * @param context
     * @param intent
     */
    public void onNewIntent(Activity context, Intent intent) {
        // The new Intent must be passed in by the game; this method does not read the Activity's
        // own getIntent.
        LifecycleFacade.handleResumeIntent(context, intent);
    }

    /**
     * 游戏的onRestart中调用，app启动
     *
     * @param context
     */
    public void onRestart(Context context) {
        LifecycleFacade.onAppStart(context);
    }

    /**
     * 游戏的onResume中调用
     *
     * @param context
     */
    public void onResume(Context context) {
        LifecycleFacade.onPause(context);
    }

    /**
     * 游戏的onActivityResult中调用
     *
     * @param context
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        LifecycleFacade.onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * 游戏Activity的onDestroy中调用
     */
    public void onDestroy(Context context) {
        LifecycleFacade.release(context);
    }

    /**
     * 游戏Activity的onPause中调用
     */
    public void onPause(Context context) {
        LifecycleFacade.printSdkInfo();
    }

    ////////////////////////////////////////////////////////////////////////
    //                                                Common
    ////////////////////////////////////////////////////////////////////////

    /**
     * 设置是否检查主题
     */
    public void setCheckTheme(boolean checkTheme) {
        SettingsFacade.setCheckTheme(checkTheme);
    }

    /**
     * 测试用的日志显示功能
     */
    public void startDebug() {
        // Only switches logging on. isDebugMode reports the state through AppLog.isLogEnabled, and
        // no method in this class turns it off again.
        SettingsFacade.enableLogging();
    }

    /**
     * 调试日志状态（是否显示日志）
     */
    public boolean isDebugMode() {
        return AppLog.isLogEnabled();
    }

    /**
     * 设置导航是否显示
     */
    public void setNavigationBarVisibility(boolean bShow) {
        SettingsFacade.setTrackingEnabled(bShow);
    }


    /**
     * 设置游戏设备Id
     */
    public void setGameDeviceId(final String deviceId) {
        ActivityFacade.setAppInfo(deviceId);
    }


    /**
     * 打开游戏内H5页面
     *
     * @param activity
     * @param activityConfig 定制SDK UI页面
     * @param url            H5链接地址
     * @param showNavbar     是否显示标题栏
     */
    public void openUrlByGame(final Activity activity, final ActivityConfig.Builder activityConfig,
                              final String url, final boolean showNavbar) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builder variant of openUrlByGame. The builder comes from getActivityConfig and
                // reaches ActivityFacade as a Builder, not as a built config.
                ActivityFacade.openConfigPage(activity, activityConfig, url, showNavbar);
            }
        });
    }


    /**
     * 获取活动详情
     *
     * @param activity
     * @param activityConfig 定制SDK UI页面
     * @param roleInfo
     * @param activityBean
     * @param iGetActivityDetailCallback
     */
    public void getActivityDetails(final Activity activity, final ActivityConfig.Builder activityConfig,
                                   final RoleInfo roleInfo,
                                   final ActivityBean activityBean,
                                   final IGlobalSdkAPICallback.IGetActivityDetailCallback iGetActivityDetailCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the overload without a builder, this goes through ActivityFacade. It
                // still forwards isUiPlatform as read when the task runs.
                ActivityFacade.openActivityDetail(activity, activityConfig, roleInfo, activityBean, iGetActivityDetailCallback, isUiPlatform);
            }
        });
    }


    /**
     * 传递自定义参数至AIHelp
     *
     * @param activity
     * @param params
     */
    public void addAIHelpParams(final Activity activity, final Map<String, String> params) {
        // The activity serves only for the main-thread hop. params reach
        // ActivityFacade.sendExtraData by reference, so later changes made before the task runs
        // are passed on.
        activity.runOnUiThread(() -> ActivityFacade.sendExtraData(params));
    }

    /**
     * Returns a fresh Builder on every call, so builders are not shared between callers; fill one
     * in and pass it to the builder overloads of openUrlByGame or getActivityDetails.
     */
    public static ActivityConfig.Builder getActivityConfig() {
        return new ActivityConfig.Builder();
    }
    // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---

    public static final class Languages {
        /**
         * 阿拉伯语
         */
        public static final String AR = "ar";

        /**
         * 印尼语
         */
        public static final String IN = "in";

        /**
         * 马来语
         */
        public static final String MS = "ms";

        /**
         * 泰语
         */
        public static final String TH = "th";

        /**
         * 英语
         */
        public static final String EN = "en";


        /**
         * 俄罗斯语
         */
        public static final String RU = "ru";

        /**
         * 法语
         */
        public static final String FR = "fr";

        /**
         * 德语
         */
        public static final String DE = "de";

        /**
         * 西班牙语
         */
        public static final String ES = "es";

        /**
         * 土耳其语
         */
        public static final String TR = "tr";

        /**
         * 葡萄牙语
         */
        public static final String PT = "pt";

        /**
         * 日语
         */
        public static final String JA = "ja";

        /**
         * 韩语
         */
        public static final String KO = "ko";

        /**
         * 意大利语
         */
        public static final String IT = "it";

        /**
         * 越南语
         */
        public static final String VI = "vi";

        /**
         * 荷兰语
         */
        public static final String NL = "nl";

        /**
         * 波兰语
         */
        public static final String PL = "pl";

    }

    /**
     * Fixed string values; nothing in this class reads them.
     */
    public static final class ID {
        public static final String AD_ID = "adid";
        public static final String AF_ID = "af_id";
        public static final String ND_ID = "ndid";
        public static final String UD_ID = "udid";
    }

    /**
     * GUEST here is "guest" while TYPE.GUEST below is "ge", so values from the two groups cannot
     * be compared to each other.
     */
    public static final class LOGIN_METHOD {
        /**
         * token 登录
         */
        public static final String TOKEN = "token";
        /**
         * 分享码 登录
         */
        public static final String SHARE = "share";
        /**
         * 手机 登录
         */
        public static final String PHONE = "phone";
        /**
         * 三方 登录
         */
        public static final String THIRD = "third";
        /**
         * 游客 登录
         */
        public static final String GUEST = "guest";
    }

    /**
     * PHONE holds the same string as LOGIN_METHOD.PHONE, so the value "phone" alone does not show
     * which group it came from.
     */
    public static final class THIRD_TYPE {
        /**
         * Facebook
         */
        public static final String FACEBOOK = "fb";
        /**
         * Google
         */
        public static final String GOOGLE = "google";
        /**
         * Line
         */
        public static final String LINE = "line";
        /**
         * Vk
         */
        public static final String VK = "vk";
        /**
         * Twitter
         */
        public static final String TWITTER = "twitter";
        /**
         * Yandex
         */
        public static final String YANDEX = "yandex";
        /**
         * mailru
         */
        public static final String MAILRU = "mailru";
        /**
         * GooglePlay
         */
        public static final String GOOGLEPLAY = "gp";
        /**
         * Huawei
         */
        public static final String HW = "huawei";

        /**
         * Naver Web
         */
        public static final String NAVER = "naver";
        /**
         * wechat
         */
        public static final String WECHAT = "wechat";
        /**
         * phone
         */
        public static final String PHONE = "phone";
        /**
         * shareCode
         */
        public static final String SHARE_CODE = "shareCode";

        /**
         * infiplay
         */
        public static final String INFIPLAY = "infiplay";

    }

    /**
     * Of these values, only UI_LOGOUT and GAME_LOGOUT are used in this class, by logout().
     */
    public static final class LOGOUT_METHOD {
        /**
         * sdk界面切换账号退出
         */
        public static final String UI_SWITCH = "ui_switch";

        /**
         * sdk界面注销账号登出
         */
        public static final String DELETE_USER = "delete_user";

        /**
         * 游戏中切换账号退出
         */
        public static final String GAME_LOGOUT = "game_logout";

        /**
         * sdk界面point logout
         */
        public static final String UI_LOGOUT = "ui_logout";

        /**
         * 游客新建账号登出
         */
        public static final String NEW_GUEST = "new_guest";
    }

    /**
     * The track methods above take their state as a plain String, so nothing forces callers to use
     * one of these three values.
     */
    public static final class RecorderState {
        public static final String Begin = "begin";
        public static final String Success = "success";
        public static final String Error = "error";
    }

    /**
     * THIRD has the same value as LOGIN_METHOD.THIRD, but GUEST differs from its counterpart
     * there.
     */
    public static final class TYPE {
        /**
         * 游客
         */
        public static final String GUEST = "ge";
        /**
         * 三方
         */
        public static final String THIRD = "third";
    }

    /**
     * Plain String keys; IGetUserLocationInfoCallback.onFinish hands back a HashMap<String,
     * String>, which has the same key and value types.
     */
    public static final class UserLocationInfo {
        /**
         * 国家简写
         */
        public static final String COUNTRY_ABBR = "countryAbbr";
        /**
         * 国家代码，eg：中国为86
         */
        public static final String COUNTRY_CODE = "countryCode";
        /**
         * 国家
         */
        public static final String COUNTRY = "country";
        /**
         * 省
         */
        public static final String PROVINCE = "province";
        /**
         * 城市
         */
        public static final String CITY = "city";
    }

}
