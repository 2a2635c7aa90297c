/*
 * Fetches the monitor upload config. It mirrors the client fetcher but reads and writes the
 * monitor interval and piece-size preferences. It keeps the base fetchConfig, so only one request
 * runs per instance once a config is cached.
 */
package com.selnofen.dfga.sdk.config;

import android.content.Context;

import com.selnofen.dfga.sdk.model.Config;
import com.selnofen.dfga.sdk.net.InitConfigTracker;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;

final class MonitorConfigFetcher extends ConfigFetcher
{
    MonitorConfigFetcher(Context context)
    {
        super(context);
    }

    @Override
    void applyConfig(Config configItem)
    {
        // Overwrites the stored monitor values, which then become the defaults for later
        // createConfigItem calls.
        PreferencesTools.saveMonitorIntervalTime(context, configItem.getSendInterval());
        PreferencesTools.saveMonitorPiece(context, configItem.getPieceSize());
    }

    @Override
    int getDefaultLimit(Context context)
    {
        return PreferencesTools.getMonitorPiece(context);
    }

    @Override
    int getDefaultUploadInterval(Context context)
    {
        return PreferencesTools.getMonitorIntervalTime(context);
    }

    @Override
    String getConfigUrl()
    {
        return InitConfigTracker.getMonitorUrl();
    }
}
