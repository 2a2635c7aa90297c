/*
 * Pairs a string tag with any payload so subscribers can filter posts by tag.
 */
package com.selnofen.global.base.rxbus;

public class BusEvent {
    public String tag;
    public Object payload;

    public BusEvent(String eventType, Object eventBody) {
        tag = eventType;
        payload = eventBody;
    }
}
