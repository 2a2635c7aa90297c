// Stand-in for VK SDK 2.x's request callback (the VK SDK is not served).
package com.vk.api.sdk;

public interface VKApiCallback<T> {
    void success(T result);

    void fail(Exception error);
}
