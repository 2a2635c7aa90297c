// Stand-in for the ONE store IAP SDK (com.onestore.iap.api, served by no registry): only the members the
// gateway calls. No ONE store client is behind it: it answers unpaid (no product, no purchase).
package com.onestore.iap.api;

public class PurchaseData {
    private String productId;
    private String purchaseToken;
    private String developerPayload;
    private String purchaseData;
    private String signature;

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }
}
