/*
 * Application entry point that exposes a static application Context and, only in the app's main
 * process, sets up messaging, logging, the ESDK and uSDK device SDKs, push, networking and cookie
 * storage. Other processes stop right after storing the context. initRong also registers a
 * connection listener that reacts to sign-in conflicts and connection failures with toasts.
 */
package com.zalbelix.biz.cp.cloudplatformandroid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.PersistentCookieStore;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.market_new.util.USdkUtil;
import com.zalbelix.biz.cp.waterplane.MyApplication;
import com.zalbelix.biz.cp.waterplane.utils.ProcessUtil;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;

import io.rong.imkit.RongIM;

public class CloudServerApplication extends MyApplication {

    /**
     * Set at the start of onCreate, so getContext returns null before the application has been
     * created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check so getContext works in every process, not only the
        // main one.
        context = getApplicationContext();

        //仅在主进程中初始化
        String pName = ProcessUtil.getProcessName(this);
        String msg = "onCreate process--->" + (TextUtils.isEmpty(pName) ? "null" : pName);
        Log.e("CloudServerApplication", msg);
        // The main process is the one whose name equals the package name; a null name counts as a
        // secondary process and skips all setup.
        if (pName == null || !pName.equals(getPackageName()))
            return;
        Log.e("CloudServerApplication", "CloudServerApplication init");
        initRong();
        configLog();
        initESDK();
        initUSDK();
        initJpush();
        MultiDex.install(this);
        RetrofitManager.init(getApplicationContext());
        PersistentCookieStore.init(getApplicationContext());
    }


    private void initJpush() {
        JPushInterface.init(this);
    }

    private void configLog() {
        LogHelper.getInstance()
                .setLogStatus(BaseConstant.LOG_FLAG)
                .setSingleLine(false);
    }

    private void initESDK() {
        // APP_HOST_TYPE picks the platform: 0 develop, 2 verify, 1 product; any other value skips
        // init, yet debug output is still switched on below.
        if (BaseConstant.APP_HOST_TYPE == 0) {
            ESDKManager.getInstance().initSDKWithAppId("YOUR_ESDK_APP_ID",
                    "YOUR_ESDK_APP_SECRET",
                    ESDKConnectPlatformType.DEVELOP);
        } else if (BaseConstant.APP_HOST_TYPE == 2) {
            ESDKManager.getInstance().initSDKWithAppId("YOUR_ESDK_APP_ID",
                    "YOUR_ESDK_APP_SECRET",
                    ESDKConnectPlatformType.VERIFY);
        } else if (BaseConstant.APP_HOST_TYPE == 1) {
            ESDKManager.getInstance().initSDKWithAppId("YOUR_ESDK_APP_ID",
                    "YOUR_ESDK_APP_SECRET",
                    ESDKConnectPlatformType.PRODUCT);
        }
        ESDKManager.getInstance().setIsShowDebug(true);
    }

    private void initUSDK() {
        USdkUtil.initUSdk(this);
    }

    private void initRong() {
        RongIM.init(this);
        CloudServerApplication application = this;
        RongIM.setConnectionStatusListener(connectionStatus -> {
            switch (connectionStatus) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    ToastUtils.showShort("您的用户名在别的设备上登录，您被迫下线");
                    // The intent is started from the Application context, which has no task of its
                    // own, so FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP and SINGLE_TOP reuse
                    // an existing login screen and drop activities above it.
                    LoginActivity_.intent(application)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                    break;
                // The remaining listed statuses only show a toast; statuses not listed here are
                // ignored.
                case CONN_USER_BLOCKED:
                    ToastUtils.showShort("用户被封禁");
                    break;
                case NETWORK_UNAVAILABLE:
                    ToastUtils.showShort("网络不可用");
                    break;
                case SERVER_INVALID:
                    ToastUtils.showShort("服务器异常或无法连接");
            }
        });
    }
}
