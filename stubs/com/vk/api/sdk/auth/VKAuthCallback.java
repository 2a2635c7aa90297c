// Stand-in for VK SDK 2.x's login callback (the VK SDK is not served).
package com.vk.api.sdk.auth;

public interface VKAuthCallback {
    int AUTH_CANCELED = 1;
    int UNKNOWN_ERROR = 0;

    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}
