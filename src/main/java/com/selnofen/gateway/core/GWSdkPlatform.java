package com.selnofen.gateway.core;

import android.app.Activity;
import android.content.Context;

import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkConsumeCallback;
import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkPayCallback;
import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkSkuDetailsCallback;
import com.selnofen.gateway.core.bean.AndroidDeviceInfo;
import com.selnofen.gateway.core.bean.param.InitParam;

import java.util.List;

/**
 * Public facade that forwards every call to SdkCore; everything except setDebugMode and
 * getGWAndroidDeviceInfo is dropped with a toast if init has not succeeded.
 */
public class GWSdkPlatform {

    /**
     * Result values passed to ISdkConsumeCallback.onConsumeFinish; zero means nothing was found to
     * consume, which is not a failure.
     */
    public static final int CONSUME_NO_PURCHASE = 0;//未购买
    public static final int CONSUME_SUCCESS = 1;//消耗
    public static final int CONSUME_FAIL = -1;//消耗失败

    private static final GWSdkPlatform INSTANCE = new GWSdkPlatform();

    private GWSdkPlatform() {
    }

    public static GWSdkPlatform getInstance() {
        return INSTANCE;
    }


    /**
     * Description：SDK初始化
     */
    public void init(Activity activity, InitParam initParam) {
        // Must be called first; a failed init leaves the SDK uninitialized and the later pay,
        // consume and query calls return without invoking their callbacks.
        SdkCore.getInstance().init(activity, initParam);
    }

    /**
     * Description：游戏内部支付
     *
     * @param activity      Activity
     * @param productId     第三方商品id
     * @param appUserId     用户id
     * @param orderId       SDK内部订单id
     * @param payCallback   支付回调
     */
    public void doSdkPay(Activity activity, String productId, String appUserId,
                         String orderId, ISdkPayCallback payCallback) {

        SdkCore.getInstance().doSdkPay(activity, productId, appUserId, orderId, payCallback);
    }

    /**
     * Description：登录成功后检测订单并且消耗商品
     *
     * @param context  上下文
     * @param uid      用户id
     */
    public void loginSuccessConsume(Context context,  String uid) {
        // Passes an empty productId and no callback, so the outcome is not reported back to the
        // caller.
        SdkCore.getInstance().loginSuccessConsume(context, uid);
    }

    /**
     * Description：检测订单并且消耗商品
     *
     * @param context  上下文
     * @param productId 商品id
     * @param uid      用户id
     * @param consumeCallback 消耗回调
     */
    public void consumeBeforePay(Context context, String productId, String uid, ISdkConsumeCallback consumeCallback) {
        // Unlike loginSuccessConsume, this reports the result through consumeCallback with one of
        // the CONSUME_* values.
        SdkCore.getInstance().consumeBeforePay(context, productId, uid, consumeCallback);
    }

    /**
     * Description：获取设备信息
     *
     * @return AndroidDeviceInfo
     */
    public AndroidDeviceInfo getGWAndroidDeviceInfo(Context context) {
       // Works without init, since SdkCore does not check the initialized flag here.
       return SdkCore.getInstance().getDeviceInfo(context);
    }

    /**
     * Description：获取当前设备上支付SKU商品详情
     *
     * @param context   上下文
     * @param itemSkuId SKU商品ID的列表
     * @param isInApp   是否是应用内商品
     * @param getCallback 查询回调
     */
    public void getPurchaseProducts(Context context, List<String> itemSkuId, boolean isInApp, ISdkSkuDetailsCallback getCallback) {
        SdkCore.getInstance().getPurchaseProducts(context, itemSkuId, isInApp, getCallback);
    }


    /**
     * Description：控制台是否输出日志，debug模式开启 正式环境就关闭
     */
    public void setDebugMode(boolean enable) {
        SdkCore.getInstance().setDebugMode(enable);
    }

    /**
     * Description：退出SDK
     */
    public void onDestroy(Context activity) {
        // Resolves the store again from the context, releases that manager and drops the stored
        // pay callback.
        SdkCore.getInstance().onDestroy(activity);
    }

}
