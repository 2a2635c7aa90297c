/*
 * Runs the in-app purchase flow on top of GoogleBillingManager and reports outcomes to the pay
 * callback held in SdkConfig. startPay marks a payment as in progress, records the order, looks up
 * the product and launches the purchase. The result comes back through the listener registered in
 * checkPendingPurchases; for a completed purchase, that listener confirms the order with the
 * server through OrderManager and then consumes the purchase. The paying flag and the current
 * order are shared across these steps. handlePaySuccess, handlePayError and onPayCancelled clear
 * the flag, and the result handlers read the order. checkPendingPurchases must run first, since it
 * initializes the billing client.
 */
package com.selnofen.gateway.core.billing.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.SdkConfig;
import com.selnofen.gateway.core.analytics.AnalyticsSdk;
import com.selnofen.gateway.core.bean.Order;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;
import com.selnofen.gateway.core.bean.SubmitParams;
import com.selnofen.gateway.core.pay.PayErrorCode;
import com.selnofen.gateway.core.order.OrderCallback;
import com.selnofen.gateway.core.order.OrderManager;
import com.selnofen.gateway.core.util.CryptoUtil;
import com.selnofen.gateway.core.util.DebugLog;
import com.selnofen.gateway.core.util.DialogUtil;
import com.selnofen.gateway.core.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Google pay helper, used to handle Google billing client logic
 */
public class GooglePayHelper {
    private GoogleBillingManager billingManager;
    /**
     * Order of the payment in progress. It starts as an empty placeholder so result handlers and
     * analytics can read it before any startPay, and each startPay replaces it.
     */
    private Order order;
    /**
     * True from startPay until a success, error or cancel handler clears it; a second startPay is
     * refused while it is set.
     */
    private boolean paying;

    private GooglePayHelper() {
        order = new Order("", "", "");
        billingManager = GoogleBillingManager.getInstance();
    }

    /**
     * Get a instance of GooglePayHelper
     *
     * @return GooglePayHelper instance
     */
    public static GooglePayHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * destroy google pay
     */
    public void destroy() {
        billingManager.destroy();
    }

    /**
     * Google pay cancelled
     */
    public void onPayCancelled() {
        // Clears the paying flag so a new startPay is accepted.
        paying = false;
        if (SdkConfig.getInstance().getPayCallback() != null) {
            SdkConfig.getInstance().getPayCallback().onPayCancel();
        }
    }

