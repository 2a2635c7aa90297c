package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.net.observer.common.GameObserver;

/**
 * Handles the third-party account bind response. The caller learns the outcome through
 * IThirdBindCallback, and a successful bind also updates SdkState's user info and the stored
 * login.
 */
public class ThirdBindCallback extends GameObserver {

    private IGlobalSdkAPICallback.IThirdBindCallback bindCallback;

    @Override
    protected void onSuccess(Object response) {
        handleBind((LoginBean) response);
    }

    public ThirdBindCallback(Context context, IGlobalSdkAPICallback.IThirdBindCallback callback) {
        super(context);
        bindCallback = callback;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---GameThirdBindObserver---onError：" + code + msg);
        bindCallback.onBindFail(code, msg);
    }

    protected void handleBind(LoginBean loginBean) {
        // A null bean triggers nothing, not even a callback.
        if (loginBean != null) {
            // onBindSuccess runs before updateUserInfo and updateLogin, so anything it reads from
            // SdkState or the database is not yet updated by this response.
            bindCallback.onBindSuccess(loginBean.getUid(), loginBean.getToken());
            SdkState.getInstance().updateUserInfo(loginBean);
            DbManager.getInstance().updateLogin(loginBean);
        }
    }

}
