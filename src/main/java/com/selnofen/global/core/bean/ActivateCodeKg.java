/*
 * Wraps a single long read by Gson from the "kg" key; when the key is missing, the field stays 0.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivateCodeKg {

    @Expose
    @SerializedName("kg")
    private long kg;

    public long getKg() {
        return kg;
    }

    public void setKg(long kg) {
        this.kg = kg;
    }

    @Override
    public String toString() {
        return "ActivateCodeKg{" +
                "kg=" + kg +
                '}';
    }
}
