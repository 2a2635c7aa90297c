// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists only the items a test adds and owns only what the next purchase a test sets has paid for;
 * without one every purchase flow ends with the user cancelling.
 */
public class BillingService {
    private static final Map<String, Item> items = new HashMap<>();
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static String nextItemId;
    private static Purchase nextPurchase;

    public static synchronized void addItem(String itemId, Item item) {
        items.put(itemId, item);
    }

    /** The next purchase flow of the item pays with this purchase, which is then owned until consumed. */
    public static synchronized void setNextPurchase(String itemId, Purchase purchase) {
        nextItemId = itemId;
        nextPurchase = purchase;
    }

    public void getItemDetails(ItemType itemType, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) {
        callback.onSuccess(itemType, select(items, itemIds));
    }

    public void launchPurchaseFlow(Activity activity, String itemId, ItemType itemType, String developerPayload,
                                   OnPurchaseFinishedCallback callback) {
        Purchase paid = null;
        synchronized (BillingService.class) {
            if (itemId.equals(nextItemId)) {
                paid = nextPurchase;
                owned.put(itemId, paid);
                nextItemId = null;
            }
        }
        if (paid == null) {
            callback.onUserCanceled();
        } else {
            callback.onSuccess(paid);
        }
    }

    public void getPurchases(ItemType itemType, List<String> itemIds, OnQueryGetPurchasesFinishedCallback callback) {
        callback.onSuccess(itemType, select(owned, itemIds));
    }

    public void consumePurchase(String purchaseToken, OnConsumeFinishedCallback callback) {
        synchronized (BillingService.class) {
            for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
                if (entry.getValue().getToken().equals(purchaseToken)) {
                    owned.remove(entry.getKey());
                    callback.onSuccess();
                    return;
                }
            }
        }
        callback.onError(new BillingError(BillingError.ResponseType.ITEM_NOT_OWNED));
    }

    private static synchronized <T> Map<String, T> select(Map<String, T> all, List<String> ids) {
        Map<String, T> found = new HashMap<>();
        for (String id : ids) {
            if (all.containsKey(id)) {
                found.put(id, all.get(id));
            }
        }
        return found;
    }
}
