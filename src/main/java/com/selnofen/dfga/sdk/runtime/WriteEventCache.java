/*
 * Caches one write-event id per process, creating it from DeviceInfo.getRandomId on first demand
 * and dropping it on reset. Both methods check the field, lock the class, then check again, so
 * concurrent callers of getWriteEvent share one generated id.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;

import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;

/**
 * 写入事件标识缓存
 */
public class WriteEventCache {


    private volatile String writeEvent = Constant.DefaultValue.NULL;

    private WriteEventCache() {
    }

    public static WriteEventCache getInstance() {
        return WriteEventCacheHolder.instance;
    }

    /**
     * 获取写入事件标识，为空时生成
     */
    public String getWriteEvent(Context context) {
        Logger.debug("getWriteEvent() In mWriteEvent:" + writeEvent);
        // Until resetWriteEvent runs, every call returns the same id.
        if (StringUtils.isEmpty(writeEvent)) {
            synchronized (WriteEventCache.class) {
                if (StringUtils.isEmpty(writeEvent)) {
                    writeEvent = DeviceInfo.getRandomId(context);
                }
            }
        }
        return writeEvent;
    }

    public void resetWriteEvent() {
        Logger.debug("resetWriteEvent() In mWriteEvent:" + writeEvent);
        if (!StringUtils.isEmpty(writeEvent)) {
            synchronized (WriteEventCache.class) {
                if (!StringUtils.isEmpty(writeEvent)) {
                    // Restores the default the field starts with, so a later getWriteEvent makes a
                    // new id whenever StringUtils.isEmpty treats that default as empty.
                    writeEvent = Constant.DefaultValue.NULL;
                }
            }
        }
    }

    private static class WriteEventCacheHolder {
        private static final WriteEventCache instance = new WriteEventCache();

    }

}
