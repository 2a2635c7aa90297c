/*
 * Turns the third-party user check response into calls on the caller's ICheckThirdUserCallback.
 * The response is cast to LoginBean and branched on its exist flag: 1 gives onCheckSuccess with
 * uid, login type name, username and avatar, and 0 gives onCheckIsNull. Errors are logged and
 * forwarded to onCheckFail.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.utils.ConvertUtil;

public class CheckUserCallback extends GameObserver {

    private IGlobalSdkAPICallback.ICheckThirdUserCallback checkCallback;

    @Override
    protected void onSuccess(Object response) {
        // GameObserver is used as a raw type here, so the response arrives as Object and is cast.
        // A response that is not a LoginBean throws ClassCastException.
        handleCheck((LoginBean) response);
    }

    public CheckUserCallback(Context context, IGlobalSdkAPICallback.ICheckThirdUserCallback callback) {
        super(context);
        checkCallback = callback;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---GameThirdGetInfoObserver---onError：" + code + msg);
        checkCallback.onCheckFail(code, msg);
    }

    protected void handleCheck(LoginBean loginBean) {
        // An exist value other than 0 or 1 invokes no callback at all.
        if (loginBean.getExist() == 1) {
            checkCallback.onCheckSuccess(loginBean.getUid(),
                    ConvertUtil.toLoginTypeName(loginBean.getLoginType()),
                    loginBean.getUsername(),
                    loginBean.getAvatar());
        } else if (loginBean.getExist() == 0){
            checkCallback.onCheckIsNull();
        }
    }
}
