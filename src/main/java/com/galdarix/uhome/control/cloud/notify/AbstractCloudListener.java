package com.galdarix.uhome.control.cloud.notify;

/**
 * Empty defaults for eight callbacks only. Subclasses must still implement onDeviceDeleted,
 * onMeshDeviceAdded, onTokenBound, onBindingReport, onCloudBusiness and onFotaStatus. Use
 * NoOpCloudListener for empty defaults on all of them.
 */
public abstract class AbstractCloudListener implements CloudListener {
    @Override
    public void onResourceEvent(long handle, int event) { }

    @Override
    public void onResourceConnectState(long handle, String transId, int status) { }

    @Override
    public void onResourceData(long handle, String resName, String data, int version) { }

    @Override
    public void onBusinessMessage(String message) { }

    @Override
    public void onCloudState(String state, int errNo) { }

    @Override
    public void onCloudDeviceAdded(String deviceId, int online, String uplusId, int stateCode) { }

    @Override
    public void onDeviceUnbind(String token, String deviceId) { }

    @Override
    public void onTokenInvalid(String deviceId) { }

}
