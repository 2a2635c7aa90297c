package com.selnofen.gateway.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Whether a failed gateway request is also shown to the user in a dialog; off unless the app
 * turns it on.
 */
public class ErrorDialogHelper {
    private static boolean showErrorDialog = false;

    public static void setShowErrorDialog(boolean isShow) {
        showErrorDialog = isShow;
    }

    public static void show(Context context, String message) {
        if (!showErrorDialog || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(ConfigReader.getValue(context, "gateway_purchase_again") + "\n" + message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
