/*
 * Publishes events in-process. register scans an object's class and all its superclasses for
 * @Subscribe methods with exactly one parameter and files them by that parameter type. sendEvent
 * queues the event, optionally delayed, as a message on a dedicated handler thread, and
 * handleMessage then hands it to dispatchMessage. dispatchMessage calls every subscriber filed
 * under the event's exact runtime class by reflection. Runnables skip the subscribers and are
 * simply posted to the same thread, and cancel removes whichever kind is still pending. register
 * and unregister are synchronized, and the copy-on-write sets let dispatch iterate while they
 * change.
 */
package com.galdarix.uhome.usdk.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.BeanUtil;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * 用于事件发布订阅的消息总线. <p>
 *
 * 维护一份订阅者的集合，提供注册、取消注册，及事件发布的方法. 并且：
 *
 * <p> 1. 异步处理事件；
 * <p> 2. 提供延迟发送事件的能力；
 * <p> 3. 支持优雅取消事件的响应；
 * <p> 4. 订阅者注解形式，一次性支持多个事件接收通道；
 * <p> 5. 支持线程安全地添加、移除事件订阅者.
 *
 */
public final class EventBus implements Handler.Callback {

    /**
     * Marks bus events, so handleMessage ignores other message codes and cancel removes only
     * messages with this code.
     */
    private static final int MSG_EVENT = 1024;

    /**
     * Maps an event class to the subscriber methods filed under it; a class with no subscribers
     * left is removed from the map by unregister.
     */
    private final ConcurrentHashMap<Class<?>, CopyOnWriteArraySet<EventSubscriber>> subscribers
            = new ConcurrentHashMap<>();

    private final Handler eventHandler;

    /** 禁止从外部构造. */
    private EventBus() {
        // A single thread that lives as long as the singleton; every event and posted Runnable
        // runs on it one after another, so a slow subscriber delays everything queued behind it.
        HandlerThread eventThread = new HandlerThread("#EventBus");
        eventThread.start();
        eventHandler = new Handler(eventThread.getLooper(), this);
    }

    /**
     * 消息分发.
     *
     * @param event 消息
     */
    private void dispatchMessage(Object event) {
        if (subscribers.isEmpty()) {
            uSDKLogger.w("EventBus: target list empty!");
            return;
        }

        // Lookup uses the exact runtime class, so a method taking Object is filed under
        // Object.class and receives no String event.
        Set<EventSubscriber> methodBuckets = subscribers.get(event.getClass());
        if (methodBuckets == null || methodBuckets.size() == 0) {
            uSDKLogger.w("EventBus: target object not register!");
            return;
        }

        // Iterates the set in insertion order. An exception from one subscriber is logged and the
        // remaining subscribers are still called.
        for (EventSubscriber subscriber : methodBuckets) {
            Object[] params = {event};
            try {
                // This lets private annotated methods be invoked too.
                if (!subscriber.method.isAccessible()) {
                    subscriber.method.setAccessible(true);
                }
                subscriber.method.invoke(subscriber.target, params);
            } catch (Exception e) {
                uSDKLogger.e("EventBus: target = %s method = %s args = %s invoked error %s",
                        subscriber.target, subscriber.method.getName(), params, e.getMessage());
            }
        }
    }

    /**
     * 获取所有带注解的事件类型.
     */
    private Map<Class<?>, List<EventSubscriber>> findAllSubscribers(Object target) {
        final Map<Class<?>, List<EventSubscriber>> resultMap = new HashMap<>(8);

        final List<Method> methods = getAnnotatedMethods(target);

        for (final Method method : methods) {
            final Class<?>[] parameterTypes = method.getParameterTypes();

            // Methods with zero or several parameters are skipped with a warning, so they never
            // receive events.
            if (parameterTypes.length != 1) {
                uSDKLogger.w("EventBus: parameter types length not support!");
                continue;
            }

            final Class<?> rawTypes = parameterTypes[0];

            List<EventSubscriber> methodBuckets = resultMap.get(rawTypes);

            if (methodBuckets == null) {
                methodBuckets = new ArrayList<>();
                resultMap.put(rawTypes, methodBuckets);
            }

            // Priority comes from the annotation and becomes part of subscriber equality.
            final Subscribe annotationX = method.getAnnotation(Subscribe.class);

            final EventSubscriber subscriber =
                    new EventSubscriber(method, target, annotationX.priority());

            methodBuckets.add(subscriber);
        }
        return resultMap;
    }

