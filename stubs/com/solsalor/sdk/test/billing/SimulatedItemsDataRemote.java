// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.test.billing;

import android.os.Bundle;

class SimulatedItemsDataRemote {
    private final Bundle items;

    SimulatedItemsDataRemote(Bundle items) {
        this.items = items;
    }

    Bundle toParcelableItems() {
        return items;
    }

    @Override
    public String toString() {
        return String.valueOf(items);
    }
}
