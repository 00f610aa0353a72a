/*
 * Holds values that expire on their own. Each put wraps the value in a TimedValue with a warn time
 * and an expire time, and one scheduled task on uSDKAsyncTask fires at the earliest warn time
 * among unwarned entries. When that task fires, tryWarn marks that entry warned, calls warnTimeout
 * and schedules tryTimeout for its expire time; trySendMessage then schedules the next firing.
 * tryTimeout removes the entry and calls onTimeout. The inner map and the pending task in mFuture
 * are shared across threads and are changed under the instance's monitor.
 */
package com.galdarix.library.common.util;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.DeduplicationTask;
import com.galdarix.library.common.thread.uSDKAsyncTask;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 自动过期的Map:每个条目在过期前先回调 warnTimeout,到达过期时间后从Map中移除并回调 onTimeout
 */
public abstract class AutoExpirationMap<K, V> implements Map<K, V> {
    /**
     * The constructor replaces this with the caller's file and line, so log lines show where the
     * map was created.
     */
    private String TAG = "AutoExpirationMap ";

    private ConcurrentHashMap<K, TimedValue> map = new ConcurrentHashMap<>();

    /**
     * With the defaults an entry warns 10 s before it expires, so put(k, v) warns after about 50 s
     * and expires after 60 s.
     */
    private static final long DEFAULT_WARN_RETENTION_TIME = 1000 * 10;
    private static final long DEFAULT_TIMEOUT = 60 * 1000;

    /**
     * Holds the one pending scheduled firing, or null when none is pending; the firing task clears
     * it before it reschedules.
     */
    TaskHolder mFuture;

    /**
     * Callbacks run while the monitor is held, so a slow onTimeout or warnTimeout delays puts and
     * every other synchronized call.
     */
    private synchronized void callTimeout(K k, V v) {
        uSDKLogger.d(TAG + "callTimeout  " + k);
        onTimeout(k, v);
    }

    private synchronized void callWarnTimeout(K k, V v) {
        uSDKLogger.d(TAG + "callWarnTimeout  " + k);
        warnTimeout(k, v);
    }

    /*
     * 合并多次 put 触发的 trySendMessage 调用
     */
    DeduplicationTask deduplicationTask;

    /**
     * Picks the key with the smallest warnTime among entries not yet warned. Returns null when the
     * map is empty or every entry has been warned, and on equal warn times the entry met first in
     * iteration wins.
     */
    private K firstKey() {
        if (map.isEmpty()) return null;
        Entry<K, TimedValue> firstEntry = null;
        for (Entry<K, TimedValue> entry : map.entrySet()) {
            if (entry.getValue().warned) continue;

            try {
                if (firstEntry == null) {
                    firstEntry = entry;
                } else if (firstEntry.getValue().warnTime > entry.getValue().warnTime) {
                    firstEntry = entry;
                }
            } catch (Exception excp) {
                excp.printStackTrace();
            }
        }

        return firstEntry != null ? firstEntry.getKey() : null;
    }

    public AutoExpirationMap() {
        deduplicationTask = new DeduplicationTask(() -> AutoExpirationMap.this.trySendMessage());

        TAG = AutoExpirationMap.getLastStack();
        if (TextUtils.isEmpty(TAG)) {
            TAG = "AutoExpirationMap:";
        } else {
            TAG += ":";
        }
    }

