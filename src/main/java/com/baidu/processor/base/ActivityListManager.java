/*
 * Keeps one process-wide list of activities so they can be registered, unregistered and finished
 * together. The list is static, so every caller of the lazily created single instance shares the
 * same list.
 */
package com.baidu.processor.base;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityListManager {
    private static ActivityListManager mManager = null;
    private static LinkedList<Activity> sActivityList = new LinkedList<>();

    private ActivityListManager() {}

    public static ActivityListManager getInstance() {
        if (mManager == null) {
            synchronized (ActivityListManager.class) {
                if (mManager == null) {
                    mManager = new ActivityListManager();
                }
            }
        }
        return mManager;
    }

    public void addActivity(Activity activity) {
        if (sActivityList != null) {
            sActivityList.add(activity);
        }
    }

    /**
     * Calls finish on each listed activity but leaves them all in the list; an entry is dropped
     * only when removeActivity runs for it.
     */
    public void finisAll() {
        for (Activity activity : sActivityList) {
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (sActivityList != null) {
            sActivityList.remove(activity);
        }
    }
}
