package com.selnofen.dfga.sdk.config;

import android.content.Context;

import com.selnofen.dfga.sdk.model.Config;
import com.selnofen.dfga.sdk.model.OpsResult;
import com.selnofen.dfga.sdk.model.TaskInfo;
import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.net.NetService;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.TaskInfoCache;
import com.selnofen.dfga.sdk.utils.Logger;

/**
 * Config fetcher supports 3 parts business: 1.fetch config from server; 2.cache in memory,then persist to sharedPref;
 * 3.apply the config.
 */
public abstract class ConfigFetcher
{
    private static final int IDLE = 10; // state: not inited

    private static final int SENDING = 11; // state: apicall sending

    private static final int DONE = 12; // state: apicall Done

    private Config cachedConfig = null; // Cached instance

    private boolean configSuccess;

    private int state = IDLE; // State machine: IDLE -> SENDING -> DONE

    protected Context context;

    ConfigFetcher(Context context)
    {
        this.context = context;
    }

    /**
     * Create ConfigItem
     *
     * @param context context
     * @param taskId taskId
     * @return Config
     */
    public Config createConfigItem(Context context, int taskId)
    {
        // Defaults come from the subclass, so each fetcher falls back to its own stored interval
        // and piece size.
        Config configItem = new Config();
        configItem.setTrackingId(taskId);
        configItem.setAppId(String.valueOf(PreferencesTools.getTaskAppId(context, taskId)));
        configItem.setSendInterval(getDefaultUploadInterval(context));
        configItem.setPieceSize(getDefaultLimit(context));
        return configItem;
    }

    /**
     * Get config server url
     */
    abstract String getConfigUrl();

    /**
     * Fetch config
     */
    public void fetchConfig(Context context, int taskId, final ConfigCallback callback)
    {
        // Gets the task information for the currently used taskid
        TaskInfo taskInfo = TaskInfoCache.getInstance().getTaskInfo(context, taskId);
        // The fetch runs only once per instance: after a config has been cached, later calls do
        // nothing and never invoke the callback. Without task information the callback is told at
        // once, so the caller does not wait for a fetch that never runs.
        if (taskInfo != null && cachedConfig == null)
        {
            // state: apicall sending
            state = SENDING;
            // Gets the config url
            String targetUrl = getConfigUrl();
            NetService.fetchConfigById(context, targetUrl, taskInfo.getAid(), taskInfo.getTid(),
                    new ResponseListener()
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
        else if (taskInfo == null)
        {
            notifyResult(callback, cachedConfig != null);
        }
    }

    /**
     * Apply config
     */
    abstract void applyConfig(Config configItem);

    /**
     * Notify result
     */
    protected void notifyResult(ConfigCallback callback, boolean result)
    {
        // The state is set to DONE before the callback runs, so a callback that checks
        // isConfigLoaded() on this fetcher already sees it as finished.
        state = DONE;
        configSuccess = result;
        callback.onResult(result);
    }

    /**
     * Handle config response
     */
    protected void handleConfigResponse(String response, ConfigCallback callback)
    {
        OpsResult configResult = JsonUtil.fromJson(response, OpsResult.class);
        Logger.debug("result: %s configResult:%s", response, configResult);
        if (configResult == null)
        {
            Logger.error("get config from server failed.");
            notifyResult(callback, false);
            return;
        }
        // Only result 0 with a non-null config counts as success; 1, 2 and any other code leave
        // the cached config unchanged and report false.
        switch (configResult.getResult())
        {
            case 0:
                Config item = configResult.getConfig();
                if (item == null)
                {
                    notifyResult(callback, false);
                    return;
                }
                Logger.error("get config success:" + item.toString());
                // The config is cached before it is applied, so getConfigItem returns the server
                // values even if applyConfig only persists some of them.
                cachedConfig = item;
                applyConfig(cachedConfig);
                break;
            case 1:
                Logger.error("get config failed:" + configResult.getMessage());
                break;
            case 2:
                Logger.error("get config failed:" + configResult.getMessage());
                break;
            default:
                break;
        }
        // This is recomputed rather than tracked in the switch, so a new case that forgets to set
        // a flag still reports false unless the result is 0 with a config.
        boolean isSuccess = configResult.getResult() == 0 && configResult.getConfig() != null;
        notifyResult(callback, isSuccess);
    }

    /**
     * Get max num items of each piece allowed by client
     */
    abstract int getDefaultLimit(Context context);

    /**
     * Get the max time allowed by client
     */
    abstract int getDefaultUploadInterval(Context context);

    // / <summary>
    // / The state of fetching the config
    // / </summary>
    boolean isConfigLoaded()
    {
        // This is true after any outcome, success or failure; use isSuccess() to tell the two
        // apart.
        return state == DONE;
    }

    /**
     * Get config from memory
     */
    public Config getConfigItem(Context context)
    {
        // With no server config yet, this builds a fresh default from stored preferences on every
        // call instead of caching it.
        if (cachedConfig == null)
        {
            return createConfigItem(context, PreferencesTools.getTaskId(context));
        }
        return cachedConfig;
    }

    boolean isSuccess()
    {
        return configSuccess;
    }

    public interface ConfigCallback
    {
        void onResult(boolean result);
    }
}
