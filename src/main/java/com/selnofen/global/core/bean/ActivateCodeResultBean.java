package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of verifyActivateCode.
 */
public class ActivateCodeResultBean {
    @Expose
    @SerializedName("successMessage")
    private String successMessage;

    public String getSuccessMessage() {
        return successMessage;
    }
}