    /**
     * confirm order
     *
     * @param context  context
     * @param uid      uid
     * @param orderId  orderId
     * @param purchase purchase
     * @param showLoading  is need to show loading UI
     * @param callback PayCallback
     */
    public void submitOrder(final Context context, final String uid, final String orderId,
                             final Purchase purchase, final boolean showLoading, final PayCallback callback) {
        SubmitParams submitParams = new SubmitParams(uid);
        if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            // The key is derived exactly as in GoogleBillingManager.launchPurchaseFlow, so
            // decrypting gives back the account id passed at launch.
            String randomKeyBySign = CryptoUtil.generateKey(String.valueOf(SdkConfig.getInstance().getPayType()));
            String dencodeAccountId = CryptoUtil.decrypt(purchase.getAccountIdentifiers().getObfuscatedAccountId(), randomKeyBySign);
            DebugLog.info("--GooglePayHelper--encrypt accountId:" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
            DebugLog.info("--GooglePayHelper--decrypt accountId:" + dencodeAccountId);
            DebugLog.info("--GooglePayHelper--encrypt profileId:" + purchase.getAccountIdentifiers().getObfuscatedProfileId());
            // The profile id is decrypted for logging only; only the account id goes into the
            // params.
            DebugLog.info("--GooglePayHelper--decrypt profileId:" + CryptoUtil.decrypt(purchase.getAccountIdentifiers().getObfuscatedProfileId(), randomKeyBySign));
            submitParams.setAppUserId(dencodeAccountId);
        }
        // Consumption happens only after the server confirms the order. A purchase whose
        // confirmation fails therefore stays owned and can be found again by
        // checkConsumeAndSubmit.
        OrderManager.confirmOrder(context, submitParams, orderId, purchase, showLoading, new OrderCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                AnalyticsSdk.trackConfirmOrder(context, purchase.getSku(), uid, "1");
                // This dialog is dismissed both on the consume result and on a connection failure.
                final LoadDialog loadDialog = DialogUtil.showLoading(context, showLoading);
                billingManager.consumePurchase(purchase, new GoogleBillingManager.ConsumeCallback() {
                    @Override
                    public void onFailure(BillingResult billingResult) {
                        DialogUtil.dismiss(loadDialog);
                        // Here the connection for consumption failed, so the response code from
                        // connection setup is reported.
                        AnalyticsSdk.trackConnectionError(context, "consumeAsync start connection fail");
                        notifyFailure(callback, billingResult.getResponseCode());
                    }

                    @Override
                    public void onConsumeResult(BillingResult billingResult, String purchaseToken) {
                        DialogUtil.dismiss(loadDialog);
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingResponseCode.OK) {
                            DebugLog.info("--GooglePayHelper--Consume successfully, responseCode:" + responseCode);
                            notifySuccess(callback, orderId, purchase);
                        } else {
                            DebugLog.warn("--GooglePayHelper--Consume Error, responseCode:" + responseCode);
                            notifyFailure(callback, responseCode);
                        }

                        // Analytics receives the outcome as the string 1 or 0, plus the raw
                        // response code as text.
                        String success = billingResult.getResponseCode() == BillingResponseCode.OK ? "1" : "0";
                        AnalyticsSdk.trackConsumeResult(context, purchase.getSku(), uid, orderId, success, billingResult.getResponseCode() + "");
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                AnalyticsSdk.trackConfirmOrder(context, purchase.getSku(), uid, "0");
                DebugLog.info("--GooglePayHelper--ConfirmOrder onFail:" + s);
                // A server confirmation failure carries no Play response code, so it is reported
                // with the fixed code -3.
                notifyFailure(callback, -3);
            }
        });
    }

    /**
     * init google billing and handle purchase updates
     * @param context context
     */
    public void checkPendingPurchases(final Context context) {
        // init also starts the connection; this listener receives every purchase update while the
        // client exists.
        billingManager.init(context, new GoogleBillingManager.PurchaseListener() {
            @Override
            public void onPurchasesResult(BillingResult billingResult, List<Purchase> list) {
                int code = billingResult.getResponseCode();
                DebugLog.info("--GooglePayHelper--google pay result: code=" + code);
                // Example: a completed purchase arrives with OK and goes to handlePurchases. A
                // user who backs out of the dialog gives USER_CANCELED and onPayCancelled. A
                // product that is still owned and unconsumed gives ITEM_ALREADY_OWNED, which is
                // handled by querying owned purchases.
                switch (code) {
                    case BillingResponseCode.OK:
                        handlePurchases(context, list);
                        break;
                    case BillingResponseCode.USER_CANCELED:
                        onPayCancelled();
                        break;
                    case BillingResponseCode.ITEM_ALREADY_OWNED:
                        handleItemAlreadyOwned(context);
                        break;
                    default:
                        handlePayError(code);
                        break;
                }

                String success = billingResult.getResponseCode() == BillingResponseCode.OK ? "1" : "0";
                // Reads the current order, so an update that arrives with no startPay in this
                // session is tracked with the empty placeholder ids.
                AnalyticsSdk.trackPayResult(context, order.getProductId(), order.getUserId(), order.getOrderId(), success, String.valueOf(billingResult.getResponseCode()));
            }

            @Override
            public void onFailure(BillingResult billingResult) {
                handlePayError(billingResult.getResponseCode());
            }
        });
    }

