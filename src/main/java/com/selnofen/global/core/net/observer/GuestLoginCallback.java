/*
 * Handles the guest login response. A LoginBean whose clientDeleted flag is 1 starts the account
 * recovery flow. Any other bean is saved through LoginAssist and recorded as a "ge" login success.
 * Failures go to the IFailCallback's onFail2 and are recorded as login failures.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class GuestLoginCallback extends GameObserver {

    private IGlobalSdkAPICallback.IFailCallback callback;

    @Override
    protected void onSuccess(Object response) {
        handleLogin((LoginBean) response);
    }

    public GuestLoginCallback(Context context, IGlobalSdkAPICallback.IFailCallback errorCallback) {
        super(context);
        callback = errorCallback;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---GameGuestLoginObserver---onError : " + code + msg);
        // The failure reason is recorded as "code:msg". For example, code 500 and message "busy"
        // give "500:busy".
        callback.onFail2(code, msg);
        RecordServices.getRecordReporter().loginFail("ge", "user", code + ":" + msg);
    }

    protected void handleLogin(LoginBean loginBean) {
        AppLog.debug("---GameGuestLoginObserver---onSuccess : " + loginBean.toString());
        // In the recovery branch the bean is not saved and no success record is sent.
        if (loginBean.getClientDeleted() == 1) {
            LoginAssist.startAccountRecovery(mContext, loginBean);
        } else {
            LoginAssist.saveLoginBean(mContext, loginBean);
            RecordServices.getRecordReporter().loginSuccess("ge", loginBean.getUid(), "user");
        }
    }
}
