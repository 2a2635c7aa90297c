/*
 * Signs a user in with Facebook and reports the result through the listener inherited from the
 * base login platform. prepareSignIn registers one SDK callback on its first call. launchSignIn
 * either opens the SDK login screen or reuses an unexpired current token. onActivityResult passes
 * the screen's result into the callback manager so the SDK can call onSuccess, onCancel or
 * onError. A token from either path goes to requestUserInfo, which asks the Graph API for id, name
 * and email; onUserInfoReceived then turns the reply and token into a LoginInfo. The loadingDialog
 * field is shown before the Graph call and dismissed on both outcomes.
 */
package com.selnofen.global.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ExecutorProvider;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginPlatform extends BaseLoginPlatform {

    private CallbackManager callbackManager;
    private LoadingDialog loadingDialog;

    @Override
    protected void prepareSignIn() {
        // callbackManager also marks that the callback is registered, so calling prepareSignIn
        // again does not add a second callback to the singleton LoginManager.
        if (callbackManager == null) {
            FacebookSdk.setExecutor(ExecutorProvider.getExecutor());
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AppLog.debug("FacebookLoginPlatform---facebook login onSuccess");
                    // SDK success does not finish the login; the listener hears nothing until the
                    // profile request completes.
                    requestUserInfo(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    AppLog.error("FacebookLoginPlatform---facebook login onCancel.");
                    listener.onLoginCancel();
                }

                @Override
                public void onError(FacebookException exception) {
                    AppLog.error("FacebookLoginPlatform---facebook login onError: " + exception.toString());
                    listener.onLoginFail(exception);
                }
            });
        }
    }

    @Override
    protected boolean isAvailable() {
        // No configuration check is made here, unlike the Twitter and WeChat platforms.
        return true;
    }

    @Override
    protected void launchSignIn() {
        // A current unexpired token skips the login screen and goes straight to the profile
        // request.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            // The cast requires context to be an Activity, or it throws ClassCastException. The
            // result comes back through onActivityResult into the callback from prepareSignIn, so
            // that must have run first.
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
        } else {
            AppLog.debug("FacebookLoginPlatform---startLogin with current accessToken");
            requestUserInfo(accessToken);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before prepareSignIn has run are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout() {
        // Once the SDK session is cleared, the next launchSignIn finds no current token and shows
        // the login screen again.
        LoginManager.getInstance().logOut();
    }

    private void requestUserInfo(final AccessToken token) {
        // The dialog is kept in a field so the async callback can dismiss it, on failure below or
        // in onUserInfoReceived.
        loadingDialog = LoadingDialogUtil.showLoadingDialog(context);
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                // A null object means the Graph request produced no usable user data, which is
                // reported as a failure.
                if (jsonObject != null) {
                    AppLog.debug("FacebookLoginPlatform---jsonObject: " + jsonObject.toString());
                    onUserInfoReceived(token, jsonObject);
                } else {
                    LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    listener.onLoginFail(new RuntimeException("getFBUserInfo jsonObject is null"));
                }
            }
        });
        Bundle parameters = new Bundle();
        // id: user ID; name: user name; email: user email.
        parameters.putString("fields", "id, name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onUserInfoReceived(AccessToken token, JSONObject json) {
        // Gson copies the JSON text into the bean; any field missing from the reply, such as email
        // when it is not granted, becomes null.
        FacebookUserInfoBean facebookUserInfoBean = new Gson().fromJson(json.toString(), FacebookUserInfoBean.class);
        String fbId = facebookUserInfoBean.getId();
        String fbToken = token.getToken();
        String fbName = facebookUserInfoBean.getName();
        String fbEmail = facebookUserInfoBean.getEmail();
        // The avatar stays an empty string if building the URL throws.
        String fbAvatar = "";
        try {
            fbAvatar = new URL("https://graph.facebook.com/" + fbId + "/picture?width=200&height=150").toString();
        } catch (MalformedURLException ex) {
            AppLog.errorWithThrowable("FacebookLoginPlatform---", ex);
        } finally {
            AppLog.debug("FacebookLoginPlatform---Facebook User Info: \nfbId: " + fbId
                    + "\nfbName: " + fbName + "\nfbEmail: " + fbEmail + "\nfbAvatar: " + fbAvatar);
            LoadingDialogUtil.dismissLoadingDialog(loadingDialog);

            LoginInfo resultInfo = LoginInfo.of(fbId, fbToken, fbName, fbEmail, fbAvatar, "");
            listener.onLoginSuccess(resultInfo);
        }
    }
}
