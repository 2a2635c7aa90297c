// Stand-in for Yandex LoginSDK 2.x's error (the Yandex SDK is not served).
package com.yandex.authsdk;

public class YandexAuthException extends Exception {

    public YandexAuthException(String error) {
        super(error);
    }
}
