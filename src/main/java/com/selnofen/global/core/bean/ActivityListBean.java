package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of getActivityList.
 */
public class ActivityListBean {
    @Expose
    @SerializedName("activities")
    private List<ActivityBean> activities;

    public List<ActivityBean> getActivities() {
        return activities;
    }
}
