/*
 * Exposes order creation and the error-dialog switch to other SDK code through a singleton that
 * forwards each call unchanged to the SdkCore singleton. Order creation only does work after
 * SdkCore.init has succeeded; otherwise SdkCore shows a toast and returns. The dialog switch does
 * not depend on init.
 */
package com.selnofen.gateway.core;

import android.content.Context;

import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkOrderCallback;
import com.selnofen.gateway.core.bean.Product;

/**
 * 描述：供内部使用的SDK接口
 */
public class GWHidePlatform {

    /**
     * Created when the class loads, so getInstance needs no locking or null check.
     */
    private static GWHidePlatform INSTANCE = new GWHidePlatform();

    private GWHidePlatform() {
    }

    public static GWHidePlatform getInstance() {
        return INSTANCE;
    }


    /**
     * Description：请求游戏生成订单
     */
    public void doSdkOrder(Context context, @PayType int payType, String productCode, String productName,
                           String productImage, String productPrice, String productDetail,
                           Product product, ISdkOrderCallback orderCallback) {

        SdkCore.getInstance().doSdkOrder(context, payType, productCode, productName,
                productImage, productPrice, productDetail, product, orderCallback);
    }

    /**
     * Description：是否需要显示内部异常的提示
     *
     * @param isShow true 显示 false 不显示
     */
    public void setShowErrorDialog(boolean isShow) {
        SdkCore.getInstance().setShowErrorDialog(isShow);
    }


}
