/*
 * Handles the logout response. On success it deletes the stored account for the current uid,
 * clears the in-memory user and notifies SdkState's logout callback with the current language
 * code. On failure it forwards the code and message to the same callback, so that callback must be
 * set before logout starts.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class LogoutHandler extends GameObserver<Object> {

    public LogoutHandler(Context context) {
        super(context);
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---GameLogoutObserver---onError : " + code + msg);
        SdkState.getInstance().getLogoutCallback().onLogoutFail(code, msg);
    }

    @Override
    protected void onSuccess(Object response) {

        // The uid is read here because it must be taken before clearUserInfo runs.
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        // 删除该用户信息
        DbManager.getInstance().deleteAccountByUid(userInfo.getUid());
        // 清除当前用户信息
        SdkState.getInstance().clearUserInfo();

        SdkState.getInstance().getLogoutCallback().onLogoutSuccess(SdkState.getInstance().getLanguageCode());
    }

}
