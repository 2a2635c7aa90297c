/*
 * Singleton that starts the client and monitor config fetches once and picks an upload policy when
 * both have finished. It then hands that policy to UploadScheduler. The getters derive intervals,
 * batch sizes and stop flags from each fetcher's cached config, or from preference defaults,
 * clamping values into fixed ranges. Negative intervals are passed through unchanged as markers.
 * Until init has run, the fetchers and context are null, so every getter falls back to its default
 * value.
 */
package com.selnofen.dfga.sdk.config;

import android.content.Context;

import com.selnofen.dfga.sdk.model.Config;
import com.selnofen.dfga.sdk.runtime.UploadScheduler;
import com.selnofen.dfga.sdk.service.UploadPolicy;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.Logger;

public class UploadManager
{
    /**
     * The context given to the first init call; it also serves as the only-once flag for init.
     */
    private Context instance;

    private UploadPolicy uploadMode;

    private ClientConfigFetcher clientFetcher;



    private InitConfigFetcher initFetcher;

    private MonitorConfigFetcher monitorFetcher;

    private static class InstanceHolder
    {
        private final static UploadManager instance = new UploadManager();
    }

    private UploadManager(){}


    public static UploadManager getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Ranges are [3, 3600] with default 3 for client events and [60, 3600] with default 60 for
     * monitor events. Negative values return untouched so -1, -2 and -3 keep their marker meaning.
     * For example, client 2 becomes 3, monitor 5000 becomes 60, and -3 stays -3. With no fetcher
     * the value starts at 0 and falls to the default.
     */
    private int getUploadInterval(Context context, boolean isSDKEvent)
    {
        int minValue = 60;
        int maxValue = 3600;
        int defaultValue = 60;
        Config configItem;
        if (isSDKEvent)
        {
            configItem = getClientConfig(context);
            minValue = 3;
            defaultValue = 3;
        } else
        {
            configItem = getMonitorConfig(context);
        }

        int sendInterval = 0;
        if (configItem != null)
        {
            sendInterval = configItem.getSendInterval();
        }
        if (sendInterval < 0)
        {
            return sendInterval;
        }
        if (sendInterval < minValue || sendInterval > maxValue)
        {
            sendInterval = defaultValue;
        }
        return sendInterval;
    }

    /**
     * Each callback checks whether the other fetcher has already reached DONE, so updateUploadMode
     * runs only from whichever finishes second. A fetcher that finishes at once, with no task
     * info, just waits for the other.
     */
    private void startFetching(int taskId)
    {
        if (null == clientFetcher)
        {
            clientFetcher = new ClientConfigFetcher(instance);
        }
        if (null == monitorFetcher)
        {
            monitorFetcher = new MonitorConfigFetcher(instance);
        }
        clientFetcher.fetchConfig(instance, taskId, new ConfigFetcher.ConfigCallback()
        {
            @Override
            public void onResult(boolean result)
            {
                if (monitorFetcher.isConfigLoaded())
                {
                    updateUploadMode(result, monitorFetcher.isSuccess());
                }
            }
        });
        monitorFetcher.fetchConfig(instance, taskId, new ConfigFetcher.ConfigCallback()
        {
            @Override
            public void onResult(boolean result)
            {
                if (clientFetcher.isConfigLoaded())
                {
                    updateUploadMode(clientFetcher.isSuccess(), result);
                }
            }
        });
    }

