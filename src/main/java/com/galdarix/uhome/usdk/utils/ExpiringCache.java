/*
 * A Map whose entries each expire under their own TimeoutChecker. Each put stores a CacheEntry and
 * schedules an ExpiryTask on the main-thread dispatcher that rechecks the key every 500 ms. When
 * the policy reports a timeout, the entry is removed and onExpired is posted to the UI poster.
 * Removing or clearing a key ends its polling, because the task stops when it finds no entry.
 */
package com.galdarix.uhome.usdk.utils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.api.thread.MainThreadDispatcher;
import com.galdarix.uhome.usdk.deadline.DurationTimeout;
import com.galdarix.uhome.usdk.deadline.TimeoutChecker;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
abstract class ExpiringCache<K, V> implements Map<K, V> {

	// 超时时间
	private static final long DEFAULT_TIMEOUT_MS = 60 * 1000L;

	// 检查间隔
	private static final long CHECK_INTERVAL_MS = 500L;

	private ConcurrentHashMap<K, CacheEntry> entries;

	public ExpiringCache() {
		entries = new ConcurrentHashMap<>();
	}

	public ExpiringCache(int size) {
		entries = new ConcurrentHashMap<>(size);
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return entries.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		for (CacheEntry entry : entries.values()) {
			if (entry.value.equals(value)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(Object key) {
		CacheEntry entry = entries.get(key);
		return entry == null ? null : entry.value;
	}

	@Override
	public V put(K key, V value) {
		// A plain put uses a 60-second duration policy, and putAll goes through here as well.
		return putWithPolicy(key, value, new DurationTimeout(DEFAULT_TIMEOUT_MS));
	}

	public V putWithPolicy(final K key, V value, TimeoutChecker policy) {
		if (key == null || value == null) {
			throw new NullPointerException();
		}
		// Re-putting a key leaves the earlier task running, so both tasks poll the newest entry;
		// once it is removed, each finds nothing and stops.
		CacheEntry entry = entries.put(key, new CacheEntry(value, policy));

		new ExpiryTask() {

			@Override
			public boolean shouldContinue() {
				CacheEntry entry = entries.get(key);

				if (entry == null) {
					return false; // should be removed
				}

				if (entry.policy.isTimeout()) {
					entries.remove(key);
					if (entry.value != null) {
						notifyExpiredOnUi(key, entry.value);
					}
					return false; // should be removed
				}

				return true; // still effective
			}
		}.schedule();

		// Returns the replaced value, or null for a new key.
		return entry == null ? null : entry.value;
	}

	final void notifyExpiredOnUi(final K key, final V value) {
		UIPoster.getInstance().post(()-> notifyExpired(key, value));
	}

	@SuppressWarnings("unchecked")
	private void notifyExpired(Object key, Object value) {
		onExpired((K) key, (V) value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public V remove(Object key) {
		CacheEntry entry = entries.remove(key);
		return entry == null ? null : entry.value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putAll(Map m) {
		for (Object o : m.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			put((K) e.getKey(), (V) e.getValue());
		}
	}

	@Override
	public void clear() {
		entries.clear();
	}

	@Override
	public Set<K> keySet() {
		// A live view of the underlying map's keys, so removing a key through it also drops that
		// entry.
		return ((AbstractMap) entries).keySet();
	}

	@Override
	public Collection values() {
		// A snapshot copy: later changes to the cache do not show in it.
		Collection<V> result = new ArrayList<>(entries.size());
		for (CacheEntry entry : entries.values()) {
			result.add(entry.value);
		}
		return result;
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		// Callers get null here after an error is logged.
		uSDKLogger.e("not support");
		return null;
	}

	public abstract void onExpired(K k, V v);

	class CacheEntry {

		V value; // element
		TimeoutChecker policy;

		CacheEntry(V value, TimeoutChecker policy) {
			this.value = value;
			this.policy = policy;
		}
	}

	/**
	 * run reposts itself every 500 ms while shouldContinue returns true, and schedule posts the
	 * first check with no delay.
	 */
	public abstract class ExpiryTask implements Runnable {

		@Override
		public void run() {
			if (!shouldContinue()) {
				uSDKLogger.w("negative regular do!!");
				return;
			}

			MainThreadDispatcher.getInstance().postDelayed(this, CHECK_INTERVAL_MS);
		}

		public void schedule() {
			MainThreadDispatcher.getInstance().post(this);
		}

		public abstract boolean shouldContinue();

	}

}
