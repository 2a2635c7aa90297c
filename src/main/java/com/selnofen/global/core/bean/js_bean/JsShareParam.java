package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the shareMessage action.
 */
public class JsShareParam {
    @Expose
    @SerializedName("platformType")
    private int platformType;
    @Expose
    @SerializedName("messageType")
    private int messageType;
    @Expose
    @SerializedName("webPageURL")
    private String webPageURL;
    @Expose
    @SerializedName("imageURL")
    private String imageURL;

    public int getPlatformType() {
        return platformType;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getWebPageURL() {
        return webPageURL;
    }

    public String getImageURL() {
        return imageURL;
    }
}
