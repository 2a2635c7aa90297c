/*
 * Signs a user in through WeChat OAuth. prepareSignIn reads the app id and secret, subscribes
 * handleAuthResp to SendAuth.Resp events on RxBus and registers the WeChat API. launchSignIn sends
 * an auth request to the WeChat app, and the app's reply arrives as an RxBus event. On success,
 * the returned code is exchanged for an access token over HTTP, and that token and openid then
 * fetch the user info, which becomes the LoginInfo for the listener. logout unregisters both the
 * app and the RxBus subscription.
 */
package com.selnofen.global.login.wechat;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.net.observer.StringObserver;
import com.selnofen.global.base.net.transformer.ApiTransformer;
import com.selnofen.global.base.rxbus.RxBus;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;
import com.selnofen.global.login.http.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Request;
import okhttp3.Response;

public class WeiXinLoginPlatform extends BaseLoginPlatform {

    /**
     * Set in prepareSignIn and read by the request builders, so prepareSignIn must run before any
     * request is built.
     */
    private String appId;
    private String appSecret;
    private IWXAPI wxApi;

    @Override
    protected boolean isAvailable() {
        // Both reads are made only to see whether they throw; any exception here counts as missing
        // configuration.
        try {
            ResourceHelper.getString(context, "wechat_app_id");
            ResourceHelper.getString(context, "wechat_app_secret");
            return true;
        } catch (Exception e) {
            AppLog.error("--WeiXinLoginPlatform--wechat_app_id or wechat_app_secret is not config");
            return false;
        }
    }

    @Override
    protected void launchSignIn() {
        sendAuthRequest();
    }

    @Override
    protected void prepareSignIn() {
        appId = ResourceHelper.getString(context, "wechat_app_id");
        appSecret = ResourceHelper.getString(context, "wechat_app_secret");
        // this.toString() is the subscription tag; logout passes the same string to unRegister to
        // remove it.
        RxBus.getInstance().doSubscribe(this.toString(), SendAuth.Resp.class, resp -> handleAuthResp(resp));
        boolean checkSignature = true;
        wxApi = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        wxApi.registerApp(appId);
    }

    @Override
    public void logout() {
        // wxApi is only set in prepareSignIn, so calling logout before it throws
        // NullPointerException.
        wxApi.unregisterApp();
        RxBus.getInstance().unRegister(this.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void sendAuthRequest() {
        // Without the WeChat app installed, the login fails at once and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            listener.onLoginFail(new AppUninstallException("WeChat not install"));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            wxApi.sendReq(req);
        }
    }

    private void handleAuthResp(SendAuth.Resp resp) {
        AppLog.debug("--WeiXinLoginPlatform--handleAuthResp: code = " + resp.errCode + " ,errStr = " + resp.errStr);
        // Only ERR_OK goes on to the token exchange. A user cancel is reported as a cancel;
        // denial, unsupported and any other code are reported as failures.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                fetchAccessToken(resp.code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                listener.onLoginFail(new Exception("weChat login: user denied!"));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                listener.onLoginFail(new Exception("weChat login: unSupport!"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onLoginCancel();
                break;
            default:
                listener.onLoginFail(new Exception("weChat login: other error!"));
        }
    }

    private void fetchAccessToken(final String authCode) {
        // The blocking HTTP call runs when the observable is subscribed. RxJava passes any
        // exception thrown inside create to the observer as an error.
        Observable.create((ObservableOnSubscribe<String>) e -> requestAccessToken(authCode, e))
                .compose(new ApiTransformer<String>(context).transform(true)).subscribe(new StringObserver() {
            @Override
            protected String getTag() {
                return context.toString();
            }

            @Override
            protected void onFailure(String msg) {
                listener.onLoginFail(new Exception(msg));
            }

            @Override
            protected void onSuccess(String result) {
                AccessTokenInfo tokenInfo = JsonUtil.fromJsonClass(result, AccessTokenInfo.class);
                // An error reply carries errcode and errmsg but no access_token, so the same text
                // is parsed again as WXErrorMsg to build the failure message.
                if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessToken())) {
                    WXErrorMsg errorMsg = JsonUtil.fromJsonClass(result, WXErrorMsg.class);
                    listener.onLoginFail(new Exception(errorMsg.toString()));
                } else {
                    fetchUserInfo(tokenInfo);
                }
            }
        });
    }

    private void requestAccessToken(String authCode, ObservableEmitter<String> e) throws Exception {
        Response response = HttpClientManager.getInstance().newCall(buildAccessTokenRequest(authCode)).execute();
        // The whole body is read into a String with the platform default charset and sent as the
        // one item before completing.
        e.onNext(new String(response.body().bytes()));
        e.onComplete();
    }

    private void fetchUserInfo(final AccessTokenInfo tokenInfo) {
        Observable.create((ObservableOnSubscribe<String>) e -> requestUserInfo(tokenInfo, e))
                .compose(new ApiTransformer<String>(context).transform(true)).subscribe(new StringObserver() {
            @Override
            protected String getTag() {
                return context.toString();
            }

            @Override
            protected void onFailure(String msg) {
                listener.onLoginFail(new Exception(msg));
            }

            @Override
            protected void onSuccess(String result) {
                WXUserInfo userInfo = JsonUtil.fromJsonClass(result, WXUserInfo.class);
                // A reply with no unionid is treated as an error body, in the same way as the
                // token step.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getUnionId())) {
                    WXErrorMsg errorMsg = JsonUtil.fromJsonClass(result, WXErrorMsg.class);
                    listener.onLoginFail(new Exception(errorMsg.toString()));
                } else {
                    String weChatId = userInfo.getUnionId();
                    String weChatToken = tokenInfo.getAccessToken();
                    String weChatName = userInfo.getNickname();
                    String weChatAvatar = userInfo.getHeadImgUrl();
                    // The user-info reply has no email, so an empty string is passed.
                    String weChatEmail = "";
                    AppLog.debug("--WeiXinLoginPlatform--weChat User Info: \nweChatId: " + weChatId + "\nweChatName: " + weChatName + "\nweChatAvatar: " + weChatAvatar);
                    LoginInfo resultInfo = LoginInfo.of(weChatId, weChatToken, weChatName, weChatEmail, weChatAvatar, "");
                    listener.onLoginSuccess(resultInfo);
                }
            }
        });
    }

    private void requestUserInfo(AccessTokenInfo tokenInfo, ObservableEmitter<String> e) throws Exception {
        Response response = HttpClientManager.getInstance().newCall(buildUserInfoRequest(tokenInfo)).execute();
        e.onNext(new String(response.body().bytes()));
        e.onComplete();
    }

    private Request buildAccessTokenRequest(String authCode) {
        // The app secret travels in the query together with the one-time code; for code "C" the
        // URL ends "&code=C&grant_type=authorization_code".
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token" +
                "?appid=" + appId +
                "&secret=" + appSecret +
                "&code=" + authCode +
                "&grant_type=authorization_code";
        return new Request.Builder().url(url).build();
    }

    private Request buildUserInfoRequest(AccessTokenInfo tokenInfo) {
        // Both values come from the access-token reply parsed in fetchAccessToken.
        String url = "https://api.weixin.qq.com/sns/userinfo" +
                "?access_token=" + tokenInfo.getAccessToken() +
                "&openid=" + tokenInfo.getOpenId();
        return new Request.Builder().url(url).build();
    }
}
