/*
 * Implements PaymentApi on the billing SDK as a single shared instance. pay checks that the
 * product exists, launches the purchase, then on PURCHASED re-queries the owned purchase, submits
 * its receipt to the server, consumes it, and only then reports success. consumePurchase runs the
 * same query, submit and consume chain without a purchase screen, to settle a purchase left owned,
 * and reports 1, 0 or -1. Both paths store their callback and the user, product and order IDs in
 * instance fields that later SDK and server callbacks read, so a new call overwrites the state of
 * any flow still running. Every result reaches the game on the UI thread, and each stage is logged
 * to the record reporter.
 */
package com.selnofen.global.core.moudle.flexion;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.StringCodec;
import com.selnofen.global.core.moudle.billing.PaymentApi;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.GameObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlexionPayImpl implements PaymentApi {
    private final String logTag = "---FlexionPayImpl---";
    /**
     * Set by consumeWithCallback and read only by notifyConsumeFinish; it stays null until the
     * first consumePurchase call.
     */
    private IGWSdkAPICallback.ISdkConsumeCallback consumeCallback;
    /**
     * Set by pay; the notifyPay methods skip the callback while it is null, so pay results before
     * any pay call are only recorded.
     */
    private IGWSdkAPICallback.ISdkPayCallback payCallback;
    /**
     * The orderId, productId and userId fields are the IDs that every record reporter call uses.
     * pay sets all three, queryAndConsume resets productId and userId, and orderId keeps its last
     * pay value, or stays empty, during a consume-only run.
     */
    private String orderId = "";
    private String productId = "";
    private String userId = "";

    /**
     * Holder idiom: instance is built when getInstance first touches InstanceHolder, and JVM class
     * initialization makes that happen once.
     */
    static class InstanceHolder {
        private static FlexionPayImpl instance = new FlexionPayImpl();
    }

    @Override
    public void init(Activity activity, InitParam initParam) {
    }

    public static FlexionPayImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void querySkuDetails(final Activity activity, final List<String> skuIds, boolean z, final IGWSdkAPICallback.ISdkSkuDetailsCallback skuCallback) {
        RecordServices.getRecordReporter().beginGetProducts("flexion", skuIds.toString());
        FlexionBillingCalls.queryItemDetails(activity, skuIds, new OnQueryItemDetailsFinishedCallback() {
            @Override
            public void onSuccess(ItemType itemType, Map<String, Item> map) {
                final List<Product> productList = new ArrayList<>();
                for (Map.Entry<String, Item> entry : map.entrySet()) {
                    Product product = new Product();
                    product.setProductId(entry.getKey());
                    product.setDesc(entry.getValue().getDescription());
                    product.setCurrency(entry.getValue().getPriceCurrencyCode());
                    // Price holds the raw micros amount as text, not divided down; a micros value
                    // of 1990000 becomes "1990000", while the formatted price string goes to
                    // symbolPrice.
                    product.setPrice(Long.toString(entry.getValue().getPriceAmountMicros().longValue()));
                    product.setSymbolPrice(entry.getValue().getPrice());
                    product.setTitle(entry.getValue().getTitle());
                    productList.add(product);
                }
                FlexionPayImpl.this.logProductLookup(skuIds, map);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skuCallback.onQuerySuccess(productList);
                    }
                });
            }

            @Override
            public void onError(final BillingError billingError) {
                // The same mapped code goes to the reporter as text and to the game callback as an
                // int.
                RecordServices.getRecordReporter().queryProductError("flexion", skuIds.toString(), String.valueOf(FlexionErrorCodes.errorCode(billingError)));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skuCallback.onQueryFailure(FlexionErrorCodes.errorCode(billingError));
                    }
                });
            }
        });
    }

    @Override
    public void queryPurchases(Activity activity, String str) {
    }

    /**
     * Nothing to do here; purchase results arrive through the SDK callbacks set up in pay.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void consumePurchase(Activity activity, String userId, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback2) {
        consumeWithCallback(activity, productId, userId, false, consumeCallback2);
    }

    private void consumeWithCallback(Activity activity, String productId2, String userId2, boolean payFlow, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback2) {
        this.consumeCallback = consumeCallback2;
        // Runs the consume-only path with an empty order ID, so later server and reporter calls
        // carry no order.
        queryAndConsume(activity, userId2, productId2, "", false);
    }

    /**
     * Shared tail of pay and consumePurchase: queries owned purchases for one SKU and, if one
     * exists, submits its receipt. payFlow decides whether each outcome is sent to the pay
     * callback or to the consume callback.
     */
    private void queryAndConsume(final Activity activity, String userId2, String productId2, final String orderId2, final boolean payFlow) {
        this.userId = userId2;
        this.productId = productId2;
        final List<String> skuIds = new ArrayList<>();
        skuIds.add(productId2);
        final String str = productId2;
        FlexionBillingCalls.queryPurchases(activity, skuIds, new OnQueryGetPurchasesFinishedCallback() {
            @Override
            public void onSuccess(ItemType itemType, Map<String, Purchase> map) {
                // No owned purchase: in the pay flow that means the purchase just made is missing,
                // so it fails with 209; in the consume flow there is nothing to settle, so the
                // result is 0.
                if (map.isEmpty()) {
                    if (payFlow) {
                        FlexionPayImpl.this.notifyPayFailure(activity, 209);
                    } else {
                        FlexionPayImpl.this.notifyConsumeFinish(activity, 0);
                    }
                    return;
                }
                if (!payFlow) {
                    // Only the consume path records a supplemental order, because there the owned
                    // purchase predates this call.
                    RecordServices.getRecordReporter().supplementOrder("flexion", str, FlexionPayImpl.this.userId);
                }
                PurchaseInfo info = new PurchaseInfo();
                // The receipt is the purchase's JSON and the signature comes with it; the token is
                // kept separately because only the consume step needs it.
                info.setReceipt(map.get(skuIds.get(0)).toJson());
                info.setReceiptSignature(map.get(skuIds.get(0)).getSignature());
                FlexionPayImpl.this.submitReceipt(activity, orderId2, info, map.get(skuIds.get(0)).getToken(), payFlow);
            }

            @Override
            public void onError(BillingError billingError) {
                RecordServices.getRecordReporter().queryNoConsumeError("flexion", str, Integer.toString(FlexionErrorCodes.errorCode(billingError)));
                if (payFlow) {
                    FlexionPayImpl.this.notifyPayFailure(activity, FlexionErrorCodes.errorCode(billingError));
                } else {
                    // The consume callback gets a flat -1 for any query error; the SDK error code
                    // is only recorded.
                    FlexionPayImpl.this.notifyConsumeFinish(activity, -1);
                }
            }
        });
    }

    private void submitReceipt(final Activity activity, final String orderId2, final PurchaseInfo purchaseInfo, final String purchaseToken, final boolean payFlow) {
        // Sends the receipt to the server before consuming. If verification fails, the purchase
        // stays owned, so a later consumePurchase will find it again and retry.
        ApiServiceManager.flexionSubmitOrder(activity, orderId2, purchaseInfo.getReceipt(), purchaseInfo.getReceiptSignature(), payFlow, new GameObserver<Object>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onError(int code, String message) {
                RecordServices.getRecordReporter().conformOrder("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, "failed", message);
                if (payFlow) {
                    // Server error codes go to the pay callback unchanged, not through
                    // FlexionErrorCodes.
                    FlexionPayImpl.this.notifyPayFailure(activity, code);
                } else {
                    FlexionPayImpl.this.notifyConsumeFinish(activity, -1);
                }
            }

            @Override
            protected void onSuccess(Object obj) {
                RecordServices.getRecordReporter().conformOrder("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, "success", "");
                // Consumption starts only after the server has accepted the receipt.
                FlexionPayImpl.this.consumeOwnedPurchase(activity, purchaseInfo, purchaseToken, payFlow, orderId2);
            }
        });
    }

    private void consumeOwnedPurchase(final Activity activity, final PurchaseInfo purchaseInfo, String purchaseToken, final boolean payFlow, final String orderId2) {
        AppLog.debug("---FlexionPayImpl---consumeOwnedPurchase start");
        FlexionBillingCalls.consumePurchase(activity, purchaseToken, new OnConsumeFinishedCallback() {
            @Override
            public void onSuccess() {
                RecordServices.getRecordReporter().deleteTo("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, FlexionPayImpl.this.orderId, "success", "");
                if (payFlow) {
                    // In the pay flow, success is reported only now, after the consume step, with
                    // the receipt built in queryAndConsume.
                    FlexionPayImpl.this.notifyPaySuccess(activity, orderId2, purchaseInfo);
                } else {
                    FlexionPayImpl.this.notifyConsumeFinish(activity, 1);
                }
            }

            @Override
            public void onError(BillingError billingError) {
                RecordServices.getRecordReporter().deleteTo("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, FlexionPayImpl.this.orderId, "failed", Integer.toString(FlexionErrorCodes.errorCode(billingError)));
                if (payFlow) {
                    FlexionPayImpl.this.notifyPayFailure(activity, FlexionErrorCodes.errorCode(billingError));
                } else {
                    FlexionPayImpl.this.notifyConsumeFinish(activity, -1);
                }
            }
        });
    }

    @Override
    public void pay(final Activity activity, final String userId2, final String productId2, final String orderId2, final String roleId, final String severId, IGWSdkAPICallback.ISdkPayCallback payCallback2) {
        // The callback and all three IDs are stored before any async call, because every later
        // callback reads them from the fields.
        this.payCallback = payCallback2;
        this.orderId = orderId2;
        this.productId = productId2;
        this.userId = userId2;
        List<String> productIds = new ArrayList<>();
        productIds.add(productId2);
        final List<String> list = productIds;
        // The product is looked up first; an empty result fails the payment with -5 before any
        // purchase screen appears.
        FlexionBillingCalls.queryItemDetails(activity, productIds, new OnQueryItemDetailsFinishedCallback() {
            @Override
            public void onSuccess(ItemType itemType, Map<String, Item> map) {
                FlexionPayImpl.this.logProductLookup(list, map);
                if (map.isEmpty()) {
                    AppLog.error("---FlexionPayImpl---queryProductInfo is isEmpty");
                    FlexionPayImpl.this.notifyPayFailure(activity, -5);
                    return;
                }
                // The payload carries the order, user, role and server IDs with the purchase as
                // base64-encoded JSON.
                String payload = FlexionPayImpl.this.buildOrderPayload(orderId2, userId2, roleId, severId);
                FlexionBillingCalls.launchPurchase(activity, productId2, payload, new OnPurchaseFinishedCallback() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        Log.e("TAG", "purchase: " + purchase.toJson());
                        if (purchase.getState() == PurchaseState.PURCHASED) {
                            // A finished purchase is not used directly; the owned purchase is
                            // queried again through the shared chain, which adds server
                            // verification and consumption.
                            FlexionPayImpl.this.queryAndConsume(activity, FlexionPayImpl.this.userId, FlexionPayImpl.this.productId, FlexionPayImpl.this.orderId, true);
                            return;
                        }
                        // Other states map to codes: CANCELED gives 220, REFUNDED 221, EXPIRED 222
                        // and PENDING 223; any other state fails with 0.
                        int i = 0;
                        if (purchase.getState() == PurchaseState.CANCELED) {
                            i = 220;
                        } else if (purchase.getState() == PurchaseState.REFUNDED) {
                            i = 221;
                        } else if (purchase.getState() == PurchaseState.EXPIRED) {
                            i = 222;
                        } else if (purchase.getState() == PurchaseState.PENDING) {
                            i = 223;
                        }
                        FlexionPayImpl.this.notifyPayFailure(activity, i);
                    }

                    @Override
                    public void onPending(Purchase purchase) {
                        // A pending purchase is recorded as a slow payment and reported to the
                        // game as failure 211, not as success.
                        RecordServices.getRecordReporter().slowPay("flexion", productId2, userId2);
                        FlexionPayImpl.this.notifyPayFailure(activity, 211);
                    }

                    @Override
                    public void onUserCanceled() {
                        // A user cancel is reported through onPayCancel, apart from failures, and
                        // recorded as "cancel".
                        FlexionPayImpl.this.notifyPayCancel(activity);
                    }

                    @Override
                    public void onError(BillingError billingError) {
                        AppLog.error("" + FlexionErrorCodes.errorCode(billingError));
                        FlexionPayImpl.this.notifyPayFailure(activity, FlexionErrorCodes.errorCode(billingError));
                    }
                });
            }

            @Override
            public void onError(BillingError billingError) {
                FlexionPayImpl.this.notifyPayFailure(activity, FlexionErrorCodes.errorCode(billingError));
            }
        });
    }

    private void notifyPaySuccess(final Activity activity, final String orderId2, final PurchaseInfo purchaseInfo) {
        // The pay notifiers record the outcome inside the UI-thread Runnable, so the record and
        // the callback happen together, in that order, on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordServices.getRecordReporter().payTo("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, FlexionPayImpl.this.orderId, "success", "");
                if (FlexionPayImpl.this.payCallback != null) {
                    FlexionPayImpl.this.payCallback.onPaySuccess(orderId2, purchaseInfo);
                }
            }
        });
    }

    private void notifyPayFailure(Activity activity, final int code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure code is recorded as text with the stored IDs; a code of 220 is
                // written as "220".
                RecordServices.getRecordReporter().payTo("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, FlexionPayImpl.this.orderId, "failed", Integer.toString(code));
                if (FlexionPayImpl.this.payCallback != null) {
                    FlexionPayImpl.this.payCallback.onPayFailure(code);
                }
            }
        });
    }

    private void notifyPayCancel(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordServices.getRecordReporter().payTo("flexion", FlexionPayImpl.this.productId, FlexionPayImpl.this.userId, FlexionPayImpl.this.orderId, "cancel", "");
                if (FlexionPayImpl.this.payCallback != null) {
                    FlexionPayImpl.this.payCallback.onPayCancel();
                }
            }
        });
    }

    private void notifyConsumeFinish(final Activity activity, final int code) {
        // Consume results: 1 means a purchase was verified and consumed, 0 that none was owned, -1
        // that a query, server or consume step failed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.debug("---FlexionPayImpl---consumeFinish:" + code);
                if (FlexionPayImpl.this.consumeCallback != null) {
                    FlexionPayImpl.this.consumeCallback.onConsumeFinish(code);
                }
            }
        });
    }

    /**
     * Splits the requested SKUs by whether the SDK returned them. For requested [a, b] with only a
     * returned, it records finishGetProducts "[a]" and invalidProductId "[b]"; an empty side is
     * not recorded at all.
     */
    private void logProductLookup(List<String> list, Map<String, Item> map) {
        List<String> invalidProductList = new ArrayList<>();
        List<String> validProductList = new ArrayList<>();
        for (String str : list) {
            if (map.containsKey(str)) {
                validProductList.add(str);
            } else {
                invalidProductList.add(str);
            }
        }
        if (!validProductList.isEmpty()) {
            RecordServices.getRecordReporter().finishGetProducts("flexion", validProductList.toString());
        }
        if (!invalidProductList.isEmpty()) {
            RecordServices.getRecordReporter().invalidProductId("flexion", invalidProductList.toString());
        }
    }

    // Encodes the order details as the developer payload sent with the purchase.
    private String buildOrderPayload(String orderId2, String userId2, String roleId, String severId) {
        // Keys are written exactly as the receiving side reads them, including "severId".
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("orderId", orderId2);
            jsonObj.put("userId", userId2);
            jsonObj.put("roleId", roleId);
            jsonObj.put("severId", severId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text, such as {"orderId":"o1","userId":"u1",...}, is passed to
        // StringCodec.base64Encode before it is sent.
        return StringCodec.base64Encode(jsonObj.toString());
    }
}
