/*
 * A static facade that the game calls for login state, sharing, help pages, payments, in-game
 * activities, push, permissions, location and translation. Most public entry points run the same
 * gates in order: a repeated-click filter keyed by the method name, then
 * SdkConfigChecker.checkInitialized. Next comes a record through RecordServices, and last a
 * hand-off to a helper manager or ApiServiceManager. Results come back through the caller's
 * callback, often on a later thread. Shared state lives in the SdkState singleton and CacheStore,
 * not in this class: the current UserInfo, the login, logout and activity-detail callbacks,
 * GameInfo, the activity-details in-progress flag, the cached key and the translation map. init
 * stores the login and logout callbacks, and the other methods read the state it and the login
 * flow leave in SdkState.
 */
package com.selnofen.global.core.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.selnofen.activity.ActivityConfig;
import com.selnofen.global.ad.AdFacade;
import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.StringCodec;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.log.ClickFilter;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.net.observer.DataObserver;
import com.selnofen.global.base.net.observer.SimpleObserver;
import com.selnofen.global.core.IGlobalSdkAPICallback.IActivateCodeCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IGetActivityDetailCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IGetActivityListCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IGetExternalFilesCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IGetProductsCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IGetUserLocationInfoCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IInitCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.ILoginCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.ILogoutCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IOpenAIHelpCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IPayCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IPermissionCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.IShareCallback;
import com.selnofen.global.core.IGlobalSdkAPICallback.ITranslateCallback;
import com.selnofen.global.core.pay.PayTypeHelper;
import com.selnofen.global.core.account.AIHelpAssistPlatform;
import com.selnofen.global.core.account.InitAssistPlatform;
import com.selnofen.global.core.account.PayAssistPlatform;
import com.selnofen.global.core.account.PushAssist;
import com.selnofen.global.core.callback.ActivityDetailCallbackWrapper;
import com.selnofen.global.core.callback.LoginCallbackWrapper;
import com.selnofen.global.core.bean.ActivityBean;
import com.selnofen.global.core.bean.ActivityListBean;
import com.selnofen.global.core.bean.GameInfo;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.bean.IpLocationResult;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.bean.TranslateBean;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.bean.UserInfo.ThirdUser;
import com.selnofen.global.core.cache.CacheStore;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.cdk.ActivationListener;
import com.selnofen.global.core.cdk.CdkManager;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;
import com.selnofen.global.core.moudle.naver.NaverCafeManager;
import com.selnofen.global.core.moudle.obb.ObbFileManager;
import com.selnofen.permission.newapi.PermissionUtil;
import com.selnofen.permission.newapi.PermissionUtil.PermissionCallback;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.ConfigObserver;
import com.selnofen.global.core.net.observer.LogoutHandler;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.FileCacheUtil.Callback2;
import com.selnofen.global.core.utils.LanguageUtil;
import com.selnofen.global.core.utils.SdkConfigChecker;
import com.selnofen.global.core.utils.ShareChecker;
import com.selnofen.global.share.ShareCallback;
import com.selnofen.global.share.ShareManager;
import com.selnofen.global.share.factory.ShareObj;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * The class holds no fields of its own, so every call here reads or writes SdkState, CacheStore or
 * preferences, and calls from different places see the same values.
 */
public class BusinessPlatform {
    /**
     * The four config checks run in a fixed order and stop at the first failure. On a failure the
     * method only logs: the callbacks are not stored and initCallback is never called, so the game
     * gets no answer at all. Only after every check passes are the callbacks stored and
     * InitAssistPlatform.init started.
     */
    public static void init(Activity activity, IInitCallback initCallback, ILoginCallback loginCallback,
                            ILogoutCallback logoutCallback) {
        if (!SdkConfigChecker.checkThemeConfig(activity)) {
            AppLog.error("---BusinessPlatform---game's theme is error!");
            return;
        }

        if (!SdkConfigChecker.checkFacebookProvider(activity)) {
            AppLog.error("---BusinessPlatform---game's fb provider is error!");
            return;
        }

        if (!SdkConfigChecker.checkRequiredConfigKeys(activity)) {
            AppLog.error("---BusinessPlatform---globalsdk_config is error!");
            return;
        }

        if (!SdkConfigChecker.checkGoogleServices(activity)) {
            AppLog.error("---BusinessPlatform---google_server.json is error!");
            return;
        }

        // The result of the deep-link check is not tested, so a bad deep-link setup never stops
        // init.
        SdkConfigChecker.checkDeepLink(activity);

        // The login callback is wrapped in LoginCallbackWrapper before it is stored, while the
        // logout callback is stored exactly as given.
        SdkState.getInstance().setLoginCallback(new LoginCallbackWrapper(loginCallback));
        SdkState.getInstance().setLogoutCallback(logoutCallback);
        // The AppsFlyer id is written before InitAssistPlatform.init runs, and getDFUniqueIDs
        // later returns this same preference key as "af_id".
        PreferenceUtil.putString(activity, "preference_param_appsflyer_id", AdFacade.getInstance().getAppsFlyerUid(activity));

        InitAssistPlatform.init(activity, initCallback);
    }


