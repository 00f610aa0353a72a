/*
 * Publish/subscribe dispatcher. Each router holds a subscriber list, and post hands each event to
 * every subscriber on the chosen thread: the caller's thread, the main thread via UIPoster, or the
 * uSDKAsyncTask pool. Routers are shared per key through a static map, with a separate default
 * router for empty or null keys. Subscribers therefore only receive events posted to the same
 * router instance they registered with.
 */
package com.galdarix.uhome.usdk.base.ev;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 路由器，用于分发事件
 */
public class EventRouter {
    /**
     * Created eagerly at class load and never stored in routerMap, so get("") and get(null) both
     * return this same router.
     */
    private static EventRouter defaultRouter = new EventRouter();

    private static final Map<String, EventRouter> routerMap = new HashMap<>();

    /**
     * Copy-on-write, so register or unregister during a dispatch loop does not throw. A running
     * loop keeps iterating the snapshot it started with.
     */
    private List<ISubscriber> subscriberList = new CopyOnWriteArrayList<ISubscriber>();

    private EventRouter() {

    }

    /**
     * Calls subscribers in list order on whatever thread runs this. An exception from one
     * subscriber stops the remaining ones from receiving this event.
     */
    private void postInternal(Event event) {
        for (ISubscriber subscriber : subscriberList) {
            subscriber.onEvent(event);
        }
    }

    /**
     * 获取路由器
     *
     * @param key 路由 key
     * @return 路由器
     */
    public static EventRouter get(String key) {
        if (TextUtils.isEmpty(key)) {
            return getDefault();
        }
        // The lock stops two threads asking for the same new key from each creating a router.
        // Routers are never removed, so the map grows by one entry for each distinct key.
        synchronized (routerMap) {
            EventRouter router = routerMap.get(key);
            if (router != null) {
                return router;
            }
            EventRouter newRouter = new EventRouter();
            routerMap.put(key, newRouter);
            return newRouter;
        }
    }

    /**
     * 获取默认路由
     *
     * @return 路由
     */
    public static EventRouter getDefault() {
        return defaultRouter;
    }

    /**
     * 投递事件，默认线程池
     *
     * @param event 事件
     */
    public void post(Event event) {
        post(event, ThreadMode.POOL);
    }

    /**
     * 投递事件
     *
     * @param event      事件
     * @param threadMode 线程模型
     */
    public void post(final Event event, ThreadMode threadMode) {
        if (event == null) {
            uSDKLogger.w("post event with null");
            return;
        }
        // A null mode falls back to POOL, matching the one-argument overload.
        if (threadMode == null) {
            threadMode = ThreadMode.POOL;
        }
        switch (threadMode) {
            case CURRENT:
                postInternal(event);
                break;
            case MAIN:
                UIPoster.getInstance().post(() -> postInternal(event));
                break;
            case POOL:
                uSDKAsyncTask.execute(() -> postInternal(event));
                break;
        }
    }

    /**
     * 注册接收事件
     *
     * @param subscriber 事件接收器
     */
    public void register(ISubscriber subscriber) {
        if (subscriber == null) {
            uSDKLogger.w("register subscriber with null");
            return;
        }
        // There is no duplicate check. Registering the same subscriber twice makes it receive each
        // event twice, and one unregister removes only one copy.
        subscriberList.add(subscriber);
    }

    /**
     * 取消注册接收事件的器件
     *
     * @param subscriber 事件接收器
     */
    public void unregister(ISubscriber subscriber) {
        if (subscriber == null) {
            uSDKLogger.w("unregister subscriber with null");
            return;
        }
        subscriberList.remove(subscriber);
    }
}
