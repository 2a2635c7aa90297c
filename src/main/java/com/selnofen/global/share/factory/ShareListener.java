/*
 * Callbacks a share handler uses to report success, failure or cancellation.
 */
package com.selnofen.global.share.factory;

public interface ShareListener {

    public void onSuccess();

    public void onError(Exception e);

    public void onCancel();
}
