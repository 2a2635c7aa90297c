/*
 * Handles the init report response. A non-null KgBean turns AppLog file output on when its kgLog
 * is 1 and off for any other value. Errors are only logged and leave the file logging setting
 * unchanged.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.bean.KgBean;
import com.selnofen.global.core.net.observer.common.GameObserver;

public class InitReportObserver extends GameObserver {

    @Override
    protected void onSuccess(Object response) {
        handleKg((KgBean) response);
    }

    public InitReportObserver(Context context) {
        super(context);
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String message) {
        AppLog.error("KgObserveronError : " + code + ":" + message);
    }

    protected void handleKg(KgBean kgBean) {
        AppLog.debug("KgObserveronSuccess");
        // A null bean leaves file logging unchanged.
        if (kgBean != null) {
            AppLog.setFileEnabled(kgBean.getKgLog() == 1);
        }
    }
}
