/*
 * Routes in-app purchases from the game to one billing backend and reports the outcome through the
 * pay callback stored in SdkState. A purchase runs as a chain of asynchronous steps: pay asks the
 * backend to consume a purchase of the product, onConsumeResult decides whether a new purchase is
 * needed, queryProductAndCreateOrder fetches the product details, createOrder asks the server for
 * a gateway order, and startPay hands that order to the backend and then confirms it with the
 * server. The static payInProgress flag blocks a second purchase while one runs, and only the
 * three notify methods clear it. Each step reaches the backend through getPlatform, which chooses
 * again on every call.
 */
package com.selnofen.global.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnofen.gateway.core.GWSdkPlatform;
import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.bean.AndroidDeviceInfo;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.gateway.core.util.PayTypeResolver;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.net.observer.DataObserver;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.ConfirmOrderBean;
import com.selnofen.global.core.bean.CreateOrderBean;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.pay.PayTypeHelper;
import com.selnofen.global.core.moudle.billing.GatewayErrorInfo;
import com.selnofen.global.core.moudle.billing.PaymentApi;
import com.selnofen.global.core.moudle.flexion.FlexionPayImpl;
import com.selnofen.global.core.moudle.pay.gateway.GatewayPlatformAdapter;
import com.selnofen.global.core.moudle.pay.huawei.HuaweiPayManager;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.core.utils.DialogUtil;
import com.selnofen.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the in-progress flag and the backend choice are shared by every
 * caller in the process.
 */
public class PayAssistPlatform {

    //是否正在支付
    private static boolean payInProgress = false;

