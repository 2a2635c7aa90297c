/*
 * Keeps one non-cancelable, full-screen-themed progress dialog per activity, reused while the
 * activity stays the same. The window is transparent, dims what is behind it and shows progress
 * content built by ProgressDialogContentFactory.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

class PurchaseOptionsProgressDialog extends Dialog {

    private static PurchaseOptionsProgressDialog INSTANCE;

    public static PurchaseOptionsProgressDialog getInstance(Activity activity) {
        // A new dialog is built when none exists yet or when a different activity asks, because a
        // dialog is tied to the activity it was created with.
        if (INSTANCE == null || INSTANCE.activity != activity) {
            INSTANCE = new PurchaseOptionsProgressDialog(activity);
        }
        return INSTANCE;
    }

    private Activity activity;

    private PurchaseOptionsProgressDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        setContentView(ProgressDialogContentFactory.make(activity, true));
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Sizes the window to 85% of the display width and 20% of its height; a 1080x1920 display
        // gives 918x384.
        getWindow().setLayout((int) (display.getWidth() * 0.85), (int) (display.getHeight() * 0.2));
        getWindow().getAttributes().dimAmount = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // With activity cleared, the next getInstance call builds a fresh dialog even for the same
        // activity.
        activity = null;
        super.dismiss();
    }
}
