/*
 * Expiring map that logs each expired entry as a warning and, given a positive timeout, applies it
 * to every plain put.
 */
package com.galdarix.library.common.util;

import com.galdarix.library.common.logger.uSDKLogger;

public class GeneralAutoExpiratonMap<K, V> extends AutoExpirationMap<K, V> {

    private long timeout;

    public GeneralAutoExpiratonMap() {

    }

    public GeneralAutoExpiratonMap(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public void onTimeout(K key, V value) {
        uSDKLogger.w("expiration key = %s, value = %s", key, value);
    }

    @Override
    public V put(K key, V value) {
        // A zero timeout, which is the default, or a negative one defers to the parent's put.
        if (timeout > 0) {
            return put(key, value, timeout);
        }
        return super.put(key, value);
    }
}
