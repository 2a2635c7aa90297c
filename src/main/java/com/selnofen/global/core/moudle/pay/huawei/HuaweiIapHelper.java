/*
 * Wraps Huawei IAP client calls. Each method builds a request, starts the asynchronous Task from
 * Iap.getIapClient(activity) and attaches the caller's success and failure listeners. None returns
 * a value; outcomes arrive only through those listeners, on whatever thread the Task library
 * delivers them. Every request here that has a price type sets it to 0, so product queries,
 * purchase intents and owned-purchase queries all use the same type.
 */
package com.selnofen.global.core.moudle.pay.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import java.util.List;

import org.json.JSONException;

public class HuaweiIapHelper {

    /**
     * Public, unlike the other helpers, which are package-private and so callable only from this
     * package, such as from HuaweiPayManager.
     */
    public static void isEnvReady(
            Activity activity,
            OnSuccessListener<IsEnvReadyResult> successListener,
            OnFailureListener failureListener) {
        Task<IsEnvReadyResult> task =
                Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    static void queryProductInfo(
            Activity activity,
            List<String> productIds,
            OnSuccessListener<ProductInfoResult> successListener,
            OnFailureListener failureListener) {
        ProductInfoReq req = new ProductInfoReq();
        // Price type 0 is the same value used by createPurchaseIntent and queryOwnedPurchases.
        req.setPriceType(0);
        // The ids are sent as given; products the store does not know are absent from the result
        // list rather than raising an error.
        req.setProductIds(productIds);
        Task<ProductInfoResult> task =
                Iap.getIapClient(activity).obtainProductInfo(req);
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    static void createPurchaseIntent(
            Activity activity,
            String productId,
            String payloadjson,
            OnSuccessListener<PurchaseIntentResult> successListener,
            OnFailureListener failureListener) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(0);
        // The developer payload carries the caller's string unchanged; HuaweiPayManager passes its
        // order JSON here.
        req.setDeveloperPayload(payloadjson);
        Task<PurchaseIntentResult> task =
                Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    static void consumeOwnedPurchase(
            Activity activity,
            String purchaseInfo,
            OnSuccessListener<ConsumeOwnedPurchaseResult> successListener,
            OnFailureListener failureListener) {
        String purchaseToken = "";
        try {
            // The consume request needs only the purchase token, so the receipt JSON is parsed
            // just to pull it out.
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseInfo);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
        } catch (JSONException e) {
            // A receipt that is not valid JSON is reported to the failure listener straight away.
            failureListener.onFailure(e);
        }

        // The request is keyed by purchase token alone; no product id or signature is sent.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task =
                Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    /**
     * Lists the purchases the store still reports as owned for price type 0; HuaweiPayManager
     * searches this result for receipts left unconsumed.
     */
    static void queryOwnedPurchases(
            Activity activity,
            OnSuccessListener<OwnedPurchasesResult> successListener,
            OnFailureListener failureListener) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task =
                Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }
}
