/*
 * A base Activity that refuses to be rebuilt from saved state. onSaveInstanceState always stores a
 * marker, and onCreate finishes the Activity when it finds that marker or has no Intent. Otherwise
 * onCreate calls handleIntent and then initViews. onDestroy calls releaseResources and dismisses
 * the load dialog, and finish turns off the exit animation.
 */
package com.selnofen.gateway.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnofen.gateway.core.util.DebugLog;
import com.selnofen.gateway.core.util.DialogUtil;

public abstract class BaseActivity extends Activity {

    private LoadDialog loadDialog;

    protected abstract void initViews();

    protected abstract void handleIntent(Intent intent);

    protected abstract String getActivityName();

    protected abstract void releaseResources();

    protected void showLoadDialog() {
        // Each call replaces the field, so only the latest dialog is the one dismissed later.
        loadDialog = DialogUtil.createLoadDialog(this);
    }

    protected void dismissLoadDialog() {
        DialogUtil.dismissLoadDialog(loadDialog);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any restore from a saved Bundle carries this marker, so the Activity ends instead of
        // rebuilding its state.
        if (null != savedInstanceState && "recreate_value".equals(savedInstanceState.getString("recreate_key", ""))) {
            DebugLog.log(getActivityName() + "Activity is recreated!");

            finish();
            return;
        }

        if (getIntent() == null) {
            DebugLog.log(getActivityName() + "getIntent() is null!");

            finish();
            return;
        }

        handleIntent(getIntent());

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseResources();

        dismissLoadDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("recreate_key", "recreate_value");
    }
}
