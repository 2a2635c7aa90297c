/*
 * Wraps a caller's login callback so that each of its four outcomes, success, failure, cancel or
 * privacy refusal, first turns the SDK's offline mode off and then forwards the same arguments to
 * the caller. A null delegate is allowed, and the state still changes.
 */
package com.selnofen.global.core.callback;

import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.cache.SdkState;

public class LoginCallbackWrapper implements IGlobalSdkAPICallback.ILoginCallback {

    private IGlobalSdkAPICallback.ILoginCallback delegate;

    public LoginCallbackWrapper(IGlobalSdkAPICallback.ILoginCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoginSuccess(String uid, String token, String deviceType) {
        // Runs before the delegate, so the caller's handler sees offline mode already off.
        updateLoginState();
        if (delegate != null) {
            delegate.onLoginSuccess(uid, token, deviceType);
        }

    }

    @Override
    public void onLoginFail(int code, String msg, String data) {
        updateLoginState();
        if (delegate != null) {
            delegate.onLoginFail(code, msg, data);
        }

    }

    @Override
    public void onLoginCancel() {
        updateLoginState();
        if (delegate != null) {
            delegate.onLoginCancel();
        }

    }

    @Override
    public void onDisagreePrivacy() {
        updateLoginState();
        if (delegate != null) {
            delegate.onDisagreePrivacy();
        }

    }

    private void updateLoginState() {
        SdkState.getInstance().setOfflineMode(false);
    }
}
