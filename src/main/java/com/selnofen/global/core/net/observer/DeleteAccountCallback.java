/*
 * Completes account deletion. On success it sets the show-login-token preference and deletes the
 * stored account row for the current uid. It then clears the in-memory user and notifies the
 * global logout callback with "delete_user". Errors go to the IDelAccountCallback. Success is
 * reported through SdkState's logout callback, not through that callback.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class DeleteAccountCallback extends GameObserver<Object> {

    private IGlobalSdkAPICallback.IDelAccountCallback callback;

    public DeleteAccountCallback(Context context, IGlobalSdkAPICallback.IDelAccountCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        // The callback may be null, and the error is logged either way.
        if (callback != null) {
            callback.onFail(code, msg);
        }
        AppLog.error("GameAccountDeleteObserveronError : " + code + " : " + msg);
    }

    @Override
    protected void onSuccess(Object response) {
        AppLog.debug("GameAccountDeleteObserveronSuccess");
        PreferenceUtil.put(mContext, "preference_param_show_login_token", true);
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        // With no current user, the database step is skipped, but state is still cleared and the
        // logout callback still fires.
        if (userInfo != null) {
            DbManager.getInstance().deleteAccountByUid(userInfo.getUid());
        }
        // The uid must be read before clearUserInfo runs.
        SdkState.getInstance().clearUserInfo();
        if (SdkState.getInstance().getLogoutCallback() != null) {
            // LogoutHandler passes the language code in this same argument, while this path passes
            // "delete_user".
            SdkState.getInstance().getLogoutCallback().onLogoutSuccess("delete_user");
        }
    }
}
