/*
 * Runs a web-view login against a URL read from resources and turns the returned redirect URL into
 * a LoginInfo. prepareSignIn must run before launchSignIn, because launchSignIn passes the stored
 * loginUrl to the web view screen. That screen is started for a result with request code 10001.
 * onActivityResult sends a cancel result to the cancel callback and parses the query parameters of
 * a successful redirect URL. The notify helpers pass each outcome to the listener, or drop it if
 * no listener is set.
 */
package com.selnofen.global.login.infiplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;
import com.selnofen.global.login.base.FragmentWebViewLogin;
import com.selnofen.global.login.base.WebViewLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class InfiPlayLoginPlatform extends BaseLoginPlatform {
    /**
     * Set by prepareSignIn and read by launchSignIn; no other method changes it.
     */
    private String loginUrl;

    @Override
    protected void prepareSignIn() {
        try {
            // A missing resource is only logged, so loginUrl can stay null while isAvailable
            // still reports true.
            loginUrl = ResourceHelper.getString(context, "infi_play_login_url");
        } catch (Exception e) {
            AppLog.error("---InfiPlayLoginPlatform---infi_play_login_url not exist");
        }
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    protected void launchSignIn() {
        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginUrl);
        String title = ResourceHelper.getString(context, "global_lib_view_login_infi_play_text");
        bundle.putString("headTitle", title);
        // Request code 10001 here must match the one checked in onActivityResult, or the result is
        // never handled.
        Intent intent = WebViewLoginActivity.newIntent(context, FragmentWebViewLogin.class, bundle);
        ((Activity) context).startActivityForResult(intent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These are two separate ifs; any other request or result code passes through with no
        // callback at all.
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

    private void handleRedirectUrl(String redirectUrl) {
        // The login result comes as query parameters of the redirect url
        Map<String, String> params = new HashMap<>();
        String separator = "?";
        int index = redirectUrl.indexOf(separator);
        if (index != -1) {
            String resultParams = redirectUrl.substring(index + 1);
            for (String param : resultParams.trim().split("&")) {
                if (param != null) {
                    String[] keyValue = param.trim().split("=");
                    if (keyValue.length >= 2) {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        // A missing id or token is reported as a failure rather than a success.
        if (TextUtils.isEmpty(params.get("id")) || TextUtils.isEmpty(params.get("fauth"))) {
            notifyLoginFail(new Exception("Redirect url has no id or token"));
            return;
        }
        // The login name is null when the URL has no login parameter, and all values are passed as
        // they appear, without URL decoding.
        LoginInfo loginInfo = LoginInfo.of(params.get("id"), params.get("fauth"), params.get("login"), "", "", "");
        notifyLoginSuccess(loginInfo);
    }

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
