/*
 * Holds two process-wide boolean flags, initialized and enabled, both starting false. The instance
 * is created with double-checked locking on a volatile field. Each accessor is synchronized on the
 * instance, so a value set on one thread is seen by others. initialized can only be set to true,
 * never cleared.
 */
package com.selnofen.dfga.sdk.runtime;

public class SessionFlags {
    private static volatile SessionFlags instance;

    private SessionFlags() {
    }

    public static SessionFlags getInstance() {
        if (instance == null) {
            synchronized (SessionFlags.class) {
                if (instance == null) {
                    instance = new SessionFlags();
                }
            }
        }
        return instance;
    }

    private boolean initialized = false;
    private boolean enabled = false;

    public synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    public synchronized void markInitialized() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }
}
