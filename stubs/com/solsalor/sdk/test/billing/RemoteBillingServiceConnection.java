// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

/** No remote test app exists here, so every connection attempt times out. */
class RemoteBillingServiceConnection extends AbsRemoteServiceConnection {
    private static RemoteBillingServiceConnection instance;

    static synchronized RemoteBillingServiceConnection getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteBillingServiceConnection();
        }
        return instance;
    }

    void connect(IRemoteConnection<FlexionSdkTestBillingApi> connection) {
        connection.onTimeout();
    }

    void closeConnection() {
    }
}
