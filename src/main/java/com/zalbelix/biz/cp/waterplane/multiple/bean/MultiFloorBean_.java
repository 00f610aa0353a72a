/*
 * Creates the shared MultiFloorBean on the first getInstance_ call and returns it on later calls.
 * It is bound to the application context. While init_ runs, the view-change notifier is cleared
 * and then put back.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiFloorBean_ extends MultiFloorBean {
    private Context context_;
    private static MultiFloorBean_ instance_;

    private MultiFloorBean_(Context context) {
        context_ = context;
    }

    public static MultiFloorBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MultiFloorBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }
}
