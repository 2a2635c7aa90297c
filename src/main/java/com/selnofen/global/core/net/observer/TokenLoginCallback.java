package com.selnofen.global.core.net.observer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.ui.ActivityLogin;
import com.selnofen.global.core.ui.FragmentTokenErrorGame;
import com.selnofen.global.core.utils.ConvertUtil;

/**
 * Handles token-based login. Success saves the LoginBean, or starts account recovery when
 * clientDeleted is 1, and records a success under the "token" category. Failure is always recorded
 * first. Routing then depends on the constructor's login type and the error code: type 18 goes to
 * SdkState's login callback, code 20001 opens a token-error screen, and everything else goes to
 * the IFailCallback.
 */
public class TokenLoginCallback extends GameObserver {

    private IGlobalSdkAPICallback.IFailCallback callback;
    private int loginType;

    @Override
    protected void onSuccess(Object response) {
        handleLogin((LoginBean) response);
    }

    public TokenLoginCallback(Context context, int type, IGlobalSdkAPICallback.IFailCallback loginCallback) {
        super(context);
        callback = loginCallback;
        loginType = type;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---GameTokenLoginObserver---onError：" + code + msg);
        // The failure record is sent before any branching, so every error is recorded exactly
        // once.
        RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordEvent(loginType), "token", code + ":" + msg);
        // For type 18 the failure goes only to SdkState's login callback, and is dropped when that
        // callback is unset. This branch never opens a screen or calls callback.
        if (loginType == 18) {
            if (SdkState.getInstance().getLoginCallback() != null) {
                SdkState.getInstance().getLoginCallback().onLoginFail(code, msg, SdkState.getInstance().getApiHost());
            }
        } else {
            // For other types, code 20001 opens FragmentTokenErrorGame inside ActivityLogin with
            // the login type under "login_type". Any other code goes to callback.onFail2.
            if (code == 20001) {
                Bundle bundle = new Bundle();
                bundle.putInt("login_type", loginType);
                Intent intent = ActivityLogin.getIntent(mContext, FragmentTokenErrorGame.class, bundle);
                mContext.startActivity(intent);
            } else {
                callback.onFail2(code, msg);
            }
        }
    }

    protected void handleLogin(LoginBean loginBean) {
        AppLog.debug("---GameTokenLoginObserver---onSuccess : " + loginBean.toString());
        // In the recovery branch the bean is not saved and no success record is sent.
        if (loginBean.getClientDeleted() == 1) {
            LoginAssist.startAccountRecovery(mContext, loginBean);
        } else {
            LoginAssist.saveLoginBean(mContext, loginBean);
            RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toRecordEvent(loginBean.getLoginType()), loginBean.getUid(),
                    "token");
        }
    }
}
