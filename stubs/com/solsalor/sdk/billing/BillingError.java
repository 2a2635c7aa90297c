// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.billing;

public class BillingError {
    public enum ResponseType {
        ABORT_DURING_PURCHASE_CALL, BILLING_UNAVAILABLE, SIM_ERROR, ITEM_UNAVAILABLE, ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED, DEVELOPER_ERROR, REQUEST_FAILED
    }

    private final ResponseType responseType;

    public BillingError(ResponseType responseType) {
        this.responseType = responseType;
    }

    public ResponseType getResponseType() {
        return responseType;
    }
}
