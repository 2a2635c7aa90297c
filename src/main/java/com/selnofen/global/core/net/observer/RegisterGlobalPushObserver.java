/*
 * Logs the outcome of the push-registration request and does nothing else: errors with their code
 * and message, success with a fixed line, ignoring the returned body.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class RegisterGlobalPushObserver extends GameObserver<Object> {
    private static final String TAG = "--RegisterGlobalPushObserver--";

    public RegisterGlobalPushObserver(Context context) {
        super(context);
    }

    @Override
    protected String setTag() {
        // Observers sharing a context share this tag.
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String errorMsg) {
        AppLog.error("--RegisterGlobalPushObserver--" + "code:" + code + "\tmessage:" + errorMsg);
    }

    @Override
    protected void onSuccess(Object o) {
        AppLog.debug("--RegisterGlobalPushObserver--success");
    }
}
