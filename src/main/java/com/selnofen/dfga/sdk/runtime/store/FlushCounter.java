/*
 * Counts increments in one static counter shared by the process; shouldFlush is true from the
 * tenth increment until reset.
 */
package com.selnofen.dfga.sdk.runtime.store;

public class FlushCounter {
    private static int count = 0;

    public static synchronized void increment() {
        count += 1;
    }

    public static synchronized boolean shouldFlush() {
        return count >= 10;
    }

    public static synchronized void reset() {
        count = 0;
    }
}
