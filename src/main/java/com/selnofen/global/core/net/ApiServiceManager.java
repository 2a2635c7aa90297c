/*
 * Builds and sends the SDK's HTTP requests. Each public method fills a map of string parameters,
 * signs it through addSignedParams and passes it to the matching LibApiService endpoint taken from
 * ApiRetrofit. addSignedParams adds appId and an offset-adjusted timestamp, then asks computeSign
 * for an MD5 over the key-sorted values followed by the game_key resource. Most methods pass the
 * call through ApiTransformer with a boolean flag and subscribe the caller's observer at once, so
 * the request starts inside the method; fetchConfig and downloadImage return the Observable
 * instead. tokenDeleteAsync and eventLogGet skip the transformer and set schedulers themselves,
 * and translate and downloadImage carry no signature.
 */
package com.selnofen.global.core.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.CryptoUtil;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.net.observer.DataObserver;
import com.selnofen.global.base.net.observer.SimpleObserver;
import com.selnofen.global.base.net.bean.StandardBaseResult;
import com.selnofen.global.base.net.transformer.ApiTransformer;
import com.selnofen.global.core.bean.ActivateCodeKg;
import com.selnofen.global.core.bean.ActivateCodeResultBean;
import com.selnofen.global.core.bean.ActivityListBean;
import com.selnofen.global.core.bean.ConfirmOrderBean;
import com.selnofen.global.core.bean.CountryCodeBean;
import com.selnofen.global.core.bean.CreateOrderBean;
import com.selnofen.global.core.bean.DeviceList;
import com.selnofen.global.core.bean.EventLogGetBean;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.bean.InheritCode;
import com.selnofen.global.core.bean.IpLocationResult;
import com.selnofen.global.core.bean.KgBean;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.PrivacyStateBean;
import com.selnofen.global.core.bean.ShareCode;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.bean.TokenList;
import com.selnofen.global.core.bean.TranslateBean;
import com.selnofen.global.core.account.PayAssistPlatform;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.utils.LanguageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Api 接口
 */
public class ApiServiceManager {

    /**
     * Returns the signed getConfig request without subscribing, so nothing is sent until the
     * caller subscribes. appId, timestamp and sign are computed here, when the Observable is
     * built, so a caller that subscribes much later still sends the timestamp taken at this
     * moment. dialogEnable is handed straight to ApiTransformer.transform.
     */
    public static Observable<StandardBaseResult<GetConfigBean>> fetchConfig(Context context, boolean dialogEnable) {
        return ApiRetrofit.getInstance().create(LibApiService.class)
                .getConfig(addSignedParams(context, new HashMap<>()))
                .compose(new ApiTransformer<StandardBaseResult<GetConfigBean>>(context).transform(dialogEnable));
    }

