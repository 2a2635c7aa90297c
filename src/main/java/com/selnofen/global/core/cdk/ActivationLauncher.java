/*
 * Starts activation for a user session and reports the outcome to a listener.
 */
package com.selnofen.global.core.cdk;

import android.app.Activity;

interface ActivationLauncher {

    void activate(Activity activity, String uid, String token, String serverId, ActivationListener listener);
}
