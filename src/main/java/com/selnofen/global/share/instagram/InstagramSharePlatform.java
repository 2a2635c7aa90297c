/*
 * Configures IntentShareHandler for Instagram by overriding its two hooks: the target app package
 * and the log tag string.
 */
package com.selnofen.global.share.instagram;

import com.selnofen.global.share.factory.IntentShareHandler;

public class InstagramSharePlatform extends IntentShareHandler {
    @Override
    protected String getLogTag() {
        return "InsSharePlatform--";
    }

    @Override
    protected String getTargetPackage() {
        return "com.instagram.android";
    }
}
