/*
 * Groups the callback interfaces through which the SDK reports results that arrive later to the
 * game: payment, SKU detail queries, consumption and order creation. SdkCore and the PayManager
 * implementations receive these objects from callers and invoke them when the work finishes.
 * SdkCore's order path checks the order callback for null before each call.
 */
package com.selnofen.gateway.core;

import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;

import java.util.List;

public interface IGWSdkAPICallback {
    //异常码-6：支付成功后，但返回购买详情为空
    //异常码-5：支付失败（查询商品详情成功，但返回数据为空）
    //异常码-4：查询商品详情接口，参数为空
    //异常码-3：网关服务端验证错误

    interface ISdkPayCallback {
        /**
         * Description：购买成功
         */
        void onPaySuccess(String orderIdForGame, PurchaseInfo purchaseInfo);

        /**
         * Description： 购买取消
         */
        void onPayCancel();

        /**
         * Description：购买失败
         */
        void onPayFailure(int errorCode);
    }

    interface ISdkSkuDetailsCallback {
        /**
         * Description：查询成功
         */
        void onQuerySuccess(List<Product> productList);

        /**
         * Description：查询失败
         */
        void onQueryFailure(int errorCode);

    }

    /**
     * result is one of GWSdkPlatform's CONSUME_* constants: 1 consumed, 0 nothing purchased, -1
     * failed.
     */
    interface ISdkConsumeCallback {
        /**
         * Description：消耗完成
         *
         * @param result {@link GWSdkPlatform#CONSUME_FAIL}
         * {@link GWSdkPlatform#CONSUME_NO_PURCHASE}
         * {@link GWSdkPlatform#CONSUME_SUCCESS}
         */
        void onConsumeFinish(int result);
    }

    interface ISdkOrderCallback {
        /**
         * Description：请求订单成功
         */
        void onOrderSuccess(String orderIdForGame);

        /**
         * Description：请求订单失败
         */
        void onOrderFailure(String errorMessage);
    }
}
