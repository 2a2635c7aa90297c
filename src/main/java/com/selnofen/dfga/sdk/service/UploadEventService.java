/*
 * IntentService whose worker thread is named 1uploadService; it receives each delivered intent and
 * does nothing with it.
 */
package com.selnofen.dfga.sdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.selnofen.dfga.sdk.utils.IProguard;

public class UploadEventService extends IntentService implements IProguard {
    public UploadEventService() {
        super("1uploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 不做任何处理
    }

}
