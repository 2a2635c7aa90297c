// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/** Lists no item, owns no purchase, and every purchase flow ends with the user cancelling. */
public class BillingService {
    public void getItemDetails(ItemType itemType, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) {
        callback.onSuccess(itemType, new HashMap<String, Item>());
    }

    public void launchPurchaseFlow(Activity activity, String itemId, ItemType itemType, String developerPayload,
                                   OnPurchaseFinishedCallback callback) {
        callback.onUserCanceled();
    }

    public void getPurchases(ItemType itemType, List<String> itemIds, OnQueryGetPurchasesFinishedCallback callback) {
        callback.onSuccess(itemType, new HashMap<String, Purchase>());
    }

    public void consumePurchase(String purchaseToken, OnConsumeFinishedCallback callback) {
        callback.onError(new BillingError(BillingError.ResponseType.ITEM_NOT_OWNED));
    }
}
