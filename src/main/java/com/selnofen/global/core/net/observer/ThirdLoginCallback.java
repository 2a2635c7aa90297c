/*
 * Handles the third-party login response. A bean flagged clientDeleted starts account recovery.
 * Any other bean is saved and recorded as a login success under the event derived from the bean's
 * own login type. Failures go to SdkState's login callback with the API host and are recorded
 * under the event derived from the constructor's type.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.utils.ConvertUtil;

public class ThirdLoginCallback extends GameObserver {

    /**
     * The constructor's type is only used for failure records, while the success path uses
     * loginBean.getLoginType().
     */
    private int loginType;

    @Override
    protected void onSuccess(Object response) {
        handleLogin((LoginBean) response);
    }

    public ThirdLoginCallback(Context context, int type) {
        super(context);
        loginType = type;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("--GameThirdLoginObserver--:onError:" + code + msg);
        SdkState.getInstance().getLoginCallback().onLoginFail(code, msg, SdkState.getInstance().getApiHost());
        // The reason is recorded as "code:msg" under the "user" category.
        RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordEvent(loginType), "user", code + ":" + msg);
    }

    protected void handleLogin(LoginBean loginBean) {
        // A null bean triggers no save, recovery or record.
        if (loginBean != null) {
            if (loginBean.getClientDeleted() == 1) {
                LoginAssist.startAccountRecovery(mContext, loginBean);
            } else {
                LoginAssist.saveLoginBean(mContext, loginBean);
                RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toRecordEvent(loginBean.getLoginType()), loginBean.getUid(), "user");
            }
        }
    }

}
