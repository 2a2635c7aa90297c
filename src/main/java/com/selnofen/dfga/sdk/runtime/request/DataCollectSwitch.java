package com.selnofen.dfga.sdk.runtime.request;

/**
 * While collection is disabled the tracker takes no new events.
 */
public class DataCollectSwitch {
    private static final DataCollectSwitch INSTANCE = new DataCollectSwitch();
    private volatile boolean enabled = true;

    private DataCollectSwitch() {
    }

    public static DataCollectSwitch getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
