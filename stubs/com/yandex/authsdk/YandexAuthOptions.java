// Stand-in for Yandex LoginSDK 2.x's options (the Yandex SDK is not served).
package com.yandex.authsdk;

import android.content.Context;

public class YandexAuthOptions {

    final String packageName;

    public YandexAuthOptions(Context context, boolean loggingEnabled) {
        packageName = context.getPackageName();
    }
}