    /**
     * Includes the target's class and every superclass up to Object, but not interfaces, so
     * annotated interface default methods are never found.
     */
    private Set<Class<?>> findRawTypes(Object target) {
        Set<Class<?>> rawTypes = new HashSet<>();
        Class<?> targetCls = target.getClass();
        rawTypes.add(targetCls);

        Class<?> superCls = targetCls.getSuperclass();
        findSuperRawType(rawTypes, superCls);
        return rawTypes;
    }

    private void findSuperRawType(Set<Class<?>> rawTypes, Class<?> superCls) {
        if (superCls == null) {
            return;
        }
        rawTypes.add(superCls);
        // Recursion stops at null, which is the superclass of Object.
        findSuperRawType(rawTypes, superCls.getSuperclass());
    }

    /**
     * 获取注解过的所有方法.
     *
     * @return 方法列表
     */
    private List<Method> getAnnotatedMethods(Object target) {
        final List<Method> annotatedMethods = new ArrayList<>();
        final Set<Class<?>> rawTypes = findRawTypes(target);
        for (Class<?> type : rawTypes) {
            // getDeclaredMethods returns private methods but not inherited ones, which is why each
            // class in the hierarchy is scanned separately.
            final Method[] methods  = type.getDeclaredMethods();

            for (final Method method : methods) {
                // Synthetic methods such as compiler bridges are excluded, even when they carry
                // the annotation.
                if (method.isAnnotationPresent(Subscribe.class) && !method.isSynthetic()) {
                    annotatedMethods.add(method);
                }
            }
        }

        return annotatedMethods;
    }

    /** 获取总线单例对象. */
    public static EventBus getInstance() {
        return EventBusHolder.instance;
    }

    private static final class EventBusHolder {
        static final EventBus instance = new EventBus();
    }

