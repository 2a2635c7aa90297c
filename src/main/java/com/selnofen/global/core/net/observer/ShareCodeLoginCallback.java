/*
 * Handles the share-code login response. Success saves the LoginBean through
 * LoginAssist.saveLoginBean. Failure goes to SdkState's login callback together with the API host.
 * This observer has no account-recovery check and sends no login records.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class ShareCodeLoginCallback extends GameObserver {

    @Override
    protected void onSuccess(Object response) {
        handleLogin((LoginBean) response);
    }

    public ShareCodeLoginCallback(Context context) {
        super(context);
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        SdkState.getInstance().getLoginCallback().onLoginFail(code, msg, SdkState.getInstance().getApiHost());
    }

    protected void handleLogin(LoginBean loginBean) {
        LoginAssist.saveLoginBean(mContext, loginBean);
    }
}
