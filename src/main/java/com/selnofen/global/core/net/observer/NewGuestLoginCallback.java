/*
 * Handles the response that creates a new guest account. On success the optional
 * INewGuestLoginCallback receives the new uid and token, and then LoginAssist.resetToGuest
 * switches the local session to that guest. Errors are logged and forwarded to the separate
 * IFailCallback's onFail2.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class NewGuestLoginCallback extends GameObserver {

    private IGlobalSdkAPICallback.INewGuestLoginCallback newGuestCallback;
    private IGlobalSdkAPICallback.IFailCallback guestCallback;

    @Override
    protected void onSuccess(Object response) {
        handleNewGuest((LoginBean) response);
    }

    public NewGuestLoginCallback(Context context, IGlobalSdkAPICallback.INewGuestLoginCallback newGuestLoginCallback,
                                 IGlobalSdkAPICallback.IFailCallback guestLoginCallback) {
        super(context);
        newGuestCallback = newGuestLoginCallback;
        guestCallback = guestLoginCallback;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---GameNewGuestObserver---onError : " + code + msg);
        // Failures go to guestCallback, never to newGuestCallback.
        guestCallback.onFail2(code, msg);
    }

    protected void handleNewGuest(LoginBean loginBean) {
        AppLog.debug("---GameNewGuestObserver---onSuccess : " + loginBean.toString());
        // newGuestCallback is optional. When present, it is notified before resetToGuest runs.
        if (newGuestCallback != null) {
            newGuestCallback.onNewGuestSuccess(loginBean.getUid(), loginBean.getToken());
        }
        // resetToGuest runs whether or not newGuestCallback was supplied.
        LoginAssist.resetToGuest(mContext, loginBean);
    }
}
