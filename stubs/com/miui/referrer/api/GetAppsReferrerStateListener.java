// Stand-in for the Xiaomi GetApps install-referrer listener (com.miui.referrer, not served), which
// the AppsFlyer SDK names in a class it loads at init. Only the listener type is given: AppsFlyer
// probes for the referrer client by name, finds none and skips the Xiaomi referrer.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
