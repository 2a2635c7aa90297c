/*
 * Central implementation behind the public platform facades. init validates InitParam, starts
 * analytics and logging, copies settings into SdkConfig and initializes the billing manager for
 * the device's pay type. The pay, order, consume and product-query calls first check the
 * initialized flag, showing a toast and returning when it is false. They then ask
 * PayManagerFactory for the manager of the pay type PayTypeResolver reports and delegate to it.
 * Order creation goes through OrderManager instead and relays its result to the game's callback.
 * init is the only place that sets initialized to true, so it must run first.
 */
package com.selnofen.gateway.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkConsumeCallback;
import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkOrderCallback;
import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkPayCallback;
import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkSkuDetailsCallback;
import com.selnofen.gateway.core.analytics.AnalyticsSdk;
import com.selnofen.gateway.core.bean.AndroidDeviceInfo;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.gateway.core.order.OrderCallback;
import com.selnofen.gateway.core.order.OrderManager;
import com.selnofen.gateway.core.pay.PayManagerFactory;
import com.selnofen.gateway.core.util.DebugLog;
import com.selnofen.gateway.core.util.DeviceInfoHelper;
import com.selnofen.gateway.core.util.ErrorDialogHelper;
import com.selnofen.gateway.core.util.PayTypeResolver;

import java.util.List;

