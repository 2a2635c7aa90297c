/*
 * Contract for each store's billing backend. SdkCore gets one from PayManagerFactory, calls init
 * once during SDK init, then makes pay, consume-check and product-query calls, and calls release
 * on destroy.
 */
package com.selnofen.gateway.core.pay;

import android.app.Activity;
import android.content.Context;

import com.selnofen.gateway.core.IGWSdkAPICallback;

import java.util.List;

public interface PayManager {

    /**
     * Description：初始化
     */
    void init(Context activity);

    void doSdkPay(Activity activity, String productId, String appUserId, String orderId, IGWSdkAPICallback.ISdkPayCallback payCallback);

    void checkConsumeAndSubmit(Context context, String productId, String uid, boolean isConsume, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback);

    /**
     * Description：释放掉
     */
    void release();

    void getPurchaseProducts(Context context, List<String> itemSkuId, boolean isInApp, IGWSdkAPICallback.ISdkSkuDetailsCallback getCallback);
}
