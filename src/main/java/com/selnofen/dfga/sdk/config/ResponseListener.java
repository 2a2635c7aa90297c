/*
 * Receives a network call's outcome: the response body on success, or the throwable on failure.
 */
package com.selnofen.dfga.sdk.config;

public interface ResponseListener
{
    void onSuccess(String response);

    void onFailure(Throwable t);
}
