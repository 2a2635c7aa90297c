package com.selnofen.global.core.net;

import com.selnofen.global.base.net.bean.StandardBaseResult;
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
import com.selnofen.global.core.bean.TokenList;
import com.selnofen.global.core.bean.TranslateBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The SDK server's API. Every call is a form POST of the fields that ApiServiceManager signs, to a
 * path named after the call; the tag_group header picks the host list (see BaseUrlInterceptor).
 */
public interface LibApiService {

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getConfig")
    Observable<StandardBaseResult<GetConfigBean>> getConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getKg")
    Observable<StandardBaseResult<KgBean>> getKg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getPrivacyState")
    Observable<StandardBaseResult<PrivacyStateBean>> getPrivacyState(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("notifyPrivacyRead")
    Observable<StandardBaseResult<Object>> notifyPrivacyRead(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("guestLogin")
    Observable<StandardBaseResult<LoginBean>> guestLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("thirdLogin")
    Observable<StandardBaseResult<LoginBean>> thirdLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("tokenLogin")
    Observable<StandardBaseResult<LoginBean>> tokenLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("tokenLoginByShareCode")
    Observable<StandardBaseResult<LoginBean>> tokenLoginByShareCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("tokenDelete")
    Observable<StandardBaseResult<Object>> tokenDelete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("bindThird")
    Observable<StandardBaseResult<LoginBean>> bindThird(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getDevices")
    Observable<StandardBaseResult<DeviceList>> getDevices(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("deleteDevice")
    Observable<StandardBaseResult<Object>> deleteDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("newGuest")
    Observable<StandardBaseResult<LoginBean>> newGuest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("thirdGetUserInfo")
    Observable<StandardBaseResult<LoginBean>> thirdGetUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("createOrder")
    Observable<StandardBaseResult<CreateOrderBean>> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("confirmOrder")
    Observable<StandardBaseResult<ConfirmOrderBean>> confirmOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getSmsCode")
    Observable<StandardBaseResult<Object>> getSmsCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("phoneLogin")
    Observable<StandardBaseResult<LoginBean>> phoneLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("phoneBind")
    Observable<StandardBaseResult<LoginBean>> phoneBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getPhoneCountryCode")
    Observable<StandardBaseResult<CountryCodeBean>> getPhoneCountryCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("registerGlobalPush")
    Observable<StandardBaseResult<Object>> registerGlobalPush(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("eventLogGet")
    Observable<StandardBaseResult<EventLogGetBean>> eventLogGet(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("deleteUser")
    Observable<StandardBaseResult<Object>> deleteUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("recoverUser")
    Observable<StandardBaseResult<LoginBean>> recoverUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("deleteWithoutRecover")
    Observable<StandardBaseResult<Object>> deleteWithoutRecover(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: activity")
    @POST("getActivityList")
    Observable<StandardBaseResult<ActivityListBean>> getActivityList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("oneStoreCreateOrder")
    Observable<StandardBaseResult<CreateOrderBean>> oneStoreCreateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("huaweiCreateOrder")
    Observable<StandardBaseResult<CreateOrderBean>> huaweiCreateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("huaweiSubmitOrder")
    Observable<StandardBaseResult<Object>> huaweiSubmitOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("flexionCreateOrder")
    Observable<StandardBaseResult<CreateOrderBean>> flexionCreateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("flexionSubmitOrder")
    Observable<StandardBaseResult<Object>> flexionSubmitOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getIpLocationData")
    Observable<StandardBaseResult<IpLocationResult>> getIpLocationData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("inheritCodeCreate")
    Observable<StandardBaseResult<InheritCode>> inheritCodeCreate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("inheritCodeLogin")
    Observable<StandardBaseResult<LoginBean>> inheritCodeLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getTokenList")
    Observable<StandardBaseResult<TokenList>> getTokenList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("generateShareCode")
    Observable<StandardBaseResult<ShareCode>> generateShareCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getShareCode")
    Observable<StandardBaseResult<ShareCode>> getShareCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("loginShareCode")
    Observable<StandardBaseResult<LoginBean>> loginShareCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("disableShareCode")
    Observable<StandardBaseResult<Object>> disableShareCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("getActivateCodeKg")
    Observable<StandardBaseResult<ActivateCodeKg>> getActivateCodeKg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("tag_group: user")
    @POST("verifyActivateCode")
    Observable<StandardBaseResult<ActivateCodeResultBean>> verifyActivateCode(@FieldMap Map<String, String> params);

    /**
     * Google's translate API, at the full url given; not signed.
     */
    @FormUrlEncoded
    @POST
    Observable<TranslateBean> translateByGoogle(@FieldMap Map<String, String> params, @Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> downloadImageByLink(@Url String url);
}
