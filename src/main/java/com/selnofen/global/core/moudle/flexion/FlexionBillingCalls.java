/*
 * Wraps four in-app billing SDK operations as static methods. Each one hands a Runnable to
 * ExecutorProvider.execute, builds a new billing service from the given activity inside it, and
 * makes one request for IN_APP items. Results come back only through the SDK callback passed in,
 * so callers such as FlexionPayImpl move to the UI thread themselves before notifying the game.
 */
package com.selnofen.global.core.moudle.flexion;

import android.app.Activity;

import com.solsalor.sdk.Flexion;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.selnofen.global.base.log.ExecutorProvider;

import java.util.List;

public class FlexionBillingCalls {
    public static void queryItemDetails(final Activity activity, final List<String> skuIds, final OnQueryItemDetailsFinishedCallback callback) {
        ExecutorProvider.execute(new Runnable() {
            @Override
            public void run() {
                // A new billing service is created on every call; no service instance is cached or
                // shared between these methods.
                Flexion.createBillingService(activity).getItemDetails(ItemType.IN_APP, skuIds, callback);
            }
        });
    }

    public static void launchPurchase(final Activity activity, final String productId, final String payload, final OnPurchaseFinishedCallback callback) {
        ExecutorProvider.execute(new Runnable() {
            @Override
            public void run() {
                // The activity is used twice: once to build the service and once to host the
                // purchase screen.
                Flexion.createBillingService(activity).launchPurchaseFlow(activity, productId, ItemType.IN_APP, payload, callback);
            }
        });
    }

    public static void queryPurchases(final Activity activity, final List<String> productIds, final OnQueryGetPurchasesFinishedCallback callback) {
        ExecutorProvider.execute(new Runnable() {
            @Override
            public void run() {
                Flexion.createBillingService(activity).getPurchases(ItemType.IN_APP, productIds, callback);
            }
        });
    }

    public static void consumePurchase(final Activity activity, final String purchaseToken, final OnConsumeFinishedCallback callback) {
        ExecutorProvider.execute(new Runnable() {
            @Override
            public void run() {
                // Consumption is keyed only by the purchase token, so the caller must first get
                // that token from getPurchases.
                Flexion.createBillingService(activity).consumePurchase(purchaseToken, callback);
            }
        });
    }
}
