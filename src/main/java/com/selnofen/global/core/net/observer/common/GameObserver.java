/*
 * Base observer for requests with no UI of their own; it turns a StandardBaseResult into a call to
 * the subclass's onSuccess or onError. Code 0 passes the payload on. Code -1 becomes onError(-1,
 * "network error") and drops any server message. Any other code is logged and forwarded with the
 * server's message.
 */
package com.selnofen.global.core.net.observer.common;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.net.bean.StandardBaseResult;
import com.selnofen.global.base.net.observer.DataObserver;

/**
 * 不带ui 处理
 */
public abstract class GameObserver<T> extends DataObserver<T> {
    public static final String TAG = "---GameObserver---";

    protected GameObserver(Context context) {
        super(context);
    }

    @Override
    public void onNext(StandardBaseResult<T> tBaseResult) {
        // A null result reports -1, the same code used for network failure.
        if (tBaseResult == null) {
            onError(-1, "data from server is null");
            return;
        }

        switch (tBaseResult.getCode()) {
            case 0:
                onSuccess(tBaseResult.getResult());
                break;
            case -1:
                onError(-1, "network error");
                break;
            default:
                AppLog.error(TAG + "code : " + tBaseResult.getCode() + " message : " + tBaseResult.getMessage());
                onError(tBaseResult.getCode(), tBaseResult.getMessage());
                break;
        }
    }
}
