package com.selnofen.gateway.core.bean;

/**
 * A store product as the game sees it; price is in micros (e.g. "1990000" for 1.99) and
 * symbolPrice is the store's formatted text.
 */
public class Product {
    private String productId;
    private String currency;
    private String price;
    private String title;
    private String desc;
    private String symbolPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSymbolPrice() {
        return symbolPrice;
    }

    public void setSymbolPrice(String symbolPrice) {
        this.symbolPrice = symbolPrice;
    }

    @Override
    public String toString() {
        return "Product{productId='" + productId + "', currency='" + currency + "', price='" + price
                + "', title='" + title + "', desc='" + desc + "', symbolPrice='" + symbolPrice + "'}";
    }
}