    /**
     * Picks the backend by channel and by whether its SDK class can be loaded. A Huawei channel
     * with the HMS IAP class gives HuaweiPayManager, and a Flexion channel with its SDK class
     * gives FlexionPayImpl. Any other case falls back to the gateway adapter, including a channel
     * whose class is missing. For example, a Huawei build without the HMS library logs the
     * ClassNotFoundException and then uses the gateway.
     */
    private static PaymentApi getPlatform() {
        if (PayTypeHelper.isHuaweiPay(AppContext.getContext())) {
            try {
                Class.forName("com.huawei.hms.iap.Iap");
                return HuaweiPayManager.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (PayTypeHelper.isFlexionPay(AppContext.getContext())) {
            try {
                Class.forName("com.solsalor.sdk.Flexion");
                return FlexionPayImpl.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Unlike the two getInstance results above, a new adapter object is built on every call,
        // so any per-instance state in it is not shared between calls.
        return new GatewayPlatformAdapter();
    }

    public static void init(Activity activity, InitParam initParam) {
        getPlatform().init(activity, initParam);
    }

    /**
     * Asks the gateway SDK directly, whichever backend getPlatform would choose.
     */
    public static AndroidDeviceInfo getAndroidDeviceInfo(Activity activity) {
        return GWSdkPlatform.getInstance().getGWAndroidDeviceInfo(activity);
    }

    public static void reportEvent(Activity activity, String s) {
        // Passes the string to the current backend's queryPurchases.
        getPlatform().queryPurchases(activity, s);
    }

    public static void queryProducts(Activity activity, List<String> list, boolean isShowLoading, final IGlobalSdkAPICallback.IGetProductsCallback callback) {
        // Adapts the gateway callback to the game's callback. The failure code is dropped, so the
        // game learns only that the query failed.
        IGWSdkAPICallback.ISdkSkuDetailsCallback iSdkSkuDetailsCallback = new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
            @Override
            public void onQuerySuccess(List<Product> list) {
                callback.onQuerySuccess(list);
            }

            @Override
            public void onQueryFailure(int i) {
                callback.onQueryFail();
            }
        };
        getPlatform().querySkuDetails(activity, list, isShowLoading, iSdkSkuDetailsCallback);
    }

    /**
     * 第三方选择支付
     *  @param context
     * @param productId
     * @param serverId
     * @param roleId
     * @param eExtra        透传信息
     * @param remark
     * @param sdkLogin
     * @param iPayCallback
     * @param useUiObserver
     */
    public static void pay(final Context context, final String productId, final String serverId, final String roleId, final String eExtra, final String remark, final String sdkLogin, IGlobalSdkAPICallback.IPayCallback iPayCallback, final boolean useUiObserver) {
        AppLog.debug("---PayAssistPlatform---开始支付productId: " + productId);
        //全局静态用户登录信息管理类持有回调接口
        SdkState.getInstance().setPayCallback(iPayCallback);
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        // The callback is stored before this check. A call with no logged-in user therefore
        // replaces the stored callback, then returns without calling it and without setting
        // payInProgress.
        if (userInfo == null) {
            AppLog.error("---PayAssistPlatform---支付失败（用户未登录）");
            return;
        }
        // A second call while a purchase runs returns silently. Its callback has already replaced
        // the first one in SdkState, so the running purchase reports to the newer callback.
        if (payInProgress) {
            AppLog.debug("---PayAssistPlatform---正在支付中......");
            return; // 支付中
        }
        // Set before the asynchronous chain starts. Each path must end in notifyPaySuccess,
        // notifyPayFail or notifyPayCancel to clear it again.
        payInProgress = true;
        final IGWSdkAPICallback.ISdkConsumeCallback iSdkCallCallback = result -> onConsumeResult(productId, context, serverId, roleId, eExtra, remark,
                sdkLogin, useUiObserver, result);
        // The context is cast to Activity here and in the later steps, so pay must be given an
        // Activity. The backend reports the consume outcome for this uid and product as an int.
        getPlatform().consumePurchase((Activity) context, userInfo.getUid(), productId, iSdkCallCallback);
    }

    /**
     * Maps the consume result. A value of 1 reports success at once with no new order, -1 reports
     * failure 402, and 0 starts a fresh purchase of the product. Any other value reports nothing
     * and leaves payInProgress set.
     */
    private static void onConsumeResult(String productId, final Context context, final String serverId, final String roleId, final String eExtra, final String remark, final String sdkLogin, boolean useUiObserver, int result) {
        if (result == 1) {
            // 成功，回调支付成功
            AppLog.debug("---PayAssistPlatform---consumeBeforePay is success.");
            notifyPaySuccess();
        } else if (result == -1) {
            // gateway confirm fail
            notifyPayFail(402, "gateway confirm fail");
        } else if (result == 0) {
            // 继续下一步（查询产品，创建订单，支付）
            final List<String> list = new ArrayList<>();
            // The product query takes a list, so the single id is wrapped in a one-element list.
            list.add(productId);
            AppLog.error("iSdkConsumeCallback");
            queryProductAndCreateOrder(context, serverId, roleId, eExtra, remark, sdkLogin, useUiObserver, list);
        }
    }

    private static void queryProductAndCreateOrder(final Context context, final String serverId, final String roleId, final String eExtra, final String remark, final String sdkLogin, final boolean useUiObserver, List<String> productId) {
        // Only the first product returned is used. For the one-element list built above, that is
        // the requested product.
        IGWSdkAPICallback.ISdkSkuDetailsCallback iSdkSkuDetailsCallback = new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
            @Override
            public void onQuerySuccess(List<Product> products) {
                // 继续创建订单
                if (products != null && (!products.isEmpty())) {
                    final Product product = products.get(0);
                    createOrder(context, serverId, roleId, eExtra, remark, product,
                            sdkLogin, useUiObserver);
                } else {
                    // A null or empty result is reported as code 401.
                    notifyPayFail(401, "error related to Google Play");
                    AppLog.error("---PayAssistPlatform---gameAddCash:QueryProducts is null or empty");
                }
            }

            @Override
            public void onQueryFailure(int i) {
                final GatewayErrorInfo gatewayErrorInfo = GatewayErrorInfo.fromCode(context, i);
                AppLog.error("---PayAssistPlatform-----gameAddCash--onQueryFailure; code = " + gatewayErrorInfo.code + ", errorMsg = " + gatewayErrorInfo.message);
                // The failure is reported only after the user confirms the dialog, so
                // payInProgress stays set while the dialog is open.
                DialogUtil.showErrorDialog(context, gatewayErrorInfo.code, gatewayErrorInfo.message, new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        notifyPayFail(gatewayErrorInfo.code, gatewayErrorInfo.message);
                    }
                });

            }
        };
        getPlatform().querySkuDetails((Activity) context, productId, true, iSdkSkuDetailsCallback);
    }

