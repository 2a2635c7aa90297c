// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.test.service.billing;

import android.os.Bundle;
import android.os.RemoteException;

/** The remote test app's billing service, keyed by the calling app's package name. */
public interface FlexionSdkTestBillingApi {
    Bundle getPurchases(String appId) throws RemoteException;

    void setPurchases(String appId, Bundle purchases) throws RemoteException;

    Bundle getItems(String appId) throws RemoteException;

    void setItems(String appId, Bundle items) throws RemoteException;
}
