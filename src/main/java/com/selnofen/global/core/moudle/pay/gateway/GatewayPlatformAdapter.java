/*
 * Implements the payment interface by forwarding each call to the shared GWSdkPlatform singleton,
 * so the gateway SDK does the work and the caller's callbacks are handed straight to it. Activity
 * results are not handled here.
 */
package com.selnofen.global.core.moudle.pay.gateway;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.gateway.core.GWSdkPlatform;
import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.global.core.moudle.billing.PaymentApi;

import java.util.List;

public class GatewayPlatformAdapter implements PaymentApi {
    @Override
    public void init(Activity activity, InitParam param) {
        GWSdkPlatform.getInstance().init(activity,param);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void queryPurchases(Activity activity, String userId) {
        // Purchase querying maps to the SDK's after-login consume call, which takes no callback,
        // so any outcome stays inside the SDK.
        GWSdkPlatform.getInstance().loginSuccessConsume(activity, userId);
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> skuIds, boolean isConsume, IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        GWSdkPlatform.getInstance().getPurchaseProducts(activity, skuIds, isConsume, callback);
    }

    @Override
    public void consumePurchase(Activity activity, String skuId, String userId, IGWSdkAPICallback.ISdkConsumeCallback callback) {
        // The SDK call takes userId before skuId, the reverse of this method's parameter order.
        GWSdkPlatform.getInstance().consumeBeforePay(activity, userId, skuId, callback);
    }

    @Override
    public void pay(Activity activity, String userId, String productId, String roleId, String roleName, String serverId, IGWSdkAPICallback.ISdkPayCallback callback) {
        // Only roleId goes on to the SDK; roleName and serverId are not passed, and the SDK takes
        // productId before userId.
        GWSdkPlatform.getInstance().doSdkPay(activity, productId, userId, roleId, callback);
    }
}
