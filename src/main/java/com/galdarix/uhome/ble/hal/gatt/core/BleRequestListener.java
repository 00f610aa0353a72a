package com.galdarix.uhome.ble.hal.gatt.core;

import com.galdarix.uhome.ble.hal.gatt.request.AbstractBleRequest;

/**
 * Told when a GATT request has delivered its result, so that the next one can start.
 */
public interface BleRequestListener {

    void onRequestFinished(AbstractBleRequest request);
}
