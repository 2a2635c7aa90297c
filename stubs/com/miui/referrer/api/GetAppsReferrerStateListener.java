// Stand-in for the Xiaomi GetApps install-referrer library (not served), an optional part of the
// AppsFlyer SDK: only its listener type, which the JVM's verifier loads when AppsFlyer starts. With
// no GetAppsReferrerClient present, AppsFlyer skips the Xiaomi referrer as it does on other devices.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
