/*
 * Signs a user in with the Yandex auth SDK and fetches the profile over HTTP to build a LoginInfo.
 * prepareSignIn creates the SDK once, launchSignIn starts its login activity for request code
 * 10001, and the host activity must forward its result to onActivityResult, which extracts the
 * OAuth token. The token then drives a blocking OkHttp request on an IO thread; the JSON is bound
 * to YandexUserInfo and delivered on the main thread to a SimpleObserver that reports success or
 * failure and closes the loading dialog.
 */
package com.selnofen.global.login.yandex;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.net.observer.SimpleObserver;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.http.HttpClientManager;
import com.selnofen.global.login.platform.BaseLoginPlatform;
import com.yandex.authsdk.YandexAuthException;
import com.yandex.authsdk.YandexAuthOptions;
import com.yandex.authsdk.YandexAuthSdk;
import com.yandex.authsdk.YandexAuthToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class YandexLoginPlatform extends BaseLoginPlatform {
    /**
     * Created lazily and reused across sign-ins.
     */
    private YandexAuthSdk authSdk;
    private LoadingDialog loadingDialog;

    @Override
    protected void prepareSignIn() {
        if (authSdk == null) {
            authSdk = new YandexAuthSdk(context, new YandexAuthOptions(context, true));
        }
    }

    /**
     * No resource check is made, so this platform is always offered.
     */
    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    protected void launchSignIn() {
        // Requires prepareSignIn to have run and context to be an Activity, or this throws.
        Intent intent = authSdk.createLoginIntent(context, null);
        ((Activity) context).startActivityForResult(intent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code belong to other callers and are ignored; 10001 must
        // match the code used in launchSignIn.
        if (requestCode == 10001) {
            try {
                // SDK-reported errors arrive as YandexAuthException; a null token is turned into a
                // failure below.
                final YandexAuthToken yandexAuthToken = authSdk.extractToken(resultCode, data);
                if (yandexAuthToken != null) {
                    loadUserInfo(yandexAuthToken.getValue());
                } else {
                    listener.onLoginFail(new NullPointerException("yandexAuthToken is null"));
                }
            } catch (YandexAuthException yex) {
                AppLog.errorWithThrowable("-----YandexLoginPlatform-----", yex);
                listener.onLoginFail(yex);
            }
        }
    }

    private void loadUserInfo(String yandexToken) {
        // Shown before the request; dismissed in both onFailure and onData.
        loadingDialog = LoadingDialogUtil.showLoadingDialog(context);
        Observable.<YandexUserInfo>create(emitter ->
                requestUserInfo(yandexToken, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<YandexUserInfo>() {
                    @Override
                    protected String getTag() {
                        return context.toString();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        listener.onLoginFail(new Exception(msg));
                        LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    protected void onData(YandexUserInfo yandexUserInfo) {
                        String yandexId = yandexUserInfo.getUserId();
                        String yandexName = yandexUserInfo.getDisplayName();
                        String yandexEmail = yandexUserInfo.getDefaultEmail();
                        String yandexAvatar = "";
                        // The avatar URL is built only when the account has an avatar: avatar id
                        // abc replaces %s, giving .../get-yapic/abc/islands-retina-50; otherwise
                        // the avatar stays empty.
                        if (!yandexUserInfo.isAvatarEmpty()) {
                            String avatarId = yandexUserInfo.getDefaultAvatarId();
                            String key = "%s";
                            String format = "https://avatars.mds.yandex.net/get-yapic/" + key + "/islands-retina-50";
                            yandexAvatar = String.format(format, avatarId);
                        }
                        String yandexNickName = "";
                        // Display name fills the third argument; the nickname stays empty.
                        LoginInfo info = LoginInfo.of
                                (yandexId, yandexToken, yandexName, yandexEmail, yandexAvatar, yandexNickName);
                        listener.onLoginSuccess(info);
                        LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    }
                });
    }

    /**
     * Runs on the IO scheduler. A non-2xx status or missing body is emitted as an IOException
     * carrying the status message; an exception thrown by execute or JsonUtil is routed to onError
     * by Observable.create.
     */
    private void requestUserInfo(String token, ObservableEmitter emitter) throws Exception {
        HttpClientManager httpClient = HttpClientManager.getInstance();
        Request request = buildUserInfoRequest(token);
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful() && response.body() != null) {
            String body = response.body().string();
            YandexUserInfo userInfo = JsonUtil.fromJsonClass(body, YandexUserInfo.class);
            emitter.onNext(userInfo);
            emitter.onComplete();
        } else {
            emitter.onError(new IOException(response.message()));
        }
    }

    private Request buildUserInfoRequest(String token) {
        // The token is sent as a Bearer authorization header; the query asks for JSON including
        // the OpenID identity.
        return new Request.Builder()
                .url("https://login.yandex.ru/info?format=json&with_openid_identity=1")
                .addHeader("Authorization", "Bearer " + token)
                .build();
    }

    /**
     * No SDK session is cleared; the platform keeps no login state beyond authSdk.
     */
    @Override
    public void logout() {
        //do nothing
    }
}
