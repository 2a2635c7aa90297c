package com.selnofen.gateway.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.selnofen.dfga.sdk.AccessType;
import com.selnofen.dfga.sdk.DfgaConfig;
import com.selnofen.dfga.sdk.DfgaPlatform;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.gateway.core.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The gateway's pay events, sent to Dfga under the gateway's own task and app id.
 */
public class AnalyticsSdk {
    /** Dfga task of the gateway; the global SDK reports under tasks 3 (game) and 4 (SDK). */
    private static final int TASK_ID = 5;
    private static final String TASK_VERSION = "1.0.0";

    public static void init(Activity activity, String appId, InitParam.DfgaParam dfgaParam, boolean debug) {
        DfgaConfig dfgaConfig = new DfgaConfig.Builder()
                .setTaskId(TASK_ID)
                .setAppId(Integer.parseInt(appId))
                .setOneAppId(Integer.parseInt(appId))
                .setChannelId(dfgaParam.getChannelId())
                .setPlatform(dfgaParam.getPlatform())
                .setMediaId(dfgaParam.getMediaId())
                .setTaskVersion(TASK_VERSION)
                .setAccessType(AccessType.OVERSEA)
                .setAdId(dfgaParam.getAdId())
                .setAfId(dfgaParam.getAfId())
                .setClientLogDomain(dfgaParam.getClientLogDomain())
                .setLogxDomain(dfgaParam.getLogXDomains())
                .setDebugMode(debug)
                .build();
        DfgaPlatform.getInstance().initAppInfo((Context) activity, dfgaConfig);
    }

    public static void trackQueryProducts(Context context, String ids) {
        send(context, "beginGetProductsToGoogle", "products", ids);
    }

    public static void trackValidProducts(Context context, String list) {
        send(context, "finishGetProductsToGoogle", "products", list);
    }

    public static void trackInvalidProducts(Context context, String list) {
        send(context, "invalidProductIdToGoogle", "products", list);
    }

    public static void trackQueryError(Context context, String msg) {
        send(context, "queryProductErrorToGoogle", "errorMsg", msg);
    }

    public static void trackConnectionError(Context context, String msg) {
        send(context, "connectionErrorToGoogle", "errorMsg", msg);
    }

    public static void trackPayResult(Context context, String productId, String userId, String orderId,
                                      String success, String code) {
        send(context, "payToGoogle", "productid", productId, "uid", userId, "orderid", orderId,
                "result", success, "errorCode", code);
    }

    public static void trackConfirmOrder(Context context, String sku, String uid, String success) {
        send(context, "conformOrderToGoogle", "productid", sku, "uid", uid, "result", success);
    }

    public static void trackConsumeResult(Context context, String sku, String uid, String orderId,
                                          String success, String code) {
        send(context, "deleteToGoogle", "productid", sku, "uid", uid, "orderid", orderId,
                "result", success, "errorCode", code);
    }

    public static void trackOwnedPurchase(Context context, String sku, String uid) {
        send(context, "supplementOrderToGoogle", "productid", sku, "uid", uid);
    }

    public static void trackPendingPurchase(Context context, String sku) {
        send(context, "slowPayToGoogle", "productid", sku);
    }

    /**
     * keyValues alternate key and value.
     */
    private static void send(Context context, String eventName, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        DebugLog.info("--AnalyticsSdk--" + eventName + " " + params);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, eventName, params);
    }
}
