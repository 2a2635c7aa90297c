/*
 * Wraps a caller's activity-detail callback so that each of its three outcomes first clears the
 * SDK's activity-details-in-progress flag and then forwards to the caller. A null delegate is
 * allowed, and the flag is still cleared.
 */
package com.selnofen.global.core.callback;

import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.cache.SdkState;

public class ActivityDetailCallbackWrapper implements IGlobalSdkAPICallback.IGetActivityDetailCallback {

    private IGlobalSdkAPICallback.IGetActivityDetailCallback delegate;

    public ActivityDetailCallbackWrapper(IGlobalSdkAPICallback.IGetActivityDetailCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onJsAction(String action) {
        // Clearing runs before forwarding, so the caller's handler already sees the flag as false.
        updateDetailState();
        if (delegate != null) {
            delegate.onJsAction(action);
        }

    }

    @Override
    public void onWebClose() {
        updateDetailState();
        if (delegate != null) {
            delegate.onWebClose();
        }

    }

    @Override
    public void onFail(int code, String msg) {
        updateDetailState();
        if (delegate != null) {
            delegate.onFail(code, msg);
        }

    }

    private void updateDetailState() {
        SdkState.getInstance().setActivityDetailsInProgress(false);
    }
}
