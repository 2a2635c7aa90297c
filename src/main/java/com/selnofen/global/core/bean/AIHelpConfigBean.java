/*
 * Holds a configuration parsed by Gson from five string keys: language, app secret, app id, domain
 * and showVip. The Expose annotations matter when Gson is built to skip fields without them; with
 * that setting, every field here is still read and written. showVip stays a String, so any
 * yes-or-no meaning is left to whoever reads it, and a missing key leaves its field null.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AIHelpConfigBean {

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("appSecret")
    private String appSecret;

    @Expose
    @SerializedName("appId")
    private String appId;

    @Expose
    @SerializedName("domain")
    private String domain;

    @Expose
    @SerializedName("showVip")
    private String showVip;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getShowVip() {
        return showVip;
    }

    public void setShowVip(String showVip) {
        this.showVip = showVip;
    }

    @Override
    public String toString() {
        return "AIHelpConfigBean{" +
                "language='" + language + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", appId='" + appId + '\'' +
                ", domain='" + domain + '\'' +
                ", showVip='" + showVip + '\'' +
                '}';
    }
}