    /**
     * query google play sku productId details
     * @param context context
     * @param skuId Product ID
     * @param showLoading is need show loading UI
     * @param skuDetailsCallback ISdkSkuDetailsCallback
     */
    public void queryProductDetails(final Context context, final List<String> skuId, boolean showLoading, final IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback) {
        // A null or empty id list skips the query and fails with -5.
        if (skuId != null && !skuId.isEmpty()) {
            final LoadDialog loadDialog = DialogUtil.showLoading(context, showLoading);
            AnalyticsSdk.trackQueryProducts(context, skuId.toString());
            DebugLog.info("--GooglePayHelper--query products begin： " + skuId.toString());
            billingManager.querySkuDetails(BillingClient.SkuType.INAPP, skuId,
                    new GoogleBillingManager.SkuDetailsCallback() {

                        @Override
                        public void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetails) {
                            DialogUtil.dismiss(loadDialog);
                            DebugLog.info("--GooglePayHelper--getPurchaseProducts" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                            // On OK the details are logged for analytics and mapped to Product
                            // objects; an empty list still counts as success.
                            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                logQueryResult(context, skuId, skuDetails);
                                notifyProductDetails(skuDetails, skuDetailsCallback);
                            } else {
                                AnalyticsSdk.trackQueryError(context, "queryProductDetails:BillingClient.BillingResponse is not OK. Code = " + billingResult.getResponseCode());
                                DebugLog.info("--GooglePayHelper--queryProductDetails:BillingClient.BillingResponse is not OK. Code = " + billingResult.getResponseCode());
                                notifyQueryFailure(skuDetailsCallback, billingResult.getResponseCode());
                            }
                        }

                        @Override
                        public void onFailure(BillingResult billingResult) {
                            DialogUtil.dismiss(loadDialog);
                            AnalyticsSdk.trackConnectionError(context, "query productInfo error: " + billingResult.getResponseCode() + billingResult.getDebugMessage());
                            notifyQueryFailure(skuDetailsCallback, billingResult.getResponseCode());
                        }
                    });
            // Returns here so the -5 failure below applies only when the list is missing or empty.
            return;
        }

