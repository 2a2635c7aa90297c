package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login page privacy text; privacy and protocol are the parts of content shown as links.
 */
public class PrivacyContentBean {
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("privacy")
    private String privacy;
    @Expose
    @SerializedName("protocol")
    private String protocol;

    public String getContent() {
        return content;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }
}