    /**
     * The two flags are only logged; the policy comes from the current configs. Both running gives
     * CLIENT_AND_MONITOR when intervals match, or CLIENT_OR_MONITOR otherwise, as with client 3
     * and monitor 60. Only the monitor running gives MONITOR, only the client gives CLIENT, and
     * both stopped passes null.
     */
    private void updateUploadMode(boolean clientLogResult, boolean monitorLogResult)
    {
        Logger.error("clientLogResult = " + clientLogResult + ", logxResult = " + monitorLogResult);
        uploadMode = null;
        int clientLogInterval = getClientInterval(instance);
        int monitorInterval = getMonitorInterval(instance);
        boolean isClientLogUploadStoped = isClientStopped(instance);
        boolean isMonitorLogUploadStopped = isMonitorStopped(instance);
        Logger.error("updateFinish() isClientLogUploadStoped = "
                + isClientLogUploadStoped + ", isMonitorLogUploadStopped = "
                + isMonitorLogUploadStopped + ", clientInterval  = "
                + clientLogInterval + ", monitorInterval = " + monitorInterval);
        if (!isClientLogUploadStoped && !isMonitorLogUploadStopped)
        {
            uploadMode = UploadPolicy.CLIENT_AND_MONITOR;
            if (clientLogInterval != monitorInterval)
            {
                uploadMode = UploadPolicy.CLIENT_OR_MONITOR;
            }
        } else if (isClientLogUploadStoped && !isMonitorLogUploadStopped)
        {
            uploadMode = UploadPolicy.MONITOR;
        } else if (!isClientLogUploadStoped)
        {
            uploadMode = UploadPolicy.CLIENT;
        }
        //启动上传

        UploadScheduler.getInstance().init(instance, uploadMode);
    }

    /**
     * An interval of -1 or -2 means uploads are stopped; a null config counts as not stopped.
     */
    private boolean isFailureConfig(Config configItem)
    {

        if (null != configItem)
        {
            int value = configItem.getSendInterval();
            return -1 == value || -2 == value;
        }
        return false;
    }

    /**
     * The piece size is multiplied by 5 and must fall in [50, 2500], otherwise 50 is used. For
     * example, piece 20 gives 100, piece 600 gives 3000 and falls back to 50, and no fetcher gives
     * 0 and falls back to 50.
     */
    private int getBatchSize(Context context, boolean isClientEvent)
    {
        int size = 0;
        if (isClientEvent)
        {
            Config configItem = getClientConfig(context);
            if (null != configItem)
            {
                size = configItem.getPieceSize();
            }
        } else
        {
            Config configItem = getMonitorConfig(context);
            if (null != configItem)
            {
                size = configItem.getPieceSize();
            }
        }
        size *= 5;
        if (size < 50 || size > 2500)
        {
            size = 50;
        }
        return size;
    }

    private void fetchInitConfig()
    {
        if (null == initFetcher)
        {
            initFetcher = new InitConfigFetcher(instance);
        }
        // The task id argument is ignored by InitConfigFetcher. The result goes in as the client
        // flag, which updateUploadMode only logs.
        initFetcher.fetchConfig(instance, Constant.unsetValue, new ConfigFetcher.ConfigCallback()
        {
            @Override
            public void onResult(boolean result)
            {
                updateUploadMode(result, false);
            }
        });
    }

    private Config getClientConfig(Context context)
    {
        if (null != clientFetcher)
        {
            // The fetcher returns its cached server config or, before one arrives, a fresh config
            // built from stored preferences.
            return clientFetcher.getConfigItem(context);
        }
        return null;
    }

    private Config getMonitorConfig(Context context)
    {
        if (null != monitorFetcher)
        {
            return monitorFetcher.getConfigItem(context);
        }
        return null;
    }

    public int getClientInterval(Context context)
    {
        return getUploadInterval(context, true);
    }

    /**
     * Only the first call takes effect; later calls with another context or task id are ignored.
     */
    public void init(Context context,int taskId)
    {
        if (instance != null)
        {
            return;
        }
        instance = context;
        Logger.info("sdktype: ",  "SDK_TYPE_GAME");
        startFetching(taskId);
    }

    public boolean isIntervalValid(Context context)
    {
        // This works only because getUploadInterval passes negative values through unclamped.
        return !(-3 == getClientInterval(context));
    }

    public int getMonitorInterval(Context context)
    {
        return getUploadInterval(context, false);
    }

    public int getClientBatchSize(Context context)
    {
        return getBatchSize(context, true);
    }

    public int getMonitorBatchSize(Context context)
    {
        return getBatchSize(context, false);
    }

    public boolean isClientStopped(Context context)
    {
        return isFailureConfig(getClientConfig(context));
    }

    public boolean isMonitorStopped(Context context)
    {
        return isFailureConfig(getMonitorConfig(context));
    }

}
