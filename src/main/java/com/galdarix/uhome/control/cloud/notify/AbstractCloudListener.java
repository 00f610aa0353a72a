package com.galdarix.uhome.control.cloud.notify;

/**
 * Empty defaults for eight callbacks only. Subclasses must still implement onCloudState,
 * onTraceEvent, onTokenBound, onBindingReport, onCloudBusiness and onFotaStatus. Use
 * NoOpCloudListener for empty defaults on all of them.
 */
public abstract class AbstractCloudListener implements CloudListener {
    @Override
    public void onTaskProgress(long taskId, int progress) { }

    @Override
    public void onDeviceAdded(long event, String deviceId, int online) { }

    @Override
    public void onDeviceAddedUplus(long event, String deviceId, String uplusId, int online) { }

    @Override
    public void onDeviceRemoved(String errNo) { }

    @Override
    public void onBindState(String state, int stateCode) { }

    @Override
    public void onBusinessMessage(String rid, int code, String info, int cmd) { }

    @Override
    public void onBindResult(String token, String bindResult) { }

    @Override
    public void onTokenInvalid(String deviceId) { }

}
