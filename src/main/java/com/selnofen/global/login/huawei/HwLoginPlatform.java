/*
 * Runs a sign-in through the HMS account service, then exchanges the returned authorization code
 * for an access token over HTTP. isAvailable loads the app credentials, prepareSignIn builds the
 * auth service, and launchSignIn starts the sign-in screen, so they must run in that order before
 * a result can arrive. onActivityResult copies the account profile into userInfo and starts the
 * token request on an I/O thread. The reply is parsed on the main thread, and the listener gets
 * either onLoginSuccess with the filled userInfo or onLoginFail.
 */
package com.selnofen.global.login.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;
import com.selnofen.global.login.http.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HwLoginPlatform extends BaseLoginPlatform {

    /**
     * Filled by isAvailable and sent with every token request.
     */
    private String appId = null;
    private String appSecret = null;
    private String redirectUri = null;


    /**
     * One instance reused across logins; each successful sign-in overwrites its profile fields and
     * then its token.
     */
    private LoginInfo userInfo = new LoginInfo();


    private AccountAuthService authService;


    @Override
    protected boolean isAvailable() {

        // Only a thrown exception marks the platform unavailable; the returned values are not
        // checked here.
        try {
            appId = ResourceHelper.getString(context, "hw_app_id");
            appSecret = ResourceHelper.getString(context, "hw_app_secret");
            redirectUri = ResourceHelper.getString(context, "hw_redirect_uri");
        } catch (Exception e) {
            AppLog.error("-HwLoginPlatform-hw_app_id or hw_app_secret not exist");
            return false;
        }
        return true;
    }


    @Override
    protected void prepareSignIn() {
        // Asks the service for an authorization code, which fetchAccessToken later trades for a
        // token.
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode()
                .createParams();

        authService = AccountAuthManager.getService(context, params, 2);
    }


    /**
     * The context must be an Activity for the cast, and prepareSignIn must already have set
     * authService; the result comes back to onActivityResult under request code 10012.
     */
    @Override
    protected void launchSignIn() {
        ((Activity) context).startActivityForResult(authService.getSignInIntent(), 10012);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for any other request code are ignored.
        if (requestCode == 10012) {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                // The sign-in is success, obtain the authorization code from the returned authAccount object.
                AuthAccount authAccount = authAccountTask.getResult();

                //保存用户信息
                userInfo.setThirdId(authAccount.getUnionId());
                userInfo.setThirdAvatar(authAccount.getAvatarUriString());
                userInfo.setThirdEmail(authAccount.getEmail());
                userInfo.setThirdName(authAccount.getDisplayName());

                // Profile fields are stored before the token exchange, so on success the listener
                // receives both together.
                fetchAccessToken(authAccount.getAuthorizationCode());
            } else {
                // The sign in is fail.
                listener.onLoginFail(authAccountTask.getException());
            }
        }
    }


    @Override
    public void logout() {
        // Needs authService from prepareSignIn; the sign-out runs asynchronously and its
        // completion is only logged.
        Task<Void> signOutTask = authService.signOut();
        signOutTask.addOnCompleteListener(HwLoginPlatform::onSignOutComplete);
    }

    /**
     * 登出回调
     */
    private static void onSignOutComplete(final Task<Void> signOutTask) {
        AppLog.debug("-HwLoginPlatform- hw sign out completed");
    }


    private void fetchAccessToken(final String code) {

        // The blocking HTTP call runs on the I/O scheduler and the callbacks run on the main
        // thread. Anything requestToken throws, such as an IOException from execute, is routed by
        // Observable.create to onError, which reports the failure to the listener.
        Observable.create((ObservableOnSubscribe<String>) emitter -> requestToken(code, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        // 返回内容含有access token，不写入日志
                        AppLog.debug("-HwLoginPlatform- onNext");
                        handleTokenJson(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.error("-HwLoginPlatform- error msg : " + e.getMessage());
                        listener.onLoginFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Blocks on a synchronous OkHttp call, so it must run off the main thread. A non-2xx status or
     * a missing body becomes an error; otherwise the whole body is read as one string and emitted
     * once, then the stream completes.
     */
    private void requestToken(String code, ObservableEmitter emitter) throws Exception {
        Request request = buildTokenRequest(code);

        Response response = HttpClientManager.getInstance().newCall(request).execute();

        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body == null) {
                emitter.onError(new RuntimeException("response body is null"));
                return;
            }
            emitter.onNext(body.string());
            emitter.onComplete();

        } else {
            emitter.onError(new RuntimeException("response.isSuccessful is false"));
        }

    }


    private void handleTokenJson(String json) {
        HwAccessToken accessToken = JsonUtil.fromJsonClass(json, HwAccessToken.class);
        // Only a failed parse counts as an error; the token value itself is not checked, so a null
        // one still reaches onLoginSuccess.
        if (accessToken == null) {
            listener.onLoginFail(new IllegalStateException("get accessToke success, but jsonToObject error"));
            return;
        }

        userInfo.setThirdToken(accessToken.getAccessToken());

        listener.onLoginSuccess(userInfo);
    }


    private Request buildTokenRequest(String code) {
        // OAuth authorization-code grant sent as a UTF-8 form POST, with redirect_uri taken from
        // the same resources as the app id and secret.
        FormBody formBody = new FormBody.Builder(StandardCharsets.UTF_8)
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("client_id", appId)
                .add("client_secret", appSecret)
                .add("redirect_uri", redirectUri)
                .build();


        return new Request.Builder()
                .url("https://oauth-login.cloud.huawei.com/oauth2/v3/token")
                .post(formBody)
                .build();
    }
}
