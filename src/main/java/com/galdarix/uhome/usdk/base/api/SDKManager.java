/*
 * Singleton facade that wires platform hooks around the base service. init registers an
 * activity-lifecycle observer and a screen on/off receiver on the runtime context before
 * delegating to SDKBaseService, and uninit unregisters both before delegating teardown. start and
 * startModule pass straight through to the same service. A synchronized list holds SystemListeners
 * and hands out copies, so callers can iterate without the lock. Version queries are read from
 * VersionManager.
 */
package com.galdarix.uhome.usdk.base.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKBaseService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.service.ScreenMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是SDK的主要管理类.负责SDK的启动和运行.
 * <p>
 * 开发者使用之前, 请注意先调用{@link #init()}初始化SDK.
 * <p>
 * 请调用{@link #startModule(ISimpleCallback)}启动模块所需的服务.
 * <p>
 * 开发者如果希望释放SDK使用的资源, 请调用{@link #uninit()}.
 */
public class SDKManager {
    /**
     * 中国IDC
     */
    public static final int IDC_AREA_CHINA = 0;
    /**
     * 北美IDC
     */
    public static final int IDC_AREA_NORTH_AMERICA = 1;
    /**
     * 欧洲IDC
     */
    public static final int IDC_AREA_EUROPE = 2;
    /**
     * 东南亚IDC
     */
    public static final int IDC_AREA_SOUTHEAST_ASIA = 3;

    /**
     * Guarded by this object's monitor: every add, remove and read goes through a synchronized
     * method.
     */
    private List<SystemListener> mSystemListeners = new ArrayList<>();
    
    private SDKManager() {
    }

    /**
     * The holder class defers creating the singleton until getInstance first runs, and JVM
     * class-initialization locking makes that creation happen once across threads.
     */
    private static final class SDKManagerHolder {
        private static SDKManager instance = new SDKManager();
    }

    /**
     * 获取唯一的SDKManager.
     *
     * @return SDKManager实例.
     */
    public static SDKManager getInstance() {
        return SDKManagerHolder.instance;
    }

    /**
     * 添加系统监听器.
     *
     * @param systemListener 系统监听器.
     */
    public synchronized void addSystemListener(SystemListener systemListener) {
        // Null is ignored. The same listener added twice is stored twice, and one remove drops
        // only its first occurrence.
        if (systemListener != null) {
            mSystemListeners.add(systemListener);
        }
    }

    /**
     * 获取SDK发布日期.
     *
     * @return 日期.
     */
    public String getReleaseDate() {
        return VersionManager.getInstance().getSDKReleaseDate();
    }

    /**
     * 获取SDK版本.
     *
     * @return 版本号.
     */
    public String getSDKVersion() {
        return VersionManager.getInstance().getSDKVersion();
    }

    /**
     * 获取系统监听器.
     *
     * @return 返回监听器.
     */
    public synchronized List<SystemListener> getSystemListeners() {
        // Returns a snapshot, so later adds or removes do not change a list the caller is
        // iterating.
        return new ArrayList<>(mSystemListeners);
    }

    public ErrorConst init() {
        Context context = SDKRuntime.getInstance().getContext();
        if (context != null) {
            // The cast requires the runtime context to be the Application. Any failure here,
            // including a receiver registration error, is only logged, and initialization still
            // proceeds.
            try {
                ((Application) context).registerActivityLifecycleCallbacks(AppMonitor.getSingleInstance());
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                context.registerReceiver(ScreenMonitor.getSingleInstance(), filter);
            } catch (Exception e) {
                uSDKLogger.e("registerReceiver<%s> exception<%s>", ScreenMonitor.getSingleInstance(), e.getMessage());
            }
        }
        // Runs even when the context is null or hook registration failed, so the base service
        // result alone decides the returned status.
        return SDKBaseService.getInstance().init();
    }

    /**
     * 移除系统监听器.
     *
     * @param systemListener 系统监听器.
     */
    public synchronized void rmSystemListener(SystemListener systemListener) {
        if (systemListener != null) {
            mSystemListeners.remove(systemListener);
        }
    }

    public uSDKError start() {
        return SDKBaseService.getInstance().start();
    }

    /**
     * 启动功能所需服务.
     *
     * @param callback 启动结果回调.
     */

    public void startModule(ISimpleCallback callback) {
        SDKBaseService.getInstance().startModule(callback);
    }

    public ErrorConst uninit() {

        Context context = SDKRuntime.getInstance().getContext();
        if (context != null) {
            ((Application) context).unregisterActivityLifecycleCallbacks(AppMonitor.getSingleInstance());
            try {
                // Unregistering a receiver that was never registered throws, for example after
                // init logged a registration failure; the try keeps teardown going.
                context.unregisterReceiver(ScreenMonitor.getSingleInstance());
            } catch (Exception e) {
                uSDKLogger.e("unregisterReceiver<%s> exception<%s>", ScreenMonitor.getSingleInstance(), e.getMessage());
            }
        }
        return SDKBaseService.getInstance().unInit();
    }
}
