package com.selnofen.global.base.exception;

/**
 * The app that a share or login needs is not installed.
 */
public class AppUninstallException extends Exception {

    public AppUninstallException(String message) {
        super(message);
    }
}
