// Stand-in for Google Play Billing 3.0 (com.android.billingclient:billing, not served at 3.0.x): only the
// members the gateway calls. No Play Store is behind it: it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
