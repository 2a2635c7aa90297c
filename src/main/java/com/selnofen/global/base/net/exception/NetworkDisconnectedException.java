/*
 * IOException signalling no network; ApiException maps it to code 1007.
 */
package com.selnofen.global.base.net.exception;

import java.io.IOException;

public class NetworkDisconnectedException extends IOException {
    //自定义异常
    public NetworkDisconnectedException(String message) {
        super(message);
    }
}
