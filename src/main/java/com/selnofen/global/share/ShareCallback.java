/*
 * Reports one share's outcome to the caller: success, cancel, or an error with its cause.
 */
package com.selnofen.global.share;

public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onError(Throwable e);
}