public class SdkCore {
    /**
     * Eager singleton; the initialized flag lives on this one instance and is shared by every
     * caller.
     */
    private final static SdkCore instance = new SdkCore();
    private boolean initialized = false;//初始化状态

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return instance;
    }

    /**
     * Description：检查是否初始化
     *
     * @param where   哪个方法调用的
     */
    private boolean checkInitialized(Context context, String where) {
        // A failed check both toasts and logs, prefixed with the caller label in where. It then
        // returns false so the caller aborts without invoking its callback.
        if (!initialized) {
            Toast.makeText(context, where + "GateWaySdk initialization fail", Toast.LENGTH_SHORT).show();
            DebugLog.error("CorePlatform---" + where + "--GateWaySdk initialization fail");
        }
        return initialized;
    }

    AndroidDeviceInfo getDeviceInfo(Context context) {
        return DeviceInfoHelper.getDeviceInfo(context);
    }

    /**
     * Description：SDK初始化
     */
    void init(Activity activity, InitParam initParam) {
        // Every failed validation sets initialized back to false, so a second init with bad input
        // disables an SDK that was initialized before.
        if (activity == null || initParam == null) {
            initialized = false;
            Toast.makeText(activity, "activity or initParam can't be null !", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(initParam.getDeviceId())) {
            initialized = false;
            Toast.makeText(activity, "GateWaySDk init fail:deviceId can't be null or empty!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(initParam.getDomain())) {
            initialized = false;
            Toast.makeText(activity, "GateWaySDk init fail:GateDomain Url can't be null or empty.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Analytics settings need both a client log domain and at least one logx domain; an empty
        // logx array fails at the next check.
        if (TextUtils.isEmpty(initParam.getDfgaParam().getClientLogDomain())) {
            initialized = false;
            Toast.makeText(activity, "GateWaySDk init fail:Dfga client Url can't be null or empty.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (initParam.getDfgaParam().getLogXDomains().length == 0) {
            initialized = false;
            Toast.makeText(activity, "GateWaySDk init fail:Dfga logx Url can't be null or empty.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Analytics and logging are configured only after all checks pass, so a rejected init
        // leaves them untouched.
        AnalyticsSdk.init(activity, initParam.getAppId(), initParam.getDfgaParam(), initParam.isDebug());
        DebugLog.setTag("SampleGateWay");
        DebugLog.setDebugMode(initParam.isDebug());

        SdkConfig.getInstance().setDomain(initParam.getDomain());
        SdkConfig.getInstance().setAppId(initParam.getAppId());
        SdkConfig.getInstance().setPrivateKey(initParam.getPrivateKey());
        SdkConfig.getInstance().setDeviceId(initParam.getDeviceId());
        // The application context is stored rather than the activity itself, so the long-lived
        // config does not hold on to the activity.
        SdkConfig.getInstance().setContext(activity.getApplicationContext());
        // The pay type is resolved here and stored, but later calls resolve it again from their
        // own context instead of reading this stored value.
        SdkConfig.getInstance().setPayType(PayTypeResolver.getPayType(activity));
        // Runs the chosen manager's init. If the store library is absent, the factory returns a
        // NonePayManager that only logs.
        PayManagerFactory.create(PayTypeResolver.getPayType(activity)).init(activity);

        initialized = true;
    }

    /**
     * Description：应用内购买
     *
     * @param activity      Activity
     * @param productId     第三方商品id
     * @param appUserId     用户id
     * @param orderId       SDK内部订单id
     * @param payCallback   支付回调
     */
    void doSdkPay(Activity activity, String productId, String appUserId, String orderId, ISdkPayCallback payCallback) {
        if (!checkInitialized(activity, "doSdkOrder")) return;

        // The factory is asked again on every call. For Google and ONE store it returns that
        // manager's getInstance result, so state set up during init is reused.
        PayManagerFactory.create(PayTypeResolver.getPayType(activity))
                .doSdkPay(activity, productId, appUserId, orderId, payCallback);
    }

    /**
     * Description：请求游戏生成订单
     */
    void doSdkOrder(Context context, @PayType int payType, String productCode, String productName,
                                String productImage, String productPrice, String productDetail, Product product,
                                final ISdkOrderCallback orderCallback) {
        if (!checkInitialized(context, "doSdkOrder")) return;

        // Here the pay type comes from the caller, not from PayTypeResolver, so the game chooses
        // which store's order request is made.
        switch (payType) {
            case PayType.GOOGLE:
                OrderManager.createGoogleOrder(context, productCode, productName, productImage, productPrice, productDetail,
                        product, new OrderCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                DebugLog.info("CorePlatform---createGoogleOrder onSuccess, result is: " + result);
                                if (orderCallback != null)
                                    orderCallback.onOrderSuccess(result);
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                DebugLog.error("CorePlatform---createGoogleOrder onFailure: " + errorMessage);
                                if (orderCallback != null)
                                    orderCallback.onOrderFailure(errorMessage);
                            }

                        });
                break;

            case PayType.ONE_STORE:
                // The ONE store order request takes no productDetail, so that argument is dropped
                // on this branch.
                OrderManager.createOneStoreOrder(context, productCode, productName, productImage, productPrice,
                        product, new OrderCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                DebugLog.info("CorePlatform---createOneStoreOrder onSuccess, result is: " + result);
                                if (orderCallback != null)
                                    orderCallback.onOrderSuccess(result);
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                DebugLog.error("CorePlatform---createOneStoreOrder onFailure: " + errorMessage);
                                if (orderCallback != null)
                                    orderCallback.onOrderFailure(errorMessage);
                            }
                        });
                break;

            // An unsupported type is only logged; orderCallback is never called, so the game gets
            // no reply.
            default:
                DebugLog.error("CorePlatform---doSDKOrder don't support payType：" + payType);
                break;
        }
    }

    /**
     * Description：检测订单并且消耗商品
     *
     * @param context  上下文
     * @param uid      用户id
     */
    void loginSuccessConsume(Context context, String uid) {
        if (!checkInitialized(context, "loginSuccessConsume")) return;

        DebugLog.info("CorePlatform---loginSuccessConsume");
        // Passes an empty productId, isConsume false and a null callback, so nothing is reported
        // to the game. consumeBeforePay instead passes true and the game's callback.
        PayManagerFactory.create(PayTypeResolver.getPayType(context)).checkConsumeAndSubmit(context, "", uid, false, null);
    }

    /**
     * Description：消耗
     */
    void consumeBeforePay(Context context, String productId, String uid, ISdkConsumeCallback consumeCallback) {
        if (!checkInitialized(context, "consumeBeforePay")) return;

        DebugLog.info("CorePlatform---consume before pay!");
        PayManagerFactory.create(PayTypeResolver.getPayType(context)).checkConsumeAndSubmit(context, productId, uid, true, consumeCallback);
    }

    /**
     * Description：获取商品信息
     *
     * @param context   上下文
     * @param itemSkuId SKU商品ID的列表
     * @param isInApp   是否是应用内商品
     * @param getCallback 查询回调
     */
    void getPurchaseProducts(Context context, List<String> itemSkuId, boolean isInApp, ISdkSkuDetailsCallback getCallback) {
        if (!checkInitialized(context, "getPurchaseProducts")) return;

         PayManagerFactory.create(PayTypeResolver.getPayType(context))
                .getPurchaseProducts(context, itemSkuId, isInApp, getCallback);
    }

    /**
     * Description：控制台是否输出日志，debug模式开启 正式环境就关闭
     */
    void setDebugMode(boolean enable) {
        DebugLog.setDebugMode(enable);
    }

    /**
     * Description：退出SDK
     */
    void onDestroy(Context context) {
        // Releases the current pay type's manager and drops the stored pay callback. initialized
        // stays true, so later calls still pass the init check.
        PayManagerFactory.create(PayTypeResolver.getPayType(context)).release();
        SdkConfig.getInstance().clearPayCallback();
    }

    /**
     * Description：是否需要显示内部异常的提示
     *
     * @param isShow true 显示 false 不显示
     */
    void setShowErrorDialog(boolean isShow){
        // Needs no prior init; it only sets the flag in ErrorDialogHelper.
        ErrorDialogHelper.setShowErrorDialog(isShow);
    }
}