    /**
     * Builds an observer that passes the gateway order id to startPay on success and calls
     * showPayError on error. useUiObserver only chooses between UIObserver and GameObserver; the
     * handling is the same in both, and both use the context's toString as their tag.
     */
    private static void createOrder(final Context context, final String serverId, final String roleId, final String eExtra, final String remark, final Product product,
                                    final String sdkLogin, boolean useUiObserver) {
        DataObserver createOrderObserver;
        if (useUiObserver) {
            createOrderObserver = new UIObserver(context) {
                @Override
                protected String setTag() {
                    return context.toString();
                }

                @Override
                protected void onSuccess(Object o) {
                    onCreateOrderSuccess((CreateOrderBean) o);
                }

                protected void onCreateOrderSuccess(CreateOrderBean createOrderBean) {
                    startPay((Activity) context, product.getProductId(), createOrderBean.getGatewayOrderId(),serverId, roleId, eExtra);
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    showPayError(context, code, errorMsg);
                }
            };
        } else {
            createOrderObserver = new GameObserver(context) {
                @Override
                protected String setTag() {
                    return context.toString();
                }

                @Override
                protected void onSuccess(Object o) {
                    onCreateOrderSuccess((CreateOrderBean) o);
                }

                protected void onCreateOrderSuccess(CreateOrderBean createOrderBean) {
                    startPay((Activity) context, product.getProductId(), createOrderBean.getGatewayOrderId(), serverId, roleId, eExtra);
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    showPayError(context, code, errorMsg);
                }
            };
        }
        // Reads the user again from SdkState and dereferences it, so the user must still be logged
        // in when the product query returns.
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        //根据支付渠道创建订单
        if (PayTypeHelper.isHuaweiPay(context)) {
            ApiServiceManager.huaweiCreateOrder(context, userInfo.getUid(), serverId, roleId,
                    eExtra, remark, product.getPrice(),
                    product.getCurrency(), product.getProductId(), product.getTitle(),
                    userInfo.getToken(), sdkLogin, createOrderObserver);
        } else if (PayTypeHelper.isFlexionPay(context)) {
            ApiServiceManager.flexionCreateOrder(context, userInfo.getUid(), serverId, roleId,
                    eExtra, remark, product.getPrice(),
                    product.getCurrency(), product.getProductId(), product.getTitle(),
                    userInfo.getToken(), sdkLogin, createOrderObserver);
        } else {
            // Pay type 0 uses the default order endpoint and 1 uses oneStoreCreateOrder. Any other
            // pay type sends no request, so neither observer callback runs and payInProgress stays
            // set.
            if (PayTypeResolver.getPayType(context) == 0) {
                ApiServiceManager.createOrder(context, userInfo.getUid(), serverId, roleId,
                        eExtra, remark, product.getPrice(),
                        product.getCurrency(), product.getProductId(), product.getTitle(),
                        userInfo.getToken(), sdkLogin, createOrderObserver);
            } else if (PayTypeResolver.getPayType(context) == 1) {
                ApiServiceManager.oneStoreCreateOrder(context, userInfo.getUid(), serverId, roleId, eExtra, remark, product.getPrice(), product.getCurrency(),
                        product.getProductId(), product.getTitle(), userInfo.getToken(), sdkLogin, createOrderObserver);
            }
        }
    }

    /**
     * 创建订单后，调用当前支付平台支付
     * @param activity
     * @param productId      商品的productId
     * @param receiptType     网关订单号
     * @param serverId
     * @param roleId
     * @param eExtra        透传信息
     */
    private static void startPay(final Activity activity, final String productId, String receiptType, final String serverId, final String roleId, final String eExtra) {
        // The stored user supplies the uid for the backend and, after success, the token for the
        // confirm request.
        final UserInfo userInfo = SdkState.getInstance().getUserInfo();
        IGWSdkAPICallback.ISdkPayCallback iSdkPayCallback = new IGWSdkAPICallback.ISdkPayCallback() {
            @Override
            public void onPaySuccess(String token, PurchaseInfo purchaseInfo) {
                AppLog.debug("---PayAssistPlatform---支付成功" + token);
                // Success is reported to the game before the server confirm and clears
                // payInProgress. The confirm outcome never reaches the pay callback.
                notifyPaySuccess();
                // 成功后需要confirm
                long ts = ConvertUtil.nowMillis();
                // The confirm request carries the purchase token, the receipt and its signature,
                // and the current time in milliseconds.
                ApiServiceManager.confirmOrder(activity, ts, userInfo.getUid(), serverId, roleId,
                        eExtra, token, userInfo.getToken(), purchaseInfo.getReceiptSignature(), purchaseInfo.getReceipt(), new UIObserver(activity) {
                            @Override
                            protected String setTag() {
                                return mContext.toString();
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                onConfirmOrderSuccess((ConfirmOrderBean) o);
                            }

                            protected void onConfirmOrderSuccess(ConfirmOrderBean confirmOrderBean) {
                                // 订单服务器确认后，记录log
                                recordOrderLogs(confirmOrderBean, roleId, eExtra);
                            }

                            @Override
                            protected void onError(int code, String errorMsg) {
                                // A confirm error is only logged. No game callback or retry
                                // follows.
                                AppLog.error("---UIObserver---   confirmOrder--\tcode:" + code + "\terrorMsg:" + errorMsg);
                            }
                        });

            }

            @Override
            public void onPayFailure(final int code) {
                final GatewayErrorInfo gatewayErrorInfo = GatewayErrorInfo.fromCode(activity, code);
                AppLog.error("---PayAssistPlatform---支付失败 code = " + gatewayErrorInfo.code + " errorMsg = " + gatewayErrorInfo.message);
                // As with the product query, the failure is reported only once the dialog is
                // confirmed.
                DialogUtil.showErrorDialog(activity, gatewayErrorInfo.code, gatewayErrorInfo.message, new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        notifyPayFail(gatewayErrorInfo.code, gatewayErrorInfo.message);
                    }
                });
            }