        DebugLog.warn("--GooglePayHelper--productIdList is null !!!");
        notifyQueryFailure(skuDetailsCallback, -5);
    }

    /**
     * Start google pay productId
     * @param activity activity
     * @param productId Google Play productId
     * @param uid uid
     * @param orderId orderId
     * @param payCallback ISdkPayCallback
     */
    public void startPay(final Activity activity, final String productId, final String uid,
                         String orderId, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        // A second call made while a payment is in progress returns without calling its
        // payCallback.
        if (paying) {
            DebugLog.warn("--GooglePayHelper--google play： is paying..");
            return;
        }

        paying = true;
        // The callback is stored before the product query so that handlePayError, reached from any
        // later step, can report to it.
        SdkConfig.getInstance().setPayCallback(payCallback);
        // The order is replaced before launch so handlePurchase and handleItemAlreadyOwned see
        // this payment's product, user and order ids.
        order = new Order(orderId, productId, uid);
        billingManager.querySkuDetails(BillingClient.SkuType.INAPP, productId,
                new GoogleBillingManager.SkuDetailsCallback() {

                    @Override
                    public void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetails) {
                        DebugLog.info("--GooglePayHelper--pay: query productInfo. code "
                                + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            // An OK result with no details means Play returned nothing for this
                            // product id, and that is reported as -5.
                            if (skuDetails != null && !skuDetails.isEmpty()) {
                                reportSkuDetails(activity, productId, skuDetails);
                                // Only the first details entry is used. The uid becomes the
                                // encrypted account id that submitOrder later decrypts, and the
                                // purchase result arrives through the listener from
                                // checkPendingPurchases.
                                billingManager.launchPurchaseFlow(activity, uid, skuDetails.get(0));
                            } else {
                                handlePayError(-5);
                            }
                        } else {
                            handlePayError(billingResult.getResponseCode());
                        }
                    }

                    @Override
                    public void onFailure(BillingResult billingResult) {
                        AnalyticsSdk.trackConnectionError(activity, "doSdkPay-> querySkuDetailsAsync-> code:"
                                + billingResult.getResponseCode());
                        handlePayError(billingResult.getResponseCode());
                    }
                });
    }

    /**
     * check Google pay Consume and submit url
     * @param context context
     * @param productId Google playId
     * @param uid uid
     * @param showLoading is need to show loading UI
     * @param consumeCallback ISdkConsumeCallback
     */
    public void checkConsumeAndSubmit(final Context context, final String productId, final String uid,
                               final boolean showLoading, final IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        final LoadDialog loadDialog = DialogUtil.showLoading(context, showLoading);
        billingManager.queryPurchases(BillingClient.SkuType.INAPP, new GoogleBillingManager.PurchasesCallback() {
            @Override
            public void onPurchasesResult(Purchase.PurchasesResult result) {
                DialogUtil.dismiss(loadDialog);
                List<Purchase> purchases = result.getPurchasesList();
                DebugLog.info("--GooglePayHelper--checkConsumeAndSubmit： " + purchases);
                String errReason;
                if (purchases != null && !purchases.isEmpty()) {
                    Purchase purchase = null;
                    // An empty productId takes the first owned purchase. Otherwise the loop has no
                    // break, so it keeps the last purchase whose sku matches.
                    if (TextUtils.isEmpty(productId)) {
                        DebugLog.info("--GooglePayHelper--checkConsumeAndSubmit--初始化消耗开始");
                        purchase = purchases.get(0);
                    } else {
                        for (Purchase item : purchases) {
                            if (item.getSku().equals(productId)) {
                                purchase = item;
                            }
                        }
                    }
                    if (purchase != null) {
                        AnalyticsSdk.trackOwnedPurchase(context, purchase.getSku(), uid);
                        DebugLog.info("--GooglePayHelper--checkConsumeAndSubmit--消耗purchase:" + purchase.toString());
                        // Only a purchased item is submitted, with an empty order id; a pending or
                        // unspecified one falls through to status 0.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            //submit
                            submitOrder(context, uid, "", purchase, showLoading, new PayCallback() {
                                @Override
                                public void onSuccess(String orderId, Purchase purchase) {
                                    // Status 1 means confirmed and consumed, -1 means a confirm,
                                    // consume or connection failure, and 0 means nothing was
                                    // submitted.
                                    notifyConsumeResult(consumeCallback, 1);
                                }

                                @Override
                                public void onFailure(int code) {
                                    notifyConsumeResult(consumeCallback, -1);
                                }
                            });
                            return;
                        }
                    } else {
                        errReason = "--GooglePayHelper--checkConsumeAndSubmit--支付前消耗：没找到对应的purchase";
                        DebugLog.info(errReason);
                    }
                } else {
                    errReason = "--GooglePayHelper--checkConsumeAndSubmit--没有未消耗purchase";
                    DebugLog.info(errReason);
                }
                // Reached when there are no purchases, when none matches, or when the match is not
                // in the purchased state.
                notifyConsumeResult(consumeCallback, 0);
            }

            @Override
            public void onFailure(BillingResult billingResult) {
                DialogUtil.dismiss(loadDialog);
                AnalyticsSdk.trackConnectionError(context, "checkConsumeAndSubmit-> queryPurchases-> code:"
                        + billingResult.getResponseCode());
                DebugLog.warn("--GooglePayHelper--checkConsumeAndSubmit: code=" + billingResult.getResponseCode()
                        + ", message: " + billingResult.getDebugMessage());
                notifyConsumeResult(consumeCallback, -1);
            }
        });
    }

    public void handlePaySuccess(String orderId, Purchase purchase) {
        // Clears the paying flag before reporting, so the callback can start a new payment. The
        // purchase's original JSON and signature become the receipt and receipt signature.
        paying = false;
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.setReceipt(purchase.getOriginalJson());
        purchaseInfo.setReceiptSignature(purchase.getSignature());
        if (SdkConfig.getInstance().getPayCallback() != null) {
            SdkConfig.getInstance().getPayCallback().onPaySuccess(orderId, purchaseInfo);
        }
    }

    /**
     * showLoading only decides whether the owned purchase is tracked. Submission always runs
     * without a loading dialog and uses the current order's user and order ids.
     */
    private void handlePurchase(final Context context, Purchase purchase, final boolean showLoading) {
        if (showLoading) {
            AnalyticsSdk.trackOwnedPurchase(context, purchase.getSku(), order.getUserId());
        }
        submitOrder(context, order.getUserId(), order.getOrderId(), purchase, false, new PayCallback() {

            @Override
            public void onSuccess(String orderId, Purchase purchase) {
                handlePaySuccess(orderId, purchase);
            }

            @Override
            public void onFailure(int code) {
                handlePayError(code);
            }
        });
    }

    private void handleItemAlreadyOwned(final Context context) {
        // Looks up the owned purchase for the current order's product. The first match wins, and
        // finding none gives error 110.
        billingManager.queryPurchases(BillingClient.SkuType.INAPP, new GoogleBillingManager.PurchasesCallback() {
            @Override
            public void onPurchasesResult(Purchase.PurchasesResult result) {
                List<Purchase> purchases = result.getPurchasesList();
                DebugLog.info("--GooglePayHelper--handleItemHadOwned: " + purchases);
                Purchase purchase = null;
                for (Purchase item : purchases) {
                    if (item.getSku().equals(order.getProductId())) {
                        purchase = item;
                        break;
                    }
                }

                if (purchase == null) {
                    handlePayError(110);
                    return;
                }
                // A purchased item is submitted like a fresh purchase, a pending one is reported
                // as 111, and any other state as -1000.
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PURCHASED:
                        handlePurchase(context, purchase, true);
                        break;
                    case Purchase.PurchaseState.PENDING:
                        consumeOwnedPurchase(context, purchase, true);
                        break;
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    default:
                        handlePayError(-1000);
                        break;
                }
            }

            @Override
            public void onFailure(BillingResult result) {
                AnalyticsSdk.trackConnectionError(context, "handleItemHadOwned-> queryPurchases-> code:"
                        + result.getResponseCode());
                handlePayError(result.getResponseCode());
            }
        });
    }

    /**
     * Only the first purchase in the update is handled. A null or empty list, or a null first
     * entry, gives -6.
     */
    private void handlePurchases(final Context context, final List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            handlePayError(-6);
            return;
        }
        final Purchase purchase = purchases.get(0);
        if (purchase == null) {
            handlePayError(-6);
            return;
        }
        // Check the purchase
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                handlePurchase(context, purchase, false);
                break;
            case Purchase.PurchaseState.PENDING:
                consumeOwnedPurchase(context, purchase, false);
                break;
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            default:
                handlePayError(-1000);
                break;
        }
    }

    /**
     * A pending purchase is neither submitted nor consumed here; it is tracked, then reported to
     * the pay callback with code 111.
     */
    private void consumeOwnedPurchase(final Context context, final Purchase purchase, boolean showLoading) {
        AnalyticsSdk.trackPendingPurchase(context, purchase.getSku());
        handlePayError(111);
    }

    /**
     * Clears paying, then maps the code through PayErrorCode.fromCode. The mapped code field is
     * what the pay callback receives, and the message is only logged.
     */
    public void handlePayError(int code) {
        paying = false;
        PayErrorCode errorCode = PayErrorCode.fromCode(code);
        DebugLog.info("--GooglePayHelper--payException:" + errorCode.message + "-" + errorCode.code);
        if (SdkConfig.getInstance().getPayCallback() != null) {
            SdkConfig.getInstance().getPayCallback().onPayFailure(errorCode.code);
        }
    }

    /**
     * Example: asking for a, b and c and getting details for a and c tracks [a, c] as valid, and
     * since 2 differs from 3, tracks [b] as invalid. When the sizes match, no invalid list is
     * tracked. When no details come back, every requested id is tracked as invalid.
     */
    public void logQueryResult(Context context, List<String> skuId, List<SkuDetails> skuDetails) {
        if (skuDetails != null && !skuDetails.isEmpty()) {
            DebugLog.info("--GooglePayHelper--query products end: " + skuDetails.toString());
            List<String> validList = new ArrayList<>();
            for (SkuDetails skuDetail : skuDetails) {
                validList.add(skuDetail.getSku());
            }
            AnalyticsSdk.trackValidProducts(context, validList.toString());
            if (skuDetails.size() != skuId.size()) {
                List<String> inValidList = new ArrayList<>();
                for (String productId : skuId) {
                    if (!validList.contains(productId)) {
                        inValidList.add(productId);
                    }
                }
                AnalyticsSdk.trackInvalidProducts(context, inValidList.toString());
            }
        } else {
            AnalyticsSdk.trackInvalidProducts(context, skuId.toString());
            DebugLog.info("--GooglePayHelper--query products：all is invalidProduct!  " + skuId.toString());
        }
    }

    /**
     * Price is the amount in micro-units as a string, so 1.99 becomes 1990000, while symbolPrice
     * keeps Play's formatted price. Null details give an empty list that is still reported as
     * success; a null callback skips the mapping.
     */
    private void notifyProductDetails(List<SkuDetails> skuDetails, final IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback) {

        if (skuDetailsCallback != null) {
            List<Product> productList = new ArrayList<>();
            if (skuDetails != null) {
                Product productInfo;
                for (SkuDetails skuDetail : skuDetails) {
                    productInfo = new Product();
                    productInfo.setProductId(skuDetail.getSku());
                    productInfo.setCurrency(skuDetail.getPriceCurrencyCode());
                    productInfo.setPrice(skuDetail.getPriceAmountMicros() + "");
                    productInfo.setTitle(skuDetail.getTitle());
                    productInfo.setDesc(skuDetail.getDescription());
                    productInfo.setSymbolPrice(skuDetail.getPrice());
                    productList.add(productInfo);
                }
            }
            skuDetailsCallback.onQuerySuccess(productList);
        }
    }

    /**
     * Maps the code through PayErrorCode.fromCode like handlePayError, but reports to the query
     * callback and leaves paying unchanged.
     */
    private void notifyQueryFailure(IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback, int code) {
        PayErrorCode errorCode = PayErrorCode.fromCode(code);
        DebugLog.warn("--GooglePayHelper--queryProductsFail: " + errorCode.message + "-" + errorCode.code);
        if (skuDetailsCallback != null) {
            skuDetailsCallback.onQueryFailure(errorCode.code);
        }
    }

    /**
     * Wraps the single requested id so logQueryResult compares the returned count against 1.
     */
    private void reportSkuDetails(Context context, String productId, List<SkuDetails> skuDetails) {
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        logQueryResult(context, productIds, skuDetails);
    }

    private void notifyConsumeResult(IGWSdkAPICallback.ISdkConsumeCallback consumeCallback, int status) {
        if (consumeCallback != null) {
            consumeCallback.onConsumeFinish(status);
        }
    }
    private void notifySuccess(PayCallback payCallback, String orderId, Purchase purchase) {
        if (payCallback != null) {
            payCallback.onSuccess(orderId, purchase);
        }
    }

    private void notifyFailure(PayCallback payCallback, int code) {
        if (payCallback != null) {
            payCallback.onFailure(code);
        }
    }

    /**
     * Internal result hook for submitOrder. Success carries the order id and purchase; failure
     * carries a Play response code or -3.
     */
    public interface PayCallback {

        void onSuccess(String orderId, Purchase purchase);

        void onFailure(int code);
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, and picks up the GoogleBillingManager singleton
         * at that point.
         */
        private static final GooglePayHelper instance = new GooglePayHelper();
    }
}
