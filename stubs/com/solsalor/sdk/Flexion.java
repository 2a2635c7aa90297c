// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk;

import android.content.Context;

import com.solsalor.sdk.billing.BillingService;

public final class Flexion {
    private Flexion() {
    }

    public static BillingService createBillingService(Context context) {
        return new BillingService();
    }
}
