/*
 * Template for one login provider. start stores the context and listener, then runs prepareSignIn
 * before launchSignIn, but only when isAvailable passes. Subclasses report the outcome through
 * listener later.
 */
package com.selnofen.global.login.platform;

import android.content.Context;

import com.selnofen.global.login.ThirdLoginListener;

public abstract class BaseLoginPlatform implements Platform {

    protected Context context;
    protected ThirdLoginListener listener;

    public void start(Context context, ThirdLoginListener listener) {
        this.listener = listener;
        this.context = context;
        if (isAvailable()) {
            prepareSignIn();
            launchSignIn();
        }
    }

    protected abstract boolean isAvailable();

    protected abstract void prepareSignIn();

    protected abstract void launchSignIn();
}
