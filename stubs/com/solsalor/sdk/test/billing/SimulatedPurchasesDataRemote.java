// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.test.billing;

import android.os.Bundle;

class SimulatedPurchasesDataRemote {
    private final Bundle purchases;

    SimulatedPurchasesDataRemote(Bundle purchases, SignatureService signatureService) {
        this.purchases = purchases;
    }

    Bundle toParcelablePurchases() {
        return purchases;
    }

    @Override
    public String toString() {
        return String.valueOf(purchases);
    }
}
