/*
 * Configures IntentShareHandler for Twitter by overriding its two hooks: the target app package
 * and the log tag string.
 */
package com.selnofen.global.share.twitter;

import com.selnofen.global.share.factory.IntentShareHandler;

public class TwitterSharePlatform extends IntentShareHandler {
    @Override
    protected String getLogTag() {
        return "TwitterSharePlatform--";
    }

    @Override
    protected String getTargetPackage() {
        return "com.twitter.android";
    }
}
