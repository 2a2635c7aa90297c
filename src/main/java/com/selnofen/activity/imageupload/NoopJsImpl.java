/*
 * Implementation used when no dialog is available. It keeps every shared handler from BaseJsImpl
 * and makes the lifecycle and upload-service methods do nothing but write an empty log line.
 */
package com.selnofen.activity.imageupload;

import android.content.Context;
import android.content.Intent;

import com.selnofen.activity.models.UploadInfo;
import com.selnofen.activity.utils.Logger;
import com.selnofen.jsbridge.JsCallback;

final class NoopJsImpl extends BaseJsImpl {

    @Override
    public void onDestroy() {
        Logger.info("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("");
    }

    @Override
    public void startService(Context context, UploadInfo base, JsCallback callback) {
        Logger.info("");
    }

    @Override
    public void stopService(Context context, UploadInfo base, JsCallback callback) {
        Logger.info("");
    }
}
