package com.selnofen.jsbridge;

/**
 * Native handler registered under a handler name; the page reaches it with callHandler.
 */
public interface JsHandler {

    void handle(String data, JsCallback callback);
}
