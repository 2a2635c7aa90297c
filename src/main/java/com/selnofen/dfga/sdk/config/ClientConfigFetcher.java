/*
 * Fetches the client upload config from the client URL, using the client interval and piece size
 * stored in preferences as defaults. A successful fetch saves the server's values back into those
 * same preference entries.
 */
package com.selnofen.dfga.sdk.config;

import android.content.Context;

import com.selnofen.dfga.sdk.model.Config;
import com.selnofen.dfga.sdk.net.InitConfigTracker;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;

final class ClientConfigFetcher extends ConfigFetcher
{
    ClientConfigFetcher(Context context)
    {
        super(context);
    }

    @Override
    void applyConfig(Config configItem)
    {
        // Saving both values here means later default configs from createConfigItem read them back
        // through getDefaultUploadInterval and getDefaultLimit, even when nothing is cached.
        PreferencesTools.saveIntervalTime(context, configItem.getSendInterval());
        PreferencesTools.savePiece(context, configItem.getPieceSize());
    }

    @Override
    int getDefaultLimit(Context context)
    {
        return PreferencesTools.getPiece(context);
    }

    @Override
    int getDefaultUploadInterval(Context context)
    {
        return PreferencesTools.getIntervalTime(context);
    }

    @Override
    String getConfigUrl()
    {
        return InitConfigTracker.getClientUrl();
    }

    @Override
    public void fetchConfig(Context context, int taskId, final ConfigCallback callback)
    {
        // This only delegates, so the base behaviour is kept: at most one request per instance
        // once a config is cached.
        super.fetchConfig(context, taskId, callback);
    }
}
