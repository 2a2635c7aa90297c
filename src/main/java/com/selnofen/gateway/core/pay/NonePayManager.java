/*
 * Fallback PayManager that PayManagerFactory returns when the store type has no mapping or its
 * billing library cannot be loaded. Each method only writes a log line and none invokes a
 * callback. Callers waiting on pay, consume or query results therefore get no reply.
 */
package com.selnofen.gateway.core.pay;

import android.app.Activity;
import android.content.Context;

import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.util.DebugLog;

import java.util.List;

public class NonePayManager implements PayManager {

    @Override
    public void init(Context activity) {
        DebugLog.info("--NonePayManager--" + "init");
    }

    @Override
    public void doSdkPay(Activity activity, String productId, String appUserId, String orderId, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        // Request methods log at error level, while init and release log at info.
        DebugLog.error("--NonePayManager--" + "doSdkPay");
    }

    @Override
    public void checkConsumeAndSubmit(Context context, String productId, String uid, boolean isConsume, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        DebugLog.error("--NonePayManager--" + "checkConsumeAndSubmit");
    }

    @Override
    public void release() {
        DebugLog.info("--NonePayManager--" + "release");
    }

    @Override
    public void getPurchaseProducts(Context context, List<String> itemSkuId, boolean isInApp, IGWSdkAPICallback.ISdkSkuDetailsCallback getCallback) {
        DebugLog.error("--NonePayManager--" + "getPurchaseProducts");
    }
}
