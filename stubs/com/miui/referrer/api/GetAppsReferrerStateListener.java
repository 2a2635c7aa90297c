// Stand-in for Xiaomi GetApps' install-referrer listener (the optional referrer library that
// AppsFlyer links against is not served; the JVM needs its types to load AppsFlyer).
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
