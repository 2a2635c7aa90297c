/*
 * Wraps View.OnClickListener so that a subclass's onSafeClick runs only while the given Activity
 * is non-null and not finishing; any other click is dropped and logged as an error.
 */
package com.selnofen.global.core.ui;

import android.app.Activity;
import android.view.View;

import com.selnofen.global.base.log.AppLog;

public abstract class SafeOnClickListener implements View.OnClickListener {

    public static final String TAG = "SafeOnClickListener--";

    private Activity mActivity;


    public SafeOnClickListener(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onClick(View view) {
        if (mActivity != null && !mActivity.isFinishing()) {
            onSafeClick(view);
        } else {
            AppLog.error(TAG + "mActivity is finished..");
        }
    }

    public abstract void onSafeClick(View view);
}
