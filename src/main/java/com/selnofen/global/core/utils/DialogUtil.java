package com.selnofen.global.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.selnofen.global.base.resource.ResourceHelper;

import java.util.Locale;

/**
 * The SDK's alert dialogs. They are AppCompat dialogs, so the context needs an AppCompat theme.
 */
public class DialogUtil {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public static void show(Dialog dialog) {
        dialog.show();
    }

    /**
     * A request failed: its message and code, with a button that runs retry.
     */
    public static void showRetryDialog(Context context, int code, String message, DialogInterface.OnClickListener retry) {
        show(new AlertDialog.Builder(context)
                .setMessage(withCode(code, message))
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(context, "global_lib_retry"), retry)
                .create());
    }

    /**
     * An error the user confirms; callback runs once the button is tapped.
     */
    public static void showErrorDialog(Context context, int code, String message, final ConfirmCallback callback) {
        show(new AlertDialog.Builder(context)
                .setMessage(withCode(code, message))
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(context, "global_lib_alert_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .create());
    }

    private static String withCode(int code, String message) {
        return String.format(Locale.getDefault(), "%s (%d)", message, code);
    }
}
