package com.selnofen.global.share;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Records what a share reports, and waits (running the main looper) until it reports.
 */
public class ShareRecorder implements ShareCallback {

    public boolean success;
    public boolean cancelled;
    public Throwable error;

    @Override
    public void onSuccess() {
        success = true;
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void onError(Throwable e) {
        error = e;
    }

    public ShareRecorder await() throws InterruptedException {
        for (int i = 0; i < 500 && !success && !cancelled && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return this;
    }
}
