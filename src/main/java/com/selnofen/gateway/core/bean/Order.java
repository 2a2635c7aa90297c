package com.selnofen.gateway.core.bean;

/**
 * The pay request in progress: gateway order id, store product id and user id.
 */
public class Order {
    private final String orderId;
    private final String productId;
    private final String userId;

    public Order(String orderId, String productId, String userId) {
        this.orderId = orderId;
        this.productId = productId;
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }
}
