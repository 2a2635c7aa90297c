/*
 * Holds the settings the SDK is started with, produced by the nested Builder. The builder starts
 * from defaults (MAIN_LAND access, debug off, a 20 MiB database size). Each setter stores one
 * value and returns the same builder for chaining, and build() copies every builder field into the
 * config's public fields. Those fields are public and not final, so they can still be changed
 * after building. toString prints every field except miitSDKListener.
 */
package com.selnofen.dfga.sdk;

import com.selnofen.dfga.sdk.utils.IProguard;
import com.selnofen.framework.base.device.MiitSDKListener;

import java.util.Arrays;

/**
 * 用来配置 SDK 开始工作所需要的参数
 */

public class DfgaConfig implements IProguard {

    public int appId;
    public int channelId;
    public String taskVersion;
    /**
     * Comes from the builder, which starts at MAIN_LAND, so it is null only if setAccessType(null)
     * was called or the field is reassigned later.
     */
    public AccessType accessType;
    public String oaId;
    public String adId;
    public String afId;
    public String cid;
    public String eid;
    public int oneAppId;
    public String platform;
    public int mediaId;
    public int taskId;
    public boolean debugMode;                   // 测试模式
    public MiitSDKListener miitSDKListener;
    public String clientLogDomain;              // 埋点域名
    public String projectName;
    public int dbSize;                          // 作品数据库大小限制，不指定则默认使用20M，单位字节
    public TrackEventMode trackEventMode;
    public String appDownloadChannel;
    public String[] logxDomain;                 // logx sdk日志上传域名
    public String logDomain;                    // 日志上传域名
    public String companyDomain;                // 日志上传域名2

    /**
     * Private, so a config only comes from Builder.build() or builder(); each field is a plain
     * copy of the builder's value.
     */
    private DfgaConfig(Builder builder) {
        this.taskId = builder.taskId;
        this.appId = builder.appId;
        this.channelId = builder.channelId;
        this.taskVersion = builder.taskVersion;
        this.accessType = builder.accessType;
        this.oaId = builder.oaId;
        this.adId = builder.adId;
        this.afId = builder.afId;
        this.oneAppId = builder.oneAppId;
        this.platform = builder.platform;
        this.mediaId = builder.mediaId;
        this.debugMode = builder.debugMode;
        this.dbSize = builder.dbSize;
        this.clientLogDomain = builder.clientLogDomain;
        this.projectName = builder.projectName;
        this.trackEventMode = builder.trackEventMode;
        this.appDownloadChannel = builder.appDownloadChannel;
        this.logxDomain = builder.logxDomain;
        this.logDomain = builder.logDomain;
        this.companyDomain = builder.companyDomain;
        this.cid = builder.cid;
        this.eid = builder.eid;
        this.miitSDKListener = builder.miitSDKListener;
    }


    /**
     * A builder can be reused: each build() makes a new config from its current values, and later
     * setter calls do not affect configs already built.
     */
    public static class Builder implements IProguard {
        private int taskId;
        private int appId;
        private int channelId;
        private String taskVersion;
        private AccessType accessType = AccessType.MAIN_LAND;
        private String oaId;
        private String adId;
        private String afId;
        private String cid;
        private String eid;
        private int oneAppId;
        /**
         * platform and mediaId are public here, so they can also be assigned directly instead of
         * through their setters.
         */
        public String platform;
        public int mediaId;
        private boolean debugMode = false;
        /**
         * 1024 * 1024 * 20 = 20,971,520 bytes, kept unless setDbSize runs while debugMode is true.
         */
        private int dbSize = 1024 * 1024 * 20;
        private String clientLogDomain;
        private String projectName;
        /**
         * No default; stays null unless setTrackEventMode is called.
         */
        private TrackEventMode trackEventMode;
        private String appDownloadChannel;
        private String[] logxDomain;
        private String logDomain;
        private String companyDomain;
        private MiitSDKListener miitSDKListener;

        public DfgaConfig build() {
            // Can be called more than once; each call returns a separate DfgaConfig instance.
            return new DfgaConfig(this);
        }

        /**
         * @deprecated use build()
         */
        @Deprecated
        public DfgaConfig builder() {
            // Same result as build().
            return new DfgaConfig(this);
        }

        public Builder setAccessType(AccessType accessType) {
            // Accepts null, which replaces the MAIN_LAND default.
            this.accessType = accessType;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAfId(String afId) {
            this.afId = afId;
            return this;
        }

        public Builder setAppDownloadChannel(String val) {
            this.appDownloadChannel = val;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setClientLogDomain(String clientLogDomain) {
            this.clientLogDomain = clientLogDomain;
            return this;
        }

        public Builder setCompanyDomain(String domain) {
            this.companyDomain = domain;
            return this;
        }

        /**
         * 当debugger模式为true时，才有用，该设置只用于测试使用
         */
        public Builder setDbSize(int dbSize) {
            // Order matters: call setDebugMode(true) first. For example
            // setDbSize(5242880).setDebugMode(true) drops the 5242880 silently and keeps
            // 20,971,520, while the reverse order stores it. Turning debugMode off afterwards does
            // not reset a stored size.
            if (debugMode) {
                this.dbSize = dbSize;
            }
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            // Only later setDbSize calls see this flag; build() does not check it again.
            this.debugMode = debugMode;
            return this;
        }

        public Builder setEid(String eid) {
            this.eid = eid;
            return this;
        }

        public Builder setLogDomain(String domain) {
            this.logDomain = domain;
            return this;
        }

        public Builder setLogxDomain(String[] domain) {
            // Stored by reference, so the caller's array is shared with every config built
            // afterwards and later edits to it show there.
            this.logxDomain = domain;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMiitSDKListener(MiitSDKListener miitSDKListener) {
            this.miitSDKListener = miitSDKListener;
            return this;
        }

        public Builder setOaId(String oaId) {
            this.oaId = oaId;
            return this;
        }

        public Builder setOneAppId(int oneAppId) {
            this.oneAppId = oneAppId;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setTaskVersion(String taskVersion) {
            this.taskVersion = taskVersion;
            return this;
        }

        public Builder setTrackEventMode(TrackEventMode trackEventMode) {
            this.trackEventMode = trackEventMode;
            return this;
        }
    }

    @Override
    public String toString() {
        // String values and trackEventMode are wrapped in single quotes, nulls print as null, and
        // logxDomain goes through Arrays.toString, giving e.g. [a, b] or null.
        return "DfgaConfig{" +
                "taskId=" + taskId +
                ", appId=" + appId +
                ", channelId=" + channelId +
                ", taskVersion='" + taskVersion + '\'' +
                ", accessType=" + accessType +
                ", oaId='" + oaId + '\'' +
                ", adId='" + adId + '\'' +
                ", afId='" + afId + '\'' +
                ", oneAppId=" + oneAppId +
                ", platform='" + platform + '\'' +
                ", mediaId=" + mediaId +
                ", dbSize=" + dbSize +
                ", debugMode=" + debugMode +
                ", clientLogDomain='" + clientLogDomain + '\'' +
                ", logxDomain=" + Arrays.toString(logxDomain) +
                ", logDomain='" + logDomain + '\'' +
                ", companyDomain='" + companyDomain + '\'' +
                ", projectName='" + projectName + '\'' +
                ", trackEventMode='" + trackEventMode + '\'' +
                ", appDownloadChannel='" + appDownloadChannel + '\'' +
                ", cid='" + cid + '\'' +
                ", eid='" + eid + '\'' +
                '}';
    }
}
