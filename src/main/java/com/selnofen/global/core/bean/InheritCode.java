package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Migration code saved by inheritCodeCreate.
 */
public class InheritCode {
    @Expose
    @SerializedName("inheritCode")
    private String inheritCode;

    public String getInheritCode() {
        return inheritCode;
    }
}
