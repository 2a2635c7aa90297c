/*
 * Holds AppsFlyer settings parsed by Gson: a dev key and an Apple app id, both strings that stay
 * null when their keys are absent.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppsflyerConfigBean {
    @Expose
    @SerializedName("devKey")
    private String devKey;
    @Expose
    @SerializedName("appleAppId")
    private String appleAppId;

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getAppleAppId() {
        return appleAppId;
    }

    public void setAppleAppId(String appleAppId) {
        this.appleAppId = appleAppId;
    }

    /**
     * Prints both values as they are; a null shows as the word null.
     */
    @Override
    public String toString() {
        return "AppsflyerConfigBean{" +
                "devKey='" + devKey + '\'' +
                ", appleAppId='" + appleAppId + '\'' +
                '}';
    }
}
