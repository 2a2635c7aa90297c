/*
 * Implements PayManager for Google Play by forwarding each call to the GooglePayHelper singleton,
 * holding no state of its own. init must run first, because it builds and connects the billing
 * client that payments, product queries and consumption rely on. release tears that setup down.
 */
package com.selnofen.gateway.core.billing.google;

import android.app.Activity;
import android.content.Context;

import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.pay.PayManager;

import java.util.List;

/**
 * Google pay service, forwards pay requests to GooglePayHelper
 */
public class GooglePayService implements PayManager {

    /**
     * Get a instance of GooglePayService
     *
     * @return GooglePayService instance
     */
    public static GooglePayService getInstance() {
        return ServiceHolder.instance;
    }

    private GooglePayService() {
    }

    @Override
    public void doSdkPay(Activity activity, String productId, String customData, String uid, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        // The outcome is reported through payCallback, which the helper stores in SdkConfig.
        GooglePayHelper.getInstance().startPay(activity, productId, customData, uid, payCallback);
    }

    @Override
    public void init(Context context) {
        GooglePayHelper.getInstance().checkPendingPurchases(context);
    }

    @Override
    public void checkConsumeAndSubmit(Context context, String productId, String uid, boolean showLoading, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        GooglePayHelper.getInstance().checkConsumeAndSubmit(context, productId, uid, showLoading, consumeCallback);
    }


    @Override
    public void getPurchaseProducts(Context context, List<String> productIds, boolean showLoading, IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback) {
        GooglePayHelper.getInstance().queryProductDetails(context, productIds, showLoading, skuDetailsCallback);
    }

    @Override
    public void release() {
        // Drops the purchase listener, so later purchase updates go unhandled until init registers
        // a new one.
        GooglePayHelper.getInstance().destroy();
    }

    private static class ServiceHolder {
        private static final GooglePayService instance = new GooglePayService();
    }
}
