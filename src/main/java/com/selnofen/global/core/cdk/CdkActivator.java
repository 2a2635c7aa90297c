/*
 * Runs the first step of activation on the UI thread. It registers a relay to the caller's
 * listener with ActivateCodeActivity, then asks the server for the kg flag. A kg of 1 opens the
 * activity on its input panel, and any other kg reports success at once. A failed query opens the
 * activity on its error panel. The relay has to be set before the activity starts, because the
 * activity reads it from a static field.
 */
package com.selnofen.global.core.cdk;

import android.app.Activity;

import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.bean.ActivateCodeKg;
import com.selnofen.global.core.cdk.ui.ActivateCodeActivity;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.base.resource.ResourceHelper;

class CdkActivator  implements ActivationLauncher{

    @Override
    public void activate(final Activity activity, final String uid, final String token, final String serverId, final ActivationListener listener) {
        // The flow is posted to the activity's UI thread, so it starts there whichever thread
        // calls activate.
        activity.runOnUiThread(() -> requestActivation(listener, activity, uid, token, serverId));
    }

    private void requestActivation(final ActivationListener listener, final Activity activity, final String uid, final String token, final String serverId) {
        // This replaces any listener set earlier, so only the latest activate call hears from the
        // activity.
        ActivateCodeActivity.setListener(new ActivateCodeActivity.ResultListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }
        });

        ApiServiceManager.getActivateCodeKg(activity, uid, token, serverId, true, new GameObserver(activity) {
            @Override
            protected void onSuccess(Object o) {
                handleKg((ActivateCodeKg) o);
            }

            @Override
            protected String setTag() {
                return mContext.toString();
            }

            @Override
            protected void onError(int code, String errorMessage) {
                String error = errorMessage;
                // A code of -1 is treated as a timeout. The server message is replaced by the
                // localized timeout text, which is also toasted, before the error screen opens.
                if (code == -1) {
                    error = ResourceHelper.getString(mContext, "global_cdk_timeout");
                    ToastUtil.show(ResourceHelper.getString(mContext, "global_cdk_timeout"));
                }
                activity.startActivity(ActivateCodeActivity.createIntent(activity, uid, token, serverId, code, error));
            }

            protected void handleKg(ActivateCodeKg responseValue) {
                if (responseValue.getKg() == 1) {
                    // Passing -1 with an empty message makes the activity start on its input
                    // panel. It only shows the error panel when the message is non-empty.
                    activity.startActivity(ActivateCodeActivity.createIntent(activity, uid, token, serverId, -1, ""));
                } else {
                    // This success path never opens the activity.
                    listener.onSuccess();
                }
            }
        });
    }

}
