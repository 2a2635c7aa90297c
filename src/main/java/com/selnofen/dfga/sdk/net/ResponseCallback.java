package com.selnofen.dfga.sdk.net;

/**
 * Result of an asynchronous request: exactly one of the two methods is called.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(Throwable err);
}
