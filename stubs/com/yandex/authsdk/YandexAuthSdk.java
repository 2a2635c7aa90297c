// Stand-in for Yandex LoginSDK 2.x (the Yandex SDK is not served; sign-in is not rebuilt). The
// login intent carries the request: Yandex's login screen answers RESULT_OK with it when the user
// signs in, and the token is issued for that app. Any other result is a cancel (no token); an
// answer without the request is an error.
package com.yandex.authsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.UUID;

public class YandexAuthSdk {

    public static final String ACTION_LOGIN = "com.yandex.auth.action.YA_SDK_LOGIN";
    public static final String EXTRA_PACKAGE = "yandex_package";

    private final YandexAuthOptions options;

    public YandexAuthSdk(Context context, YandexAuthOptions options) {
        this.options = options;
    }

    public Intent createLoginIntent(Context context, Set<String> scopes) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_PACKAGE, options.packageName);
    }

    public YandexAuthToken extractToken(int resultCode, Intent data) throws YandexAuthException {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        String pkg = data.getStringExtra(EXTRA_PACKAGE);
        if (pkg == null) {
            throw new YandexAuthException("unauthorized.client");
        }
        return new YandexAuthToken("y0_" + UUID.nameUUIDFromBytes(pkg.getBytes()) + "." + UUID.randomUUID());
    }
}
