package com.galdarix.uhome.control.local.api;

import com.galdarix.library.common.logger.uSDKLogger;

public interface OtaListener {

    /**
     * Implementers must handle progress. Only onOtaStatus has a default.
     */
    void onOtaProgress(String devId, int progress, float percent, int state, String msg);

    /**
     * The default only logs. Override it to react to status changes.
     */
    default void onOtaStatus(String devId, int sessionId, int state, int version) {
        uSDKLogger.d("Ble ota: devId = %s, state = %d, error = %d, session = %d", devId, sessionId, state, version);
    }


}
