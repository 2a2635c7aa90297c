// Stand-in for the ONE store IAP SDK (com.onestore.iap.api, served by no registry): only the members the
// gateway calls. No ONE store client is behind it: it answers unpaid (no product, no purchase).
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Connects at once and answers on the caller's thread: no product listed, a purchase flow ends cancelled. */
public class PurchaseClient {
    public static final String PRODUCT_TYPE_IN_APP = "inapp";

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    public interface QueryProductsListener {
        void onSuccess(List<ProductDetail> productDetails);

        void onError(IapResult result);
    }

    public interface PurchaseFlowListener {
        void onSuccess(PurchaseData purchaseData);

        void onError(IapResult result);
    }

    public interface QueryPurchaseListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);

        void onError(IapResult result);
    }

    public interface ConsumeListener {
        void onSuccess(PurchaseData purchaseData);

        void onError(IapResult result);
    }

    public PurchaseClient(Context context, String base64PublicKey) {
    }

    public void connect(ServiceConnectionListener listener) {
        listener.onConnected();
    }

    public void terminate() {
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType, QueryProductsListener listener) {
        listener.onSuccess(new ArrayList<ProductDetail>());
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId, String productName,
                                        String productType, String devPayload, String gameUserId, boolean promotionApplicable,
                                        PurchaseFlowListener listener) {
        listener.onError(new IapResult(IapResult.RESULT_USER_CANCELED, "user canceled"));
    }

    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        listener.onSuccess(new ArrayList<PurchaseData>(), productType);
    }

    public void consumeAsync(int apiVersion, PurchaseData purchaseData, ConsumeListener listener) {
        listener.onError(new IapResult(IapResult.RESULT_ITEM_NOT_OWNED, "item not owned"));
    }
}
