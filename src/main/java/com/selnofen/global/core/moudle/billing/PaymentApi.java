/*
 * Declares the operations a billing channel implementation exposes: setup, purchase and product
 * queries, payment, consumption and activity-result forwarding. Payment, consumption and
 * product-detail results are returned through IGWSdkAPICallback callbacks.
 */
package com.selnofen.global.core.moudle.billing;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.bean.param.InitParam;

import java.util.List;

public interface PaymentApi {

    void init(Activity activity, InitParam param);

    void queryPurchases(Activity activity, String type);

    /**
     * The amount and currency are passed as strings. Results come back only through the supplied
     * pay callback.
     */
    void pay(Activity activity, String productId, String type, String outOrderId, String tradeAmount, String tradeCurrency, IGWSdkAPICallback.ISdkPayCallback callback);

    void consumePurchase(Activity activity, String type, String purchaseToken, IGWSdkAPICallback.ISdkConsumeCallback callback);

    void querySkuDetails(Activity activity, List<String> productIds, boolean queryMore, IGWSdkAPICallback.ISdkSkuDetailsCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
