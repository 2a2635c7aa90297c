/*
 * Loads domain settings once from the bundled asset dfga_domain.json and serves the primary,
 * backup and fallback domains. The JSON is read with whatever context AppContextHolder returns
 * when getInstance is first called. If parsing gives null, an empty DomainConfig is used. Each
 * getter returns the configured value, or Constant.DefaultValue.NULL when that value is empty or
 * null.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.model.DomainConfig;
import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.utils.AppContextHolder;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.FileUtils;

/**
 * 域名配置
 */
@SuppressWarnings("unused")
public class DomainConfigManager {

    /**
     * Loaded once and final, so a changed asset is only picked up in a new process.
     */
    private final DomainConfig config;

    private DomainConfigManager() {
        final Context context = AppContextHolder.getAppContext();
        final String json = FileUtils.readAsset(context, "dfga_domain.json");
        DomainConfig config = JsonUtil.fromJson(json, DomainConfig.class);
        if (config == null) {
            config = new DomainConfig();
        }
        this.config = config;
    }

    public static DomainConfigManager getInstance() {
        return DomainConfigManagerHolder.instance;
    }

    public String getPrimaryDomain() {
        return (!TextUtils.isEmpty(config.getPrimaryDomain())) ? config.getPrimaryDomain() : Constant.DefaultValue.NULL;
    }

    public String getBackupDomain() {
        return (!TextUtils.isEmpty(config.getBackupDomain())) ? config.getBackupDomain() : Constant.DefaultValue.NULL;
    }

    public String getFallbackDomain() {
        return (!TextUtils.isEmpty(config.getFallbackDomain())) ? config.getFallbackDomain() : Constant.DefaultValue.NULL;
    }


    public static class DomainConfigManagerHolder {
        private static final DomainConfigManager instance = new DomainConfigManager();
    }
}
