package com.selnofen.activity.http;

/**
 * Result of an HttpRequest, delivered on the main thread.
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
