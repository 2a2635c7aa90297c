/*
 * Gson exclusion strategy that skips any class or field marked with SkipSerialization; the
 * annotation is kept at run time, which this reflective check needs.
 */
package com.selnofen.dfga.sdk.serialization;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 忽略序列化策略 - 符合策略则忽略序列化
 */
public class SkipSerializationStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> f) {
        return f.getAnnotation(SkipSerialization.class) != null;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(SkipSerialization.class) != null;
    }
}
