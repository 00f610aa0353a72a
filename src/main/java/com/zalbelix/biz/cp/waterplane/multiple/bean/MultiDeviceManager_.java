/*
 * Creates the shared MultiDeviceManager on the first getInstance_ call and returns that same
 * instance on later calls. It stores the application context rather than the caller's. While init_
 * runs, the view-change notifier is set to null and then restored.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiDeviceManager_ extends MultiDeviceManager {
    private Context context_;
    private static MultiDeviceManager_ instance_;

    private MultiDeviceManager_(Context context) {
        context_ = context;
    }

    public static MultiDeviceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MultiDeviceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }
}