    /**
     * Skips every frame from a file whose name contains AutoExpirationMap and formats the first
     * other frame. Returns an empty string when the stack is empty or when a frame checked before
     * it has no file name.
     */
    private static String getLastStack() {
        Throwable excp = new Throwable();
        StackTraceElement[] elements = excp.getStackTrace();

        if (elements == null || elements.length <= 0) {
            return "";
        }

        int indexOffset = 0;
        for (indexOffset = 0; indexOffset < elements.length; ++indexOffset) {
            final StackTraceElement element = elements[indexOffset];
            if (element.getFileName() == null)
                return "";

            if (!element.getFileName().contains("AutoExpirationMap"))
                break;
        }
        // 所有栈帧都在本类中时取第一帧
        if (indexOffset >= elements.length) {
            indexOffset = 0;
        }

        StringBuilder sb = new StringBuilder();
        // Runs at most once, for the single chosen frame.
        for (int i = indexOffset; i < indexOffset + 1 && i < elements.length; ++i) {
            String fileName = elements[i].getFileName();
            if (fileName != null && fileName.length() > 2) {
                fileName = String.format("%s-%s", fileName.substring(0, 1), fileName.substring(1));
            }
            sb.append(String.format("[%s:%s]", fileName, elements[i].getLineNumber()));
        }
        return sb.toString();
    }


    /**
     * Schedules one firing for the earliest unwarned warn time, or leaves a pending firing in
     * place that already comes soon enough.
     */
    private synchronized void trySendMessage() {
        long now = System.currentTimeMillis();
        K oldestKey = firstKey();
        if (oldestKey == null) {
            uSDKLogger.d(TAG + "no first key so return");
            return;
        }
        TimedValue oldestValue = map.get(oldestKey);
        if (oldestValue == null) {
            uSDKLogger.w(TAG + "first key<%s> no value so return", oldestKey);
            return;
        }

        long triggerTime = oldestValue.warnTime;
        final TaskHolder future = mFuture;

        TaskHolder holder = null;
        // With no pending task a fresh holder is made; otherwise the pending one is kept if it
        // fires no later than the new earliest warn time.
        if (future == null || future.task == null) {
            holder = new TaskHolder();
        } else {
            uSDKLogger.d(TAG + "run loop try new time %d, old time %d", triggerTime, future.triggerTime);
            if (future.triggerTime <= triggerTime) {
                return;
            }

            // An earlier entry needs a sooner firing, so the pending task is cancelled without
            // interrupting it and its holder is reused.
            future.task.cancel(false);
            holder = future;
        }

        holder.triggerTime = triggerTime;
        // The extra 10 ms lets now reach warnTime by the time tryWarn runs. For example, a
        // warnTime 50000 ms ahead gives a 50010 ms delay, and a warn time already past gives 5 ms.
        long delay = triggerTime - now + 10;
        if (delay < 0) delay = 5L;
        uSDKLogger.d(TAG + "run loop after %dS first key %s", (delay / 1000), oldestKey);
        holder.task = uSDKAsyncTask.execute(() -> {
            synchronized (AutoExpirationMap.this) {
                // Cleared first so that the trySendMessage below builds a new holder instead of
                // comparing against this finished one.
                AutoExpirationMap.this.mFuture = null;
            }

            uSDKLogger.d(TAG + "run loop Now!");
            tryWarn();
            trySendMessage();
        }, delay, TimeUnit.MILLISECONDS);

        mFuture = holder;
    }

    public synchronized void putAll(Map<? extends K, ? extends V> m) {
        for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }


    /**
     * Returns a snapshot list, so changes to it do not reach the map.
     */
    public Collection<V> values() {
        Collection<TimedValue> values = map.values();
        Collection<V> copyValues = new ArrayList<>();
        for (TimedValue timedValue : values) {
            if (timedValue != null) copyValues.add(timedValue.value);
        }
        return copyValues;
    }

    @Override
    public V put(K key, V value) {
        return put(key, value, DEFAULT_TIMEOUT);
    }

    public V put(K key, V value, long timeout) {
        return put(key, value, timeout, DEFAULT_WARN_RETENTION_TIME);
    }