    /**
     * 取消处理事件. <p>
     *
     * @param event 即将被取消处理的事件
     */
    public final void cancel(Object event) {
        if (null == event) {
            uSDKLogger.w("EventBus: origin event is null!");
            return;
        }

        // Runnables were posted as callbacks and are removed that way; any other object is removed
        // as the payload of a pending MSG_EVENT message. Events that have already been dispatched
        // are not affected.
        if (event instanceof Runnable) {
            eventHandler.removeCallbacks((Runnable) event);
        } else {
            eventHandler.removeMessages(MSG_EVENT, event);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == MSG_EVENT) {
            dispatchMessage(msg.obj);
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // the plain Handler built in the constructor.
        return false;
    }

    /**
     * 注册事件接受管道. <p>
     *
     * @param target 事件接受管道
     */
    public final synchronized void register(Object target) {
        if (null == target) {
            uSDKLogger.w("EventBus: target object is null when register!");
            return;
        }

        // New EventSubscriber objects compare equal to ones from an earlier registration of the
        // same target, so registering twice adds no duplicates to the sets.
        Map<Class<?>, List<EventSubscriber>> resultMap = findAllSubscribers(target);
        for (Map.Entry<Class<?>, List<EventSubscriber>> entry : resultMap.entrySet()) {
            Class<?> dispatchType = entry.getKey();
            Collection<EventSubscriber> subsToRegister = entry.getValue();
            CopyOnWriteArraySet<EventSubscriber> eventSubscribers = subscribers.get(dispatchType);
            if (eventSubscribers == null) {
                CopyOnWriteArraySet<EventSubscriber> newArraySet = new CopyOnWriteArraySet<>();
                // If another thread created the set first, putIfAbsent returns it and that set is
                // used, so no registration is lost to a replaced set.
                CopyOnWriteArraySet<EventSubscriber> arraySetInMap
                        = subscribers.putIfAbsent(dispatchType, newArraySet);
                eventSubscribers = BeanUtil.firstNonNull(arraySetInMap, newArraySet);
            }
            eventSubscribers.addAll(subsToRegister);
        }
    }

    /**
     * 发送一个延迟事件. <p>
     *
     * @param event 要被延迟处理的事件
     */
    public final void sendEvent(Object event) {
        // Even with no delay, the event is queued and dispatched later on the bus thread; the
        // caller returns right away.
        sendEvent(event, 0);
    }

    /**
     * 发送一个延迟事件. <p>
     *
     * @param event       要被延迟处理的事件
     * @param delayMills 延迟时间（毫秒）
     */
    public final void sendEvent(Object event, long delayMills) {
        sendEvent(event, delayMills, TimeUnit.MILLISECONDS);
    }

    /**
     * 发送一个延迟事件. <p>
     *
     * 事件将分发给订阅该事件类型的方法. 例如：
     *
     * <p>  {@code
     *    @Subscribe(priority = Subscribe.PRIORITY_HIGHEST)
     *    public void onMessageReceived(CustomMessage event) {
     *      // do something with current message...
     *    }
     * }
     *
     * @param obj          要被延迟处理的事件
     * @param delayTime     延迟时间
     * @param delayTimeUnit 延迟时间单位
     */
    public final void sendEvent(Object obj, long delayTime, TimeUnit delayTimeUnit) {
        final Message msg = eventHandler.obtainMessage();
        msg.obj = obj;
        msg.what = MSG_EVENT;
        // The delay is converted to milliseconds, so 2 with TimeUnit.SECONDS becomes 2000 ms.
        eventHandler.sendMessageDelayed(msg, delayTimeUnit.toMillis(delayTime));
    }

    /**
     * 发送一个延迟实践.
     *
     * @param runnable runnable
     */
    public final void sendEvent(Runnable runnable) {
        this.sendEvent(runnable, 0);
    }

    /**
     * 发送一个延迟事件.
     *
     * @param runnable runnable
     * @param delayTime delayTime
     */
    public final void sendEvent(Runnable runnable, long delayTime) {
        this.sendEvent(runnable, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 发送一个延迟实践.
     *
     * @param runnable runnable
     * @param delayTime delayTime
     * @param delayTimeUnit delayTimeUnit
     */
    public final void sendEvent(Runnable runnable, long delayTime, TimeUnit delayTimeUnit) {
        // The Runnable runs on the bus thread and no subscribers are involved.
        eventHandler.postDelayed(runnable, delayTimeUnit.toMillis(delayTime));
    }

    /**
     * 取消注册事件接受管道. <p>
     *
     * @param target 被取消注册的事件接受管道
     */
    public final synchronized void unregister(Object target) {
        if (null == target) {
            uSDKLogger.w("EventBus: target object is null when unregister!");
            return;
        }

        // Subscriber objects are rebuilt and removed by equality (method, target, priority), so
        // unregister needs the same target instance or one equal to it.
        Map<Class<?>, List<EventSubscriber>> resultMap = findAllSubscribers(target);
        for (Map.Entry<Class<?>, List<EventSubscriber>> entry : resultMap.entrySet()) {
            Class<?> dispatchType = entry.getKey();
            Collection<EventSubscriber> subsToRegister = entry.getValue();

            CopyOnWriteArraySet<EventSubscriber> currentSubscribers = subscribers.get(dispatchType);

            // Logs when none of the rebuilt subscribers were in the set for that type.
            if (currentSubscribers == null || !currentSubscribers.removeAll(subsToRegister)) {
                // none of these subscriber methods were registered
                uSDKLogger.w("EventBus: missing event subscriber for an annotated method. "
                        + "Is %s registered?", target);
            } else {
                // Removing the empty set lets dispatchMessage's isEmpty check short-circuit once
                // nothing is registered.
                if (currentSubscribers.isEmpty()) {
                    subscribers.remove(dispatchType);
                }
            }
        }
    }

    /** 事件订阅者. */
    static final class EventSubscriber implements Comparable {
        /** 处理消息的方法. */
        final Method method;

        /** 接受消息的对象. */
        final Object target;

        /** 订阅者优先级. */
        private final Integer priority;

        /** 根据指定的{@code method} {@code target} {@code priority}构造事件订阅者.
         * <p> 构造一个{@code EventSubscriber}实例
         * @param method 方法
         * @param target 接受者
         * @param priority 优先级
         * */
        EventSubscriber(Method method, Object target, int priority) {
            this.method = method;
            this.target = target;
            this.priority = priority;
        }

        @Override
        public final int compareTo(Object o) {
            EventSubscriber obj = (EventSubscriber) o;
            // Arguments are reversed so that higher priority sorts first: for this priority 10 and
            // other priority 1, Integer.compare(1, 10) is -1, so this comes before the other.
            return Integer.compare(obj.priority, this.priority);
        }

        /**
         * 判断对象相等.
         *
         * @param o 要比较的对象
         * @return 是否相等
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EventSubscriber that = (EventSubscriber) o;
            // The target is part of equality, so two instances of one class are separate
            // subscribers unless the target class's own equals treats them as equal.
            return Objects.equals(method, that.method)
                    && Objects.equals(target, that.target)
                    && Objects.equals(priority, that.priority);
        }

        /**
         * 生成hashcode.
         *
         * @return hashcode
         */
        @Override
        public final int hashCode() {
            // Hashes the same three fields that equals compares, as the sets holding subscribers
            // require.
            return Objects.hash(method, target, priority);
        }
    }
}
