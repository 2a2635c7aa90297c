/*
 * Fetches the app-wide init config from the init API URL without looking up task information. A
 * successful response stores only the server time value; it ignores interval and piece size, which
 * is why both defaults are zero.
 */
package com.selnofen.dfga.sdk.config;

import android.content.Context;

import com.selnofen.dfga.sdk.model.Config;
import com.selnofen.dfga.sdk.net.InitConfigTracker;
import com.selnofen.dfga.sdk.net.NetService;
import com.selnofen.dfga.sdk.net.type.ApiType;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;

public final class InitConfigFetcher extends ConfigFetcher
{
    public InitConfigFetcher(Context context)
    {
        super(context);
    }

    @Override
    void applyConfig(Config configItem)
    {
        // Only the server time is persisted; the send interval and piece size in the response are
        // dropped.
        PreferencesTools.saveDeltaTime(context, configItem.getServerTime());
    }

    @Override
    int getDefaultLimit(Context context)
    {
        // A default config built by createConfigItem therefore has a piece size and send interval
        // of 0.
        return 0;
    }

    @Override
    int getDefaultUploadInterval(Context context)
    {
        return 0;
    }

    @Override
    String getConfigUrl()
    {
        return InitConfigTracker.getUrl(ApiType.INIT);
    }

    /**
     * Unlike the base fetch, this skips the task lookup and the cachedConfig check, and it ignores
     * taskId. Each call sends a request, and every response path in handleConfigResponse reaches
     * notifyResult.
     */
    @Override
    public void fetchConfig(Context context, int taskId, final ConfigCallback callback)
    {
        // Gets the url for the init api
        String targetUrl = getConfigUrl();
        NetService.fetchAppConfig(context, targetUrl, new ResponseListener()
        {
            @Override
            public void onSuccess(String response)
            {
                handleConfigResponse(response, callback);
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                notifyResult(callback, false);
            }
        });
    }
}
