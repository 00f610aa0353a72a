/*
 * Callback interface for cloud events: connection state changes, invalid tokens, device add,
 * delete, bind and unbind, mesh device add, and raw business message strings.
 */
package com.galdarix.uhome.control.cloud.api;

/**
 * FOTA更新事件回调
 */
public interface FotaCallback {

    void onConnectStateChange(CloudConnectState state, int code);

    void onTokenInvalid(String token);

    void onDeviceDeleted(String deviceId, int errNo, int reason);

    void onDeviceAdded(String deviceId, int online, String uplusId, int stateCode);

    void onMeshDeviceAdded(String deviceId, int elementAddr, boolean isGroup, String uplusId);

    void onDeviceUnbind(String token, String deviceId);

    void onDeviceBind(String token, String deviceId, String typeId);

    void onBusinessMessage(String message);
}
