package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the openWebURL action.
 */
public class JsOpenWebParam {
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("isNeedNavigationBar")
    private int isNeedNavigationBar;

    public String getUrl() {
        return url;
    }

    public int getIsNeedNavigationBar() {
        return isNeedNavigationBar;
    }
}
