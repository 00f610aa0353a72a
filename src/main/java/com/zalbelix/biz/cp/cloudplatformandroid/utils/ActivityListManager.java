/*
 * Keeps one process-wide list of open BaseActivity instances in the order they were added, so
 * callers can get the latest one, find one by class name or finish them all.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListManager {
    private static ActivityListManager instance;

    /**
     * The last element counts as the top activity; duplicates are allowed, and removeActivity
     * drops only the first matching entry.
     */
    private List<BaseActivity> allActivity = new ArrayList<>();

    private ActivityListManager() {
    }

    public static ActivityListManager getInstance() {
        // The inner check stops a thread that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (ActivityListManager.class) {
                if (instance == null) {
                    instance = new ActivityListManager();
                }
            }
        }
        return instance;
    }


    public void addActivity(BaseActivity activity) {
        allActivity.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        allActivity.remove(activity);
    }


    public List<BaseActivity> getAllPage() {
        // Returns the live list itself, so callers see later changes and can modify it.
        return allActivity;
    }

    public BaseActivity getTopActivity() {
        if (allActivity.size() > 0) {
            return allActivity.get(allActivity.size() - 1);
        }
        return null;
    }

    public void closeAllActivity() {
        for (BaseActivity activity : allActivity) {
            // Only calls finish(); entries stay in the list unless removed elsewhere.
            activity.finish();
        }
    }

    public BaseActivity getActivityByName(String name) {
        for (BaseActivity activity : allActivity) {
            // Matches the simple class name only; the first match in insertion order wins, null if
            // none.
            if (TextUtils.equals(activity.getClass().getSimpleName(), name)) {
                return activity;
            }
        }
        return null;
    }
}
