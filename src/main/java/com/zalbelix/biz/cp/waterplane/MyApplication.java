/*
 * Application entry point that sets up app-wide services once, in the main process only. onCreate
 * registers the notification channel, starts RongIM, configures Logger, builds the shared Volley
 * queue over HttpsHurlStack, stores the application context, configures the Umeng and
 * social-platform keys, sets the refresh-layout defaults and starts the X5 core, then tracks the
 * last started activity. The static getters hand the queue, the context and that activity to the
 * rest of the app. A process whose name is not the package name skips all of this, so its statics
 * stay null.
 */
package com.zalbelix.biz.cp.waterplane;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalbelix.biz.cp.waterplane.net.HttpsHurlStack;
import com.zalbelix.biz.cp.waterplane.utils.ProcessUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;

import logger.LogLevel;
import logger.Logger;

public class MyApplication extends MultiDexApplication {
    public static final String TAG = "appqueuetag";
    /**
     * Shared by every caller of getQueue; it is created in onCreate, or lazily from context if it
     * is still null when first requested.
     */
    private static RequestQueue queue;
    private final String GLOBAL_TAG = "CLOUD--";
    public static String CHANNEL_ID = "channel";
    String token = "YOUR_TOKEN";
    /**
     * Application context. It is set only after the main-process check passes, so in other
     * processes it stays null.
     */
    private static Context context;
    /**
     * Last activity to reach onStarted. Nothing clears it when that activity stops or is
     * destroyed, so it can refer to one that is no longer on screen.
     */
    private static Activity sActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes share the package but report a different process name, so they
        // return here without any initialization.
        String processName = ProcessUtil.getProcessName(this);
        String packageName = getPackageName();
        // Only initialize in the main process
        if (processName == null || !processName.equals(packageName)) {
            return;
        }
        Log.e("MyApplication", "MyApplication init");
        createNotificationChannel();

        // Runs before the Volley queue and context are set, right after the channel is registered.
        RongIM.init(this);

        // With LogLevel.NONE, output from this Logger is suppressed for the whole app, including
        // the X5 callback's Logger.e.
        Logger.init(GLOBAL_TAG).hideThreadInfo().setLogLevel(LogLevel.NONE);

        // The queue is built on the application context so it is not tied to any single activity.
        queue = Volley.newRequestQueue(getApplicationContext(), new HttpsHurlStack());

        // Assigned after the queue exists, so getQueue can rebuild the queue from this context
        // only after this line has run.
        context = getApplicationContext();

        initUM();


        // These defaults are given as class names and apply to TwinklingRefreshLayout instances
        // created after this point.
        TwinklingRefreshLayout.setDefaultHeader(SinaRefreshView.class.getName());
        TwinklingRefreshLayout.setDefaultFooter(LoadingView.class.getName());

        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Logger.e("QbSdk onViewInitFinished is" + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });

        // Only onActivityStarted does anything, which keeps sActivity pointing at the most
        // recently started activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                sActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Returns the queue built in onCreate. If it is still null, the queue is logged as missing and
     * rebuilt from the stored context, then cached.
     */
    public static RequestQueue getQueue() {
        if (queue == null) {
            Log.e(TAG, "MyApplication getQueue: null!!!!!!!!");
            queue = Volley.newRequestQueue(context, new HttpsHurlStack());
        }
        return queue;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static Context getContext() {
        return context;
    }

    private void initJpush() {
    }

    /**
     * Turns off Umeng logging, initializes Umeng with null key and channel arguments, then
     * registers the Weixin, Sina Weibo and QQ platform keys used by the social SDK.
     */
    private void initUM() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    /**
     * Only API 26 and above have notification channels. On older versions nothing is registered,
     * and notifications do not need CHANNEL_ID.
     */
    private void createNotificationChannel() {
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.   渠道设置完后，不能改变行为
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "channel_name";
            String description = "channel_description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications posted on API 26 and above must use this same CHANNEL_ID to appear
            // under this channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
