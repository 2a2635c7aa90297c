// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.billing;

/** An item as the store lists it. */
public class Item {
    private final String title;
    private final String description;
    private final String price;
    private final String priceCurrencyCode;
    private final Long priceAmountMicros;

    public Item(String title, String description, String price, String priceCurrencyCode, Long priceAmountMicros) {
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
