package com.selnofen.dfga.sdk.model;

/**
 * The domains of the asset dfga_domain.json, read by Gson.
 */
public class DomainConfig {
    private String primaryDomain;
    private String backupDomain;
    private String fallbackDomain;

    public String getPrimaryDomain() {
        return primaryDomain;
    }

    public String getBackupDomain() {
        return backupDomain;
    }

    public String getFallbackDomain() {
        return fallbackDomain;
    }
}
