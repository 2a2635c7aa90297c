// Stand-in for Google Play Billing 3.0 (com.android.billingclient:billing, not served at 3.0.x): only the
// members the gateway calls. No Play Store is behind it: it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once and answers on the caller's thread. The store behind every client is this
 * class's static state: products it lists, purchases owned and not yet consumed, and the one
 * purchase a test may set for the next purchase flow. Without it, a purchase flow ends cancelled
 * (unpaid).
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    /** Test call: the store lists this product. */
    public static synchronized void addSkuDetails(SkuDetails skuDetails) {
        products.put(skuDetails.getSku(), skuDetails);
    }

    /** Test call: the user pays in the next purchase flow for this purchase's product. */
    public static synchronized void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** Test call: the user owns this purchase and it is not consumed yet. */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** The purchases owned and not consumed. */
    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    /** Test call: an empty store. */
    public static synchronized void resetStore() {
        products.clear();
        owned.clear();
        nextPurchase = null;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails details = products.get(sku);
                if (details != null && details.getType().equals(params.type)) {
                    found.add(details);
                }
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.skuDetails.getSku();
        Purchase paid = null;
        int code = BillingResponseCode.USER_CANCELED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getSku().equals(sku)) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            if (code != BillingResponseCode.ITEM_ALREADY_OWNED && nextPurchase != null && nextPurchase.getSku().equals(sku)) {
                paid = withAccount(nextPurchase, params);
                nextPurchase = null;
                owned.add(paid);
                code = BillingResponseCode.OK;
            }
        }
        List<Purchase> purchases = null;
        if (paid != null) {
            purchases = new ArrayList<>();
            purchases.add(paid);
        }
        purchasesUpdatedListener.onPurchasesUpdated(result(code), purchases);
        return result(code == BillingResponseCode.ITEM_ALREADY_OWNED ? code : BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (ready && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    owned.remove(purchase);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        listener.onConsumeResponse(result(code), params.purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> purchases = SkuType.INAPP.equals(skuType) ? ownedPurchases() : new ArrayList<Purchase>();
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    /** The store records the account and profile ids the flow was given in the purchase. */
    private static Purchase withAccount(Purchase purchase, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            return new Purchase(json.toString(), purchase.getSignature());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
