/*
 * Configures IntentShareHandler for VK by overriding its two hooks: the target app package name
 * and the log tag string.
 */
package com.selnofen.global.share.vk;

import com.selnofen.global.share.factory.IntentShareHandler;

/**
 * @Description : Vk分享
 */
public class VkSharePlatform extends IntentShareHandler {




    @Override
    protected String getLogTag() {
        return "VkSharePlatform--";
    }

    @Override
    protected String getTargetPackage() {
        return "com.vkontakte.android";
    }




}
