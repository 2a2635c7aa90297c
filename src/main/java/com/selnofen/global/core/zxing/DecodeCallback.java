package com.selnofen.global.core.zxing;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Called by CaptureHandler on the main thread when a camera frame was decoded.
 */
public interface DecodeCallback {

    void onHandleDecode(Result result, Bitmap barcode, float scaleFactor);
}
