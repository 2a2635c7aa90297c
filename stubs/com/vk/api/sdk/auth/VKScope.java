// Stand-in for VK SDK 2.x's permission scopes (the VK SDK is not served).
package com.vk.api.sdk.auth;

public enum VKScope {
    EMAIL, WALL
}
