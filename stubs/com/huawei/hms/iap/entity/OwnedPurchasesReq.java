// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, not served): owned purchases request.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
