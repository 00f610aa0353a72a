/*
 * Keeps a process-wide stack of activities in a lazily created singleton that every static method
 * reaches through the private get(). Callers push with add and must remove each activity
 * themselves, since nothing here follows the lifecycle. finish(Class) both finishes and removes
 * the first match. No method is synchronized.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 用于管理activity的堆栈, 提供获取指定activity或最上面activity以及关闭activity的方法
 */

public class AppManager {

    // 单例实例
    private static AppManager sInstance;
    // 保存所有的Activity的栈
    private Stack<Activity> mActivities = new Stack<>();

    private AppManager() {}

    /**
     * Builds the instance on the first call, so the stack exists before any public method touches
     * it.
     */
    private static AppManager get() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    // 增加指定的Activity到栈中
    public static void add(Activity activity) {
        get().mActivities.add(activity);
    }

    // 移除最上层的Activity
    public static void removeCurrent() {
        AppManager instance = AppManager.get();
        if (instance.mActivities.isEmpty()) {
            return;
        }
        // lastElement is the most recently added entry, the same one top() returns via peek.
        Activity activity = instance.mActivities.lastElement();
        remove(activity);
    }

    //移除指定的Activity
    public static void remove(Activity activity) {
        if (activity != null) {
            AppManager instance = AppManager.get();
            instance.mActivities.remove(activity);
        }
    }

    // 结束指定Class的Activity
    public static void finish(Class<?> clazz) {
        AppManager instance = AppManager.get();
        if (instance.mActivities.isEmpty()) {
            return;
        }
        // Iterates from the bottom of the stack, so the oldest matching activity is finished. The
        // break right after remove ends the loop before the iterator steps over the modified
        // stack.
        for (Activity activity : instance.mActivities) {
            if (activity.getClass().equals(clazz)) {
                activity.finish();
                remove(activity);
                break;
            }
        }
    }

    //获取指定的Activity
    public static Activity get(Class<?> clazz) {
        AppManager instance = AppManager.get();
        // Matching uses exact class equality, so an instance of a subclass of clazz is not found.
        // The result is the oldest match or null.
        for (Activity activity : instance.mActivities) {
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    //获取所有的Activity
    public static Stack<Activity> getAll() {
        AppManager instance = AppManager.get();
        // Returns the live stack itself, so any change the caller makes alters the shared state.
        return instance.mActivities;
    }

    //获取栈顶的Activity
    public static Activity top() {
        AppManager instance = AppManager.get();
        if (instance.mActivities.isEmpty()) {
            return null;
        }
        return instance.mActivities.peek();
    }

    //清空
    public static void clear() {
        AppManager instance = AppManager.get();
        instance.mActivities.clear();
    }
}
