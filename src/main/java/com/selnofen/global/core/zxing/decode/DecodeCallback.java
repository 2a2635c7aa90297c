package com.selnofen.global.core.zxing.decode;

import com.google.zxing.Result;

/**
 * Result of decoding a still image with DecodeTask; called on the main thread.
 */
public interface DecodeCallback {

    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
