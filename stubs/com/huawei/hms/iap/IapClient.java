// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, not served): a store that has no products and
// no paid purchases. Only a test's own calls to addProduct and setNextPurchase put a product or a
// paid purchase in it; without them a query finds nothing and the payment screen is cancelled (unpaid).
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
    private static String nextData;
    private static String nextSignature;

    public static synchronized void addProduct(ProductInfo product) {
        products.add(product);
    }

    /**
     * The next payment screen of its product pays with this purchase (InAppPurchaseData JSON) and
     * signature, which the app then owns until it consumes it.
     */
    public static synchronized void setNextPurchase(String inAppPurchaseData, String signature) {
        nextData = inAppPurchaseData;
        nextSignature = signature;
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
     * The payment screen (the status resolution) pays with the next purchase set for the product;
     * without one the user cancels it (60000).
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent resolution = new Intent().putExtra("returnCode", 60000);
        synchronized (IapClient.class) {
            try {
                if (nextData != null && new InAppPurchaseData(nextData).getProductId().equals(req.getProductId())) {
                    resolution.putExtra("returnCode", 0)
                            .putExtra("inAppPurchaseData", nextData)
                            .putExtra("inAppDataSignature", nextSignature);
                    ownedData.add(nextData);
                    ownedSignatures.add(nextSignature);
                    nextData = null;
                }
            } catch (JSONException e) {
                // purchase data that is not JSON pays for nothing
            }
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
            int index = indexOf(req.getPurchaseToken());
            if (index < 0) {
                return new Task<>(null, new IapApiException(new Status(60052, null)));
            }
            ownedData.remove(index);
            ownedSignatures.remove(index);
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }

    private static synchronized int indexOf(String purchaseToken) {
        for (int i = 0; i < ownedData.size(); i++) {
            try {
                InAppPurchaseData data = new InAppPurchaseData(ownedData.get(i));
                if (purchaseToken != null && purchaseToken.equals(data.getPurchaseToken())) {
                    return i;
                }
            } catch (JSONException e) {
                // data that is not JSON matches nothing
            }
        }
        return -1;
    }
}
