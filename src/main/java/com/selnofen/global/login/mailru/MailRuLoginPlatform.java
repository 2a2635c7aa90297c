/*
 * Signs a user in to Mail.Ru with an OAuth token flow in a web view, then fetches the user's
 * profile over HTTP to build a LoginInfo. launchSignIn opens the authorize page with request code
 * 10001. On success, onActivityResult passes the redirect URL on, and its fragment is parsed for
 * access_token and x_mailru_vid. Those values feed a signed users.getInfo request, which runs
 * inside an RxJava Observable whose single user or error reaches the listener through the notify
 * helpers. The client id and private key resources must both exist, and isAvailable checks this.
 */
package com.selnofen.global.login.mailru;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.CryptoUtil;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.net.transformer.ApiTransformer;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;
import com.selnofen.global.login.base.FragmentWebViewLogin;
import com.selnofen.global.login.base.WebViewLoginActivity;
import com.selnofen.global.login.http.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MailRuLoginPlatform extends BaseLoginPlatform {

    /**
     * Nothing to prepare here: every value needed is read from resources when sign-in is launched.
     */
    @Override
    protected void prepareSignIn() {

    }

    @Override
    protected boolean isAvailable() {
        try {
            ResourceHelper.getString(context, "mail_ru_client_id");
            ResourceHelper.getString(context, "mail_ru_private_key");
            return true;
        } catch (Exception e) {
            AppLog.error("-MailRuLoginPlatformclient id or private key not exist");
            return false;
        }
    }

    @Override
    protected void launchSignIn() {
        // response_type=token makes the server put the token in the fragment of the redirect URL,
        // which parseFragmentParams reads. The redirect URI is inserted without URL encoding.
        String urlTemplate = "https://connect.mail.ru/oauth/authorize?client_id=%s&response_type=token&redirect_uri=%s";
        String redirectUri = "https://connect.mail.ru/oauth/success.html";
        String loginUrl = String.format(Locale.ENGLISH, urlTemplate, ResourceHelper.getString(context, "mail_ru_client_id"), redirectUri);
        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginUrl);
        String title = ResourceHelper.getString(context, "global_lib_view_login_mail_ru_text");
        bundle.putString("headTitle", title);
        Intent intent = WebViewLoginActivity.newIntent(context, FragmentWebViewLogin.class, bundle);
        ((Activity) context).startActivityForResult(intent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code passes through with no callback, and an OK result with
        // an empty redirectUrl extra is reported as a failure.
        if (requestCode == 10001 && resultCode == Activity.RESULT_CANCELED) {
            notifyLoginCancel();
        }
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String redirectUrl = data.getStringExtra("redirectUrl");
            if (TextUtils.isEmpty(redirectUrl)) {
                notifyLoginFail(new Exception("Intent date is null"));
            } else {
                handleRedirectUrl(redirectUrl);
            }
        }
    }

    private void handleRedirectUrl(final String redirectUrl) {
        // The OAuth result comes in the fragment of the redirect url
        final Map<String, String> params = parseFragmentParams(redirectUrl);
        // The call is only created here; it executes when the Observable is subscribed, on the
        // thread the subscription runs on.
        Call call = HttpClientManager.getInstance().newCall(buildUserInfoRequest(params));
        // Observable.create lets the lambda throw, so an IOException from call.execute reaches
        // onError just like the errors the emitter reports itself.
        Observable<MailRuUser> observable = Observable.create(emitter -> executeUserRequest(call, emitter));
        observable.compose(new ApiTransformer<MailRuUser>(context).transform(true)).subscribe(new Observer<MailRuUser>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MailRuUser value) {
                handleUser(value);
            }

            public void handleUser(MailRuUser value) {
                // The token is the one taken from the redirect fragment, not a value from the user
                // info response.
                LoginInfo loginInfo = LoginInfo.of(value.getUid(), params.get("access_token"), value.getNickname(), "", value.getPicUrl(), "");
                notifyLoginSuccess(loginInfo);
            }

            @Override
            public void onError(Throwable e) {
                notifyLoginFail(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reads the whole body as a JSON array of users and emits only its first element. An empty
     * list, a null parse result or a missing body each end in onError.
     */
    private void executeUserRequest(Call call, ObservableEmitter<MailRuUser> emitter) throws Exception {
        Response response = call.execute();
        ResponseBody body = response.body();
        if (body != null) {
            String json = body.string();
            Type type = new TypeToken<List<MailRuUser>>() {
            }.getType();
            List<MailRuUser> mailRuUserList = JsonUtil.fromJsonType(json, type);
            if (mailRuUserList != null && !mailRuUserList.isEmpty()) {
                emitter.onNext(mailRuUserList.get(0));
                emitter.onComplete();
            } else {
                emitter.onError(new IOException("json to object result not correct"));
            }
        } else {
            emitter.onError(new IOException("response body is null"));
        }
    }

    private Request buildUserInfoRequest(Map<String, String> params) {
        String urlTemplate = "https://www.appsmail.ru/platform/api?method=users.getInfo&app_id=%s&session_key=%s&sig=%s&secure=0&format=json";
        // Uses the same access_token and x_mailru_vid that go into the signature, so the query
        // values and the signed string must stay in step.
        String url = String.format(Locale.ENGLISH, urlTemplate, ResourceHelper.getString(context, "mail_ru_client_id"), params.get("access_token"), signRequest(params.get("access_token"), params.get("x_mailru_vid")));
        return new Request.Builder().get().url(url).build();
    }

    /**
     * Example: with x_mailru_vid V, client id C, token T and private key K, the signed text is
     * Vapp_id=Cformat=jsonmethod=users.getInfosecure=0session_key=TK, and its MD5 becomes sig.
     * Each piece must match the query sent in buildUserInfoRequest.
     */
    private String signRequest(String accessToken, String xMailRuVid) {
        // parameters sorted a-z without sig, prefixed by x_mailru_vid and followed by the private key
        // (x_mailru_vid + app_id + format + method + secure + session_key + privateKey)
        String sourceStr = xMailRuVid +
                "app_id=" + ResourceHelper.getString(context, "mail_ru_client_id") +
                "format=json" +
                "method=users.getInfo" +
                "secure=0" +
                "session_key=" + accessToken +
                ResourceHelper.getString(context, "mail_ru_private_key");
        String redauth;
        AppLog.debug("-MailRuLoginPlatformbefore sign");
        redauth = CryptoUtil.md5(sourceStr);
        return redauth;
    }

    /**
     * Example: for success.html#access_token=abc&x_mailru_vid=123, the text after the first #
     * gives access_token=abc and x_mailru_vid=123. Pieces without a value are skipped, and a URL
     * with no # gives an empty map.
     */
    private Map<String, String> parseFragmentParams(String url) {
        Map<String, String> params = new HashMap<>();
        String fragment = "#";
        int index = url.indexOf(fragment);
        if (index != -1) {
            String resultParams = url.substring(index + 1);
            for (String param : resultParams.trim().split("&")) {
                if (param != null) {
                    String[] keyValue = param.trim().split("=");
                    if (keyValue.length >= 2) {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        // Only the keys are logged, so the token value stays out of the log.
        AppLog.debug("-MailRuLoginPlatformgetOAuthResult = " + params.keySet().toString());
        return params;
    }

    /**
     * Each notify helper drops the callback when no listener is set.
     */
    private void notifyLoginSuccess(LoginInfo loginInfo) {
        if (listener != null) {
            listener.onLoginSuccess(loginInfo);
        }
    }

    private void notifyLoginFail(Throwable throwable) {
        if (listener != null) {
            listener.onLoginFail(throwable);
        }
    }

    private void notifyLoginCancel() {
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    @Override
    public void logout() {

    }
}
