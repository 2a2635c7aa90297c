/*
 * Keeps task settings in a process-wide map keyed by the task id as a string, backed by
 * PreferencesTools so the values outlive the process. cacheTaskInfo writes both copies,
 * getTaskInfo prefers memory and falls back to disk, and isValidTaskInfo checks that the ids are
 * positive.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;

import com.selnofen.dfga.sdk.DfgaConfig;
import com.selnofen.dfga.sdk.model.TaskInfo;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskInfoCache {
    private HashMap<String, TaskInfo> taskInfos;

    private TaskInfoCache() {
        taskInfos = new HashMap<>();
    }

    public static TaskInfoCache getInstance() {
        return TaskInfoCacheHolder.instance;
    }

    public synchronized TaskInfo getTaskInfo(Context context, int taskId) {
        TaskInfo taskInfo;
        // A disk read is not put into the map, so each miss reads preferences again.
        if (taskInfos.containsKey(String.valueOf(taskId))) {
            taskInfo = taskInfos.get(String.valueOf(taskId));
            Logger.verbose("get TaskInfo from memory taskInfo:" + taskInfo);
        } else {
            taskInfo = PreferencesTools.getTaskInfo(context, taskId);
            Logger.verbose("get TaskInfo from disk taskInfo:" + taskInfo);
        }
        return taskInfo;
    }

    public synchronized void cacheTaskInfo(Context context, DfgaConfig dfgaConfig) {
        TaskInfo taskInfo = new TaskInfo(dfgaConfig.taskId,
                dfgaConfig.appId,
                dfgaConfig.channelId,
                dfgaConfig.taskVersion);
        int taskId = dfgaConfig.taskId;
        // getInstance returns this same singleton, so this map is this.taskInfos.
        TaskInfoCache.getInstance().taskInfos.put(String.valueOf(taskId), taskInfo);
        PreferencesTools.saveTaskInfo(context, taskInfo);

        // Reading right after saveTaskInfo's apply already sees the new values, since apply
        // updates the in-memory preferences before writing to disk.
        Logger.debug(PreferencesTools.getTaskInfo(context, taskId).toString());
    }

    /**
     * A null info, tid <= 0 or aid <= 0 fails; when Logger.isDebug is true, the two id failures
     * throw IllegalStateException instead of returning false.
     */
    public boolean isValidTaskInfo(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        } if (taskInfo.getTid() <= 0) {
            Logger.debug("taskInfo: tid = " + taskInfo.getTid());
            if (Logger.isDebug()) throw new IllegalStateException("please call init app info first. tid = "
                    + taskInfo.getTid());
            return false;
        } else if (taskInfo.getAid() <= 0) {
            Logger.debug("taskInfo: aid = " + taskInfo.getAid());
            if (Logger.isDebug()) throw new IllegalStateException("please call initAppInfo first. aid:" + taskInfo.getAid());
            return false;
        } else {
            return true;
        }
    }
    /**
     * Joins each cached TaskInfo's toString with ", " in HashMap iteration order, and an empty map
     * gives an empty string.
     */
    public String describeTaskInfos() {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, TaskInfo>> it = this.taskInfos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TaskInfo> entry = it.next();
            sb.append(entry.getValue().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * The holder creates the instance on the first getInstance call, and class initialization
     * guarantees a single instance across threads.
     */
    private static class TaskInfoCacheHolder {
        private static final TaskInfoCache instance = new TaskInfoCache();
    }

}
