/*
 * Holds the numeric task, app and channel ids plus a version string for one task, built either
 * through the four-argument constructor or through chained setters that return this.
 */
package com.selnofen.dfga.sdk.model;

/**
 * 任务信息实体类
 */
public class TaskInfo {
    /**
     * The ids are ints here, while Event keeps task id and app id as strings, so copying them into
     * an Event needs a conversion such as String.valueOf.
     */
    private int tid;
    private int aid;
    private int channelId;
    private String taskVersion;

    public TaskInfo() {
    }

    public TaskInfo(int tid, int aid, int channelId, String taskVersion) {
        this.tid = tid;
        this.aid = aid;
        this.channelId = channelId;
        this.taskVersion = taskVersion;
    }

    public int getAid() {
        return aid;
    }

    public TaskInfo setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TaskInfo setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
        return this;
    }

    public int getTid() {
        return tid;
    }

    public TaskInfo setTid(int tid) {
        this.tid = tid;
        return this;
    }

    public int getChannelId() {
        return channelId;
    }

    public TaskInfo setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    @Override
    public String toString() {
        return "TaskInfo : " +
                "aid=" + aid +
                ", tid=" + tid +
                ", channelId=" + channelId +
                ", taskVersion='" + taskVersion;
    }
}
