/*
 * Minimal contract every event offers: a grouping key plus its type, timestamp and event key.
 */
package com.selnofen.dfga.sdk.model;

public interface EventBase {

    String buildKey();

    String getType();

    String getTimestamp();

    String getEventKey();


}