    /**
     * Sends a request with no parameters of its own: the empty map ends up holding only appId,
     * timestamp and sign. The transformer flag is fixed to false rather than taken from the
     * caller, and the observer is subscribed immediately.
     */
    public static void fetchKg(Context context, DataObserver<KgBean> observer) {
        ApiRetrofit.getInstance().create(LibApiService.class)
                .getKg(addSignedParams(context, new HashMap<>()))
                .compose(new ApiTransformer<KgBean>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * 获取隐私政策开关接口
     */
    public static void fetchPrivacyState(Context context, DataObserver<PrivacyStateBean> observer) {
        // Same shape as fetchKg: an empty signed map, transformer flag false, and the observer
        // subscribed at once.
        ApiRetrofit.getInstance().create(LibApiService.class)
                .getPrivacyState(addSignedParams(context, new HashMap<>()))
                .compose(new ApiTransformer<PrivacyStateBean>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * Turns null into "" so that both the sent parameter and the signature string see an empty
     * value instead of null. For example, a null thirdEmail is sent as "" and adds nothing to the
     * concatenated string in computeSign.
     */
    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * 隐私政策阅读状态
     */
    public static void notifyPrivacyRead(Context context, int isAgree, DataObserver<Object> observer) {
        // Every method obtains the service from ApiRetrofit's shared instance on each call rather
        // than keeping it in a field.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        // isAgree is sent as its decimal text, e.g. 1 becomes "1". No range check is done, so any
        // int value reaches the server.
        params.put("agree", String.valueOf(isAgree));
        apiService.notifyPrivacyRead(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Guest登录
     */
    public static void guestLogin(Context context, DataObserver<LoginBean> observer, boolean dialogEnable) {
        // No parameters besides the signing ones. dialogEnable lets the caller pick the
        // transformer flag, whereas thirdLogin always passes true.
        ApiRetrofit.getInstance().create(LibApiService.class)
                .guestLogin(addSignedParams(context, new HashMap<>()))
                .compose(new ApiTransformer<LoginBean>(context).transform(dialogEnable))
                .subscribe(observer);
    }

    /**
     * Third登录
     */
    public static void thirdLogin(Context context, int thirdType, ThirdInfo thirdInfo, DataObserver<LoginBean> observer) {
        // thirdInfo must be non-null because its getters are called unconditionally. Each returned
        // field may itself be null and is then sent as an empty string.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("thirdType", String.valueOf(thirdType));
        params.put("thirdId", nullToEmpty(thirdInfo.getThirdId()));
        params.put("thirdAuthToken", nullToEmpty(thirdInfo.getThirdAuthToken()));
        params.put("thirdUsername", nullToEmpty(thirdInfo.getThirdUsername()));
        params.put("thirdEmail", nullToEmpty(thirdInfo.getThirdEmail()));
        params.put("thirdAvatar", nullToEmpty(thirdInfo.getThirdAvatar()));
        // Only thirdType 5 adds googleId. For every other type the key is absent, so it neither
        // reaches the server nor enters the signature string.
        if (thirdType == 5) {
            params.put("googleId", nullToEmpty(thirdInfo.getGoogleId()));
        }
        apiService.thirdLogin(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Token登录
     */
    public static void tokenLogin(Context context, String token, String uid, int thirdType, DataObserver<LoginBean> observer, boolean dialogEnable) {
        // Both branches send the same token and uid pair with the same transformer flag; only the
        // endpoint chosen by thirdType differs.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", nullToEmpty(token));
        params.put("uid", nullToEmpty(uid));
        // 分享码登录的账号走单独的接口
        if (thirdType == 18) {
            apiService.tokenLoginByShareCode(addSignedParams(context, params))
                    .compose(new ApiTransformer<LoginBean>(context).transform(dialogEnable))
                    .subscribe(observer);
        } else {
            // Any thirdType other than 18, including values this class does not otherwise know,
            // goes to the regular token login endpoint.
            apiService.tokenLogin(addSignedParams(context, params))
                    .compose(new ApiTransformer<LoginBean>(context).transform(dialogEnable))
                    .subscribe(observer);
        }
    }

    /**
     * Token删除
     */
    public static void tokenDelete(Context context, String token, String uid, DataObserver<Object> observer) {
        // Builds a signed token/uid request and always passes true as the transformer flag.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", nullToEmpty(token));
        params.put("uid", nullToEmpty(uid));
        apiService.tokenDelete(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Sends the same signed token/uid request as tokenDelete but without ApiTransformer. The call
     * is subscribed on the io scheduler and its result is delivered on the Android main thread, so
     * whatever the transformer adds for tokenDelete does not apply here.
     */
    public static void tokenDeleteAsync(Context context, String token, String uid, DataObserver<Object> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", nullToEmpty(token));
        params.put("uid", nullToEmpty(uid));
        apiService.tokenDelete(addSignedParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Third帐号绑定
     */
    public static void bindThird(Context context, String tokenGuest, String uidGuest, int thirdType, ThirdInfo thirdInfo,
                                 DataObserver<LoginBean> observer) {
        // Sends the guest session under tokenGuest and uidGuest next to the same third-party
        // fields as thirdLogin. thirdInfo must be non-null.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tokenGuest", nullToEmpty(tokenGuest));
        params.put("uidGuest", nullToEmpty(uidGuest));
        params.put("thirdType", String.valueOf(thirdType));
        params.put("thirdId", nullToEmpty(thirdInfo.getThirdId()));
        params.put("thirdAuthToken", nullToEmpty(thirdInfo.getThirdAuthToken()));
        params.put("thirdUsername", nullToEmpty(thirdInfo.getThirdUsername()));
        params.put("thirdEmail", nullToEmpty(thirdInfo.getThirdEmail()));
        params.put("thirdAvatar", nullToEmpty(thirdInfo.getThirdAvatar()));
        // As in thirdLogin, googleId is included only for thirdType 5.
        if (thirdType == 5) {
            params.put("googleId", nullToEmpty(thirdInfo.getGoogleId()));
        }
        apiService.bindThird(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 获取已登录设备
     */
    public static void getDevices(Context context, String uid, String token, DataObserver<DeviceList> observer) {
        // The parameter order is uid then token, unlike tokenDelete's token then uid. Both are
        // plain Strings, so a swapped call still compiles and sends the values under the wrong
        // keys.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        apiService.getDevices(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 删除登录设备
     */
    public static void deleteDevice(Context context, String token, String idToDelete, String uid,
                                    DataObserver<Object> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", nullToEmpty(token));
        // The device identifier to delete is sent under the key "ndid", while the account is
        // identified by token and uid.
        params.put("ndid", nullToEmpty(idToDelete));
        params.put("uid", nullToEmpty(uid));
        apiService.deleteDevice(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 新建一个guest账号
     */
    public static void newGuest(Context context, String token, String uid, DataObserver<LoginBean> observer) {
        // Sends the current session's token and uid; the reply is parsed as a LoginBean.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", nullToEmpty(token));
        params.put("uid", nullToEmpty(uid));
        apiService.newGuest(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 获取Third账号的UID
     */
    public static void thirdGetUserInfo(Context context, int thirdType, String token, ThirdInfo thirdInfo,
                                        DataObserver<LoginBean> observer) {
        // Uses the same third-party field set and the same thirdType 5 rule as thirdLogin, plus
        // the session token. thirdInfo must be non-null.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("thirdType", String.valueOf(thirdType));
        params.put("token", nullToEmpty(token));
        params.put("thirdId", nullToEmpty(thirdInfo.getThirdId()));
        params.put("thirdAuthToken", nullToEmpty(thirdInfo.getThirdAuthToken()));
        params.put("thirdUsername", nullToEmpty(thirdInfo.getThirdUsername()));
        params.put("thirdEmail", nullToEmpty(thirdInfo.getThirdEmail()));
        params.put("thirdAvatar", nullToEmpty(thirdInfo.getThirdAvatar()));
        if (thirdType == 5) {
            params.put("googleId", nullToEmpty(thirdInfo.getGoogleId()));
        }
        apiService.thirdGetUserInfo(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 创建订单
     *
     * @param uid               登录成功后的标识
     * @param gameOrderId       游戏内创建的订单号
     * @param gameRoleId        游戏角色ID
     * @param gameServerId      游戏区标识
     * @param gamePaySuccessUrl 游戏服务器端支付成功回调URL
     * @param orderAmount       订单原价
     * @param orderCurrency     订单原价货币币种
     * @param productId         商品ID
     * @param productName       商品名称
     * @param token             登录成功后的标识
     * @param gameExtraInfo     	游戏附带信息
     */
    public static void createOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                   String gamePaySuccessUrl, String orderAmount, String orderCurrency, String productId,
                                   String productName, String token, String gameExtraInfo, DataObserver<CreateOrderBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here, before anything is sent. The device info object is serialized to JSON and sent as
        // one string field.
        params.put("deviceInfo", nullToEmpty(PayAssistPlatform.getAndroidDeviceInfo((Activity) context).toJson()));
        params.put("uid", nullToEmpty(uid));
        params.put("gameOrderId", nullToEmpty(gameOrderId));
        params.put("gameRoleId", nullToEmpty(gameRoleId));
        params.put("gameServerId", nullToEmpty(gameServerId));
        params.put("gamePaySuccessUrl", nullToEmpty(gamePaySuccessUrl));
        params.put("orderAmount", nullToEmpty(orderAmount));
        params.put("orderCurrency", nullToEmpty(orderCurrency));
        params.put("productId", nullToEmpty(productId));
        params.put("productName", nullToEmpty(productName));
        // The quantity is fixed at "1" for every order, whatever the caller passes.
        params.put("productQuantity", "1");
        params.put("token", nullToEmpty(token));
        params.put("gameExtraInfo", nullToEmpty(gameExtraInfo));
        // The transformer flag is always true here, and the reply is parsed as a CreateOrderBean.
        apiService.createOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<CreateOrderBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 完成订单
     *
     * @param payType                 支付方式
     * @param uid                     登录成功后的标识
     * @param gameOrderId             游戏内创建的订单号
     * @param gameRoleId              游戏角色ID
     * @param gameServerId            游戏区标识
     * @param gatewayOrderId          第三方订单号
     * @param token                   登录成功后的标识
     * @param receiptSignatureAndroid Google Play 的结算签名
     * @param receiptAndroid          Google Play 的结算凭证
     */
    public static void confirmOrder(Context context, long payType, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                    String gatewayOrderId, String token, String receiptSignatureAndroid,
                                    String receiptAndroid, DataObserver<ConfirmOrderBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        // Capacity 9 matches the nine fields put below. addSignedParams then adds three more and
        // the map simply grows, because the capacity is only a sizing hint.
        HashMap<String, String> params = new HashMap<>(9);
        // String.valueOf on a long never returns null, so nullToEmpty leaves the value unchanged;
        // e.g. payType 3 is sent as "3".
        params.put("payType", nullToEmpty(String.valueOf(payType)));
        params.put("uid", nullToEmpty(uid));
        params.put("gameOrderId", nullToEmpty(gameOrderId));
        params.put("gameRoleId", nullToEmpty(gameRoleId));
        params.put("gameServerId", nullToEmpty(gameServerId));
        params.put("gatewayOrderId", nullToEmpty(gatewayOrderId));
        params.put("token", nullToEmpty(token));
        params.put("receiptSignatureAndroid", nullToEmpty(receiptSignatureAndroid));
        params.put("receiptAndroid", nullToEmpty(receiptAndroid));
        // Unlike createOrder, this method passes false as the transformer flag.
        apiService.confirmOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<ConfirmOrderBean>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * 请求短信验证码
     */
    public static void getSmsCode(Context context, String phoneNumber, String country,
                                  DataObserver<Object> observer) {
        // The country argument is sent under the key countryCode, and the transformer flag is
        // true.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", nullToEmpty(phoneNumber));
        params.put("countryCode", nullToEmpty(country));
        apiService.getSmsCode(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Phone登录
     */
    public static void phoneLogin(Context context, String phoneNumber, String country, String smsCode,
                                  DataObserver<LoginBean> observer) {
        // Sends phone number, country code and SMS code together. None of them is checked locally,
        // so empty strings are signed and sent as they are.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", nullToEmpty(phoneNumber));
        params.put("countryCode", nullToEmpty(country));
        params.put("smsCode", nullToEmpty(smsCode));
        apiService.phoneLogin(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 绑定Phone
     */
    public static void phoneBind(Context context, String uid, String token, String phoneNumber, String country, String smsCode,
                                 DataObserver<LoginBean> observer) {
        // Targets the session identified by uid and token. The phone fields use the same keys as
        // phoneLogin.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        params.put("phoneNumber", nullToEmpty(phoneNumber));
        params.put("countryCode", nullToEmpty(country));
        params.put("smsCode", nullToEmpty(smsCode));
        apiService.phoneBind(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Sends a request with no parameters of its own, with the transformer flag true.
     */
    public static void getPhoneCountryCode(Context context, DataObserver<CountryCodeBean> observer) {
        ApiRetrofit.getInstance().create(LibApiService.class)
                .getPhoneCountryCode(addSignedParams(context, new HashMap<>()))
                .compose(new ApiTransformer<CountryCodeBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 注册推送
     */
    public static void registerGlobalPush(Context context, String pushToken, String uid, String gameRoleId, String gameServerId,
                                          int openPush, boolean dialogEnable, DataObserver<Object> observer) {
        // dialogEnable is the caller's choice here, unlike most other account requests, which fix
        // the flag.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("pushToken", nullToEmpty(pushToken));
        params.put("uid", nullToEmpty(uid));
        params.put("gameRoleId", nullToEmpty(gameRoleId));
        params.put("gameServerId", nullToEmpty(gameServerId));
        // openPush is sent as decimal text. String.valueOf of an int is never null, so nullToEmpty
        // has no effect.
        params.put("openPush", nullToEmpty(String.valueOf(openPush)));
        apiService.registerGlobalPush(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(dialogEnable))
                .subscribe(observer);
    }

    /**
     * 埋点事件上传接口
     */
    public static void eventLogGet(Context context, String uid, String token, String data, DataObserver<EventLogGetBean> observer) {
        // data is sent as one string under eventsLogged; its format is whatever the caller built.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        params.put("eventsLogged", nullToEmpty(data));
        // Like tokenDeleteAsync, this bypasses ApiTransformer. It only sets io subscription and
        // main-thread delivery before subscribing the observer.
        apiService.eventLogGet(addSignedParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 删除用户
     */
    public static void deleteUser(Context context, String uid, String token, String intentToDelete,
                                  DataObserver<Object> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        // intentToDelete is sent under the key "ndid", alongside uid and token.
        params.put("ndid", nullToEmpty(intentToDelete));
        apiService.deleteUser(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 恢复用户
     */
    public static void recoverUser(Context context, String intentToDelete, DataObserver<LoginBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        // Here the intentToDelete argument is sent under the key "uid", and no token is sent at
        // all.
        params.put("uid", nullToEmpty(intentToDelete));
        apiService.recoverUser(addSignedParams(context, params))
                .compose(new ApiTransformer<LoginBean>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 删除用户（不可恢复）
     */
    public static void deleteWithoutRecover(Context context, String uid, String token, DataObserver<Object> observer) {
        // Sends only uid and token to the non-recoverable delete endpoint, with the transformer
        // flag true.
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        apiService.deleteWithoutRecover(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * 获取活动列表
     */
    public static void getActivityList(final Context context, String uid, String token, String serverId, String roleId,
                                       String roleLevel, String vipLevel, String offlineTime, Map<String, String> infoMap,
                                       DataObserver<ActivityListBean> observer) {
        // Role, VIP level and offline duration are sent as the caller's strings without parsing,
        // and null values become "".
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", nullToEmpty(uid));
        paramsMap.put("token", nullToEmpty(token));
        paramsMap.put("gameServerId", nullToEmpty(serverId));
        paramsMap.put("gameRoleId", nullToEmpty(roleId));
        paramsMap.put("gameRoleLevel", nullToEmpty(roleLevel));
        paramsMap.put("gameRoleVipLevel", nullToEmpty(vipLevel));
        paramsMap.put("offlineDuration", nullToEmpty(offlineTime));
        // extraJSONInfo is added only when infoMap is non-null. A null map leaves the key out of
        // both the request and the signature, while an empty map is still serialized and sent.
        if (infoMap != null) {
            paramsMap.put("extraJSONInfo", nullToEmpty(JsonUtil.toJson(infoMap)));
        }
        apiService.getActivityList(addSignedParams(context, paramsMap))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Builds the same thirteen fields as createOrder, including the Activity cast and the fixed
     * quantity, and differs only in the endpoint it calls.
     */
    public static void oneStoreCreateOrder(final Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                           String gamePaySuccessUrl, String orderAmount, String orderCurrency, String productId,
                                           String productName, String token, String gameExtraInfo, DataObserver<CreateOrderBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(13);
        // As in createOrder, a context that is not an Activity throws ClassCastException here.
        params.put("deviceInfo", nullToEmpty(PayAssistPlatform.getAndroidDeviceInfo((Activity) context).toJson()));
        params.put("uid", nullToEmpty(uid));
        params.put("gameOrderId", nullToEmpty(gameOrderId));
        params.put("gameRoleId", nullToEmpty(gameRoleId));
        params.put("gameServerId", nullToEmpty(gameServerId));
        params.put("gamePaySuccessUrl", nullToEmpty(gamePaySuccessUrl));
        params.put("orderAmount", nullToEmpty(orderAmount));
        params.put("orderCurrency", nullToEmpty(orderCurrency));
        params.put("productId", nullToEmpty(productId));
        params.put("productName", nullToEmpty(productName));
        params.put("productQuantity", "1");
        params.put("token", nullToEmpty(token));
        params.put("gameExtraInfo", nullToEmpty(gameExtraInfo));
        apiService.oneStoreCreateOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }


    /**
     * Sends the same thirteen fields and uses the same Activity cast as createOrder, but to its
     * own create-order endpoint.
     */
    public static void huaweiCreateOrder(final Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                         String gamePaySuccessUrl, String orderAmount, String orderCurrency, String productId,
                                         String productName, String token, String gameExtraInfo, DataObserver<CreateOrderBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(13);
        params.put("deviceInfo", nullToEmpty(PayAssistPlatform.getAndroidDeviceInfo((Activity) context).toJson()));
        params.put("uid", nullToEmpty(uid));
        params.put("gameOrderId", nullToEmpty(gameOrderId));
        params.put("gameRoleId", nullToEmpty(gameRoleId));
        params.put("gameServerId", nullToEmpty(gameServerId));
        params.put("gamePaySuccessUrl", nullToEmpty(gamePaySuccessUrl));
        params.put("orderAmount", nullToEmpty(orderAmount));
        params.put("orderCurrency", nullToEmpty(orderCurrency));
        params.put("productId", nullToEmpty(productId));
        params.put("productName", nullToEmpty(productName));
        params.put("productQuantity", "1");
        params.put("token", nullToEmpty(token));
        params.put("gameExtraInfo", nullToEmpty(gameExtraInfo));
        apiService.huaweiCreateOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Sends the device info plus the purchase data and its signature for orderId. context must be
     * an Activity, and dialogEnable sets the transformer flag.
     */
    public static void huaweiSubmitOrder(final Context context, String orderId, String inAppPurchaseData, String inAppDataSignature, boolean dialogEnable, DataObserver<Object> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(13);
        params.put("deviceInfo", nullToEmpty(PayAssistPlatform.getAndroidDeviceInfo((Activity) context).toJson()));
        params.put("orderId", nullToEmpty(orderId));
        params.put("inAppPurchaseData", nullToEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", nullToEmpty(inAppDataSignature));
        apiService.huaweiSubmitOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(dialogEnable))
                .subscribe(observer);
    }

    /**
     * Sends the same thirteen-field set as createOrder to a separate endpoint, with the
     * transformer flag true.
     */
    public static void flexionCreateOrder(final Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                          String gamePaySuccessUrl, String orderAmount, String orderCurrency, String productId,
                                          String productName, String token, String gameExtraInfo, DataObserver<CreateOrderBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(13);
        params.put("deviceInfo", nullToEmpty(PayAssistPlatform.getAndroidDeviceInfo((Activity) context).toJson()));
        params.put("uid", nullToEmpty(uid));
        params.put("gameOrderId", nullToEmpty(gameOrderId));
        params.put("gameRoleId", nullToEmpty(gameRoleId));
        params.put("gameServerId", nullToEmpty(gameServerId));
        params.put("gamePaySuccessUrl", nullToEmpty(gamePaySuccessUrl));
        params.put("orderAmount", nullToEmpty(orderAmount));
        params.put("orderCurrency", nullToEmpty(orderCurrency));
        params.put("productId", nullToEmpty(productId));
        params.put("productName", nullToEmpty(productName));
        params.put("productQuantity", "1");
        params.put("token", nullToEmpty(token));
        params.put("gameExtraInfo", nullToEmpty(gameExtraInfo));
        apiService.flexionCreateOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Sends the same four fields as the submit method above to a separate endpoint; context must
     * be an Activity.
     */
    public static void flexionSubmitOrder(final Context context, String orderId, String inAppPurchaseData, String inAppDataSignature, boolean dialogEnable, DataObserver<Object> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(13);
        params.put("deviceInfo", nullToEmpty(PayAssistPlatform.getAndroidDeviceInfo((Activity) context).toJson()));
        params.put("orderId", nullToEmpty(orderId));
        params.put("inAppPurchaseData", nullToEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", nullToEmpty(inAppDataSignature));
        apiService.flexionSubmitOrder(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(dialogEnable))
                .subscribe(observer);
    }

    /**
     * Sends a request with no parameters of its own, with the transformer flag false.
     */
    public static void getIpLocationData(Context context, DataObserver<IpLocationResult> observer) {
        ApiRetrofit.getInstance().create(LibApiService.class)
                .getIpLocationData(addSignedParams(context, new HashMap(1)))
                .compose(new ApiTransformer<IpLocationResult>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * This request does not go through addSignedParams, so it carries no appId, timestamp or sign.
     * content is put as given, without nullToEmpty.
     */
    public static void translate(Context context, String content, SimpleObserver<TranslateBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("q", content);
        params.put("format", "text");
        String systemLocaleKey = LanguageUtil.getLanguageCode(LanguageUtil.getSystemLocale());
        String targetLocaleKey;
        // The system language code is used as the target only when it appears as a key in
        // SdkState's extra params; otherwise the target is English ("en"). For example, a code
        // "fr" gives target "fr" if the extra params contain a "fr" key, and "en" if they do not.
        if (SdkState.getInstance().getExtraParams().containsKey(systemLocaleKey)) {
            targetLocaleKey = systemLocaleKey;
        } else {
            targetLocaleKey = Locale.ENGLISH.getLanguage();
        }
        AppLog.debug("---ApiServiceManager---" + String.format("localLanguage: %s, targetLanguage: %s", systemLocaleKey, targetLocaleKey));
        params.put("target", targetLocaleKey);
        // The key sent is whatever SdkState has cached at the moment of this call.
        params.put("key", SdkState.getInstance().getCachedKey());
        // The full endpoint URL is passed to the service method together with the parameter map.
        apiService.translateByGoogle(params, "https://translation.googleapis.com/language/translate/v2")
                .compose(new ApiTransformer<TranslateBean>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * Returns an unsubscribed Observable of the raw response body. The url is used as given, and
     * no parameters or signature are added.
     */
    public static Observable<ResponseBody> downloadImage(Context context, String url) {
        return ApiRetrofit.getInstance().create(LibApiService.class)
                .downloadImageByLink(url)
                .compose(new ApiTransformer<ResponseBody>(context).transform(true));
    }

    /**
     * The transformer flag is true, and the result goes to a UIObserver instead of a DataObserver.
     */
    public static void inheritCodeCreate(Context context, String uid, String token, String inheritCode, UIObserver<InheritCode> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(6);
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        params.put("inheritCode", nullToEmpty(inheritCode));
        apiService.inheritCodeCreate(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    /**
     * Logs in with the uid and inheritance code only; no token is sent.
     */
    public static void inheritCodeLogin(Context context, String uid, String inheritCode, DataObserver<LoginBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("uid", nullToEmpty(uid));
        params.put("inheritCode", nullToEmpty(inheritCode));
        apiService.inheritCodeLogin(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(true))
                .subscribe(observer);
    }

    public static void getTokenList(Context context, String uid, DataObserver<TokenList> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(1);
        // The uid argument is sent under the key "ndid"; it is the only field besides the signing
        // ones.
        params.put("ndid", nullToEmpty(uid));
        apiService.getTokenList(addSignedParams(context, params))
                .compose(new ApiTransformer<TokenList>(context).transform(false))
                .subscribe(observer);
    }

    public static void generateShareCode(Context context, String uid, String token, String exp, String num, GameObserver<ShareCode> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        // TextUtils.isEmpty is true for both null and "", so an empty exp or num leaves its key
        // out entirely. For example, exp "10" with num null sends expireTimeFromNow but no
        // deviceCountMax.
        if (!TextUtils.isEmpty(exp)) {
            params.put("expireTimeFromNow", exp);
        }
        if (!TextUtils.isEmpty(num)) {
            params.put("deviceCountMax", num);
        }
        apiService.generateShareCode(addSignedParams(context, params))
                .compose(new ApiTransformer<ShareCode>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * Reads the share code for the session identified by uid and token, with the transformer flag
     * false.
     */
    public static void getShareCode(Context context, String uid, String token, GameObserver<ShareCode> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        apiService.getShareCode(addSignedParams(context, params))
                .compose(new ApiTransformer<ShareCode>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * Sends only the share code, with no uid or token.
     */
    public static void loginShareCode(Context context, String shareCode, GameObserver<LoginBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(4);
        params.put("shareCode", nullToEmpty(shareCode));
        apiService.loginShareCode(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * Identifies the session by uid and token, with the transformer flag false.
     */
    public static void disableShareCode(Context context, String uid, String token, GameObserver<Object> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(5);
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        apiService.disableShareCode(addSignedParams(context, params))
                .compose(new ApiTransformer<>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * The server is sent under the key "serverId", not gameServerId as in the order and activity
     * requests.
     */
    public static void getActivateCodeKg(Context context, String uid, String token, String serverId, boolean dialogEnable, GameObserver<ActivateCodeKg> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(6);
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        params.put("serverId", nullToEmpty(serverId));
        apiService.getActivateCodeKg(addSignedParams(context, params))
                .compose(new ApiTransformer<ActivateCodeKg>(context).transform(dialogEnable))
                .subscribe(observer);
    }

    /**
     * Sends uid, token and the code to verify, with the transformer flag false.
     */
    public static void verifyActivateCode(Context context, String uid, String token, String activateCode, GameObserver<ActivateCodeResultBean> observer) {
        LibApiService apiService = ApiRetrofit.getInstance().create(LibApiService.class);
        HashMap<String, String> params = new HashMap<>(6);
        params.put("uid", nullToEmpty(uid));
        params.put("token", nullToEmpty(token));
        params.put("activateCode", nullToEmpty(activateCode));
        apiService.verifyActivateCode(addSignedParams(context, params))
                .compose(new ApiTransformer<ActivateCodeResultBean>(context).transform(false))
                .subscribe(observer);
    }

    /**
     * Mutates and returns the caller's map. appId and timestamp are written first, and sign is
     * computed over the map as it stands, so sign never enters its own signature string. A caller
     * value already stored under appId, timestamp or sign is overwritten.
     */
    private static Map<String, String> addSignedParams(Context context, Map<String, String> map) {
        // appId is read from resources on every call. A value missing from resources still takes
        // part in the signature string in whatever form getString returns it.
        map.put("appId", ResourceHelper.getString(context, "appId"));
        // The timestamp is whole seconds since the epoch plus an offset kept in preferences, added
        // as longs before string conversion. For example, 5,999 ms with an offset of -2 gives 5 -
        // 2 = 3, because integer division drops the milliseconds.
        map.put("timestamp", "" + (System.currentTimeMillis() / 1000 + PreferenceUtil.getLong(context, "preference_param_time_d_value")));
        map.put("sign", computeSign(context, map));
        return map;
    }

    // 按 key 排序后拼接所有参数值，再追加 game_key 计算签名
    private static String computeSign(Context context, Map<String, String> map) {
        // The entries are copied into a list so that sorting leaves the map itself untouched.
        final List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        // String.compareTo is case-sensitive and orders by character code, so uppercase sorts
        // before lowercase. For example, "gameOrderId" comes before "gamePaySuccessUrl" ('O' <
        // 'P'), and "appId" comes before "timestamp".
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
            // Only values are joined, with no keys or separators: {appId:"A", timestamp:"9",
            // uid:"u"} gives "A9u". Two maps whose sorted values join to the same text therefore
            // get the same sign.
            sb.append(entry.getValue() == null ? "" : entry.getValue());
        }
        // The game_key resource is appended after all values and the whole string is hashed, e.g.
        // md5("A9u" + game_key).
        return CryptoUtil.md5(sb.append(ResourceHelper.getString(context, "game_key")).toString());
    }
}
