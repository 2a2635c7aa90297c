/*
 * Wraps one Google Play BillingClient in a process-wide singleton and gives each billing call a
 * connect-then-run path. init builds the client and registers this object as the purchases-updated
 * listener, so purchase results arrive through onPurchasesUpdated and go on to the stored
 * PurchaseListener. Each public query, consume or launch puts its work in a Runnable for
 * runWhenReady. runWhenReady runs it at once on a ready client, or after a fresh connection.
 * Connection setup failures go to the caller's BillingCallback instead. init must be called before
 * the other methods, and destroy drops the listener.
 */
package com.selnofen.gateway.core.billing.google;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.selnofen.gateway.core.SdkConfig;
import com.selnofen.gateway.core.util.CryptoUtil;
import com.selnofen.gateway.core.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Google pay billing manager, used to init/destroy Google pay service and check Google pay orders
 */
public class GoogleBillingManager implements PurchasesUpdatedListener {
    /**
     * Receives purchase updates and launch connection failures. init sets it, the four-argument
     * launchPurchaseFlow replaces it when given a non-null listener, and destroy clears it.
     */
    private PurchaseListener listener;
    /**
     * Built in init; runWhenReady and startConnection call methods on it, so init has to run
     * before any query, consume or launch.
     */
    private BillingClient billingClient;

    /**
     * Get a instance of GoogleBillingManager
     *
     * @return GoogleBillingManager instance
     */
    public static GoogleBillingManager getInstance() {
        // Returns the single instance created when the holder class is first loaded.
        return InstanceHolder.instance;
    }

    private GoogleBillingManager() {
    }

    /**
     * Passes no failure callback, so a failed setup here is only logged by startConnection.
     */
    private void runWhenConnected(final Runnable runnable) {
        startConnection(runnable, null);
    }

    /**
     * Reuses a ready connection; otherwise the runnable waits for onBillingSetupFinished. A
     * disconnected client reports not ready, so the next call reconnects here.
     */
    private void runWhenReady(final Runnable runnable, final BillingCallback billingCallback) {
        if (billingClient == null || !billingClient.isReady()) {
            startConnection(runnable, billingCallback);
        } else {
            runnable.run();
        }
    }

