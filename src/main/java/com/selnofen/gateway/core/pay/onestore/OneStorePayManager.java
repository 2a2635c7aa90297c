package com.selnofen.gateway.core.pay.onestore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.SdkConfig;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;
import com.selnofen.gateway.core.bean.SubmitParams;
import com.selnofen.gateway.core.order.OrderCallback;
import com.selnofen.gateway.core.order.OrderManager;
import com.selnofen.gateway.core.pay.PayErrorCode;
import com.selnofen.gateway.core.pay.PayManager;
import com.selnofen.gateway.core.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * ONE store payments through its IAP client: a purchase is confirmed with the gateway server and
 * then consumed, as on Google. Error codes go through PayErrorCode.fromOneStoreCode.
 */
public class OneStorePayManager implements PayManager {
    private static final int API_VERSION = 5;
    private static final int PURCHASE_REQUEST_CODE = 1001;

    private PurchaseClient purchaseClient;

    public static PayManager getInstance() {
        return InstanceHolder.instance;
    }

    private OneStorePayManager() {
    }

    @Override
    public void init(Context context) {
        purchaseClient = new PurchaseClient(context, SdkConfig.getInstance().getOneStorePublicKey());
        purchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
            @Override
            public void onConnected() {
                DebugLog.info("--OneStorePayManager--connected");
            }

            @Override
            public void onDisconnected() {
                DebugLog.warn("--OneStorePayManager--disconnected");
            }
        });
    }

    @Override
    public void doSdkPay(final Activity activity, String productId, final String appUserId, final String orderId,
                         final IGWSdkAPICallback.ISdkPayCallback payCallback) {
        SdkConfig.getInstance().setPayCallback(payCallback);
        purchaseClient.launchPurchaseFlowAsync(API_VERSION, activity, PURCHASE_REQUEST_CODE, productId, "",
                PurchaseClient.PRODUCT_TYPE_IN_APP, orderId, appUserId, false, new PurchaseClient.PurchaseFlowListener() {
                    @Override
                    public void onSuccess(final PurchaseData purchaseData) {
                        submit(activity, appUserId, orderId, purchaseData, false, new OrderCallback<PurchaseData>() {
                            @Override
                            public void onSuccess(PurchaseData data) {
                                PurchaseInfo purchaseInfo = new PurchaseInfo();
                                purchaseInfo.setReceipt(data.getPurchaseData());
                                purchaseInfo.setReceiptSignature(data.getSignature());
                                payCallback.onPaySuccess(orderId, purchaseInfo);
                            }

                            @Override
                            public void onFailure(String code) {
                                payCallback.onPayFailure(Integer.parseInt(code));
                            }
                        });
                    }

                    @Override
                    public void onError(IapResult result) {
                        if (result.getCode() == IapResult.RESULT_USER_CANCELED) {
                            payCallback.onPayCancel();
                        } else {
                            payCallback.onPayFailure(PayErrorCode.fromOneStoreCode(result.getCode()).code);
                        }
                    }
                });
    }

    @Override
    public void checkConsumeAndSubmit(final Context context, final String productId, final String uid, final boolean isConsume,
                                      final IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        purchaseClient.queryPurchasesAsync(API_VERSION, PurchaseClient.PRODUCT_TYPE_IN_APP, new PurchaseClient.QueryPurchaseListener() {
            @Override
            public void onSuccess(List<PurchaseData> purchases, String productType) {
                PurchaseData purchase = null;
                for (PurchaseData item : purchases) {
                    if (TextUtils.isEmpty(productId) || item.getProductId().equals(productId)) {
                        purchase = item;
                        break;
                    }
                }
                if (purchase == null) {
                    notifyConsume(consumeCallback, 0);
                    return;
                }
                submit(context, uid, "", purchase, isConsume, new OrderCallback<PurchaseData>() {
                    @Override
                    public void onSuccess(PurchaseData data) {
                        notifyConsume(consumeCallback, 1);
                    }

                    @Override
                    public void onFailure(String code) {
                        notifyConsume(consumeCallback, -1);
                    }
                });
            }

            @Override
            public void onError(IapResult result) {
                DebugLog.warn("--OneStorePayManager--queryPurchases: " + result.getCode() + " " + result.getDescription());
                notifyConsume(consumeCallback, -1);
            }
        });
    }

    @Override
    public void release() {
        if (purchaseClient != null) {
            purchaseClient.terminate();
            purchaseClient = null;
        }
    }

    @Override
    public void getPurchaseProducts(Context context, List<String> itemSkuId, boolean isInApp,
                                    final IGWSdkAPICallback.ISdkSkuDetailsCallback getCallback) {
        if (itemSkuId == null || itemSkuId.isEmpty()) {
            getCallback.onQueryFailure(-5);
            return;
        }
        purchaseClient.queryProductsAsync(API_VERSION, new ArrayList<>(itemSkuId), PurchaseClient.PRODUCT_TYPE_IN_APP,
                new PurchaseClient.QueryProductsListener() {
                    @Override
                    public void onSuccess(List<ProductDetail> productDetails) {
                        List<Product> products = new ArrayList<>();
                        for (ProductDetail detail : productDetails) {
                            Product product = new Product();
                            product.setProductId(detail.getProductId());
                            product.setTitle(detail.getTitle());
                            product.setCurrency("KRW");
                            // ONE store prices are whole won; the gateway's price is in micros.
                            product.setPrice(detail.getPrice() + "000000");
                            product.setSymbolPrice("₩" + detail.getPrice());
                            products.add(product);
                        }
                        getCallback.onQuerySuccess(products);
                    }

                    @Override
                    public void onError(IapResult result) {
                        getCallback.onQueryFailure(PayErrorCode.fromOneStoreCode(result.getCode()).code);
                    }
                });
    }

    /**
     * Confirms with the gateway server, then consumes; failures carry the error code as text.
     */
    private void submit(Context context, String uid, String orderId, final PurchaseData purchase, boolean showLoading,
                        final OrderCallback<PurchaseData> callback) {
        OrderManager.confirmOneStoreOrder(context, new SubmitParams(uid), orderId, purchase, showLoading, new OrderCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                purchaseClient.consumeAsync(API_VERSION, purchase, new PurchaseClient.ConsumeListener() {
                    @Override
                    public void onSuccess(PurchaseData purchaseData) {
                        callback.onSuccess(purchaseData);
                    }

                    @Override
                    public void onError(IapResult result) {
                        callback.onFailure(String.valueOf(PayErrorCode.fromOneStoreCode(result.getCode()).code));
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                DebugLog.warn("--OneStorePayManager--confirm failed: " + errorMessage);
                callback.onFailure("-3");
            }
        });
    }

    private static void notifyConsume(IGWSdkAPICallback.ISdkConsumeCallback consumeCallback, int result) {
        if (consumeCallback != null) {
            consumeCallback.onConsumeFinish(result);
        }
    }

    private static class InstanceHolder {
        private static final OneStorePayManager instance = new OneStorePayManager();
    }
}
