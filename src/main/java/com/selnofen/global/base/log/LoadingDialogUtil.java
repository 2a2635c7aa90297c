/*
 * Shows and dismisses LoadingDialog instances, logging errors from either step instead of throwing
 * them.
 */
package com.selnofen.global.base.log;

import android.content.Context;

import com.selnofen.global.base.ui.view.LoadingDialog;

public class LoadingDialogUtil {

    public static LoadingDialog showLoadingDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // The user cannot dismiss the dialog, so dismissLoadingDialog must be called to close it.
        loadingDialog.setCancelable(false);
        try {
            loadingDialog.show();
        } catch (Exception exception) {
            AppLog.errorWithThrowable("--LoadingDialogUtil--show loadingDialog error!!", exception);
        }
        // The dialog is returned even if show failed, so callers can pass it to
        // dismissLoadingDialog either way.
        return loadingDialog;
    }

    public static void dismissLoadingDialog(LoadingDialog loadingDialog) {
        try {
            // A null dialog throws NullPointerException here, which is caught and logged like any
            // other failure.
            loadingDialog.dismiss();
        } catch (Exception exception) {
            AppLog.errorWithThrowable("--LoadingDialogUtil--dismiss loadingDialog error!!", exception);
        }
    }
}
