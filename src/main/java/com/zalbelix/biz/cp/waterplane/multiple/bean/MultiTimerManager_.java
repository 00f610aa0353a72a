/*
 * Creates the shared MultiTimerManager on the first getInstance_ call and returns that same object
 * on later calls. It keeps the application context. While init_ runs, the view-change notifier is
 * set to null and then restored.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiTimerManager_ extends MultiTimerManager {
    private Context context_;
    private static MultiTimerManager_ instance_;

    private MultiTimerManager_(Context context) {
        context_ = context;
    }

    public static MultiTimerManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MultiTimerManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }
}
