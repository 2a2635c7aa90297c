package com.selnofen.dfga.sdk.utils;

public class ReflectionUtils {

    /**
     * Calls a static method by name; null when the class or method is missing or the call throws.
     */
    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            return Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (Exception e) {
            Logger.warn("invoke " + className + "#" + methodName + " failed: " + e);
            return null;
        }
    }
}
