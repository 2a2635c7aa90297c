package com.selnofen.gateway.core.util;

import android.app.Activity;
import android.content.Context;

import com.selnofen.gateway.core.view.LoadDialog;

/**
 * Shows and hides the gateway's modal LoadDialog; it needs a live Activity.
 */
public class DialogUtil {

    /**
     * Returns null when show is false or the context is no live Activity.
     */
    public static LoadDialog showLoading(Context context, boolean show) {
        if (!show || !(context instanceof Activity)) {
            return null;
        }
        return createLoadDialog((Activity) context);
    }

    public static LoadDialog createLoadDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LoadDialog loadDialog = new LoadDialog(activity);
        loadDialog.setCancelable(false);
        loadDialog.show();
        return loadDialog;
    }

    public static void dismiss(LoadDialog loadDialog) {
        dismissLoadDialog(loadDialog);
    }

    public static void dismissLoadDialog(LoadDialog loadDialog) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
