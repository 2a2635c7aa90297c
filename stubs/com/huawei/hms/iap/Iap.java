// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, not served): entry point that hands out the client.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
