/*
 * Runs Huawei in-app purchases end to end. A pay call confirms the product exists and opens the
 * store's purchase screen; the result returns through onActivityResult, the receipt is submitted
 * to the backend through ApiServiceManager, and only after the backend accepts it is the purchase
 * consumed at the store. A consume call checks the store environment, queries owned purchases and
 * sends any matching receipt down the same verify-then-consume path. Callbacks, order id, product
 * id and user id live in instance fields shared by both flows, so onActivityResult works from
 * whatever the last pay or check stored. Each step is also reported to RecordServices.
 */
package com.selnofen.global.core.moudle.pay.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.selnofen.gateway.core.IGWSdkAPICallback;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.moudle.billing.PaymentApi;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.GameObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPayManager implements PaymentApi {
    private final String tag = "---HuaweiPayManager---";
    /**
     * Holds the latest pay call's callback only; the notify methods skip it when it is null.
     */
    private IGWSdkAPICallback.ISdkPayCallback payCallback;
    /**
     * Set only by consumeWithCallback; every consume-flow outcome, including the result of the
     * 6001 diagnosis screen, is delivered to it.
     */
    private IGWSdkAPICallback.ISdkConsumeCallback consumeCallback;
    /**
     * These three fields hold the ids of the latest pay or environment check; onActivityResult and
     * the RecordServices reports read them instead of per-call values.
     */
    private String gatewayOrderId = "";
    private String productId = "";
    private String uid = "";

    public HuaweiPayManager() {

    }
    /**
     * Holder idiom: the instance is created when InstanceHolder is first used, and class
     * initialisation runs once. The constructor is public, so separate instances with their own
     * state can still be made.
     */
    public static HuaweiPayManager getInstance() {
        return InstanceHolder.instance;
    }
    public static class InstanceHolder {
        static HuaweiPayManager instance = new HuaweiPayManager();
    }
    @Override
    public void init(Activity activity, InitParam param) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLog.debug(tag + "requestCode:" + requestCode + "  resultCode:" + resultCode);
        // The request codes are the ones given to startResolutionForResult: 6001 by
        // checkEnvAndPay, 6002 by pay.
        switch (requestCode) {
            //6001：华为IAP环境诊断结果
            case 6001: {
                // A missing returnCode defaults to 1, so an intent without it, or no intent (the
                // check was cancelled), counts as a failed check.
                if (data != null && data.getIntExtra("returnCode", 1) == 0) {
                    // The environment is now usable, so the consume flow resumes with the stored
                    // productId and no order id.
                    restoreOwnedPurchases(activity,productId,"",false);
                } else {
                    notifyConsumeFinish(-1);
                }
                break;
            }

            //6002处理华为支付结果
            case 6002: {
                // The return code picks the branch; only the four codes below are acted on.
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                switch (purchaseResultInfo.getReturnCode()) {
                    case 0:
                        AppLog.debug(tag + "onActivityResult:pay success");
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                        PurchaseInfo purchaseInfo = new PurchaseInfo();
                        purchaseInfo.setReceipt(inAppPurchaseData);
                        purchaseInfo.setReceiptSignature(inAppDataSignature);
                        AppLog.debug(tag + "gateOrderId:" + gatewayOrderId);
                        // The receipt is submitted under the order id stored by pay, with
                        // isPayFlow true, so a successful consume ends in the pay callback.
                        verifyOrder(activity, gatewayOrderId, purchaseInfo, true);
                        break;
                    case 60000:
                        //取消
                        AppLog.debug(tag + "onActivityResult:pay cancel");
                        notifyPayCancel();
                        break;
                    case 60051:
                        //已拥有商品
                        AppLog.debug(tag + "onActivityResult:product owned");
                        // Already owned: instead of failing, the owned receipt is looked up and
                        // sent through verify and consume with the same order id, still as a pay
                        // flow.
                        checkEnvAndPay(activity, uid, productId, gatewayOrderId, true);
                        break;
                    case -1:
                        //支付失败
                        AppLog.debug(tag + "onActivityResult:pay failed");
                        notifyPayFailure(-1);
                }
            }
        }
    }

    @Override
    public void queryPurchases(Activity activity, String userId) {

    }

    @Override
    public void querySkuDetails(Activity activity, List<String> skuIds, boolean isConsume, IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        // The start of the lookup is reported before the async call; received and missing ids are
        // reported by recordMissingProducts on success.
        RecordServices.getRecordReporter().beginGetProducts("Huawei", skuIds.toString());
        HuaweiIapHelper.queryProductInfo(activity, skuIds, new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult productInfoResult) {
                List<ProductInfo> productInfoList = productInfoResult.getProductInfoList();
                List<Product> productsList = new ArrayList<Product>();
                for (ProductInfo productInfo : productInfoList) {
                    Product product = new Product();
                    product.setProductId(productInfo.getProductId());
                    product.setDesc(productInfo.getProductDesc());
                    product.setCurrency(productInfo.getCurrency());
                    // The price is the micros amount as a plain number string, so 990000 becomes
                    // "990000", while symbolPrice keeps the store's formatted price text.
                    product.setPrice(Long.toString(productInfo.getMicrosPrice()));
                    product.setSymbolPrice(productInfo.getPrice());
                    product.setTitle(productInfo.getProductName());
                    productsList.add(product);
                }
                // Reporting happens before the callback, so received and missing ids are logged
                // even if the callback throws.
                recordMissingProducts(skuIds, productInfoList);
                callback.onQuerySuccess(productsList);
            }
        }, new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int huaweiErrorCode = getHuaweiErrorCode(e);
                RecordServices.getRecordReporter().queryProductError("Huawei", skuIds.toString(), Integer.toString(huaweiErrorCode));
                // The error code is computed again here, so it is logged twice for one failure.
                callback.onQueryFailure(getHuaweiErrorCode(e));
            }
        });


    }

    @Override
    public void consumePurchase(Activity activity, String skuId, String userId, IGWSdkAPICallback.ISdkConsumeCallback callback) {
        // The consume flow has no order id and never reaches the pay callback; its result arrives
        // through notifyConsumeFinish.
        consumeWithCallback(activity, userId, skuId, false, callback);

    }

    @Override
    public void pay(final Activity activity, final String uid, final String productId, final String gatewayOrderId, String roleInfo, String serverInfo, IGWSdkAPICallback.ISdkPayCallback callback) {
        // The callback and ids are stored before any async work so onActivityResult and the notify
        // methods can read them when the store screen returns.
        payCallback = callback;
        this.gatewayOrderId = gatewayOrderId;
        this.productId = productId;
        this.uid = uid;
        final String roleId = roleInfo;
        final String severInfo = serverInfo;
        AppLog.debug(tag + "gatewayOrderId:" + gatewayOrderId);
        // A one-item list lets the same product query used for listings confirm that this product
        // exists before the purchase starts.
        final List<String> productIds = new ArrayList<String>();
        productIds.add(productId);
        HuaweiIapHelper.queryProductInfo(activity, productIds, new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult productInfoResult) {
                List<ProductInfo> productInfoList = productInfoResult.getProductInfoList();
                recordMissingProducts(productIds, productInfoList);
                // An unknown product fails with -5 before any purchase screen opens.
                if (productInfoList.isEmpty()) {
                    AppLog.error(tag + "queryProductInfo is isEmpty");
                    notifyPayFailure(-5);
                    return;
                }
                // The payload carries order, user, role and server ids to the store with the
                // purchase.
                String payloadJson = buildOrderJson(gatewayOrderId, uid, roleId, severInfo);
                HuaweiIapHelper.createPurchaseIntent(activity, productId, payloadJson, new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                        Status status = purchaseIntentResult.getStatus();
                        // The purchase screen opens only through the status's resolution; without
                        // one, the outcome is reported as 60090, as for a launch that throws.
                        if (status.hasResolution()) {
                            try {
                                // 6002：调用华为IAP开始支付流程
                                status.startResolutionForResult(activity, 6002);
                            } catch (IntentSender.SendIntentException exp) {
                                AppLog.error(tag + "start iap is fail");
                                notifyPayFailure(60090);
                            }
                        } else {
                            AppLog.error(tag + "start iap is fail");
                            notifyPayFailure(60090);
                        }
                    }
                }, new com.huawei.hmf.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        notifyPayFailure(getHuaweiErrorCode(e));
                    }
                });
            }
        }, new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int huaweiErrorCode = getHuaweiErrorCode(e);
                // Reports the single product id as a plain string, where querySkuDetails reports
                // the whole list.
                RecordServices.getRecordReporter().queryProductError("Huawei", productId, Integer.toString(huaweiErrorCode));
                notifyPayFailure(huaweiErrorCode);
            }
        });
    }

    /**
     * Builds the developer payload with keys orderId, userId, roleId and severId. If a put throws,
     * the keys added so far are still returned, so the result is at worst a partial or empty JSON
     * object.
     */
    private String buildOrderJson(String gatewayOrderId, String uid, String roleId, String serverInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", gatewayOrderId);
            jsonObject.put("userId", uid);
            jsonObject.put("roleId", roleId);
            jsonObject.put("severId", serverInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Checks that the store environment is ready, then looks up owned purchases. The uid and
     * productId fields are overwritten before the async check so the 6001 path in onActivityResult
     * can resume with them.
     */
    private void checkEnvAndPay(final Activity activity, String uid, final String productId, final String gatewayOrderId, final boolean isPayFlow) {
        this.uid = uid;
        this.productId = productId;
        HuaweiIapHelper.isEnvReady(activity, new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                restoreOwnedPurchases(activity,productId,gatewayOrderId,isPayFlow);
            }
        }, new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int huaweiErrorCode = getHuaweiErrorCode(e);
                AppLog.error(tag + "is not support:  " + huaweiErrorCode);
                // Only error 60050 with a resolution opens the diagnosis screen, whose result
                // comes back to onActivityResult as 6001; any other error ends the consume flow
                // with -1.
                if (huaweiErrorCode == 60050) {
                    // The cast holds because getHuaweiErrorCode returns a code other than -1 only
                    // for an IapApiException.
                    Status status = ((IapApiException) e).getStatus();
                    if (status.hasResolution()) {
                        try {
                            //6001：调取华为IAP环境诊断接口
                            status.startResolutionForResult(activity, 6001);

                        } catch (IntentSender.SendIntentException exp) {
                            AppLog.error(tag + "启动华为支付失败");
                            notifyConsumeFinish(-1);
                        }
                    } else {
                        AppLog.error(tag + "启动华为支付失败");
                        notifyConsumeFinish(-1);
                    }
                } else {
                    notifyConsumeFinish(-1);
                }
            }
        });
    }


    private void consumeWithCallback(final Activity activity, String uid, final String productId, final boolean isPayFlow, IGWSdkAPICallback.ISdkConsumeCallback callback) {
        // Stored before the async chain starts, since every consume outcome is delivered to it
        // through notifyConsumeFinish.
        consumeCallback = callback;
        checkEnvAndPay(activity, productId, uid, "", false);
    }


    /**
     * Finds an owned receipt for productId and sends it through verifyOrder. In the consume flow
     * the codes reported are 0 when there is nothing to consume, 1 after a successful consume and
     * -1 on failure; in the pay flow a found receipt completes the pending order.
     */
    private void restoreOwnedPurchases(final Activity activity, final String productId, final String gatewayOrderId, final boolean isPayFlow) {
        HuaweiIapHelper.queryOwnedPurchases(activity, new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                // A null result counts as a failure (-1) when paying, but as nothing to consume
                // (0) otherwise.
                if (ownedPurchasesResult != null) {
                    AppLog.debug(tag + "obtainOwnedPurchases:" + ownedPurchasesResult.getInAppPurchaseDataList().toString());
                    PurchaseInfo purchaseInfo = findPurchaseInfo(ownedPurchasesResult, productId);
                    if (purchaseInfo == null) {
                        if(!isPayFlow) notifyConsumeFinish(0);
                        return;
                    }
                    // Reported as a supplemented order because the receipt was recovered from the
                    // store's owned list rather than from a fresh purchase result.
                    RecordServices.getRecordReporter().supplementOrder("Huawei", productId, uid);
                    verifyOrder(activity, gatewayOrderId, purchaseInfo, isPayFlow);
                } else {
                    if (isPayFlow) {
                        notifyPayFailure(-1);
                    } else {
                        notifyConsumeFinish(0);
                    }
                }
            }
        }, new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (isPayFlow) {
                    notifyPayFailure(getHuaweiErrorCode(e));
                } else {
                    getHuaweiErrorCode(e);
                    notifyConsumeFinish(-1);
                }
            }
        });
    }

    /**
     * Pairs receipts and signatures by index, so both lists must be in the same order and of the
     * same length. With a null or empty productId, the first receipt is returned without checking
     * its state; otherwise the first one whose purchase state is 0 and whose product id matches is
     * returned. Example: productId "gem" with receipts for "coin" then "gem" returns the second
     * pair. Receipts that fail to parse are logged and skipped, and no match gives null.
     */
    private PurchaseInfo findPurchaseInfo(OwnedPurchasesResult result, String productId) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        List<String> priceList = result.getInAppPurchaseDataList();
        List<String> inAppSignature = result.getInAppSignature();
        // Missing lists mean there is nothing to restore.
        if (priceList == null || inAppSignature == null) return null;
        if (TextUtils.isEmpty(productId) && !priceList.isEmpty() && !inAppSignature.isEmpty()) {
            purchaseInfo.setReceipt(priceList.get(0));
            purchaseInfo.setReceiptSignature(inAppSignature.get(0));
            return purchaseInfo;
        }
        for (int i = 0; i < priceList.size(); i++) {
            String content = priceList.get(i);
            String sign = inAppSignature.get(i);
            try {
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(content);
                if (inAppPurchaseData.getPurchaseState() == 0&&productId.equals(inAppPurchaseData.getProductId())) {
                    //构造账单对象
                    purchaseInfo.setReceipt(content);
                    purchaseInfo.setReceiptSignature(sign);
                    return purchaseInfo;
                }
            } catch (JSONException e) {
                AppLog.errorWithThrowable(tag, e);
            }
        }
        return null;
    }


    /**
     * Submits receipt and signature to the backend under the order id. Only when the backend
     * succeeds is the purchase consumed at the store, so a receipt the backend rejects stays
     * unconsumed in the owned list.
     */
    private void verifyOrder(final Activity activity, final String gatewayOrderId, final PurchaseInfo purchaseInfo, final boolean isPayFlow) {
        AppLog.debug(tag + "verifyOrder:" + "orderId:" + gatewayOrderId + "purchaseInfo:" + purchaseInfo.toString());

        ApiServiceManager.huaweiSubmitOrder(activity, gatewayOrderId,
                purchaseInfo.getReceipt(),
                purchaseInfo.getReceiptSignature(), isPayFlow, new GameObserver<Object>(activity) {
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onError(int errorCode, String errMsg) {
                        // productId and uid in these reports are the shared fields, not values
                        // carried with this receipt.
                        RecordServices.getRecordReporter().conformOrder("Huawei", productId, uid, "failed",errMsg);
                        if (isPayFlow) {
                            notifyPayFailure(errorCode);
                        } else {
                            notifyConsumeFinish(-1);
                        }
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        RecordServices.getRecordReporter().conformOrder("Huawei", productId, uid, "success","");
                        consumeReceipt(activity,purchaseInfo,isPayFlow,gatewayOrderId);
                    }
                });

    }

    /**
     * Consumes the receipt at the store once the backend has accepted it. On success, the pay flow
     * hands the receipt and order id to the pay callback, and the consume flow reports 1.
     */
    private void consumeReceipt(final Activity activity, final PurchaseInfo purchaseInfo, final boolean isPayFlow, final String gatewayOrderId) {
        AppLog.debug(tag + "consumeOwnedPurchase start");
        HuaweiIapHelper.consumeOwnedPurchase(activity, purchaseInfo.getReceipt(), new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                RecordServices.getRecordReporter().deleteTo("Huawei", productId, uid, HuaweiPayManager.this.gatewayOrderId, "success","");
                if (isPayFlow) {
                    notifyPaySuccess(gatewayOrderId, purchaseInfo);
                } else {
                    notifyConsumeFinish(1);
                }
            }
        }, new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The error code is computed twice on this path, once for the report and once for
                // the callback.
                RecordServices.getRecordReporter().deleteTo("Huawei", productId, uid, HuaweiPayManager.this.gatewayOrderId, "failed", Integer.toString(getHuaweiErrorCode(e)));
                if (isPayFlow) {
                    notifyPayFailure(getHuaweiErrorCode(e));
                } else {
                    notifyConsumeFinish(-1);
                }
            }
        });
    }

    /**
     * Returns the store status code for an IapApiException and -1 for any other exception, logging
     * the value on each call.
     */
    private int getHuaweiErrorCode(Exception e) {
        int result = -1;
        if (e instanceof IapApiException) {
            result = ((IapApiException) e).getStatusCode();
        }
        AppLog.error(tag + "getHuaweiErrorCode:  " + result);
        return result;
    }

    /**
     * Codes passed in are 1 for consumed, 0 for nothing to consume and -1 for failure; nothing is
     * called when no consume callback is set.
     */
    private void notifyConsumeFinish(int errorCode) {
        AppLog.debug(tag + "consumeFinish:" + errorCode);
        if (consumeCallback != null) {
            consumeCallback.onConsumeFinish(errorCode);
        }
    }

    /**
     * Each pay outcome is reported to RecordServices even when no callback is set, using the ids
     * held in the shared fields.
     */
    private void notifyPayFailure(int errorCode) {
        RecordServices.getRecordReporter().payTo("Huawei", productId, uid, gatewayOrderId, "failed", Integer.toString(errorCode));
        if (payCallback != null) {
            payCallback.onPayFailure(errorCode);
        }
    }

    private void notifyPayCancel() {
        RecordServices.getRecordReporter().payTo("Huawei", productId, uid, gatewayOrderId, "cancel","");
        if (payCallback != null) {
            payCallback.onPayCancel();
        }
    }

    /**
     * The callback gets the order id passed in, while the report uses the field; in the pay flow
     * the passed value comes from that field.
     */
    private void notifyPaySuccess(String gateWayOrderId, PurchaseInfo info) {
        RecordServices.getRecordReporter().payTo("Huawei", productId,uid, gatewayOrderId, "success","");
        if (payCallback != null) {
            payCallback.onPaySuccess(gateWayOrderId, info);
        }
    }

    /**
     * Reports the ids the store returned, if any, and then the requested ids it did not return.
     * Example: requested [a, b] and received [a] gives finishGetProducts "[a]" and
     * invalidProductId "[b]"; when every id is returned, no invalid report is made.
     */
    private void recordMissingProducts(List<String> original, List<ProductInfo> received) {
        List<String> missingProduct = new ArrayList<>();
        List<String> receivedProduct = new ArrayList<>();
        for (ProductInfo info : received) {
            receivedProduct.add(info.getProductId());
        }
        if (!receivedProduct.isEmpty()) {
            RecordServices.getRecordReporter().finishGetProducts("Huawei", receivedProduct.toString());
        }
        for (String target : original) {
            if (!receivedProduct.contains(target)) {
                missingProduct.add(target);
            }
        }
        if (missingProduct.isEmpty()) return;
        RecordServices.getRecordReporter().invalidProductId("Huawei", missingProduct.toString());
    }
}
