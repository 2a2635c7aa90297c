/*
 * Signs a user in through the VK SDK and turns the returned token and profile into a LoginInfo.
 * prepareSignIn initializes the SDK, launchSignIn starts its login for email and wall scopes, and
 * the host activity's result must be passed to onActivityResult, where the SDK hands back either a
 * token or a failure code. With a token, loadVkUser runs a users.get request through VkUserRequest
 * and reports the merged profile to the listener, showing a loading dialog while it runs.
 */
package com.selnofen.global.login.vk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

import java.util.Arrays;
import java.util.List;

public class VkLoginPlatform extends BaseLoginPlatform {

    private LoadingDialog loadingDialog;

    @Override
    protected boolean isAvailable() {
        try {
            // getInteger throwing means the app id is not configured and the platform is reported
            // unavailable.
            ResourceHelper.getInteger(context, "com_vk_sdk_AppId");
            return true;
        } catch (Exception e) {
            AppLog.error("VkLoginPlatform---" + "com_vk_sdk_AppId is not config");
            return false;
        }
    }

    @Override
    protected void prepareSignIn() {
        // Initialized with the application context from AppContext, not the Activity-typed context
        // used elsewhere.
        VK.initialize(AppContext.getContext());
    }

    @Override
    protected void launchSignIn() {
        List<VKScope> scopelist = Arrays.asList(VKScope.EMAIL, VKScope.WALL);
        // The cast requires context to be an Activity; the outcome arrives later via
        // onActivityResult.
        VK.login((Activity) context, scopelist);
    }

    @Override
    public void logout() {
        if (VK.isLoggedIn()) {
            VK.logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded without filtering; the callback below receives the login
        // outcome from the SDK.
        VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken vkAccessToken) {
                loadVkUser(vkAccessToken);
            }

            @Override
            public void onLoginFailed(int i) {
                AppLog.error("VkLoginPlatform---" + "onLoginFailed:" + i);
                if (i == 1) {
                    //User cancel login.
                    listener.onLoginCancel();
                } else {
                    // Any code other than 1 becomes a failure, so code 2 gives "Error code:2".
                    listener.onLoginFail(new Exception("Error code:" + i));
                }
            }
        });
    }

    private void loadVkUser(VKAccessToken vkAccessToken) {
        // Shown before the request and dismissed in both the success and failure callbacks.
        loadingDialog = LoadingDialogUtil.showLoadingDialog(context);
        VkUserRequest userRequest = new VkUserRequest("users.get", vkAccessToken.getUserId());
        VK.execute(userRequest, new VKApiCallback() {
            @Override
            public void success(Object o) {
                // The cast relies on VkUserRequest.parse returning a VKUser.
                onUserLoaded((VKUser) o);
            }

            @Override
            public void fail(Exception e) {
                AppLog.errorWithThrowable("VkLoginPlatform---", e);
                LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                listener.onLoginFail(e);
            }

            public void onUserLoaded(VKUser vkUser) {
                AppLog.debug("VkLoginPlatform---" + "vkUser:  " + vkUser.toString());
                String vkId = String.valueOf(vkUser.getId());
                String vkToken = vkAccessToken.getAccessToken();
                // Last name is placed directly before first name with no separator, so last name A
                // and first name B give "AB".
                String vkName = vkUser.getLast_name() + vkUser.getFirst_name();
                // Email comes from the access token, not from the users.get result.
                String vkEmail = vkAccessToken.getEmail();
                String vkAvatar = vkUser.getPhoto();
                String vkNickName = "";
                AppLog.debug("VkLoginPlatform---" + "VK User Info: \n" +
                        "vkId: " + vkId + "\n" +
                        "vkName: " + vkName + "\n" +
                        "vkEmail: " + vkEmail + "\n" +
                        "vkAvatar: " + vkAvatar);
                LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                // Here the combined name fills the third argument and the empty nickname the
                // sixth.
                LoginInfo info = LoginInfo.of(vkId, vkToken, vkName, vkEmail, vkAvatar, vkNickName);
                listener.onLoginSuccess(info);
            }
        });
    }
}
