package com.selnofen.dfga.sdk.utils;

import android.content.Context;

/**
 * Tracks whether the MIIT identity check has run in this process: after start(), later inits read
 * the device UUID at once instead of waiting for the MIIT callback.
 */
public class MiitController {
    private static MiitController instance;
    private volatile boolean ready;

    private MiitController() {
    }

    public static synchronized MiitController getInstance(Context context) {
        if (instance == null) {
            instance = new MiitController();
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void start() {
        ready = true;
    }
}
