package com.selnofen.jsbridge;

/**
 * Answer channel of one bridge message: native hands its reply to the page through it.
 */
public interface JsCallback {

    void onCallback(String data);
}
