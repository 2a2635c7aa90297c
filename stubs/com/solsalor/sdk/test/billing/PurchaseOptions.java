// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.test.billing;

import java.util.LinkedHashMap;
import java.util.Map;

/** The simulated outcomes a tester can pick, by label, with the purchase state each leads to. */
enum PurchaseOptions {
    INSTANCE;

    private final Map<String, String> options = new LinkedHashMap<>();
    private final Map<String, String> pendingOptions = new LinkedHashMap<>();

    PurchaseOptions() {
        options.put("Successful purchase", "PURCHASED");
        options.put("Pending purchase", "PENDING");
        options.put("Cancel purchase", "CANCELED");
        options.put("Failed purchase", "REQUEST_FAILED");
        pendingOptions.put("Complete pending purchase", "PURCHASED");
        pendingOptions.put("Cancel pending purchase", "CANCELED");
    }

    Map<String, String> getOptions() {
        return options;
    }

    Map<String, String> getPendingOptions() {
        return pendingOptions;
    }
}