            @Override
            public void onPayCancel() {
                notifyPayCancel();
                AppLog.debug("---PayAssistPlatform---支付取消");
            }
        };
        // The gateway order id from createOrder is passed as receiptType.
        getPlatform().pay(activity, userInfo.getUid(), productId, receiptType, roleId, eExtra, iSdkPayCallback);
    }

    /**
     * Each flag in the confirm response acts only when it equals 1. firstConfirm sends a first-pay
     * record and a purchase record, addAfLog sends a role event with the af-log amount and
     * currency, and addFacebookLog sends the alternate role event with its own amount and
     * currency. Nothing is sent if the bean or the stored user is null. recordPurchase uses the
     * currency from the facebook-log fields.
     */
    private static void recordOrderLogs(ConfirmOrderBean confirmOrderBean, String roleId, String eExtra) {
        final UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (confirmOrderBean != null && userInfo != null) {
            if (confirmOrderBean.getFirstConfirm() == 1) {
                RecordServices.getRecordManager().recordFirstPay(userInfo.getUid(), roleId, eExtra);
                RecordServices.getRecordManager().recordPurchase(userInfo.getUid(), roleId, eExtra, confirmOrderBean.getProductId(),
                        confirmOrderBean.getFacebookLogCurrency());
            }
            if (confirmOrderBean.getAddAfLog() == 1) {
                RecordServices.getRecordManager().recordRoleEvent(userInfo.getUid(), roleId,
                        eExtra, confirmOrderBean.getAfLogAmount(), confirmOrderBean.getAfLogCurrency());
            }
            if (confirmOrderBean.getAddFacebookLog() == 1) {
                RecordServices.getRecordManager().recordRoleEventAlt(userInfo.getUid(), roleId,
                        eExtra, confirmOrderBean.getFacebookLogAmount(), confirmOrderBean.getFacebookLogCurrency());
            }
        }
    }


    //dispatch onActivityResult to the current payment platform
    public static void onActivityResult(Activity activity, int requestCode, final int resultCode, Intent data) {
        // Goes to whichever backend getPlatform selects at this moment.
        getPlatform().onActivityResult(activity, requestCode, resultCode, data);
    }

    // -------------------------- 回调 --------------------------
    private static void showPayError(Context context, int code, String errorMsg) {
        // Code -1 also shows the localized warm-prompt string as a toast, read with the current
        // locale applied to the context. Every code then ends the purchase as failed.
        if (code == -1) {
            ToastUtil.show(ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.getCurrentLocale(context)),
                    "global_lib_warm_prompt_hint"));
        }
        notifyPayFail(code, errorMsg);
    }

    private static void notifyPayFail(int code, String errorMsg) {
        // Cleared before the callback runs, so the game can start a new purchase from inside
        // onPayFail. If no callback is stored, the flag is still cleared.
        payInProgress = false;
        if (SdkState.getInstance().getPayCallback() != null) {
            SdkState.getInstance().getPayCallback().onPayFail(code, errorMsg);
        }
    }

    private static void notifyPayCancel() {
        // Clears the flag the same way as a failure, so a cancelled purchase can be retried at
        // once.
        payInProgress = false;
        if (SdkState.getInstance().getPayCallback() != null) {
            SdkState.getInstance().getPayCallback().onPayCancel();
        }
    }

    private static void notifyPaySuccess() {
        // A success from onConsumeResult and a success from startPay both end here.
        payInProgress = false;
        if (SdkState.getInstance().getPayCallback() != null) {
            SdkState.getInstance().getPayCallback().onPaySuccess();
        }
    }

}
