package com.selnofen.gateway.core.bean;

/**
 * The store receipt (the purchase's raw JSON) and its signature, handed to the game on success.
 */
public class PurchaseInfo {
    private String receipt;
    private String receiptSignature;

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getReceiptSignature() {
        return receiptSignature;
    }

    public void setReceiptSignature(String receiptSignature) {
        this.receiptSignature = receiptSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{receipt='" + receipt + "', receiptSignature='" + receiptSignature + "'}";
    }
}
