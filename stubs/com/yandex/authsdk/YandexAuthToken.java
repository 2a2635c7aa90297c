// Stand-in for Yandex LoginSDK 2.x's OAuth token (the Yandex SDK is not served).
package com.yandex.authsdk;

public class YandexAuthToken {

    private final String value;

    public YandexAuthToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
