// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, not served): result of a consume request.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