    /**
     * The click filter runs before the init check, so a repeated call returns without even the
     * init log. The logout record is sent before the user check, so a call with no logged-in user
     * is still recorded but sends no request and reaches no callback.
     */
    public static void logout(Context context) {
        if (ClickFilter.isRepeatedClick("logout")) {
            return;
        }

        if(!SdkConfigChecker.checkInitialized(context, "logout")) {
            return;
        }

        RecordServices.getRecordReporter().logout();
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // The server call deletes the current user's token. LogoutHandler, built with this
        // context, receives the response.
        ApiServiceManager.tokenDelete(context, userInfo.getToken(), userInfo.getUid(), (DataObserver) new LogoutHandler(context));
    }


    /**
     * Returns null when the SDK is not initialized, when no user is logged in, or when cloning
     * fails. Otherwise the type, name, avatar and third-party fields are rewritten on the object
     * returned by clone(), not through the reference that SdkState holds.
     */
    public static UserInfo getUserInfo(Context context) {
        if(!SdkConfigChecker.checkInitialized(context, "getUserInfo")) {
            return null;
        }

        RecordServices.getRecordReporter().getUserInfo();
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (null == userInfo) {
            return null;
        }
        UserInfo result = null;
        // Any exception from clone() is logged and leaves result null, which the next check turns
        // into a null return.
        try {
            result = (UserInfo) userInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            AppLog.error("---BusinessPlatform---getUserInfo cloneNotSupportedException : " + e.getMessage());
        } catch (Exception e) {
            AppLog.errorWithThrowable("---BusinessPlatform---getUserInfo Exception : ", e);
        }
        if (result == null) {
            return null;
        }

        // A stored type of "0" becomes "ge", and the name becomes the localized global_lib_guest
        // text, a space, then the uid. With uid "10086", for example, the name is that text
        // followed by " 10086". Any other type becomes "third" and gets a third-party type name.
        if (String.valueOf(0).equals(result.getType())) {
            result.setType("ge");
            result.setName(String.format("%s %s", ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.getCurrentLocale(context)), "global_lib_guest"), result.getUid()));
        } else {
            result.setType("third");
            // The original numeric type string is parsed with Integer.parseInt, so a type that is
            // not a number throws NumberFormatException out of getUserInfo.
            result.setThirdType(ConvertUtil.toThirdTypeName(Integer.parseInt(userInfo.getType())));
        }

        // These three fields are turned from null into "" so callers never have to check them for
        // null.
        result.setThirdType(null == result.getThirdType() ? "" : result.getThirdType());
        result.setAvatar(null == result.getAvatar() ? "" : result.getAvatar());
        result.setName(null != result.getName() ? result.getName() : "");

        // Each ThirdUser's numeric thirdType string is replaced by its name in place. A null or
        // non-numeric value makes Integer.parseInt throw.
        List<ThirdUser> thirdUsers = result.getThirdUsers();
        if (thirdUsers != null && !thirdUsers.isEmpty()) {
            for (int i = 0; i < thirdUsers.size(); i++) {
                ThirdUser thirdUser = thirdUsers.get(i);
                thirdUser.setThirdType(ConvertUtil.toThirdTypeName(Integer.parseInt(thirdUser.getThirdType())));
            }
        }

        return result;
    }


    /**
     * Returns an empty list when the SDK is not initialized or the server language tags are not
     * set yet. Otherwise each cached tag is parsed into a Locale, keeping the server's order.
     */
    public static List<Locale> getLocalLanguages(Context context) {
        if (!SdkConfigChecker.checkInitialized(context, "getLocalLanguages")) {
            return new ArrayList<>(1);
        }

        RecordServices.getRecordReporter().getLocalLanguages();
        List<Locale> locales = new ArrayList<>();
        if(SdkState.getInstance().getServerLanguages() != null) {
            List<String> cachedTags = SdkState.getInstance().getServerLanguages();
            for (String tag : cachedTags) {
                locales.add(LanguageUtil.parseLocale(tag));
            }
        } else {
            AppLog.error("---BusinessPlatform---getLocalLanguages must call after sdk init");
        }
        return locales;
    }


    /**
     * Only saves the locale tag under a preference key and records the call. Nothing in this class
     * applies the locale or reads the key back.
     */
    public static void setLanguage(Context context, Locale locale) {
        if(!SdkConfigChecker.checkInitialized(context, "setLanguage")) {
            return;
        }
        PreferenceUtil.putString(context, "preference_param_game_set_language", LanguageUtil.getLocaleTag(locale));
        RecordServices.getRecordReporter().setLanguage(); // 记录游戏调用国际化逻辑
    }


    /**
     * The map has four keys. "adid" and "af_id" are whatever strings were saved earlier under
     * their preference keys, and init writes the "af_id" value.
     */
    public static Map<String, String> getDFUniqueIDs(Context context) {
        if (!SdkConfigChecker.checkInitialized(context, "getDFUniqueIDs")) {
            return new HashMap<>(1);
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("ndid", DeviceUtil.getDeviceIdentifier(context));
        params.put("adid", PreferenceUtil.getString(context, "preference_param_advertising_id"));
        params.put("af_id", PreferenceUtil.getString(context, "preference_param_appsflyer_id"));
        params.put("udid", DeviceUtil.getDfgaUdid(context));
        return params;
    }

    /**
     * If the click filter, the init check or the parameter check fails, the method returns without
     * calling shareCallback. shareCallback may be null. Each of the three outcomes is reported
     * with the platform name and a status string of "success", "cancel" or "failed".
     */
    public static void shareOtherPlatforms(Context context, ShareObj shareObj, IShareCallback shareCallback) {
        if (ClickFilter.isRepeatedClick("shareOtherPlatforms")) {
            return;
        }

        if(!SdkConfigChecker.checkInitialized(context, "shareOtherPlatforms")) {
            return;
        }

        if (!ShareChecker.isShareParamsValid(shareObj)) {
            return;
        }

        RecordServices.getRecordReporter().shareOtherPlatforms(ConvertUtil.toSharePlatformName(shareObj.getSharePlatform()));
        ShareManager.getInstance().share(context, shareObj, new ShareCallback() {
            @Override
            public void onSuccess() {
                if (shareCallback != null) {
                    shareCallback.onShareSuccess();
                }
                RecordServices.getRecordReporter().reportShareResult(ConvertUtil.toSharePlatformName(shareObj.getSharePlatform()), "success");
            }

            @Override
            public void onCancel() {
                if (shareCallback != null) {
                    shareCallback.onShareCancel();
                }
                RecordServices.getRecordReporter().reportShareResult(ConvertUtil.toSharePlatformName(shareObj.getSharePlatform()), "cancel");
            }

            @Override
            public void onError(Throwable throwable) {
                // The uninstall tip toast shows only when the error is AppUninstallException and
                // the tip text is not empty. The fail callback and the "failed" report happen for
                // every error.
                if (throwable instanceof AppUninstallException) {
                    if (!TextUtils.isEmpty(ConvertUtil.getUninstallTip(context, shareObj.getSharePlatform()))) {
                        ToastUtil.show(ConvertUtil.getUninstallTip(context, shareObj.getSharePlatform()));
                    }
                }
                if (shareCallback != null) {
                    shareCallback.onShareFail();
                }
                RecordServices.getRecordReporter().reportShareResult(ConvertUtil.toSharePlatformName(shareObj.getSharePlatform()), "failed");
            }
        });
    }



    /**
     * With no logged-in user the uid passed on is "", so the Elva page can open before login.
     */
    public static void openAIHelpElva(Activity activity, String tags, String faqIds, String section, IOpenAIHelpCallback openAIHelpCallback) {
        if (ClickFilter.isRepeatedClick("openAIHelpElva")) {
            return;
        }
        if (!SdkConfigChecker.checkInitialized(activity, "openAIHelpElva")) {
            return;
        }
        RecordServices.getRecordReporter().openAIHelpElva();
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        AIHelpAssistPlatform.openElva(activity, userInfo == null ? "" : userInfo.getUid(), tags, faqIds, section, openAIHelpCallback);
    }



    /**
     * This follows the same path as openAIHelpElva but opens the FAQ page, and also passes "" as
     * the uid when no user is logged in.
     */
    public static void openAIHelpFAQS(Activity activity, String tags, String faqIds, String section, IOpenAIHelpCallback openAIHelpCallback) {
        if (ClickFilter.isRepeatedClick("openAIHelpFAQS")) {
            return;
        }
        if (!SdkConfigChecker.checkInitialized(activity, "openAIHelpFAQS")) {
            return;
        }
        RecordServices.getRecordReporter().openAIHelpFaqs();
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        AIHelpAssistPlatform.openFaq(activity, userInfo == null ? "" : userInfo.getUid(), tags, faqIds, section, openAIHelpCallback);
    }



    /**
     * The context is cast to Activity, so a caller passing a non-Activity context gets a
     * ClassCastException here.
     */
    public static void getProductList(Context context, ArrayList<String> skuProductList, IGetProductsCallback iGetProductsCallback) {
        if (ClickFilter.isRepeatedClick("getProductList")) {
            return;
        }

        if(!SdkConfigChecker.checkInitialized(context, "getProductList")) {
            return;
        }

        PayAssistPlatform.queryProducts((Activity) context, skuProductList, false, iGetProductsCallback);
    }


    /**
     * Unlike most entry points in this class, this one makes no checkInitialized call before
     * handing the order to PayAssistPlatform.pay.
     */
    public static void gameAddCash(Context context, String productId, String subServer, String levelValue, String roleId, String roleName, String cpOrderId, final IPayCallback iPayCallback, final boolean isCustomVcEnabled) {
        if (ClickFilter.isRepeatedClick("gameAddCash")) {
            return;
        }
        AppLog.debug("---BusinessPlatform---productId :" + productId);
        PayAssistPlatform.pay(context, productId, subServer, levelValue, roleId, roleName, cpOrderId, iPayCallback, isCustomVcEnabled);
    }

    /**
     * The barStyle query parameter is added only when addParam is true and the URL text does not
     * already contain "barStyle" anywhere. If HttpUrl cannot parse the URL, it is opened
     * unchanged.
     */
    public static void openUrlByGame(Activity activity, ActivityConfig.Builder activityConfig, String url, boolean addParam) {
        if (ClickFilter.isRepeatedClick("openUrlByGame")) {
            return;
        }

        if(!SdkConfigChecker.checkInitialized(activity, "openUrlByGame")) {
            return;
        }

        if (!url.contains("barStyle") && addParam) {
            HttpUrl parse = HttpUrl.parse(url);
            if (parse != null) {
                url = parse.newBuilder()
                        .addQueryParameter("barStyle", Base64.encodeToString("{\"barState\":\"1\"}".getBytes(), Base64.DEFAULT))
                        .toString();
            }
        }
        // This passes false as the last argument, while getActivityDetails passes true for the
        // same call.
        ActivitySdkManager.openActivity(activity, activityConfig, url, false);
    }



    /**
     * There is no click filter here, so getActivityDetails can call this right after passing its
     * own filter. A null roleInfo or missing user only logs and returns, so the callback is never
     * called.
     */
    public static void getActivityList(Context context, RoleInfo roleInfo, IGetActivityListCallback callback, boolean showMsg) {
        if(!SdkConfigChecker.checkInitialized(context, "getActivityList")) {
            return;
        }

        if (roleInfo == null) {
            AppLog.error("---BusinessPlatform---getActivityList roleInfo is null");
            return;
        }
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.error("---BusinessPlatform---getActivityList userInfo is null");
            return;
        }
        ApiServiceManager.getActivityList(context, userInfo.getUid(), userInfo.getToken(),
                roleInfo.getServerId(), roleInfo.getRoleId(), roleInfo.getLevel(), roleInfo.getVip(),
                roleInfo.getOfflineTime(), roleInfo.getParams(), new GameObserver<ActivityListBean>(context) {
                    @Override
                    protected void onSuccess(ActivityListBean data) {
                        handleActivityList(data);
                    }

                    @Override
                    protected String setTag() {
                        // The request tag is the context's toString value.
                        return context.toString();
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        if (showMsg) {
                            // A toast appears only when showMsg is true. An error code of -1 shows
                            // the localized global_lib_warm_prompt_hint text; any other code shows
                            // the server's message, for example code 500 shows msg.
                            // callback.onFail is called in both cases.
                            ToastUtil.show(errorCode == -1 ? ResourceHelper.getString(context, "global_lib_warm_prompt_hint") : msg);
                        }
                        callback.onFail(errorCode, msg);
                    }


                    // A null body or a null activity list reaches the caller as an empty list, so
                    // onSuccess never receives null.
                    protected void handleActivityList(ActivityListBean activityListBean) {
                        ArrayList<ActivityBean> element = new ArrayList<>();
                        if (activityListBean == null || activityListBean.getActivities() == null) {
                            callback.onSuccess(element);
                        } else {
                            callback.onSuccess(activityListBean.getActivities());
                        }
                    }
                });
    }

    /**
     * This opens one activity's detail page. It first copies the role fields into the shared
     * GameInfo, which changes that singleton for later requests. When roleInfo has no params, the
     * earlier extra JSON info is left in place.
     */
    public static void getActivityDetails(Activity activity, ActivityConfig.Builder builder, RoleInfo roleInfo, ActivityBean activityBean, IGetActivityDetailCallback callback, boolean showMsg) {
        if (ClickFilter.isRepeatedClick("getActivityDetails")) {
            return;
        }

        if(!SdkConfigChecker.checkInitialized(activity, "getActivityDetails")) {
            return;
        }

        // Reentry guard: while one detail flow is open, a second call returns at once. Every early
        // exit after the flag is set must clear it again, or every later call is ignored.
        if (SdkState.getInstance().isActivityDetailsInProgress()) {
            return;
        }
        // The flag is set before the null checks, so the failure branch just below must clear it
        // again.
        SdkState.getInstance().setActivityDetailsInProgress(true);
        if (SdkState.getInstance().getUserInfo() == null || roleInfo == null) {
            SdkState.getInstance().setActivityDetailsInProgress(false);
            AppLog.error("---BusinessPlatform---getActivityDetails : userInfo or roleInfo is null !!");
            return;
        }
        // GameInfo is used without a null check, so SdkState must already hold one.
        GameInfo gameInfo = SdkState.getInstance().getGameInfo();
        gameInfo.setRoleId(roleInfo.getRoleId());
        gameInfo.setLevel(roleInfo.getLevel());
        gameInfo.setServerId(roleInfo.getServerId());
        gameInfo.setVip(roleInfo.getVip());
        gameInfo.setOfflineTime(roleInfo.getOfflineTime());
        if (roleInfo.getParams() != null && roleInfo.getParams().size() > 0) {
            // The params map is serialized to JSON and then URL-encoded before it is stored.
            gameInfo.setExtraJSONInfo(StringCodec.urlEncode(new JSONObject(roleInfo.getParams()).toString()));
        }

        // The callback is stored in SdkState rather than passed down, and the onFail branch below
        // reads it back from there.
        SdkState.getInstance().setActivityDetailCallback(new ActivityDetailCallbackWrapper(callback));
        // With no activity given, the first entry of the fetched list is opened. An empty list,
        // a blank template URL or a failed request clears the flag.
        if (activityBean == null) {
            // The Activity is passed as the Context for the list request, and showMsg decides
            // whether a failed request shows a toast.
            getActivityList(activity, roleInfo, new IGetActivityListCallback() {
                @Override
                public void onSuccess(List<ActivityBean> list) {
                    if (list != null && list.size() != 0) {
                        ActivityBean bean = list.get(0);
                        if (bean == null || TextUtils.isEmpty(bean.getTemplateUrl())) {
                            AppLog.error("---BusinessPlatform---getActivityDetails: activity is null or templateUrl is null");
                            SdkState.getInstance().setActivityDetailsInProgress(false);
                            return;
                        }
                        // When a page opens, the in-progress flag stays set here; only the failure
                        // paths in this method clear it.
                        ActivitySdkManager.openActivity(activity, builder, bean.getTemplateUrl(), true);
                        return;
                    }
                    AppLog.error("---BusinessPlatform---getActivityDetails: activities is empty!");
                    SdkState.getInstance().setActivityDetailsInProgress(false);
                }

                @Override
                public void onFail(int i, String str) {
                    // The flag is cleared before the stored callback is told, so the game can call
                    // again from inside onFail.
                    SdkState.getInstance().setActivityDetailsInProgress(false);
                    if (SdkState.getInstance().getActivityDetailCallback() != null) {
                        SdkState.getInstance().getActivityDetailCallback().onFail(i, str);
                    }
                }
            }, showMsg);
            return;
        }
        // A given activityBean is opened directly, with no check for a blank template URL.
        ActivitySdkManager.openActivity(activity, builder, activityBean.getTemplateUrl(), true);
    }


    /**
     * There is no init check here. The user is read before the click filter runs, and a call with
     * no logged-in user shows a toast and does not register.
     */
    public static void registerSdkPush(Context context, String roleId, String serverId) {
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (ClickFilter.isRepeatedClick("registerSdkPush")) {
            return;
        }
        if (userInfo == null) {
            ToastUtil.show("user not logged in!");
            return;
        }
        // This replaces SdkState's RoleInfo with one that holds only roleId and serverId, so any
        // level, vip or params stored earlier are lost.
        SdkState.getInstance().setRoleInfo(new RoleInfo.Builder().setRoleId(roleId).setServerId(serverId).build());
        PushAssist.registerPush(context, userInfo.getUid(), roleId, serverId, 1);
    }


    /**
     * This has no click filter or init check. The three result lists are forwarded unchanged, and
     * callback must not be null.
     */
    public static void requestPermissions(Activity activity, boolean showMsgTitle, String[] permissions, LinkedHashMap<String, String> permissionMap, IPermissionCallback callback) {
        // 动态添加所需的权限
        PermissionUtil.requestPermission(activity, showMsgTitle, permissions, permissionMap, new PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> succeeded, List<String> showRationales, List<String> neverAskAgain) {
                callback.onPermissionResult(succeeded, showRationales, neverAskAgain);
            }
        });
    }

    public static int getSdkVersion(Context context) {
        return PayTypeHelper.getGatewayPayType(context);
    }

    /**
     * Requires both initialization and a logged-in user. Without a user it logs and returns
     * without opening the community page.
     */
    public static void openCommunityByGame(Context context) {
        if(!SdkConfigChecker.checkInitialized(context, "openCommunityByGame")) {
            return;
        }

        UserInfo userInfo = SdkState.getInstance().getUserInfo();

        if (userInfo == null) {
            AppLog.error("---BusinessPlatform---openCommunityByGame : userInfo or roleInfo is null !!");
            return;
        }

        NaverCafeManager.startCafe(context);
    }

    /**
     * The cached location map is tried first, and a cached null becomes an empty map. Only a cache
     * failure triggers the network request, which on error reports a map holding only
     * "countryCode".
     */
    public static void getUserLocationInfo(Context context, IGetUserLocationInfoCallback callback) {
        if (!SdkConfigChecker.checkInitialized(context, "getUserLocationInfo")) {
            return;
        }

        CacheStore.getInstance().loadIpLocationData(context, new Callback2<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (map == null) {
                    map = new HashMap<>(1);
                }
                callback.onFinish(map);
            }

            @Override
            public void onFail(Throwable throwable) {
                ApiServiceManager.getIpLocationData(context, new GameObserver<IpLocationResult>(context) {
                    @Override
                    protected void onSuccess(IpLocationResult data) {
                        handleIpResult(data);
                    }

                    @Override
                    protected String setTag() {
                        return context.toString();
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        // The fallback map contains just the system locale's country code, so
                        // callers always get that key even when the request fails.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("countryCode", LanguageUtil.getSystemLocale().getCountry());
                        callback.onFinish(map);
                    }

                    protected void handleIpResult(IpLocationResult ipResult) {
                        HashMap<String, String> map = ConvertUtil.toLocationMap(ipResult);
                        // The system locale's country overwrites any "countryCode" that came from
                        // the IP result. The caller is answered before the map is written to the
                        // cache.
                        map.put("countryCode", LanguageUtil.getSystemLocale().getCountry());
                        callback.onFinish(map);
                        CacheStore.getInstance().saveIpLocationData(context, map);
                    }
                });
            }
        });
    }


    /**
     * With no cached key, the config is fetched, applied and saved before translating, and a
     * config failure goes to callback.onFail with the server message. After a successful fetch,
     * translation runs even if the key is still empty, so this never loops.
     */
    public static void translateBySdk(Activity activity, String source, ITranslateCallback callback) {
        if (!SdkConfigChecker.checkInitialized(activity, "translateBySdk")) {
            return;
        }

        if (TextUtils.isEmpty(SdkState.getInstance().getCachedKey())) {
            ApiServiceManager.fetchConfig(activity, true)
                    .subscribe(new ConfigObserver(activity, new ConfigObserver.ConfigCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            callback.onFail(msg);
                        }

                        @Override
                        public void onSuccess(GetConfigBean result) {
                            InitAssistPlatform.updateConfigData(activity, result);
                            InitAssistPlatform.saveConfig(activity, result);
                            translateText(activity, source, callback);
                        }
                    }));
        } else {
            translateText(activity, source, callback);
        }
    }

    /**
     * The translation map is loaded on an io thread and delivered on the main thread. Only after
     * it arrives is the translate request sent. If loading fails, onError reports "unknown error"
     * and no request is sent.
     */
    private static void translateText(final Activity activity, final String source, final ITranslateCallback callback) {
        Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> loadTranslationMap(activity, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, String> stringMap) {
                        handleTranslationMap(stringMap);
                    }

                    public void handleTranslationMap(Map<String, String> map) {
                        ApiServiceManager.translate(activity, source, new SimpleObserver<TranslateBean>() {
                            @Override
                            protected String getTag() {
                                return activity.toString();
                            }

                            @Override
                            protected void onFailure(String msg) {
                                callback.onFail(msg);
                            }

                            @Override
                            protected void onData(TranslateBean res) {
                                AppLog.debug("---BusinessPlatform---" + res.toString());
                                // Only the first translation is returned. Null data or an empty
                                // translations list is reported as "unknown error".
                                if (res.getData() != null && !res.getData().getTranslations().isEmpty()) {
                                    callback.onSuccess(res.getData().getTranslations().get(0).getTranslatedText());
                                } else {
                                    callback.onFail("unknown error");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.errorWithThrowable("---BusinessPlatform---", e);
                        callback.onFail("unknown error");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The map is loaded from CacheStore only while SdkState holds none, and is then kept there. A
     * missing map throws, which Observable.create turns into onError. Otherwise exactly one onNext
     * is followed by onComplete.
     */
    private static void loadTranslationMap(Activity activity, ObservableEmitter<Map<String, String>> emitter) throws Exception {
        if (SdkState.getInstance().getExtraParams() != null) {
            emitter.onNext(SdkState.getInstance().getExtraParams());
        } else {
            Map<String, String> dataMap = CacheStore.getInstance().loadTranslateLanguage(activity);
            if (dataMap == null) {
                throw new Exception("translate_language_json_map is null!");
            }
            SdkState.getInstance().setExtraParams(dataMap);
            emitter.onNext(dataMap);
        }
        emitter.onComplete();
    }

    /**
     * Records the call, then leaves the file check and the callback to ObbFileManager.
     */
    public static void getExternalFilesStatus(Activity activity, String packageName, IGetExternalFilesCallback callback) {
        if (!SdkConfigChecker.checkInitialized(activity, "getExternalFilesStatus")) {
            return;
        }

        RecordServices.getRecordReporter().getObb();
        ObbFileManager.checkObbFiles(activity, packageName, callback);
    }

    public static void activateCdKey(Activity activity, String key, IActivateCodeCallback callback) {
        // The init check logs under the name "loginByCDKey", not "activateCdKey".
        if (!SdkConfigChecker.checkInitialized(activity, "loginByCDKey")) {
            return;
        }
        // Without a logged-in user the method only logs and returns, so the callback is never
        // called.
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo == null) {
            AppLog.error("---BusinessPlatform---activateCode : userInfo or roleInfo is null !!");
            return;
        }
        // The key is sent with the current uid and token. A successful activation maps to
        // callback.finish and a closed dialog maps to callback.cancel.
        CdkManager.getInstance().activate(activity, userInfo.getUid(), userInfo.getToken(), key, new ActivationListener() {
            @Override
            public void onSuccess() {
                callback.finish();
            }

            @Override
            public void onClose() {
                callback.cancel();
            }
        });
    }
}
