// Stand-in for Google Play Billing 3.0 (com.android.billingclient:billing, not served at 3.0.x): only the
// members the gateway calls. No Play Store is behind it: it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
