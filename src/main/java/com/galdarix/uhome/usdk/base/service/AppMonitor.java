/*
 * Tracks whether the app is in the foreground and tells the SDK's system listeners when that
 * changes, driven by the activity start and stop lifecycle callbacks. The only state is one
 * AtomicBoolean that begins as true. A start event rechecks the state only while it is background,
 * and a stop event rechecks only while it is foreground. Each recheck compares the package of the
 * most recent task's top activity with the app's own package. Listeners are notified only when a
 * recheck actually flips the flag.
 */
package com.galdarix.uhome.usdk.base.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.MainThread;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.SystemListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Holder idiom: the instance is created when the holder class is first initialized, which
     * happens on the first getSingleInstance call.
     */
    static final class AppMonitorHolder {
        private static AppMonitor instance = new AppMonitor();
    }

    /**
     * Starting at true means early start events return at once; the flag can first become false
     * only through onActivityStopped.
     */
    private AtomicBoolean isForeground = new AtomicBoolean(true);

    public static AppMonitor getSingleInstance() {
        return AppMonitorHolder.instance;
    }

    @MainThread
    private void gotoBackground() {
        uSDKLogger.d("Monitor: gotoBackground");
        // Null entries in the listener list are skipped; every other listener receives false.
        for (SystemListener i : SDKManager.getInstance().getSystemListeners()) {
            if (i != null) {
                i.onAppStateChanged(false);
            }
        }
    }

    @MainThread
    private void gotoForeground() {
        uSDKLogger.d("Monitor: gotoForeground");
        for (SystemListener i : SDKManager.getInstance().getSystemListeners()) {
            if (i != null) {
                i.onAppStateChanged(true);
            }
        }
    }

    /**
     * Asks for at most one running task, the most recent, and compares its top activity's package
     * with pkgName; an empty list gives false.
     */
    public static boolean isForegroundApp(Context context, String pkgName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        return !tasksInfo.isEmpty()
                && pkgName.equals(tasksInfo.get(0).topActivity.getPackageName());
    }

    public boolean isForeground() {
        return isForeground.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //NOP
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Skipping the check while already foreground keeps gotoForeground from firing again for
        // each further activity that starts.
        if (isForeground.get()) {
            return;
        }
        Context context = activity.getApplicationContext();
        // Example: the flag is false, the user returns and an activity starts; the top task's
        // package equals the app's own, so the flag becomes true and listeners get true.
        isForeground.set(isForegroundApp(context, context.getPackageName()));
        if (isForeground.get()) {
            gotoForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //NOP
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //NOP
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Skipping the check while already background keeps gotoBackground from firing more than
        // once per transition.
        if (!isForeground.get()) {
            return;
        }
        Context context = activity.getApplicationContext();
        // Stopping one activity while another of the app's activities is on top leaves the flag
        // true, so no background event is sent.
        isForeground.set(isForegroundApp(context, context.getPackageName()));
        if (!isForeground.get()) {
            gotoBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //NOP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //NOP
    }

    //单例模式防止外部实例化
    private AppMonitor() {}
}
