package com.galdarix.uhome.ble.hal;

import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * Receives the value changes of one characteristic; the ICallback part reports whether the
 * notification could be switched on.
 */
public interface NotifyListener<T> extends ICallback<T> {

    void onChanged(String address, String serviceUuid, String characterUuid, byte[] value);
}
