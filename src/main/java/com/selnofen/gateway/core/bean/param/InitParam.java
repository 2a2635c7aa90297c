package com.selnofen.gateway.core.bean.param;

/**
 * What GWSdkPlatform.init needs: the gateway app id and private key, the device id, the gateway
 * server domain, the debug flag and the Dfga analytics settings. Built with {@link Builder}.
 */
public class InitParam {
    private final String appId;
    private final String privateKey;
    private final DfgaParam dfgaParam;
    private final String deviceId;
    private final boolean debug;
    private final String domain;

    private InitParam(Builder builder) {
        this.appId = builder.appId;
        this.privateKey = builder.privateKey;
        this.dfgaParam = builder.dfgaParam;
        this.deviceId = builder.deviceId;
        this.debug = builder.debug;
        this.domain = builder.domain;
    }

    public String getAppId() {
        return appId;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public DfgaParam getDfgaParam() {
        return dfgaParam;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDomain() {
        return domain;
    }

    public static class Builder {
        private String appId;
        private String privateKey;
        private DfgaParam dfgaParam;
        private String deviceId;
        private boolean debug;
        private String domain;

        public Builder setAppId(int appId) {
            this.appId = String.valueOf(appId);
            return this;
        }

        public Builder setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
            return this;
        }

        public Builder setDfgaParam(DfgaParam dfgaParam) {
            this.dfgaParam = dfgaParam;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public InitParam build() {
            return new InitParam(this);
        }
    }

    /**
     * The Dfga settings the gateway's analytics report with.
     */
    public static class DfgaParam {
        private final String adId;
        private final String afId;
        private final int channelId;
        private final String platform;
        private final int mediaId;
        private final String clientLogDomain;
        private final String[] logXDomains;

        public DfgaParam(String adId, String afId, int channelId, String platform, int mediaId,
                         String clientLogDomain, String[] logXDomains) {
            this.adId = adId;
            this.afId = afId;
            this.channelId = channelId;
            this.platform = platform;
            this.mediaId = mediaId;
            this.clientLogDomain = clientLogDomain;
            this.logXDomains = logXDomains;
        }

        public String getAdId() {
            return adId;
        }

        public String getAfId() {
            return afId;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getPlatform() {
            return platform;
        }

        public int getMediaId() {
            return mediaId;
        }

        public String getClientLogDomain() {
            return clientLogDomain;
        }

        public String[] getLogXDomains() {
            return logXDomains;
        }
    }
}