    /**
     * Each call registers a new state listener. On OK only the runnable runs, and on any other
     * code only billingCallback is told, so a caller sees either its work or onFailure, never
     * both.
     */
    private void startConnection(final Runnable runnable, final BillingCallback billingCallback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                DebugLog.warn("--GoogleBillingManager--startServiceConnection. Response code: " + code);

                if (code == BillingResponseCode.OK) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    if (billingCallback != null) {
                        billingCallback.onFailure(billingResult);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Google Play by default initiates the purchase flow and displays purchase dialog.
     *
     * @param activity activity
     * @param accountId account id, stored encrypted as obfuscated account and profile id
     * @param skuDetails product details (SKU)
     */
    public void launchPurchaseFlow(final Activity activity, final String accountId, final SkuDetails skuDetails) {
        // Keeps whichever listener init or an earlier launch registered.
        launchPurchaseFlow(activity, accountId, skuDetails, null);
    }

    /**
     * Google Play by default initiates the purchase flow and displays purchase dialog.
     * @param activity activity
     * @param accountId account id, stored encrypted as obfuscated account and profile id
     * @param skuDetails product details (SKU)
     * @param purchaseListener PurchaseListener
     */
    public void launchPurchaseFlow(final Activity activity, final String accountId, final SkuDetails skuDetails, final PurchaseListener purchaseListener) {

        // A null listener leaves the current one in place, so the purchase result still reaches
        // the listener set earlier.
        if (purchaseListener != null) {
            listener = purchaseListener;
        }
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(CryptoUtil.encrypt(accountId, CryptoUtil.generateKey(String.valueOf(SdkConfig.getInstance().getPayType()))))
                        .setObfuscatedProfileId(CryptoUtil.encrypt(accountId, CryptoUtil.generateKey(String.valueOf(SdkConfig.getInstance().getPayType())))).build();
                // The purchase outcome arrives later through onPurchasesUpdated, not from this
                // call.
                billingClient.launchBillingFlow(activity, flowParams);
            }
        }, listener);
    }

    public void init(Context context, PurchaseListener purchaseListener) {
        listener = purchaseListener;
        // enablePendingPurchases allows pending purchases to be delivered, and setListener(this)
        // routes every purchase update to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        // Connects eagerly so later calls usually find a ready client; the runnable only logs the
        // success.
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                DebugLog.info("--GoogleBillingManager--init: connect google play success...");
            }
        });
    }

    /**
     * Consume a google play purchase
     * @param purchase purchase
     * @param consumeCallback ConsumeCallback
     */
    public void consumePurchase(final Purchase purchase, final ConsumeCallback consumeCallback) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // The purchase token identifies which owned item to consume; once consumed, the
                // item can be bought again.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        consumeCallback.onConsumeResult(billingResult, purchaseToken);
                    }
                };
                billingClient.consumeAsync(consumeParams, consumeListener);
            }
        }, consumeCallback);
    }

    // query google play purchases
    public void queryPurchases(final String productType, final PurchasesCallback purchasesCallback) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // This call returns its result directly rather than through a listener, so
                // purchasesCallback runs inside the runnable, on whatever thread ran it.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(productType);
                purchasesCallback.onPurchasesResult(purchasesResult);
            }
        }, purchasesCallback);
    }

    // query google play sku details
    public void querySkuDetails(final String productType, String skuId, final SkuDetailsCallback skuDetailsCallback) {
        // Wraps the one id in a single-element list so both overloads share one query path.
        List<String> skuIds = new ArrayList<>();
        skuIds.add(skuId);
        querySkuDetails(productType, skuIds, skuDetailsCallback);
    }

    /**
     * query google play sku details
     * @param productType sku type
     * @param skuIds product ids
     * @param skuDetailsCallback SkuDetailsCallback
     */
    public void querySkuDetails(final String productType, final List<String> skuIds, final SkuDetailsCallback skuDetailsCallback) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(skuIds)
                        .setType(productType)
                        .build();
                SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // The list is passed on unchanged. If it is shorter than skuIds, some ids
                        // were not found, and GooglePayHelper.logQueryResult checks for that.
                        skuDetailsCallback.onSkuDetailsResult(billingResult, list);
                    }
                };
                billingClient.querySkuDetailsAsync(skuDetailsParams, skuDetailsResponseListener);
            }
        }, skuDetailsCallback);
    }


    /**
     * destroy google pay
     */
    public void destroy() {
        DebugLog.info("--GoogleBillingManager--Destroying the GoogleBillingManager.");
        if (billingClient != null) {
            if (billingClient.isReady()) {
                billingClient.endConnection();
                billingClient = null;
            }
        }
        // With the listener cleared, onPurchasesUpdated drops any later updates until init
        // registers one again.
        listener = null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Updates that arrive before init or after destroy find no listener and are dropped.
        if (listener != null) {
            listener.onPurchasesResult(billingResult, purchases);
        }
    }

    /**
     * Receives purchase updates; its onFailure fires when the connection made for a launch fails.
     */
    public interface PurchaseListener extends BillingCallback {
        void onPurchasesResult(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface PurchasesCallback extends BillingCallback {
        void onPurchasesResult(Purchase.PurchasesResult purchasesResult);
    }

    public interface SkuDetailsCallback extends BillingCallback {
        void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetails);
    }

    public interface ConsumeCallback extends BillingCallback {
        void onConsumeResult(BillingResult billingResult, String purchaseToken);
    }

    /**
     * Shared failure hook, so any of the typed callbacks can be handed to runWhenReady to receive
     * connection setup failures.
     */
    public interface BillingCallback {
        void onFailure(BillingResult result);
    }

    /**
     * Created on the first getInstance call, when the JVM initializes this class.
     */
    private static class InstanceHolder {
        private static GoogleBillingManager instance = new GoogleBillingManager();
    }
}