    public V put(K key, V value, long timeout, long warnRetentionTime) {
        // Null keys and values are rejected before any timing is set.
        if (key == null || value == null) throw new NullPointerException();
        TimedValue timeValue = new TimedValue();
        timeValue.expireTime = System.currentTimeMillis() + timeout;
        // A warnRetentionTime larger than timeout puts the warn time in the past, so the entry
        // warns after about 5 ms.
        timeValue.warnTime = timeValue.expireTime - warnRetentionTime;
        timeValue.warned = false;
        timeValue.value = value;
        TimedValue ret;

        synchronized (this) {
            ret = map.put(key, timeValue);
        }
        uSDKLogger.d(TAG + "put key =  " + key + " timeout = " + timeout + " warn = " + warnRetentionTime);
        // Rescheduling is needed because the new entry may warn earlier than the pending firing.
        deduplicationTask.execute();
        return ret == null ? null : ret.value;
    }

    final class TimedValue {
        V value;
        long warnTime; // 提前发送消息通知的时间
        long expireTime;
        boolean warned;
    }

    /**
     * Removes only an entry that is still marked warned. A key removed meanwhile is ignored, and a
     * key put again after its warning holds a fresh unwarned value that stays.
     */
    private synchronized void tryTimeout(K key) {
        TimedValue timedValue = map.get(key);
        if (timedValue == null) return;

        if (!timedValue.warned) {
            uSDKLogger.d(TAG + "%s timeout but warned no so return", key);
            return;
        }

        map.remove(key);
        callTimeout(key, timedValue.value);
    }

    /**
     * Handles only the single earliest unwarned entry per call, and only once its warn time has
     * come; other due entries wait for the next firing.
     */
    private synchronized void tryWarn() {
        long now = System.currentTimeMillis();

        K oldestKey = firstKey();
        if (oldestKey == null) return;

        TimedValue oldestValue = map.get(oldestKey);
        if (oldestValue == null) return;

        if (oldestValue.warnTime > now) {
            return;
        }

        if (oldestValue.warned) return;
        oldestValue.warned = true;
        callWarnTimeout(oldestKey, oldestValue.value);

        // Schedules removal at the expire time, or at once if that time has already passed.
        long delay = oldestValue.expireTime - now;
        if (delay < 0) delay = 0;

        uSDKAsyncTask.execute(() -> tryTimeout(oldestKey), delay, TimeUnit.MILLISECONDS);
    }

    public synchronized void clear() {
        map.clear();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    /**
     * Returns the entries of a fresh HashMap copy, so setValue or removal through them does not
     * change this map.
     */
    @Deprecated
    public Set<Map.Entry<K, V>> entrySet() {
        Map<K, V> topMap = new HashMap<>(map.size());
        for (Map.Entry<K, TimedValue> entry : map.entrySet()) {
            topMap.put(entry.getKey(), entry.getValue().value);
        }
        return topMap.entrySet();
    }

    public V get(Object key) {
        TimedValue ret = map.get(key);
        return ret == null ? null : ret.value;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * The returned set is backed by the inner map, so removing a key through it drops the entry
     * without any callback.
     */
    public Set<K> keySet() {
        // 通过 AbstractMap 调用,返回普通的 Set
        return ((AbstractMap<K, TimedValue>) map).keySet();
    }

    /**
     * A user removal calls no callback, and any pending tryTimeout for the key then finds nothing.
     */
    public synchronized V remove(Object key) {
        TimedValue ret = map.remove(key);
        uSDKLogger.d(TAG + "user remove key = " + key);
        return ret == null ? null : ret.value;
    }

    public int size() {
        return map.size();
    }

    /**
     * The default only logs; subclasses override it to act before the value expires.
     */
    public void warnTimeout(K key, V value) {
        uSDKLogger.d(TAG + "<%s> warnTimeout key<%s>", String.valueOf(this), String.valueOf(key), new Object[0]);
    }

    /**
     * Called after the entry has already been removed from the map.
     */
    public abstract void onTimeout(K key, V value);

    /**
     * Pairs the pending firing with the warn time it targets, which trySendMessage compares
     * against.
     */
    final class TaskHolder {
        ScheduledFuture task;
        long triggerTime;
    }
}
