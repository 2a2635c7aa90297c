package com.selnofen.global.core.zxing;

/**
 * Receives the text of a scanned code. Returning true means the result was handled; false lets
 * the capture manager go on scanning.
 */
public interface ScanResultListener {

    boolean onResultCallback(String result);
}
