package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Switches sent by getKg.
 */
public class KgBean {
    @Expose
    @SerializedName("kgLog")
    private int kgLog;

    public int getKgLog() {
        return kgLog;
    }
}
