/*
 * Priority levels; comparePriority takes higher ordinals first, so declaration order matters.
 */
package com.selnofen.dfga.sdk.runtime.request;

public enum EventType {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
