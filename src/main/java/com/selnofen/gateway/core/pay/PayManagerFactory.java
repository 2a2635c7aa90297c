/*
 * Chooses the PayManager for a pay type. It looks up a class name from that store's billing
 * library, checks with Class.forName that the class can be loaded, and only then returns the
 * store's singleton manager. A missing mapping, an absent library or any other exception yields a
 * new NonePayManager instead.
 */
package com.selnofen.gateway.core.pay;

import android.text.TextUtils;

import com.selnofen.gateway.core.PayType;
import com.selnofen.gateway.core.billing.google.GooglePayService;
import com.selnofen.gateway.core.pay.onestore.OneStorePayManager;
import com.selnofen.gateway.core.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class PayManagerFactory {

    /**
     * Maps each PayType to a class its billing library must contain; a type with no entry counts
     * as unsupported.
     */
    private static Map<Integer, String> classNames;

    static {
        classNames = new HashMap<>();
        classNames.put(PayType.GOOGLE, "com.android.billingclient.api.BillingClient");
        classNames.put(PayType.ONE_STORE, "com.onestore.iap.api.PurchaseClient");
    }

    public static PayManager create(@PayType int payType) {
        PayManager payManager = new NonePayManager();
        // Class.forName is used only to test that the library is present, so a build without that
        // store's billing dependency gets the fallback instead of a crash.
        try {
            String className = classNames.get(payType);
            if (TextUtils.isEmpty(className)) {
                DebugLog.error("--PayManagerFactory--" + payType + "Don't supported payType! ");
                return payManager;
            }

            //判定对应的支付库是否存在
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DebugLog.error("--PayManagerFactory--" + payType + " library is no found!");
            return payManager;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("--PayManagerFactory--" + payType + "error!");
            return payManager;
        }

        switch (payType) {
            case PayType.GOOGLE:
                payManager = GooglePayService.getInstance();
                break;

            case PayType.ONE_STORE:
                payManager = OneStorePayManager.getInstance();
                break;

            default:
                DebugLog.error("--PayManagerFactory--" + payType + " don't supported!");
                break;
        }

        return payManager;
    }

}
