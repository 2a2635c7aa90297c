/*
 * Signs a user in through the LINE SDK and reports the outcome as a LoginInfo. isAvailable only
 * checks that the line_channel_id resource can be read. prepareSignIn builds a shared API client
 * from that id, and launchSignIn starts the SDK login screen with request code 10001.
 * onActivityResult reads the SDK result from the returned intent and sends exactly one success,
 * cancel or failure callback to the listener, and logout goes through the cached client.
 */
package com.selnofen.global.login.line;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

import java.util.Arrays;

public class LineLoginPlatform extends BaseLoginPlatform {
    private LineApiClient apiClient;

    @Override
    protected boolean isAvailable() {
        // The looked-up value is thrown away; only whether the resource exists matters here.
        try {
            ResourceHelper.getString(context, "line_channel_id");
            return true;
        } catch (Exception e) {
            AppLog.error("----LineLoginPlatform----line_channel_id is not config");
            return false;
        }
    }

    @Override
    protected void prepareSignIn() {
        if (apiClient == null) {
            // The client is built once and reused; logout only works after prepareSignIn has run.
            apiClient = new LineApiClientBuilder(context.getApplicationContext(), ResourceHelper.getString(context, "line_channel_id")).build();
        }
    }

    @Override
    protected void launchSignIn() {
        // The email read later comes from the ID token, which is requested by the OPENID_CONNECT
        // and OC_EMAIL scopes alongside PROFILE.
        Intent loginIntent = LineLoginApi.getLoginIntent(context, ResourceHelper.getString(context, "line_channel_id"),
                new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                        .build());
        ((Activity) context).startActivityForResult(loginIntent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for any other request code is still reported as a login failure rather than
        // ignored.
        if (requestCode != 10001) {
            String errorMsg = "ERROR: Unsupported Request";
            AppLog.error("----LineLoginPlatform----ERROR:Unsupported Request");
            listener.onLoginFail(new Exception(errorMsg));
            return;
        }

        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                // Login successful
                LineProfile profile = result.getLineProfile();
                // The user id comes from the profile and the token from the credential, so both
                // must be present for a success.
                if (profile != null && result.getLineCredential() != null) {
                    String lineId = profile.getUserId();
                    String lineToken = result.getLineCredential().getAccessToken().getTokenString();
                    String lineName = profile.getDisplayName();
                    // Email falls back to an empty string only when there is no ID token at all,
                    // and the avatar only when there is no picture URL.
                    String lineEmail = result.getLineIdToken() == null ? "" : result.getLineIdToken().getEmail();
                    String lineAvatar = profile.getPictureUrl() == null ? "" : profile.getPictureUrl().toString();
                    AppLog.debug("----LineLoginPlatform----Line User Info: " + "\n"
                            + "lineId: " + lineId + "\n"
                            + "lineName: " + lineName + "\n"
                            + "lineEmail: " + lineEmail + "\n"
                            + "lineAvatar: " + lineAvatar);
                    LoginInfo loginInfo = LoginInfo.of(lineId, lineToken, lineName, lineEmail, lineAvatar, "");
                    listener.onLoginSuccess(loginInfo);
                } else {
                    listener.onLoginFail(new Exception("LineProfile is null"));
                }
                break;
            case CANCEL:
                // Login canceled by user
                AppLog.error("----LineLoginPlatform----LINE Login Canceled by user!!");
                listener.onLoginCancel();
                break;
            default:
                // Login failed due to other error
                AppLog.error("----LineLoginPlatform----Login FAILED!" + result.getErrorData().toString());
                listener.onLoginFail(new Exception(result.getErrorData().toString()));
        }
    }

    @Override
    public void logout() {
        if (apiClient != null) {
            apiClient.logout();
        }
    }
}
