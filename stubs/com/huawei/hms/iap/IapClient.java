// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, not served): a store that has no products and
// no paid purchases. Only a test's own calls to addProduct and setPurchase put a product or a
// paid purchase in it; without them a query finds nothing and no payment screen opens (unpaid).
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IapClient {
    private static final List<ProductInfo> products = new ArrayList<>();
    private static final List<String> ownedData = new ArrayList<>();
    private static final List<String> ownedSignatures = new ArrayList<>();

    public static synchronized void addProduct(ProductInfo product) {
        products.add(product);
    }

    /**
     * Records a paid, not yet consumed purchase (InAppPurchaseData JSON) and its signature.
     */
    public static synchronized void setPurchase(String inAppPurchaseData, String signature) {
        ownedData.add(inAppPurchaseData);
        ownedSignatures.add(signature);
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        synchronized (IapClient.class) {
            for (ProductInfo product : products) {
                if (req.getProductIds() != null && req.getProductIds().contains(product.getProductId())) {
                    found.add(product);
                }
            }
        }
        return new Task<>(new ProductInfoResult(found), null);
    }

    /**
     * The payment screen (the status resolution) opens only for a product with a paid purchase;
     * its result carries that purchase.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent resolution = null;
        int index = indexOf(req.getProductId(), null);
        if (index >= 0) {
            resolution = new Intent()
                    .putExtra("returnCode", 0)
                    .putExtra("inAppPurchaseData", ownedData.get(index))
                    .putExtra("inAppDataSignature", ownedSignatures.get(index));
        }
        return new Task<>(new PurchaseIntentResult(new Status(0, resolution)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(-1, null, null);
        }
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        synchronized (IapClient.class) {
            return new Task<>(new OwnedPurchasesResult(new ArrayList<>(ownedData), new ArrayList<>(ownedSignatures)), null);
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (IapClient.class) {
            int index = indexOf(null, req.getPurchaseToken());
            if (index < 0) {
                return new Task<>(null, new IapApiException(new Status(60052, null)));
            }
            ownedData.remove(index);
            ownedSignatures.remove(index);
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }

    private static synchronized int indexOf(String productId, String purchaseToken) {
        for (int i = 0; i < ownedData.size(); i++) {
            try {
                InAppPurchaseData data = new InAppPurchaseData(ownedData.get(i));
                if (productId != null ? productId.equals(data.getProductId())
                        : purchaseToken != null && purchaseToken.equals(data.getPurchaseToken())) {
                    return i;
                }
            } catch (JSONException e) {
                // data that is not JSON matches nothing
            }
        }
        return -1;
    }
}
