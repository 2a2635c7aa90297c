package com.selnofen.gateway.core.order;

/**
 * Result of a gateway server request, delivered on the main thread.
 */
public interface OrderCallback<T> {
    void onSuccess(T data);

    void onFailure(String errorMessage);
}
