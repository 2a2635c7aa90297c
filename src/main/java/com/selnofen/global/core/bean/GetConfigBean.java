package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answer of getConfig, also cached in cacheDir/SDKInitCache_2.3.1.
 */
public class GetConfigBean {
    @Expose
    @SerializedName("domains")
    private List<String> domains;
    @Expose
    @SerializedName("activityProHosts")
    private List<String> activityProHosts;
    @Expose
    @SerializedName("languages")
    private List<String> languages;
    @Expose
    @SerializedName("languageDefault")
    private String languageDefault;
    @Expose
    @SerializedName("urlHelp")
    private String urlHelp;
    @Expose
    @SerializedName("kgLog")
    private int kgLog;
    @Expose
    @SerializedName("urlProtocol")
    private String urlProtocol;
    @Expose
    @SerializedName("aiHelpConfig")
    private AIHelpConfigBean aiHelpConfig;
    @Expose
    @SerializedName("loginTypes")
    private List<Integer> loginTypes;
    @Expose
    @SerializedName("kgPrivacy")
    private int kgPrivacy;
    @Expose
    @SerializedName("privacyType")
    private int privacyType;
    @Expose
    @SerializedName("urlPrivacy")
    private String urlPrivacy;
    @Expose
    @SerializedName("privacyContent")
    private PrivacyContentBean privacyContent;
    @Expose
    @SerializedName("pushContract")
    private PrivacyStateBean.PrivacyContent pushContract;
    @Expose
    @SerializedName("networkTimeout")
    private int networkTimeout;
    @Expose
    @SerializedName("googleTranslateKey")
    private String googleTranslateKey;
    @Expose
    @SerializedName("adidFacebook")
    private String adidFacebook;
    @Expose
    @SerializedName("appsFlyerConfig")
    private AppsflyerConfigBean appsFlyerConfig;
    @Expose
    @SerializedName("kgRoleLoginLog")
    private int kgRoleLoginLog;
    @Expose
    @SerializedName("roleLoginLogInterval")
    private long roleLoginLogInterval;
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    public List<String> getDomains() {
        return domains;
    }

    public List<String> getActivityProHosts() {
        return activityProHosts;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getLanguageDefault() {
        return languageDefault;
    }

    public String getUrlHelp() {
        return urlHelp;
    }

    public int getKgLog() {
        return kgLog;
    }

    public String getUrlProtocol() {
        return urlProtocol;
    }

    public AIHelpConfigBean getAiHelpConfig() {
        return aiHelpConfig;
    }

    public List<Integer> getLoginTypes() {
        return loginTypes;
    }

    public int getKgPrivacy() {
        return kgPrivacy;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    public PrivacyContentBean getPrivacyContent() {
        return privacyContent;
    }

    public PrivacyStateBean.PrivacyContent getPushContract() {
        return pushContract;
    }

    public int getNetworkTimeout() {
        return networkTimeout;
    }

    public String getGoogleTranslateKey() {
        return googleTranslateKey;
    }

    public String getAdidFacebook() {
        return adidFacebook;
    }

    public AppsflyerConfigBean getAppsFlyerConfig() {
        return appsFlyerConfig;
    }

    public int getKgRoleLoginLog() {
        return kgRoleLoginLog;
    }

    public long getRoleLoginLogInterval() {
        return roleLoginLogInterval;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The config used before the server has answered once: guest login only, no extra domains,
     * the default network timeout.
     */
    public static GetConfigBean getDefaultInstance() {
        GetConfigBean config = new GetConfigBean();
        config.loginTypes = new ArrayList<>(Collections.singletonList(0));
        return config;
    }

    @Override
    public String toString() {
        return "GetConfigBean{" +
            "domains=" + domains +
            ", activityProHosts=" + activityProHosts +
            ", languages=" + languages +
            ", languageDefault=" + languageDefault +
            ", urlHelp=" + urlHelp +
            ", kgLog=" + kgLog +
            ", urlProtocol=" + urlProtocol +
            ", aiHelpConfig=" + aiHelpConfig +
            ", loginTypes=" + loginTypes +
            ", kgPrivacy=" + kgPrivacy +
            ", privacyType=" + privacyType +
            ", urlPrivacy=" + urlPrivacy +
            ", privacyContent=" + privacyContent +
            ", pushContract=" + pushContract +
            ", networkTimeout=" + networkTimeout +
            ", googleTranslateKey=" + googleTranslateKey +
            ", adidFacebook=" + adidFacebook +
            ", appsFlyerConfig=" + appsFlyerConfig +
            ", kgRoleLoginLog=" + kgRoleLoginLog +
            ", roleLoginLogInterval=" + roleLoginLogInterval +
            ", timestamp=" + timestamp +
            "}";
    }
}
