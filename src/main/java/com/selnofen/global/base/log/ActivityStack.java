/*
 * Keeps one process-wide set of activities that callers add to and remove from. It is an eagerly
 * created singleton with no public constructor, and it shares its state through getInstance.
 */
package com.selnofen.global.base.log;

import android.app.Activity;

import java.util.HashSet;

public final class ActivityStack {

    /**
     * A hash set, so adding the same activity twice keeps one entry, and the order of entries is
     * not kept.
     */
    private HashSet<Activity> activities = new HashSet<>();

    private static final ActivityStack instance = new ActivityStack();

    /**
     * Private so that the static instance below is the only one.
     */
    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
