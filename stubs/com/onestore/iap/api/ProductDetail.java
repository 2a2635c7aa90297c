// Stand-in for the ONE store IAP SDK (com.onestore.iap.api, served by no registry): only the members the
// gateway calls. No ONE store client is behind it: it answers unpaid (no product, no purchase).
package com.onestore.iap.api;

public class ProductDetail {
    private String productId;
    private String price;
    private String title;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
