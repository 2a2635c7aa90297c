/*
 * Callbacks for the two activation outcomes: success, or the user closing.
 */
package com.selnofen.global.core.cdk;

public interface ActivationListener {
    void onSuccess();
    void onClose();
}
