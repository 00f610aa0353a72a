/*
 * Callback for OTA updates: implementers must handle progress reports, while state changes are
 * only logged at debug level unless overridden.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.library.common.logger.uSDKLogger;

public interface OtaListener {

    void onOtaProgress(String devId, int session, float progress, int result, String reason);

    default void onOtaStatus(String devId, int state, int error, int session) {
        uSDKLogger.d("Ble ota: devId = %s, state = %d, error = %d, session = %d", devId, state, error, session);
    }


}
